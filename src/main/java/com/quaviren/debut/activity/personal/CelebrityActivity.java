/*
 * Collects a real-name verification: name, ID number, an occupation picked in SelectActivity, and
 * three ID photos picked and cropped through the ImagePicker singleton. On open it asks the server
 * for the current status, saves it in SPUtils and closes the screen if it is already "1". Picked
 * image paths and the occupation come back through onActivityResult, keyed by request code.
 * Tapping finish checks every input, then uploads the three photos at the same time as base64.
 * Each upload success stores its URL and flag, and attemptSubmit posts the form only once all
 * three flags are set.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.TextActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model2.CertificationStatusModel;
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
 * 实名认证
 */
@ContentView(R.layout.activity_celebrity)
public class CelebrityActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LogCelebrityActivity";
    @ViewInject(R.id.celebrity_name)
    EditText nameView;
    @ViewInject(R.id.celebrity_IDCard)
    EditText idCardView;
    @ViewInject(R.id.celebrity_agreement)
    TextView agreement;
    @ViewInject(R.id.celebrity_professional)
    TextView professionalView;
    @ViewInject(R.id.celebrity_finish)
    Button finishView;
    @ViewInject(R.id.celebrity_card_hold)
    ImageView cardHold;
    @ViewInject(R.id.celebrity_card_opposite)
    ImageView cardOpposite;
    @ViewInject(R.id.celebrity_cardFace)
    ImageView cardFace;
    @ViewInject(R.id.celebrity_professionalLy)
    LinearLayout professionalLy;

    private LoadingDialog mDialog;

    /**
     * Local paths of the picked photos, null until the user picks one; the finish button will not
     * start uploads while any of them is null.
     */
    private String cardFacePath, cardOppositePath, cardHoldPath;
    /**
     * Server URLs filled in by the uploadImg callbacks and sent as the three photo fields of the
     * verification request.
     */
    private String cardFaceUrl, cardOppositeUrl, cardHoldUrl;
    /**
     * Each is set by its own upload success and cleared before every new submit and on any upload
     * failure; attemptSubmit needs all three true.
     */
    private boolean faceFinish, holdFinish, oppositeFinish;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three photo slots and
     * the occupation screen apart by these values, so they must stay distinct.
     */
    private int SELECT_PROFESSION = 4, SELECT_FACE = 1, SELECT_OPPOSITE = 2, SELECT_HOLD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // Shown when uploads start and dismissed by the submit reply or by any upload failure.
        mDialog = new LoadingDialog(this);

        // ImagePicker is a singleton, so this setup must happen before any picker launch; the
        // limit of one lets onActivityResult read only the first item.
        initImagePicker();
        ImagePicker.getInstance().setSelectLimit(1);

        cardFace.setOnClickListener(this);
        cardOpposite.setOnClickListener(this);
        cardHold.setOnClickListener(this);
        finishView.setOnClickListener(this);
        agreement.setOnClickListener(this);
        professionalLy.setOnClickListener(this);

        // Runs asynchronously, so the form can be used until the reply arrives and may then close.
        getCertificationStatus();
    }

    // 验证实名认证状态，已通过则关闭页面
    private void getCertificationStatus() {
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    CertificationStatusModel certificationStatusModel = JSON.parseObject(data, CertificationStatusModel.class);
                    // The status is saved whatever its value, so the stored copy always matches
                    // the last reply.
                    SPUtils.getInstance().put("certification_status", certificationStatusModel.getShiming());
                    if (certificationStatusModel.getShiming().equals("1")) {
                        ToastUtil.show("您实名认证已通过！");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed status check is ignored, so the user can still fill in and submit the form.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.celebrity_agreement:
                Intent intent1 = new Intent(getApplicationContext(), TextActivity.class);
                intent1.putExtra("id", "3");
                startActivity(intent1);
                break;
            case R.id.celebrity_cardFace:
                // Each photo slot opens the picker grid with its own request code, so the chosen
                // image lands in the matching path field and ImageView.
                Intent intent2 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent2, SELECT_FACE);
                break;
            case R.id.celebrity_card_opposite:
                Intent intent3 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent3, SELECT_OPPOSITE);
                break;
            case R.id.celebrity_card_hold:
                Intent intent4 = new Intent(getApplicationContext(), ImageGridActivity.class);
                startActivityForResult(intent4, SELECT_HOLD);
                break;
            case R.id.celebrity_finish:
                // Checks run in this order and stop at the first gap, so only one toast shows; for
                // example, an empty name and an empty ID number give only the name message.
                if (TextUtils.isEmpty(nameView.getText())) {
                    ToastUtil.show("姓名不能为空！");
                } else if (TextUtils.isEmpty(idCardView.getText())) {
                    ToastUtil.show("身份证号不能为空！");
                } else if (TextUtils.isEmpty(professionalView.getText())) {
                    ToastUtil.show("请选择职业！");
                } else if (cardFacePath == null) {
                    ToastUtil.show("请上传身份证正面！");
                } else if (cardOppositePath == null) {
                    ToastUtil.show("请上传身份证反面！");
                } else if (cardHoldPath == null) {
                    ToastUtil.show("请上传手持身份证正面！");
                } else {
                    mDialog.show();
                    // 重新提交时三张图片都要重新上传，不沿用上次的结果
                    faceFinish = oppositeFinish = holdFinish = false;
                    // The three uploads run at the same time and can finish in any order;
                    // whichever success sets the last flag makes attemptSubmit send the form.
                    uploadImg(cardFacePath, 1);
                    uploadImg(cardOppositePath, 2);
                    uploadImg(cardHoldPath, 3);
                }
                break;
            case R.id.celebrity_professionalLy:
                // The chosen occupation comes back as the data extra under SELECT_PROFESSION and
                // is shown in professionalView.
                Intent intent5 = new Intent(this, SelectActivity.class);
                intent5.putExtra("type", 7);
                intent5.putExtra("title", "选择职业");
                intent5.putExtra("activity", "2");
                startActivityForResult(intent5, SELECT_PROFESSION);
                break;
            default:
                break;
        }

    }

    // 三张图片都上传完成后提交认证信息
    private void attemptSubmit() {
        // Called after every upload success and does nothing until all three flags are true; for
        // example, after the front and back succeed it waits for the hand-held photo.
        if (faceFinish && oppositeFinish && holdFinish) {
            RequestParams params = new RequestParams(Constant.PERSONAL_CELEBRITY);
            params.addBodyParameter("userid", params_id);
            params.addBodyParameter("hash", params_token);
            params.addBodyParameter("truename", nameView.getText().toString());
            params.addBodyParameter("idcard", idCardView.getText().toString());
            params.addBodyParameter("zm_thumb", cardFaceUrl);
            params.addBodyParameter("fm_thumb", cardOppositeUrl);
            params.addBodyParameter("sc_thumb", cardHoldUrl);
            params.addBodyParameter("class_zhiye_name", professionalView.getText().toString());
            HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
                @Override
                public void onSuccess(String result) {
                    // Dismissing here and in onFailure ends the loading dialog that was shown when
                    // finish was tapped.
                    mDialog.dismiss();
                    LogUtils.i(TAG, result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any reply that parses and has an info field shows that message and
                        // closes the screen, whatever the message says.
                        ToastUtil.show(jsonObject.getString("info"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    mDialog.dismiss();
                    ToastUtil.show(error);
                }
            });
        }
    }

    /**
     * Reads the file as base64 and posts it as a JPEG data URI. Type 1 fills the front slot and
     * type 2 the back slot; any other value fills the hand-held slot.
     */
    private void uploadImg(String filePath, final int type) {
        String base64 = FormatUtils.imageToBase64(filePath);
        RequestParams params = new RequestParams(Constant.UPLOAD_IMG);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("base64", "data:image/jpeg;base64," + base64);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                String url;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The uploaded image's address is the top-level url field; a reply without it
                    // falls into the catch and is reported as an upload failure.
                    url = resultJson.getString("url");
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
                    attemptSubmit();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.show("图片上传失败！");
                }
            }

            @Override
            public void onFailure(String error) {
                // Clearing every flag means no later success in this round can pass attemptSubmit,
                // because the failed slot's flag stays false; tapping finish again uploads all
                // three photos once more.
                mDialog.dismiss();
                ToastUtil.show(error);
                faceFinish = false;
                oppositeFinish = false;
                holdFinish = false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or screen returns null data, which leaves the paths and occupation
        // unchanged.
        if (data == null) return;
        // Only picker results carry RESULT_CODE_ITEMS, and with the limit of one the first item is
        // the chosen image.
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
        // Checked whatever the result code, so any non-null reply to this request sets the
        // occupation text from its data extra.
        if (requestCode == SELECT_PROFESSION) {
            professionalView.setText(data.getStringExtra("data"));
        }
    }

    /**
     * Sets single-image mode with a rectangular crop; the crop box and the saved image are both
     * nine tenths of the screen width by one third of its height, e.g. 972x640 pixels on a
     * 1080x1920 screen.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MyImageLoader());          //设置图片加载器
        imagePicker.setShowCamera(true);                        //显示拍照按钮
        imagePicker.setCrop(true);                               //裁剪功能
        imagePicker.setSaveRectangle(true);                     //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                         //最大选择图片数量
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);     //裁剪框样式（圆形、方形）
        imagePicker.setFocusWidth(mScreenWidth * 9 / 10);                    //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(mScreenHeight / 3);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(mScreenWidth * 9 / 10);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(mScreenHeight / 3);                       //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
    }

}
