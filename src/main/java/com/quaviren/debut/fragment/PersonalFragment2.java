/*
 * Builds the personal-center screen: a fragment that, each time it resumes with a logged-in user,
 * runs a chain of server calls to fill its header and certification views, and sends taps on its
 * menu rows to other activities. The chain starts with the artist certification status and fetches
 * the personal certification status only when the artist status is not "1"; each branch that
 * continues ends in getInfo, so within the chain the head image choice, which reads the artist
 * status, finds it already set. The two status strings are shared state that the click handlers
 * also read to choose between a toast and a certification screen. An image returned under request
 * code 1 is uploaded, its URL saved as the background, and the profile then refreshed.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.activity.invest.PersonalDeputeActivity;
import com.quaviren.debut.activity.personal.ApplyRecordActivity;
import com.quaviren.debut.activity.personal.AssetActivity2;
import com.quaviren.debut.activity.personal.CardManageActivity;
import com.quaviren.debut.activity.personal.CelebrityActivity;
import com.quaviren.debut.activity.personal.DealRecordActivity;
import com.quaviren.debut.activity.personal.EditPersonalInfoActivity;
import com.quaviren.debut.activity.personal.HelpOneActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.activity.personal.MyPianChouActivity;
import com.quaviren.debut.activity.personal.SecurityCenterActivity;
import com.quaviren.debut.activity.personal.SettingActivity;
import com.quaviren.debut.activity.personal.StarCelebrityActivity;
import com.quaviren.debut.activity.personal.StarMaterialActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.MyImageLoader;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.wxc.library.TitleBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

/**
 * Acts as the single click listener for every row and header view it registers, so all taps go
 * through one login check before dispatching by view id.
 */
public class PersonalFragment2 extends Fragment implements View.OnClickListener {

    private static final String TAG = "LogPersonalFragment2";

    private ImageView bgImg;                                                                        //背景头像

    private ImageView headImg;                                                                      //头像

    private TextView name;                                                                          //姓名


    private TextView starRenZhenButton;                                                             //艺人认证

    private TextView starCode;                                                                      //艺人代码

    private LinearLayout starPianChouLy;                                                            //我的片酬

    private TextView certificationStatusView;                                                       //认证状态

    /**
     * Null until the first status response or the logged-out reset in onResume; an artist status
     * of "1" also forces it to "1" without asking the server for the personal status.
     */
    private String certificationStatus;                                                             //认证状态值 0 认证中    1  已认证   -1认证失败    -2未认证

    /**
     * Stays null until the artist status request answers (a failure stores "-2"); getInfo and the
     * left title button both read it, and a null value is treated like "not certified".
     */
    private String starCertificationStatus;                                                         //艺人认证状态 0 认证中    1  已认证   -1认证失败    -2未认证

