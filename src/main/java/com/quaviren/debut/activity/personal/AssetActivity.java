/*
 * Shows an asset screen: a list of AssetBean rows under a header with keyong, dongjie and shouyi
 * totals, loaded by two chained POST requests. onCreate injects views, and init builds the adapter
 * with its header and starts the header request. A header success then starts the list request. A
 * LoadSir LoadService wraps the refresh layout to switch between loading, error and content
 * states, and a reload from the error view restarts the chain from the header request. Both
 * requests send the same userid and hash parameters.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.AssetBean;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资产
 */

@ContentView(R.layout.activity_asset)
public class AssetActivity extends BaseActivity {

    private static final String TAG = "LogAssetActivity";

    /**
     * Owns the loading, error and content states of refreshLayout; assigned in onCreate and used
     * by the request callbacks and the reload listener.
     */
    private LoadService loadService;
    /**
     * Starts empty so the adapter has a list before any response arrives; replaced by the parsed
     * list each time the list request succeeds.
     */
    private ArrayList<AssetBean> mData = new ArrayList<>();
    private AssetAdapter mAdapter;

    /**
     * These three views live in the inflated header rather than the activity layout, so init finds
     * them by id instead of relying on injection.
     */
    private TextView canUse;
    private TextView canNotUse;
    private TextView yingKui;

    @ViewInject(R.id.asset_recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.asset_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; init reads recyclerView and the LoadSir registration reads
        // refreshLayout, so this call must come first.
        x.view().inject(this);
        init();

        // Registering wraps refreshLayout in LoadSir's container. The reload listener shows
        // loading again and reruns the whole chain from getHeaderData, because the list is only
        // requested after a header success.
        loadService = LoadSir
                .getDefault()
                .register(refreshLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                        getHeaderData();
                    }
                });

        // Loading stays visible until the list request succeeds or either request fails.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);

    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new AssetAdapter();
        View muHeaderView = LayoutInflater
                .from(getApplicationContext())
                .inflate(R.layout.layout_asset_header, null);
        // The header takes the first row ahead of the AssetBean rows and scrolls with them.
        mAdapter.addHeaderView(muHeaderView);
        canUse = muHeaderView.findViewById(R.id.asset_header_canUse);
        canNotUse = muHeaderView.findViewById(R.id.asset_header_canNotUse);
        yingKui = muHeaderView.findViewById(R.id.asset_header_yingKui);

        recyclerView.setAdapter(mAdapter);
        mAdapter.replaceData(mData);

        getHeaderData();
    }

    private void getHeaderData() {
        // Posts to GET_ASSET_HEADER, with the inherited params_id and params_token sent as userid
        // and hash.
        RequestParams params = new RequestParams(Constant.GET_ASSET_HEADER);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // The data field is read as a string and parsed a second time into the object
                    // that holds keyong, dongjie and shouyi.
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    canUse.setText("" + FormatUtils.getDigitsTowNum(jsonObject.getString("keyong")));
                    canNotUse.setText("" + FormatUtils.getDigitsTowNum(jsonObject.getString("dongjie")));
                    double ying_kui = FormatUtils.getDigitsTowNum(jsonObject.getString("shouyi"));
                    // The colour follows the sign of the parsed shouyi: for example, 12.5 uses
                    // app_rise, 0 uses app_black and -3 uses app_reduce.
                    if (ying_kui > 0) {
                        yingKui.setTextColor(UIUtil.getColor(R.color.app_rise));
                    } else if (ying_kui == 0) {
                        yingKui.setTextColor(UIUtil.getColor(R.color.app_black));
                    } else {
                        yingKui.setTextColor(UIUtil.getColor(R.color.app_reduce));
                    }
                    yingKui.setText("" + ying_kui);

                    // The list is requested only after the header has been filled, so a header
                    // failure shows the error view and no list is fetched.
                    getListData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                loadService.showCallback(LoadCallBack.ErrorCallBack.class);
            }
        });
    }

    private void getListData() {
        RequestParams params = new RequestParams(Constant.GET_ASSET_LIST);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {

                    // Content is shown before parsing, so the header from the first request
                    // becomes visible even if the list body fails to parse.
                    loadService.showSuccess();

                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    // fastjson maps each array element to an AssetBean, and the result replaces
                    // both mData and the adapter's rows as a whole.
                    mData = (ArrayList<AssetBean>) JSON.parseArray(data, AssetBean.class);
                    mAdapter.replaceData(mData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                loadService.showCallback(LoadCallBack.ErrorCallBack.class);
            }
        });
    }

    /**
     * Binds one AssetBean per row with the adapter_asset layout. Every field is shown exactly as
     * the bean returns it, except cent, which goes through FormatUtils.getDigitsTowNumPercent.
     */
    private class AssetAdapter extends BaseQuickAdapter<AssetBean, BaseViewHolder> {

        public AssetAdapter() {
            super(R.layout.adapter_asset);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssetBean item) {
            // The market value is wrapped in brackets, and the hold column joins total and the
            // formatted cent with a slash.
            helper.setText(R.id.asset_item_name, item.getTitle())
                    .setText(R.id.asset_item_debutId, "(" + item.getMarket() + ")")
                    .setText(R.id.asset_item_currentPrice, item.getNew_price())
                    .setText(R.id.asset_item_holdTimeAndPercent, item.getTotal() + "/" + FormatUtils.getDigitsTowNumPercent(item.getCent()))
                    .setText(R.id.asset_item_convert, item.getConv_cny())
                    .setText(R.id.asset_item_canUseTime, item.getKeyong())
                    .setText(R.id.asset_item_canNotUseTime, item.getDongjie());
        }
    }
}
