/*
 * Shows a paged list of JjyShouYiModel earnings for the coin stored under star_code, using
 * SmartRefreshLayout for pull-to-refresh and LoadMoreRecyclerView for paging. A LoadSir service
 * wraps the refresh layout and shows a loading page on start and on reload. getData posts the
 * shared page counter and passes each outcome to recyclerView.replaceData together with that page.
 * A failure on a later page steps the counter back.
 */
package com.quaviren.debut.module.invite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model2.JjyShouYiModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.LoadMoreRecyclerView;
import com.quaviren.debut.widget.datepicker.DateFormatUtils;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class JJYShouYiActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private LoadMoreRecyclerView<JjyShouYiModel, BaseViewHolder> recyclerView;
    private MyAdapter mAdapter;
    /**
     * Page for the next request; every path that starts over sets it to 1 first.
     */
    private int page = 1;
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jjyshou_yi);
        refreshLayout = findViewById(R.id.jjyRecord_refreshLayout);
        recyclerView = findViewById(R.id.jjyRecord_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter();
        // The adapter is handed to LoadMoreRecyclerView, and every result reaches the list through
        // its replaceData.
        recyclerView.setBaseQuickAdapter(mAdapter);
        recyclerView.setCanLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                    page++;
                    getData();

            }
        }, recyclerView);
        // Registered on the refresh layout; onReload restarts from page 1 and shows the loading
        // callback before fetching again.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getData();
            }
        });
        // Links the list to the same LoadService that wraps the refresh layout.
        recyclerView.bindLoadSir(loadService);
        // The initial load starts here, once, with the loading callback shown while it runs.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(Constant.jjy_shouyi_list);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        // coinname falls back to an empty string when no star_code has been stored.
        params.addBodyParameter("coinname", SPUtils.getInstance().getString("star_code", ""));
        params.addBodyParameter("page", page + "");
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                refreshLayout.finishRefresh();
                try {
                    String data = new JSONObject(result).getString("data");
                    // The rows are nested two levels deep: data holds a JSON object whose datalist
                    // field is parsed by fastjson as an array.
                    String datalist = new JSONObject(data).getString("datalist");
                    ArrayList<JjyShouYiModel> list = (ArrayList<JjyShouYiModel>) JSON.parseArray(datalist, JjyShouYiModel.class);
                    // replaceData receives the success flag, the rows and the page they were
                    // requested for.
                    recyclerView.replaceData(true, list, page);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is reported through replaceData like a network failure,
                    // with no rows.
                    recyclerView.replaceData(false, null, page);
                    //加载更多失败时退回页码，重试时仍请求这一页
                    if (page > 1) page--;
                }
            }

            @Override
            public void onFailure(String msg) {
                // Unlike a parse error, a network failure also shows its message as a toast.
                ToastUtil.show(msg);
                refreshLayout.finishRefresh();
                recyclerView.replaceData(false, null, page);
                //加载更多失败时退回页码，重试时仍请求这一页
                if (page > 1) page--;
            }
        });
    }

    private class MyAdapter extends BaseQuickAdapter<JjyShouYiModel, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.adapter_jjy_shouyi);
        }

        @Override
        protected void convert(BaseViewHolder helper, JjyShouYiModel item) {
            // addtime is converted by DateFormatUtils.long2Str before display; the other fields
            // are shown as received.
            helper.setText(R.id.jjy_name, item.getTruename())
                    .setText(R.id.jjy_num, item.getNum())
                    .setText(R.id.jjy_price, item.getPrice())
                    .setText(R.id.jjy_total, item.getMum())
                    .setText(R.id.jjy_time, DateFormatUtils.long2Str(item.getAddtime(), true));
        }
    }
}
