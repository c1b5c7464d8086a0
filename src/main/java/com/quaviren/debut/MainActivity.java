/*
 * Hosts the app's five bottom tabs, each backed by a fragment created the first time its tab is
 * picked and afterwards only hidden or shown, so each page keeps its state. Tab clicks go through
 * onClick to selectTab, which restyles all five icons and labels from the parallel id arrays and
 * swaps fragments in one transaction. On creation it asks for fine location; once granted, the
 * last known position is saved to preferences and a LocationPermissionSuccessEvent is posted. It
 * also receives the alias event over EventBus and keeps a static flag that is true between
 * onResume and onPause.
 */
package com.quaviren.debut;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.fragment.BusinessFragment;
import com.quaviren.debut.fragment.MarketFragment;
import com.quaviren.debut.fragment.NewsFragment2;
import com.quaviren.debut.fragment.PersonalFragment3;
import com.quaviren.debut.model2.event.JPushAliasEvent;
import com.quaviren.debut.model2.event.LocationPermissionSuccessEvent;
import com.quaviren.debut.module.invite.StarFragment;
import com.quaviren.debut.service.TagAliasOperatorHelper;
import com.quaviren.debut.utils.constant.SPConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jpush.android.api.JPushInterface;


/**
 * 主页：底部五个标签，切换时显示和隐藏各自的页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // 主页是否在前台（推送接收时读取）
    public static boolean isForeground = false;

    /**
     * These five arrays are parallel: position i in each describes tab i, and the same i picks the
     * fragment in newTab and the tag "main_tab"+i, so all must keep the same order and length.
     */
    private static final int[] TAB_LAYOUTS = {R.id.main_table1_ly, R.id.main_table2_ly, R.id.main_table3_ly, R.id.main_table4_ly, R.id.main_table5_ly};
    private static final int[] TAB_IMAGES = {R.id.main_table1_img, R.id.main_table2_img, R.id.main_table3_img, R.id.main_table4_img, R.id.main_table5_img};
    private static final int[] TAB_TEXTS = {R.id.main_table1_text, R.id.main_table2_text, R.id.main_table3_text, R.id.main_table4_text, R.id.main_table5_text};
    private static final int[] ICONS = {R.drawable.main_table1, R.drawable.main_table2, R.drawable.main_table3, R.drawable.main_table4, R.drawable.main_table5};
    private static final int[] ICONS_FALSE = {R.drawable.main_table1_false, R.drawable.main_table2_false, R.drawable.main_table3_false, R.drawable.main_table4_false, R.drawable.main_table5_false};

    /**
     * Index of the tab on screen; -1 before the first selection so that selectTab(0) in onCreate
     * is not skipped by the equality check.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_LAYOUTS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
        // Request code 1; the outcome arrives later, asynchronously, in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        // Must stay paired with the unregister in onDestroy, otherwise EventBus keeps a reference
        // to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 登录后设置推送别名
    @Subscribe
    public void onEvent(JPushAliasEvent event) {
        // Binds the push alias to the user id params_id held by the base activity, using the
        // helper's sequence number.
        JPushInterface.setAlias(this, TagAliasOperatorHelper.sequence, params_id);
    }

    // 获得定位权限后保存位置并通知艺人列表
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before reading the first entry.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS first, then network as fallback; if neither has a cached fix, nothing is saved
            // and no event is posted.
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                // Coordinates are stored as strings, e.g. a latitude of 31.23 is saved as "31.23".
                SPUtils.getInstance().put(SPConstant.sp_latitude, String.valueOf(location.getLatitude()));
                SPUtils.getInstance().put(SPConstant.sp_longitude, String.valueOf(location.getLongitude()));
                EventBus.getDefault().post(new LocationPermissionSuccessEvent());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static, so it describes this screen class as a whole rather than one instance.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Layout ids are distinct, so at most one index matches.
        for (int i = 0; i < TAB_LAYOUTS.length; i++) {
            if (TAB_LAYOUTS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        // Re-tapping the visible tab does nothing.
        if (index == current) {
            return;
        }
        // E.g. picking tab 2: image 2 gets ICONS[2], the other four get their ICONS_FALSE entry,
        // and only text 2 is marked selected.
        for (int i = 0; i < TAB_LAYOUTS.length; i++) {
            ((ImageView) findViewById(TAB_IMAGES[i])).setImageResource(i == index ? ICONS[i] : ICONS_FALSE[i]);
            findViewById(TAB_TEXTS[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every main-tab fragment, not just the current one, so only the chosen page is
        // visible after the transaction; fragments with other tags are left alone.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("main_tab")) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_tab" + index);
        // The first visit creates the page; later visits reuse the instance found by its tag.
        if (fragment == null) {
            transaction.add(R.id.main_container, newTab(index), "main_tab" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // The transaction itself runs asynchronously after commit, but current is updated at once
        // so a quick second tap on the same tab is ignored.
        current = index;
    }

    // 各标签的页面：资讯、行情、艺人、交易、我的
    private Fragment newTab(int index) {
        // Indices 0 to 4 follow the tab order; any other index yields a plain BaseFragment.
        switch (index) {
            case 0:
                return new NewsFragment2();
            case 1:
                return new MarketFragment();
            case 2:
                return new StarFragment();
            case 3:
                return new BusinessFragment();
            case 4:
                return new PersonalFragment3();
            default:
                return new BaseFragment();
        }
    }
}
