/*
 * Drives the business screen under Robolectric and checks it through the support FragmentManager.
 * The first test clicks each of the four tab layouts in turn and checks three things: the fragment
 * under the matching tag has the expected class, it is visible, and only its tab label takes the
 * selected colour. The second test switches one tab, recreates the activity, and checks which
 * fragments the restored manager holds and which it hides. Every click is followed by
 * executePendingTransactions, so the transactions it commits have run before the assertions read
 * the manager.
 */
package com.quaviren.debut.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.fragment.business.BusinessDeputeFragment;
import com.quaviren.debut.fragment.business.BusinessDisInvestFragment;
import com.quaviren.debut.fragment.business.BusinessInvestFragment;
import com.quaviren.debut.fragment.business.BusinessMaterialFragment;
import com.quaviren.debut.utils.UIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The business screen, which no other screen opens, with its four tabs. */
public class BusinessActivityTest extends AppTestCase {

    @Test
    public void switchesBetweenItsFourTabs() {
        BusinessActivity business = Robolectric.setupActivity(BusinessActivity.class);
        // The four arrays are parallel: index i pairs a clickable tab layout, its label, the
        // fragment tag the screen uses and the fragment class expected under that tag.
        int[] tabs = {R.id.business_table1_ly, R.id.business_table2_ly, R.id.business_table3_ly, R.id.business_table4_ly};
        int[] texts = {R.id.business_table1_text, R.id.business_table2_text, R.id.business_table3_text, R.id.business_table4_text};
        String[] tags = {"materialFragment", "investFragment", "disInvestFragment", "businessDeputeFragment"};
        Class<?>[] pages = {BusinessMaterialFragment.class, BusinessInvestFragment.class, BusinessDisInvestFragment.class, BusinessDeputeFragment.class};
        for (int i = 0; i < 4; i++) {
            business.findViewById(tabs[i]).performClick();
            business.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = business.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(pages[i].isInstance(shown));
            assertFalse(shown.isHidden());
            for (int j = 0; j < 4; j++) {
                // Only the clicked tab's label (i == j) must take the selected colour. For
                // example, at i = 2 the labels at 0, 1 and 3 must all show the unselected colour.
                int colour = UIUtil.getColor(i == j ? R.color.main_text_select_true : R.color.main_text_select_false);
                assertEquals(colour, ((TextView) business.findViewById(texts[j])).getCurrentTextColor());
            }
        }
        // Returning to the first tab after the last must hide the fourth fragment rather than
        // remove it: findFragmentByTag still finds it, and it reports hidden.
        business.findViewById(R.id.business_table1_ly).performClick();
        business.getSupportFragmentManager().executePendingTransactions();
        assertFalse(business.getSupportFragmentManager().findFragmentByTag("materialFragment").isHidden());
        assertTrue(business.getSupportFragmentManager().findFragmentByTag("businessDeputeFragment").isHidden());
    }

    @Test
    public void aRecreatedScreenShowsItsRestoredPagesWithoutASecondMaterialPage() {
        ActivityController<BusinessActivity> controller = Robolectric.buildActivity(BusinessActivity.class).setup();
        controller.get().findViewById(R.id.business_table2_ly).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        BusinessActivity business = controller.recreate().get();
        FragmentManager fragments = business.getSupportFragmentManager();
        fragments.executePendingTransactions();
        // After recreate the manager holds exactly two fragments, the material and invest pages
        // made before it, so the screen's start-up must not add a second material fragment on top
        // of the restored one.
        assertEquals(2, fragments.getFragments().size());
        // The restored state shows the material page and hides invest, even though the invest tab
        // was selected before recreation.
        assertFalse(fragments.findFragmentByTag("materialFragment").isHidden());
        assertTrue(fragments.findFragmentByTag("investFragment").isHidden());

        // A click on the second tab then swaps which of the two restored fragments is hidden.
        business.findViewById(R.id.business_table2_ly).performClick();
        fragments.executePendingTransactions();
        assertFalse(fragments.findFragmentByTag("investFragment").isHidden());
        assertTrue(fragments.findFragmentByTag("materialFragment").isHidden());
    }
}
