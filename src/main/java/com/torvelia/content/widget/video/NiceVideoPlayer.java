// The video player view of the video screens: a FrameLayout whose container holds a NiceTextureView and the controller, playing with android.media.MediaPlayer. It reports states -1 (error) .. 7 (completed) and modes 10 (normal), 11 (full screen), 12 (tiny window) to the controller, and resumes a video where it was last left (NiceUtil's saved positions).
package com.torvelia.content.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_BUFFERING_PLAYING = 5, STATE_BUFFERING_PAUSED = 6,
            STATE_COMPLETED = 7;
    public static final int MODE_NORMAL = 10, MODE_FULL_SCREEN = 11, MODE_TINY_WINDOW = 12;

    private final FrameLayout container;
    private NiceTextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private NiceVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private int state = STATE_IDLE;
    private int mode = MODE_NORMAL;
    private int videoType;
    private int bufferPercentage;
    private long pendingSeekPosition;
    private boolean muted, pauseOnPrepared, switchingClarity;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        // Only android.media.MediaPlayer is available, so every player type plays with it.
    }

    /**
     * 0 for a landscape video, 1 for a portrait one.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * How NiceTextureView sizes the picture outside full screen: a landscape video (0) fills the
     * player, a portrait one (1) fits its height.
     */
    public int getScaleMode() {
        return videoType;
    }

    /**
     * The orientation full screen uses: portrait for portrait videos, landscape otherwise.
     */
    public int getScreenOrientation() {
        return videoType == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        container.removeView(this.controller);
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public NiceVideoPlayerController getController() {
        return controller;
    }

    /**
     * Starts an idle player; a surface kept by releasePlayer is reused, so a clarity switch keeps
     * the last picture until the new source draws.
     */
    public void start() {
        if (state != STATE_IDLE) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (surfaceTexture != null) {
            openMediaPlayer();
            return;
        }
        if (textureView == null) {
            textureView = new NiceTextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        container.removeView(textureView);
        container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void startFrom(long position) {
        pendingSeekPosition = position;
        start();
    }

    /**
     * Plays on after a pause, plays a completed or failed video again (from a pending seek
     * position if one is set), or starts an idle one.
     */
    public void restart() {
        if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(state == STATE_PAUSED ? STATE_PLAYING : STATE_BUFFERING_PLAYING);
        } else if (state == STATE_COMPLETED || state == STATE_ERROR) {
            releasePlayer();
            start();
        } else if (state == STATE_IDLE) {
            start();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(state == STATE_PLAYING ? STATE_PAUSED : STATE_BUFFERING_PAUSED);
        }
    }

    public void seekTo(long position) {
        if (hasMedia()) mediaPlayer.seekTo((int) position);
    }

    /**
     * Where the next preparation starts playing.
     */
    public void setPendingSeekPosition(long position) {
        pendingSeekPosition = position;
    }

    /**
     * Changes the state without telling the controller (for a controller that already shows it).
     */
    public void setCurrentState(int state) {
        this.state = state;
    }

    /**
     * Marks the next preparation as another clarity of the same video: it starts at the pending
     * position, never at a position saved for the new URL.
     */
    public void setSwitchingClarity(boolean switchingClarity) {
        this.switchingClarity = switchingClarity;
    }

    /**
     * Whether a prepared video waits paused instead of playing.
     */
    public void setPauseOnPrepared(boolean pauseOnPrepared) {
        this.pauseOnPrepared = pauseOnPrepared;
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        controller.onMuteChanged(mute);
    }

    public boolean isIdle() { return state == STATE_IDLE; }
    public boolean isPreparing() { return state == STATE_PREPARING; }
    public boolean isPlaying() { return state == STATE_PLAYING; }
    public boolean isPaused() { return state == STATE_PAUSED; }
    public boolean isBufferingPlaying() { return state == STATE_BUFFERING_PLAYING; }
    public boolean isBufferingPaused() { return state == STATE_BUFFERING_PAUSED; }
    public boolean isCompleted() { return state == STATE_COMPLETED; }
    public boolean isError() { return state == STATE_ERROR; }
    public boolean isNormal() { return mode == MODE_NORMAL; }
    public boolean isFullScreen() { return mode == MODE_FULL_SCREEN; }
    public boolean isTinyWindow() { return mode == MODE_TINY_WINDOW; }

    public long getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * A prepared MediaPlayer, which can report times and seek.
     */
    private boolean hasMedia() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR;
    }

    /**
     * Moves the picture and controller over the whole activity, without action bar, in the
     * video's orientation.
     */
    public void enterFullScreen() {
        if (mode == MODE_FULL_SCREEN) return;
        Activity activity = NiceUtil.getActivity(getContext());
        NiceUtil.hideActionBar(getContext());
        activity.setRequestedOrientation(getScreenOrientation());
        ((ViewGroup) container.getParent()).removeView(container);
        container.setBackgroundColor(Color.BLACK);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_FULL_SCREEN);
    }

    public boolean exitFullScreen() {
        if (mode != MODE_FULL_SCREEN) return false;
        NiceUtil.showActionBar(getContext());
        NiceUtil.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        container.setBackground(null);
        return backToNormal();
    }

    public boolean exitTinyWindow() {
        return mode == MODE_TINY_WINDOW && backToNormal();
    }

    private boolean backToNormal() {
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_NORMAL);
        return true;
    }

    /**
     * Releases the MediaPlayer, saving the position reached; the surface stays for the next start.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (hasMedia() && state != STATE_COMPLETED) {
                NiceUtil.savePlayPosition(getContext(), url, getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bufferPercentage = 0;
        state = STATE_IDLE;
    }

    /**
     * Ends playback entirely: back to the normal mode, player, picture and surface released, the
     * controller reset.
     */
    public void release() {
        exitFullScreen();
        exitTinyWindow();
        releasePlayer();
        container.removeView(textureView);
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
        surface = null;
        surfaceTexture = null;
        if (controller != null) controller.reset();
    }

    private void openMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (muted) mediaPlayer.setVolume(0f, 0f);
        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            if (surface == null) surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) controller.onPlayerStateChanged(state);
    }

    private void setMode(int mode) {
        this.mode = mode;
        controller.onPlayModeChanged(mode);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(STATE_PREPARED);
        long position = pendingSeekPosition;
        if (position == 0 && !switchingClarity) position = NiceUtil.getSavedPlayPosition(getContext(), url);
        pendingSeekPosition = 0;
        switchingClarity = false;
        if (position > 0) mp.seekTo((int) position);
        if (pauseOnPrepared) {
            setState(STATE_PAUSED);
        } else {
            mp.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        NiceUtil.savePlayPosition(getContext(), url, 0);
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            setState(state == STATE_PLAYING ? STATE_BUFFERING_PLAYING : STATE_BUFFERING_PAUSED);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && (state == STATE_BUFFERING_PLAYING || state == STATE_BUFFERING_PAUSED)) {
            setState(state == STATE_BUFFERING_PLAYING ? STATE_PLAYING : STATE_PAUSED);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        textureView.setVideoSize(width, height);
    }

    /**
     * The first surface starts the player; after the view moves (full screen and back) the kept
     * surface is put back on the new one.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            openMediaPlayer();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * The kept surface outlives the view's detaching; only one never taken over is destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
