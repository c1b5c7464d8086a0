/*
 * Lists markets in a pull-to-refresh RecyclerView, either all markets or the followed ones
 * depending on the "type" argument, sorted by one of three toggleable header columns. newInstance
 * stores the type in the arguments, onCreate reads it, and onResume calls autoRefresh, which fires
 * the refresh listener that calls getData. Tapping a header flips that column between ascending
 * and descending, clears the other two, redraws the arrows through changeImg and fetches again.
 * getData maps the active column to an order string, posts it with the user id and token, and
 * replaces mData, which the inner adapter reads directly. Tapping a row opens the personal info
 * screen for that market if the user is logged in, and the login screen otherwise.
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
import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.i.IRecyclerViewItemClick;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.MarketListBean;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.RecycleViewDivider;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class MarketListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LogMarketListFragment";
    /**
     * Shared with MarketListAdapter, which reads this field on every call, so when getData
     * replaces the list the adapter sees the new one.
     */
    private ArrayList<MarketListBean> mData = new ArrayList<>();
    private MarketListAdapter mAdapter;
    private TextView minuteOrHourText;
    private SmartRefreshLayout refreshLayout;
    private int bidType = 0;

    private int upDownType = 1;
    private String minuteOrHour = "1";

    private ImageView pianchouImg1, pianchouImg2;
    private ImageView zhangdiefuImg;

    /**
     * Sort states for the three headers: 0 means inactive, 1 ascending (up arrow, "_up" order), 2
     * descending. pc1 starts at 1, so the first load uses mmoney_up with the first arrow pointing
     * up.
     */
    private int pc1 = 1;
    private int pc2, zdf;

    /**
     * 1 selects the followed-markets endpoint and requires login; any other value, including the
     * default 0, selects all markets.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is absent.
            type = arguments.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_market_all, container, false);
        init(view);

        mAdapter.setOnClickListener(new IRecyclerViewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Login is checked at click time, so a user who logs in later can open rows
                // without a rebind.
                if (BaseActivity.isLogin) {
                    Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
                    intent.putExtra("market", mData.get(position).getMarket());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        // Both pull-to-refresh and the autoRefresh in onResume end up here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        return view;
    }

    private void init(View view) {
        refreshLayout = view.findViewById(R.id.market_all_refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.market_all_recyclerView);
        // 盘抽
        LinearLayout pianchouLy1 = view.findViewById(R.id.market_all_pianchouLy1);
        pianchouImg1 = view.findViewById(R.id.market_all_pianchouImg1);
        LinearLayout pianchouLy2 = view.findViewById(R.id.market_all_pianchouLy2);
        pianchouImg2 = view.findViewById(R.id.market_all_pianchouImg2);
        // 涨幅
        LinearLayout upDownLy = view.findViewById(R.id.market_all_upDownLy);
        zhangdiefuImg = view.findViewById(R.id.market_all_upDownImg);
        // 时效
        minuteOrHourText = view.findViewById(R.id.market_all_minuteOrHourText);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, 0x999999));
        mAdapter = new MarketListAdapter();
        recyclerView.setAdapter(mAdapter);

        pianchouLy1.setOnClickListener(this);
        pianchouLy2.setOnClickListener(this);
        upDownLy.setOnClickListener(this);

        // Draws the up arrow on the first header to match the initial pc1 = 1.
        changeImg(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_all_pianchouLy1:
                // Toggle: 0 or 2 becomes 1, and 1 becomes 2. For example, the first tap after
                // start turns pc1 from 1 to 2, so the request uses mmoney_down.
                if (pc1 == 0 || pc1 == 2) pc1 = 1;
                else pc1 = 2;
                // Zeroing the other states keeps only this column active, which getData's if-chain
                // relies on.
                pc2 = 0;
                zdf = 0;
                changeImg(1);
                getData();
                break;
            case R.id.market_all_pianchouLy2:
                if (pc2 == 0 || pc2 == 2) pc2 = 1;
                else pc2 = 2;
                pc1 = 0;
                zdf = 0;
                changeImg(2);
                getData();
                break;
            case R.id.market_all_upDownLy:
                if (zdf == 0 || zdf == 2) zdf = 1;
                else zdf = 2;
                pc1 = 0;
                pc2 = 0;
                changeImg(3);
                getData();
                break;
        }
    }

    /**
     * First resets all three arrows to neutral, then draws the flag's column as up when its state
     * is 1 and down otherwise.
     */
    private void changeImg(int flag) {
        pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
        pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
        zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
        if (flag == 1) {
            if (pc1 == 1)
                pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
            else pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
        } else if (flag == 2) {
            if (pc2 == 1)
                pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
            else pianchouImg2.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
        } else {
            if (zdf == 1)
                zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
            else zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so returning from the login or detail screen
        // shows current data.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        // The followed list needs a session: without one the list is cleared, the spinner is
        // stopped, a short toast is shown and no request is sent.
        if (type == 1 && !BaseActivity.isLogin) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            ToastUtils.showShort("您还未登录！");
            return;
        }
        RequestParams params;
        if (type == 1) {
            params = new RequestParams(Constant.MARKET_ATTENTION);
        } else {
            params = new RequestParams(Constant.MARKET_ALL);
        }
        String orderType = "";
        // pc1 and pc2 both map to the mmoney orders and are checked before zdf. With all three at
        // zero, range_up is used.
        if (pc1 == 1 || pc2 == 1) {
            orderType = "mmoney_up";
        } else if (pc1 == 2 || pc2 == 2) {
            orderType = "mmoney_down";
        } else if (zdf == 1) {
            orderType = "range_up";
        } else if (zdf == 2) {
            orderType = "range_down";
        } else {
            orderType = "range_up";
        }
        params.addBodyParameter("order", orderType);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "data" throws JSONException, and the old list stays in
                    // place.
                    mData = (ArrayList<MarketListBean>) JSON.parseArray(jsonObject.getString("data"), MarketListBean.class);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // Derives the hourly price as new_price × 3600 through Double string
                    // concatenation; for example "0.5" becomes 1800.0 and is stored as "1800.0".
                    for (int i = 0; i < mData.size(); i++) {
                        Double bid = Double.valueOf(mData.get(i).getNew_price());
                        mData.get(i).setNew_price_hour(bid * 3600 + "");
                    }
                    minuteOrHour = "1";
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // finally stops the spinner even when parsing throws.
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only the spinner stops; the current list is kept.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * bidType 0 leaves the first arrow neutral and sets the third from upDownType (1 up, 2 down,
     * otherwise neutral); bidType 1 sets the first arrow up and any other value sets it down, with
     * the third neutral in both cases.
     */
    private void setOrderImg() {
        if (bidType == 0) {
            pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
            if (upDownType == 1) {
                zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
            } else if (upDownType == 2) {
                zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
            } else {
                zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
            }
        } else if (bidType == 1) {
            pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_top));
            zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
        } else {
            pianchouImg1.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_down));
            zhangdiefuImg.setImageDrawable(UIUtil.getDrawable(R.mipmap.order_normal));
        }
    }

    /**
     * Has no list of its own: the count and rows come from the outer mData.
     */
    public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.ViewHolder> {

        private IRecyclerViewItemClick listener;

        @Override
        public MarketListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_market_all, parent, false);
            return new MarketListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MarketListAdapter.ViewHolder holder, int position) {
            MarketListBean bean = mData.get(position);
            ImageLoader.load(bean.getIco())
                    .placeholder(R.drawable.default_square)
                    .angle(8)
                    .into(holder.headImg);
            holder.name.setText(bean.getTitle());
            holder.ID.setText(bean.getMarket());
            holder.bid.setText(bean.getNew_price());
            holder.bidHour.setText(bean.getNew_price_hour());
            // The sign of range picks the badge background: 0 or above uses the rise style, so "0"
            // rises and "-0.01" uses the reduce style.
            holder.percent.setText(FormatUtils.getDigitsTowNumPercent(bean.getRange()));
            if (Float.valueOf(bean.getRange()) >= 0) {
                holder.percent.setBackground(UIUtil.getDrawable(R.drawable.background_corner_solid_rise));
            } else {
                holder.percent.setBackground(UIUtil.getDrawable(R.drawable.background_corner_solid_reduce));
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView headImg;
            TextView name;
            TextView ID;
            TextView bid;
            TextView bidHour;
            TextView percent;

            public ViewHolder(View itemView) {
                super(itemView);
                headImg = itemView.findViewById(R.id.all_item_headImg);
                name = itemView.findViewById(R.id.all_item_name);
                ID = itemView.findViewById(R.id.all_item_ID);
                bid = itemView.findViewById(R.id.all_item_bid);
                bidHour = itemView.findViewById(R.id.all_item_hourBid);
                percent = itemView.findViewById(R.id.all_item_percent);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that arrive before setOnClickListener has been called are
                        // ignored.
                        if (listener != null) listener.onItemClick(v, getPosition());
                    }
                });
            }
        }

        public void setOnClickListener(IRecyclerViewItemClick listener) {
            this.listener = listener;
        }
    }

    /** fragment 的标准 new fragment，可以传参 **/
    public static MarketListFragment newInstance(int type) {
        // The type stored here is read back in onCreate, and it also survives fragment re-creation
        // because it is kept in the arguments.
        Bundle args = new Bundle();
        args.putInt("type", type);
        MarketListFragment fragment = new MarketListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
