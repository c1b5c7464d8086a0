/*
 * Lists the user's invite records page by page, with pull-to-refresh and load-more. Every load
 * goes through getData, which posts the shared page counter to the invite_records endpoint. The
 * result either replaces the list when page is 1 or is appended to it. Refresh, onResume and the
 * load-more listener each set page before calling getData, and onFailure steps page back after a
 * failed later page. Tapping a row opens InviteDetailActivity with that row's id.
 */
package com.quaviren.debut.module.invite;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model2.InviteModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class InviteRecordsActivity extends BaseActivity {
    private static final String TAG = "LogInviteRecordsActivity";
    private LoadingDialog mDialog;
    private MyAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page for the next request; 1 means the result replaces the adapter's data, anything higher
     * means it is appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_records);
        mDialog = new LoadingDialog(this);
        refreshLayout = findViewById(R.id.inviteRecord_refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.inviteRecord_recyclerView);
        // Inflated with no parent and added to the adapter as a header, so it sits above the first
        // record inside the list.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_invite_records, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter();
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 so the response replaces the list instead of
                // extending it.
                page = 1;
                getData();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so getData sends the next page number, e.g. 2
                // right after the first load.
                page++;
                getData();
            }
        }, recyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InviteModel.DatalistBean bean = mAdapter.getItem(position);
                if (bean != null) {
                    InviteDetailActivity.startActivity(InviteRecordsActivity.this, bean.getId());
                }
            }
        });
    }

    /**
     * Posts userid, hash and page as body fields; params_id and params_token are inherited from
     * BaseActivity. Both callbacks stop the refresh spinner first, so it ends whatever the
     * outcome.
     */
    private void getData() {
        RequestParams params = new RequestParams(Constant.invite_records);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("page", page + "");
        HttpUtils.getInstance().xUtilsPost(this, mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                refreshLayout.setRefreshing(false);
                LogUtils.i(TAG, result);
                try {
                    // The records sit under the response's data key, which is then parsed by
                    // fastjson into InviteModel.
                    String data = new JSONObject(result).getString("data");
                    InviteModel inviteModel = JSON.parseObject(data, InviteModel.class);
                    List<InviteModel.DatalistBean> list = inviteModel.getDatalist();
                    if (list != null) {
                        // Page 1 replaces everything; disableLoadMoreIfNotFullPage is wrapped so
                        // any exception it throws is only printed and the new list still shows.
                        if (page == 1) {
                            mAdapter.setNewData(list);
                            try {
                                mAdapter.disableLoadMoreIfNotFullPage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty later page ends load-more, e.g. page 3 returning an empty
                            // list leaves pages 1 and 2 shown and stops further requests.
                            if (list.size() == 0) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.addData(list);
                                mAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        // With no datalist in the response, load-more is still marked complete so
                        // the footer does not stay in its loading state.
                        mAdapter.loadMoreComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.setRefreshing(false);
                //加载更多失败时退回页码，重试时仍请求这一页
                if (page > 1) page--;
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate, and it runs again on every return
        // to this screen, replacing the list with page 1.
        page = 1;
        getData();
    }

    private class MyAdapter extends BaseQuickAdapter<InviteModel.DatalistBean, BaseViewHolder> {

        MyAdapter() {
            super(R.layout.adapter_invite_records);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteModel.DatalistBean item) {
            // When the record's coin name equals the stored star_code, the row shows the label 来自
            // with the contact name; otherwise it shows the title and the coin name.
            String yiren_coinname = item.getYiren_coinname();
            String star_code = SPUtils.getInstance().getString("star_code");
            if (star_code.equals(yiren_coinname)) {
                helper.setText(R.id.inviteRecord_item_name, "来自")
                        .setText(R.id.inviteRecord_item_debutId, item.getContact_name());
            } else {
                helper.setText(R.id.inviteRecord_item_name, item.getTitle())
                        .setText(R.id.inviteRecord_item_debutId, item.getYiren_coinname());
            }

            helper.setText(R.id.inviteRecord_item_inviteType, item.getProject_name())
                    .setText(R.id.inviteRecord_item_inviteTime, item.getYdtime())
                    .setText(R.id.inviteRecord_item_inviteStatus, item.getStatus_name())
                    .setText(R.id.inviteRecord_item_payStatus, item.getZf_status_name());
        }
    }
}
