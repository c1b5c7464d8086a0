/*
 * Shows the user's apply records as a paged list in a LoadMoreRecyclerView inside a
 * pull-to-refresh layout, with a LoadSir status overlay on top. onCreate calls init to build the
 * views, shows the loading state and fetches page 1. Pull-to-refresh resets page to 1, load-more
 * increments it, and the overlay's reload fetches the current page again. Each fetch in getList
 * posts the user id, hash and page, then hands the parsed rows, a success flag and the page to the
 * recycler view's replaceData. Tapping a row copies its fields into a StarModel.DatalistBean and
 * opens ApplyBuyPersonalInfoActivity.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.ApplyRecordBean;
import com.quaviren.debut.model.DealRecordBean;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.LoadMoreRecyclerView;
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

public class DealRecordActivity extends BaseActivity {

    private static final String TAG = "LogDealRecordActivity";
    private SmartRefreshLayout refreshLayout;
    /**
     * Typed to ApplyRecordBean to match MyAdapter; the unchecked cast in init depends on the
     * layout's view being a LoadMoreRecyclerView.
     */
    private LoadMoreRecyclerView<ApplyRecordBean, BaseViewHolder> recyclerView;
    private LoadService loadService;

    private MyAdapter mAdapter;
    private ArrayList<DealRecordBean> mData = new ArrayList<>();
    /**
     * The page number is 1-based and is sent as "p". Refresh, load-more, reload and both callbacks
     * share it, so replaceData receives the value the field holds when the response arrives.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        init();
        // The loading state is shown before the first request so the overlay covers the empty list
        // until getList answers.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page, whatever page load-more had
                // reached.
                page = 1;
                getList();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the data, so the null check skips
                // the tap rather than building an empty bean.
                ApplyRecordBean dataBean = mAdapter.getItem(position);
                if (dataBean!=null){
                    StarModel.DatalistBean infoBean = new StarModel.DatalistBean();
                    infoBean.setIco(dataBean.getIco());
                    infoBean.setCoinname(dataBean.getCoinname());
                    infoBean.setNum(dataBean.getLimit());
                    infoBean.setDeal(dataBean.getDeal());
                    infoBean.setId(dataBean.getId());
                    infoBean.setTitle(dataBean.getTitle());
                    infoBean.setPrice(dataBean.getPrice());
                    infoBean.setMin(dataBean.getMin());
                    infoBean.setUserid(dataBean.getId());
                    ApplyBuyPersonalInfoActivity.startActivity(DealRecordActivity.this,infoBean);
                }

            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request; onFailure steps it back, so a failed
                // load-more does not skip a page.
                page++;
                getList();
            }
        },recyclerView);
    }

    private void init() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.record_refreshLayout);
        recyclerView = (LoadMoreRecyclerView<ApplyRecordBean, BaseViewHolder>) findViewById(R.id.record_recyclerView);

        mAdapter = new MyAdapter();
        recyclerView.setBaseQuickAdapter(mAdapter);
        // Load-more has to be enabled on the widget, or the adapter's load-more listener set in
        // onCreate never fires.
        recyclerView.setCanLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(mAdapter);

        // Registering on refreshLayout lets the status pages replace the whole refresh area.
        // Reload shows the loading state again and fetches whatever page currently holds, which is
        // the stepped-back page after a failed load-more.
        loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getList();
            }
        });
        // Gives the same LoadService to the recycler view, so that replaceData works with the
        // overlay registered above.
        recyclerView.bindLoadSir(loadService);
    }

    private void getList(){
        RequestParams params = new RequestParams(Constant.APPLY_RECORD);
        // params_id and params_token are inherited from BaseActivity and identify the signed-in
        // user to the server.
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        params.addBodyParameter("p",page+"");

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(),params,new XUtilsListener(){
            @Override
            public void onSuccess(String result) {
                // finishRefresh runs on both the success path and the failure path, so the pull
                // header stops spinning in every case.
                refreshLayout.finishRefresh();
                LogUtils.i(TAG,result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "data" key throws JSONException. That exception is only printed,
                    // so the list and the overlay stay as they were.
                    ArrayList<ApplyRecordBean> arrayList = (ArrayList<ApplyRecordBean>) JSON.parseArray(object.getString("data"),ApplyRecordBean.class);
                    recyclerView.replaceData(true,arrayList,page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                refreshLayout.finishRefresh();
                // On failure the widget gets false, no rows, the current page and the server's
                // message to show.
                recyclerView.replaceData(false,null,page,result);
                // 加载更多失败：退回页码，点击重试时仍取该页
                if (page > 1) page--;
            }
        });
    }

    /**
     * Binds one ApplyRecordBean per row. Any exception while binding is printed and leaves that
     * row's texts unset.
     */
    private class MyAdapter extends BaseQuickAdapter<ApplyRecordBean,BaseViewHolder>{

        public MyAdapter() {
            super(R.layout.adapter_apply_buy2);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplyRecordBean item) {
            try {
                // The status picks the label and colour. "-1" is failure in red. "1" is success in
                // black, with the label 邀约成功 when num is at most 0 (num "0" gives 邀约成功, num "5"
                // gives 成功). Any other value is shown as 签售中 in orange.
                String status = item.getStatus();
                String statusStr;
                if (status.equals("-1")){
                    statusStr = "失败";
                    helper.setTextColor(R.id.applyBuy2_item_applyStatus, UIUtil.getColor(R.color.app_red));
                }else if (status.equals("1")){
                    // num must parse as an integer. A value such as "" throws
                    // NumberFormatException, and the outer catch handles it before any text is
                    // set.
                    if (Integer.valueOf(item.getNum()) <= 0) {
                        statusStr = "邀约成功";
                    }else {
                        statusStr = "成功";
                    }
                    helper.setTextColor(R.id.applyBuy2_item_applyStatus, UIUtil.getColor(R.color.app_black));
                }else {
                    statusStr = "签售中";
                    helper.setTextColor(R.id.applyBuy2_item_applyStatus, UIUtil.getColor(R.color.app_orange));
                }
                // The title and market share one cell on two lines. The price goes through
                // FormatUtils.getDigitsTowNum, and the add time is split over two lines by
                // getTwoLineTime.
                helper.setText(R.id.applyBuy2_item_name,item.getTitle()+"\n"+item.getMarket())
                        .setText(R.id.applyBuy2_item_applyNum,item.getNum())
                        .setText(R.id.applyBuy2_item_applyPrice,""+ FormatUtils.getDigitsTowNum(item.getPrice()))
                        .setText(R.id.applyBuy2_item_applyStatus,statusStr)
                        .setText(R.id.applyBuy2_item_applyTime,FormatUtils.getTwoLineTime(item.getAddtime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds a DealRecordBean row with its title, market and icon; default_square is the
     * placeholder image while the icon loads.
     */
    private class RecordAdapter extends BaseQuickAdapter<DealRecordBean, BaseViewHolder>{

        public RecordAdapter() {
            super(R.layout.adapter_deal_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, DealRecordBean item) {
            helper.setText(R.id.dealRecord_name,item.getTitle())
                    .setText(R.id.dealRecord_debutId,item.getMarket());
            ImageLoader.getInstance().loadImage(DealRecordActivity.this,item.getIco(),R.drawable.default_square,(ImageView)helper.getView(R.id.dealRecord_headImg));
        }
    }
}
