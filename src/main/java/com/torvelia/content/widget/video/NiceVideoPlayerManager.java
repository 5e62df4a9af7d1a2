// Keeps the one NiceVideoPlayer in use: starting another releases it; the video screens pause, resume and release it with their lifecycle and let it take back presses.
package com.torvelia.content.widget.video;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;
    private boolean suspended;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /**
     * Pauses a playing video; resumePlayer plays on only a video paused here.
     */
    public void suspendPlayer() {
        suspended = current != null && (current.isPlaying() || current.isBufferingPlaying());
        if (suspended) {
            current.pause();
        }
    }

    public void resumePlayer() {
        if (suspended && current != null) {
            current.restart();
        }
        suspended = false;
    }

    public void releasePlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /**
     * Leaves full screen (or the tiny window) if the player is in it; true when it did.
     */
    public boolean handleBackPressed() {
        return current != null && (current.exitFullScreen() || current.exitTinyWindow());
    }
}
