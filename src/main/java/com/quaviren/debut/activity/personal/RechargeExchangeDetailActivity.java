/*
 * Shows a paged list of recharge records when type is 1, otherwise exchange records, all fetched
 * from the server. onCreate wires pull-to-refresh and load-more on the SmartRefreshLayout, shows
 * the LoadSir loading page and requests page 1. Every request goes through getData, whose callback
 * parses DetailBean rows into mData and ends whichever indicator is running. The fields page and
 * isPullRefresh are shared by the listeners and the callback: page decides whether the list is
 * cleared, and isPullRefresh decides which indicator is dismissed. MyAdapter renders mData,
 * choosing its labels by type.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.DetailBean;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 充值记录
 * 兑现记录
 */
public class RechargeExchangeDetailActivity extends BaseActivity {
    private static final String TAG = "LogDetailActivity";
    private SmartRefreshLayout refreshLayout;
    private LoadService loadService;

    /**
     * Rows shown by MyAdapter. They are cleared only when a page-1 response arrives, so a refresh
     * keeps the old rows visible until the new ones come.
     */
    private ArrayList<DetailBean> mData = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Set only by the pull-to-refresh listener and reset after its page-1 response succeeds. It
     * separates a pull refresh from the first load or a reload, which both use the LoadSir loading
     * page instead.
     */
    private boolean isPullRefresh;
    /**
     * 1-based number of the page last requested. The load-more listener raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * 1 selects recharge records and any other value selects exchange records. It comes from the
     * "type" extra with default 1, but stays 0 when the intent has no extras at all.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_exchange_detail);
        init();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With this flag set, the page-1 callback finishes the pull animation instead of
                // swapping the LoadSir page.
                isPullRefresh = true;
                page = 1;
                getData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the callback sees page > 1 and
                // appends rather than clears.
                page++;
                getData(page);
            }
        });
        // The first load shows LoadSir's loading page. The success callback replaces it because
        // isPullRefresh is still false.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getData(page);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            type=bundle.getInt("type",1);
        }
        refreshLayout=findViewById(R.id.rechargeExchangeDetail_refreshLayout);
        RecyclerView recyclerView=findViewById(R.id.rechargeExchangeDetail_recyclerView);
        // LoadSir wraps the refresh layout, so its loading and error pages replace the whole list
        // area. Tapping the error page shows loading again and restarts from page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                page=1;
                getData(page);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter=new MyAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The page argument is final and captured by the callback. The callback therefore decides by
     * the page this request asked for, not by the field, which a later listener may already have
     * changed.
     */
    private void getData(final int page) {
        RequestParams params;
        if (type==1) {
            params=new RequestParams(Constant.RECHARGE_DETAIL);
        }else {
            params=new RequestParams(Constant.EXCHANGE_DETAIL);
        }
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash",params_token);
        params.addBodyParameter("p",page+"");
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                try {
                    JSONObject object=new JSONObject(result);
                    // Only a page-1 response clears the list and dismisses the matching indicator:
                    // the LoadSir page after a first load or reload, or the refresh header after a
                    // pull.
                    if (page == 1) {
                        if (!isPullRefresh) {
                            loadService.showSuccess();
                        } else {
                            refreshLayout.finishRefresh();
                            isPullRefresh = false;
                        }
                        mData.clear();
                    }
                    String data = object.getString("data");
                    // The "data" field is parsed with fastjson as an array of DetailBean and
                    // appended after any earlier pages.
                    ArrayList<DetailBean> beans = (ArrayList<DetailBean>) JSON.parseArray(data, DetailBean.class);
                    mData.addAll(beans);
                    mAdapter.notifyDataSetChanged();
                    // A page shorter than PAGE_COUNT is taken as the last one, and further
                    // load-more is switched off. A full page leaves load-more enabled.
                    if (beans.size() < Constant.PAGE_COUNT) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed first load or reload shows LoadSir's error page. Any other failure
                // keeps the current rows, shows the error text and stops both indicators.
                if (!isPullRefresh && page == 1) {
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                } else {
                    // 加载更多失败：保留列表，退回页码
                    if (page > 1) RechargeExchangeDetailActivity.this.page = page - 1;
                    ToastUtil.show(error);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        });
        
    }

    /**
     * Binds each DetailBean in mData to the four text views of the item layout.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_recharge_exchange_detail,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            DetailBean bean = mData.get(position);
            // Recharge rows show the payment channel: the two app channel codes map to their
            // names, and any other code shows as bank card. Exchange rows show the bank name
            // followed by the card number in full-width parentheses.
            if (type==1){
                String payType=bean.getType();
                if (payType.equals("alipay_app")){
                    holder.bank.setText("支付宝");
                }else if (payType.equals("weixin_app")){
                    holder.bank.setText("微信");
                }else {
                    holder.bank.setText("银行卡");
                }
            }else {
                holder.bank.setText(bean.getBank()+"（"+bean.getBankcard()+"）");
            }
            holder.money.setText(bean.getNum());
            // addtime holds seconds as a string. Multiplying by 1000 gives the milliseconds that
            // TimeUtils expects; for example, "60" becomes 60000.
            String time = TimeUtils.millis2String(Long.valueOf(bean.getAddtime())* 1000);
            holder.time.setText(time);
            // Status "0" shows pending and "1" shows success worded by type. "-1" shows the
            // withdrawal-failed text, and any other value sets no text.
            String status=bean.getStatus();
            if (status.equals("0")){
                holder.type.setText("处理中");
            }else if (status.equals("1")){
                if (type==2) {
                    holder.type.setText("提现成功");
                }else {
                    holder.type.setText("充值成功");
                }
            }else if (status.equals("-1")){
                holder.type.setText("提现失败");
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        /**
         * Looks up the four item views once per holder, so binding can skip findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView bank,money,time,type;
            public ViewHolder(View itemView) {
                super(itemView);
                bank=itemView.findViewById(R.id.rechargeExchangeDetail_item_bank);
                money=itemView.findViewById(R.id.rechargeExchangeDetail_item_money);
                time=itemView.findViewById(R.id.rechargeExchangeDetail_item_time);
                type=itemView.findViewById(R.id.rechargeExchangeDetail_item_type);
            }
        }
    }

}
