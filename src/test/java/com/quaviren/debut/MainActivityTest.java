/*
 * Checks that the bottom bar shows one tab fragment at a time by hiding the others, and that
 * returning to a tab shows the same fragment instance again.
 */
package com.quaviren.debut;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The bottom bar switches between the tabs, each keeping its state. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void bottomBarSwitchesTabsAndKeepsEach() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment first = main.getSupportFragmentManager().findFragmentByTag("main_tab0");
        assertFalse(first.isHidden());

        main.findViewById(R.id.main_table5_ly).performClick();
        // The click commits a fragment transaction that runs later; executing it now makes the
        // hidden states readable.
        main.getSupportFragmentManager().executePendingTransactions();
        // The fifth bar item maps to tag main_tab4, because the tags count from zero.
        Fragment last = main.getSupportFragmentManager().findFragmentByTag("main_tab4");
        assertFalse(last.isHidden());
        assertTrue(first.isHidden());

        main.findViewById(R.id.main_table1_ly).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // assertSame proves the first tab was kept rather than recreated.
        assertSame(first, main.getSupportFragmentManager().findFragmentByTag("main_tab0"));
        assertFalse(first.isHidden());
        assertTrue(last.isHidden());
    }
}
