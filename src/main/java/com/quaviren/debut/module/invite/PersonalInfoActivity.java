/*
 * Shows the detail page for one product, identified by the "market" extra. onCreate injects the
 * views, init reads that id and wires the three chart pages and the click handlers, and
 * getStarData then posts a request. The response's "data" object is parsed into starBean and
 * spread across the price, profile, introduction and media views. starBean, starName and
 * isAttention stay unset until that response arrives, and onClick, the share flow and addAttention
 * read them. The media area shows one of four views chosen by the response's type value. Video
 * playback is paused in onStop and released in onDestroy through the shared player manager.
 */
package com.quaviren.debut.module.invite;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.activity.invest.DisinvestActivity;
import com.quaviren.debut.activity.invest.InvestActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.kline.KLineFragment;
import com.quaviren.debut.model.InvestSearchBean;
import com.quaviren.debut.model.StarBean;
import com.quaviren.debut.model.ViewPagerBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.BannerImageLoader;
import com.quaviren.debut.widget.CustomScrollView;
import com.quaviren.debut.widget.LoadingDialog;
import com.quaviren.debut.widget.NoScrollViewPager;
import com.quaviren.debut.widget.nicevideoplayer.NiceVideoPlayer;
import com.quaviren.debut.widget.nicevideoplayer.NiceVideoPlayerManager;
import com.quaviren.debut.widget.nicevideoplayer.TxVideoPlayerController;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.kingja.loadsir.core.LoadService;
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
 * 明星信息界面
 */
