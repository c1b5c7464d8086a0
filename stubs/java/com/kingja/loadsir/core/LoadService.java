/*
 * Stand-in for LoadSir's LoadService (not served here): the registered view is moved into a frame
 * that shows either it (success) or the layout of one registered callback; a tap on a callback's
 * layout calls the reload listener.
 */
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private final Map<Class<? extends Callback>, Callback> callbacks;
    private final Callback.OnReloadListener listener;
    private View stateView;

    LoadService(View target, Map<Class<? extends Callback>, Callback> callbacks, Callback.OnReloadListener listener) {
        this.target = target;
        this.callbacks = callbacks;
        this.listener = listener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, lp);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> state) {
        Callback callback = callbacks.get(state);
        if (callback == null) {
            throw new IllegalArgumentException("No LoadSir callback registered for " + state.getName());
        }
        removeStateView();
        stateView = LayoutInflater.from(target.getContext()).inflate(callback.getLayoutId(), loadLayout, false);
        stateView.setTag(state);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap reaches the listener, while LoadSir first lets the callback's
                // onReloadEvent take it.
                if (listener != null) listener.onReload(v);
            }
        });
        // The target stays in the frame, only made invisible, whereas LoadSir removes the shown
        // view before adding another.
        target.setVisibility(View.INVISIBLE);
        loadLayout.addView(stateView);
    }

    public void showSuccess() {
        removeStateView();
        target.setVisibility(View.VISIBLE);
    }


    private void removeStateView() {
        if (stateView != null) {
            loadLayout.removeView(stateView);
            stateView = null;
        }
    }
}
