/*
 * Holds the app's server endpoint URLs together with the request parameter names and response
 * field names used with them; there are no methods or state. Every endpoint except SHARE_URL is
 * built by appending a path to the one private base IP. Changing that field therefore moves every
 * endpoint at once. All values are compile-time constants, so classes that use them embed the
 * values and must be rebuilt when a value changes.
 */
package com.quaviren.debut.utils.constant;

public class Constant {

    /**
     * Data URI prefix that ends at the comma: prepending it to Base64-encoded JPEG bytes gives a
     * string that can be used directly as an image source.
     */
    public static final String BASE_64_HEAD = "data:image/jpeg;base64,";
    public static final String CHAT_PREFIX="chudao2019";
    /**
     * Scheme plus host with no trailing slash, which is why every path appended below starts with
     * "/". Being private, it is reachable only through the URLs built from it.
     */
    private static final String IP = "https://203.0.113.5";
/**
 * The bare host without a scheme. It repeats the host in IP as a separate literal rather than
 * being derived from it, so both must be edited together.
 */
public static final String BASE_IP="203.0.113.5";
    public static final String APP_ID="YOUR_WECHAT_APP_ID";

    //图片文件上传接口
    public static final String UPLOAD_IMG = IP + "/uploadImg.php";
    /**
     * This route and UPLOAD_IMG point at scripts in the host root rather than at the /App/...
     * routes used by the other endpoints.
     */
    public static final String UPLOAD_FILE = IP + "/uploadfile.php";

    /**
     * Lives under /pay/alipay/ on the same host as the /App routes.
     */
    public static final String ALIPAY_PAY = IP + "/pay/alipay/notify_url.php";


    /*******************************************************************
     *                         首页模块
     *
     * ******************************************************************/
    //保存用户基本信息
    public final static String SAVE_USER_INFO = IP + "/App/User/uinfoupdate";
    //修改个人背景
    public final static String CHANGE_PERSONAL_BG = IP + "/App/Usertwo/backgrdimgupdate";
    //请求参数名
    public static final String PARAMS_DEBUT_ID = "market";
    /**
     * Same value as PARAMS_DEBUT_ID, so both constants put the same parameter name into a request.
     */
    public static final String USER_DEBUT_ID = "market";
    /**
     * The Java names differ from the names sent over the wire: the user id goes out as "userid",
     * the token as "hash" and the deal password as "paypassword".
     */
    public static final String PARAMS_ID = "userid";
    public static final String PARAMS_TOKEN = "hash";
    public static final String PARAMS_DEAL_PASSWORD = "paypassword";

    //返回数据字段名
    public static final String HTTP_STATUS = "status";
    public static final String HTTP_INFO = "info";
    public static final String HTTP_DATA = "data";

    //分享链接
    public final static String SHARE_URL = "http://share.debut.example/App/News/detail_show/id/";
    /**
     * Built on the private base host, unlike SHARE_URL above, which carries its own absolute host.
     */
    public final static String FEEDBACK = IP + "/App/User/feedback";

    /**
     * Fixed page size of 12 items for paged list requests. Changing it changes how many rows each
     * page request asks for everywhere it is used.
     */
    public static final int PAGE_COUNT = 12;


    /**************************************************************
     *                       注册登录模块
     *
     * *****************************************************************/
    //客户登录
    public final static String LOGIN = IP + "/App/Login/login";
    /**
     * Second login route on the Logintwo controller, kept alongside LOGIN. Which one a screen
     * calls is decided by the caller, not here.
     */
    public final static String LOGIN2 = IP + "/App/Logintwo/login";
    //客户注册
    public final static String REGISTER = IP + "/App/Login/register";
    //注册时获取验证码
    public final static String REGISTER_GET_CODE = IP + "/App/Verify/code";
    //忘记密码时获取验证码
    public final static String FORGET_GET_CODE = IP + "/App/Login/fine_code";



