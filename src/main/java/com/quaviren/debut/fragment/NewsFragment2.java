/*
 * Shows a news feed: a RecyclerView whose header is an auto-scrolling image banner, wrapped in a
 * pull-to-refresh and load-more layout and in a LoadSir page that shows loading and error states.
 * onCreateView builds the views through init, registers LoadSir, wires every listener, then starts
 * the banner request (getData) and the first page request (getList). getList shares the page and
 * isPullRefresh fields with the listeners, which set them before each call so that the response
 * handler knows whether to swap the loading page, end a refresh or append. Tapping the banner or a
 * news item opens H5Activity with the item's URL, extended by the stored user id and token.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.NewsBean;
import com.quaviren.debut.model.ViewPagerBean;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.BannerImageLoader;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.imageloader.ImageLoader;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wxc.library.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class NewsFragment2 extends BaseFragment {
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Banner banner;
    private View header;
    private LinearLayoutManager layoutManager;
    private NewsAdapter mAdapter;

    private final static String TAG = "LogNewsFragment2";

    private ArrayList<NewsBean> mNewsData = new ArrayList<>();
    private ArrayList<ViewPagerBean> mViewPagerData = new ArrayList<>();
    /**
     * Set only by pull-to-refresh. It lets a page-1 response tell a pull refresh, which must end
     * the refresh animation, from the first load or a reload, which must dismiss the LoadSir
     * loading page.
     */
    private boolean isPullRefresh;
    /**
     * One-based number of the page most recently requested. Load-more increments it before the
     * request, and a failed load-more rolls it back.
     */
    private int page = 1;
    private LoadService loadService;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so loadService is already registered here. The
        // requests started in onCreateView are asynchronous, so their responses arrive after this
        // loading page is shown.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_2, container, false);
        init(view);

        // LoadSir wraps the refresh layout. Its reload action (tapping the error page) fetches
        // both the banner and page 1 again, unlike pull-to-refresh, which fetches only the list.
        loadService = LoadSir.getDefault().register(refreshLayout,new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                        getData();
                        page = 1;
                        getList(page);
                    }
                });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isPullRefresh = true;
                page = 1;
                getList(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request. If the request fails, getList's onFailure
                // restores the previous number so that the next load-more asks for the same page
                // again.
                page++;
                getList(page);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), H5Activity.class);
                // The stored user id and token are appended as query parameters after a literal
                // "?&", whether or not the banner URL already has a query.
                intent.putExtra("url",mViewPagerData.get(position).getUrl()
                        + "?&userid=" + SPUtils.getInstance().getString("user_id")
                        + "&hash=" + SPUtils.getInstance().getString("token"));
                // The id is turned into a string here, while the news-item click puts getId() as
                // it is.
                intent.putExtra("shareId","" + mViewPagerData.get(position).getId());
                intent.putExtra("shareTitle",mViewPagerData.get(position).getName());
                intent.putExtra("shareDescription",mViewPagerData.get(position).getName());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url",mNewsData.get(position).getUrl()
                        + "?&userid=" + SPUtils.getInstance().getString("user_id")
                        + "&hash=" + SPUtils.getInstance().getString("token"));
                intent.putExtra("shareId",mNewsData.get(position).getId());
                intent.putExtra("shareTitle",mNewsData.get(position).getTitle());
                intent.putExtra("shareDescription",mNewsData.get(position).getContent());
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fade the title bar in as the header scrolls out of view
                View itemView = layoutManager.findViewByPosition(0);

                if (null != itemView){
                    // Position 0 is the banner header. Its top goes negative as it scrolls up. For
                    // example, top = -40 gives alpha 40 / 80 = 0.5, and anything above -80 pixels
                    // of scroll stays fully opaque. Once the header is recycled,
                    // findViewByPosition returns null and the alpha keeps its last value. A
                    // positive top (overscroll) also leaves it unchanged.
                    int top = itemView.getTop();
                    if (top < -80){
                        titleBar.setAlpha(1);
                    }else if (top >= -80 && top <= 0){
                        titleBar.setAlpha((float)-top / 80);
                    }
                }
            }
        });

        getData();
        getList(page);
        return view;
    }

    private void init(View view){
        titleBar = (TitleBar)view.findViewById(R.id.newsFragment2_titleBar);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.newsFragment2_refreshLayout);
        recyclerView  = (RecyclerView)view.findViewById(R.id.newsFragment2_recyclerView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new NewsAdapter();
        mAdapter.replaceData(mNewsData);

        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_news_fragment_header,recyclerView,false);
        // The header layout's root view must itself be a Banner for this cast to work. The banner
        // is the whole header.
        banner = (Banner)header;
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(mViewPagerData);
        // The banner advances to the next image every 3000 ms.
        banner.setDelayTime(3000);
        banner.start();

        mAdapter.addHeaderView(banner);
        mAdapter.openLoadAnimation();

        recyclerView.setAdapter(mAdapter);
    }

    private void getData(){
        RequestParams params = new RequestParams(Constant.NEWS_FRAGMENT_BANNER);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String value) {
                LogUtils.i(TAG,value);

                try {
                    JSONObject jsonObject = new JSONObject(value);
                    // The field gets a new list reference from the "data" array, and the banner
                    // click handler reads this new list. If parsing throws JSONException, the old
                    // images stay and the error is only printed.
                    mViewPagerData = (ArrayList<ViewPagerBean>) JSON.parseArray(jsonObject.getString("data"),ViewPagerBean.class);

                    banner.update(mViewPagerData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A banner failure shows the full error page even if the list loaded.
                loadService.showCallback(LoadCallBack.ErrorCallBack.class);
            }
        });
    }


    /**
     * The parameter shadows the page field, so every branch below tests the page this request was
     * sent for, not whatever the field holds when the response arrives.
     */
    private void getList(final int page){
        RequestParams params = new RequestParams(Constant.NEWS_FRAGMENT_LIST);
        params.addBodyParameter("p","" + page);
        params.addBodyParameter("type","art_news");
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String value) {
                LogUtils.i(TAG,value);

                try {
                    JSONObject jsonObject = new JSONObject(value);

                    // Only the first page replaces the existing items. It also either dismisses
                    // the LoadSir loading page (first load or reload) or ends the pull-refresh
                    // animation.
                    if (page == 1){
                        if (!isPullRefresh){
                            loadService.showSuccess();
                        }else {
                            refreshLayout.finishRefresh();
                            isPullRefresh = false;
                        }
                        mNewsData.clear();
                    }

                    ArrayList<NewsBean> data = (ArrayList<NewsBean>)JSON.parseArray(jsonObject.getString("data"),NewsBean.class);

                    mNewsData.addAll(data);

                    mAdapter.replaceData(mNewsData);

                    // A page with fewer items than Constant.PAGE_COUNT is taken as the last page,
                    // which disables further load-more. A full page leaves load-more enabled.
                    if (data.size() < Constant.PAGE_COUNT){
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadmore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (page > 1){// 加载更多失败：保留列表，下次仍取这一页
                    NewsFragment2.this.page = page - 1;
                    ToastUtil.show(msg);
                    refreshLayout.finishLoadmore(false);
                }else if (!isPullRefresh){
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                }else {
                    ToastUtil.show(msg);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Binds one NewsBean per row: its title, a relative time string and a rounded thumbnail.
     */
    public class NewsAdapter extends BaseQuickAdapter<NewsBean,BaseViewHolder>{

        public NewsAdapter() {
            super(R.layout.adapter_news);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsBean item) {
            // addtime must be a numeric string of seconds. Long.valueOf throws on anything else.
            // For example, "120" becomes 120000 ms, which is formatted and then turned into a span
            // relative to now.
            String time = TimeUtils.getFriendlyTimeSpanByNow(
                    TimeUtils.millis2String(Long.valueOf(item.getAddtime()) * 1000));
            helper.setText(R.id.newsFragment_item_content,item.getTitle())
                    .setText(R.id.revelation2_item_news_time,time);

            // The thumbnail gets corners of radius 8 and falls back to default_rectangle when
            // loading fails.
            ImageLoader.load(item.getImg()).error(R.drawable.default_rectangle)
                    .angle(8).into((ImageView)helper.getView(R.id.newsFragment_item_img));
        }
    }
}
