/*
 * Stand-in for the speedy selector library's SelectorTextView (not served here): a TextView;
 * the library's state-selector attributes are not used by the app's layouts.
 */
package net.soulwolf.widget.speedyselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectorTextView extends TextView {

    public SelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