@ContentView(R.layout.activity_personal_info3)
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag under which raw server responses are printed.
     */
    private static final String TAG = "LogPersonalInfoActivity";

    //标题栏
    @ViewInject(R.id.personalInfo_titleBar)
    private TitleBar titleBar;

    /**
     * Like the other price fields in this group, this field gets its text colour from setValue,
     * based on the matching *_type value in the response.
     */
    @ViewInject(R.id.personalInfo_highestPrice)
    private TextView highestPrice;
    @ViewInject(R.id.personalInfo_lowestPrice)
    private TextView lowestPrice;
    @ViewInject(R.id.personalInfo_todayStartPrice)
    private TextView todayStartPrice;
    @ViewInject(R.id.personalInfo_changePercent)
    private TextView changePercent;
    @ViewInject(R.id.personalInfo_averagePrice)
    private TextView averagePrice;
    @ViewInject(R.id.personalInfo_currentMarketValue)
    TextView currentMarketValue;

    //价格详情
    @ViewInject(R.id.personalInfo_publishCount)
    private TextView publishCount;
    @ViewInject(R.id.personalInfo_totalDealCount)
    private TextView totalDealCount;
    @ViewInject(R.id.personalInfo_totalDealMoney)
    private TextView totalDealMoney;

    //广告轮播图
    @ViewInject(R.id.personalInfo_banner)
    Banner banner;

    //实时价格
    @ViewInject(R.id.personalInfo_currentPrice)
    private TextView currentPrice;
    @ViewInject(R.id.personalInfo_currentPriceImg)
    ImageView currentPriceImg;
    @ViewInject(R.id.personalInfo_currentPriceHour)
    TextView currentPriceHour;
    @ViewInject(R.id.personalInfo_chgNum)
    TextView chgNum;
    @ViewInject(R.id.personalInfo_chgPercent)
    TextView chgPercent;

    //个人信息
    @ViewInject(R.id.personalInfo_name)
    TextView name;
    @ViewInject(R.id.personalInfo_address)
    TextView address;
    @ViewInject(R.id.personalInfo_birthday)
    TextView birthday;
    @ViewInject(R.id.personalInfo_college)
    TextView college;
    @ViewInject(R.id.personalInfo_profession)
    TextView profession;
    @ViewInject(R.id.personalInfo_height)
    TextView height;
    @ViewInject(R.id.personalInfo_weight)
    TextView weight;
    @ViewInject(R.id.personalInfo_sex)
    TextView sex;
    @ViewInject(R.id.personalInfo_constellation)
    TextView constellation;
    @ViewInject(R.id.personalInfo_blood)
    TextView blood;

    //信息邀请
    @ViewInject(R.id.personalInfo_inviteRange)
    TextView inviteRange;

    //简介
    @ViewInject(R.id.personalInfo_experience)
    TextView experience;
    @ViewInject(R.id.personalInfo_experienceTitleLy)
    LinearLayout experienceTitleLy;
    @ViewInject(R.id.personalInfo_experienceView)
    View experienceViewLy;
    @ViewInject(R.id.personalInfo_introduction)
    RecyclerView introduceView;
    @ViewInject(R.id.personalInfo_introduce_Ly)
    LinearLayout introduceLy;

    //昨日成交描述
    @ViewInject(R.id.personalInfo_yesterdayDealDescribe)
    TextView yesterdayDealDescrib;

    //视频
    @ViewInject(R.id.personalInfo_videoPlayer)
    NiceVideoPlayer videoPlayer;

    //滑动视图
    @ViewInject(R.id.personalInfo_scrollView)
    CustomScrollView scrollView;

    //底部横线图
    @ViewInject(R.id.personalInfo_radioGroup)
    RadioGroup mRadioGroup;
    @ViewInject(R.id.personalInfo_viewPager)
    ViewPager mViewPager;

    //单个图片
    @ViewInject(R.id.personalInfo_imgVideo)
    ImageView imgVideo;

    //底部按钮
    @ViewInject(R.id.personalInfo_chat)
    TextView goChatView;
    /**
     * Injected with the same view id as addAttentionLy, so both fields refer to one TextView. The
     * click listener is set through addAttentionLy, while the follow label is updated through this
     * field.
     */
    @ViewInject(R.id.personalInfo_addAttentionLy)
    TextView addAttentionText;
    @ViewInject(R.id.personalInfo_addAttentionLy)
    TextView addAttentionLy;
    @ViewInject(R.id.personalInfo_investLy)
    TextView investLy;
    @ViewInject(R.id.personalInfo_disinvestLy)
    TextView disinvestLy;
    @ViewInject(R.id.personalInfo_invite)
    TextView inviteView;

    /**
     * Loading dialog passed into every post request this screen makes, both the data load and the
     * follow toggle.
     */
    private LoadingDialog mDialog;
    private LoadService loadService;

    /**
     * Holds the three chart pages built in init, in the same order as mTitle1.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Tab titles matched to the fragments by index: title 0 goes with chart type 1, title 1 with
     * type 2 and title 2 with type 3.
     */
    private String[] mTitle1 = {"5分", "60分", "日线"};

    //产品编号
    private String debutId;
    //是否已经关注（默认是未关注）
    private String isAttention = "0";

    /**
     * Image list for the auto-playing banner; it is refilled only when the response type is "3".
     */
    private ArrayList<ViewPagerBean> mViewPagerData = new ArrayList<>();

    /**
     * Stays null until getStarData parses a response, and onClick ignores every click while it is
     * null.
     */
    private StarBean starBean;
    /**
     * Title from the response; the share callback refuses to build a share link while it is still
     * null.
     */
    private String starName;

    /**
     * Runs injection, then init, then the network load, and this order matters: init uses injected
     * views, and getStarData needs the debutId and dialog that init sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @ViewInject field; any use of those fields before this line would hit null.
        x.view().inject(this);

        init();
        getStarData();
    }

    //控件初始化
    private void init() {
        // Created before getStarData runs, because the request helper receives this dialog.
        mDialog = new LoadingDialog(this);

        // If the intent has no extras, debutId stays null and is passed as null to the fragments,
        // the request and the share link.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            debutId = extras.getString("market");
        }

        SlidingTabLayout mTabSegment = (SlidingTabLayout) findViewById(R.id.business_personalInfo_tabLayout1);
        NoScrollViewPager lineViewPager = (NoScrollViewPager) findViewById(R.id.business_personalInfo_lineViewPager);

        // Chart types 1 to 3 are created for the same product id and must exist before
        // setViewPager pairs them with the titles.
        mFragments.add(KLineFragment.newInstance(1, debutId));
        mFragments.add(KLineFragment.newInstance(2, debutId));
        mFragments.add(KLineFragment.newInstance(3, debutId));

        // A limit of 3 keeps all three chart pages in memory, so switching tabs does not recreate
        // them.
        lineViewPager.setOffscreenPageLimit(3);

        mTabSegment.setViewPager(lineViewPager, mTitle1, this, mFragments);

        investLy.setOnClickListener(this);
        disinvestLy.setOnClickListener(this);
        addAttentionLy.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        goChatView.setOnClickListener(this);

        // The right title-bar button starts sharing indirectly: it asks for permissions, and the
        // share panel is opened from the permission result callback.
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                // The request is made only on API 23 and above, so on older versions the callback
                // that opens the share panel is not reached from here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //动态请求权限
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    // Request code 123 is the value onRequestPermissionsResult checks before it
                    // opens the share panel.
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this, mPermissionList, 123);
                }
            }
        });

        //底部滑动viewpager
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the indicator dots in step with manual swipes of the banner pager.
            @Override
            public void onPageSelected(int position) {
                // This works because setRadioButton gives each button an id equal to its index, so
                // page 2 checks the button with id 2.
                mRadioGroup.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 无论权限是否授予，都打开分享面板
        if (requestCode == 123) {
            // starName is set only after a successful load, so sharing before then shows an error
            // toast instead.
            if (null == starName) {
                ToastUtil.show("数据出错，请重新打开页面！");
                return;
            }
            // The shared page is keyed by the product id; the share title is the product name and
            // the share description is the id.
            UMWeb web = new UMWeb("http://share.example/App/News/detail_show/id/share?market=" + debutId);
            web.setTitle(starName);//标题
            web.setDescription(debutId);//描述
            // Opens a share panel listing three platforms; of the callbacks, only onError does
            // anything, and it just logs the platform.
            new ShareAction(this).withText("hello")
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            LogUtils.i(share_media.toString());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .open();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before starBean.getTitle() is read, so every button does nothing until the data
        // has loaded.
        if (starBean == null) return;

        // Built for every click but passed on only by the invest and disinvest branches.
        InvestSearchBean searchBean = new InvestSearchBean();
        searchBean.setMarket(debutId);
        searchBean.setTitle(starBean.getTitle());

        switch (v.getId()) {
            case R.id.personalInfo_addAttentionLy:
                // Follows or unfollows depending on the current isAttention value.
                addAttention();
                break;
            case R.id.personalInfo_chat:
                // Ends any current chat session first, then logs in with the account given below;
                // ChatActivity opens with the peer user id only if that login succeeds.
                EMClient.getInstance().logout(true);
                EMClient.getInstance().login("debut01", "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(PersonalInfoActivity.this, ChatActivity.class).putExtra("userId", "debut02"));
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On login failure, the message from the chat library is shown and no chat
                        // screen opens.
                        ToastUtils.showShort("登录失败" + error);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            case R.id.personalInfo_investLy:
                //投资
                Intent intent = new Intent(getApplicationContext(), InvestActivity.class);
                // Both trade screens receive the product id and title under the key
                // "investSearchBean".
                intent.putExtra("investSearchBean", searchBean);
                startActivity(intent);
                break;
            case R.id.personalInfo_disinvestLy:
                Intent intent1 = new Intent(getApplicationContext(), DisinvestActivity.class);
                intent1.putExtra("investSearchBean", searchBean);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 获取明星信息
     */
    private void getStarData() {
        // Sends the inherited user id and hash along with the product id; the reply carries all of
        // this screen's content.
        RequestParams params = new RequestParams(Constant.GET_STAR_INFO2);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("market", debutId);

        // The helper is given mDialog, and results come back through onSuccess with the raw body
        // or onFailure with a message.
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                com.quaviren.debut.utils.LogUtils.i(TAG, result);
                try {
                    // If "data" is missing or malformed, the JSONException is caught below and
                    // none of the views are filled in.
                    JSONObject json = new JSONObject(result);
                    starBean = JSON.parseObject(json.getString("data"), StarBean.class);

                    starName = starBean.getTitle();
                    // The title is shown as name(id): a name "A" with id "1001" displays as
                    // "A(1001)".
                    titleBar.setTitle(starName + "(" + debutId + ")");

                    //价格详情数据设置
                    setValue(highestPrice, starBean.getMax_price(), starBean.getMax_price_type());
                    setValue(lowestPrice, starBean.getMin_price(), starBean.getMin_price_type());
                    setValue(todayStartPrice, starBean.getStart_price(), starBean.getStart_price_type());
                    // The change ratio is formatted as a percentage string by FormatUtils before
                    // it is coloured.
                    setValue(changePercent, FormatUtils.getDigitsTowNumPercent(starBean.getChange()), starBean.getChange_type());
                    setValue(averagePrice, starBean.getAvg_price() + "元/秒", starBean.getAvg_price_type());
                    setValue(currentMarketValue, starBean.getMarket_value() + "元", starBean.getMarket_value_type());
                    // Issue count and traded volume are shown with a 秒 suffix, and the total
                    // amount with 元.
                    publishCount.setText(starBean.getIssue_total() + "秒");
                    totalDealCount.setText(starBean.getZ_volume() + "秒");
                    totalDealMoney.setText(starBean.getZ_total_money() + "元");

                    //实时价格设置
                    setValue(currentPrice, starBean.getNew_price() + "", starBean.getNew_price_type());
                    // The arrow follows the new price type: "1" shows the up image, "0" shows the
                    // down image, and any other value hides the image.
                    if (starBean.getNew_price_type().equals("1")) {
                        currentPriceImg.setImageResource(R.drawable.personal_info_up);
                    } else if (starBean.getNew_price_type().equals("0")) {
                        currentPriceImg.setImageResource(R.drawable.personal_info_down);
                    } else {
                        currentPriceImg.setVisibility(View.GONE);
                    }
                    // The hourly price is the per-second price times 3600; for example, 2 per
                    // second shows as 7200 per hour, printed in whatever form the numeric type
                    // gives.
                    setValue(currentPriceHour, starBean.getNew_price() * 3600 + "元/时", starBean.getNew_price_type());
                    // The sign of the change only picks the colour, and the absolute value is
                    // shown: -1.5 shows "1.5" in the falling colour. Zero prints as "0.0" with
                    // type "2", which gives the neutral grey.
                    float chg = starBean.getMarking_zd();
                    if (chg != 0) {
                        //涨跌用颜色区分，数值取绝对值
                        setValue(chgNum, Math.abs(chg) + "", chg > 0 ? "1" : "0");
                    } else {
                        setValue(chgNum, chg + "", "2");
                    }
                    setValue(chgPercent, FormatUtils.getDigitsTowNumPercent(starBean.getRange()), starBean.getRange_type());

                    //个人信息设置
                    name.setText(starName);
                    // A value of "1" maps to male, and any other value shows female.
                    sex.setText(starBean.getSex().equals("1") ? "男" : "女");
                    birthday.setText(starBean.getBirthday());
                    address.setText(starBean.getAddress());
                    college.setText(starBean.getSchool());
                    profession.setText(starBean.getJob());
                    height.setText(starBean.getHeight());
                    weight.setText(starBean.getWeight());
                    constellation.setText(starBean.getXingzuo());
                    blood.setText(starBean.getXuexing());

                    //简介
                    introduceView.setLayoutManager(new AutoLinearLayoutManager(PersonalInfoActivity.this));
                    // A new adapter is attached on every response, so any earlier list is replaced
                    // rather than added to.
                    IntroduceAdapter introduceAdapter = new IntroduceAdapter();
                    introduceView.setAdapter(introduceAdapter);
                    // A null or empty link list hides both the list and its surrounding layout.
                    if (starBean.getWllink() == null || starBean.getWllink().size() == 0) {
                        introduceView.setVisibility(View.GONE);
                        introduceLy.setVisibility(View.GONE);
                    } else {
                        introduceAdapter.replaceData(starBean.getWllink());
                    }

                    //昨日描述
                    yesterdayDealDescrib.setText(starBean.getIssue_data());

                    //简介
                    String introduce = starBean.getJieshao();
                    // Removes every "..." in the text, so "abc...def" shows as "abcdef".
                    if (introduce != null) {
                        String shownIntroduce = introduce.replace("...", "");
                        experience.setText(shownIntroduce);
                    }
                    // The text, its title row and its divider are hidden only when the original
                    // string is null or empty. A string made only of "..." ends up blank but stays
                    // visible.
                    if (introduce == null || introduce.equals("")) {
                        experience.setVisibility(View.GONE);
                        experienceTitleLy.setVisibility(View.GONE);
                        experienceViewLy.setVisibility(View.GONE);
                    }

                    //信息邀请
                    inviteRange.setText(starBean.getOffertime());

                    // "0" means not followed. This value sets the button label now and decides
                    // which type addAttention sends later.
                    isAttention = starBean.getIsfollow();
                    addAttentionText.setText(isAttention.equals("0") ? "关注" : "取消关注");

                    //轮播图片
                    String bannerType = starBean.getType();
                    // The type picks exactly one media view: "1" shows video, "2" a single image,
                    // "3" an auto-playing banner, and anything else the swipeable pager with dots.
                    if (bannerType.equals("1")) {
                        //视频
                        videoPlayer.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);

                        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
                        // The video URL comes from getVideo, and the first entry of getImg becomes
                        // the cover image.
                        videoPlayer.setUp(starBean.getVideo(), null);

                        TxVideoPlayerController controller = new TxVideoPlayerController(PersonalInfoActivity.this);
                        controller.setTitle("");
                        controller.setImage(starBean.getImg().get(0));
                        videoPlayer.setController(controller);
                        videoPlayer.continueFromLastPosition(false);
                    } else if (bannerType.equals("2")) {
                        //单个图片
                        videoPlayer.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        // Loads the first image, showing a default rectangle until it arrives.
                        // Tapping the image opens the getVideo URL in H5Activity.
                        ImageLoader.getInstance().loadImage(PersonalInfoActivity.this, starBean.getImg().get(0), R.drawable.default_rectangle, imgVideo);
                        imgVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                                intent.putExtra("url", starBean.getVideo());
                                startActivity(intent);
                            }
                        });
                    } else if (bannerType.equals("3")) {
                        //banner轮播图
                        videoPlayer.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                        // Cleared before refilling, so a repeated response does not add its images
                        // twice.
                        mViewPagerData.clear();
                        for (int i = 0; i < starBean.getImg().size(); i++) {
                            ViewPagerBean data = new ViewPagerBean();
                            data.setImg(starBean.getImg().get(i));
                            mViewPagerData.add(data);
                        }
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(mViewPagerData);
                        // Auto-advances every 3000 ms.
                        banner.setDelayTime(3000);
                        banner.start();
                    } else {
                        //ViewPager滑动轮播图
                        videoPlayer.setVisibility(View.GONE);
                        imgVideo.setVisibility(View.GONE);
                        banner.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);

                        List<StarBean.BannerBean> bannerBeenList = starBean.getBanner();

                        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(bannerBeenList);
                        mViewPager.setAdapter(bannerAdapter);
                        // Adds one indicator button per banner item, then checks id 0 so the first
                        // dot matches the first page shown.
                        setRadioButton(bannerBeenList);
                        mRadioGroup.check(0);
                    }
                } catch (JSONException e) {
                    // On a parse error the stack trace is printed and the views keep their layout
                    // defaults.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // Shows the failure message from the request helper.
                ToastUtil.show(s);
            }
        });
    }

    /**
     * 设置ViewPager的底部内容
     *
     * @param beenList
     */
    private void setRadioButton(List<StarBean.BannerBean> beenList) {
        // Creates one indicator per banner item, sized 20×5 dp, with the button id set to the item
        // index so onPageSelected can check it by position. The buttons are added without clearing
        // old ones.
        for (int i = 0; i < beenList.size(); i++) {
            // Inflated with no parent, so it has no layout params until addView gives it some.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.material_radiobutton, null);
            radioButton.setWidth(DensityUtil.dip2px(20));
            radioButton.setHeight(DensityUtil.dip2px(5));
            radioButton.setId(i);
            mRadioGroup.addView(radioButton);
            // Read after addView, because that is when RadioGroup attaches its own LayoutParams
            // and makes this cast valid. The margins of 10 are in pixels, not dp.
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            layoutParams.setMargins(10, 0, 10, 0);
            radioButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据当前关注状态来设置关注或取消关注
     */
    private void addAttention() {
        // Posts a follow or unfollow for the current product. The local state flips only after the
        // server reports success.
        RequestParams params = new RequestParams(Constant.ATTENTION);
        // The type sent is "1" (follow) when isAttention is "0", and "2" (unfollow) otherwise.
        final String isAdd = isAttention.equals("0") ? "1" : "2";//关注或取消关注
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("market", debutId);
        params.addBodyParameter("type", isAdd);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                com.quaviren.debut.utils.LogUtils.i(TAG, result);
                // The toggle is done locally and does not read the response. Starting from "0",
                // the request sends type 1, isAttention becomes "1", and the toast reads 已关注 while
                // the button reads 取消关注.
                isAttention = isAttention.equals("0") ? "1" : "0";
                ToastUtil.show(isAttention.equals("0") ? "已取消关注！" : "已关注！");
                addAttentionText.setText(isAttention.equals("0") ? "关注" : "取消关注");
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 设置对应数据的值及颜色
     *
     * @param tvValue 对应的TextView
     * @param value   对应的值
     * @param type    对应的类型
     */
    private void setValue(TextView tvValue, String value, String type) {
        // The type picks the colour: "1" uses the rise colour, "0" the fall colour, and any other
        // value dark grey #333333.
        tvValue.setText(value);
        if (type.equals("1")) {
            tvValue.setTextColor(UIUtil.getColor(R.color.app_rise));
        } else if (type.equals("0")) {
            tvValue.setTextColor(UIUtil.getColor(R.color.app_reduce));
        } else {
            tvValue.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library so it can finish the share flow and call
        // the share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Pauses whichever player the manager is tracking when the screen is no longer visible.
        super.onStop();
        // 在onStop中将播放器暂停
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is then released through the manager, so playback does not outlive this
        // screen.
        videoPlayer.continueFromLastPosition(false);
        // 在onDestroy中销毁播放器
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    // 按下返回键时要回退player的状态
    @Override
    public void onBackPressed() {
        // The player manager handles Back first, for example to leave full screen; the activity
        // closes only if the manager does not consume it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * 简介的Adapter
     */
    private class IntroduceAdapter extends BaseQuickAdapter<StarBean.WllinkBean, BaseViewHolder> {

        /**
         * Uses one row layout per introduction link.
         */
        public IntroduceAdapter() {
            super(R.layout.adapter_material_add_introduce);
        }

        @Override
        protected void convert(BaseViewHolder helper, final StarBean.WllinkBean item) {
            // Shows each entry's title and link text side by side.
            helper.setText(R.id.material_introduce_name, item.getTitle())
                    .setText(R.id.material_introduce_link, item.getLink());

            // Tapping the link text opens that link in H5Activity.
            helper.getView(R.id.material_introduce_link).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalInfoActivity.this, H5Activity.class);
                    intent.putExtra("url", item.getLink());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 轮播图的Adapter
     */
    private class BannerPagerAdapter extends PagerAdapter {
        /**
         * The banner list from the response; getCount returns its size, so a null list would fail
         * as soon as the pager asks for a count.
         */
        private List<StarBean.BannerBean> data;

        public BannerPagerAdapter(List<StarBean.BannerBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, then added to the container by hand a few lines below.
            View view = LayoutInflater.from(PersonalInfoActivity.this).inflate(R.layout.adapter_material_viewpager, null);
            ImageView thumb = (ImageView) view.findViewById(R.id.material_viewPager_thumb);
            ImageView img = (ImageView) view.findViewById(R.id.material_viewPager_img);

            // A non-empty video link shows the overlay thumb and makes the page open that link in
            // H5Activity. An empty link hides the thumb and leaves the page without a click
            // action.
            if (!data.get(position).getV_link().equals("")) {
                thumb.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                        intent.putExtra("url", data.get(position).getV_link());
                        startActivity(intent);
                    }
                });
            } else {
                thumb.setVisibility(View.GONE);
            }

            // Loads the banner image with center cropping into the page's main ImageView.
            com.quaviren.debut.widget.imageloader.ImageLoader.load(data.get(position).getImg()).centerCrop().into(img);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, using the same object as the key.
            container.removeView((View) object);
        }
    }

}
