/*
 * Hosts a single ChatFragment for the user id in the userId extra, but only once the RECORD_AUDIO
 * permission is granted; a refusal closes the screen. The static activityInstance points at the
 * newest chat screen and is cleared only by that same instance. onNewIntent keeps one chat screen:
 * the same user reuses it, while another user restarts it with the new intent.
 */
package com.quaviren.debut.module.invite;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.quaviren.debut.R;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * chat activity，EaseChatFragment was used {@link ChatFragment}
 */
public class ChatActivity extends EaseBaseActivity {
	/**
	 * Set in onCreate to the newest instance and readable from other classes while it lives.
	 */
	public static ChatActivity activityInstance;
	private ChatFragment chatFragment;

    /**
     * Null until the permission callback stores it; onNewIntent and getToChatUsername both read
     * it.
     */
    String toChatUsername;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;

        //识别权限
        RxPermissions permissions = new RxPermissions(this);
        // The fragment is added only inside this callback, so no chat is shown until the user
        // answers the request.
        permissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            //获取聊天对象id
                            toChatUsername = getIntent().getExtras().getString("userId");

                            //页面重建时沿用已恢复的聊天页，不再叠加一个
                            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
                            if (chatFragment == null) {
                                chatFragment = new ChatFragment();
                                // The fragment receives the whole extras bundle, including userId.
                                chatFragment.setArguments(getIntent().getExtras());
                                getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
                            }
                        } else {
                            finish();
                        }
                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //只清除指向自己的引用，新打开的聊天页可能已替换它
        if (activityInstance == this) activityInstance = null;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        //同一聊天对象复用当前页面，否则重新打开，保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        if (toChatUsername.equals(username)){
            super.onNewIntent(intent);
        }else{
            finish();
            startActivity(intent);
        }
        
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the fragment; the activity does not call super here.
        chatFragment.onBackPressed();
    }
    
    public String getToChatUsername(){
        return toChatUsername;
    }

}
