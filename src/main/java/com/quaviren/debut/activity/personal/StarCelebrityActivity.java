/*
 * Collects a user's real name, ID number, three ID photos and a price for an application, then
 * submits them. Each photo tile opens ImageGridActivity with its own request code, and
 * onActivityResult stores the chosen path and previews it. The qsl field is chosen through
 * BottomSelectActivity under request code 1. qsTotal shows qsj times qsl and is recomputed
 * whenever either one changes. On submit, the three photos are uploaded in parallel and each
 * success records a URL and a flag; attemptSubmit posts the form only once all three flags are
 * set.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.BottomSelectActivity;
import com.quaviren.debut.activity.TextActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.MyImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.quaviren.debut.utils.constant.Constant;

/**
 * x.view().inject fills the annotated fields; the layout is also set directly in onCreate.
 */
@ContentView(R.layout.activity_star_celebrity)
public class StarCelebrityActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogStarCelebrityActivity";
    @ViewInject(R.id.starCelebrity_agreement2)
    TextView agreement2;
    @ViewInject(R.id.starCelebrity_qsl)
    TextView qslView;
    @ViewInject(R.id.starCelebrity_qsj)
    EditText qsjView;
    @ViewInject(R.id.starCelebrity_qsTotal)
    TextView qsTotal;
    private EditText qsdjView;
    @ViewInject(R.id.starCelebrity_agreement1)
    TextView agreement1;
    @ViewInject(R.id.celebrity_name)
    EditText nameView;
    @ViewInject(R.id.celebrity_IDCard)
    EditText idCardView;
    @ViewInject(R.id.celebrity_cardFace)
    ImageView cardFace;
    @ViewInject(R.id.celebrity_card_opposite)
    ImageView cardOpposite;
    @ViewInject(R.id.celebrity_card_hold)
    ImageView cardHold;
    @ViewInject(R.id.celebrity_finish)
    Button finishView;
    private LoadingDialog mDialog;
    /**
     * Request codes for the three photo pickers. They differ from the 1 used for the qsl picker
     * because onActivityResult tells results apart by code.
     */
    private int SELECT_FACE = 2;
    private int SELECT_OPPOSITE = 3;
    private int SELECT_HOLD = 4;
    /**
     * Local paths of the chosen photos. Each is null until a photo is picked, and submission is
     * refused while any of them is null.
     */
    private String cardFacePath;
    private String cardOppositePath;
    private String cardHoldPath;
    /**
     * URLs returned by the uploads, sent as zm_thumb, fm_thumb and sc_thumb.
     */
    private String cardFaceUrl;
    private String cardOppositeUrl;
    private String cardHoldUrl;
    /**
     * One flag per upload; attemptSubmit posts only when all three are true.
     */
    private boolean faceFinish;
    private boolean oppositeFinish;
    private boolean holdFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_celebrity);
        x.view().inject(this);

        init();

        // The starting total uses the layout's initial text in both fields. For example, qsj "150"
        // and qsl "2" give "300.0元", because the double keeps its decimal part when joined to the
        // string.
        qsTotal.setText(Double.valueOf(qsjView.getText().toString()) * Double.valueOf(qslView.getText().toString()) + "元");
        qsjView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只输入了小数点时还不是数字，不计算
                if (TextUtils.isEmpty(s.toString()) || s.toString().equals(".")) {
                    // Empty input also returns here, since Double.valueOf would throw on it, and
                    // qsTotal keeps its last value.
                    return;
                }
                qsTotal.setText(Double.valueOf(s.toString()) * Double.valueOf(qslView.getText().toString()) + "元");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        mDialog = new LoadingDialog(this);
        // ImagePicker is one shared instance, so its settings, including the one-image limit,
        // carry over to every pick started here.
        initImagePicker();
        ImagePicker.getInstance().setSelectLimit(1);

        finishView.setOnClickListener(this);
        cardFace.setOnClickListener(this);
        cardOpposite.setOnClickListener(this);
        cardHold.setOnClickListener(this);
        qslView.setOnClickListener(this);
        agreement1.setOnClickListener(this);
        agreement2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.celebrity_cardFace:
                startActivityForResult(new Intent(getApplicationContext(), ImageGridActivity.class), SELECT_FACE);
                break;
            case R.id.celebrity_card_opposite:
                startActivityForResult(new Intent(getApplicationContext(), ImageGridActivity.class), SELECT_OPPOSITE);
                break;
            case R.id.celebrity_card_hold:
                startActivityForResult(new Intent(getApplicationContext(), ImageGridActivity.class), SELECT_HOLD);
                break;
            case R.id.celebrity_finish:
                // Checks stop at the first failure. The price must be non-empty, not a lone dot
                // and at least 150, so "149.9" is refused and "150" passes.
                if (TextUtils.isEmpty(nameView.getText())) {
                    ToastUtil.show("姓名不能为空！");
                    return;
                } else if (TextUtils.isEmpty(idCardView.getText())) {
                    ToastUtil.show("身份证号不能为空！");
                    return;
                } else if (cardFacePath == null) {
                    ToastUtil.show("请上传身份证正面！");
                    return;
                } else if (cardOppositePath == null) {
                    ToastUtil.show("请上传身份证反面！");
                    return;
                } else if (cardHoldPath == null) {
                    ToastUtil.show("请上传本人手持相关证书照！");
                    return;
                } else if (TextUtils.isEmpty(qsjView.getText()) || qsjView.getText().toString().equals(".")) {
                    ToastUtil.show("签售价不能为空！");
                    return;
                } else if (Double.valueOf(qsjView.getText().toString()) < 150) {
                    ToastUtil.show("签售价不能少于150元！");
                    return;
                }
                // The dialog is shown here because the uploads use the HttpUtils call that takes
                // no dialog. The final submit or any failure dismisses it.
                mDialog.show();
                // 重新提交时三张图片都要重新上传，不沿用上次的结果
                faceFinish = oppositeFinish = holdFinish = false;
                // All three uploads start at once and may finish in any order; type tells each
                // callback which slot to fill.
                uploadImg(cardFacePath, 1);
                uploadImg(cardOppositePath, 2);
                uploadImg(cardHoldPath, 3);
                break;
            case R.id.starCelebrity_qsl:
                Intent qslIntent = new Intent(getApplicationContext(), BottomSelectActivity.class);
                // bottom_select 1 is passed to BottomSelectActivity, and its choice comes back as
                // "content" under request code 1.
                qslIntent.putExtra("bottom_select", 1);
                startActivityForResult(qslIntent, 1);
                break;
            case R.id.starCelebrity_agreement1:
                Intent intent1 = new Intent(getApplicationContext(), TextActivity.class);
                // TextActivity is opened with id "3" here and with id "5" for the second
                // agreement.
                intent1.putExtra("id", "3");
                startActivity(intent1);
                break;
            case R.id.starCelebrity_agreement2:
                Intent intent2 = new Intent(getApplicationContext(), TextActivity.class);
                intent2.putExtra("id", "5");
                startActivity(intent2);
                break;
        }
    }

    private void uploadImg(String path, final int type) {
        // The file is read and encoded before the request is built, and it is sent as a JPEG data
        // URI carrying this prefix.
        final String imgBase64 = FormatUtils.imageToBase64(path);

        RequestParams params = new RequestParams(Constant.UPLOAD_IMG);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("base64", "data:image/jpeg;base64," + imgBase64);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);

                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without url goes to the catch, which stops the dialog and reports
                    // that the upload failed.
                    String url = object.getString("url");
                    if (type == 1) {
                        faceFinish = true;
                        cardFaceUrl = url;
                    } else if (type == 2) {
                        oppositeFinish = true;
                        cardOppositeUrl = url;
                    } else {
                        holdFinish = true;
                        cardHoldUrl = url;
                    }

                    // This runs after every success but does nothing until the third flag is set,
                    // so the last upload to finish triggers the submit.
                    attemptSubmit();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.show("图片上传失败！");
                }
            }

            @Override
            public void onFailure(String info) {
                mDialog.dismiss();
                ToastUtil.show(info);

                // A failure clears all three flags. Uploads that finished earlier then no longer
                // count, and one later success alone cannot trigger the submit.
                faceFinish = false;
                oppositeFinish = false;
                holdFinish = false;
            }
        });
    }

    // 三张图片都上传成功后才提交认证资料
    private void attemptSubmit() {
        if (faceFinish && oppositeFinish && holdFinish) {
            RequestParams params = new RequestParams(Constant.STAR_CELEBRITY);
            params.addBodyParameter("userid", params_id);
            params.addBodyParameter("hash", params_token);
            params.addBodyParameter("truename", nameView.getText().toString());
            params.addBodyParameter("idcard", idCardView.getText().toString());
            params.addBodyParameter("zm_thumb", cardFaceUrl);
            params.addBodyParameter("fm_thumb", cardOppositeUrl);
            params.addBodyParameter("sc_thumb", cardHoldUrl);
            // num and price are sent as the raw text of the qsl and qsj fields, not as the
            // computed total.
            params.addBodyParameter("num", qslView.getText().toString());
            params.addBodyParameter("price", qsjView.getText().toString());

            HttpUtils.getInstance().xUtilsPost(StarCelebrityActivity.this, params, new XUtilsListener() {
                @Override
                public void onSuccess(String result) {
                    // The dialog is dismissed before parsing so it closes even for a malformed
                    // reply; the screen closes only when info is present.
                    mDialog.dismiss();
                    LogUtils.i(TAG, result);
                    try {
                        JSONObject object = new JSONObject(result);
                        ToastUtil.show(object.getString("info"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String info) {
                    mDialog.dismiss();
                    // Failures here use the centred ToastUtils message instead of ToastUtil.
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(info);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android delivers no intent when a picker is cancelled, and nothing is changed in that
        // case.
        if (data == null) {
            return;
        }

        // Photo results are matched by request code, and images.get(0) is the single pick that the
        // limit of 1 allows.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (requestCode == SELECT_FACE) {
                cardFacePath = images.get(0).path;
                ImageLoader.getInstance().loadImage(this, cardFacePath, R.drawable.default_rectangle, cardFace);
            }
            if (requestCode == SELECT_OPPOSITE) {
                cardOppositePath = images.get(0).path;
                ImageLoader.getInstance().loadImage(this, cardOppositePath, R.drawable.default_rectangle, cardOpposite);
            }
            if (requestCode == SELECT_HOLD) {
                cardHoldPath = images.get(0).path;
                ImageLoader.getInstance().loadImage(this, cardHoldPath, R.drawable.default_rectangle, cardHold);
            }
        }

        // For the qsl result, the new value is shown and the total is recomputed only when qsj
        // holds a number, using the same empty and lone-dot guard as the text watcher.
        if (requestCode == 1) {
            String value = data.getStringExtra("content");

            qslView.setText(value);
            if (!TextUtils.isEmpty(qsjView.getText()) && !qsjView.getText().toString().equals(".")) {
                qsTotal.setText(Double.valueOf(qsjView.getText().toString()) * Double.valueOf(qslView.getText().toString()) + "元");
            }
        }
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Multiplying before dividing stops integer division from turning 90/100 into 0. For
        // example, a 1080 by 1920 screen gives a 972 by 640 crop box and the same output size.
        imagePicker.setFocusWidth(mScreenWidth * 90 / 100);                            //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(mScreenHeight / 3);                           //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(mScreenWidth * 90 / 100);                             //保存文件的宽度。单位像素
        imagePicker.setOutPutY(mScreenHeight / 3);                            //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
    }
}
