/*
 * Shows the user's order records as a paged list loaded from the server, where tapping a row
 * offers to cancel that order. getData is the only loader and is called on first open, on reload
 * from the error page, on pull-to-refresh, on load-more and after a successful cancel. The shared
 * fields page and isPullRefresh decide whether a response replaces or extends mData and which
 * loading indicator it must finish. Cancelling posts the order id and then reloads from page 1, so
 * the list reflects the server after each cancel.
 */
package com.quaviren.debut.activity.invest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.quaviren.debut.widget.LoadCallBack;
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
 * 委托记录
 */
public class PersonalDeputeActivity extends BaseActivity {

    private final static String TAG = "LogDeputeRecordActivity";

    private SmartRefreshLayout refreshLayout;

    private RecordAdapter mAdapter;

    /**
     * Holds every page loaded so far, in order; it is cleared only when a page-1 response arrives,
     * and the adapter is re-fed from it after each load.
     */
    private ArrayList<DeputeBean> mData = new ArrayList<>();

    /**
     * True only while a pull-to-refresh request is pending, so a page-1 success finishes the
     * refresh header instead of switching the LoadSir view from loading to content.
     */
    private boolean isPullRefresh;

    /**
     * 1-based page number sent as "p"; reset to 1 by reload, refresh and cancel, incremented by
     * load-more and stepped back when a load-more fails.
     */
    private int page = 1;

    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_depute);
        init();
        // Must run after init, because LoadSir wraps refreshLayout, which init looks up; the retry
        // handler restarts from page 1 behind the loading view.
        loadService = LoadSir.getDefault().register(refreshLayout, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                page = 1;
                getData();
            }
        });
        // The loading view is shown before the first request at the end of onCreate, so that
        // request's page-1 success can swap it for the content.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isPullRefresh = true;
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onFailure undoes this so a retry asks
                // for the same page again.
                page++;
                getData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the positive button acts: it cancels the order at the tapped position; the
                // negative listener is empty.
                new AlertDialog(PersonalDeputeActivity.this).builder().setMsg("是否撤销委托单？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDepute(mData.get(position).getId());
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        getData();
    }

    private void init() {
        refreshLayout = findViewById(R.id.deputeRecord_refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.deputeRecord_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Inflated without a parent, then given to the adapter as a list header above the records.
        View headerView = LayoutInflater.from(PersonalDeputeActivity.this).inflate(R.layout.layout_personal_depute_header, null);
        mAdapter = new RecordAdapter();
        // Binds the adapter to the still-empty list, so the header shows before any data arrives.
        mAdapter.replaceData(mData);
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts the inherited params_id and params_token with the order id, shows the server's "info"
     * text on success and reloads page 1.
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
                    ToastUtil.show(object.getString("info"));
                    page = 1;
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams(Constant.GET_DEPUTE_FOR_STAR);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("p", page + "");
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // A page-1 response replaces the list: for example, after a pull-to-refresh it
                    // finishes the header, clears isPullRefresh and drops the old rows before the
                    // new ones are added.
                    if (page == 1) {
                        if (!isPullRefresh) {
                            loadService.showSuccess();
                        } else {
                            refreshLayout.finishRefresh();
                            isPullRefresh = false;
                        }
                        mData.clear();
                    }
                    JSONObject object = new JSONObject(result);
                    // The "data" field is parsed with fastjson into DeputeBean objects.
                    ArrayList<DeputeBean> list = (ArrayList<DeputeBean>) JSON.parseArray(object.getString("data"), DeputeBean.class);
                    mData.addAll(list);
                    mAdapter.replaceData(mData);
                    // A page shorter than Constant.PAGE_COUNT is taken as the last one, so further
                    // load-more is disabled; a full page leaves it enabled.
                    if (list.size() < Constant.PAGE_COUNT) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    // The empty view appears only when the whole list is empty, which can happen
                    // only after page 1 returns no rows.
                    if (mData.size() == 0) {
                        loadService.showCallback(LoadCallBack.EmptyCallBack.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed first load or reload shows the error page with retry; any other failure
                // shows a toast and finishes both indicators, and a failed load-more, say of page
                // 3, sets page back to 2.
                if (!isPullRefresh && page == 1) {
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                } else {
                    // 加载更多失败时退回页码
                    if (page > 1) page--;
                    ToastUtil.show(errorMsg);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Binds each DeputeBean to one row of adapter_personal_depute.
     */
    private class RecordAdapter extends BaseQuickAdapter<DeputeBean, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.adapter_personal_depute);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeputeBean item) {
            // Type "1" is shown as buy in the rise colour; any other value is shown as sell in the
            // reduce colour.
            if (item.getType().equals("1")) {
                helper.setText(R.id.deputeRecord_type, "买")
                        .setTextColor(R.id.deputeRecord_type, UIUtil.getColor(R.color.app_rise));
            } else {
                helper.setText(R.id.deputeRecord_type, "卖")
                        .setTextColor(R.id.deputeRecord_type, UIUtil.getColor(R.color.app_reduce));
            }
            // Each cell shows two values on separate lines: title over market, price over
            // formatted time, and count over deal.
            helper.setText(R.id.deputeRecord_name, item.getTitle() + "\n" + item.getMarket())
                    .setText(R.id.deputeRecord_deputePrice, item.getPrice() + "\n" + FormatUtils.getTwoLineTime(item.getTime()))
                    .setText(R.id.deputeRecord_deputeCount, item.getNum() + "\n" + item.getDeal());
        }
    }
}
