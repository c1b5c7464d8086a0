/*
 * Shows a bottom pop-up list of ten fixed values, "90" to "900" in steps of 90, that slides in
 * when the activity opens. Tapping a value puts it in a result intent under "content" with result
 * code 1 and closes the activity. Tapping the empty area outside the list plays the exit animation
 * and finishes only when that animation ends. On API 21 and above the window is set to draw under
 * a transparent status bar.
 */
package com.quaviren.debut.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.personal.StarCelebrityActivity;
import com.quaviren.debut.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSelectActivity extends Activity {

    /**
     * Ten choices, copied into mData by init; the order here is the order shown.
     */
    private String[] mContent = {"90","180","270","360","450","540","630","720","810","900"};
    private List<String> mData = new ArrayList<>();

    private MyAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_select);
        // setStatusBarColor exists only from API 21, so the window styling is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar,
            // which the transparent colour then reveals.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(UIUtil.getColor(R.color.transparent));
        }
        // init assigns emptyView, recyclerView and mAdapter, so it must run before the following
        // lines use them.
        init();
        recyclerView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_popupwindow_enter);
        recyclerView.startAnimation(animation);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.video_popupwindow_exit);
                recyclerView.startAnimation(animation);
                // finish is deferred to onAnimationEnd so the exit slide is seen before the
                // activity closes.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped string is returned to the caller through setResult with code 1;
                // position indexes mData, which is the same list handed to the adapter.
                Intent intent = new Intent(getApplicationContext(),StarCelebrityActivity.class);
                intent.putExtra("content",mData.get(position));
                setResult(1,intent);
                recyclerView.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.video_popupwindow_exit);
                recyclerView.startAnimation(animation);
                // Unlike the empty-area path, this path finishes immediately without waiting for
                // the exit animation to end.
                finish();
            }
        });
    }

    private void init() {
        Intent intent = getIntent();
        intent.getStringExtra("bottom_select");
        emptyView = findViewById(R.id.bottomSelect_emptyView);
        recyclerView = findViewById(R.id.bottomSelect_recyclerView);
        // mData is filled here and replaceData hands the same list to the adapter, so adapter
        // positions match mData indices.
        mData.addAll(Arrays.asList(mContent));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.replaceData(mData);
    }

    /**
     * Inflates one row per string from adapter_bottom_select; convert only sets the text.
     */
    private class MyAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public MyAdapter() {
            super(R.layout.adapter_bottom_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.bottomSelect_content,item);
        }
    }
}
