/*
 * Lists DeputeBean entries for one market id and lets the user cancel one. A sticky UIEvent sets
 * debutId and starts a load; pull-to-refresh resets page to 1 and load-more advances it, and all
 * three go through getData, which posts to GET_DEPUTE_FOR_STAR and rebuilds mData for MyAdapter.
 * Tapping a row asks for confirmation and calls cancelDepute, whose reply triggers a reload of
 * page 1. The EventBus subscription lasts from onCreate to onDestroy, so an event can arrive
 * before the view and its adapter exist.
 */
package com.quaviren.debut.fragment.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.i.IRecyclerViewItemClick;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.DeputeBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.AlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 展示委托数据
 */
public class DeputeFragment extends BaseFragment {
    /**
     * Log tag for server replies printed through LogUtils.
     */
    private static final String TAG = "LogDeputeFragment";
    /**
     * Rows shown by MyAdapter; a page-1 reply replaces its contents and later pages append to it.
     */
    private ArrayList<DeputeBean> mData = new ArrayList<>();
    private MyAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page sent as "p"; reset to 1 on refresh, on the event and after a cancel, and raised
     * by load-more.
     */
    private int page = 1;
    /**
     * Sent to the server as "market"; getData empties the list after parsing when it is "0".
     */
    private String debutId = "0";//为"0"时不展示数据，否则传入指定value

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so a sticky UIEvent posted earlier is
        // delivered on registration, possibly before the view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutInflater lf = LayoutInflater.from(getContext());
        View view = lf.inflate(R.layout.fragment_business_depute, container, false);
        // init creates refreshLayout and mAdapter, both of which the listener setup below uses.
        init(view);
        //****************************************************************

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, so getData replaces the list
                // instead of appending.
                page = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request; if the load fails, onFailure steps it back.
                page++;
                getData();
            }
        });

        mAdapter.setOnItemClickListener(new IRecyclerViewItemClick() {
            @Override
            public void onItemClick(View v, final int position) {
                // Logged-out users are sent to LoginActivity and get no dialog.
                if (!BaseActivity.isLogin) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                new AlertDialog(getContext()).builder()
                        .setMsg("是否撤销委托单？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the one captured at tap time; the id is read from
                                // mData only when the user confirms.
                                cancelDepute(mData.get(position).getId());
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        //****************************************************************
        return view;
    }

    private void init(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.businessDepute_refreshLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.businessDepute_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 接收事件传递的value
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onEvent(UIEvent event) {
        // Only "input_star_depute_refresh" is handled; any other UIEvent message is ignored.
        switch (event.getMsg()) {
            case "input_star_depute_refresh":
                // The event's value becomes the market id for this request and every later refresh
                // and load-more.
                debutId = event.getValue();
                page = 1;
                getData();
                break;
            default:
                break;
        }
    }

    private void getData() {
        if (!BaseActivity.isLogin) {
            // Logged out: the list is emptied and no request is sent.
            mData.clear();
            if (mAdapter == null) return;// 视图建立前先收到粘性事件
            // refreshLayout is found in the same init call that creates mAdapter, so it is set
            // whenever mAdapter is.
            mAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        // Authenticated POST: user id and token from BaseActivity, the market id, and the page as
        // a string.
        String url = Constant.GET_DEPUTE_FOR_STAR;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("market", debutId);
        params.addBodyParameter("p", page + "");
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // Cleared only once the reply arrives, so the old rows stay on screen while
                    // page 1 loads.
                    if (page == 1) {
                        mData.clear();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" must hold a JSON array of DeputeBean; a missing key throws
                    // JSONException, and the catch only prints it, so the notify and finish calls
                    // below are skipped.
                    ArrayList<DeputeBean> orders = (ArrayList<DeputeBean>) JSON.parseArray(jsonObject.getString("data"), DeputeBean.class);//JSONArray转换ArrayList
                    mData.addAll(orders);
                    // With debutId "0" the parsed rows are discarded after the fact, so the view
                    // shows an empty list while the paging state below still follows the reply's
                    // size.
                    if (debutId.equals("0")) {
                        mData.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // A reply with fewer rows than Constant.PAGE_COUNT is taken as the last page
                    // and turns load-more off; a full page leaves it on.
                    if (orders.size() < Constant.PAGE_COUNT) {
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
                // For example, a failed load of page 3 sets page back to 2, so the next load-more
                // asks for page 3 again; a failed page-1 request leaves page at 1.
                if (page > 1) page--;// 加载更多失败，下次仍取这一页
                ToastUtil.show(ex);
                refreshLayout.finishRefresh();
                // false tells SmartRefreshLayout that the load-more failed.
                refreshLayout.finishLoadmore(false);
            }
        });
    }

    /**
     * Posts the row's id to CANCEL_DEPUTE with the same user id and token as getData.
     */
    private void cancelDepute(String id) {
        String url = Constant.CANCEL_DEPUTE;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("id", id);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's "info" text is shown whatever the outcome, and the list is then
                    // reloaded from page 1 to match the server.
                    ToastUtil.show(jsonObject.getString("info"));
                    page = 1;
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                ToastUtil.show(ex);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Set once from onCreateView; rows ignore taps while it is null.
         */
        private IRecyclerViewItemClick listener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater lf = LayoutInflater.from(getContext());
            View view = lf.inflate(R.layout.adapter_depute, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DeputeBean data = mData.get(position);
            // Type "1" is shown as buy (买) in the rise colour; every other value is shown as sell
            // (卖) in the reduce colour.
            if (data.getType().equals("1")) {
                holder.type.setText("买");
                holder.type.setTextColor(UIUtil.getColor(R.color.app_rise));
            } else {
                holder.type.setText("卖");
                holder.type.setTextColor(UIUtil.getColor(R.color.app_reduce));
            }
            holder.deputePrice.setText(data.getPrice());
            holder.deputeTime.setText(FormatUtils.getTwoLineTime(data.getTime()));
            holder.dealCount.setText(data.getNum());
            holder.deputeCount.setText(data.getDeal());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setOnItemClickListener(IRecyclerViewItemClick listener) {
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView type;
            TextView deputePrice;
            TextView deputeTime;
            TextView deputeCount;//委托数量
            TextView dealCount;//成交数量

            public ViewHolder(View itemView) {
                super(itemView);
                type = (TextView) itemView.findViewById(R.id.deputeFragment_type);
                deputePrice = (TextView) itemView.findViewById(R.id.deputeFragment_deputePrice);
                deputeTime = (TextView) itemView.findViewById(R.id.deputeFragment_deputeTime);
                deputeCount = (TextView) itemView.findViewById(R.id.deputeFragment_deputeCount);
                dealCount = (TextView) itemView.findViewById(R.id.deputeFragment_dealCount);
                // Attached once when the holder is created; the position is read on each tap, so a
                // recycled holder reports the row it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after the holder was
                        // created still applies.
                        if (listener != null) {
                            listener.onItemClick(v, getPosition());
                        }
                    }
                });
            }
        }
    }
}
