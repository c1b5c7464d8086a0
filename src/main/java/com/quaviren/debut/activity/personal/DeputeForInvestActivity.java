/*
 * Lists the user's orders for the market id passed as the "debutId" extra and lets the user cancel
 * one. xUtils sets the layout from @ContentView and injects the two views. init then reads the
 * extra, sets up the list and sends the first request. Refresh and load-more change the shared
 * page counter and call getData, which collects rows in mData and pushes them into the
 * BaseQuickAdapter. Tapping a row asks for confirmation, and cancelDepute posts that row's id and
 * then reloads from page 1.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.DeputeBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.AlertDialog;
import com.quaviren.debut.widget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_depute_for_invest)
public class DeputeForInvestActivity extends BaseActivity {

    private static final String TAG = "LogDeputeForInvestActivity";

    @ViewInject(R.id.deputeForInvest_recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.deputeForInvest_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The 1-based page sent as "p". Refresh, load-more and a successful cancel all change it
     * before getData reads it.
     */
    private int page = 1;
    private MyAdapter mAdapter;
    private ArrayList<DeputeBean> mData = new ArrayList<>();
    private String debutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before init, because init uses recyclerView and refreshLayout.
        x.view().inject(this);
        init();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                AlertDialog dialog = new AlertDialog(DeputeForInvestActivity.this)
                        .builder().setMsg("是否撤销委托单？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id comes from mData at the tapped position when the user
                                // confirms.
                                cancelDepute(mData.get(position).getId());
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.show();
            }
        });
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, debutId stays null. A missing key also gives null, because this
            // getString has no default.
            debutId = extras.getString("debutId");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.VERTICAL, 1, UIUtil.getColor(R.color.app_view)));

        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        // The adapter starts empty, backed by the activity's own list.
        mAdapter.replaceData(mData);

        // The first page is requested from init, and no loading overlay is shown while it loads.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(Constant.GET_DEPUTE_FOR_STAR);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("market", debutId);
        params.addBodyParameter("p", "" + page);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // A first-page reply replaces the rows; later pages are appended to them.
                    if (page == 1) {
                        mData.clear();
                    }
                    JSONObject object = new JSONObject(result);
                    ArrayList<DeputeBean> dataList = (ArrayList<DeputeBean>) JSON
                            .parseArray(object.getString("data"), DeputeBean.class);

                    mData.addAll(dataList);
                    // When debutId is "0", the received rows are dropped and the list shows empty.
                    // The load-more state is still decided from dataList's size.
                    if (debutId.equals("0")){
                        mData.clear();
                    }
                    mAdapter.replaceData(mData);

                    refreshLayout.finishRefresh();
                    // A reply shorter than PAGE_COUNT is taken as the last page and stops
                    // load-more.
                    if (dataList.size()<Constant.PAGE_COUNT){
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadmore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.show(result);
                refreshLayout.finishRefresh();
                // finishLoadmore(false) ends the footer as failed. The page keeps its incremented
                // value here.
                refreshLayout.finishLoadmore(false);
            }
        });
    }

    private class MyAdapter extends BaseQuickAdapter<DeputeBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.adapter_depute_for_invest);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeputeBean item) {
            // Type "1" is labelled 买 and anything else 卖. The colour test uses endsWith("1"), so
            // "1" gets the rise colour and "2" the reduce colour.
            helper.setText(R.id.deputeForInvest_item_type, item.getType().equals("1") ? "买" : "卖")
                    .setTextColor(R.id.deputeForInvest_item_type, UIUtil.getColor(item.getType()
                            .endsWith("1") ? R.color.app_rise : R.color.app_reduce))
                    .setText(R.id.deputeForInvest_item_deputePrice, item.getPrice())
                    .setText(R.id.deputeForInvest_item_deputeTime, FormatUtils.getTwoLineTime(item.getTime()))
                    .setText(R.id.deputeForInvest_item_dealCount, item.getNum())
                    .setText(R.id.deputeForInvest_item_deputeCount, item.getDeal());
        }
    }

    /**
     * Posts the order id with the user's id and hash. On success it shows the server's "info" text
     * and fetches page 1 again. If "info" is missing, the JSONException is only printed and no
     * reload happens.
     */
    private void cancelDepute(String id) {
        RequestParams params = new RequestParams(Constant.CANCEL_DEPUTE);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("id", id);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    String info = object.getString("info");
                    ToastUtil.show(info);
                    page = 1;
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // On failure only the message is shown, and the list stays as it was.
                ToastUtil.show(result);
            }
        });
    }
}
