/*
 * Shows the user's saved bank cards in a pull-to-refresh list and lets them delete a card or go on
 * to add one. Cards are loaded from the CARD_MANAGE endpoint with type "3" and deleted through the
 * same endpoint with type "2" plus a trade password. Adding a card is gated by a chain of
 * requests: trade password set, then star certification, then, if needed, real-name certification,
 * before AddCardActivity opens. To delete, the activity records the tapped row in deletePosition,
 * opens a password screen, and waits for a UIEvent whose message equals TAG. The isPullRefresh
 * flag is shared between the refresh listener and getData's callbacks to pick which loading
 * indicator to close.
 */
package com.quaviren.debut.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.quaviren.debut.activity.InputDealPasswordActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.CardBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.model2.CertificationStatusModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadCallBack;
import com.quaviren.debut.widget.LoadingDialog;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CardManageActivity extends BaseActivity {
    /**
     * Serves both as the log tag and as the event tag handed to the password screen; onEvent
     * compares event messages against it, so changing it changes which events trigger a deletion.
     */
    private static final String TAG="LogCardManageActivity";
    /**
     * Wraps refreshLayout with LoadSir pages (loading, error, success) used for the first load and
     * for retries, but not for pull-to-refresh.
     */
    private LoadService loadService;
    /**
     * Backing list read by the adapter on every bind and count; getData replaces the reference on
     * each successful load, and the adapter sees the new list because it reads this field each
     * time.
     */
    private ArrayList<CardBean>mData=new ArrayList<>();
    private LoadingDialog mDialog;
    private MyAdapter mAdapter;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout addCard;

    /**
     * True only while a pull-to-refresh request is running; getData's success branch resets it to
     * false after closing the refresh header.
     */
    private boolean isPullRefresh;

    /**
     * A value of -1 means no deletion is pending; a tap on a row's delete icon sets it to that
     * row's position, and onEvent ignores password events while it is still -1.
     */
    private int deletePosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);
        // Registering delivers any matching sticky UIEvent at once, so an "addCardRefresh" posted
        // earlier triggers getData; a password event is dropped here because deletePosition is
        // still -1.
        EventBus.getDefault().register(this);
        // Must run before the LoadSir registration and listener setup below, since refreshLayout
        // and addCard are null until init assigns them.
        init();
        loadService=LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // The retry on the error page switches back to the loading page before requesting
                // again, so the success callback's showSuccess has a page to replace.
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isPullRefresh=true;
                getData();
            }
        });
        // The first load uses the full-page loading state; isPullRefresh is still false, so
        // getData's success calls showSuccess rather than finishRefresh.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        getData();
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIsSetDealPassword();
            }
        });
    }
    //初始化
    private void init(){
        getIntent().getExtras();
        mDialog=new LoadingDialog(this);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.cardManage_refreshLayout);
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.cardManage_recyclerView);
        addCard=(LinearLayout)findViewById(R.id.cardManage_addCard);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Sends userid and hash; a "status" of "1" means a trade password exists and moves on to
     * getStarCertificationStatus. Any other status, or a failure message of "未设置交易密码", shows a
     * dialog whose positive button opens SetDealPasswordActivity. Other failures are only toasted.
     */
    private void getIsSetDealPassword(){
        RequestParams params=new RequestParams(Constant.GET_IS_SET_DEAL_PASSWORD);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("isSetDealPassword",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String status=jsonObject.getString("status");
                    if(status.equals("1")){
                        getStarCertificationStatus();
                    }else {
                        new AlertDialog.Builder(CardManageActivity.this).setMessage("请先到安全中心设置交易密码！").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(getApplicationContext(),SetDealPasswordActivity.class));
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, so the user sees no feedback and the
                    // chain stops.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if("未设置交易密码".equals(error)){
                    new AlertDialog.Builder(CardManageActivity.this).setMessage("请先到安全中心设置交易密码！").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(getApplicationContext(),SetDealPasswordActivity.class));
                        }
                    }).setNegativeButton("取消", null).show();
                }else{
                    ToastUtil.show(error);
                }
            }
        });
    }
    /**
     * Last step of the add-card gate: parses the "data" object of the response into
     * CertificationStatusModel, and a shiming value of "1" opens AddCardActivity. Any other value,
     * or a request failure, shows a toast asking for real-name certification.
     */
    private void getCertificationStatus(){
        RequestParams params=new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                // The response is parsed twice: first as a JSON object to pull out the "data"
                // string, then that string into the model.
                CertificationStatusModel model=JSON.parseObject(JSON.parseObject(result).getString("data"),CertificationStatusModel.class);
                if(model.getShiming().equals("1")){
                    startActivity(new Intent(getApplicationContext(),AddCardActivity.class));
                }else {
                    ToastUtil.show("请先实名认证！");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show("请先实名认证！");
            }
        });
    }
    /**
     * Uses getStatus, whose callback receives a bare status string rather than a JSON body. "1"
     * opens AddCardActivity directly; "0", "-1", "-2" and any failure fall through to
     * getCertificationStatus, while a value outside those four starts no further step.
     */
    private void getStarCertificationStatus(){
        RequestParams params=new RequestParams(Constant.PERSONAL_STAR_CERTIFICATION);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        HttpUtils.getInstance().getStatus(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                // every status other than "1" falls back to the real-name certification check
                if(result.equals("0")){
                    getCertificationStatus();
                }else if(result.equals("1")){
                    startActivity(new Intent(getApplicationContext(),AddCardActivity.class));
                }else if(result.equals("-1")){
                    getCertificationStatus();
                }else if(result.equals("-2")){
                    getCertificationStatus();
                }
            }

            @Override
            public void onFailure(String error) {
                getCertificationStatus();
            }
        });
    }

    /**
     * Requests the card list with type "3". On success it closes whichever indicator is showing
     * and replaces mData with the parsed "data" array. On failure, a first load shows the LoadSir
     * error page with its retry, while a pull-to-refresh shows a toast and closes the header.
     */
    private void getData(){
        RequestParams params=new RequestParams(Constant.CARD_MANAGE);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        params.addBodyParameter("type","3");
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(!isPullRefresh){
                        loadService.showSuccess();
                    }else {
                        refreshLayout.finishRefresh();
                        isPullRefresh=false;
                    }
                    mData.clear();
                    // The reference now points at a new list, so the adapter reads it from the
                    // field, and notifyDataSetChanged makes the RecyclerView rebind every row from
                    // it.
                    mData= (ArrayList<CardBean>) JSON.parseArray(jsonObject.getString("data"),CardBean.class);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String error) {
                if(!isPullRefresh){
                    loadService.showCallback(LoadCallBack.ErrorCallBack.class);
                }else {
                    ToastUtil.show(error);
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
    /**
     * Sends type "2" with the card's id and the entered trade password as "jypwd"; passing mDialog
     * shows a loading dialog while the request runs. On success the server's "info" text is
     * toasted and the row is removed locally without reloading the list.
     */
    private void deleteCard(final int position,String dealPassword){
        RequestParams params=new RequestParams(Constant.CARD_MANAGE);
        params.addBodyParameter("userid",params_id);
        params.addBodyParameter("hash",params_token);
        params.addBodyParameter("type","2");
        // position must be a valid index into the current mData when this runs, because the card
        // id is read here before the request is sent.
        params.addBodyParameter("id",mData.get(position).getId());
        params.addBodyParameter("jypwd",dealPassword);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG,result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    ToastUtil.show(jsonObject.getString("info"));
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(error);
            }
        });
    }
    /**
     * Sticky so events posted before registration are still delivered; MAIN so the requests and UI
     * updates it starts run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 1)
    public void onEvent(UIEvent event) {
        // Only two messages are handled: "addCardRefresh" reloads the list, and TAG carries the
        // entered trade password in getValue().
        switch (event.getMsg()){
            case "addCardRefresh":
                getData();
                break;
            case TAG:
                if(deletePosition==-1){
                    return;
                }
                String value=event.getValue();
                deleteCard(deletePosition,value);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_personal_card,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.bankName.setText(mData.get(position).getBank());
            holder.cardNum.setText(mData.get(position).getBankcard());
            holder.username.setText(mData.get(position).getName());
            holder.bankCity.setText(mData.get(position).getBankcity());
            holder.bankAddress.setText(mData.get(position).getBankaddr());
            // A tap opens the password screen sliding in from the bottom and records this row's
            // position, so the password event handled in onEvent deletes this card.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getApplicationContext(),InputDealPasswordActivity.class);
                    // TAG is the value onEvent matches, which links the password entered there
                    // back to this screen's deletion.
                    intent.putExtra("deal_password_event_tag", TAG);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, 0);
                    deletePosition=position;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current mData, so after getData swaps the list the next
            // notifyDataSetChanged picks up the new size.
            return mData.size();
        }

        /**
         * Caches each row's views once, at creation, so binding only sets text and the delete
         * listener.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView bankName;
            TextView cardNum;
            TextView username;
            TextView bankCity;
            TextView bankAddress;
            LinearLayout addCard;
            ImageView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                bankName=(TextView)itemView.findViewById(R.id.cardManage_item_bankName);
                cardNum=(TextView)itemView.findViewById(R.id.cardManage_item_cardNum);
                username=(TextView)itemView.findViewById(R.id.cardManage_item_userName);
                bankCity=(TextView)itemView.findViewById(R.id.cardManage_item_city);
                bankAddress=(TextView)itemView.findViewById(R.id.cardManage_item_address);
                addCard=(LinearLayout)itemView.findViewById(R.id.cardManage_item_addCard);
                delete=(ImageView)itemView.findViewById(R.id.cardManage_item_delete);
            }
        }
    }
}