    /*******************************************************************
     *                         行情模块
     * ******************************************************************/
    //市场报名列表
    public final static String MARKET_ADVANCE = IP + "/App/Public/issue_list";
    /**
     * Same action name as MARKET_ADVANCE but on the Publictwo controller, so the two can return
     * different data.
     */
    public final static String MARKET_ADVANCE2 = IP + "/App/Publictwo/issue_list";
    //市场投资列表
    public final static String MARKET_ALL = IP + "/App/Market/all_list";
    //市场关注列表
    public final static String MARKET_ATTENTION = IP + "/App/Market/follow_list";
    //市场榜单列表
    public final static String MARKET_RANKING = IP + "/App/Public/top";
    //关注
    public final static String ATTENTION = IP + "/App/Market/follow";
    //报名
    public final static String APPLY_BUY = IP + "/App/Market/issue_buy";
    //获取修艺基本信息
    public final static String GET_STAR_INFO = IP + "/App/Market/market_detail";
    //获取修艺基本信息2
    public final static String GET_STAR_INFO2 = IP + "/App/Markettwo/market_detail";
    //获取修艺请图信息
    public final static String GET_STAR_PICHOU = IP + "/App/Usertwo/mypc";
    //获取修艺UserId查用户信
    public final static String GET_USER_INFO = IP + "/App/User/getuinfo";
    //获取修艺UserId查用户信2
    public final static String GET_USER_INFO2 = IP + "/App/Usertwo/getuinfo";
    //搜索明星
    public final static String INVEST_SEARCH_STAR = IP + "/App/Market/search_white";
    //搜索艺人
    public final static String STAR_SEARCH = IP + "/App/Markettwo/search_artists";
    //获取报名申购记录
    public final static String APPLY_RECORD = IP + "/App/Market/issue_log";



    /*******************************************************************
     *                         资产模块
     * ******************************************************************/
    //资产头部信息
    public final static String GET_ASSET_HEADER = IP + "/App/Money/getmycny";
    //获取资产列表
    public final static String GET_ASSET_LIST = IP + "/App/Money/getmy_artmoney";
    //申购记录 撤单
    public final static String PERSONAL_POSITION = IP + "/App/Money/getmy_art";


    /*******************************************************************
     *                         过户模块
     *
     * ******************************************************************/
    //获取修艺吉他币以及吉币
    public final static String INVEST_GET_STAR_INFO = IP + "/App/Trade/market_data";
    //业务托管
    public final static String BUSINESS_DEAL = IP + "/App/Trade/upTrade";
    //获取现在正在委托订单
    public final static String GET_DEPUTE_FOR_STAR = IP + "/App/Trade/order_list";
    //取消委托
    public final static String CANCEL_DEPUTE = IP + "/App/Trade/cancel";
    //获取实时K线图
    public final static String GET_K_LINE = IP + "/App/Chart/getMarketOrdinaryJson";
    //获取交易记录列表
    public final static String DEAL_RECORD_LIST = IP + "/App/Trade/history_actor";
    //获取交易记录详情信息
    public final static String DEAL_RECORD_DETAIL = IP + "/App/Trade/history_list";



    /*******************************************************************
     *                         个人模块
     *
     * ******************************************************************/
    //计价币资产汇总
    public final static String PERSONAL_ASSET_HOLD = IP + "/App/Money/getmytotal";
    //实名申请认证
    public final static String PERSONAL_CERTIFICATION = IP + "/App/UserNew/check_trueartists";
    //明星实名申请认证
    public final static String PERSONAL_STAR_CERTIFICATION = IP + "/App/Usertwo/check_trueartists";
    //艺人编辑
    public final static String STAR_PERSONAL_EDIT = IP + "/App/Usertwo/artists_content";
    //明星名人实名认证
    public final static String PERSONAL_CELEBRITY = IP + "/App/User/truename";
    //成为名人提交审核
    public final static String STAR_CELEBRITY = IP + "/App/UserNew/add_trueartists";
    //获取是否已设置过交易密码
    public final static String GET_IS_SET_DEAL_PASSWORD = IP + "/App/User/ispaypassword";
    //申请兑换吉他币获取现金
    public final static String APPLY_EXCHANGE = IP + "/App/Money/cnycash";
    //申请兑换吉他币获取手机号码
    public final static String EXCHANGE_CODE = IP + "/App/Money/cashphone";
    //兑换记录
    public final static String EXCHANGE_DETAIL = IP + "/App/Money/cashhistory";
    //充值记录
    public final static String RECHARGE_DETAIL = IP + "/App/Money/payhistory";
    //设置交易密码获取验证码
    public final static String SET_DEAL_PASSWORD_CODE = IP + "/App/User/password_code";
    //设置交易密码
    public final static String SET_DEAL_PASSWORD = IP + "/App/User/setpaypassword";
    //修改交易密码
    public final static String CHANGE_DEAL_PASSWORD = IP + "/App/User/paypassword";
    //修改登录密码
    public final static String CHANGE_LOGIN_PASSWORD = IP + "/App/User/password";
    //获取银行卡列表
    public final static String CARD_MANAGE = IP + "/App/User/bank";
    //获取兑换页面卡数据
    public final static String GET_CARD_DATA = IP + "/App/Money/cny_cashinfo";
    //获取提交定单页
    public final static String GET_ORDER_DATA = IP + "/App/Money/payorder";


