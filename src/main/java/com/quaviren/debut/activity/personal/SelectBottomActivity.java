/*
 * Bottom sheet listing the choices for one of four fields picked by the "type" extra, highlighting
 * the entry equal to the "content" extra. Tapping an item returns its text under "content" with
 * result code 1; tapping the empty area closes with no result.
 */
package com.quaviren.debut.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.R;
import com.quaviren.debut.model.SelectBottomBean;
import com.quaviren.debut.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部选择：星座、血型、身高、体重，结果以 content 返回
 */
public class SelectBottomActivity extends Activity {

    private static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] BLOODS = {"A型", "B型", "AB型", "O型", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_select);
        // A missing type defaults to 2; any value other than 2, 3 or 4 falls through to the weight
        // list.
        int type = getIntent().getIntExtra("type", 2);
        String content = getIntent().getStringExtra("content");
        List<String> values = new ArrayList<>();
        if (type == 2) {
            values.addAll(Arrays.asList(CONSTELLATIONS));
        } else if (type == 3) {
            values.addAll(Arrays.asList(BLOODS));
        } else if (type == 4) {
            // 150 to 200 inclusive gives 51 entries from "150cm" to "200cm"; weights below give 66
            // entries from "35kg" to "100kg".
            for (int cm = 150; cm <= 200; cm++) values.add(cm + "cm");
        } else {
            for (int kg = 35; kg <= 100; kg++) values.add(kg + "kg");
        }
        final List<SelectBottomBean> data = new ArrayList<>();
        for (String value : values) {
            SelectBottomBean bean = new SelectBottomBean();
            bean.setInvitename(value);
            // Exact string match, so "170cm" is highlighted only if content is exactly "170cm"; a
            // null content highlights nothing.
            bean.setSelect(value.equals(content));
            data.add(bean);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bottomSelect_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<SelectBottomBean, BaseViewHolder> adapter = new BaseQuickAdapter<SelectBottomBean, BaseViewHolder>(R.layout.adapter_bottom_select) {
            @Override
            protected void convert(BaseViewHolder helper, SelectBottomBean item) {
                helper.setText(R.id.bottomSelect_content, item.getInvitename())
                        .setTextColor(R.id.bottomSelect_content, UIUtil.getColor(item.isSelect() ? R.color.colorAccent : R.color.app_black));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceData(data);
        recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.video_popupwindow_enter));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // data is the same list given to the adapter, so the clicked position indexes it
                // directly.
                intent.putExtra("content", data.get(position).getInvitename());
                // Result code 1 rather than RESULT_OK, so callers must check for 1.
                setResult(1, intent);
                finish();
            }
        });
        findViewById(R.id.bottomSelect_emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
