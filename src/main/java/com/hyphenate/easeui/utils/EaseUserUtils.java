package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ChatConstants;
import com.quaviren.debut.R;

/**
 * The avatars of a chat: the partner's is kept under {@link ChatConstants#user_header}, the
 * user's own under another key, both set before a chat is opened.
 */
public class EaseUserUtils {

    private static final String my_header = "my_user_header";

    /** The avatar of the user chatted with. */
    public static void setToUserHeader(String url) {
        SPUtils.getInstance().put(ChatConstants.user_header, url);
    }

    /** The avatar of the user logged in. */
    public static void setUserHeader(String url) {
        SPUtils.getInstance().put(my_header, url);
    }

    /** Shows the avatar of the user named: the user's own, or else the partner's. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        boolean mine = username != null && username.equals(EMClient.getInstance().getCurrentUser());
        String url = SPUtils.getInstance().getString(mine ? my_header : ChatConstants.user_header);
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar))
                .into(imageView);
    }
}