    /*******************************************************************
     *                         消息模块
     *
     * ******************************************************************/
    public final static String MESSAGE_LIST = IP + "/App/Notice/index";
    /**
     * Lives on the same Notice controller as MESSAGE_LIST, which it sits beside.
     */
    public final static String change_message_state = IP + "/App/Notice/notice_read_add";


    public final static String jjy_shouyi_list = IP + "/App/UserNew/getmyshouyi";
    /**
     * Ends in the same action name as GET_ASSET_HEADER, but on the UserNew controller instead of
     * Money, so it is a separate route.
     */
    public final static String assets = IP + "/App/UserNew/getmycny";

    /**
     * This invite group (create, list, change status, held count) all sits on the UserNew
     * controller.
     */
    public final static String invite = IP + "/App/UserNew/add_yaoyue_order";
    public final static String invite_records = IP + "/App/UserNew/yaoyue_order_list";
    public final static String change_invite_status = IP + "/App/UserNew/yaoyue_order_status";
    public final static String invite_hold = IP + "/App/UserNew/get_issue_count";
    /**
     * Sends location data; the matching stored keys are the latitude and longitude entries in the
     * shared-preference constants.
     */
    public final static String upload_location = IP + "/App/UserNew/add_gps";
    public final static String my_position_list = IP + "/App/UserNew/getmyshenggou";
    /**
     * Lives on the Market controller, unlike the neighbouring UserNew routes.
     */
    public final static String apply_detail = IP + "/App/Market/issue_detail";
    public final static String invite_detail = IP + "/App/UserNew/yiren_detail";
    /**
     * This route and the next one supply the news screen: a banner list on Public and an article
     * list on News.
     */
    public final static String NEWS_FRAGMENT_BANNER = IP + "/App/Public/banner_list";
    public final static String NEWS_FRAGMENT_LIST = IP + "/App/News/index";

    //帮助列表
    public static final String HELP_ONE_LIST = IP + "/App/Public/help_class";
    /**
     * Second level of the help tree; HELP_ONE_LIST above gives the first level.
     */
    public static final String HELP_TWO_LIST = IP + "/App/Public/help_list";

    public static final String AGREEMENT_LIST = IP + "/App/Public/xieyi_list";
    /**
     * Detail counterpart to AGREEMENT_LIST on the same Public controller.
     */
    public static final String AGREEMENT_DETAIL = IP + "/App/Public/xieyi_detail";
    public static final String AD = IP + "/App/Public/index_adver";
    public static final String FORGET_PASSWORD=IP+"/App/Login/forget";
    /**
     * A fixed article id is baked into the path after detail_show/id/, so no id parameter is added
     * at call time.
     */
    public static final String ASSET_EXPLAIN=IP+"/App/News/detail_show/id/43";
    /**
     * Android version check, placed on the NoUserNew controller.
     */
    public static final String app_update=IP+"/App/NoUserNew/versionUpdateForAndroid";
  //明星接口
public static final String star_banner=IP+"/App/NoUserNew/yiren_banner";
/**
 * This group and the three constants after it are all on NoUserNew; chat_add_record is the one on
 * UserNew.
 */
public static final String star_list=IP+"/App/NoUserNew/yiren_list";
public static final String professional_list=IP+"/App/NoUserNew/yiren_class";
public static final String invite_type=IP+"/App/NoUserNew/yaoyue_project";
public static final String chat_limit=IP+"/App/NoUserNew/contactnum";
public static final String chat_add_record=IP+"/App/UserNew/addcontactinfo";


    /**
     * Each agreement page below is xieyi_detail_show with a fixed id appended. The ids do not
     * follow field order (1, 2, 6, 8, 7), so match each by its constant, not by its position.
     */
    public static final String url_apply_commitment =IP+"/App/Public/xieyi_detail_show/id/1";
    public static final String url_apply_risk_remind=IP+"/App/Public/xieyi_detail_show/id/2";
    public static final String url_apply_rule =IP+"/App/Public/xieyi_detail_show/id/6";
    public static final String url_recharge_agreement =IP+"/App/Public/xieyi_detail_show/id/8";
    public static final String url_invite_rule =IP+"/App/Public/xieyi_detail_show/id/7";

}
