/*
 * Fluent wrapper over Glide. A static load picks the source, the chained setters record options on
 * the instance, and into builds the RequestOptions and starts the request. A string URL is passed
 * through HttpUtils.url first, while a resource id is used as it is.
 */
package com.quaviren.debut.widget.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quaviren.debut.utils.HttpUtils;

/**
 * Glide图片加载：ImageLoader.load(url).placeholder(..).angle(..).into(view)
 */
public class ImageLoader {

    private final Object model;
    /**
     * Resource ids stay 0 when they are not set.
     */
    private int placeholder;
    private int error;
    private int angle;
    private boolean centerCrop;
    private boolean centerInside;

    private ImageLoader(Object model) {
        this.model = model;
    }

    public static ImageLoader load(String url) {
        return new ImageLoader(HttpUtils.url(url));
    }

    public static ImageLoader load(int resId) {
        return new ImageLoader(resId);
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        error = resId;
        return this;
    }

    /** 圆角大小（dp） */
    public ImageLoader angle(int dp) {
        angle = dp;
        return this;
    }

    public ImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageLoader centerInside() {
        centerInside = true;
        return this;
    }

    public void into(ImageView view) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        if (centerCrop) options = options.transform(new CenterCrop());
        if (centerInside) options = options.transform(new CenterInside());
        // Converts the dp corner size to pixels with the view's density: 8 dp at density 2.0 gives
        // 16 px. A value of 0 or less adds no rounding.
        if (angle > 0) {
            options = options.transform(new RoundedCorners((int) (angle * view.getResources().getDisplayMetrics().density)));
        }
        // Glide ties the request to the view's context and replaces any earlier request on the
        // same view.
        Glide.with(view.getContext()).load(model).apply(options).into(view);
    }
}
