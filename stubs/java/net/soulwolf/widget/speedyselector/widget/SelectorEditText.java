/*
 * Stand-in for the speedy selector library's SelectorEditText (not served here): an EditText;
 * the library's state-selector attributes are not used by the app's layouts.
 */
package net.soulwolf.widget.speedyselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SelectorEditText extends EditText {

    public SelectorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
