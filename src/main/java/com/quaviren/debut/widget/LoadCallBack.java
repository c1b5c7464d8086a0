/*
 * Groups the three LoadSir state views used by the list widgets (loading, error and empty), each
 * supplying only its layout. The loading state reuses the loading dialog's layout.
 */
package com.quaviren.debut.widget;

import com.quaviren.debut.R;
import com.kingja.loadsir.callback.Callback;

public class LoadCallBack {
    public static class LoadingCallBack extends Callback {
        @Override
        protected int onCreateView() {
            return R.layout.widget_loading_dialog;
        }
    }

    public static class ErrorCallBack extends Callback {
        @Override
        protected int onCreateView() {
            return R.layout.widget_error_view;
        }
    }

    public static class EmptyCallBack extends Callback {
        @Override
        protected int onCreateView() {
            return R.layout.widget_empty_view;
        }
    }
}
