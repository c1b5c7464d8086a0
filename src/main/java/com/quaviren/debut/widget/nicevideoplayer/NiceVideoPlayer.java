/*
 * Plays one URL through an Android MediaPlayer drawn on a TextureView, with a
 * TxVideoPlayerController layered on top that is told of each play-state change. The first start
 * creates the player and prepares it asynchronously; later starts resume it. Each start also
 * registers this view with NiceVideoPlayerManager, which releases any other current player. A
 * static map keyed by URL, shared by every instance, holds the position saved by release; it is
 * read when preparation finishes to seek back, unless continueFromLastPosition is off, and
 * completing playback drops the entry. The render surface and the player may appear in either
 * order, so both the surface callback and start attach it.
 */
package com.quaviren.debut.widget.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.quaviren.debut.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器，支持从上次位置继续播放
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** 播放器类型，均使用系统 MediaPlayer */
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    /**
     * An entry exists only after a prepared player was released, and only until that URL plays to
     * completion.
     */
    private static final Map<String, Integer> LAST_POSITIONS = new HashMap<>();

    private final TextureView textureView;
    private int playerType = TYPE_NATIVE;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Set in onPrepared and cleared in release. While it is false, start only updates the
     * controller, isPlaying reports false and release saves no position.
     */
    private boolean prepared;
    private boolean continueFromLastPosition = true;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Stores the source only; nothing is loaded until start creates the player.
     */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * Replaces any previous controller view and links the new one back to this player. start calls
     * the controller without a null check, so a controller must be set before start.
     */
    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** 开始或继续播放 */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // An existing player is resumed only once prepared. A tap during preparation just repeats
        // the playing state on the controller, because onPrepared starts playback itself.
        if (mediaPlayer != null) {
            if (prepared) mediaPlayer.start();
            controller.onPlayStateChanged(true);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                Integer last = LAST_POSITIONS.get(url);
                // Example: a prepared player released at 42000 ms stores 42000 for its URL, so the
                // next player for that URL seeks there before starting.
                if (continueFromLastPosition && last != null) mp.seekTo(last);
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finishing the video forgets its position, so a later start begins at zero.
                LAST_POSITIONS.remove(url);
                controller.onPlayStateChanged(false);
            }
        });
        try {
            // The URL goes through HttpUtils.url before parsing, while the position map stays
            // keyed by the URL as it was given to setUp.
            mediaPlayer.setDataSource(getContext(), Uri.parse(HttpUtils.url(url)), headers);
            // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // Reports playing right away, before preparation ends, so the controller hides its
            // cover at once.
            controller.onPlayStateChanged(true);
        } catch (IOException | RuntimeException e) {
            // A failing source drops the half-built player. Since it is not prepared, no position
            // is saved, and the controller is told that playback stopped.
            release();
        }
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
        if (controller != null) controller.onPlayStateChanged(false);
    }

    /** 停止并释放，记住播放位置 */
    public void release() {
        if (mediaPlayer != null) {
            // The position is read before release, while the player can still report it. An
            // unprepared player leaves any earlier saved position untouched.
            if (prepared) LAST_POSITIONS.put(url, mediaPlayer.getCurrentPosition());
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        if (controller != null) controller.onPlayStateChanged(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A player created before the surface existed receives the surface here.
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player before the surface goes away. Returning true lets the TextureView
        // release the SurfaceTexture itself.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
