/*
 * Shows a paged list of the user's apply records fetched from the server. getData posts the user
 * id, hash and page number. On success, page 1 replaces the list, later pages append to it, and a
 * short page ends load-more. Three entry points share the page field: the first load and reload
 * start at page 1 behind the LoadSir loading view, pull-to-refresh starts at page 1 with
 * isPullRefresh set, and load-more increments page. On failure the first load shows an error view,
 * while failed refreshes or load-mores keep the list.
 */
package com.quaviren.debut.activity.personal;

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
import com.quaviren.debut.model.ApplyRecordBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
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

public class ApplyRecordActivity extends BaseActivity {
    private static final String TAG = "LogApplyRecordActivity";
    private SmartRefreshLayout refreshLayout;
    private LoadService loadService;

    private ApplyAdapter mAdapter;
    private ArrayList<ApplyRecordBean> mData = new ArrayList<>();
    private int page = 1;
    /**
     * Pull-to-refresh sets this so that the page-1 response stops the refresh indicator instead of
     * replacing the LoadSir loading view. The flag is cleared once that response arrives.
     */
    private boolean isPullRefresh ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);
        init();
        // LoadSir wraps refreshLayout, so its loading, empty and error views cover the list. A
        // reload from one of them shows loading again and restarts at page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                page = 1;
                getData();
            }
        });
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isPullRefresh = true;
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is advanced before the request; onFailure steps it back so that a retry
                // asks for the same page.
                page++;
                getData();
            }
        });
        // The loading view shown above stays in place until this first response arrives.
        getData();
    }

    private void init(){
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.applyRecord_refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.applyRecord_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The header is inflated without a parent and added to the adapter, so it scrolls with the
        // records.
        View head = LayoutInflater.from(this).inflate(R.layout.layout_apply_record_header,null);
        mAdapter = new ApplyAdapter();
        mAdapter.replaceData(mData);
        mAdapter.addHeaderView(head);
        recyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        RequestParams params = new RequestParams(Constant.APPLY_RECORD);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("p", "" + page);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // A page-1 response ends either the first load or a refresh. It clears mData
                    // so the new records replace the old ones instead of being appended.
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
                    // The record array is read from the response's "data" field. On a
                    // JSONException the error is only printed, and the indicators and the list
                    // stay as they were.
                    ArrayList<ApplyRecordBean> list = (ArrayList<ApplyRecordBean>) JSON.parseArray(object.getString("data"), ApplyRecordBean.class);
                    mData.addAll(list);
                    mAdapter.replaceData(mData);
                    // a page holds 12 records; fewer means the last page was reached
                    if (list.size() < Constant.PAGE_COUNT) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    // If no records remain after the update, the empty view covers the list.
                    if (mData.size() == 0) {
                        loadService.showCallback(LoadCallBack.EmptyCallBack.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only a page-1 failure outside pull-to-refresh, meaning the first load or a
                // reload, shows the error view with its reload action.
                if (!isPullRefresh && page == 1) {
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                } else {
                    // 加载更多失败：保留列表，退回页码
                    if (page > 1) page--;
                    // For example, if a load-more for page 3 fails, page goes back to 2 and the
                    // next load-more asks for 3 again. Both indicators are finished because either
                    // one may be running.
                    ToastUtil.show(errorMsg);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    private class ApplyAdapter extends BaseQuickAdapter<ApplyRecordBean, BaseViewHolder> {

        public ApplyAdapter() {
            super(R.layout.adapter_apply_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplyRecordBean item) {
            // Status "-1" shows 失败 in red and "1" shows 成功 in black; any other value keeps the
            // default label 签售中 in orange.
            String s = item.getStatus();
            String status = "签售中";
            if (s.equals("-1")) {
                status = "失败";
                helper.setTextColor(R.id.applyRecord_item_status, UIUtil.getColor(R.color.app_red));
            } else if (s.equals("1")) {
                status = "成功";
                helper.setTextColor(R.id.applyRecord_item_status, UIUtil.getColor(R.color.app_black));
            } else {
                helper.setTextColor(R.id.applyRecord_item_status, UIUtil.getColor(R.color.app_orange));
            }
            // Title and market share one cell on two lines, while price and time are formatted
            // through FormatUtils.
            helper.setText(R.id.applyRecord_item_name, item.getTitle() + "\n" + item.getMarket())
                    .setText(R.id.applyRecord_item_price, "" + FormatUtils.getDigitsTowNum(item.getPrice()))
                    .setText(R.id.applyRecord_item_num, item.getNum())
                    .setText(R.id.applyRecord_item_time, FormatUtils.getTwoLineTime(item.getAddtime()))
                    .setText(R.id.applyRecord_item_status, status);
        }
    }
}
