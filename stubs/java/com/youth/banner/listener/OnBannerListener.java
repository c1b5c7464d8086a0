/*
 * Stand-in for the youth banner library's OnBannerListener (not served here): a tap on a page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
