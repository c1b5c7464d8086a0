/*
 * Lists the user's messages with pull-to-refresh and paging, marks a tapped message read, and
 * routes it to an invite detail, a chat or a plain detail screen. getData posts the user id, hash
 * and page. Its callback either resets mData for page 1 or appends to it, then hands the list to
 * the BaseQuickAdapter. The refresh, load-more and reload listeners and the response callbacks
 * share the page field and the isPullRefresh flag, and use them to decide which indicator to
 * finish and which status screen to show.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.MessageBean;
import com.quaviren.debut.module.invite.ChatActivity;
import com.quaviren.debut.module.invite.InviteDetailActivity;
import com.quaviren.debut.utils.ChangeMessageReadStateUtil;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MessageActivity extends BaseActivity {
  private static final String TAG = "LogMessageActivity";

  private SmartRefreshLayout refreshLayout;
  private MessageAdapter mAdapter;
  private ArrayList<MessageBean> mData = new ArrayList<>();

  private int page = 1;
  /**
   * True only while a pull-to-refresh request is in flight; it tells page-1 callbacks to close the
   * refresh header instead of using the LoadSir screens.
   */
  private boolean isPullRefresh;
  private LoadService loadService;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);

    // init runs first because the LoadSir registration and the listeners below need refreshLayout
    // and mAdapter to exist.
    init();

    loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
      @Override public void onReload(View v) {
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        page = 1;
        getData(page);
      }
    });

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        isPullRefresh = true;
        page = 1;
        getData(page);
      }
    });
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getData(page);
      }
    });

    loadService.showCallback(LoadCallBack.LoadingCallBack.class);

    getData(page);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // getViewByPosition works because init bound the adapter to the RecyclerView. The dot is
        // hidden at once, before the server is told about the read state.
        mAdapter.getViewByPosition(position, R.id.message_item_point).setVisibility(View.INVISIBLE);

        MessageBean bean = mData.get(position);
        bean.setIs_read("1");
        ChangeMessageReadStateUtil.changeReadState(bean.getId());

        // Routing order: an order id wins over a chat user id, and only messages with neither open
        // MessageDetailActivity. A null order id also fails the empty check and takes this branch.
        if (!"".equals(bean.getYaoyue_order_id())) {//跳转到约见详情
          InviteDetailActivity.startActivity(MessageActivity.this, bean.getYaoyue_order_id());
          return;
        }else if(!bean.getSl_userid().equals("")){//跳转到聊天页面
          // Logs into the chat service with the prefixed own user id as both user name and
          // password, and opens ChatActivity addressed to the prefixed sender id once login
          // succeeds.
          EMClient.getInstance().login(Constant.CHAT_PREFIX + params_id, Constant.CHAT_PREFIX + params_id, new EMCallBack() {
            @Override
            public void onSuccess() {
              EaseUserUtils.setToUserHeader(bean.getSl_userhead());
              EaseUserUtils.setUserHeader(SPUtils.getInstance().getString("user_header"));
              Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
              intent.putExtra("userId", Constant.CHAT_PREFIX + bean.getSl_userid());
              intent.putExtra("userName", bean.getTitle());
              startActivity(intent);
            }

            @Override
            public void onError(int code, String error) {
              ToastUtils.showShort("登录失败" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
          });
          return;
        }

        Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("content", bean.getContent());
        startActivity(intent);
      }
    });
  }

  private void init() {
    refreshLayout = findViewById(R.id.message_refreshLayout);
    RecyclerView recyclerView = findViewById(R.id.message_recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mAdapter = new MessageAdapter();
    // Starts the adapter on the still-empty activity list; later responses pass the refilled list
    // again.
    mAdapter.replaceData(mData);
    recyclerView.setAdapter(mAdapter);
    mAdapter.bindToRecyclerView(recyclerView);
  }

  private void getData(final int p) {
    RequestParams params = new RequestParams(Constant.MESSAGE_LIST);
    params.addBodyParameter("userid", params_id);
    params.addBodyParameter("hash", params_token);
    params.addBodyParameter("p", p + "");
    HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
      @Override public void onSuccess(String result) {
        LogUtils.i(TAG, result);
        try {
          JSONObject json = new JSONObject(result);
          // Page 1 means an initial load, a reload or a pull-to-refresh; each clears mData so the
          // response replaces the list rather than extending it.
          if (p == 1) {
            // Without a pull, the LoadSir loading screen is up and is swapped for the content;
            // with a pull, only the refresh header needs closing and the flag is reset.
            if (!isPullRefresh)
              loadService.showSuccess();
            else {
              refreshLayout.finishRefresh();
              isPullRefresh = false;
            }
            mData.clear();
          }

          ArrayList<MessageBean> data = (ArrayList<MessageBean>) JSON.parseArray(
              json.getString("data"), MessageBean.class);
          mData.addAll(data);
          mAdapter.replaceData(mData);

          // A page shorter than Constant.PAGE_COUNT disables further load-more; a full page only
          // ends the current one.
          if (data.size() < Constant.PAGE_COUNT) {
            refreshLayout.finishLoadmoreWithNoMoreData();
          } else {
            refreshLayout.finishLoadmore();
          }

          // Checked after the success screen is shown, so an empty first page ends on the empty
          // screen instead.
          if (mData.size() == 0) {
            loadService.showCallback(LoadCallBack.EmptyCallBack.class);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(String message) {
        // Only a failed first load or reload replaces the list with the error screen. A failed
        // pull or load-more keeps what is shown, toasts the message and closes both indicators.
        if (!isPullRefresh && p == 1) {
          loadService.showCallback(LoadCallBack.ErrorCallBack.class);
        } else {
          // 加载更多失败：保留列表，退回页码
          if (p > 1) page = p - 1;
          ToastUtil.show(message);
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadmore();
        }
      }
    });
  }

  private class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter() {
      super(R.layout.adapter_message);
    }

    @Override protected void convert(BaseViewHolder helper, MessageBean item) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      // addtime is in seconds and is multiplied by 1000 to get milliseconds, e.g. "1500" becomes
      // 1500000 ms; a non-numeric value makes Long.valueOf throw NumberFormatException.
      String time =
          TimeUtils.millis2String(Long.valueOf(item.getAddtime()) * 1000, format);
      // The unread dot shows only when is_read is exactly "0".
      helper.setText(R.id.message_item_title, item.getTitle())
          .setText(R.id.message_item_content, item.getContent())
          .setText(R.id.message_item_time, time)
          .setVisible(R.id.message_item_point, "0".equals(item.getIs_read()));
    }
  }
}
