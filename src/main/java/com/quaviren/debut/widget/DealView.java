/*
 * Implements a trading panel that places either a buy ("签入") or a sell ("签出") order for one
 * issuer, chosen by the isInvest XML attribute. Typing in the search box posts the keyword through
 * searchStar and fills the result list. Tapping a result, or calling setSearchBean,
 * setSynchronousForName or refreshData, runs getStarData, which fills the price, time, limit
 * prices and the host views handed in through bindView and bindHeader. The host must call bindView
 * before any search text changes, because resetUI and getStarData write to those views. Submitting
 * validates the inputs, then calls getIsSetDealPassword and then getCanUseMoney(true), which opens
 * the password screen. Selection changes are posted on EventBus so that a paired view can follow
 * them.
 */
package com.quaviren.debut.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.InputDealPasswordActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.i.IRecyclerViewItemClick;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.InvestSearchBean;
import com.quaviren.debut.model.InvestStarDealBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.OperationUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class DealView extends RelativeLayout implements View.OnClickListener {

    /**
     * 控件
     */
    private Button investButton;
    private EditText searchView;
    private RecyclerView starList;
    //买价
    private RelativeLayout buyPrice_reduce, buyPrice_add;
    private EditText buyPrice;
    //停牌区间
    private TextView downStopPrice, topStopPrice;
    //买间
    private RelativeLayout buyTime_reduce, buyTime_add;
    private EditText buyTime;
    //需要支付的金额
    private TextView needPay;

    /**
     * 数据
     */
    private double priceRange = 0.1; //买价+-的范围
    private int timeRange = 1;//买间+-的间隔
    private int minTime = 1;//最小购买时间
    private int maxTime = Integer.MAX_VALUE;//最大购买时间
    private String defaultTime = "60";//购买时间的默认值
    /**
     * Id of the selected issuer; "0" means nothing is selected, and every button in onClick checks
     * for it before acting.
     */
    private String currentStarDebutId = "0";
    private String currentStarName = "";
    private boolean isInvest;//是否为买入模式
    private static final String TAG = "LogDealView";
    private ArrayList<InvestSearchBean> mSearchData = new ArrayList<>();
    private StarListAdapter mAdapter;
    /**
     * Set to true while code writes the issuer name into the search box, so the search watcher
     * ignores that text instead of starting a new search and clearing the form.
     */
    private boolean isSelectStar;
    /**
     * Once setSearchBean sets this to false it is never set back, so the search box stops reacting
     * to text for the rest of the view's life.
     */
    private boolean canSearch = true;
    /**
     * Set to true when the selection came from another view through setSynchronousForName; while
     * true, the empty-search branch and getStarData do not post events back, which stops two
     * paired views echoing each other.
     */
    private boolean isSynchronousForName; //其他地方被动输入搜索框

    /**
     * 控件
     */
    private LinearLayout investLy, header;//详细买入信息
    private TextView holdTime, cost, gain;//持有品，成本价，盈亏
    private Buy1Sell1View buy1Sell1View; //买一卖一(五档盘口)
    private TextView currentPrice;//最新价
    private TextView chgNum; //涨跌额
    private TextView chgPercent; //涨跌幅

    private Context context;
    private TextView canUseMoneyView;
    private TextView canUseMoneyViewText;
    /**
     * Balance from the last getCanUseMoney response; getCanUseMoney(true) compares the needPay
     * amount against it.
     */
    private double canUseMoney;//可用余额
    /**
     * Passed to InputDealPasswordActivity under "deal_password_event_tag", so the host can tell
     * which panel the password result belongs to.
     */
    private String tag;//用于控制输入交易密码弹框的

    /**
     * 刷新组件
     */
    private SmartRefreshLayout refreshLayout;

    public DealView(Context context) {
        this(context, null);
    }

    public DealView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads the buy/sell mode from the layout attributes; the mode defaults to buy (true) when
        // the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DealView);
        isInvest = typedArray.getBoolean(R.styleable.DealView_isInvest, true);
        typedArray.recycle();
        // The order matters: init inflates and finds the views that the watchers, changeUI and the
        // balance request all use.
        init();
        addTextWatcher();
        changeUI();
        // Shows the balance at startup only; it returns at once when the user is not logged in.
        getCanUseMoney(false);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.widget_deal_view, this);
        investButton = (Button) findViewById(R.id.dealView_investButton);
        searchView = (EditText) findViewById(R.id.dealView_searchView);
        starList = (RecyclerView) findViewById(R.id.dealView_recyclerView);
        buyPrice_reduce = (RelativeLayout) findViewById(R.id.dealView_buyPrice_reduce);
        buyPrice_add = (RelativeLayout) findViewById(R.id.dealView_buyPrice_add);
        buyPrice = (EditText) findViewById(R.id.dealView_buyPrice);
        downStopPrice = (TextView) findViewById(R.id.dealView_downStopPrice);
        topStopPrice = (TextView) findViewById(R.id.dealView_topStopPrice);
        buyTime_reduce = (RelativeLayout) findViewById(R.id.dealView_buyTime_reduce);
        buyTime_add = (RelativeLayout) findViewById(R.id.dealView_buyTime_add);
        buyTime = (EditText) findViewById(R.id.dealView_buyTime);
        needPay = (TextView) findViewById(R.id.dealView_needPay);
        investLy = (LinearLayout) findViewById(R.id.dealView_investLy);
        canUseMoneyView = (TextView) findViewById(R.id.dealView_canUseMoney);
        canUseMoneyViewText = (TextView) findViewById(R.id.dealView_canUseMoneyText);

        starList.setLayoutManager(new AutoLinearLayoutManager(getContext()));
        mAdapter = new StarListAdapter();
        starList.setAdapter(mAdapter);

        buyPrice_reduce.setOnClickListener(this);
        buyPrice_add.setOnClickListener(this);
        buyTime_add.setOnClickListener(this);
        buyTime_reduce.setOnClickListener(this);
        investButton.setOnClickListener(this);

        // A tap on a search result selects that issuer and clears isSynchronousForName, so the
        // selection made here is broadcast to paired views by getStarData.
        mAdapter.setOnItemClickListener(new IRecyclerViewItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                KeyboardUtils.hideSoftInput(searchView);
                isSynchronousForName = false;
                currentStarDebutId = mSearchData.get(position).getMarket();
                currentStarName = mSearchData.get(position).getTitle();
                getStarData();
            }
        });
    }

    private void addTextWatcher() {
        //监听搜索框
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returns when setSearchBean has locked the search box.
                if (!canSearch) {
                    return;
                }
                if (isSelectStar) {//如果是进行了选择的操作，直接返回
                    return;
                }
                // Clearing the box deselects the issuer, sets the id to "0" and hides the result
                // list. Paired views are told to clear as well, unless the clearing came from
                // them.
                if (TextUtils.isEmpty(s)) {//空字符
                    starList.setVisibility(View.GONE);
                    investLy.setVisibility(View.VISIBLE);
                    currentStarDebutId = "0";
                    KeyboardUtils.hideSoftInput(searchView);
                    if(!isSynchronousForName){
                        EventBus.getDefault().post(
                                new UIEvent("input_star_depute_refresh", currentStarDebutId));
                        InvestSearchBean bean = new InvestSearchBean();
                        bean.setTitle(currentStarName);
                        bean.setMarket(currentStarDebutId);
                        if (isInvest)
                            EventBus.getDefault().post(new UIEvent("invest_tell_disinvest_refresh", bean));
                        else
                            EventBus.getDefault().post(new UIEvent("disinvest_tell_invest_refresh", bean));
                    }

                } else {     //非空
                    // Typed text is treated as the user's own input, so later selections from it
                    // are broadcast again.
                    isSynchronousForName = false;//手动输入搜索框
                    starList.setVisibility(View.VISIBLE);
                    investLy.setVisibility(View.GONE);
                    searchStar(s.toString());
                }
                // Runs in both branches, so any edit to the search box clears price, time, limit
                // prices and the bound holding views until a new issuer is loaded.
                resetUI();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //买价
        buyPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                // Keeps at most two decimals. For "3.456" the dot is at index 1 and 5-1-1=3>2, so
                // the text becomes "3.45". setText fires this watcher again with the shorter text.
                if ((s.toString().contains(".")) && (s.length() - 1 - s.toString().indexOf(".") > 2)) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    buyPrice.setText(s);
                    buyPrice.setSelection(s.length());
                }

                // A lone "." becomes "0.", with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    buyPrice.setText(s);
                    buyPrice.setSelection(2);
                }

                // A leading zero may only be followed by a dot. Typing "05" resets the text to "0"
                // and returns, so needPay is not recalculated for the rejected digit.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        buyPrice.setText(s.subSequence(0, 1));
                        buyPrice.setSelection(1);
                        return;
                    }
                }
                changePayMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //买间
        buyTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A time of "0" is cleared. The resulting empty text makes changePayMoney return
                // without updating the total.
                if (s.toString().equals("0")) {
                    buyTime.setText("");
                }
                changePayMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button on the panel sends a logged-out user to the login screen instead of acting.
        if (!BaseActivity.isLogin) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            //减买价
            case R.id.dealView_buyPrice_reduce:
                if (currentStarDebutId.equals("0")) {
                    return;
                }
                if (TextUtils.isEmpty(buyPrice.getText())) {
                    return;
                }
                double price_1 = Double.parseDouble(buyPrice.getText().toString());
                // Lowers the price by priceRange (0.1): 1.25 becomes 1.15, while 0.05, being below
                // one step, clears the field.
                if (price_1 >= priceRange) {
                    buyPrice.setText("" + OperationUtils.sub(price_1, priceRange));
                } else {
                    buyPrice.setText("");
                }
                break;
            //加买价
            case R.id.dealView_buyPrice_add:
                if (currentStarDebutId.equals("0")) {
                    return;
                }
                if (TextUtils.isEmpty(buyPrice.getText())) {
                    return;
                }
                double price_2 = Double.parseDouble(buyPrice.getText().toString());
                buyPrice.setText("" + OperationUtils.add(price_2, priceRange));
                break;
            //减买间
            case R.id.dealView_buyTime_reduce:
                if (currentStarDebutId.equals("0")) {
                    return;
                }
                if (TextUtils.isEmpty(buyTime.getText())) {
                    return;
                }

                int time_1 = Integer.parseInt(buyTime.getText().toString());
                // Does nothing when the time is already at minTime.
                if (time_1 == minTime) {
                    return;
                }

                // With timeRange 1, min 10 and time 15, the time becomes 14; with time 3, which is
                // below min+step, it becomes 10, so this button can raise a time that is under the
                // minimum.
                if (time_1 >= minTime + timeRange) {
                    buyTime.setText("" + (time_1 - timeRange));
                } else {
                    buyTime.setText("" + minTime);
                }
                break;
            //加买间
            case R.id.dealView_buyTime_add:
                if (currentStarDebutId.equals("0")) {
                    return;
                }
                if (TextUtils.isEmpty(buyTime.getText())) {
                    // An empty time field is first filled with minTime rather than incremented.
                    buyTime.setText("" + minTime);
                    return;
                }

                int time_2 = Integer.parseInt(buyTime.getText().toString());

                // The increase is capped at maxTime: with max 100, time 100 stays at 100.
                if (time_2 + timeRange <= maxTime) {
                    buyTime.setText("" + (time_2 + timeRange));
                } else {
                    buyTime.setText("" + maxTime);
                }
                break;
            //买入按钮
            case R.id.dealView_investButton:
                // Checks run in this order: issuer, price present, price nonzero, time present,
                // time within [minTime, maxTime], and then the double-click guard. Only when all
                // pass does the password check start.
                if (currentStarDebutId.equals("0")) {
                    ToastUtil.show("请先选择发行人！");
                    return;
                }
                if (TextUtils.isEmpty(buyPrice.getText())) {
                    if (!isInvest)
                        ToastUtil.show("输入签出价格！");
                    else
                        ToastUtil.show("请输入签入价格！");
                    return;
                }

                if (Double.parseDouble(buyPrice.getText().toString()) == 0) {
                    if (!isInvest)
                        ToastUtil.show("签出价格不能为0！");
                    else
                        ToastUtil.show("签入价格不能为0！");
                    return;
                }

                if (TextUtils.isEmpty(buyTime.getText())) {
                    if (!isInvest)
                        ToastUtil.show("请输入签出时间！");
                    else
                        ToastUtil.show("请输入签入时间！");
                    return;
                }
                if (Integer.valueOf(buyTime.getText().toString()) < minTime) {
                    ToastUtil.show("请最少购买" + minTime + "秒！");
                    return;
                }
                if (Integer.valueOf(buyTime.getText().toString()) > maxTime) {
                    ToastUtil.show("最多该买" + maxTime + "秒！");
                    return;
                }
                // Drops a second tap made within the guard window of UIUtil.isFastDoubleClick.
                if (UIUtil.isFastDoubleClick()) {
                    return;
                }
                getIsSetDealPassword();
                break;
        }
    }

    private void resetUI() {
        // Dereferences buy1Sell1View, holdTime, cost and gain without null checks, so bindView
        // must have been called first. The header is optional.
        buy1Sell1View.resetData();
        // Clearing price and time fires their watchers. Both return or skip early on empty text,
        // so needPay is set directly below instead.
        buyPrice.setText("");
        buyTime.setText("");
        //跌停价
        downStopPrice.setText("- -");
        //涨停价
        topStopPrice.setText("- -");
        //买价*买时
        needPay.setText("0.00");

        holdTime.setText("");
        cost.setText("暂无数据～");
        FormatUtils.setTextColor(gain, "", false);
        if (header != null)
            header.setVisibility(GONE);
    }

    private void changeUI() {
        // Only sell mode changes the look. It uses the second theme colour, sell labels and hints,
        // and hides the balance, which only matters when buying.
        if (!isInvest) {
            buyPrice_reduce.setBackgroundColor(context.getResources().getColor(R.color.theme_color2));
            buyPrice_add.setBackgroundColor(context.getResources().getColor(R.color.theme_color2));
            buyTime_add.setBackgroundColor(context.getResources().getColor(R.color.theme_color2));
            buyTime_reduce.setBackgroundColor(context.getResources().getColor(R.color.theme_color2));
            investButton.setBackgroundColor(context.getResources().getColor(R.color.theme_color2));
            searchView.setBackground(context.getResources().getDrawable(R.drawable.background_square_stroke_color2));
            investButton.setText("签出");
            buyPrice.setHint("签出价格（元）");
            buyTime.setHint("签出时间（秒）");
            canUseMoneyView.setVisibility(GONE);
            canUseMoneyViewText.setVisibility(GONE);
        }
    }

    private void changePayMoney() {
        // needPay keeps its previous value until both fields hold text.
        if (TextUtils.isEmpty(buyPrice.getText()) || TextUtils.isEmpty(buyTime.getText())) {
            return;
        }
        double price = Double.parseDouble(buyPrice.getText().toString());
        double time = Double.parseDouble(buyTime.getText().toString());
        // Total = price × time through OperationUtils.mul. For example, 12.5 and 60 show 750.
        needPay.setText("" + OperationUtils.mul(price, time));
    }

    /**
     * 搜索偶像
     */
    private void searchStar(String key) {
        // The keyword is posted with the user id and hash. A failed request leaves the current
        // list unchanged.
        RequestParams params = new RequestParams(Constant.INVEST_SEARCH_STAR);
        params.addBodyParameter("keyword", key);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // The list is emptied before parsing, so a response whose JSON cannot be
                    // parsed leaves the result list shown empty.
                    mSearchData.clear();
                    JSONObject object = new JSONObject(result);
                    // Replaces the list field itself. The adapter reads the outer field on each
                    // call, so it sees the new list after notifyDataSetChanged.
                    mSearchData = (ArrayList<InvestSearchBean>) JSON.parseArray(object.getString("data"),
                            InvestSearchBean.class);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * 获取明星实时数据
     */
    private void getStarData() {
        RequestParams params = new RequestParams(Constant.INVEST_GET_STAR_INFO);
        params.addBodyParameter("market", currentStarDebutId);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                // Ends a pull-to-refresh on success here and on failure below. The layout is null
                // when the second bindView overload was used.
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
                // Brackets the setText so the search watcher returns early. Without it, writing
                // the name would start a search and reset the form just loaded.
                isSelectStar = true;
                searchView.setText(currentStarName);
                if(!isSynchronousForName ){ //解决单向，被其他页面改变影响
                    EventBus.getDefault().post(
                            new UIEvent("input_star_depute_refresh", currentStarDebutId));
                    InvestSearchBean bean = new InvestSearchBean();
                    bean.setTitle(currentStarName);
                    bean.setMarket(currentStarDebutId);
                    if (isInvest)
                        EventBus.getDefault().post(new UIEvent("invest_tell_disinvest_refresh", bean));
                    else
                        EventBus.getDefault().post(new UIEvent("disinvest_tell_invest_refresh", bean));
                }
                isSelectStar = false;
                // Closes the result list and shows the order form, even when the data below fails
                // to parse.
                starList.setVisibility(View.GONE);
                investLy.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(result);
                    InvestStarDealBean detailBean = JSON.parseObject(object.getString("data"), InvestStarDealBean.class);
                    //跌停价
                    downStopPrice.setText(FormatUtils.getDigitsTowNum(detailBean.getDie_price()) == -1 ? "- -" :
                            "" + FormatUtils.getDigitsTowNum(detailBean.getDie_price()));
                    //涨停价
                    topStopPrice.setText(FormatUtils.getDigitsTowNum(detailBean.getZhang_price())
                            == -1 ? "- -" :
                            "" + FormatUtils.getDigitsTowNum(detailBean.getZhang_price()));
                    //买价
                    buyPrice.setText(detailBean.getNew_price());
                    //买时
                    buyTime.setText(defaultTime);
                    //持有碟/可买碟
                    holdTime.setText(detailBean.getMy_total() + "/" + detailBean.getMy_keyong());
                    //成本
                    cost.setText(detailBean.getCost() + "/" + detailBean.getConv_cny());
                    //五挡盘口
                    buy1Sell1View.setData(detailBean);
                    // The gain value is passed to FormatUtils.setTextColor as is; chgPercent below
                    // is passed with true instead of false.
                    FormatUtils.setTextColor(gain, detailBean.getGain(), false);
                    // The quote header is filled only when bindHeader was called.
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                        //最新价
                        setValue(currentPrice, "" + detailBean.getNew_price(), detailBean.getNew_price_type());
                        // The change is shown unsigned, with the colour carrying the sign: +0.3
                        // shows "0.3" in the rise colour and -0.3 shows "0.3" in the fall colour.
                        // Zero uses code "2", which setValue leaves uncoloured.
                        float chg_num = detailBean.getMarking_zd();
                        if (chg_num != 0)
                            setValue(chgNum, "" + (Math.abs(chg_num)), chg_num > 0 ? "1" : "0");
                        else {
                            setValue(chgNum, "" + chg_num, "2");
                        }
                        FormatUtils.setTextColor(chgPercent, detailBean.getRange(), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Lists the search results held in the outer mSearchData and reports taps through the listener
     * set by init.
     */
    private class StarListAdapter extends RecyclerView.Adapter<StarListAdapter.ViewHolder> {

        private IRecyclerViewItemClick listener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_invest_search_star, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.name.setText(mSearchData.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return mSearchData.size();
        }

        public void setOnItemClickListener(IRecyclerViewItemClick listener) {
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.adapter_investSearch_name);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The adapter position is passed on, and the click handler in init
                            // uses it to index mSearchData.
                            listener.onItemClick(v, getPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取可用余额
     */
    private void getCanUseMoney(final boolean isPay) {
        // Does nothing, not even the password screen, when the user is not logged in.
        if (!BaseActivity.isLogin) {
            return;
        }
        // In sell mode a submit skips the balance request and opens the password screen directly.
        // The cast below requires the context to be an Activity.
        if (isInvest == false && isPay == true) {
            Intent intent = new Intent(context, InputDealPasswordActivity.class);
            intent.putExtra("deal_password_event_tag", tag);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
            return;
        }
        RequestParams params = new RequestParams(Constant.GET_ASSET_HEADER);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(context, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("data");
                    String keyong = new JSONObject(data).getString("keyong");
                    // The balance is read from data.keyong in the response and shown with two
                    // decimals.
                    canUseMoney = Double.parseDouble(keyong);
                    canUseMoneyView.setText("" + FormatUtils.getDigitsTowNum("" + canUseMoney));
                    if (isPay) {
                        // Compares the displayed needPay text, the price × time product, with the
                        // balance. The password screen opens only when the balance covers it.
                        if (Double.parseDouble(needPay.getText().toString()) > canUseMoney) {
                            ToastUtil.show("您的可用余额不足，请充值！");
                        } else {
                            Intent intent = new Intent(DealView.this.context, InputDealPasswordActivity.class);
                            intent.putExtra("deal_password_event_tag", tag);
                            DealView.this.context.startActivity(intent);
                            ((Activity) DealView.this.context).overridePendingTransition(R.anim.bottom_in, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // A failed request shows the failure text as a toast, on the startup call and on
                // submit alike.
                ToastUtil.show(result);
            }
        });
    }


    /**
     * 查询是否设置了交易密码
     */
    private void getIsSetDealPassword() {
        RequestParams params = new RequestParams(Constant.GET_IS_SET_DEAL_PASSWORD);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(context, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("isSetDealPassword", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Status "1" means a deal password exists, and the flow continues to the
                    // balance check. Any other status asks the user to set one first.
                    String status = object.getString("status");
                    if (status.equals("1"))
                        getCanUseMoney(true);
                    else
                        ToastUtil.show("请先到安全中心设置交易密码！");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.show(result);
            }
        });
    }


    /**
     * 获取必要的控件
     *
     * @param refreshLayout 刷新组件
     * @param holdTime      持仓
     * @param cost          成本
     * @param gain          总盈亏
     * @param buy1Sell1View 五档盘口
     */
    public void bindView(SmartRefreshLayout refreshLayout,
                         TextView holdTime, TextView cost, TextView gain,
                         Buy1Sell1View buy1Sell1View, final String tag) {
        // Must be called before any search text changes or a selection loads, because resetUI and
        // getStarData write to these views. Pull-to-refresh re-fetches the current issuer through
        // refreshData.
        this.refreshLayout = refreshLayout;
        this.holdTime = holdTime;
        this.cost = cost;
        this.gain = gain;
        this.buy1Sell1View = buy1Sell1View;
        this.tag = tag;

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

    }

    public void bindView(TextView holdTime, TextView cost, TextView gain,
                         Buy1Sell1View buy1Sell1View, final String tag) {
        // Same as the overload above but without a refresh layout, so getStarData skips
        // finishRefresh.
        this.holdTime = holdTime;
        this.cost = cost;
        this.gain = gain;
        this.buy1Sell1View = buy1Sell1View;
        this.tag = tag;
    }

    public void bindHeader(LinearLayout header) {
        // Binding a header makes getStarData show it and fill the latest price, change and change
        // percent. resetUI hides it again.
        this.header = header;
        currentPrice = (TextView) header.findViewById(R.id.investActivity_currentPrice);
        chgNum = (TextView) header.findViewById(R.id.investActivity_chgNum);
        chgPercent = (TextView) header.findViewById(R.id.investActivity_chgPercent);
    }

    /**
     * 手动设置的状态
     */
    public void setSearchBean(InvestSearchBean bean) {
        // Locks the panel to one issuer: the box is disabled and canSearch stays false, so later
        // text writes never search. The name becomes "title/market".
        currentStarDebutId = bean.getMarket();
        searchView.setEnabled(false);
        canSearch = false;
        isSelectStar = true;
        currentStarName = bean.getTitle() + "/" + bean.getMarket();
        // For a subscription (apply-buy) the price is fixed, both limits equal that price, the
        // holding values are zero and the button reads "签售". Otherwise live data is loaded.
        if (bean.isApplyBuy()) {
            searchView.setText(currentStarName);
            //设置买价
            buyPrice.setText(bean.getApplyPrice());
            buyPrice.setEnabled(false);
            //上下区间
            topStopPrice.setText("" + FormatUtils.getDigitsTowNum(bean.getApplyPrice()));
            downStopPrice.setText("" + FormatUtils.getDigitsTowNum(bean.getApplyPrice()));
            //买时
            buyTime.setText(defaultTime);
            //持/可
            holdTime.setText("0/0");
            //成本／现价
            cost.setText("0/0");
            //盈亏
            gain.setText("0");
            //买一卖一
            buy1Sell1View.setData(new InvestStarDealBean());

            buyPrice_add.setEnabled(false);
            buyPrice_reduce.setEnabled(false);
            investButton.setText("签售");
        } else {
            getStarData();
        }
    }


    /**
     * 设置同步姓名
     */
    public void setSynchronousForName(InvestSearchBean bean) {
        // Follows a selection made in a paired view, and marks it as such so this view posts
        // nothing back.
        currentStarName = bean.getTitle();
        currentStarDebutId = bean.getMarket();
        isSynchronousForName = true;
        // Id "0" clears the panel. The setText("") runs the search watcher, which posts nothing
        // because the flag is set, and resetUI then runs once more.
        if(currentStarDebutId.equals("0")){
            searchView.setText("");
            resetUI();
        }else {
            getStarData();
        }
    }

    /**
     * 刷新当前发行人的数据
     */
    public void refreshData() {
        getStarData();
    }

    /**
     * 外部获取当前发行人id
     */
    public String getCurrentStarDebutId() {
        return currentStarDebutId;
    }

    /**
     * 获取签入签出价格
     */
    public String getPrice() {
        // Returns the raw field text, which may be empty; callers parse it themselves.
        return buyPrice.getText().toString();
    }

    /**
     * 获取购买时长
     */
    public String getTime() {
        return buyTime.getText().toString();
    }

    /**
     * 改变最新价、涨跌、涨跌幅的颜色
     **/
    private void setValue(TextView view, String text, String colour) {
        view.setText(text);
        // "1" means rise and "0" means fall. Any other code keeps the view's current colour.
        if (colour.equals("1"))
            view.setTextColor(UIUtil.getColor(R.color.app_rise));
        else if (colour.equals("0"))
            view.setTextColor(UIUtil.getColor(R.color.app_reduce));
    }

    /**
     * 设置购买时间提示的最大值和最小值
     */
    public void setMaxAndMin(String max, String min) {
        // "0" for max means no limit (Integer.MAX_VALUE), and "0" for min means a minimum of 1
        // second. Other values must be numeric, or Integer.valueOf throws NumberFormatException.
        if (max.equals("0")) { //为0设为不限制
            maxTime = Integer.MAX_VALUE;
        } else {
            maxTime = Integer.valueOf(max);
        }
        if (min.equals("0")) {
            minTime = 1;
        } else {
            minTime = Integer.valueOf(min);
        }
    }

}
