/*
 * Fetches a list of agreement entries from the server and shows their titles in a RecyclerView;
 * tapping a row opens TextActivity with that entry's id. onCreate injects the views, wraps the
 * list in a LoadSir LoadService, shows the loading state, attaches the adapter and then calls
 * getData. getData posts the market and hash values, parses the response's "data" array into
 * mData, refreshes the adapter and switches to the success state. A parse or request failure
 * switches to the error state instead, and tapping that state runs getData again.
 */
package com.quaviren.debut.activity;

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
import com.quaviren.debut.model.AgreementBean;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.quaviren.debut.utils.constant.Constant;

@ContentView(R.layout.activity_agreement_list)
public class AgreementListActivity extends BaseActivity {
    /**
     * Tag for the raw response body logged on success.
     */
    private static final String TAG = "LogAgreementListActivity";

    @ViewInject(R.id.agreementList_recyclerView)
    RecyclerView recyclerView;
    /**
     * Wraps recyclerView, so loading, error and success states replace or reveal the list in
     * place.
     */
    private LoadService loadService;

    private MyAdapter mAdapter;
    /**
     * Starts empty, so getItemCount is 0 until a response arrives; on success the whole reference
     * is replaced, not appended to.
     */
    private ArrayList<AgreementBean.AgreementList> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The reload listener is what runs when the user taps the error view: it shows loading
        // again and repeats the same request.
        loadService = LoadSir.getDefault().register(recyclerView,new Callback.OnReloadListener(){
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getData();
            }
        });
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        // The adapter is attached before getData, so the notifyDataSetChanged in the success
        // callback has a bound adapter to refresh.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        // params_id and params_token are sent as the "market" and "hash" body fields of the POST.
        RequestParams params = new RequestParams(Constant.AGREEMENT_LIST);
        params.addBodyParameter("market",params_id);
        params.addBodyParameter("hash",params_token);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG,s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when "data" is absent, which lands in the
                    // catch and shows the error state rather than an empty list.
                    String jsonData = jsonObject.getString("data");
                    // Assigning a new list is enough because the adapter reads the mData field on
                    // every call instead of holding its own copy.
                    mData =  (ArrayList<AgreementBean.AgreementList>)JSON.parseArray(jsonData,AgreementBean.AgreementList.class);
                    mAdapter.notifyDataSetChanged();
                    loadService.showSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                }
            }

            @Override
            public void onFailure(String s) {
                // The failure text is not inspected; every failed request shows the same error
                // state.
                loadService.showCallback(LoadCallBack.ErrorCallBack.class);
            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it, which RecyclerView requires.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_help_two,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title.setText(mData.get(position).getTitle());
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),TextActivity.class);
                    // The id of the row at the bound position is passed under the "id" key.
                    intent.putExtra("id",mData.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title,detail;
            LinearLayout item;
            ImageView arrow;
            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.help_item_two_title);
                item = itemView.findViewById(R.id.help_item_two_item);
                detail = itemView.findViewById(R.id.help_item_two_detail);
                arrow  = itemView.findViewById(R.id.help_item_two_arrow);
            }
        }
    }
}
