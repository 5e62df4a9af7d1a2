/*
 * Declares the controls a video player widget offers: setup from a URL with request headers;
 * start, pause, restart and seeking; volume and mute; full-screen and tiny-window modes; and state
 * queries that tell callers which playback phase it is in.
 */
package com.torvelia.content.widget.video;

import java.util.Map;

public interface INiceVideoPlayer {

    void setUp(String url, Map<String, String> headers);

    void setFullScreenEnabled(boolean enable);

    void setMuted(boolean muted);

    boolean isMuteEnabled();

    void enterTinyWindow();

    void exitFullScreen();

    void setLooping(boolean isLooping);

    void setSpeedPosition(long speed);

    void seekToPercent(int percent);

    boolean isTinyWindow();

    boolean isControllerShowing();

    boolean isLocked();

    boolean isTinyScreen();

    int getMaxVolume();

    int getVolume();

    void setVolume(int volume);

    boolean isLoading();

    boolean isBuffering();

    boolean isError();

    boolean isFullScreen();

    boolean isPaused();

    boolean isCompleted();

    boolean isPlaying();

    void start();

    boolean isIdle();

    boolean isPrepared();

    void pause();

    void restart();

    void setBufferedPosition(long position);

    void seekTo(long time);

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

}
