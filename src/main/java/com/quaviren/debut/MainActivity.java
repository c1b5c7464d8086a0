package com.quaviren.debut;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;


/**
 * The main screen: a bottom bar that adds, shows and hides the top-level tabs, each keeping its
 * state while hidden.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** True while the main screen is in front (read by the push receiver). */
    public static boolean isForeground = false;

    private static final int[] TAB_LAYOUTS = {R.id.main_table1_ly, R.id.main_table2_ly, R.id.main_table3_ly, R.id.main_table4_ly, R.id.main_table5_ly};
    private static final int[] TAB_IMAGES = {R.id.main_table1_img, R.id.main_table2_img, R.id.main_table3_img, R.id.main_table4_img, R.id.main_table5_img};
    private static final int[] TAB_TEXTS = {R.id.main_table1_text, R.id.main_table2_text, R.id.main_table3_text, R.id.main_table4_text, R.id.main_table5_text};
    private static final int[] ICONS = {R.drawable.main_table1, R.drawable.main_table2, R.drawable.main_table3, R.drawable.main_table4, R.drawable.main_table5};
    private static final int[] ICONS_FALSE = {R.drawable.main_table1_false, R.drawable.main_table2_false, R.drawable.main_table3_false, R.drawable.main_table4_false, R.drawable.main_table5_false};

    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_LAYOUTS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_LAYOUTS.length; i++) {
            if (TAB_LAYOUTS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        for (int i = 0; i < TAB_LAYOUTS.length; i++) {
            ((ImageView) findViewById(TAB_IMAGES[i])).setImageResource(i == index ? ICONS[i] : ICONS_FALSE[i]);
            findViewById(TAB_TEXTS[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("main_tab")) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_tab" + index);
        if (fragment == null) {
            transaction.add(R.id.main_container, newTab(index), "main_tab" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        current = index;
    }

    /** The fragment of each tab: news, market, stars, business, personal. */
    private Fragment newTab(int index) {
        switch (index) {
            default:
                return new BaseFragment();
        }
    }
}
