/*
 * Shows a candlestick chart with volume for one market and time period. newInstance stores the
 * period type and market id as arguments, and onCreate reads them and registers with EventBus.
 * onCreateView styles the chart in init, then starts getKLineData, whose asynchronous reply is
 * parsed into float rows for formatData. formatData rebuilds the shared entrySet, shows the last
 * entry's volume and redraws the chart. A refresh message through onEvent repeats the fetch, and
 * onDestroy unregisters.
 */
package com.quaviren.debut.kline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.UIUtil;
import com.obrerix.ikvstockchart.InteractiveKLineLayout;
import com.obrerix.ikvstockchart.KLineHandler;
import com.obrerix.ikvstockchart.compat.PerformenceAnalyser;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.KLineRender;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

/**
 * K 线
 * <p/>
 */
public class KLineFragment extends BaseFragment {

    private static final String TAG = "LogKLineFragment";

    /**
     * Read in getKLineData: 1 sends time=5, 2 sends time=30, and any other value, including 0 when
     * no arguments were set, sends 1440.
     */
    private int type;               // 1 5min  2 30min  其他 1天
    private String debutId;         // 当前 市场 id
    /**
     * Owned by this fragment and reused: formatData clears and refills it on every successful
     * fetch, then hands it to the chart view again.
     */
    private final EntrySet entrySet = new EntrySet();
    private InteractiveKLineLayout kLineLayout;

    private TextView volume_text;

    /**
     * The values go into the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back under the same keys.
     */
    public static KLineFragment newInstance(int type, String debutId) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("debutId", debutId);
        KLineFragment fragment = new KLineFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0, which gives the daily period, and debutId stays null.
        if (bundle != null) {
            type = bundle.getInt("type");
            debutId = bundle.getString("debutId");
        }
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, not only while its view exists; sticky events already posted are delivered at
        // registration.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_personal_k_line, container, false);
        // init runs first so that kLineLayout and volume_text are assigned before the asynchronous
        // response reaches formatData.
        init(view);
        getKLineData();
        return view;
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void init(View view) {
        kLineLayout = (InteractiveKLineLayout) view.findViewById(R.id.kLineLayout);
        volume_text = (TextView) view.findViewById(R.id.Volume_Text);

        SizeColor sizeColor = new SizeColor();
        sizeColor.setHighlightColor(UIUtil.getColor(R.color.app_gray));   // 选中线
        sizeColor.setMarkerBorderColor(UIUtil.getColor(R.color.app_white)); // 十字架标识 背景边框线
        sizeColor.setMarkerTextColor(UIUtil.getColor(R.color.app_white));   // 标识文本
        sizeColor.setGridColor(UIUtil.getColor(R.color.app_gray));
        sizeColor.setYLabelColor(UIUtil.getColor(R.color.app_gray));
        sizeColor.setCandleBorderSize(1f);
        sizeColor.setLoadingTextColor(UIUtil.getColor(R.color.app_white));
        sizeColor.setCandleExtremumLableColor(UIUtil.getColor(R.color.transparent));
        kLineLayout.getKLineView().getRender().setSizeColor(sizeColor);

        kLineLayout.setKLineHandler(new KLineHandler() {
            @Override
            public void onSingleTap(MotionEvent e, float x, float y) {
                KLineRender render = (KLineRender) kLineLayout.getKLineView().getRender();
                render.getKLineRect().contains(x, y);
            }

            @Override
            public void onDoubleTap(MotionEvent e, float x, float y) {
                KLineRender render = (KLineRender) kLineLayout.getKLineView().getRender();
                // Zoom only when the double tap lands inside the candle area, passing the tap
                // point to zoomIn.
                if (render.getKLineRect().contains(x, y)) {
                    render.zoomIn(x, y);
                }
            }

            @Override
            public void onHighlight(Entry entry, int position, float x, float y) {
                SizeColor color = kLineLayout.getKLineView().getRender().getSizeColor();
                // The text follows the crosshair; onCancelHighlight does nothing, so the last
                // highlighted volume stays on screen after the highlight ends.
                volume_text.setText("成交量：" + entry.getVolume());
            }

            @Override
            public void onCancelHighlight() {

            }

            @Override
            public void onLeftRefresh() {

            }

            @Override
            public void onRightRefresh() {

            }
        });

    }

