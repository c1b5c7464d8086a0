/*
 * Searches star listings by keyword as the user types and shows them in a two-column staggered
 * grid with load-more. Each non-empty text change stores the keyword and calls getData for page 1,
 * and load-more raises the shared page counter and calls getData with the same keyword. Tapping a
 * card opens the personal-info page, or the login screen when not logged in. Tapping its price
 * area pops up PriceWindow with the hourly and per-unit prices.
 */
package com.quaviren.debut.module.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.StarDecoration;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.quaviren.debut.widget.roundedimageview.RoundedImageView;
import com.wxc.library.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import razerdp.basepopup.BasePopupWindow;

public class SearchActivity2 extends BaseActivity {
    private static final String TAG = "LogSearchActivity2";
    private MyAdapter mAdapter;
    /**
     * Shared by the text watcher and load-more; page 1 replaces the grid, higher pages append to
     * it.
     */
    private int page = 1;
    /**
     * Last non-empty search text; load-more keeps sending it until the text changes again.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        RecyclerView recyclerView = findViewById(R.id.search_recyclerView);
        TitleBar titleBar = findViewById(R.id.search_titleBar);
        // The search box and the cancel button live in the TitleBar's content layout, so they are
        // looked up there.
        EditText search_contentView = titleBar.getContentLayout().findViewById(R.id.search_contentView);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // 10 dp of spacing for a 2-column grid, matching the span count of the layout manager
        // above.
        recyclerView.addItemDecoration(new StarDecoration(SizeUtils.dp2px(10), 2));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);

        search_contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restarts at page 1, but an empty field skips the request, so the grid
                // and keyword keep the last search's results.
                page = 1;
                if (!TextUtils.isEmpty(s)) {
                    keyword = s.toString();
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleBar.getContentLayout().findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before finishing so it does not stay open after this
                // screen closes.
                KeyboardUtils.hideSoftInput(SearchActivity2.this);
                finish();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getData();
            }
        }, recyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StarModel.DatalistBean item = mAdapter.getItem(position);
                if (item != null) {
                    // isLogin comes from BaseActivity; when it is false the tap opens
                    // LoginActivity instead of the listing.
                    if (!isLogin) {
                        startActivity(new Intent(SearchActivity2.this, LoginActivity.class));
                    } else {
                        ApplyBuyPersonalInfoActivity.startActivity(SearchActivity2.this, item);
                    }
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StarModel.DatalistBean item = mAdapter.getItem(position);
                if (item != null) {
                    // convert registers only the price area as a clickable child, so this is the
                    // only id handled here.
                    if (view.getId() == R.id.star_item_priceLy) {
                        PriceWindow priceWindow = new PriceWindow(SearchActivity2.this, item);
                        // The popup takes the price area's width and is anchored to it with BOTTOM
                        // and CENTER_HORIZONTAL gravity on a transparent background.
                        priceWindow.setWidth(view.getWidth())
                                .setBackgroundColor(Color.TRANSPARENT)
                                .setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                                .showPopupWindow(view);
                    }
                }
            }
        });
    }

    private void getData() {
        // Only keytitle and page are posted, with no userid or hash, unlike the other list
        // requests in these activities.
        RequestParams params = new RequestParams(Constant.star_list);
        params.addBodyParameter("keytitle", keyword);
        params.addBodyParameter("page", page + "");
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    String data = new JSONObject(result).getString("data");
                    StarModel starModel = JSON.parseObject(data, StarModel.class);
                    List<StarModel.DatalistBean> list = starModel.getDatalist();
                    if (list != null) {
                        // Page 1 replaces the grid; a later empty page ends load-more, and a
                        // non-empty one is appended.
                        if (page == 1) {
                            mAdapter.setNewData(list);
                            try {
                                mAdapter.disableLoadMoreIfNotFullPage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (list.size() == 0) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.addData(list);
                                mAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        // A missing datalist still marks load-more as complete so the footer
                        // leaves its loading state.
                        mAdapter.loadMoreComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                //加载更多失败时退回页码，重试时仍请求这一页
                if (page > 1) page--;
                // A failure only puts load-more into its retry state; the grid keeps the rows it
                // already had.
                mAdapter.loadMoreFail();
            }
        });
    }

    private class MyAdapter extends BaseQuickAdapter<StarModel.DatalistBean, BaseViewHolder> {

        MyAdapter() {
            super(R.layout.adapter_star);
        }

        @Override
        protected void convert(BaseViewHolder helper, StarModel.DatalistBean item) {
            RoundedImageView thumbView = helper.getView(R.id.start_item_thumb);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
            // Alternating heights give the staggered look: position 0 gets 220 dp, position 1 gets
            // 270 dp, position 2 gets 220 dp again, and so on.
            if (helper.getAdapterPosition() % 2 == 1) {
                layoutParams.height = SizeUtils.dp2px(270);
            } else {
                layoutParams.height = SizeUtils.dp2px(220);
            }
            // The params object is changed in place and set back so the new height takes effect.
            thumbView.setLayoutParams(layoutParams);

            // The same default image serves both as the placeholder and as the error image.
            ImageLoader.load(item.getFmtimgtul())
                    .placeholder(R.drawable.default_square)
                    .error(R.drawable.default_square)
                    .into(thumbView);

            // Location shows the address, two spaces, then the distance followed by km;
            // addOnClickListener is what routes price-area taps to the child click listener.
            helper.setText(R.id.star_item_name, item.getName())
                    .setText(R.id.star_item_price, item.getDayprice() + "元/天")
                    .setText(R.id.star_item_location, item.getAddress() + "  " + item.getCddistance() + "km")
                    .addOnClickListener(R.id.star_item_priceLy);
        }
    }

    /**
     * Popup shown from a grid card's price area; it only sets the two price texts from the bean it
     * is given.
     */
    public class PriceWindow extends BasePopupWindow {

        public PriceWindow(Context context, StarModel.DatalistBean bean) {
            super(context);
            // Calling findViewById right after super(context) relies on the base class having
            // already built the content from onCreateContentView.
            TextView item_price1 = findViewById(R.id.star_item_price1);
            TextView item_price2 = findViewById(R.id.star_item_price2);
            // The hourly price gets 元/时 appended, and the per-unit price gets 元/份 appended.
            item_price1.setText(bean.getHourprice() + "元/时");
            item_price2.setText(bean.getPrice() + "元/份");
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.window_star);
        }
    }
}
