/*
 * Lists the deal records for the market id passed in the "market" extra, paged with
 * SmartRefreshLayout refresh and load-more and covered by a LoadSir overlay. The page counter and
 * the isPullRefresh flag are shared by the listeners and by getList's callbacks. A first page
 * clears mData, and the flag decides whether that success closes the overlay or the refresh
 * header. Each page is appended to mData, which the plain RecyclerView adapter reads directly. A
 * page shorter than Constant.PAGE_COUNT ends load-more. A failure shows the error overlay on the
 * initial load and a toast otherwise.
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
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.DealRecordBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.RecycleViewDivider;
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

public class DealRecordDetailActivity extends BaseActivity {

    private static final String TAG = "LogDealRecordDetailActivity";

    private SmartRefreshLayout refreshLayout;
    private LoadService loadService;

    private MyAdapter mAdapter;
    private ArrayList<DealRecordBean> mData = new ArrayList<>();
    /**
     * The 1-based current page. getList gets a copy as its parameter, so its callbacks see the
     * page they requested even if this field changes meanwhile.
     */
    private int page = 1;
    private String debutId;
    /**
     * The refresh listener sets this, and the first successful page clears it. It tells a
     * pull-to-refresh apart from the initial load or a reload, which go through the overlay
     * instead.
     */
    private boolean isPullRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record_detail);
        init();
        // The loading state is shown before any listener is set, so the first request at the end
        // of onCreate starts behind the overlay.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isPullRefresh = true;
                page = 1;
                getList(page);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                getList(page);
            }
        });
        // The first fetch runs with isPullRefresh false, so its success calls showSuccess to
        // remove the loading overlay.
        getList(page);
    }

    private void init() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dealDetail_recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.dealDetail_refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                2, UIUtil.getColor(R.color.app_view2)));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the extras lack "market", the id defaults to "0". With no extras at all, debutId
            // stays null.
            debutId = extras.getString("market","0");
        }

        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload fetches the current page again without first showing the loading state.
                getList(page);
            }
        });
    }

    private void getList(final int page){
        RequestParams params = new RequestParams(Constant.DEAL_RECORD_DETAIL);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        params.addBodyParameter("market",debutId);
        params.addBodyParameter("p",page+"");
        // The count sent here is the same PAGE_COUNT that onSuccess compares against to detect the
        // last page.
        params.addBodyParameter("count",Constant.PAGE_COUNT+"");

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(),params,new XUtilsListener(){
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                try {
                    // Only a first-page response clears the old rows and closes the overlay or the
                    // refresh header. Later pages are appended.
                    if (page == 1) {
                        if (!isPullRefresh) {
                            loadService.showSuccess();
                        }else {
                            refreshLayout.finishRefresh();
                            isPullRefresh = false;
                        }
                        mData.clear();
                    }
                    JSONObject object = new JSONObject(result);
                    ArrayList<DealRecordBean> arrayList = (ArrayList<DealRecordBean>) JSON.parseArray(object.getString("data"), DealRecordBean.class);
                    mData.addAll(arrayList);
                    mAdapter.notifyDataSetChanged();
                    // A short page counts as the last one. With a hypothetical PAGE_COUNT of 10, a
                    // reply of 7 rows stops load-more, while 10 rows keeps it open.
                    if (arrayList.size()<Constant.PAGE_COUNT){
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
                // The error overlay is used only when a non-pull first-page load fails. Its reload
                // then calls getList again.
                if (!isPullRefresh && page == 1) {
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                }else {
                    // 加载更多失败：保留列表，退回页码
                    if (page > 1) DealRecordDetailActivity.this.page = page - 1;
                    ToastUtil.show(result);
                    // Both the refresh and the load-more indicators are closed, since this branch
                    // serves a failed pull-to-refresh as well as a failed load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * A plain RecyclerView adapter over the activity's mData. Because getItemCount reads mData,
     * each notifyDataSetChanged after addAll keeps it in step.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView type,dealCount,dealPrice,dealTime;
            public ViewHolder(View itemView) {
                super(itemView);
                type = (TextView) itemView.findViewById(R.id.dealRecordDetail_dealType);
                dealCount = (TextView) itemView.findViewById(R.id.dealRecordDetail_dealCount);
                dealPrice = (TextView) itemView.findViewById(R.id.dealRecordDetail_dealPrice);
                dealTime = (TextView) itemView.findViewById(R.id.dealRecordDetail_dealTime);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent with attach set to false, so its layout
            // params apply and RecyclerView still adds it itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_deal_record_detail,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DealRecordBean dataBean = mData.get(position);
            String typeStr = dataBean.getType();
            // Type "1" shows 签入 in the rise colour and "2" shows 签出 in the reduce colour. Any
            // other value falls back to the "1" display.
            if (typeStr.equals("1")){
                holder.type.setText("签入");
                holder.type.setTextColor(UIUtil.getColor(R.color.app_rise));
            }else if (typeStr.equals("2")){
                holder.type.setText("签出");
                holder.type.setTextColor(UIUtil.getColor(R.color.app_reduce));
            }else {
                holder.type.setText("签入");
                holder.type.setTextColor(UIUtil.getColor(R.color.app_rise));
            }
            holder.dealCount.setText(dataBean.getNum());
            holder.dealPrice.setText(dataBean.getPrice());
            holder.dealTime.setText(FormatUtils.getTwoLineTime(dataBean.getTime()));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
