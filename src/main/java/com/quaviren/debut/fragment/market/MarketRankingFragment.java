/*
 * Shows one ranking board: a horizontal header list of ranked entries, whose figure depends on the
 * board type passed in through newInstance, and a vertical list below it that the user can sort
 * with either of two toggles. A full load starts at getRankingData. It posts the board type and
 * fills the header list, then chains getAdvanceData, which fills the lower list and ends the
 * pull-to-refresh animation. That load runs on view creation, resume, unhide, pull-to-refresh and
 * an EventBus refresh message. The header adapter reads mRankData and type straight from the
 * fragment, while the lower adapter is handed its list through replaceData.
 */
package com.quaviren.debut.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.AdvanceBean;
import com.quaviren.debut.model.InvestSearchBean;
import com.quaviren.debut.model.RankingBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.module.invite.ApplyBuyActivity;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.RecycleViewDivider;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

/**
 * 排行榜页面
 */

public class MarketRankingFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LogMarketRankingFragment";
    /**
     * Board kind from the arguments: 1 selects the change board, 2 the market value board, and any
     * other value the making_money board. It picks both the request parameter and how the header
     * figure is formatted.
     */
    private int type;
    private MarketRankHeaderAdapter mRankAdapter;
    private MarketRankBottomAdapter mAdvanceAdapter;
    /**
     * Header data, replaced wholesale on each successful load. The header adapter reads this field
     * at bind time, so reassigning it and calling notifyDataSetChanged is enough.
     */
    private ArrayList<RankingBean> mRankData = new ArrayList<>();
    /**
     * Lower list data. The row click listener indexes it by adapter position, so it must stay the
     * list last passed to replaceData.
     */
    private ArrayList<AdvanceBean> mAdvanceData = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ImageView pianchouImg1, pianchouImg2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, type stays 0 and the making_money board is requested.
        if (args != null) {
            type = args.getInt("type");
        }
        // Registered here and unregistered in onDestroy, so the refresh event reaches this
        // fragment for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_market_ranking_child, container, false);
        // init must run first, because it creates refreshLayout and mAdvanceAdapter, which the
        // next lines use.
        init(view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRankingData();
            }
        });
        // First load; onResume also calls getRankingData, so a newly created fragment requests
        // twice.
        getRankingData();
        mAdvanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!BaseActivity.isLogin) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), ApplyBuyPersonalInfoActivity.class);
                    // The tapped AdvanceBean goes to the next screen under the key starModel; a
                    // user who is not logged in is sent to LoginActivity instead.
                    intent.putExtra("starModel", mAdvanceData.get(position));
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    private void init(View view) {
        RecyclerView headerRecyclerView = (RecyclerView) view.findViewById(R.id.trade_headerRecyclerView);
        RecyclerView bottomRecyclerView = (RecyclerView) view.findViewById(R.id.trade_bottomRecyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.trade_refreshLayout);
        pianchouImg1 = (ImageView) view.findViewById(R.id.market_ranking_pianchouImg1);
        pianchouImg2 = (ImageView) view.findViewById(R.id.market_ranking_pianchouImg2);
        LinearLayout pianchouZengfuLayout1 = (LinearLayout) view.findViewById(R.id.market_ranking_pianchouImg1Ly);
        LinearLayout pianchouZengfuLayout2 = (LinearLayout) view.findViewById(R.id.market_ranking_pianchouImg2Ly);
        // The header list scrolls horizontally, while the lower list gets a default vertical
        // manager and a one-pixel divider.
        AutoLinearLayoutManager layoutManager = new AutoLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        headerRecyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, 0x999999);
        bottomRecyclerView.addItemDecoration(divider);
        mRankAdapter = new MarketRankHeaderAdapter();
        headerRecyclerView.setAdapter(mRankAdapter);
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdvanceAdapter = new MarketRankBottomAdapter();
        bottomRecyclerView.setAdapter(mAdvanceAdapter);
        // Hands the adapter the empty initial list, so the lower list stays empty until
        // getAdvanceData replaces it.
        mAdvanceAdapter.replaceData(mAdvanceData);
        // Both sort headers share onClick.
        pianchouZengfuLayout1.setOnClickListener(this);
        pianchouZengfuLayout2.setOnClickListener(this);
    }

    //排序状态 1:order_top 2:order_down
    private int pianchouOrderType1 = 1, pianchouOrderType2 = 1;

    /**
     * Either sort header flips both toggle states and both arrow icons together, so the two never
     * disagree. The request maps state 1 (order_top) to status 2 and state 2 (order_down) to
     * status 1. Example: starting at 1, a tap sets both to 2, shows order_down and requests status
     * 1; a second tap returns both to 1 and requests status 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_ranking_pianchouImg1Ly:
                if (pianchouOrderType1 == 1) {
                    pianchouOrderType1 = 2;
                    pianchouOrderType2 = 2;
                    pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
                    pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
                } else {
                    pianchouOrderType1 = 1;
                    pianchouOrderType2 = 1;
                    pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
                    pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
                }
                getAdvanceData(pianchouOrderType1 == 1 ? 2 : 1);
                break;
            case R.id.market_ranking_pianchouImg2Ly:
                if (pianchouOrderType2 == 1) {
                    pianchouOrderType1 = 2;
                    pianchouOrderType2 = 2;
                    pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
                    pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
                } else {
                    pianchouOrderType1 = 1;
                    pianchouOrderType2 = 1;
                    pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
                    pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
                }
                getAdvanceData(pianchouOrderType1 == 1 ? 2 : 1);
                break;
        }
    }

    /**
     * Loads the header ranking for the current type and, only on success, chains getAdvanceData
     * with the status implied by the current toggle. This keeps the lower list in the user's
     * chosen order across refreshes.
     */
    private void getRankingData() {
        RequestParams params = new RequestParams(Constant.MARKET_RANKING);
//        type: 换手榜: change 市值榜: market_value 片酬榜: making_money
        params.addBodyParameter("type", type == 1 ? "change" : type == 2 ? "market_value" : "making_money");
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Replaces the field rather than the adapter's data; the header adapter reads
                    // mRankData on every bind, so notifyDataSetChanged picks up the new list.
                    mRankData = (ArrayList<RankingBean>) JSON.parseArray(jsonObject.getString("data"), RankingBean.class);
                    mRankAdapter.notifyDataSetChanged();
                    // The refresh animation is left running here and is stopped by
                    // getAdvanceData's callbacks.
                    getAdvanceData(pianchouOrderType1 == 1 ? 2 : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the lower list is not reloaded, so the refresh animation is stopped
                // here instead.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The parameter type shadows the field: here it is the sort status, 1 or 2, sent as status,
     * not the board kind.
     */
    private void getAdvanceData(int type) {
        RequestParams params = new RequestParams(Constant.MARKET_ADVANCE2);
        params.addBodyParameter("status", "" + type);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // Stopping the refresh before parsing means a body without a data key still
                    // ends the animation.
                    refreshLayout.finishRefresh();
                    JSONObject jsonObject = new JSONObject(result);
                    mAdvanceData = (ArrayList<AdvanceBean>) JSON.parseArray(jsonObject.getString("data"), AdvanceBean.class);
                    // The adapter and the click listener now both use this same list.
                    mAdvanceAdapter.replaceData(mAdvanceData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Stores type under the key type, which onCreate reads back.
     */
    public static MarketRankingFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MarketRankingFragment fragment = new MarketRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    //底部recyclerView的适配器
    public class MarketRankBottomAdapter extends BaseQuickAdapter<AdvanceBean, BaseViewHolder> {
        public MarketRankBottomAdapter() {
            super(R.layout.adapter_market_rank_item2);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AdvanceBean item) {
            // A null icon loads the default circle directly, and a failing icon falls back to it
            // through error(); both paths use a corner angle of 8.
            if (item.getIco() != null) {
                ImageLoader.load(item.getIco()).error(R.drawable.default_circle)
                        .angle(8).centerCrop().into((ImageView) helper.getView(R.id.ranking_item2_headImg));
            } else {
                ImageLoader.load(R.drawable.default_circle)
                        .angle(8).centerCrop().into((ImageView) helper.getView(R.id.ranking_item2_headImg));
            }
            // The second price column is the price times 3600. Example: a price of "0.5" becomes
            // 1800.0 and is passed to getDigitsTowNum as "1800.0".
            helper.setText(R.id.ranking_item2_name, item.getTitle())
                    .setText(R.id.ranking_item2_ID, item.getMarket())
                    .setText(R.id.ranking_item2_bid, "" + FormatUtils.getDigitsTowNum(item.getPrice()))
                    .setText(R.id.ranking_item2_bid2, "" + FormatUtils.getDigitsTowNum("" + Double.valueOf(item.getPrice()) * 3600));
            // The buy button runs the same login check as the row click, but opens
            // ApplyBuyActivity, passing the row's bean as starModel.
            helper.getView(R.id.ranking_item2_shopping).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseActivity.isLogin) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getContext(), ApplyBuyActivity.class);
                        InvestSearchBean investSearchBean = new InvestSearchBean();
                        investSearchBean.setMarket(item.getMarket());
                        investSearchBean.setTitle(item.getTitle());
                        investSearchBean.setApplyPrice(item.getPrice());
                        investSearchBean.setId(item.getId());
                        investSearchBean.setMax(item.getMax());
                        investSearchBean.setMin(item.getMin());
                        investSearchBean.setApplyBuy(true);
                        intent.putExtra("starModel", item);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    //头部recyclerView的适配器
    public class MarketRankHeaderAdapter extends RecyclerView.Adapter<MarketRankHeaderAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_market_rank_item1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binds from the fragment's mRankData, so a load that reassigns the field is seen on
            // the next bind.
            final RankingBean bean = mRankData.get(position);
            ImageLoader.load(bean.getIco()).placeholder(R.drawable.default_circle).into(holder.headImg);
            holder.name.setText(bean.getTitle());
            // The figure follows the board type: change as a percentage, market value divided by
            // 10000 with the 万元 suffix, and otherwise making_money as received.
            if (type == 1) {
                holder.percent.setText(FormatUtils.getDigitsTowNumPercent(bean.getChange()));
            } else if (type == 2) {
                // Example: a market value of "125000" becomes 12.5 before getDigitsTowNum2 formats
                // it.
                holder.percent.setText(FormatUtils.getDigitsTowNum2("" + Double.valueOf(bean.getMarket_value()) / 10000) + "万元");
            } else {
                holder.percent.setText(bean.getMaking_money());
            }
            // Tapping the avatar opens PersonalInfoActivity with the entry's market, after the
            // same login check.
            holder.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseActivity.isLogin) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
                        intent.putExtra("market", bean.getMarket());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts mRankData, which is empty until the first successful load.
            return mRankData.size();
        }

        /**
         * Caches the avatar, name and figure views of one header row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView headImg;
            TextView name, percent;

            public ViewHolder(View itemView) {
                super(itemView);
                headImg = (ImageView) itemView.findViewById(R.id.ranking_item1_headImg);
                name = (TextView) itemView.findViewById(R.id.ranking_item1_name);
                percent = (TextView) itemView.findViewById(R.id.ranking_item1_percent);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads both lists each time the fragment is shown again after being hidden.
        if (!hidden) {
            getRankingData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, in addition to the other triggers.
        getRankingData();
    }

    /**
     * Delivered on the main thread. Only time_count_down_refresh, which RankingFragment posts when
     * it is hidden, triggers a reload; other messages are ignored.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UIEvent event) {
        String msg = event.getMsg();
        switch (msg) {
            case "time_count_down_refresh":
                getRankingData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to,
        // and deliver to, a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
