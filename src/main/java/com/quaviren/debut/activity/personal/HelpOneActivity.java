/*
 * Shows the first level of help topics as a list and opens HelpTwoActivity for the tapped topic.
 * onCreate wraps the refresh layout in a LoadSir status view, starts in the loading state and
 * calls getData. Its callback swaps in the parsed list and shows either the content or the error
 * state. The adapter reads the mData field on each call, so replacing that field and notifying is
 * enough to refresh the rows.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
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
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_help_one) public class HelpOneActivity extends BaseActivity {
  private static final String TAG = "LogHelpActivity";

  /**
   * Starts empty so getItemCount returns zero until the first response arrives.
   */
  private ArrayList<HelpBean.HelpOneBean> mData = new ArrayList<>();
  private MyAdapter mAdapter;

  @ViewInject(R.id.help_recyclerView) RecyclerView recyclerView;
  @ViewInject(R.id.help_refreshLayout) SmartRefreshLayout refreshLayout;

  private LoadService loadService;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must run before refreshLayout and recyclerView are used below, or both fields are
    // still null.
    x.view().inject(this);

    // Registering on refreshLayout puts the status screens in its place; tapping the error screen
    // returns to loading and requests again.
    loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
      @Override public void onReload(View v) {
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getData();
      }
    });
    loadService.showCallback(LoadCallBack.LoadingCallBack.class);

    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mAdapter = new MyAdapter();
    recyclerView.setAdapter(mAdapter);

    getData();
  }

  private void getData() {
    RequestParams params = new RequestParams(Constant.HELP_ONE_LIST);
    HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
      @Override public void onSuccess(String result) {
        LogUtils.i(TAG, result);

        try {
          JSONObject json = new JSONObject(result);

          // Replaces the list reference rather than adding to it, so a reload never duplicates
          // topics.
          mData = (ArrayList<HelpBean.HelpOneBean>) JSON.parseArray(json.getString("data"),
              HelpBean.HelpOneBean.class);
          mAdapter.notifyDataSetChanged();
          loadService.showSuccess();
        } catch (JSONException e) {
          // Malformed JSON or a missing data key lands here and shows the same error screen as a
          // network failure.
          e.printStackTrace();
          loadService.showCallback(LoadCallBack.ErrorCallBack.class);
        }
      }

      @Override public void onFailure(String message) {
        loadService.showCallback(LoadCallBack.ErrorCallBack.class);
      }
    });
  }

  private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {

      TextView title;
      LinearLayout item;
      ImageView img;

      public ViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.help_item_one_title);
        item = view.findViewById(R.id.help_item_one_item);
        img = view.findViewById(R.id.help_item_one_img);
      }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_help_one, parent,
              false);
      return new ViewHolder(view);
    }

    /**
     * position is final because the click listener below captures it to pick the bean.
     */
    @Override public void onBindViewHolder(ViewHolder holder, final int position) {

      ImageLoader.getInstance().loadImage(HelpOneActivity.this, mData.get(position).getImg(), 0,
          holder.img);

      holder.title.setText(mData.get(position).getTitle());
      holder.item.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(getApplicationContext(), HelpTwoActivity.class);
          // The bean travels as an extra under helpBean, which HelpTwoActivity reads back with
          // getSerializableExtra and needs for its title and request type.
          intent.putExtra("helpBean", mData.get(position));
          startActivity(intent);
        }
      });
    }

    /**
     * Follows the current mData field, including a list swapped in by getData.
     */
    @Override public int getItemCount() {
      return mData.size();
    }
  }
}
