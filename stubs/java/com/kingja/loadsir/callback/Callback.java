/*
 * Stand-in for LoadSir's Callback (not served here): a state layout shown over a registered view.
 */
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    /** Layout resource of this state; read by LoadService. */
    public int getLayoutId() {
        return onCreateView();
    }
}
