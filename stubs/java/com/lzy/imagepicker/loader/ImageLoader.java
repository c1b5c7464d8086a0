/*
 * Stand-in for the lzy image picker (com.lzy.imagepicker, not served here): how the picker shows
 * an image file in an ImageView; the app gives its own (widget.MyImageLoader).
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