    /**
     * Shown when a background upload starts and kept open across both requests; it is dismissed on
     * the failure of either request or when the save request succeeds.
     */
    private LoadingDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_personal2, container, false);
        init(view);
        return view;
    }

    /**
     * Looks up the header and menu views, stores the ones later code updates in fields, and
     * registers this fragment or the title-bar callbacks as their click handlers.
     */
    private void init(View view) {
        mDialog = new LoadingDialog(getContext());

        TitleBar titleBar = (TitleBar) view.findViewById(R.id.personalFragment2_titleBar);
        LinearLayout assetLy = (LinearLayout) view.findViewById(R.id.personalFragment2_assetLy);                                         //我的资金
        LinearLayout securityCenterLy = (LinearLayout) view.findViewById(R.id.personalFragment2_securityCenterLy);                      //安全中心
        LinearLayout cardManageLy = (LinearLayout) view.findViewById(R.id.personalFragment2_cardManageLy);                               //卡片管理
        LinearLayout celebrityLy = (LinearLayout) view.findViewById(R.id.personalFragment2_celebrityLy);                                 //名媛认证
        LinearLayout dealRecordLy = (LinearLayout) view.findViewById(R.id.personalFragment2_dealRecordLy);                              //交易记录
        LinearLayout messageLy = (LinearLayout) view.findViewById(R.id.personalFragment2_messageLy);                                     //消息中心
        LinearLayout helpLy = (LinearLayout) view.findViewById(R.id.personalFragment2_helpLy);                                           //帮助中心
        LinearLayout deputeRecordLy = (LinearLayout) view.findViewById(R.id.personalFragment2_deputeRecordLy);                           //委托记录
        LinearLayout applyRecordLy = (LinearLayout) view.findViewById(R.id.personalFragment2_applyRecordLy);                             //申请记录
        starPianChouLy = (LinearLayout) view.findViewById(R.id.personalFragment2_pianChouLy);                                             //片酬记录
        certificationStatusView = (TextView) view.findViewById(R.id.personalFragment2_certificationStatus);
        starRenZhenButton = (TextView) view.findViewById(R.id.personalFragment2_renzheng);
        starCode = (TextView) view.findViewById(R.id.personalFragment2_nameCode);
        bgImg = (ImageView) view.findViewById(R.id.personalFragment2_bg);
        headImg = (ImageView) view.findViewById(R.id.personalFragment2_headImg);
        name = (TextView) view.findViewById(R.id.personalFragment2_name);

        // A transparent title bar lets the views behind it show through.
        titleBar.setBackgroundColor(UIUtil.getColor(R.color.transparent));

        assetLy.setOnClickListener(this);
        securityCenterLy.setOnClickListener(this);
        cardManageLy.setOnClickListener(this);
        celebrityLy.setOnClickListener(this);
        dealRecordLy.setOnClickListener(this);
        messageLy.setOnClickListener(this);
        helpLy.setOnClickListener(this);
        deputeRecordLy.setOnClickListener(this);
        applyRecordLy.setOnClickListener(this);
        starPianChouLy.setOnClickListener(this);
        starRenZhenButton.setOnClickListener(this);

        bgImg.setOnClickListener(this);
        headImg.setOnClickListener(this);

        // A logged-out user is sent to login; otherwise a certified artist (status "1") opens the
        // artist material screen, and any other value, including null, opens the ordinary profile
        // editor.
        titleBar.setOnLeftViewClickListener(new TitleBar.TitleBarLeftClick() {
            @Override
            public void onTitleBarClick() {
                if (!BaseActivity.isLogin) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                if ("1".equals(starCertificationStatus)) {
                    startActivity(new Intent(getContext(), StarMaterialActivity.class));
                } else {
                    startActivity(new Intent(getContext(), EditPersonalInfoActivity.class));
                }
            }
        });

        // The settings screen is reachable only after login; logged-out taps go to the login
        // screen instead.
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                if (!BaseActivity.isLogin) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });

        name.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Checked before the switch, so while logged out any registered view opens login rather
        // than its own target.
        if (!BaseActivity.isLogin) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.titleBar_back:                          //编辑资料
                startActivity(new Intent(getContext(), EditPersonalInfoActivity.class));
                break;
            case R.id.personalFragment2_applyRecordLy:
                startActivity(new Intent(getContext(), ApplyRecordActivity.class));
                break;
            case R.id.personalFragment2_assetLy:               //我的资金
                startActivity(new Intent(getContext(), AssetActivity2.class));
                break;
            case R.id.personalFragment2_bg:
                break;
            case R.id.personalFragment2_cardManageLy:
                startActivity(new Intent(getContext(), CardManageActivity.class));
                break;
            // Only the four known status strings act: "1" and "0" just show a toast, while "-1" or
            // "-2" open the certification form; a null or unexpected value does nothing.
            case R.id.personalFragment2_celebrityLy:
                if ("1".equals(certificationStatus)) {
                    ToastUtil.show("您已认证！");
                }
                if ("0".equals(certificationStatus)) {
                    ToastUtil.show("正在审核！");
                }
                if ("-1".equals(certificationStatus) || "-2".equals(certificationStatus)) {
                    startActivity(new Intent(getContext(), CelebrityActivity.class));
                }
                break;
            case R.id.personalFragment2_dealRecordLy:
                startActivity(new Intent(getContext(), DealRecordActivity.class));
                break;
            case R.id.titleBar_rightTop:                //设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.personalFragment2_deputeRecordLy:                //委托记录
                startActivity(new Intent(getContext(), PersonalDeputeActivity.class));
                break;
            case R.id.personalFragment2_headImg:
                break;
            case R.id.personalFragment2_helpLy:                       //帮助中心
                startActivity(new Intent(getContext(), HelpOneActivity.class));
                break;
            case R.id.personalFragment2_messageLy:                    //系统信息
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.personalFragment2_pianChouLy:
                startActivity(new Intent(getContext(), MyPianChouActivity.class));
                break;
            // Same pattern as the personal case but keyed on the artist status, so for example a
            // stored "-1" after a rejected request reopens the artist certification form.
            case R.id.personalFragment2_renzheng:                     //艺人实名认证
                if ("1".equals(starCertificationStatus)) {
                    ToastUtil.show("您已认证！");
                }
                if ("0".equals(starCertificationStatus)) {
                    ToastUtil.show("正在审核！");
                }
                if ("-1".equals(starCertificationStatus) || "-2".equals(starCertificationStatus)) {
                    startActivity(new Intent(getContext(), StarCelebrityActivity.class));
                }
                break;
            case R.id.personalFragment2_securityCenterLy:                     //安全中心
                startActivity(new Intent(getContext(), SecurityCenterActivity.class));
                break;
        }
    }

    /**
     * The certification button is always made visible here, which restores it after onResume hid
     * it for a logged-out user; the artist code and fee row appear only for certified artists.
     */
    private void setStarVisible(boolean isStar) {
        starRenZhenButton.setVisibility(View.VISIBLE);
        if (isStar) {
            starCode.setVisibility(View.VISIBLE);
            starPianChouLy.setVisibility(View.VISIBLE);
        } else {
            starCode.setVisibility(View.GONE);
            starPianChouLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with a non-null intent under request code 1 is handled, and only
        // the first selected image's path is uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                uploadBg(images.get(0).path);
            }
        }
    }


    /**
     * 获取个人信息
     */
    private void getInfo() {
        // Authenticates with the stored user id and hash token; the response's "data" field is
        // parsed into the profile bean.
        RequestParams params = new RequestParams(Constant.GET_USER_INFO2);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);

        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("个人资料", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    PersonalInfoBean info = JSON.parseObject(jsonObject.getString("data"), PersonalInfoBean.class);
                    // Certified artists (status "1") show the ico image, everyone else the thumb;
                    // a null status, as before the artist request answers, also falls back to the
                    // thumb, with the default circle drawable used on load error.
                    if (starCertificationStatus != null) {
                        if (starCertificationStatus.equals("1")) {
                            ImageLoader.load(info.getIco()).error(R.drawable.default_circle).angle(5).into(headImg);
                        } else {
                            ImageLoader.load(info.getThumb()).error(R.drawable.default_circle).angle(5).into(headImg);
                        }
                    } else {
                        ImageLoader.load(info.getThumb()).error(R.drawable.default_circle).angle(5).into(headImg);
                    }
                    // The real name wins when it is non-null and non-empty; for example a truename
                    // of "" or null shows the nickname instead.
                    if (info.getTruename() != null) {
                        if (info.getTruename().equals("")) {
                            name.setText(info.getNickname());
                        } else {
                            name.setText(info.getTruename());
                        }
                    } else {
                        name.setText(info.getNickname());
                    }
                    starCode.setText(info.getCoinname());

                    // Both names are persisted in shared preferences under "true_name" and
                    // "nickname" on every successful load.
                    SPUtils.getInstance().put("true_name", info.getTruename());
                    SPUtils.getInstance().put("nickname", info.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * First step of the background change: the picked file is Base64-encoded and posted; the
     * returned "url" is handed to saveImgToServer, which finishes the job and closes the dialog.
     */
    private void uploadBg(String path) {
        mDialog.show();
        String base64 = FormatUtils.imageToBase64(path);
        RequestParams params = new RequestParams(Constant.UPLOAD_IMG);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        // Sent as a data URI with a JPEG media type, whatever format the picked file has.
        params.addBodyParameter("base64", "data:image/jpeg;base64," + base64);

        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The dialog is deliberately left open here; saveImgToServer dismisses it once
                    // the second request ends.
                    saveImgToServer(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response without a "url" field ends the chain here, so the dialog must be
                    // closed and the user told the upload failed.
                    mDialog.dismiss();
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onFailure(String result) {
                mDialog.dismiss();
                ToastUtil.show(result);
            }
        });
    }

    /**
     * Second step: records the uploaded image URL as the user's background via the "backgrdimg"
     * parameter, then reloads the profile on success.
     */
    private void saveImgToServer(String url) {
        RequestParams params = new RequestParams(Constant.CHANGE_PERSONAL_BG);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("backgrdimg", url);

        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                LogUtils.i(TAG, result);
                getInfo();
            }

            @Override
            public void onFailure(String result) {
                mDialog.dismiss();
                ToastUtil.show(result);
            }
        });
    }

    /**
     * Hides the artist-only views before asking, since this path runs only when the user is not a
     * certified artist.
     */
    private void getCertificationStatus() {
        setStarVisible(false);
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);

        HttpUtils.getInstance().getStatus(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                // The raw response is stored as the status; a value outside "0", "1", "-1" and
                // "-2" leaves the label unchanged but still leads to getInfo.
                certificationStatus = result;
                if (certificationStatus.equals("0")) {
                    certificationStatusView.setText("认证中");
                } else if (certificationStatus.equals("1")) {
                    certificationStatusView.setText("已认证");
                } else if (certificationStatus.equals("-1")) {
                    certificationStatusView.setText("认证失败");
                } else if (certificationStatus.equals("-2")) {
                    certificationStatusView.setText("未认证");
                }
                getInfo();
            }

            @Override
            public void onFailure(String result) {
                // A failed request is treated as "not certified", so the click handler will offer
                // the certification form.
                certificationStatus = "-2";
                certificationStatusView.setText("未认证");
                getInfo();
            }
        });
    }

    /**
     * Entry point of the resume chain; its result decides whether the personal status needs
     * fetching at all.
     */
    private void getStarCertificationStatus() {
        RequestParams params = new RequestParams(Constant.PERSONAL_STAR_CERTIFICATION);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);

        HttpUtils.getInstance().getStatus(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                // If the response matches none of the four known values, no branch runs and
                // neither getCertificationStatus nor getInfo is called.
                starCertificationStatus = result;
                if (starCertificationStatus.equals("0")) {
                    starRenZhenButton.setText("艺人认证中");
                    getCertificationStatus();
                } else if (starCertificationStatus.equals("1")) {
                    starRenZhenButton.setText("已艺人认证");
                    // A certified artist is taken to be personally certified too, so the personal
                    // status is set locally instead of being requested.
                    certificationStatus = "1";
                    certificationStatusView.setText("已认证");
                    setStarVisible(true);
                    getInfo();
                } else if (starCertificationStatus.equals("-1")) {
                    starRenZhenButton.setText("艺人认证失败");
                    getCertificationStatus();
                } else if (starCertificationStatus.equals("-2")) {
                    starRenZhenButton.setText("未认证艺人");
                    getCertificationStatus();
                }
            }

            @Override
            public void onFailure(String result) {
                // Failure is handled like "-2" and the chain continues, so the profile still
                // loads.
                starCertificationStatus = "-2";
                starRenZhenButton.setText("未认证艺人");
                getCertificationStatus();
            }
        });
    }

    /**
     * Refreshes on every resume so status changes made in other screens show up when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseActivity.isLogin) {
            getStarCertificationStatus();
        } else {
            name.setText("登录／注册");
            headImg.setImageDrawable(UIUtil.getDrawable(R.drawable.default_circle));
            bgImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.personal_fragment_bg));

            // Logged-out state is reset locally with no network call; the values stay until the
            // next logged-in resume overwrites them.
            certificationStatus = "-2";
            certificationStatusView.setText("未认证");
            starRenZhenButton.setVisibility(View.GONE);
            starCode.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                  //显示拍照按钮
        imagePicker.setCrop(true);                        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(BaseActivity.mScreenWidth * 90 / 100);                  //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(BaseActivity.mScreenHeight / 3);                 //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(BaseActivity.mScreenWidth * 90 / 100);                   //保存文件的宽度。单位像素
        imagePicker.setOutPutY(BaseActivity.mScreenHeight / 3);                  //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
    }
}
