/*
 * Shows the user's holdings in a RecyclerView that grows page by page as the user pulls up, with a
 * LoadSir loading/error layer covering the refresh layout. getData posts the page number as "p"
 * with the fixed page size, appends each returned page to the shared mData list and notifies the
 * adapter, which reads mData directly for its count, its rows and click lookups. A page shorter
 * than Constant.PAGE_COUNT ends load-more. A failure on page 1 shows the error layer, while a
 * failure on a later page shows a toast. Tapping a row opens PersonalInfoActivity with that row's
 * market value.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.IRecyclerViewItemClick;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PositionBean;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 我的持仓
 */
public class PersonalPositionActivity extends BaseActivity {

    private static final String TAG = "LogPersonalPositionActivity";

    private SmartRefreshLayout refreshLayout;
    private MyAdapter mAdapter;
    /**
     * Holds every row loaded so far and is the only data source for MyAdapter.
     */
    private ArrayList<PositionBean> mData = new ArrayList<>();
    /**
     * Only load-more changes this field, and it only ever increases, so it always holds the last
     * page requested.
     */
    private int page = 1;
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_position);
        init();

        // Reload asks again for the current page instead of starting over.
        loadService = LoadSir.getDefault().register(refreshLayout, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getData(page);
            }
        });

        mAdapter.setOnItemClickListener(new IRecyclerViewItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getApplicationContext(), PersonalInfoActivity.class);
                // The clicked position indexes mData directly, which works because the adapter
                // draws its rows from the same list.
                intent.putExtra("market", mData.get(position).getMarket());
                startActivity(intent);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData(page);
            }
        });
        // The loading layer is shown before the first request, so the user sees it until page 1
        // answers.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getData(page);
    }

    private void init() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.personalPosition_refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.personalPosition_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The parameter hides the field of the same name and is final, so the callbacks test the page
     * this request was made for, even if load-more changes the field in the meantime.
     */
    private void getData(final int page) {
        RequestParams requestParams = new RequestParams(Constant.PERSONAL_POSITION);
        requestParams.addBodyParameter("userid", params_id);
        requestParams.addBodyParameter("hash", params_token);
        requestParams.addBodyParameter("p", page + "");
        requestParams.addBodyParameter("count", Constant.PAGE_COUNT + "");

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), requestParams, new XUtilsListener() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i(TAG, json);
                try {
                    // The loading layer is cleared only for the first page, since later pages load
                    // under a list that is already shown. This happens before parsing, so a bad
                    // page-1 reply still reveals the empty list.
                    if (page == 1) loadService.showSuccess();
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    ArrayList<PositionBean> list = (ArrayList<PositionBean>) JSON.parseArray(data, PositionBean.class);
                    // Rows are appended, never replaced, so each load-more adds to what is on
                    // screen.
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // A full page keeps load-more open. A page with fewer rows than the page size
                    // marks the end, and further pulls stop.
                    if (list.size() < Constant.PAGE_COUNT) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadmore();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                // On the first page there is no list to keep, so the error layer with its reload
                // action takes over. On later pages the rows already shown stay, and only the pull
                // is marked as failed.
                if (page == 1) {
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                } else {
                    ToastUtil.show(ex);
                    refreshLayout.finishLoadmore(false);
                }
            }
        });
    }


    /**
     * Reads the outer mData on every bind and count, so any change to that list needs a notify
     * call before the view matches it.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private IRecyclerViewItemClick listener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_personal_position, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Loads the icon as a circle and shows default_circle while it loads or if it fails.
            ImageLoader.getInstance().loadCircleImage(PersonalPositionActivity.this, mData.get(position).getIco(), R.drawable.default_circle, holder.headImg);
            holder.name.setText(mData.get(position).getTitle());
            // The second text line shows the market value, the same value a click passes on.
            holder.debutId.setText(mData.get(position).getMarket());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * The listener may stay null, and the ViewHolder checks for that before each click.
         */
        public void setOnItemClickListener(IRecyclerViewItemClick listener) {
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView headImg;
            TextView name, debutId;

            public ViewHolder(View itemView) {
                super(itemView);
                headImg = (ImageView) itemView.findViewById(R.id.personalPosition_item_headImg);
                name = (TextView) itemView.findViewById(R.id.personalPosition_item_name);
                debutId = (TextView) itemView.findViewById(R.id.personalPosition_item_debutId);

                // Each row reports its own position to the listener at click time rather than a
                // position captured when the row was bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, getPosition());
                        }
                    }
                });
            }
        }
    }
}