    /**
     * 获取当前的K线数据
     */
    private void getKLineData() {
        PerformenceAnalyser.getInstance().addWatcher();
        String timeType = "5";      // 5 =5min  30=30min  1440=1day
        // For example, type 2 sends "30", while type 0 or 3 falls through to "1440".
        if (type == 1){
            timeType = "5";
        }else if (type == 2){
            timeType = "30";
        }else {
            timeType = "1440";
        }

        RequestParams params = new RequestParams(Constant.GET_K_LINE);
        params.addBodyParameter("userid", BaseActivity.params_id);        // userId
        params.addBodyParameter("hash", BaseActivity.params_token);    // userHash
        params.addBodyParameter("market", debutId);          // 对应市场 id
        params.addBodyParameter("time", timeType);          // K线的时间周期
        // The reply arrives through this callback; onFailure is empty, so a failed request leaves
        // the chart showing its previous entries.
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects an object whose data field is an array of numeric arrays; a missing
                    // data key throws JSONException, which is only printed, so the chart is not
                    // updated.
                    String data = jsonObject.getString("data");
                    List<float[]> list = JSON.parseArray(data, float[].class);
                    formatData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseBody) {
            }
        });
    }

    /**
     * 格式化数据
     */
    private void formatData(List<float[]> list) {
        // Clearing first makes each response replace the chart's entries instead of appending to
        // them.
        entrySet.clear();
        PerformenceAnalyser.getInstance().addWatcher();

        // A zero-valued placeholder labelled "0" always comes first, so the set holds one more
        // entry than the rows received; for example, 3 rows give 4 entries.
        entrySet.addEntry(new Entry(0f, 0f, 0f, 0f, 0, "0"));
        // 时间、成交量、开盘、最高、最低、收盘价
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {        // list.size()表示当前所有蜡烛的数量
                // Element 0 of each row is taken as seconds and multiplied by 1000 to make the
                // millisecond time label.
                float[] data = list.get(i);

                // 获取当前时间
                String timeStr = TimeUtils.millis2String((long) (data[0] * 1000f));
                // Volume comes from element 1 cast to int, which drops the fraction, so 12.7
                // becomes 12; elements 2 to 5 are passed in that order.
                entrySet.addEntry(new Entry(data[2], data[3], data[4], data[5], (int)data[1], timeStr));
            }
        }
        try {   // 初始化进入的时候，UI显示最后一根K线的成交量
            // The placeholder makes size at least 1, so with no rows the text shows the
            // placeholder's volume of 0.
            int size = entrySet.getEntryList().size();
            volume_text.setText("成交量：" + entrySet.getEntryList().get(size -1 ).getVolume());
        }catch (Exception e){
            e.printStackTrace();
        }
        PerformenceAnalyser.getInstance().addWatcher();
        // Indicators are computed over the whole set, placeholder included, before the view
        // receives it; notifyDataSetChanged then redraws.
        entrySet.computeStockIndex();
        kLineLayout.getKLineView().setEntrySet(entrySet);
        kLineLayout.getKLineView().notifyDataSetChanged();

        PerformenceAnalyser.getInstance().addWatcher();
    }

    /**
     * 事件
     *
     * @param event 自定义事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onEvent(UIEvent event) {
        String eventMessage = event.getMsg();
        // Only the refresh message triggers work, and other messages are ignored; a null message
        // would throw NullPointerException, because a String switch cannot take null.
        switch (eventMessage) {
            case "k_line_fragment_refresh":
                getKLineData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
