/*
 * Adapts the banner library's loader: each banner item is cast to ViewPagerBean and its image is
 * passed to the app's ImageLoader singleton. Any other item type fails the cast.
 */
package com.quaviren.debut.widget;

import android.content.Context;
import android.widget.ImageView;

import com.quaviren.debut.model.ViewPagerBean;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ViewPagerBean viewPagerBean = (ViewPagerBean) path;
        com.quaviren.debut.utils.ImageLoader.getInstance()
                .loadBanner(context, viewPagerBean.getImg(), imageView);
    }

}
