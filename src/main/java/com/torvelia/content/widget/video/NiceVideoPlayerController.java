// Base of TxVideoPlayerController: receives the player's state, mode and reset calls, runs the progress timer, and in full screen turns drags into seeking (horizontal), brightness (vertical, left half) and volume (vertical, right half).
package com.torvelia.content.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    /**
     * Gesture kinds: gesture is reset to NONE on each ACTION_DOWN, set once a drag passes the
     * slop, and kept until the touch ends.
     */
    private static final int NONE = 0, SEEK = 1, BRIGHTNESS = 2, VOLUME = 3;

    protected NiceVideoPlayer player;
    /**
     * Set by the subclass after reset, replay and seeks: the buffering that follows does not offer
     * the clarity panel.
     */
    protected boolean pendingSeek;

    private final AudioManager audioManager;
    /**
     * Reposts itself one second later on this view's handler, so updateProgress keeps running on
     * the UI thread until cancelUpdateProgressTimer removes it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };
    private float downX, downY;
    private int gesture;
    /**
     * For SEEK, gestureStart holds the player's position; for BRIGHTNESS and VOLUME, it holds the
     * music stream volume. seekTarget is the last clamped position and is applied only on release.
     */
    private long gestureStart, seekTarget;
    private float startBrightness;

    public NiceVideoPlayerController(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public abstract void setTitle(String title);

    protected abstract void onPlayerStateChanged(int playerState);

    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void reset();

    protected abstract void updateProgress();

    protected abstract void showSeekGesture(long duration, int newProgress, float deltaX);

    protected abstract void hideSeekGesture();

    protected abstract void showVolumeGesture(int newVolumeProgress);

    protected abstract void hideVolumeGesture();

    protected abstract void showBrightnessGesture(int newBrightnessProgress);

    protected abstract void hideBrightnessGesture();

    protected abstract void onMuteChanged(boolean mute);

    /**
     * updateProgress now and then every second until cancelled.
     */
    protected void startUpdateProgressTimer() {
        // Removing any pending tick first keeps a single chain, so calling this twice does not
        // double the update rate.
        cancelUpdateProgressTimer();
        post(progressTick);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(progressTick);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // setNiceVideoPlayer must have been called before any touch; outside full screen no event
        // is consumed.
        if (!player.isFullScreen()) {
            return false;
        }
        // Offsets are measured from the last ACTION_DOWN; on the down event itself they are stale
        // and unused.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gesture = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Until a gesture starts, moves stay unconsumed, so taps and other handling still
                // receive them.
                if (gesture == NONE && !startGesture(dx, dy)) {
                    return false;
                }
                moveGesture(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture == SEEK) {
                    hideSeekGesture();
                    // The seek is applied only on release, so dragging changes just the preview.
                    player.seekTo(seekTarget);
                } else if (gesture == BRIGHTNESS) {
                    hideBrightnessGesture();
                } else if (gesture == VOLUME) {
                    hideVolumeGesture();
                }
                // Consumes the release only when a gesture actually ran.
                return gesture != NONE;
        }
        return false;
    }

    /**
     * A drag past the touch slop starts the gesture of its direction; seeking needs a known length.
     */
    private boolean startGesture(float dx, float dy) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // With a slop of 24 px, dx=30 and dy=10 start SEEK, while dx=10 and dy=30 pick brightness
        // or volume from the half the finger went down in. When |dx| equals |dy|, only seek can
        // start, and with a zero duration nothing starts.
        if (Math.abs(dx) >= slop && Math.abs(dx) >= Math.abs(dy) && player.getDuration() > 0) {
            gesture = SEEK;
            gestureStart = player.getCurrentPosition();
        } else if (Math.abs(dy) >= slop && Math.abs(dy) > Math.abs(dx)) {
            gesture = downX < getWidth() / 2f ? BRIGHTNESS : VOLUME;
            gestureStart = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float brightness = activityWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, so 0.5 is
            // taken as the starting value.
            startBrightness = brightness < 0 ? 0.5f : brightness;
        }
        return gesture != NONE;
    }

    /**
     * A full-width drag moves by the whole length; a third of the height sweeps brightness or
     * volume from end to end.
     */
    private void moveGesture(float dx, float dy) {
        if (gesture == SEEK) {
            long duration = player.getDuration();
            // With a duration of 600000, a width of 1080 and a start of 100000, dx=540 gives
            // 400000, shown as progress 66. The result is clamped to the range 0 to duration.
            seekTarget = Math.max(0, Math.min(duration, gestureStart + (long) (duration * dx / getWidth())));
            showSeekGesture(duration, (int) (100f * seekTarget / duration), dx);
        } else if (gesture == BRIGHTNESS) {
            // Dragging up gives a negative dy and brightens: with a height of 1080, dy=-180 raises
            // 0.5 to 1.0. The lowest value allowed is 0.01.
            float brightness = Math.max(0.01f, Math.min(1f, startBrightness - dy * 3 / getHeight()));
            Window window = activityWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = brightness;
            window.setAttributes(params);
            showBrightnessGesture((int) (brightness * 100));
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // With max 15 and a height of 1080, dy=-360 from volume 5 gives 20, clamped to 15.
            // Flags 0 change the volume without the system volume UI.
            int volume = Math.max(0, Math.min(max, (int) (gestureStart - dy * 3 * max / getHeight())));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Integer math scales the volume to 0–100, so 7 of 15 shows 46.
            showVolumeGesture(100 * volume / max);
        }
    }

    /**
     * Uses the window of the activity that NiceUtil finds from this view's context.
     */
    private Window activityWindow() {
        return NiceUtil.getActivity(getContext()).getWindow();
    }
}
