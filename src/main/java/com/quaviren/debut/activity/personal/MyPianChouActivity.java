/*
 * Loads the user's sold and remaining seconds for the coin code saved in SPUtils under "star_code"
 * and shows them as two labels and a two-slice pie chart. onCreate binds the three views before
 * calling getData, because the asynchronous success callback writes straight into them. On success
 * the "data" object of the reply is mapped to StarPianChouModel; its seconds fill the labels and
 * its two ratios become the slices. A failed request only shows a network toast, so the chart
 * stays empty.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.StarPianChouModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyPianChouActivity extends BaseActivity {

    private static final String TAG = "LogMyPianChouActivity";
    private PieChart pieChart;
    private TextView dealView, remainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pian_chou);

        pieChart = (PieChart) findViewById(R.id.pic_chart);
        dealView = (TextView) findViewById(R.id.pianchou_deal);
        remainView = (TextView) findViewById(R.id.pianchou_remain);

        getData();
    }

    private void getData() {
        // params_id and params_token are not declared here, so they come from BaseActivity and
        // identify the logged-in user for the server.
        RequestParams params = new RequestParams(Constant.GET_STAR_PICHOU);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("coinname", SPUtils.getInstance().getString("star_code"));
        HttpUtils.getInstance().xUtilsPost(MyPianChouActivity.this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i(TAG, json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    StarPianChouModel model = JSON.parseObject(data, StarPianChouModel.class);
                    dealView.setText("已售：" + model.getDeal() + "秒");
                    remainView.setText("剩余：" + model.getRemaining() + "秒");

                    List<PieEntry> yEntrys = new ArrayList<>();
                    // Each ratio string is parsed and multiplied by 100, so "0.25" gives a slice
                    // of 25.0 and "0.75" gives 75.0. The pie sizes slices by their share of the
                    // total, so the scaling keeps the proportions and only changes the raw values.
                    PieEntry entry1 = new PieEntry((Float.valueOf(model.getDeal_ratio()) * 100));
                    yEntrys.add(entry1);

                    PieEntry entry2 = new PieEntry((Float.valueOf(model.getRemaining_ratio()) * 100));
                    yEntrys.add(entry2);

                    PieDataSet dataSet = new PieDataSet(yEntrys, "Label");
                    // Colors are applied in entry order, so the first color goes to the sold slice
                    // and the second to the remaining slice.
                    ArrayList<Integer> colors = new ArrayList<>();
                    // 饼图颜色
                    colors.add(UIUtil.getColor(R.color.pian_chou_use_color));
                    colors.add(UIUtil.getColor(R.color.pian_chou_unuse_color));

                    dataSet.setColors(colors);
                    PieData pieData = new PieData(dataSet);

                    // Slice values, the description text and the legend are all hidden, so the
                    // chart shows only the two colored areas and the labels above carry the
                    // numbers.
                    pieData.setDrawValues(false);
                    Description description = new Description();
                    description.setText("");
                    pieChart.setDescription(description);
                    pieChart.getLegend().setEnabled(false);
                    pieChart.setData(pieData);

                    // The chart is redrawn here because setData alone does not refresh what is on
                    // screen.
                    pieChart.invalidate();
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the labels and the chart keep whatever
                    // the layout gave them.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                ToastUtil.show("请检查您的网络！");
            }
        });
    }
}
