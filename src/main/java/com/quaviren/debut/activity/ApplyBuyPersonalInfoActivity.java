/*
 * Shows a performer's profile for buying or applying, built from the list item passed in the
 * launch intent plus a profile fetched from the server, and sends the user to invitation, private
 * chat, purchase application or sharing. onCreate reads the item, fills the header and starts
 * getStarData, whose response fills starBean and starName and picks one of four media layouts.
 * starBean gates the chat flow: getChatLimit compares the user's holding against a server
 * threshold before logging into chat. starName gates the share panel, which opens from the
 * permission callback after the title-bar button is tapped. The real-name status is fetched again
 * on every onResume into shared preferences, where the invite button reads it.
 */
package com.quaviren.debut.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.personal.CelebrityActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.StarBean;
import com.quaviren.debut.model.ViewPagerBean;
import com.quaviren.debut.model2.CertificationStatusModel;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.module.invite.ApplyBuyActivity;
import com.quaviren.debut.module.invite.ChatActivity;
import com.quaviren.debut.module.invite.InviteActivity;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.BannerImageLoader;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.nicevideoplayer.NiceVideoPlayer;
import com.quaviren.debut.widget.nicevideoplayer.NiceVideoPlayerManager;
import com.quaviren.debut.widget.nicevideoplayer.TxVideoPlayerController;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.wxc.library.TitleBar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The annotated views below are bound by x.view().inject in onCreate, so they are null before that
 * call.
 */
