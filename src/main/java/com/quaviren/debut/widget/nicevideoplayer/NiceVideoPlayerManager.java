/*
 * Process-wide singleton that tracks the one player in use. Starting a player releases the
 * previous one, and pages can pause or release the current player through it.
 */
package com.quaviren.debut.widget.nicevideoplayer;

/**
 * 视频播放器管理，用于暂停和释放当前播放器
 */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // Registering the same player again does nothing; a different player is released first,
        // which saves its position.
        if (current != null && current != player) current.release();
        current = player;
    }

    public void suspendNiceVideoPlayer() {
        if (current != null) current.pause();
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** 返回键交给页面处理 */
    public boolean onBackPressd() {
        // Always returns false, so a back press is never consumed here.
        return false;
    }
}
