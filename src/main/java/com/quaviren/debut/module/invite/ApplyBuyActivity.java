/*
 * Shows one contract offering taken from the intent and lets the user choose a quantity, then buys
 * it through a chain of asynchronous steps. The steps are the input and agreement checks, a server
 * check that a trading password exists, a balance fetch compared with the computed payment, and a
 * password screen whose result comes back through EventBus and sends the purchase POST. Every
 * request posts userid and hash from BaseActivity. The record list below is paged by the shared
 * page field: load-more raises it and a successful purchase resets it to 1. changePayMoney
 * recomputes the payment whenever the quantity text changes or the detail request sets the price.
 */
package com.quaviren.debut.module.invite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.activity.InputDealPasswordActivity;
import com.quaviren.debut.activity.personal.RechargeActivity;
import com.quaviren.debut.activity.personal.SetDealPasswordActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.ApplyRecordBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.OperationUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.AutoLinearLayoutManager;
import com.quaviren.debut.widget.LoadMoreRecyclerView;
import com.quaviren.debut.widget.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申购详情(经纪合同)
 */
@ContentView(R.layout.activity_apply_buy2)
public class ApplyBuyActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the EventBus message tag; it is handed to the password
     * screen, and onEvent acts only on a UIEvent whose msg equals it.
     */
    private static final String TAG = "LogApplyBuyActivity";

    @ViewInject(R.id.applyBuy2_headImg)
    ImageView headImg;          //头像
    @ViewInject(R.id.applyBuy2_name1)
    TextView name1;             //名字
    @ViewInject(R.id.applyBuy2_debutId)
    TextView debutIdView;
    @ViewInject(R.id.applyBuy2_publishTotal)
    TextView publishTotal;      //发行总量
    @ViewInject(R.id.applyBuy2_canApplyNum)
    TextView canApplyNum;       //已申购量
    @ViewInject(R.id.applyBuy2_applyPrice)
    TextView applyPrice;        //申购价格
    @ViewInject(R.id.applyBuy2_needPay)
    TextView needPay;           //支付金额
    @ViewInject(R.id.applyBuy2_applyNum)
    EditText applyNum;          //申购数量
    @ViewInject(R.id.applyBuy2_agreement)
    TextView agreement;         //风险提示函
    @ViewInject(R.id.applyBuy2_agreement2)
    TextView agreement2;         //自负承诺函
    @ViewInject(R.id.applyBuy2_agreement3)
    TextView agreement3;         //协议勾选说明
    @ViewInject(R.id.applyBuy2_canUseMoney)
    TextView canUseMoneyView;       //可用余额
    @ViewInject(R.id.applyBuy2_apply)
    Button applyBuy;            //点击申购
    @ViewInject(R.id.applyBuy2_recyclerView)
    LoadMoreRecyclerView<ApplyRecordBean, BaseViewHolder> recyclerView;
    @ViewInject(R.id.applyBuy2_agreementCheckBox)
    CheckBox checkBox;

    private MyAdapter mAdapter;
    private LoadingDialog mDialog;


    /**
     * The offering's coinname, sent as id for the detail request and as market for the record
     * list; the purchase itself sends advanceBean.getId() instead.
     */
    private String debutId;
    /**
     * Read from the starModel intent extra in init and dereferenced there at once, so the activity
     * must be started with that extra.
     */
    private StarModel.DatalistBean advanceBean;
    /**
     * 1-based page of the record list; load-more raises it before requesting, a failed load-more
     * lowers it again, and a successful purchase resets it to 1.
     */
    private int page = 1;
    /**
     * Balance parsed from the keyong field, refreshed by every getCanUseMoney call.
     */
    private double canUseMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // init must run before the listeners below because it creates mAdapter, which
        // setOnLoadMoreListener uses.
        init();
        applyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone 0 is cleared so zero is never kept as the quantity; with the field empty,
                // changePayMoney returns early.
                if (s.toString().equals("0")) {
                    applyNum.setText("");
                }
                changePayMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        applyBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a quick second tap from starting a second purchase chain.
                if (UIUtil.isFastDoubleClick()) {
                    return;
                }
                // Checks run in order, empty quantity first and then the agreement checkbox; each
                // failure shows a toast and stops.
                if(TextUtils.isEmpty(applyNum.getText())){
                    ToastUtil.show("请输入签售数量！");
                    return;
                }
                if(!checkBox.isChecked()){
                    ToastUtils.showLong("特别提示：请在签入经纪约之前，认真仔细阅读当前提示函、自负承诺函和网络签售协议");
                    return;
                }
                // Only starts the chain of password check, balance check and password screen;
                // nothing is bought here.
                getIsSetDealPassword();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request; the failure path of getApplyRecord lowers it
                // again.
                page++;
                getApplyRecord(debutId);
            }
        }, recyclerView);

        // Each of the three agreement views opens the same H5 page as the matching clickable span
        // built in init.
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", "https://203.0.113.5/App/Public/xieyi_detail_show/id/6");
                startActivity(intent);
            }
        });

        agreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", "https://203.0.113.5/App/Public/xieyi_detail_show/id/1");
                startActivity(intent);
            }
        });

        agreement3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", "https://203.0.113.5/App/Public/xieyi_detail_show/id/2");
                startActivity(intent);
            }
        });
    }

    public void init() {
        // Pairs with the unregister in onDestroy; because onEvent is sticky, registering also
        // delivers the most recent sticky UIEvent, if one was posted.
        EventBus.getDefault().register(this);
        mDialog = new LoadingDialog(this);

        advanceBean = (StarModel.DatalistBean) getIntent().getSerializableExtra("starModel");

        recyclerView.setLayoutManager(new AutoLinearLayoutManager(getApplicationContext()));
        recyclerView.setCanLoadMore(true);
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setBaseQuickAdapter(mAdapter);

        debutId = advanceBean.getCoinname();
        name1.setText(advanceBean.getTitle());
        ImageLoader.getInstance().loadImage(this, advanceBean.getIco(), R.drawable.default_square, headImg);
        debutIdView.setText(debutId);
        publishTotal.setText("经纪约总量：" + advanceBean.getNum());
        canApplyNum.setText("已签售量：******份");

        // Fills price and minimum quantity asynchronously; until it returns, the price is empty
        // and changePayMoney does nothing.
        getApplybuyDetail();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我已阅读并同意《出道签售风险提示函》《出道签约自负承诺函》《艺人经纪网络签约协议》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", "https://203.0.113.5/App/Public/xieyi_detail_show/id/6");
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", "https://203.0.113.5/App/Public/xieyi_detail_show/id/1");
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", "https://203.0.113.5/App/Public/xieyi_detail_show/id/2");
                startActivity(intent);
            }
        };
        // Offsets count characters of the text above: the 7-character lead-in is 0..7, the first
        // two bracketed titles are 11 characters each (7..18 and 18..29), and the last is 12
        // (29..41), 41 in all; each span opens its own H5 page.
        ssb.setSpan(clickableSpan, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan2, 18, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan3, 29, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement3.setText(ssb);
        // Colours all three titles (7..41) on top of the clickable spans; the text is set again
        // below, so this colour span is shown.
        ssb.setSpan(new ForegroundColorSpan(UIUtil.getColor(R.color.theme_color2)), 7, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreement3.setMovementMethod(LinkMovementMethod.getInstance());
        agreement3.setText(ssb);

        // false only shows the balance, with no payment check and no password screen.
        getCanUseMoney(false);
        // First load uses page 1 for this offering's records.
        getApplyRecord(debutId);
    }

    /**
     * 申购记录列表
     */
    private class MyAdapter extends BaseQuickAdapter<ApplyRecordBean, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.adapter_apply_buy);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplyRecordBean item) {
            // Status -1 shows failed in red; 1 shows success in black, worded as invitation
            // success when num is 0 or less (e.g. status 1 with num 0); any other value shows in
            // progress in orange.
            try {
                String status = item.getStatus();
                String state;
                if (status.equals("-1")) {
                    state = "失败";
                    helper.setTextColor(R.id.applyBuy2_item_applyStatus, UIUtil.getColor(R.color.app_red));
                } else if (status.equals("1")) {
                    if (Integer.valueOf(item.getNum()) <= 0) {
                        state = "邀约成功";
                    } else {
                        state = "成功";
                    }
                    helper.setTextColor(R.id.applyBuy2_item_applyStatus, UIUtil.getColor(R.color.app_black));
                } else {
                    state = "签售中";
                    helper.setTextColor(R.id.applyBuy2_item_applyStatus, UIUtil.getColor(R.color.app_orange));
                }
                helper.setText(R.id.applyBuy2_item_applyNum, item.getNum())
                        .setText(R.id.applyBuy2_item_applyPrice, "" + FormatUtils.getDigitsTowNum(item.getPrice()))
                        .setText(R.id.applyBuy2_item_applyStatus, state)
                        .setText(R.id.applyBuy2_item_applyTime, FormatUtils.getTwoLineTime(item.getAddtime()));
            } catch (Exception e) {
                // A null status or a num that is not an integer ends up here, and the setText
                // calls for that row are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread, so applyBuy may touch views; the first switch maps the msg to a
     * flag and the second dispatches, with only TAG handled.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UIEvent event) {
        String eventTag = event.getMsg();
        int flag = -1;
        switch (eventTag) {
            case TAG:
                flag = 0;
                break;
        }

        switch (flag) {
            case 0:
                // The event value is sent to the server as paypassword.
                applyBuy(event.getValue());
                break;
        }
    }

    /**
     * 项目详情
     */
    private void getApplybuyDetail() {
        RequestParams params = new RequestParams(Constant.apply_detail);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("id", advanceBean.getCoinname());
        // Unlike the record and balance requests, this one passes mDialog to the HTTP helper.
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data holds a nested JSON object as a string, so it is parsed a second time.
                    String data = jsonObject.getString("data");

                    JSONObject jsonObject2 = new JSONObject(data);
                    String price = jsonObject2.getString("price");
                    String min = jsonObject2.getString("min");

                    applyPrice.setText("" + FormatUtils.getDigitsTowNum(price));
                    // Setting min fires the quantity watcher, which recomputes the payment; a min
                    // of "0" is cleared by the watcher.
                    applyNum.setText(min);

                    // Called again here because the price set above has no watcher of its own.
                    changePayMoney();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtil.show(errorInfo);
            }
        });
    }

    /**
     * 支付
     */
    private void applyBuy(String password) {
        RequestParams params = new RequestParams(Constant.APPLY_BUY);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        // The offering is identified by getId() here, not by the coinname used for detail and
        // records.
        params.addBodyParameter("id", advanceBean.getId());
        // The quantity is sent as typed; the payment checked against the balance was computed from
        // the same field.
        params.addBodyParameter("num", applyNum.getText().toString());
        params.addBodyParameter("paypassword", password);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String info = jsonObject.getString("info");
                    ToastUtil.show(info);
                    //刷新
                    page = 1;
                    // Reloads from page 1 so the new purchase appears in the list.
                    getApplyRecord(debutId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtil.show(errorInfo);
            }
        });
    }

    /**
     * 日志列表
     */
    private void getApplyRecord(String id) {
        RequestParams params = new RequestParams(Constant.APPLY_RECORD);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("market", id);
        // p is the page number as text, e.g. "2" after one load-more.
        params.addBodyParameter("p", page + "");

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    // fastjson maps each element of the data array to an ApplyRecordBean.
                    ArrayList<ApplyRecordBean> recordList = (ArrayList<ApplyRecordBean>) JSON.parseArray(data, ApplyRecordBean.class);

                    // true marks success; the failure path passes false and null with the same
                    // page.
                    recyclerView.replaceData(true, recordList, page);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                recyclerView.replaceData(false, null, page);
                //加载更多失败时退回页码，重试时仍请求这一页
                if (page > 1) page--;
            }
        });
    }

    /**
     * 根据价格和数量计算支付金额
     */
    private void changePayMoney() {
        // Leaves needPay unchanged while the price has not arrived or the quantity is empty.
        if (TextUtils.isEmpty(applyPrice.getText()) || TextUtils.isEmpty(applyNum.getText())) {
            return;
        }
        // The price text comes from getDigitsTowNum; e.g. "2.50" and "10" give 2.5 and 10.0,
        // multiplied by OperationUtils.mul and shown in Double's string form.
        double price = Double.parseDouble(applyPrice.getText().toString());
        double num = Double.parseDouble(applyNum.getText().toString());

        Double mul = OperationUtils.mul(price, num);
        needPay.setText("" + mul);
    }

    /**
     * 检查是否有交易密码
     */
    private void getIsSetDealPassword() {
        RequestParams params = new RequestParams(Constant.GET_IS_SET_DEAL_PASSWORD);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("isSetDealPassword", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Status 1 means a password exists, so the balance check runs with isApply
                    // true; any other status offers a dialog that leads to
                    // SetDealPasswordActivity.
                    if (status.equals("1")) {
                        getCanUseMoney(true);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyBuyActivity.this);
                        builder.setMessage("请先到安全中心设置交易密码！");
                        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getApplicationContext(), SetDealPasswordActivity.class));
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                // The same dialog appears when the request fails with exactly this message; any
                // other failure is only shown as a toast.
                if ("未设置交易密码".equals(errorInfo)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ApplyBuyActivity.this);
                    builder.setMessage("请先到安全中心设置交易密码！");
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getApplicationContext(), SetDealPasswordActivity.class));
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    ToastUtil.show(errorInfo);
                }
            }
        });
    }

    /**
     * 获取可用余额
     */
    private void getCanUseMoney(final boolean isApply) {
        // isApply false only refreshes the balance view; true also compares the payment and moves
        // on to the password screen.
        RequestParams params = new RequestParams(Constant.GET_ASSET_HEADER);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");

                    // data is again a nested object in string form; keyong holds the balance.
                    JSONObject jsonObject1 = new JSONObject(data);
                    String keyong = jsonObject1.getString("keyong");
                    canUseMoney = Double.parseDouble(keyong);
                    canUseMoneyView.setText("" + FormatUtils.getDigitsTowNum("" + canUseMoney));

                    if (isApply) {
                        // Reads the payment from the needPay text, so it reflects the last
                        // changePayMoney result; e.g. 25.0 against a balance of 20.0 shows the
                        // recharge dialog.
                        double needPayMoney = Double.parseDouble(needPay.getText().toString());
                        if (needPayMoney > canUseMoney) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ApplyBuyActivity.this);
                            builder.setMessage("您的可用余额不足，请充值！");
                            builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        } else {
                            Intent intent1 = new Intent(getApplicationContext(), InputDealPasswordActivity.class);
                            // The tag lets the password screen's result reach onEvent; the
                            // purchase request runs only after that event arrives.
                            intent1.putExtra("deal_password_event_tag", TAG);
                            startActivity(intent1);
                            // Slides the password screen up from the bottom.
                            overridePendingTransition(R.anim.bottom_in, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtil.show(errorInfo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in init; without it the bus would keep this activity as a
        // subscriber.
        EventBus.getDefault().unregister(this);
    }
}
