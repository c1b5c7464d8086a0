package com.quaviren.debut.widget.nicevideoplayer;

/**
 * Keeps the player that plays last, so that a screen can pause it when it stops and free it when
 * it closes.
 */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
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

    /** The back key is left to the screen: this player has no full-screen state to leave. */
    public boolean onBackPressd() {
        return false;
    }
}
