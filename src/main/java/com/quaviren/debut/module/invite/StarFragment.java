/*
 * Shows a two-column staggered grid of listings under an image banner, loaded page by page from
 * the server with pull-to-refresh and load-more. init builds the views and listeners, then sends
 * the first banner request and the first list request. getData sends the shared page counter and
 * the stored coordinates; its callback replaces the list for page 1 and appends for later pages.
 * Refresh, load-more, the location event and the failure rollback all set or adjust that one page
 * field before calling getData. The EventBus registration in onCreate is paired with the
 * unregistration in onDestroy.
 */
package com.quaviren.debut.module.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.ViewPagerBean;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.model2.event.LocationPermissionSuccessEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.BannerImageLoader;
import com.quaviren.debut.widget.StarDecoration;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.quaviren.debut.widget.roundedimageview.RoundedImageView;
import com.wxc.library.TitleBar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import razerdp.basepopup.BasePopupWindow;

public class StarFragment extends BaseFragment {
    private static final String TAG = "LogStarFragment";
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent with each list request; 1 makes the callback replace the list, and any
     * higher value makes it append. Load-more increments it before the request, and a failed
     * request decrements it again, so a retry asks for the same page.
     */
    private int page = 1;
    private MyAdapter mAdapter;
    private Banner mBanner;
    /**
     * Starts empty so the banner can be started before the server answers; getBanner later
     * replaces this reference and hands the new list to the banner.
     */
    private ArrayList<ViewPagerBean> mViewPagerData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onEvent reload the list once location permission is granted; the unregister in
        // onDestroy must match, or the bus keeps delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_star, container, false);
        // init looks up its child views in the inflated layout, so it has to run before the view
        // is returned.
        init(view);
        return view;
    }

    /**
     * Sets up the layout manager, the spacing decoration, the adapter listeners and the banner
     * header, attaches the adapter, and only then starts both requests.
     */
    private void init(View view) {

        refreshLayout = view.findViewById(R.id.startFragment_refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.startFragment_recyclerView);
        TitleBar titleBar = view.findViewById(R.id.starFragment_titleBar);

        refreshLayout.setColorSchemeResources(R.color.theme_color1);

        //设置瀑布流布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        /*
          防止Item换位
         */
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        //设置间距
        StarDecoration decoration = new StarDecoration(SizeUtils.dp2px(10), 2);
        // The 10dp decoration is added when the RecyclerView has no decoration, or when slot 0
        // returns null; a non-null decoration already at index 0 means no second one is added.
        if (recyclerView.getItemDecorationCount() > 0) {
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(decoration);
            }
        } else {
            recyclerView.addItemDecoration(decoration);
        }

        mAdapter = new MyAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number advances before the request; onFailure steps it back if the page
                // does not arrive.
                page++;
                getData();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the callback replaces the list instead
                // of appending to it.
                page = 1;
                getData();
            }
        });
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                startActivity(new Intent(getContext(), SearchActivity2.class));
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item, for a position outside the data, is ignored. Every other click
                // reads the static login flag, which decides between the login screen and the
                // detail screen.
                StarModel.DatalistBean item = mAdapter.getItem(position);
                if (item != null) {
                    if (!BaseActivity.isLogin) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        ApplyBuyPersonalInfoActivity.startActivity(getContext(), item);
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StarModel.DatalistBean item = mAdapter.getItem(position);
                if (item != null) {
                    // Only the price row fires this, because convert registers it as a clickable
                    // child. The popup takes the row's width and opens below it, showing the
                    // item's hourly and per-unit prices.
                    if (view.getId() == R.id.star_item_priceLy) {
                        //弹出数据
                        new PriceWindow(getContext(), item)
                                .setWidth(view.getWidth())
                                .setBackgroundColor(Color.TRANSPARENT)
                                .setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                                .showPopupWindow(view);
                    }
                }
            }
        });

        //添加头布局
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_star, null);
        // The banner starts on the empty list; getBanner swaps in the server images later through
        // update. Slides change every 3000 ms.
        mBanner = headerView.findViewById(R.id.starFragment_header);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setImages(mViewPagerData);
        mBanner.setDelayTime(3000);
        mBanner.start();
        // The header takes adapter position 0, so data items start at position 1; convert relies
        // on this when it picks thumbnail heights.
        mAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(mAdapter);

        // The two requests run independently, and neither callback waits for the other.
        getBanner();
        getData();
    }

    /*
     * 获取Banner
     */
    private void getBanner() {
        // Posts the banner request with no body. On success, the "data" field is parsed into
        // ViewPagerBean objects, stored and pushed to the banner. A JSON error is printed and the
        // banner keeps its current images; a failure is only logged.
        RequestParams params = new RequestParams(Constant.star_banner);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mViewPagerData = (ArrayList<ViewPagerBean>) JSON.parseArray(jsonObject.getString("data"), ViewPagerBean.class);
                    mBanner.update(mViewPagerData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtils.i(TAG, result);
            }
        });
    }

    /*
     * 获取Star
     */
    private void getData() {
        // Builds the list request from the current page, a blank keyword, and the longitude and
        // latitude saved in preferences; each coordinate is "0" when none has been saved.
        RequestParams params = new RequestParams(Constant.star_list);
        params.addBodyParameter("keytitle", "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("longitude", SPUtils.getInstance().getString("longitude", "0"));
        params.addBodyParameter("latitude", SPUtils.getInstance().getString("latitude", "0"));
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped before parsing, so it turns off even when the response
                // cannot be parsed.
                refreshLayout.setRefreshing(false);
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    StarModel starModel = JSON.parseObject(jsonObject.getString("data"), StarModel.class);
                    List<StarModel.DatalistBean> datalist = starModel.getDatalist();
                    if (datalist != null) {
                        // Page 1 replaces the data. disableLoadMoreIfNotFullPage then turns
                        // load-more off when the first page does not fill the screen; an exception
                        // from that call is only printed.
                        if (page == 1) {
                            mAdapter.setNewData(datalist);
                            try {
                                mAdapter.disableLoadMoreIfNotFullPage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On later pages an empty list marks the end, which stops the footer
                            // from requesting again. A non-empty list is appended, and the footer
                            // is reset for the next request.
                            if (datalist.size() == 0) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.addData(datalist);
                                mAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        // A missing datalist only resets the load-more footer; page keeps the
                        // value it already has.
                        mAdapter.loadMoreComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                refreshLayout.setRefreshing(false);
                //加载更多失败时退回页码，重试时仍请求这一页
                if (page > 1) page--;
                // Puts the footer in its failed state; a tap retries with the rolled-back page
                // number.
                mAdapter.loadMoreFail();
            }
        });
    }

    @Subscribe
    public void onEvent(Object object) {
        // Every posted event reaches this subscriber, because it takes Object. Only the
        // location-permission event reloads from page 1, so the request reads the saved
        // coordinates again.
        if (object instanceof LocationPermissionSuccessEvent) {
            page = 1;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each listing to R.layout.adapter_star and varies the thumbnail height by position,
     * which gives the grid its staggered look.
     */
    private class MyAdapter extends BaseQuickAdapter<StarModel.DatalistBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.adapter_star);
        }

        @Override
        protected void convert(BaseViewHolder helper, StarModel.DatalistBean item) {
            RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.start_item_thumb);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams(); //取控件当前的布局参数
            // The adapter position counts the header as 0. Data items at odd positions 1, 3, 5 get
            // 270dp, and those at even positions 2, 4 get 220dp, so neighbouring cards differ in
            // height.
            if (helper.getAdapterPosition() % 2 == 1) {
                layoutParams.height = SizeUtils.dp2px(270f);
            } else {
                layoutParams.height = SizeUtils.dp2px(220f);
            }
            imageView.setLayoutParams(layoutParams);

            // The same default square image is shown while loading and when loading fails.
            ImageLoader.load(item.getFmtimgtul())
                    .placeholder(R.drawable.default_square)
                    .error(R.drawable.default_square)
                    .into(imageView);
            // The price gets a per-day suffix, and the location is the address and the distance
            // joined by two spaces. addOnClickListener routes taps on the price row to the
            // child-click listener in init, not to the item click.
            helper.setText(R.id.star_item_name, item.getTitle())
                    .setText(R.id.star_item_price, item.getDayprice() + "元/天")
                    .setText(R.id.star_item_location, item.getAddress() + "  " + item.getCddistance())
                    .addOnClickListener(R.id.star_item_priceLy)
                    .setText(R.id.star_item_professional, item.getClassname());
        }
    }

    /**
     * Popup showing one item's hourly and per-unit prices. The text views are looked up right
     * after super(context), so the base constructor must already have built the content from
     * onCreateContentView.
     */
    public class PriceWindow extends BasePopupWindow {

        public PriceWindow(Context context, StarModel.DatalistBean item) {
            super(context);

            TextView hourTv = (TextView) findViewById(R.id.star_item_price1),
                    peopleTv = (TextView) findViewById(R.id.star_item_price2);
            hourTv.setText(item.getHourprice() + "元/时");
            peopleTv.setText(item.getPrice() + "元/份");

        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.window_star);
        }
    }

}
