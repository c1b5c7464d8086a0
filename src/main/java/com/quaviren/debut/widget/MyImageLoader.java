/*
 * Glide-backed image loader for the image picker library. Both the grid thumbnail and the preview
 * load the picked path as a local file, center-cropped, at high priority, with a square
 * placeholder shown while loading and on error. The requested width and height are not passed to
 * Glide.
 */
package com.quaviren.debut.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.quaviren.debut.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class MyImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {//显示图片的回调
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_square)
                .error(R.drawable.default_square)
                .priority(Priority.HIGH);

        // Glide.with(activity) ties the request to the activity's lifecycle, so it is dropped when
        // the activity is destroyed.
        Glide.with(activity)
                .load(new File(path))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_square)
                .error(R.drawable.default_square)
                .priority(Priority.HIGH);

        // Same request as the thumbnail, with no separate size or scaling for previews.
        Glide.with(activity)
                .load(new File(path))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
