/*
 * Shows a five-level order book: five sell rows stacked above five buy rows, each row being a
 * label, a quantity and a price. One inner adapter class feeds both RecyclerViews and binds
 * straight to this view's own lists, so every update clears and refills those lists in place and
 * then notifies the adapter. resetData fills both sides with dash placeholders. setData starts
 * from those placeholders and overwrites each side that has orders.
 */
package com.quaviren.debut.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviren.debut.R;
import com.quaviren.debut.model.InvestStarDealBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 五档行情控件
 */
public class Buy1Sell1View extends LinearLayout {

    private MyAdapter mBuyAdapter;
    private MyAdapter mSellAdapter;
    private Context context;
    /**
     * Shared by reference with the adapters built in init. Reassigning either list instead of
     * clearing and refilling it would leave its adapter showing the old list.
     */
    private ArrayList<MyBean> buyData = new ArrayList<>();
    private ArrayList<MyBean> sellData = new ArrayList<>();

    public Buy1Sell1View(Context context) {
        this(context, null);
    }

    public Buy1Sell1View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Buy1Sell1View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.widget_buy1_sell1, this);
        RecyclerView sellRecyclerView = findViewById(R.id.buy1Sell1_sellRecyclerView);
        RecyclerView buyRecyclerView = findViewById(R.id.buy1Sell1_buyRecyclerView);

        sellRecyclerView.setLayoutManager(new AutoLinearLayoutManager(context));
        buyRecyclerView.setLayoutManager(new AutoLinearLayoutManager(context));
        // The type code picks the price color in onBindViewHolder: 1 for buy rows, and anything
        // else (here 2) for sell rows.
        mSellAdapter = new MyAdapter(sellData, 2);
        mBuyAdapter = new MyAdapter(buyData, 1);
        sellRecyclerView.setAdapter(mSellAdapter);
        buyRecyclerView.setAdapter(mBuyAdapter);

        // Placeholders are filled right away, so the view shows ten dash rows before any data
        // arrives.
        resetData();
    }

    public void resetData() {
        buyData.clear();
        sellData.clear();
        for (int i = 0; i < 5; i++) {
            MyBean myBean = new MyBean();
            myBean.setMoney("-");
            myBean.setTitle("买" + (i + 1));
            myBean.setCount("-");
            buyData.add(myBean);
        }
        for (int i = 0; i < 5; i++) {
            MyBean myBean = new MyBean();
            myBean.setMoney("-");
            myBean.setTitle("卖" + (i + 1));
            myBean.setCount("-");
            sellData.add(myBean);
        }
        // Reversal puts sell level 5 on top and sell level 1 at the bottom, next to buy level 1,
        // which stays first in the buy list.
        Collections.reverse(sellData);
        mBuyAdapter.notifyDataSetChanged();
        mSellAdapter.notifyDataSetChanged();
    }

    public void setData(InvestStarDealBean bean) {
        // Resetting first means a side whose order list is null or empty keeps its five
        // placeholder rows instead of values from an earlier call.
        resetData();

        ArrayList<InvestStarDealBean.SellOrders> sellorders = bean.getSellorders();
        ArrayList<InvestStarDealBean.Buyorders> buyorders = bean.getBuyorders();

        if (sellorders != null && sellorders.size() != 0) {
            sellData.clear();
            for (int i = 0; i < sellorders.size(); i++) {
                MyBean myBean = new MyBean();
                myBean.setTitle("卖" + (i + 1));
                myBean.setCount(sellorders.get(i).getNum());
                myBean.setMoney(sellorders.get(i).getPrice());
                sellData.add(myBean);
            }
            // Pads up to five rows. With two sell orders the list becomes sell 1 and 2 with
            // prices, then sell 3 to 5 with dashes, and after reversal sell 5 is the top row.
            // Lists longer than five are not trimmed, so every order gets a row.
            if (sellorders.size() < 5) {
                for (int i = sellorders.size(); i < 5; i++) {
                    MyBean myBean = new MyBean();
                    myBean.setTitle("卖" + (i + 1));
                    myBean.setCount("-");
                    myBean.setMoney("-");
                    sellData.add(myBean);
                }
            }
            Collections.reverse(sellData);
            mSellAdapter.notifyDataSetChanged();
        }


        // Buy rows are not reversed, so buy 1 is the top row of the lower list.
        if (buyorders != null && buyorders.size() != 0) {
            buyData.clear();
            for (int i = 0; i < buyorders.size(); i++) {
                MyBean myBean = new MyBean();
                myBean.setTitle("买" + (i + 1));
                myBean.setCount(buyorders.get(i).getNum());
                myBean.setMoney(buyorders.get(i).getPrice());
                buyData.add(myBean);
            }
            if (buyorders.size() < 5) {
                for (int i = buyorders.size(); i < 5; i++) {
                    MyBean myBean = new MyBean();
                    myBean.setTitle("买" + (i + 1));
                    myBean.setCount("-");
                    myBean.setMoney("-");
                    buyData.add(myBean);
                }
            }
            mBuyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one side's rows. It holds the list it is given, not a copy, and reads it at bind time.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private ArrayList<MyBean> data;
        private int type;

        public MyAdapter(ArrayList<MyBean> data, int type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_buy1_sell1, parent, false);
            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            holder.title.setText(data.get(position).getTitle());
            holder.count.setText(data.get(position).getCount());
            holder.money.setText(data.get(position).getMoney());
            // The price color depends only on which side this adapter serves, not on the price
            // value: buy prices use the rise color, sell prices the reduce color.
            if (type == 1) {
                holder.money.setTextColor(context.getResources().getColor(R.color.app_rise));
            } else {
                holder.money.setTextColor(context.getResources().getColor(R.color.app_reduce));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView count;
            TextView money;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.adapter_buy1Sell1_title);
                count = view.findViewById(R.id.adapter_buy1Sell1_count);
                money = view.findViewById(R.id.adapter_buy1Sell1_money);
            }
        }
    }

    /**
     * Display row. All three values are held as text, with "-" marking an empty level.
     */
    class MyBean {
        private String title;
        private String count;
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
