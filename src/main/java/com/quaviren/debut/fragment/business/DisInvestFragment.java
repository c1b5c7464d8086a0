/*
 * Binds a DealView to the holding, quote and refresh views on the screen and sends a BUSINESS_DEAL
 * request with type "2" when asked. A UIEvent whose message equals TAG carries a pay password and
 * triggers sell, which reads market, price and num from dealView and asks it to refresh after a
 * reply. The "invest_tell_disinvest_refresh" message passes an InvestSearchBean on to dealView.
 * dealView is also refreshed on every resume, and the EventBus subscription lasts from onCreate to
 * onDestroy.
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

public class DisInvestFragment extends BaseFragment {
    /**
     * Also serves as the EventBus message that triggers a sell, and is passed to
     * DealView.bindView.
     */
    private static final String TAG = "LogDisInvestFragment";
    private LinearLayout headerLy;
    private DealView dealView;
    //**************有关于持仓
    private TextView holdTime;
    private TextView cost;
    private TextView gain;
    private Buy1Sell1View buy1Sell1View;
    private SmartRefreshLayout refreshLayout;

    /**
     * Passed to xUtilsPost with each sell request; created once in init.
     */
    private LoadingDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.fragment_disinvest, container, false);
        init(view);

        //***************************************************************************
        dealView.bindView(refreshLayout, holdTime, cost, gain, buy1Sell1View, TAG);
        dealView.bindHeader(headerLy);
        //****************************************************************************

        return view;
    }

    private void init(View view) {
        mDialog = new LoadingDialog(getContext());
        dealView = (DealView) view.findViewById(R.id.disinvestFragment_dealView);
        holdTime = (TextView) view.findViewById(R.id.disinvestFragment_positionTime);
        cost = (TextView) view.findViewById(R.id.disinvestFragment_cost);
        gain = (TextView) view.findViewById(R.id.disinvestFragment_gain);
        buy1Sell1View = (Buy1Sell1View) view.findViewById(R.id.disinvestFragment_buy1Sell1);
        headerLy = (LinearLayout) view.findViewById(R.id.disinvestFragment_headerLy);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.disinvestFragment_refreshLayout);
    }

    /**
     * payPassword comes from the UIEvent value; market, price and num are read from dealView at
     * send time, so they reflect what it holds when the event arrives.
     */
    private void sell(String payPassword) {
        String url = Constant.BUSINESS_DEAL;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("market", dealView.getCurrentStarDebutId());
        params.addBodyParameter("price", dealView.getPrice());
        params.addBodyParameter("num", dealView.getTime());
        params.addBodyParameter("paypassword", payPassword);
        HttpUtils.getInstance().xUtilsPost(getContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtil.show(jsonObject.getString("info"));
                    // dealView is refreshed after any reply that parses, whatever its info text
                    // says.
                    dealView.refreshData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                ToastUtil.show(ex);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh when dealView has not been looked up yet.
        if (dealView != null) {
            dealView.refreshData();
        }
    }

    /**
     * Sticky: the last posted UIEvent is delivered as soon as onCreate registers, before
     * onCreateView has set dealView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onEvent(UIEvent event) {
        // A message equal to TAG requests a sell with the value as pay password;
        // "invest_tell_disinvest_refresh" passes the event's bean to dealView; all others are
        // ignored.
        switch (event.getMsg()) {
            case TAG:
                sell(event.getValue());
                break;
            case "invest_tell_disinvest_refresh":
                InvestSearchBean bean = event.getBean();
                dealView.setSynchronousForName(bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, ending delivery of events to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
