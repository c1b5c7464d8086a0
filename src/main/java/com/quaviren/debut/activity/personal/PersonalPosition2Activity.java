/*
 * Shows a paged list of the user's subscriptions with pull-to-refresh, load-more and a LoadSir
 * loading/error layer wrapped around the refresh layout. onCreate injects the layout and views
 * with xUtils, builds the adapter, registers LoadSir and the refresh and load-more listeners, then
 * asks for the first page. Reload, refresh and load-more each set the shared page field before
 * calling getListData, which posts that page with the user id and hash. Every reply is handed to
 * recyclerView.replaceData with a success flag and the page, and the LoadService is also bound to
 * that widget. Tapping a row copies its fields into a StarModel.DatalistBean and opens
 * ApplyBuyPersonalInfoActivity.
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
import com.quaviren.debut.model2.PositionModel;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.LoadMoreRecyclerView;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的申购列表
 */
@ContentView(R.layout.activity_personal_position2)
public class PersonalPosition2Activity extends BaseActivity {

    private static final String TAG = "LogPersonalPosition2Activity";
    @ViewInject(R.id.personalPosition2_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.personalPosition2_recyclerView)
    LoadMoreRecyclerView<PositionModel, BaseViewHolder> recyclerView;

    private PositionAdapter2 mAdapter;

    private ArrayList<PositionModel> mData = new ArrayList<>();

    /**
     * Page number of the next or latest request; starts at 1 and is reset to 1 by reload and
     * refresh.
     */
    private int page = 1;
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the content view and fills the @ViewInject fields, so it must run before
        // init, which uses recyclerView, or those fields would still be null.
        x.view().inject(this);
        init();

        // The reload action, used from the error layer, starts again from page 1.
        loadService = LoadSir.getDefault().register(refreshLayout, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View view) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                page = 1;
                getListData();
            }
        });
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        recyclerView.bindLoadSir(loadService);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getListData();
            }
        });
        // mAdapter only exists after init, so this listener has to be set after it. Each load-more
        // raises page first, so after page 1 has loaded the next request asks for page 2.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getListData();
            }
        }, recyclerView);
        // The first request goes out with page still at its initial value of 1.
        getListData();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check covers a position with no item in the adapter.
                PositionModel model = mAdapter.getItem(position);
                if (model != null) {
                    // Field mapping is not one-to-one: getLimit goes into setNum, and getId fills
                    // both setId and setUserid.
                    StarModel.DatalistBean starModel = new StarModel.DatalistBean();
                    starModel.setIco(model.getIco());
                    starModel.setCoinname(model.getCoinname());
                    starModel.setNum(model.getLimit());
                    starModel.setDeal(model.getDeal());
                    starModel.setId(model.getId());
                    starModel.setTitle(model.getTitle());
                    starModel.setPrice(model.getPrice());
                    starModel.setMin(model.getMin());
                    starModel.setUserid(model.getId());
                    ApplyBuyPersonalInfoActivity.startActivity(PersonalPosition2Activity.this, starModel);
                }
            }
        });
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new PositionAdapter2();
        recyclerView.setBaseQuickAdapter(mAdapter);
        // Load-more is switched on here; the listener that actually fetches the next page is
        // attached in onCreate.
        recyclerView.setCanLoadMore(true);
    }

    private void getListData() {
        RequestParams params = new RequestParams(Constant.my_position_list);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        // The page number is sent as a string under the key "page".
        params.addBodyParameter("page", "" + page);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i(TAG, json);
                // The refresh spinner is stopped on both success and failure, so a pull never
                // stays spinning.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    JSONObject data_obj = new JSONObject(data);

                    // The list sits under data.datalist. mData is replaced by each page's rows
                    // rather than collecting them, and what the screen shows is decided by
                    // replaceData.
                    mData = (ArrayList<PositionModel>) JSON.parseArray(data_obj.getString("datalist"), PositionModel.class);

                    recyclerView.replaceData(true, mData, page);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported to the list widget as a failure with no rows,
                    // the same as a network failure.
                    recyclerView.replaceData(false, null, page);
                }
            }

            @Override
            public void onFailure(String ex) {
                refreshLayout.finishRefresh();
                recyclerView.replaceData(false, null, page);
            }
        });
    }


    /**
     * Row adapter for the adapter_personal_position layout, which PersonalPositionActivity
     * inflates as well.
     */
    private class PositionAdapter2 extends BaseQuickAdapter<PositionModel, BaseViewHolder> {

        public PositionAdapter2() {
            super(R.layout.adapter_personal_position);
        }

        @Override
        protected void convert(BaseViewHolder helper, PositionModel model) {
            // The coin name is shown in parentheses, the amount bought gets a "份" suffix and the
            // total a "元" suffix, so a num of 3 shows as "3份".
            helper.setText(R.id.personalPosition_item_name, model.getTitle())
                    .setText(R.id.personalPosition_item_debutId, "(" + model.getCoinname() + ")")
                    .setText(R.id.personalPosition_item_alreadyBuy, model.getNum() + "份")
                    .setText(R.id.personalPosition_item_total, model.getMum() + "元");
            ImageLoader.load(model.getIco()).into((ImageView) helper.getView(R.id.personalPosition_item_headImg));
        }
    }
}
