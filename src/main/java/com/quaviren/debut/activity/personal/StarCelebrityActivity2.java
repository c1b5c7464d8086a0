/*
 * Runs a form screen that submits a cover image, a certificate image, a profession, an ethnicity,
 * a nationality and a price in one request. onCreate wires the views, starts a live price preview,
 * and asks the server for certification status, closing the screen when it reports "1". A publish
 * click runs canPublish, clears the previous upload URLs, and starts both image uploads at once.
 * Each upload callback stores its URL in a shared field, and whichever callback finishes second
 * finds both fields set and calls publish. The one LoadingDialog is shown by each upload and
 * dismissed only by a failure or by the final publish response.
 */
package com.quaviren.debut.activity.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.TextActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model2.CertificationStatusModel;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.MyImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import rx.functions.Action1;
import com.quaviren.debut.utils.constant.Constant;

public class StarCelebrityActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the three SelectActivity pickers. onActivityResult tests them in separate
     * if statements, so they must stay distinct from each other and from SELECT_IMG and
     * SELECT_ZYZS_IMG.
     */
    private static final int SELECT_COUNTRY = 6;
    private static final int SELECT_NATIONAL = 5;
    private static final int SELECT_PROFESSION = 4;

    /**
     * Local paths of the picked cover and certificate images. Each stays null until a pick
     * returns, and canPublish refuses to proceed while either is null.
     */
    private String imgPath, imgZYZSPath;

    private ImageView uploadImgView;
    private EditText publishPriceView;
    private TextView jjyPriceView, totalPriceView;
    private CheckBox checkBox;
    private LoadingDialog mDialog;

    private ImageView uploadImgZYZSImgView;
    /**
     * URL the upload endpoint returns for the certificate image. Together with uploadImgResult it
     * acts as a two-way join: publish runs only once both are non-null.
     */
    private String uploadZYZSImgResult;

    private TextView professionalView, nationalView, countryView;

    private static final int SELECT_IMG = 120;
    private static final int SELECT_ZYZS_IMG = 121;
    private static final String TAG = "LogStarCelebrityActivity2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_celebrity2);
        init();
        publishPriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field leaves the previous preview text in place rather than
                // resetting it.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                int num = Integer.valueOf(s.toString());
                // Per-share price is the input divided by 600, shown rounded to two decimals. For
                // example, 1200 gives 2.0 and shows "2.0元/份", while 100 gives 0.1666… and
                // Math.round(16.67) / 100 shows "0.17元/份".
                double jjyPrice = num / 600d;
                jjyPriceView.setText(((double) Math.round(jjyPrice * 100)) / 100 + "元/份");
                // The total is the unrounded per-share price times 162000, which equals input
                // times 270, rounded half-up to whole units. For example, 1200 gives 324000 and
                // 100 gives 27000.
                BigDecimal bigDecimal = new BigDecimal(jjyPrice * 162000).setScale(0, BigDecimal.ROUND_HALF_UP);
                totalPriceView.setText(bigDecimal.toString() + "元");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after init so a finish() triggered by the status reply happens on a fully built
        // screen.
        getCertificationStatus();
    }

    private void init() {
        initImagePicker();
        // The global ImagePicker singleton is limited to one image, so onActivityResult can safely
        // read only index 0.
        ImagePicker.getInstance().setSelectLimit(1);
        mDialog = new LoadingDialog(this);
        uploadImgView = (ImageView) findViewById(R.id.starCelebrity2_uploadImg);
        publishPriceView = (EditText) findViewById(R.id.starCelebrity2_publishPrice);
        jjyPriceView = (TextView) findViewById(R.id.starCelebrity2_jjyPrice);
        totalPriceView = (TextView) findViewById(R.id.starCelebrity2_totalPrice);
        checkBox = (CheckBox) findViewById(R.id.starCelebrity2_agreementCheckBox);
        TextView agreement = (TextView) findViewById(R.id.starCelebrity2_agreement);
        Button publish = (Button) findViewById(R.id.starCelebrity2_publish);
        uploadImgZYZSImgView = (ImageView) findViewById(R.id.starCelebrity2_uploadZYZSImg);
        LinearLayout professionalLy = (LinearLayout) findViewById(R.id.starCelebrity2_professionalLy);
        LinearLayout nationalLy = (LinearLayout) findViewById(R.id.starCelebrity2_nationalLy);
        LinearLayout countryLy = (LinearLayout) findViewById(R.id.starCelebrity2_countryLy);
        professionalView = (TextView) findViewById(R.id.starCelebrity2_professional);
        nationalView = (TextView) findViewById(R.id.starCelebrity2_national);
        countryView = (TextView) findViewById(R.id.starCelebrity2_country);
        uploadImgView.setOnClickListener(this);
        uploadImgZYZSImgView.setOnClickListener(this);
        publish.setOnClickListener(this);
        agreement.setOnClickListener(this);
        professionalLy.setOnClickListener(this);
        nationalLy.setOnClickListener(this);
        countryLy.setOnClickListener(this);
        // RxPermissions emits a single Boolean for the combined request, and the location lookup
        // runs only when it is true.
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            startLocation(locationManager);
                        }
                    }
                });
    }

    private void getCertificationStatus() {
        // Sends the user id and hash; the reply's "data" object is mapped to
        // CertificationStatusModel.
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    CertificationStatusModel model = JSON.parseObject(jsonObject.getString("data"), CertificationStatusModel.class);
                    // A yiren value of "1" closes the screen, so an already certified user never
                    // reaches the form. Any other value leaves the form open.
                    if (model.getYiren().equals("1")) {
                        ToastUtil.show("您艺人认证已通过！");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starCelebrity2_uploadImg:
                startActivityForResult(new Intent(getApplicationContext(), ImageGridActivity.class), SELECT_IMG);
                break;
            // Validation must pass before the stored upload URLs are touched, so a rejected click
            // keeps earlier state unchanged.
            case R.id.starCelebrity2_publish:
                if (canPublish()) {
                    // results of an earlier attempt must not be mixed into this one
                    uploadImgResult = null;
                    uploadZYZSImgResult = null;
                    // Both uploads are fired back to back and their callbacks may arrive in either
                    // order. That is why the success handler checks both fields instead of
                    // chaining the calls.
                    uploadImg(1, imgPath);
                    uploadImg(2, imgZYZSPath);
                }
                break;
            case R.id.starCelebrity2_agreement:
                // Opens TextActivity with the fixed id "5" to display the rules text behind the
                // agreement link.
                Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                intent.putExtra("id", "5");
                startActivity(intent);
                break;
            case R.id.starCelebrity2_uploadZYZSImg:
                startActivityForResult(new Intent(getApplicationContext(), ImageGridActivity.class), SELECT_ZYZS_IMG);
                break;
            case R.id.starCelebrity2_professionalLy:
                // All three pickers use the same intent shape; only the "type" extra, the title
                // and the request code differ. The chosen text comes back in the "data" extra.
                Intent i = new Intent(StarCelebrityActivity2.this, SelectActivity.class);
                i.putExtra("type", 6);
                i.putExtra("title", "选择专业");
                i.putExtra("activity", "2");
                StarCelebrityActivity2.this.startActivityForResult(i, SELECT_PROFESSION);
                break;
            case R.id.starCelebrity2_nationalLy:
                i = new Intent(StarCelebrityActivity2.this, SelectActivity.class);
                i.putExtra("type", 8);
                i.putExtra("title", "选择民族");
                i.putExtra("activity", "2");
                StarCelebrityActivity2.this.startActivityForResult(i, SELECT_NATIONAL);
                break;
            case R.id.starCelebrity2_countryLy:
                i = new Intent(StarCelebrityActivity2.this, SelectActivity.class);
                i.putExtra("type", 9);
                i.putExtra("title", "选择国籍");
                i.putExtra("activity", "2");
                StarCelebrityActivity2.this.startActivityForResult(i, SELECT_COUNTRY);
                break;
        }
    }

    /**
     * Reads the profession, nationality, ethnicity and price straight from the views at send time,
     * so whatever is displayed is what gets submitted. dayprice is the raw field text that
     * canPublish has already checked.
     */
    private void publish(String imgUrl, String zyzsImgUrl) {
        RequestParams params = new RequestParams(Constant.STAR_CELEBRITY);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("dayprice", publishPriceView.getText().toString());
        params.addBodyParameter("fmtimgtul", imgUrl);
        params.addBodyParameter("zsimgtul", zyzsImgUrl);
        params.addBodyParameter("classname", professionalView.getText().toString());
        params.addBodyParameter("nationalityname", countryView.getText().toString());
        params.addBodyParameter("ethnicname", nationalView.getText().toString());
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                // Success dismisses the dialog the uploads opened and closes the screen.
                mDialog.dismiss();
                ToastUtils.showShort("提交成功");
                finish();
            }

            @Override
            public void onFailure(String result) {
                // On failure the form stays open with its picks intact, so a new publish click
                // starts over with fresh uploads.
                mDialog.dismiss();
                ToastUtils.showShort(result);
            }
        });
    }

    private String uploadImgResult;

    /**
     * type 1 stores the cover URL and any other type stores the certificate URL. Each call shows
     * the shared dialog again, which is harmless because a single dialog instance is reused.
     */
    private void uploadImg(final int type, String filePath) {
        mDialog.show();
        // The file is sent inline as a base64 data URI labelled JPEG, rather than as a multipart
        // file.
        String imageString = FormatUtils.imageToBase64(filePath);
        RequestParams params = new RequestParams(Constant.UPLOAD_IMG);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("base64", "data:image/jpeg;base64," + imageString);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (type == 1) {
                        uploadImgResult = jsonObject.getString("url");
                    } else {
                        uploadZYZSImgResult = jsonObject.getString("url");
                    }

                    // Only the later of the two callbacks sees both URLs and triggers publish. The
                    // earlier one just stores its URL and returns with the dialog still showing.
                    if (uploadZYZSImgResult != null && uploadImgResult != null) {
                        publish(uploadImgResult, uploadZYZSImgResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a "url" key lands here. The other upload may already have
                    // stored its URL, but publish cannot run because this field stays null.
                    mDialog.dismiss();
                    ToastUtil.show("图片上传失败！");
                }
            }

            @Override
            public void onFailure(String result) {
                // The other upload may still be in flight; even if it succeeds, publish will not
                // run because this upload's field stays null.
                mDialog.dismiss();
                ToastUtil.show(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick usually returns no Intent, so this early return keeps the earlier
        // selections and images unchanged.
        if (data == null) return;
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (requestCode == SELECT_IMG) {
                // Keeping only the path means the image is re-read and encoded at upload time.
                imgPath = imageItems.get(0).path;
                ImageLoader.getInstance().loadImage(StarCelebrityActivity2.this, imgPath, R.drawable.default_rectangle, uploadImgView);
            } else if (requestCode == SELECT_ZYZS_IMG) {
                imgZYZSPath = imageItems.get(0).path;
                ImageLoader.getInstance().loadImage(StarCelebrityActivity2.this, imgZYZSPath, R.drawable.default_rectangle, uploadImgZYZSImgView);
            }
        }
        // The picker checks sit outside the resultCode branch, so any non-null reply to these
        // request codes overwrites the field, even with a null "data" extra.
        if (requestCode == SELECT_PROFESSION) {
            professionalView.setText(data.getStringExtra("data"));
        }
        if (requestCode == SELECT_NATIONAL) {
            nationalView.setText(data.getStringExtra("data"));
        }
        if (requestCode == SELECT_COUNTRY) {
            countryView.setText(data.getStringExtra("data"));
        }
    }

    //获取位置
    public Location startLocation(LocationManager locationManager) {
        // With no enabled provider the method returns null before any permission check.
        String provider = judgeProvider(locationManager);

        // getLastKnownLocation itself may still return null when the provider has no cached fix.
        if (provider != null) {
            //授权检查
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }

    /**
     * Picks from the enabled providers only, preferring network over GPS. It returns null when
     * neither is enabled.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    private boolean canPublish() {
        // The checks run in a fixed order, so the user sees one message at a time, starting with
        // the cover image.
        if (imgPath == null) {
            ToastUtils.showShort("请上传封面图");
            return false;
        }
        if (imgZYZSPath == null) {
            ToastUtils.showShort("请上传专业证书");
            return false;
        }
        if (TextUtils.isEmpty(professionalView.getText())) {
            ToastUtil.show("请选择专业！");
            return false;
        }
        if (TextUtils.isEmpty(nationalView.getText())) {
            ToastUtil.show("请选择民族！");
            return false;
        }
        if (TextUtils.isEmpty(countryView.getText())) {
            ToastUtil.show("请选择国籍！");
            return false;
        }
        if (TextUtils.isEmpty(publishPriceView.getText())) {
            ToastUtils.showShort("请输入发布价格");
            return false;
        }
        int price = Integer.valueOf(publishPriceView.getText().toString());
        // For example, 1250 is rejected and 1200 passes; 0 also passes, since 0 % 100 is 0.
        if (price % 100 != 0) {
            ToastUtils.showShort("请输入100的整数倍");
            return false;
        }
        // Runs last, so an unchecked agreement is reported only after every field is valid.
        if (!checkBox.isChecked()) {
            ToastUtils.showShort("请阅读并同意经纪约规则");
            return false;
        }
        return true;
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop box is 60% of the screen width with a 2:3 aspect ratio; on a 1080-pixel-wide
        // screen that is 648 by 972.
        imagePicker.setFocusWidth(mScreenWidth * 60 / 100);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight((int) (mScreenWidth * 60 * 1.5d / 100));  //裁剪框的高度。单位像素
        // Output size matches the crop box, so the saved file keeps the same 648 by 972 geometry
        // in that example.
        imagePicker.setOutPutX(mScreenWidth * 60 / 100);//保存文件的宽度。单位像素
        imagePicker.setOutPutY((int) (mScreenWidth * 60 * 1.5d / 100));//保存文件的高度。单位像素
        // Single-pick mode matches the select limit of 1 set above and again in init.
        imagePicker.setMultiMode(false);
    }
}
