/*
 * Four-tab screen: each tab is a LinearLayout with an icon and a label. A tab click resets all
 * four tabs to their unselected look, highlights the chosen one and shows its fragment in
 * business_container while hiding the others. Fragments are created only the first time their tab
 * is chosen and then stay added, just hidden or shown, so each keeps its state across switches. On
 * creation the first tab is selected, and any fragments the FragmentManager restored after
 * recreation are found by tag so no duplicates are added. The tag passed to add must match the one
 * used in findFragmentByTag.
 */
package com.quaviren.debut.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.fragment.business.BusinessDeputeFragment;
import com.quaviren.debut.fragment.business.BusinessDisInvestFragment;
import com.quaviren.debut.fragment.business.BusinessInvestFragment;
import com.quaviren.debut.fragment.business.BusinessMaterialFragment;
import com.quaviren.debut.utils.UIUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_business)
public class BusinessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.business_table1_img)
    ImageView table1Img;
    @ViewInject(R.id.business_table1_text)
    TextView table1Text;
    @ViewInject(R.id.business_table1_ly)
    LinearLayout table1Ly;
    @ViewInject(R.id.business_table2_img)
    ImageView table2Img;
    @ViewInject(R.id.business_table2_text)
    TextView table2Text;
    @ViewInject(R.id.business_table2_ly)
    LinearLayout table2Ly;
    @ViewInject(R.id.business_table3_img)
    ImageView table3Img;
    @ViewInject(R.id.business_table3_text)
    TextView table3Text;
    @ViewInject(R.id.business_table3_ly)
    LinearLayout table3Ly;
    @ViewInject(R.id.business_table4_img)
    ImageView table4Img;
    @ViewInject(R.id.business_table4_text)
    TextView table4Text;
    @ViewInject(R.id.business_table4_ly)
    LinearLayout table4Ly;

    /**
     * Each stays null until its tab is first chosen or a restored copy is found by tag;
     * hideFragments skips the null ones.
     */
    private BusinessMaterialFragment materialFragment;
    private BusinessInvestFragment investFragment;
    private BusinessDisInvestFragment disInvestFragment;
    private BusinessDeputeFragment businessDeputeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Every tab is reset before tab 1 is highlighted, so exactly one tab looks selected.
        reSetTab();
        table1Text.setTextColor(UIUtil.getColor(R.color.main_text_select_true));
        table1Img.setImageResource(R.drawable.personal_material);
        // 重建时取回系统恢复的页面
        materialFragment = (BusinessMaterialFragment) getSupportFragmentManager().findFragmentByTag("materialFragment");
        investFragment = (BusinessInvestFragment) getSupportFragmentManager().findFragmentByTag("investFragment");
        disInvestFragment = (BusinessDisInvestFragment) getSupportFragmentManager().findFragmentByTag("disInvestFragment");
        businessDeputeFragment = (BusinessDeputeFragment) getSupportFragmentManager().findFragmentByTag("businessDeputeFragment");
        // Any recovered fragments are hidden and only the material one is shown, so after
        // recreation the screen always returns to tab 1, matching the tab 1 highlight set above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        // On a fresh launch the lookup returns null and a new fragment is added under
        // "materialFragment"; after recreation the restored one is shown instead.
        if (materialFragment == null) {
            materialFragment = new BusinessMaterialFragment();
            transaction.add(R.id.business_container, materialFragment, "materialFragment");
        } else {
            transaction.show(materialFragment);
        }
        transaction.commit();
        table1Ly.setOnClickListener(this);
        table2Ly.setOnClickListener(this);
        table3Ly.setOnClickListener(this);
        table4Ly.setOnClickListener(this);
    }

    /**
     * Tabs 3 and 4 use the same personal_sale icons both when unselected and when selected.
     */
    private void reSetTab() {
        table1Img.setImageResource(R.drawable.personal_material_false);
        table1Text.setTextColor(UIUtil.getColor(R.color.main_text_select_false));
        table2Img.setImageResource(R.drawable.main_table3_false);
        table2Text.setTextColor(UIUtil.getColor(R.color.main_text_select_false));
        table3Img.setImageResource(R.drawable.personal_sale_false);
        table3Text.setTextColor(UIUtil.getColor(R.color.main_text_select_false));
        table4Img.setImageResource(R.drawable.personal_sale_false);
        table4Text.setTextColor(UIUtil.getColor(R.color.main_text_select_false));
    }

    /**
     * Hides every fragment that has been created or recovered, so the single show or add that
     * follows leaves only one visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (materialFragment != null) {
            transaction.hide(materialFragment);
        }
        if (investFragment != null) {
            transaction.hide(investFragment);
        }
        if (disInvestFragment != null) {
            transaction.hide(disInvestFragment);
        }
        if (businessDeputeFragment != null) {
            transaction.hide(businessDeputeFragment);
        }
    }

    /**
     * Every case runs the same steps: reset the tabs, highlight one, hide all fragments, then show
     * or create the chosen fragment and commit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_table1_ly:
                reSetTab();
                table1Text.setTextColor(UIUtil.getColor(R.color.main_text_select_true));
                table1Img.setImageResource(R.drawable.personal_material);
                // Switch cases share one scope, so this transaction variable is declared here and
                // reassigned by the later cases.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                hideFragments(transaction);
                // The field is checked first and the tag lookup second. For example, on the first
                // tap of a tab after a fresh launch both are null, so a new fragment is added; on
                // later taps the field is set and the fragment is only shown.
                if (materialFragment == null) {
                    materialFragment = (BusinessMaterialFragment) getSupportFragmentManager().findFragmentByTag("materialFragment");
                    if (materialFragment == null) {
                        materialFragment = new BusinessMaterialFragment();
                        transaction.add(R.id.business_container, materialFragment, "materialFragment");
                    } else {
                        transaction.show(materialFragment);
                    }
                } else {
                    transaction.show(materialFragment);
                }
                transaction.commit();
                break;
            case R.id.business_table2_ly:
                reSetTab();
                table2Text.setTextColor(UIUtil.getColor(R.color.main_text_select_true));
                table2Img.setImageResource(R.drawable.main_table3);
                // Reuses the transaction variable declared in the first case; a new transaction is
                // still begun for each click.
                transaction = getSupportFragmentManager().beginTransaction();
                hideFragments(transaction);
                if (investFragment == null) {
                    investFragment = (BusinessInvestFragment) getSupportFragmentManager().findFragmentByTag("investFragment");
                    if (investFragment == null) {
                        investFragment = new BusinessInvestFragment();
                        transaction.add(R.id.business_container, investFragment, "investFragment");
                    } else {
                        transaction.show(investFragment);
                    }
                } else {
                    transaction.show(investFragment);
                }
                transaction.commit();
                break;
            case R.id.business_table3_ly:
                reSetTab();
                table3Text.setTextColor(UIUtil.getColor(R.color.main_text_select_true));
                // Tab 3 uses the same selected icon as tab 4 below.
                table3Img.setImageResource(R.drawable.personal_sale);
                transaction = getSupportFragmentManager().beginTransaction();
                hideFragments(transaction);
                if (disInvestFragment == null) {
                    disInvestFragment = (BusinessDisInvestFragment) getSupportFragmentManager().findFragmentByTag("disInvestFragment");
                    if (disInvestFragment == null) {
                        disInvestFragment = new BusinessDisInvestFragment();
                        transaction.add(R.id.business_container, disInvestFragment, "disInvestFragment");
                    } else {
                        transaction.show(disInvestFragment);
                    }
                } else {
                    transaction.show(disInvestFragment);
                }
                transaction.commit();
                break;
            case R.id.business_table4_ly:
                reSetTab();
                table4Text.setTextColor(UIUtil.getColor(R.color.main_text_select_true));
                table4Img.setImageResource(R.drawable.personal_sale);
                transaction = getSupportFragmentManager().beginTransaction();
                hideFragments(transaction);
                // Same pattern as the other tabs, with "businessDeputeFragment" as the tag for
                // both the lookup and the add.
                if (businessDeputeFragment == null) {
                    businessDeputeFragment = (BusinessDeputeFragment) getSupportFragmentManager().findFragmentByTag("businessDeputeFragment");
                    if (businessDeputeFragment == null) {
                        businessDeputeFragment = new BusinessDeputeFragment();
                        transaction.add(R.id.business_container, businessDeputeFragment, "businessDeputeFragment");
                    } else {
                        transaction.show(businessDeputeFragment);
                    }
                } else {
                    transaction.show(businessDeputeFragment);
                }
                transaction.commit();
                break;
        }
    }
}
