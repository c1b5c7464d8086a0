/*
 * Shows a time-share chart from an entry set that starts empty and that nothing in this class
 * fills. onCreateView finds the chart view, and getTimeLineData then labels the set and notifies
 * the view; only after that are the set and a TimeLineRender attached.
 */
package com.quaviren.debut.kline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviren.debut.BaseFragment;
import com.quaviren.debut.R;
import com.obrerix.ikvstockchart.InteractiveKLineView;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.render.TimeLineRender;

/**
 * 分时
 * <p/>
 */
public class TimeLineFragment extends BaseFragment {

    private InteractiveKLineView timeLineView;
    private final EntrySet entrySet = new EntrySet();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_time_line, container, false);

        timeLineView = (InteractiveKLineView) view.findViewById(R.id.timeLineFragment);
        getTimeLineData();
        timeLineView.setEntrySet(entrySet);
        timeLineView.setRender(new TimeLineRender());

        return view;
    }

    private void getTimeLineData() {
        // Indexes 0, 2 and 4 are labelled, so at least five entries are needed; with four or
        // fewer, the entries keep their existing labels.
        if (entrySet.getEntryList().size() > 4) {// 尚无分时数据时不设标签
            entrySet.getEntryList().get(0).setXLabel("09:30");
            entrySet.getEntryList().get(2).setXLabel("11:30/13:00");
            entrySet.getEntryList().get(4).setXLabel("15:00");
        }
        timeLineView.notifyDataSetChanged();
    }
}
