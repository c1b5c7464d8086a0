/*
 * Drives the artist search screen under Robolectric against the test server: a typed keyword must
 * fill the list with the matching artist and reach the server as "keytitle", and a failed next
 * page of results must be fetched again.
 */
package com.quaviren.debut.module.invite;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Searching artists by keyword. */
public class SearchActivity2Test extends AppTestCase {

    @Test
    public void keywordFindsTheArtist() throws Exception {
        SearchActivity2 search = Robolectric.setupActivity(SearchActivity2.class);
        final RecyclerView list = search.findViewById(R.id.search_recyclerView);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        EditText keyword = search.findViewById(R.id.search_contentView);

        keyword.setText("苏");
        // The search runs asynchronously after setText. The wait needs both one adapter item and a
        // bound view holder, because the row's views exist only after layout.
        waitUntil(() -> adapter.getData().size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("苏雨", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star_item_name)).getText().toString());
        // The search request is the last one the server received, so it must carry the typed
        // keyword.
        assertEquals("苏", server.received.get(server.received.size() - 1).param("keytitle"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        // Appends 12 copies of the first seeded star, each parsed anew from its JSON text so it is
        // a separate object. This gives the search more rows to page through.
        for (int i = 0; i < 12; i++) server.seed.getJSONArray("stars").add(JSON.parseObject(server.seed.getJSONArray("stars").getString(0)));
        SearchActivity2 search = Robolectric.setupActivity(SearchActivity2.class);
        ((EditText) search.findViewById(R.id.search_contentView)).setText("林");
        InviteActivityTest.retryNextPage(server, search.findViewById(R.id.search_recyclerView), 12, 13);
    }
}
