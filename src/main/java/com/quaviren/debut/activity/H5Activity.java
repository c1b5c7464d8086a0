/*
 * Shows a web page in a WebView, loading the "url" extra after passing it through HttpUtils.url.
 * The title is the "title" extra, else "shareTitle", else the page's own title reported by a
 * WebChromeClient. When a "shareId" extra is present the title bar's right button opens a share
 * panel built from the share extras; otherwise that button is hidden. Back steps through the
 * WebView history before leaving the screen.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.wxc.library.TitleBar;

/**
 * 网页：标题取 title 或 shareTitle，没有则取网页标题；有 shareId 时可分享
 */
public class H5Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        final TitleBar titleBar = findViewById(R.id.h5_titleBar);
        webView = findViewById(R.id.h5_webView);

        Intent intent = getIntent();
        final String shareId = intent.getStringExtra("shareId");
        final String shareTitle = intent.getStringExtra("shareTitle");
        final String shareDescription = intent.getStringExtra("shareDescription");
        // E.g. title null and shareTitle "X" gives "X"; when both are null the page title is used
        // instead.
        String title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : shareTitle;

        if (title != null) {
            titleBar.setTitle(title);
        } else {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleBar.setTitle(pageTitle);
                }
            });
        }

        if (shareId == null) {
            // INVISIBLE rather than GONE, so the button keeps its space in the bar.
            titleBar.getRightView().setVisibility(View.INVISIBLE);
        } else {
            titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
                @Override
                public void onTitleBarClick() {
                    share(shareId, shareTitle, shareDescription);
                }
            });
        }

        // Scripts and DOM storage are turned on for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HttpUtils.url(intent.getStringExtra("url")));
    }

    private void share(String shareId, String shareTitle, String shareDescription) {
        // The shared link is SHARE_URL with the id appended, not the URL being viewed.
        UMWeb web = new UMWeb(Constant.SHARE_URL + shareId);
        web.setTitle(shareTitle);
        web.setDescription(shareDescription);
        // Offers three platforms; the start and cancel callbacks are empty, so a cancelled share
        // shows no message.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).open();
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page of web history; only at the first page does the activity
        // close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
