/*
 * Types keywords into the search screen, with no submit step, and counts the result rows the
 * RecyclerView lays out. With one keyword, the first result's name and bid are checked, and
 * tapping it must start PersonalInfoActivity with the market code as extra. A keyword with no
 * match must empty the list.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.module.invite.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the market by keyword and opening a result; no match shows an empty list. */
public class SearchActivityTest extends AppTestCase {

    /**
     * A RecyclerView that is not on screen has no children until it is measured and laid out, so
     * this forces a pass 1080 wide and at most 1920 high. It counts child views, which means only
     * the rows that fit, not the adapter's item count.
     */
    private int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    @Test
    public void aKeywordFindsTheArtistWhoseMarketPageOpens() throws Exception {
        loginAsSeedUser();
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.search_contentView);
        RecyclerView list = search.findViewById(R.id.search_recyclerView);

        keyword.setText("苏");
        // Typing alone triggers the search, so the test waits for the list to settle at one row
        // instead of asserting at once.
        waitUntil(() -> rows(list) == 1);
        assertEquals("苏雨", ((TextView) list.getChildAt(0).findViewById(R.id.all_item_name)).getText().toString());
        assertEquals("0.61", ((TextView) list.getChildAt(0).findViewById(R.id.all_item_bid)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DB0003", next.getStringExtra("market"));

        keyword.setText("没有这个人");
        // An unmatched keyword must clear the previous row and leave zero children.
        waitUntil(() -> rows(list) == 0);
    }
}
