/*
 * Lets the user view and edit their profile. On creation it fetches the current profile and the
 * real-name certification status, fills the avatar, name, sex and birthday views, and locks the
 * name field once certification reads "1". A picked avatar is kept as a local path in
 * mHeadImgPath. Tapping the title bar's right view either uploads that image first and saves with
 * the returned url, or saves directly. mSexType and the mYear/mMonth/mDay fields carry pending
 * choices from the dialogs to the save request, and a successful save closes the screen.
 */
package com.quaviren.debut.activity.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.model2.CertificationStatusModel;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.widget.ActionSheetDialog;
import com.quaviren.debut.widget.CircleImageView;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.MyImageLoader;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.wxc.library.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.quaviren.debut.utils.constant.Constant;

/**
 * The layout is bound through xUtils annotations, so the view fields stay null until
 * x.view().inject runs in onCreate.
 */
@ContentView(R.layout.activity_edit_personal_info)
public class EditPersonalInfoActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LogPersonalInfoActivity";

    @ViewInject(R.id.personalInfo_titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.personalInfo_scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.personalInfo_username)
    EditText nameView;

    @ViewInject(R.id.personalInfo_usernameLy)
    LinearLayout nameViewLy;

    @ViewInject(R.id.personalInfo_birthdayViewLy)
    LinearLayout birthdayViewLy;

    @ViewInject(R.id.personalInfo_sexViewLy)
    LinearLayout sexViewLy;

    @ViewInject(R.id.personalInfo_headImgLy)
    LinearLayout headImgLy;

    @ViewInject(R.id.personalInfo_imgVideo)
    CircleImageView headImg;

    @ViewInject(R.id.personalInfo_birthdayView)
    TextView birthdayView;

    @ViewInject(R.id.personalInfo_sexView)
    TextView sexView;

    /**
     * Sex code sent as "sex": 0 for secret (保密), 1 for male, 2 for female. It stays 1 until the
     * profile or a sheet choice sets it.
     */
    private int mSexType = 1;
    private LoadingDialog mDialog;
    private LoadService loadService;
    /**
     * Local file path of a newly picked avatar, null until a pick. Whether it is non-empty decides
     * if saving uploads an image first.
     */
    private String mHeadImgPath;

    private ArrayList<ImageItem> images1 = new ArrayList<ImageItem>();

    /**
     * Initial date for the birthday picker. mMonth is zero-based like Calendar.MONTH, which is why
     * the displayed text adds 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is used, including scrollView in the LoadSir
        // registration below.
        x.view().inject(this);
        initImagePicker();
        // With one image allowed, onActivityResult only needs item 0, and cropping applies, since
        // it works only in single mode.
        ImagePicker.getInstance().setSelectLimit(1);
        mDialog = new LoadingDialog(this);
        // LoadSir wraps the scroll view. Retrying from the error page shows the loading page again
        // and refetches only the profile, not the certification status.
        loadService = LoadSir.getDefault().register(scrollView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getInfo();
            }
        });
        // The loading page stays up until getInfo succeeds (showSuccess) or fails (error page).
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getInfo();
        getCertificationStatus();
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                // Only the name is required. An empty birthday is still sent as an empty string.
                if( TextUtils.isEmpty(nameView.getText())){
                    ToastUtil.show("用户名不能为空！");
                    return;
                }

                // A picked image is uploaded first and its url then goes to saveInfo. Otherwise
                // saveInfo gets null or "" and leaves out "thumb".
                if( mHeadImgPath != null && !mHeadImgPath.equals("")) {
                    uploadImg(mHeadImgPath);
                }else {
                    saveInfo(mHeadImgPath);
                }
            }
        });

        headImgLy.setOnClickListener(this);
        sexViewLy.setOnClickListener(this);
        birthdayViewLy.setOnClickListener(this);

        // The picker defaults to today. A birthday loaded from the server is only shown as text
        // and is not parsed into these fields.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void showData(PersonalInfoBean bean){
        // The avatar comes from the server's thumb url, with a circular placeholder.
        ImageLoader.getInstance().loadImage(this, bean.getThumb(), R.drawable.default_circle, headImg);

        nameView.setText(bean.getTruename());

        // Any sex value other than "0", "1" or "2" leaves both mSexType and the label as they
        // were.
        String sex  = bean.getSex();
        if( sex.equals("0") ){
            mSexType = 0;
            sexView.setText("保密");
        }else if( sex.equals("1")){
            mSexType = 1;
            sexView.setText("男");
        }else if( sex.equals("2")){
            mSexType = 2;
            sexView.setText("女");
        }

        // The server's birthday text is shown as-is and sent back unchanged on save unless the
        // user picks a new date.
        birthdayView.setText(bean.getBirthday());
    }

    private void getCertificationStatus(){
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String data = jobj.getString("data");
                    CertificationStatusModel certificationStatusModel = JSON.parseObject(data, CertificationStatusModel.class);
                    // The raw certification flag is persisted under "certification_status" in
                    // shared preferences before it is checked.
                    SPUtils.getInstance().put("certification_status", certificationStatusModel.getShiming());

                    // A verified real name can no longer be edited
                    if(certificationStatusModel.getShiming().equals("1")) {
                        nameView.setEnabled(false);
                    }else {
                        nameView.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // On failure nothing changes, so the name field keeps its default enabled state.
            @Override
            public void onFailure(String error) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personalInfo_headImgLy:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent,1);
                break;
            case R.id.personalInfo_sexViewLy:

                // Each sheet item sets the code and the label together, so what is shown always
                // matches what saveInfo sends.
                new ActionSheetDialog(this)
                        .builder()
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        mSexType = 1;
                                        sexView.setText("男");
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        mSexType = 2;
                                        sexView.setText("女");
                                    }
                                })
                        .addSheetItem("保密", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        mSexType = 0;
                                        sexView.setText("保密");
                                    }
                                }).show();

                break;
            case R.id.personalInfo_birthdayViewLy:
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        // The month is shifted from zero-based and nothing is zero-padded: year y,
                        // month index 2 and day 5 give "y-3-5".
                        birthdayView.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay));
                    }
                }, mYear, mMonth, mDay);
                mDatePickerDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's items result is accepted. Cancelling leaves mHeadImgPath and the
        // preview unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                images1 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // Only the first item is read, which matches the select limit of 1 and single
                // mode.
                mHeadImgPath = images1.get(0).path;

                // The local file is previewed at once but is not uploaded until the user saves.
                ImageLoader.getInstance().loadImage(this, mHeadImgPath, R.drawable.default_square, headImg);
            }
        }
    }

    private void getInfo(){
        RequestParams params = new RequestParams(Constant.GET_USER_INFO);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // The content is revealed before parsing, so the page leaves the loading state
                    // even if the JSON lacks "data".
                    loadService.showSuccess();
                    JSONObject jobj = new JSONObject(result);
                    String data = jobj.getString("data");

                    PersonalInfoBean personalInfoData = JSON.parseObject(data, PersonalInfoBean.class);
                    showData(personalInfoData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                loadService.showCallback(LoadCallBack.ErrorCallBack.class);
            }
        });
    }

    private void saveInfo(String headImgUrl) {
        RequestParams params = new RequestParams(Constant.SAVE_USER_INFO);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        // Sends the birthday exactly as displayed: the server's format, or y-M-d after a pick.
        params.addBodyParameter("birthday", birthdayView.getText().toString());

        // "thumb" is only added when a non-empty url is given.
        if( headImgUrl != null && !headImgUrl.equals("")) {
            params.addBodyParameter("thumb", headImgUrl);
        }

        params.addBodyParameter("uname", nameView.getText().toString());
        params.addBodyParameter("sex", mSexType +"");

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                // The dialog opened by uploadImg is dismissed here whether or not parsing
                // succeeds. On the direct-save path no dialog was shown.
                mDialog.dismiss();
                LogUtils.i(TAG, result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String info = jobj.getString("info");
                    ToastUtil.show(info);
                    // The screen only closes when the response has an "info" field; otherwise it
                    // stays open with the dialog gone.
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

    private void uploadImg(String imagePath){
        // This dialog stays open through the chained saveInfo call and is closed by its callbacks
        // or by the failure paths below.
        mDialog.show();
        // The whole file is base64-encoded and sent as a JPEG data URI, whatever the picker's
        // actual file type.
        String base64 = FormatUtils.imageToBase64(imagePath);

        RequestParams params = new RequestParams(Constant.UPLOAD_IMG);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("base64", "data:image/jpeg;base64,"+base64);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String url = jobj.getString("url");
                    // Chains to the save request with the uploaded url, so the avatar and the
                    // other fields are saved in one call.
                    saveInfo(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    ToastUtil.show("图片上传失败！");
                }
            }

            @Override
            public void onFailure(String error) {
                mDialog.dismiss();
                ToastUtil.show(error);
            }
        });
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Picker settings are applied before the select limit in onCreate and decide how the
        // avatar result is produced.
        imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        // The crop frame is a 600-pixel circle, and the saved output is scaled to 500 by 500.
        imagePicker.setFocusWidth(600);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(500);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(500);//保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
    }
}
