/*
 * Sell screen for one holding. xUtils injects the layout and views, and the InvestSearchBean from
 * the intent is handed to DealView together with the header and summary views. The sell is started
 * by a UIEvent on EventBus whose message equals TAG and whose value is taken as the payment
 * password. The activity then posts the sell with price and quantity read back from DealView, and
 * refreshes DealView on success.
 */
package com.quaviren.debut.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.personal.DeputeForInvestActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.InvestSearchBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.widget.Buy1Sell1View;
import com.quaviren.debut.widget.DealView;
import com.quaviren.debut.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wxc.library.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.quaviren.debut.utils.constant.Constant;

@ContentView(R.layout.activity_disinvest)
public class DisinvestActivity extends BaseActivity {

    private static final String TAG = "LogDisinvestActivity";
    @ViewInject(R.id.disinvestActivity_titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.disinvestActivity_headerLy)
    LinearLayout headerLy;
    @ViewInject(R.id.disinvestActivity_holdTime)
    TextView holdTime;
    @ViewInject(R.id.disinvestActivity_cost)
    TextView cost;
    @ViewInject(R.id.disinvestActivity_gain)
    TextView gain;

    @ViewInject(R.id.disinvestActivity_buy1Sell1)
    Buy1Sell1View buy1Sell1View;
    @ViewInject(R.id.disinvestActivity_dealView)
    DealView dealView;
    @ViewInject(R.id.disinvestActivity_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private InvestSearchBean searchBean;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init and the DealView bindings, because every annotated view field is
        // null until then.
        x.view().inject(this);
        // Stays registered for the life of the screen and is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
        // onEvent below only acts on events whose message equals this same TAG.
        dealView.bindView(refreshLayout, holdTime, cost, gain, buy1Sell1View, TAG);
        dealView.setSearchBean(searchBean);
        dealView.bindHeader(headerLy);
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                // The bean set by init supplies the market id, sent as debutId.
                Intent intent = new Intent(getApplicationContext(), DeputeForInvestActivity.class);
                intent.putExtra("debutId", searchBean.getMarket());
                startActivity(intent);
            }
        });
    }

    private void init() {
        // The investSearchBean extra is required. Without it searchBean is null and the title-bar
        // click throws NullPointerException.
        searchBean = (InvestSearchBean) getIntent().getSerializableExtra("investSearchBean");
        mDialog = new LoadingDialog(this);
    }

    /**
     * Posts type 2 to the same deal endpoint that InvestActivity uses with type 1 for buying.
     * Market, price and quantity are read from DealView at call time, so they reflect the current
     * input.
     */
    private void sell(String payPassword) {
        RequestParams params = new RequestParams(Constant.BUSINESS_DEAL);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("market", dealView.getCurrentStarDebutId());
        params.addBodyParameter("price", dealView.getPrice());
        params.addBodyParameter("num", dealView.getTime());
        params.addBodyParameter("paypassword", payPassword);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's info text is shown whatever it says, and DealView reloads its
                    // data after the order.
                    ToastUtil.show(jsonObject.getString("info"));
                    dealView.refreshData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // The raw result is shown and logged, and DealView is left unchanged.
                ToastUtil.show(result);
                LogUtils.i(TAG, result);
            }
        });
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UIEvent uiEvent) {
        switch (uiEvent.getMsg()) {
            case TAG:
                sell(uiEvent.getValue());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