@ContentView(R.layout.activity_apply_buy_material)
public class ApplyBuyPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="LogApplyBuyActivity";
    @ViewInject(R.id.applyBuy_titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.applyBuy_headImg)
    ImageView headImg;
    @ViewInject(R.id.applyBuy_debutId)
    TextView debutIdView;
    @ViewInject(R.id.applyBuy_publishTotal)
    TextView publishTotal;
    @ViewInject(R.id.applyBuy_canApplyNum)
    TextView canApplyNum;
    @ViewInject(R.id.applyBuy_invite)
    TextView inviteView;
    @ViewInject(R.id.applyBuy_chat)
    TextView chatView;

    @ViewInject(R.id.applyBuy_name1)
    TextView name1;
    @ViewInject(R.id.applyBuy_name2)
    TextView name2;
    @ViewInject(R.id.applyBuy_sex)
    TextView sex;
    @ViewInject(R.id.applyBuy_birthday)
    TextView birthday;
    @ViewInject(R.id.applyBuy_address)
    TextView address;
    @ViewInject(R.id.applyBuy_college)
    TextView college;
    @ViewInject(R.id.applyBuy_profession)
    TextView profession;
    @ViewInject(R.id.applyBuy_national)
    TextView nationalView;
    @ViewInject(R.id.applyBuy_country)
    TextView countryView;
    @ViewInject(R.id.applyBuy_height)
    TextView height;
    @ViewInject(R.id.applyBuy_weight)
    TextView weight;
    @ViewInject(R.id.applyBuy_constellation)
    TextView constellation;
    @ViewInject(R.id.applyBuy_blood)
    TextView blood;
    @ViewInject(R.id.applyBuy_experience_Ly)
    LinearLayout experienceLy;
    @ViewInject(R.id.applyBuy_experience)
    TextView experience;
    @ViewInject(R.id.applyBuy_inviteRange)
    TextView inviteRange;
    @ViewInject(R.id.applyBuy_introduce_Ly)
    LinearLayout introduceLy;
    @ViewInject(R.id.applyBuy_introduce)
    RecyclerView introduceView;
    @ViewInject(R.id.applyBuy_videoPlayer)
    NiceVideoPlayer videoPlayer;
    @ViewInject(R.id.applyBuy_imgVideo)
    ImageView imgVideo;
    @ViewInject(R.id.applyBuy_banner)
    Banner banner;
    @ViewInject(R.id.applyBuy_viewPager)
    ViewPager mViewPager;
    @ViewInject(R.id.applyBuy_radioGroup)
    RadioGroup mRadioGroup;
    @ViewInject(R.id.applyBuy_apply)
    TextView apply;

    /**
     * Shared by two flows: it is handed to HttpUtils for the profile request, and the chat flow
     * shows it before getChatLimit and dismisses it on each response path.
     */
    private LoadingDialog mDialog;
    /**
     * The list item from the launch intent. It must be present, because onCreate dereferences it
     * at once, and later flows forward it to other screens.
     */
    private StarModel.DatalistBean starModel;
    /**
     * Holds the profile title. It stays null until getStarData succeeds, and the share callback
     * refuses to open while it is null.
     */
    private String starName;
    /**
     * Coin name of the item. It is shown in the header, sent as the market parameter when fetching
     * the profile, and used as the id and description of the share link.
     */
    private String debutId;
    /**
     * Server profile, null until the profile response parses. getChatLimit does nothing visible
     * until it is set.
     */
    private StarBean starBean;
    /**
     * Banner entries for media type 3, one per profile image.
     */
    private ArrayList<ViewPagerBean> mViewPagerData=new ArrayList<>();

    /**
     * The key "starModel" must match the one onCreate reads with getSerializableExtra.
     */
    public static void startActivity(Context context,StarModel.DatalistBean starModel){
        Intent intent=new Intent(context, ApplyBuyPersonalInfoActivity.class);
        intent.putExtra("starModel",starModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mDialog=new LoadingDialog(this);
        // The cast relies on the extra having been put as this exact type, as startActivity above
        // does.
        starModel= (StarModel.DatalistBean) getIntent().getSerializableExtra("starModel");
        debutId=starModel.getCoinname();
        starModel.getUserid();
        //下载头像
        ImageLoader.getInstance().loadImage(this,starModel.getIco(),R.drawable.default_square,headImg);

        debutIdView.setText(debutId);
        // For example, num 1000 shows the total as 签售总量：1000份.
        publishTotal.setText("签售总量："+starModel.getNum()+"份");
        canApplyNum.setText("已签售量："+"******"+"份");
        // The profile request starts before the listeners are attached. The chat path checks
        // starBean for null because this response may not have arrived when the user taps.
        getStarData();
        inviteView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        apply.setOnClickListener(this);

        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                // The share flow starts only from the permission callback, so below M no request
                // is made and the right title button has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS};
                    // Request code 123 is matched in onRequestPermissionsResult. That callback
                    // opens the share panel whatever the user grants or denies.
                    ActivityCompat.requestPermissions(ApplyBuyPersonalInfoActivity.this, perms, 123);
                }
            }
        });

        /**
         * ViewPager翻页时同步底部小点
         */
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // This works because setRadioButton gives each dot an id equal to its index.
                // Selecting page 2 checks the radio button with id 2, which is the third dot.
                mRadioGroup.check(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.applyBuy_invite:
                // The status is cached by getCertificationStatus on each onResume. It is "-10"
                // when nothing was ever stored, which falls into the not-certified branch below.
                String certificationStatus=SPUtils.getInstance().getString("certification_status","-10");
                // "0" means under review. It blocks inviting without offering the certification
                // screen.
                if(certificationStatus.equals("0")){
                    ToastUtil.show("您的实名认证正在审核中！");
                    return;
                }
                // Any value other than "1", including the default, prompts the user to open the
                // real-name certification screen. Only "1" reaches InviteActivity.
                if(!"1".equals(certificationStatus)){
                    new AlertDialog.Builder(this)
                            .setMessage("请先进行实名认证")
                            .setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(ApplyBuyPersonalInfoActivity.this, CelebrityActivity.class));
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                    return;
                }
                InviteActivity.toInviteActivity(this,starModel);
                break;
            case R.id.applyBuy_chat:

                // Shown here and dismissed by getChatLimit, either in its finally block or in its
                // failure callback.
                mDialog.show();
                getChatLimit();

                break;
            case R.id.applyBuy_apply:
                // Uses the same extra key as the static launcher, so ApplyBuyActivity receives the
                // same list item.
                Intent intent=new Intent(getApplicationContext(), ApplyBuyActivity.class);
                intent.putExtra("starModel",starModel);
                startActivity(intent);
                break;
        }
    }
    /**
     * 得到审核状态
     */
    private void getCertificationStatus() {
        // The result is stored, not shown, and only affects the next invite click. A failed
        // request or a JSONException leaves the stored status unchanged. The user id and hash come
        // from the base class.
        RequestParams params=new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String dataStr=jsonObject.getString("data");
                        // The shiming field of the data object is what gets written under
                        // certification_status.
                        CertificationStatusModel statusModel=JSON.parseObject(dataStr,CertificationStatusModel.class);
                    //保存审核状态
                    SPUtils.getInstance().put("certification_status",statusModel.getShiming());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 得到私聊限制
     */
    private void getChatLimit() {
        // Expects the data field to be a JSON object string holding num, the minimum holding
        // required to start a private chat.
        RequestParams params=new RequestParams(Constant.chat_limit);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    //num需要签售的限制量
                    String dataStr=jsonObject.getString("data");
                    JSONObject dataObj=new JSONObject(dataStr);
                    // num is read as a string and parsed as a double below, so "3" and "3.0" are
                    // treated alike.
                    String numStr=dataObj.getString("num");
                    // Without a loaded profile the handler only dismisses the dialog. Otherwise
                    // both values are compared as doubles: a holding of "5" against num "3" gives
                    // 5.0 >= 3.0 and logs into chat, while "2" against "3" shows the dialog
                    // instead. The login uses the prefixed own user id as both account and
                    // password.
                    if(starBean!=null) {
                        //手上经纪人数量大于等于num则可私聊
                        if (Double.valueOf(starBean.getChiyou_yiren_num())>=Double.valueOf(numStr)) {
                            //登录环信
                            EMClient.getInstance().login(Constant.CHAT_PREFIX+params_id, Constant.CHAT_PREFIX+params_id, new EMCallBack() {//回调

                                // Sets both sides' avatars before opening the chat. The peer id is
                                // the same prefix plus the performer's user id, and the
                                // performer's title is passed as the display name.
                                @Override
                                public void onSuccess() {
                                    EaseUserUtils.setToUserHeader(starBean.getIco());
                                    EaseUserUtils.setUserHeader(SPUtils.getInstance().getString("user_header"));
                                    Intent intent=new Intent(ApplyBuyPersonalInfoActivity.this, ChatActivity.class);
                                    intent.putExtra("userId",Constant.CHAT_PREFIX+starBean.getYiren_userid());
                                    intent.putExtra("userName",starBean.getTitle());
                                    startActivity(intent);

                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // The chat SDK's message is appended to the toast text.
                                    ToastUtils.showShort("登录失败"+message);
                                }
                            });
                        }else {
                            // Runs when the holding is below the threshold. The dialog quotes num,
                            // and its confirm button opens the same ApplyBuyActivity as the apply
                            // button.
                            new AlertDialog.Builder(ApplyBuyPersonalInfoActivity.this)
                                    .setMessage("请签入该演员至少("+numStr+")份经纪约再发起私聊")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent=new Intent(getApplicationContext(), ApplyBuyActivity.class);
                                            intent.putExtra("starModel",starModel);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消",null)
                                    .show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On malformed JSON, the raw response text is shown as the toast.
                    ToastUtils.showShort(result);
                }finally {
                    // Runs as soon as this handler returns and does not wait for the login
                    // callbacks, so the dialog does not cover the login wait.
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Needs its own dismiss because the finally above only covers onSuccess.
                mDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });

    }

    @Override
    public void onResume() {
        // Fetched on every resume, so a certification finished in CelebrityActivity is picked up
        // when the user comes back.
        super.onResume();
        //获取实名认证状态：1通过，0审核中
        getCertificationStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // Both guards are needed because the share title uses starName, which is only set
            // after the profile request succeeds.
            if (starModel == null) {
                ToastUtil.show("数据出错，请重新打开页面！");
                return;
            }
            if (starName == null) {
                ToastUtil.show("数据出错，请重新打开页面！");
                return;
            }
            // The share link carries debutId as its id query parameter.
            String route = "http://share.example/App/News/detail_show/id/purchase?id="+debutId;

            UMWeb umWeb = new UMWeb(route);
            umWeb.setTitle(starName);
            umWeb.setDescription(debutId);

            // The panel offers three platforms, and the callback only logs the platform name on
            // error.
            new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                    .withMedia(umWeb).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    LogUtils.i(platform.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            }).open();
        }

    }
    /**获取演员信息*/
    private void getStarData() {
        // Posts the user id, the hash and debutId as market, handing mDialog to HttpUtils. On
        // failure nothing is shown and every field keeps its layout default.
        RequestParams params = new RequestParams(Constant.GET_STAR_INFO2);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("market", debutId);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Everything below assumes data parses to a non-null StarBean with non-null
                    // sex, type and img, since these are dereferenced directly.
                    starBean=JSON.parseObject(jsonObject.getString("data"),StarBean.class);

                    // Set before any view is touched, so the share flow becomes available as soon
                    // as this line runs.
                    starName=starBean.getTitle();
                    name1.setText(starName);
                    name2.setText(starName);

                    // Only "1" maps to male, and every other value shows female.
                    sex.setText(starBean.getSex().equals("1")?"男":"女");
                    birthday.setText(starBean.getBirthday());
                    address.setText(starBean.getAddress());
                    college.setText(starBean.getSchool());
                    profession.setText(starBean.getJob());
                    nationalView.setText(starBean.getNationalityname());
                    countryView.setText(starBean.getEthnicname());
                    height.setText(starBean.getHeight());
                    weight.setText(starBean.getWeight());
                    constellation.setText(starBean.getXingzuo());
                    blood.setText(starBean.getXuexing());

                    // An introduction containing "..." is shown with every "..." removed, and the
                    // section is hidden when nothing remains. For example, "好演员..." shows 好演员,
                    // while "..." alone hides both views. A null or empty value also hides the
                    // section.
                    String jieshao=starBean.getJieshao();
                    if(jieshao!=null&&jieshao.contains("...")){
                        String jieshaoTemp=jieshao.replace("...","");
                        experience.setText(jieshaoTemp);
                        if(jieshaoTemp.equals("")) {
                            experience.setVisibility(View.GONE);
                            experienceLy.setVisibility(View.GONE);
                        }
                    }
                    if(jieshao==null||jieshao.equals("")){
                        experience.setVisibility(View.GONE);
                        experienceLy.setVisibility(View.GONE);
                    }
                    inviteRange.setText(starBean.getOffertime());
                    //type为1视频展示，2为视频封面加链接，3为图片轮播
                    String type=starBean.getType();
                    //演员介绍适配
                    introduceView.setLayoutManager(new AutoLinearLayoutManager(ApplyBuyPersonalInfoActivity.this));
                    // A new adapter is created on each response. When there are no links, both the
                    // list and its container are hidden.
                    IntroduceAdapter introduceAdapter=new IntroduceAdapter();
                    introduceView.setAdapter(introduceAdapter);
                    if(starBean.getWllink()!=null&&starBean.getWllink().size()!=0){
                        introduceAdapter.replaceData(starBean.getWllink());
                    }else{
                        introduceView.setVisibility(View.GONE);
                        introduceLy.setVisibility(View.GONE);
                    }
                    // Type 1 plays the video inline. Type 2 shows a cover that opens the video URL
                    // in H5Activity. Type 3 runs the image banner. Any other value uses the paged
                    // banner with dots. Each branch hides the other three media views.
                    if(type.equals("1")){
                        videoPlayer.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        // The IJK engine is selected before setUp. The cover is the first profile
                        // image, or none when the list is empty.
                        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
                        videoPlayer.setUp(starBean.getVideo(), null);
                        //设置首图
                        TxVideoPlayerController controller = new TxVideoPlayerController(ApplyBuyPersonalInfoActivity.this);
                        controller.setTitle("");
                        //无封面时显示空白
                        controller.setImage(starBean.getImg().isEmpty() ? null : starBean.getImg().get(0));
                        videoPlayer.setController(controller);
                    }else if(type.equals("2")){
                        videoPlayer.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        // Follows the same empty-list rule as the video cover, with the rectangle
                        // drawable passed as the placeholder.
                        ImageLoader.getInstance().loadImage(ApplyBuyPersonalInfoActivity.this,
                                starBean.getImg().isEmpty() ? null : starBean.getImg().get(0),R.drawable.default_rectangle,imgVideo);
                        imgVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(getApplicationContext(), H5Activity.class);
                                intent.putExtra("url",starBean.getVideo());
                                startActivity(intent);
                            }
                        });
                    }else if(type.equals("3")){
                        videoPlayer.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                        // Each profile image becomes one ViewPagerBean. The list is a field, so
                        // entries are appended to whatever it already holds.
                        for(int i=0;i<starBean.getImg().size();i++){
                            ViewPagerBean viewPagerBean=new ViewPagerBean();
                            viewPagerBean.setImg(starBean.getImg().get(i));
                            mViewPagerData.add(viewPagerBean);
                        }
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(mViewPagerData);
                        banner.setDelayTime(3000);//轮播间隔3秒
                        banner.start();

                    }else{
                        videoPlayer.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        banner.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);

                        // Uses the separate banner list, not img. The dots are built from the same
                        // list, so page index and dot id line up, and check(0) marks the first dot
                        // for the first page.
                        List<StarBean.BannerBean> data=starBean.getBanner();
                        mViewPager.setAdapter(new BannerPagerAdapter(data));
                        setRadioButton(data);
                        mRadioGroup.check(0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    /**设置底部的小点*/
    private void setRadioButton(List<StarBean.BannerBean> data) {
        // Adds one dot per banner entry, 20dp by 5dp. An empty list adds no dots and leaves the
        // pager with no pages.
        for (int i = 0; i < data.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.material_radiobutton,null);
            radioButton.setWidth(DensityUtil.dip2px(20));
            radioButton.setHeight(DensityUtil.dip2px(5));

            // setId(i) is what lets mRadioGroup.check(i) in onPageSelected find this dot.
            radioButton.setId(i);
            mRadioGroup.addView(radioButton);
            // The button is inflated with a null parent, so addView gives it
            // RadioGroup.LayoutParams and this cast succeeds. The margins are 10 pixels each side,
            // not dp.
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            lp.setMargins(10,0,10,0);
            radioButton.setLayoutParams(lp);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform apps to the share SDK so the share callback receives
        // them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 演员介绍链接适配器
     */
    private class IntroduceAdapter extends BaseQuickAdapter<StarBean.WllinkBean,BaseViewHolder>{

        /**
         * Each row shows a link's title and its URL text, filled in convert.
         */
        public IntroduceAdapter() {
            super(R.layout.adapter_material_add_introduce);
        }

        @Override
        protected void convert(BaseViewHolder helper, final StarBean.WllinkBean item) {
            helper
                    .setText(R.id.material_introduce_name,item.getTitle())
                    .setText(R.id.material_introduce_link,item.getLink());
            // Only the link text is clickable, not the whole row. The final item lets the listener
            // capture this row's own link.
            helper.getView(R.id.material_introduce_link).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyBuyPersonalInfoActivity.this, H5Activity.class);
                    intent.putExtra("url",item.getLink());
                    startActivity(intent);
                }
            });
        }
    }
    /**banner适配器*/
    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * Banner entries from the profile. The list size is the page count.
         */
        private List<StarBean.BannerBean> data;

        public BannerPagerAdapter(List<StarBean.BannerBean> data){
            this.data=data;
        }

        @Override//获取当前窗体界面数
        public int getCount() {
            return data.size();
        }

        @Override//判断是不是由对象生成界面
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override//销毁position位置的界面
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override//初始化position位置的界面
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(ApplyBuyPersonalInfoActivity.this)
                    .inflate(R.layout.adapter_material_viewpager, null);
            ImageView thumb=view.findViewById(R.id.material_viewPager_thumb);
            ImageView img=view.findViewById(R.id.material_viewPager_img);
            // Assumes v_link is non-null. A non-empty link shows the thumb overlay and makes the
            // whole page open it in H5Activity, while an empty one hides the overlay and leaves
            // the page unclickable.
            if(!data.get(position).getV_link().equals("")){
                thumb.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getApplicationContext(), H5Activity.class);
                        intent.putExtra("url",data.get(position).getV_link());
                        startActivity(intent);
                    }
                });
            }else{
                thumb.setVisibility(View.GONE);
            }
            // Loaded center-cropped through the widget image loader, a different class from the
            // ImageLoader used elsewhere in this activity.
            com.quaviren.debut.widget.imageloader.ImageLoader.load(data.get(position).getImg()).centerCrop().into(img);
            container.addView(view);
            return view;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        /**停止时挂起播放器*/
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**退出时不从上次位置续播，并释放播放器*/
        videoPlayer.continueFromLastPosition(false);
        // Called after disabling resume-from-last-position, so the release does not leave a resume
        // point for the next player.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        //播放器已处理返回事件时不再关闭页面
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }
}
