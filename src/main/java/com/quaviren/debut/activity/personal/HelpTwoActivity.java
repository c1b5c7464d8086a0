/*
 * Shows the second-level help entries for one topic as a paged list of expandable rows. init reads
 * the topic passed in by HelpOneActivity, then sets the title and the status view. getTwoData
 * requests pages keyed by the topic name and the shared page counter and appends each page to
 * mData. The first successful page automatically requests the next one, and pulling up to load
 * more advances page by one. Tapping a row toggles its detail text and turns the arrow.
 */
package com.quaviren.debut.activity.personal;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.HelpBean;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.wxc.library.TitleBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_help_two) public class HelpTwoActivity extends BaseActivity {
  private static final String TAG = "LogHelpTwoActivity";

  private HelpBean.HelpOneBean helpBean;

  private ArrayList<HelpBean.HelpTwoBean> mData = new ArrayList<>();
  private MyAdapter mAdapter;

  @ViewInject(R.id.helpTwo_titleBar) TitleBar titleBar;
  @ViewInject(R.id.helpTwo_recyclerView) RecyclerView recyclerView;
  @ViewInject(R.id.helpTwo_refreshLayout) SmartRefreshLayout refreshLayout;

  /**
   * Page number sent as p. It is 1 for the first request, rises through load-more or the automatic
   * second request, and drops back by one when a later page fails.
   */
  private int page = 1;
  private LoadService loadService;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views must be injected before init touches titleBar, refreshLayout and recyclerView.
    x.view().inject(this);

    init();

    getTwoData();

    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getTwoData();
      }
    });
  }

  private void init() {
    // Requires the helpBean extra; without it the getTitle call below throws NullPointerException
    // before anything loads.
    helpBean = (HelpBean.HelpOneBean) getIntent().getSerializableExtra("helpBean");
    titleBar.setTitle(helpBean.getTitle());

    loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
      @Override public void onReload(View v) {
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        // Reload reuses the current page value and appends to mData without clearing it.
        getTwoData();
      }
    });
    loadService.showCallback(LoadCallBack.LoadingCallBack.class);

    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mAdapter = new MyAdapter();
    recyclerView.setAdapter(mAdapter);
  }

  private void getTwoData() {
    RequestParams params = new RequestParams(Constant.HELP_TWO_LIST);
    params.addBodyParameter("type", helpBean.getName());
    params.addBodyParameter("p", page + "");
    HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
      @Override public void onSuccess(String result) {
        LogUtils.i(TAG, result);
        try {
          JSONObject json = new JSONObject(result);

          ArrayList<HelpBean.HelpTwoBean> data =
              (ArrayList<HelpBean.HelpTwoBean>) JSON.parseArray(json.getString("data"),
                  HelpBean.HelpTwoBean.class);
          // Pages are appended, so mData grows as pages 1, 2, 3 are fetched in order.
          mData.addAll(data);
          mAdapter.notifyDataSetChanged();
          loadService.showSuccess();

          // Trace: the first response, with page 1, sets page to 2 and fires getTwoData again, so
          // the opening screen holds two pages; the next load-more then asks for page 3.
          if (page == 1) {
            page++;
            getTwoData();
          }

          // A page shorter than Constant.PAGE_COUNT is taken as the last one and stops further
          // load-more; a full page leaves it enabled.
          if (data.size() < Constant.PAGE_COUNT) {
            refreshLayout.finishLoadmoreWithNoMoreData();
          } else {
            refreshLayout.finishLoadmore();
          }

        } catch (JSONException e) {
          e.printStackTrace();
          loadService.showCallback(LoadCallBack.ErrorCallBack.class);
        }
      }

      @Override public void onFailure(String message) {
        // A failure on page 1 means nothing is shown yet, so the whole area switches to the error
        // screen.
        if (page == 1) {
          loadService.showCallback(LoadCallBack.ErrorCallBack.class);
        } else {
          // 加载更多失败：保留列表，退回页码
          page--;
          ToastUtil.show(message);
        }
        // Passing false ends the load-more animation as unsuccessful in both branches.
        refreshLayout.finishLoadmore(false);
      }
    });
  }

  private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
      TextView title;
      LinearLayout item;
      TextView detail;
      ImageView arrow;

      public ViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.help_item_two_title);
        item = view.findViewById(R.id.help_item_two_item);
        detail = view.findViewById(R.id.help_item_two_detail);
        arrow = view.findViewById(R.id.help_item_two_arrow);
      }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getApplicationContext())
          .inflate(R.layout.adapter_help_two, parent, false);
      return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
      HelpBean.HelpTwoBean bean = mData.get(position);
      holder.title.setText(bean.getTitle());
      holder.detail.setText(bean.getContent());
      holder.item.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Row state is read from the detail view itself: visible means expanded, so a tap
          // collapses it and turns the arrow from 90 back to 0 degrees.
          if (holder.detail.getVisibility() == View.VISIBLE) {
            holder.detail.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(holder.arrow, "rotation", 90f, 0f).start();
          } else {
            holder.detail.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(holder.arrow, "rotation", 0f, 90f).start();
          }
        }
      });
    }

    @Override public int getItemCount() {
      return mData.size();
    }
  }
}
