/*
 * Overlay for NiceVideoPlayer: a full-size cover image, a title at the top and a centred
 * play/pause glyph, with a tap anywhere on it toggling the linked player. The player calls
 * onPlayStateChanged on each state change; this switches the glyph and, once playing, hides the
 * cover and title.
 */
package com.quaviren.debut.widget.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.debut.widget.imageloader.ImageLoader;

/**
 * 播放器控制器：封面、标题和播放按钮
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    private final ImageView cover;
    private final TextView title;
    private final TextView playButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        // The padding is in pixels and is not scaled by density.
        title.setPadding(16, 16, 16, 16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        playButton.setGravity(Gravity.CENTER);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in the paused look, with the cover visible.
        onPlayStateChanged(false);
        setOnClickListener(this);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setImage(String url) {
        // Loads the image through ImageLoader with center crop into the cover view.
        ImageLoader.load(url).centerCrop().into(cover);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(boolean playing) {
        playButton.setText(playing ? "❚❚" : "▶");
        // Only the playing case changes visibility, so the cover and title stay hidden after a
        // pause or after completion.
        if (playing) {
            cover.setVisibility(GONE);
            title.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before setNiceVideoPlayer do nothing. While the player is still preparing,
        // isPlaying is false, so a tap calls start again.
        if (player == null) return;
        if (player.isPlaying()) player.pause();
        else player.start();
    }
}
