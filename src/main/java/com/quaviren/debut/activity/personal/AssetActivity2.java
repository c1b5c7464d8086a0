/*
 * Shows the user's asset summary, plus a pie chart of deal and remaining shares for accounts whose
 * certification reports yiren as 1. Each onResume fires two independent requests. One fills the
 * pie chart using the star_code kept in SPUtils. The other checks certification and then requests
 * the balances, passing star_code as coinname only for certified accounts. Results are written
 * straight into the injected views, and clicks on the title bar's right view and on four row
 * layouts open other screens.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.StarPianChouModel;
import com.quaviren.debut.model2.AssetsModel2;
import com.quaviren.debut.model2.CertificationStatusModel;
import com.quaviren.debut.module.invite.JJYShouYiActivity;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资产
 */

@ContentView(R.layout.activity_asset2)
public class AssetActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LogAssetActivity2";

    @ViewInject(R.id.asset2_titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.asset2_totalMoney)
    TextView totalMoney;

    @ViewInject(R.id.asset2_canNotUseMoney)
    TextView canNotUseMoney;

    @ViewInject(R.id.asset2_canUserMoney)
    TextView canUseMoney;

    @ViewInject(R.id.asset2_zhichuMoney)
    TextView zhichuMoney;

    @ViewInject(R.id.asset2_makeMoney)
    TextView makeMoney;

    @ViewInject(R.id.asset2_holdNum)
    TextView holdNum;

    /**
     * Filled by getPianChou with two slices, deal first and remaining second, in the colours set
     * there.
     */
    @ViewInject(R.id.asset2_chart)
    PieChart pieChart;

    @ViewInject(R.id.asset2_deal)
    TextView dealView;

    @ViewInject(R.id.asset2_remain)
    TextView remainView;

    @ViewInject(R.id.asset2_rechargeLy)
    LinearLayout rechargeLy;// 充值

    @ViewInject(R.id.asset2_exchangeLy)
    LinearLayout exchangeLy;// 换币

    @ViewInject(R.id.asset2_holdLy)
    LinearLayout holdLy;

    /**
     * Visible only when the certification response reports yiren as 1; hidden otherwise and when
     * the certification request fails.
     */
    @ViewInject(R.id.asset2_shouYiLy)
    LinearLayout shouYiLy;

    @ViewInject(R.id.asset2_shouYi)
    TextView shouYiView;

    @ViewInject(R.id.asset2_star_chart)
    LinearLayout starChart;// 偏仓图


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede init and the listener setup, because both read the injected
        // titleBar and row layouts.
        x.view().inject(this);
        init();
        rechargeLy.setOnClickListener(this);
        exchangeLy.setOnClickListener(this);
        shouYiLy.setOnClickListener(this);
        holdLy.setOnClickListener(this);
        // onClick matches this view under the id titleBar_rightTop.
        titleBar.getRightView().setOnClickListener(this);
    }

    private void init() {
        titleBar.setBackgroundColor(UIUtil.getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; any id not listed does nothing.
        switch (v.getId()) {
            case R.id.titleBar_rightTop:
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                // The page address is passed to H5Activity under the url extra.
                intent.putExtra("url", Constant.ASSET_EXPLAIN);
                startActivity(intent);
                break;

            case R.id.asset2_rechargeLy:
                startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
                break;

            case R.id.asset2_exchangeLy:
                startActivity(new Intent(getApplicationContext(), ExchangeMoneyActivity.class));
                break;

            case R.id.asset2_shouYiLy:
                startActivity(new Intent(getApplicationContext(), JJYShouYiActivity.class));
                break;

            case R.id.asset2_holdLy:
                startActivity(new Intent(getApplicationContext(), PersonalPosition2Activity.class));
                break;
        }

    }

    // 获取资产余额
    private void getAssets(String starCode) {
        RequestParams params = new RequestParams(Constant.assets);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        // starCode is null for accounts that are not certified or whose status could not be read,
        // and the request then carries no coinname.
        if (starCode != null)
            params.addBodyParameter("coinname", starCode);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("资产余额", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("data");
                    AssetsModel2 assetsModel2 = JSON.parseObject(data, AssetsModel2.class);

                    // keyong, dongjie and shouyi go through FormatUtils.getDigitsTowNum and are
                    // printed as doubles, so a zero balance shows as 0.0.
                    canUseMoney.setText("" + FormatUtils.getDigitsTowNum(assetsModel2.getKeyong()));
                    canNotUseMoney.setText("" + FormatUtils.getDigitsTowNum(assetsModel2.getDongjie()));
                    double ying_kui = FormatUtils.getDigitsTowNum(assetsModel2.getShouyi());
                    // This uses the same sign rule as the other asset screen: positive uses
                    // app_rise, zero uses app_black and negative uses app_reduce, so -1.5 turns
                    // the text app_reduce.
                    if (ying_kui > 0) {
                        makeMoney.setTextColor(UIUtil.getColor(R.color.app_rise));
                    } else if (ying_kui == 0) {
                        makeMoney.setTextColor(UIUtil.getColor(R.color.app_black));
                    } else {
                        makeMoney.setTextColor(UIUtil.getColor(R.color.app_reduce));
                    }
                    makeMoney.setText("" + ying_kui);
                    // myzhichu, yirenjine and jjyshouyi are shown as returned, without numeric
                    // formatting. Only cny_total is converted, so a total of 1234.5 shows as
                    // 1234.5元.
                    zhichuMoney.setText(assetsModel2.getMyzhichu());
                    double cnyTotal = FormatUtils.getDigitsTowNum(assetsModel2.getCny_total());
                    totalMoney.setText(cnyTotal + "元");
                    holdNum.setText("总价值：" + assetsModel2.getYirenjine() + "元");

                    shouYiView.setText(assetsModel2.getJjyshouyi() + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(String error) {
                // Request failures show the error text passed back by HttpUtils as a toast.
                ToastUtils.showShort(error);
            }
        });
    }

    private void getPianChou() {
        // The chart is requested on every resume with the stored star_code, regardless of the
        // certification check that decides whether starChart is visible.
        RequestParams params = new RequestParams(Constant.GET_STAR_PICHOU);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("coinname", SPUtils.getInstance().getString("star_code"));

        HttpUtils.getInstance().xUtilsPost(AssetActivity2.this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("data");
                    StarPianChouModel pianChouModel = JSON.parseObject(data, StarPianChouModel.class);

                    dealView.setText("已签出：" + pianChouModel.getDeal() + "份");
                    remainView.setText("剩余：" + pianChouModel.getRemaining() + "份");

                    List<PieEntry> values = new ArrayList<>();
                    // The ratios arrive as strings and are scaled to percent: deal_ratio 0.25 and
                    // remaining_ratio 0.75 give slices of 25 and 75. This order decides which
                    // colour below each slice gets.
                    values.add(new PieEntry(Float.valueOf(pianChouModel.getDeal_ratio()) * 100));
                    values.add(new PieEntry(Float.valueOf(pianChouModel.getRemaining_ratio()) * 100));
                    PieDataSet dataSet = new PieDataSet(values, "Label");

                    ArrayList<Integer> colors = new ArrayList<>();
                    colors.add(UIUtil.getColor(R.color.pian_chou_use_color));
                    colors.add(UIUtil.getColor(R.color.pian_chou_unuse_color));
                    dataSet.setColors(colors);

                    PieData pieData = new PieData(dataSet);
                    // Slice values, the description text and the legend are all switched off, so
                    // only the two coloured slices are drawn.
                    pieData.setDrawValues(false);

                    Description description = new Description();
                    description.setText("");
                    pieChart.setDescription(description);

                    pieChart.getLegend().setEnabled(false);
                    pieChart.setData(pieData);
                    // invalidate redraws the chart with the data just set.
                    pieChart.invalidate();

                } catch (JSONException | NumberFormatException | NullPointerException e) {
                    // 比例为空或非数字时不画饼图
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    // 获取明星认证状态
    private void getStarCertificationStatus() {
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("data");
                    CertificationStatusModel model = com.alibaba.fastjson.JSON.parseObject(data, CertificationStatusModel.class);
                    String yiren_status = model.getYiren();
                    // Only the string 1 counts as certified. Any other value hides the star rows
                    // and requests the balances without coinname.
                    if (yiren_status.equals("1")) {
                        shouYiLy.setVisibility(View.VISIBLE);
                        starChart.setVisibility(View.VISIBLE);
                        getAssets(SPUtils.getInstance().getString("star_code"));
                    } else {
                        shouYiLy.setVisibility(View.GONE);
                        starChart.setVisibility(View.GONE);
                        getAssets(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the body cannot be parsed, the balances are still requested without
                    // coinname, and the visibility of the star rows is left unchanged.
                    getAssets(null);
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed certification request is treated as uncertified, so the balance views
                // are still filled.
                shouYiLy.setVisibility(View.GONE);
                starChart.setVisibility(View.GONE);
                getAssets(null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Running both requests on every resume refreshes the figures each time the screen returns
        // to the foreground, such as after coming back from a screen opened in onClick.
        getPianChou();
        getStarCertificationStatus();

    }
}
