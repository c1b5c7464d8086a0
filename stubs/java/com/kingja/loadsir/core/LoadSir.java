/*
 * Stand-in for LoadSir (not served here): keeps the callbacks the application registers and wraps
 * a target view so that one of their layouts can be shown in its place.
 */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadSir {
    private static LoadSir sDefault = new LoadSir();
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();

    public static LoadSir getDefault() {
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(Object target, Callback.OnReloadListener listener) {
        return new LoadService((View) target, callbacks, listener);
    }

    public static class Builder {
        private final LoadSir loadSir = new LoadSir();

        public Builder addCallback(Callback callback) {
            loadSir.callbacks.put(callback.getClass(), callback);
            return this;
        }

        public void commit() {
            sDefault = loadSir;
        }
    }
}
