/*
 * Stand-in for the bigkoo Android-PickerView CustomListener (the library is not served here):
 * handed the picker's own layout once it is inflated, to bind its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
