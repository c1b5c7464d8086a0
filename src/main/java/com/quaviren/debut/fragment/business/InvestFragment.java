/*
 * Shows a trading panel that places buy orders on request from an event and keeps the panel's data
 * fresh. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so it receives events for its whole lifetime. onCreateView inflates the layout, looks
 * up the child views and hands them to the DealView through bindView and bindHeader. A UIEvent
 * whose message equals TAG starts buy with the event's value as the pay password. buy reads
 * market, price and quantity from the DealView, posts them with the stored user id and token, then
 * toasts the server's info and refreshes the panel.
 */
package com.quaviren.debut.fragment.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class InvestFragment extends BaseFragment {

    /**
     * Also serves as the event message that onEvent matches to start a buy, so a sender must post
     * exactly this string.
     */
    private static final String TAG = "LogInvestFragment";
    private DealView dealView;
    private TextView holdTime;
    private TextView cost;
    private TextView gain;
    private Buy1Sell1View buy1Sell1View;
    private LinearLayout headerLy;
    private SmartRefreshLayout refreshLayout;
    private LoadingDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the registration must not outlive the fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_invest, container, false);
        init(view);
        // Must run after init, because it receives the fields that init has just assigned.
        dealView.bindView(refreshLayout, holdTime, cost, gain, buy1Sell1View, TAG);
        dealView.bindHeader(headerLy);
        return view;
    }

    private void init(View view) {
        mDialog = new LoadingDialog(getContext());
        dealView = view.findViewById(R.id.investFragment_dealView);
        buy1Sell1View = view.findViewById(R.id.investFragment_buy1Sell1);
        holdTime = view.findViewById(R.id.investFragment_positionTime);
        cost = view.findViewById(R.id.investFragment_cost);
        gain = view.findViewById(R.id.investFragment_gain);
        headerLy = view.findViewById(R.id.investFragment_headerLy);
        refreshLayout = view.findViewById(R.id.investFragment_refreshLayout);
    }

    /**
     * Type is always "1" here, and the quantity comes from dealView.getTime(); mDialog is handed
     * to the post as its loading indicator.
     */
    private void buy(String payPassword) {
        RequestParams params = new RequestParams(Constant.BUSINESS_DEAL);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("market", dealView.getCurrentStarDebutId());
        params.addBodyParameter("price", dealView.getPrice());
        params.addBodyParameter("num", dealView.getTime());
        params.addBodyParameter("paypassword", payPassword);
        HttpUtils.getInstance().xUtilsPost(getContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("买卖", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If the reply has no "info" key, getString throws JSONException, which is
                    // caught below, so neither the toast nor the refresh happens.
                    String info = jsonObject.getString("info");
                    ToastUtil.show(info);
                    // The panel reloads only after a reply that parses, so the shown data reflects
                    // the new order.
                    dealView.refreshData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the error text is shown as is and the panel is not refreshed.
                ToastUtil.show(error);
                LogUtils.i("买卖", error);
            }
        });
    }

    /**
     * Delivered on the main thread so the handlers can touch views; sticky means a UIEvent posted
     * earlier as sticky is delivered on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onEvent(UIEvent event) {
        // Messages other than the two keys below are ignored.
        switch (event.getMsg()) {
            case TAG:
                buy(event.getValue());
                break;
            case "disinvest_tell_invest_refresh":
                InvestSearchBean searchBean = event.getBean();
                dealView.setSynchronousForName(searchBean);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // dealView is assigned only in onCreateView, so the null check covers a resume before any
        // view has been built.
        if (dealView != null) {
            dealView.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
