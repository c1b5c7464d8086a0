/*
 * Stand-in for the youth banner library's ImageLoader (not served here): how the Banner shows one
 * of the images it is given in a page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
