/*
 * Keeps two avatar URLs in SPUtils preferences, one for the logged-in user and one for the current
 * chat peer. setUserAvatar loads the matching URL into an ImageView with Glide as a circle crop.
 * Only one peer URL is stored at a time, so setToUserHeader has to be called before each chat
 * opens.
 */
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
 * 聊天头像：对方头像存于 {@link ChatConstants#to_user_header}，打开聊天前设置
 */
public class EaseUserUtils {

    private static final String my_header = "my_user_header";

    /** 设置聊天对象的头像 */
    public static void setToUserHeader(String url) {
        SPUtils.getInstance().put(ChatConstants.to_user_header, url);
    }

    /** 设置当前登录用户的头像 */
    public static void setUserHeader(String url) {
        SPUtils.getInstance().put(my_header, url);
    }

    /** 显示头像：自己的或对方的 */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        // A null sender, or any account other than the current user, falls back to the peer
        // avatar.
        boolean mine = username != null && username.equals(EMClient.getInstance().getCurrentUser());
        String url = SPUtils.getInstance().getString(mine ? my_header : ChatConstants.to_user_header);
        // A missing URL or a failed load shows the default avatar drawable.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar))
                .into(imageView);
    }
}
