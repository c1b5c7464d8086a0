/*
 * Callback for a list item tap, receiving the tapped view and its position.
 */
package com.quaviren.debut.i;

import android.view.View;

public interface IRecyclerViewItemClick {
    void onItemClick(View view, int position);
}
