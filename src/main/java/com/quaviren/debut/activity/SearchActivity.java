/*
 * Searches as the user types: each non-empty change to the title bar's search field posts the
 * text, with the inherited user id and token, to the search endpoint. A successful reply replaces
 * mData with the parsed list and refreshes MarketListAdapter, which reads mData directly for its
 * count and binding. Tapping a row opens PersonalInfoActivity with that row's market code when the
 * inherited isLogin flag is set, and LoginActivity otherwise. The cancel button hides the keyboard
 * and closes the screen.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.IRecyclerViewItemClick;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.SearchModel;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.wxc.library.TitleBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class SearchActivity extends BaseActivity {
    private static final String TAG = "LogSearchActivity";
    private RecyclerView recyclerView;
    private MarketListAdapter mAdapter;

    /**
     * Shared by the activity and the adapter. Each reply replaces the reference instead of
     * changing the list, and the adapter still sees the new list because it reads this field on
     * every call.
     */
    private ArrayList<SearchModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        TitleBar titleBar = (TitleBar) findViewById(R.id.search_titleBar);
        // Both the search field and the cancel button are looked up within the title bar's content
        // layout.
        EditText contentView = (EditText)titleBar.getContentLayout().findViewById(R.id.search_contentView);
        mAdapter = new MarketListAdapter();
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sends nothing, so the last results stay on screen. Every
                // non-empty keystroke sends its own request, and whichever reply is handled last
                // fills the list.
                if (!TextUtils.isEmpty(s))
                    getData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleBar.getContentLayout().findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                SearchActivity.this.finish();
            }
        });
        mAdapter.setOnClickListener(new IRecyclerViewItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // isLogin is the inherited flag that LoginActivity sets after a successful login.
                if (isLogin) {
                    Intent intent = new Intent(SearchActivity.this, PersonalInfoActivity.class);
                    // position indexes mData as it stands when the row is tapped.
                    intent.putExtra("market", mData.get(position).getMarket());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                }
            }
        });
    }


    /**
     * 获取搜索结果
     */
    private void getData(String text) {
        RequestParams params = new RequestParams(Constant.STAR_SEARCH);
        params.addBodyParameter("keyword", text);
        // params_id and params_token are the inherited values LoginActivity fills on login; they
        // are sent on every search, whether or not isLogin is set.
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A JSONException, for example a reply without "data", leaves the previous
                    // list and display in place.
                    mData = (ArrayList<SearchModel>) JSON.parseArray(json.getString("data"), SearchModel.class);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored and the list keeps its last results.
            @Override
            public void onFailure(String ex) {

            }
        });
    }

    /**
     * Binds rows of mData to the adapter_market_all layout and holds the row-click listener that
     * the activity registers.
     */
    public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.ViewHolder> {
        private IRecyclerViewItemClick listener;

        @Override
        public MarketListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, the row's layout params are resolved against the
            // RecyclerView without adding the row; the RecyclerView attaches it itself.
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.adapter_market_all, parent, false);
            return new MarketListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MarketListAdapter.ViewHolder holder, int position) {
            SearchModel model = mData.get(position);
            // Shows default_circle until the thumbnail loads, then center-crops it with an angle
            // of 8.
            ImageLoader.load(model.getThumb())
                    .placeholder(R.drawable.default_circle)
                    .centerCrop()
                    .angle(8)
                    .into(holder.headImg);
            holder.name.setText(model.getTitle());
            holder.ID.setText(model.getMarket());
            holder.bid.setText(model.getPrice_m());
            holder.bidHour.setText(model.getPrice_s());
            holder.percent.setText(FormatUtils.getDigitsTowNumPercent(model.getRange()));
            // The range is a numeric string whose sign picks the badge: "0" or "1.5" gives the
            // rise background, and "-0.3" gives the reduce one.
            if (Float.valueOf(model.getRange()) >= 0) {
                holder.percent.setBackground(UIUtil.getDrawable(R.drawable.background_corner_solid_rise));
            } else {
                holder.percent.setBackground(UIUtil.getDrawable(R.drawable.background_corner_solid_reduce));
            }
        }

        @Override
        public int getItemCount() {
            // Reads the current mData, so after a reply the count matches the new list.
            return mData.size();
        }

        public void setOnClickListener(IRecyclerViewItemClick listener) {
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView headImg;
            TextView name;
            TextView ID;
            TextView bid;
            TextView percent;
            TextView bidHour;

            public ViewHolder(View itemView) {
                super(itemView);
                headImg = (ImageView)itemView.findViewById(R.id.all_item_headImg);
                name = (TextView)itemView.findViewById(R.id.all_item_name);
                ID = (TextView)itemView.findViewById(R.id.all_item_ID);
                bid = (TextView)itemView.findViewById(R.id.all_item_bid);
                percent = (TextView)itemView.findViewById(R.id.all_item_percent);
                bidHour = (TextView)itemView.findViewById(R.id.all_item_hourBid);
                // Set once per holder; the position is read when the row is clicked, so a recycled
                // row reports its current position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Until a listener is registered, taps are ignored.
                        if (listener != null) {
                            listener.onItemClick(v, getPosition());
                        }
                    }
                });
            }
        }
    }
}
