package com.quaviren.debut.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用Glide加载服务器图片
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(HttpUtils.url(url))
                .apply(new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    public void loadCircleImage(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(HttpUtils.url(url))
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    public void loadRoundImage(Context context, int resId, int placeholder, ImageView view) {
        Glide.with(context).load(resId)
                .apply(new RequestOptions().transform(new RoundedCorners(16)).placeholder(placeholder))
                .into(view);
    }

    public void loadBanner(Context context, String url, ImageView view) {
        Glide.with(context).load(HttpUtils.url(url)).apply(new RequestOptions().centerCrop()).into(view);
    }
}
