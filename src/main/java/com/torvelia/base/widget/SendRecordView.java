/*
 * Drives a record-then-play panel. One circular control reports a numeric state, a one-second
 * Handler countdown caps recording at MAX_RECORD_TIME seconds, and two side icons discard or
 * submit the take. Taps on the control branch on its state to start or stop recording or to pause
 * or start playback. Each branch updates the labels, icon visibility and a Lottie animation
 * together. User actions are reported through OnRecordeListener. The host sets the playback source
 * with setUrl and can drive the panel through stopPlayback, pausePlayback and reset.
 */
package com.torvelia.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvelia.base.R;
import com.torvelia.library.widget.drawer.RecordImageView;
import com.torvelia.library.widget.player.MediaPlayerManager;

public class SendRecordView extends LinearLayout {

    /**
     * 最大录音时间
     */
    public static final int MAX_RECORD_TIME = 90;

    TextView timeText, statusText;
    ImageView leftIcon;
    ImageView rightIcon;
    RecordImageView recordImageView;
    LottieAnimationView lottieView;

    public SendRecordView(Context context) {
        super(context);
        this.init(context, null);
    }

    public SendRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public SendRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SendRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, attrs);
    }

    /**
     * Holds the countdown's remaining ticks: startCountdown sets it to the pending count, so
     * MAX_RECORD_TIME minus it is the seconds recorded so far. Right after starting it is 90,
     * giving 0. After five ticks it is 85, giving 5.
     */
    int elapsedSeconds = 0;

    /**
     * Built with no Looper argument, so messages run on the looper of the thread that constructs
     * the view. Each what=1 message is one tick, and arg1 carries the remaining count it was
     * scheduled with.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            elapsedSeconds = msg.arg1;
            switch (msg.what){
                case 1:
                    // A tick with arg1=n shows MAX_RECORD_TIME-(n-1) seconds and schedules n-1.
                    // Starting from 90, the label reads 1s, 2s, … 90s over ninety seconds, with
                    // progress going from 1/90 up to 1.0.
                    if (elapsedSeconds > 0) {
                        int time = MAX_RECORD_TIME - (elapsedSeconds - 1);
                        timeText.setText(time + "s");
                        recordImageView.animateProgress(time * 1.0f / MAX_RECORD_TIME);
                        startCountdown(elapsedSeconds - 1);
                    } else {
                        statusText.setText("点击播放");
                        leftIcon.setVisibility(VISIBLE);
                        rightIcon.setVisibility(VISIBLE);
                        recordImageView.stop();
                        lottieView.setVisibility(GONE);
                        if (listener != null) {
                            listener.onRecordFinished(MAX_RECORD_TIME - elapsedSeconds);
                        }
                        stopCountdown();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    String url;

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.Wg, this, true);

        // An empty click listener makes this layout clickable, so taps on it are consumed here
        // instead of reaching views behind the panel.
        final ConstraintLayout cl = findViewById(R.id.Uv);
        cl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        timeText = findViewById(R.id.Ub);
        recordImageView = findViewById(R.id.RW);
        leftIcon = findViewById(R.id.Qq);
        rightIcon = findViewById(R.id.Rf);
        statusText = findViewById(R.id.TX);
        lottieView = findViewById(R.id.RF);
        lottieView.setAnimation(R.raw.WI);
        // When a run of the animation ends, it restarts only while MediaPlayerManager is playing
        // the source set through setUrl. It therefore loops for the length of that playback and
        // otherwise stops after one run.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (MediaPlayerManager.getInstance().isPlaying() && MediaPlayerManager.getInstance().isSameSource(url)) {
                    lottieView.playAnimation();
                }
            }
        });

        // Dispatches on the control's state value: 1 starts recording, 2 stops recording, 3 pauses
        // playback, 4 starts playback, and 5 only shows the animation.
        recordImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordImageView.getState() == 1) {
                    //开始模拟录音录音
                    lottieView.setVisibility(GONE);
                    recordImageView.animateProgress(0);
                    statusText.setText("录音中");
                    leftIcon.setVisibility(INVISIBLE);
                    rightIcon.setVisibility(INVISIBLE);

                    // Progress was reset to 0 just above, and the first tick fires one second
                    // after this call.
                    startCountdown(MAX_RECORD_TIME);
                    if (listener != null){
                        listener.onRecordStarted();
                    }

                } else if (recordImageView.getState() == 3) {
                    lottieView.setVisibility(VISIBLE);

                    recordImageView.stop();
                    stopCountdown();

                    statusText.setText("点击播放");
                    leftIcon.setVisibility(VISIBLE);
                    rightIcon.setVisibility(VISIBLE);

                    if (listener != null){
                        listener.onPlayPaused();
                    }

                } else if (recordImageView.getState() == 2) {
                    // Ignored until at least one tick has run. Before the first tick
                    // elapsedSeconds still equals MAX_RECORD_TIME, so a tap in the first second
                    // cannot finish a zero-second recording.
                    if (MAX_RECORD_TIME - elapsedSeconds >= 1) {
                        lottieView.setVisibility(VISIBLE);
                        recordImageView.stop();
                        stopCountdown();

                        statusText.setText("点击播放");
                        leftIcon.setVisibility(VISIBLE);
                        rightIcon.setVisibility(VISIBLE);
                        if (listener != null) {
                            listener.onRecordFinished(MAX_RECORD_TIME - elapsedSeconds);
                        }
                    }
                } else if (recordImageView.getState() == 4) {
                    lottieView.setVisibility(VISIBLE);
                    // Passes the recorded length in seconds, the same value onRecordFinished
                    // reported.
                    recordImageView.play(MAX_RECORD_TIME - elapsedSeconds);
                    statusText.setText("播放中");
                    if (listener != null) {
                        listener.onPlayStarted();
                    }
                } else if (recordImageView.getState() == 5) {
                    lottieView.setVisibility(VISIBLE);

                }

            }
        });

        // Discard: clears the take, restores the tap-to-record label ("点击录音") and hides both
        // icons, then reports reset.
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText("0s");
                statusText.setText("点击录音");
                recordImageView.clear();
                leftIcon.setVisibility(INVISIBLE);
                rightIcon.setVisibility(INVISIBLE);
                lottieView.setVisibility(GONE);
                if (listener != null) {
                    listener.reset();
                }
            }
        });

        // Same clearing as the discard icon, but reports commit instead of reset.
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText("0s");
                statusText.setText("点击录音");
                recordImageView.clear();
                lottieView.setVisibility(GONE);
                leftIcon.setVisibility(INVISIBLE);
                rightIcon.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.commit();
                }
            }
        });
    }

    public void setListener(OnRecordeListener listener) {
        this.listener = listener;
    }

    /**
     * Each call posts one delayed tick and the handler chains the next, so removing what=1
     * messages in stopCountdown halts the whole chain.
     */
    final void startCountdown(int seconds) {
        if (null != mHandler) {
            elapsedSeconds = seconds;
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = seconds;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    final void stopCountdown() {
        if (null != mHandler) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Each of these three checks compares the control's state with one fixed value, returning a
     * boxed Boolean.
     */
    public Boolean isStateTwo() {
        return recordImageView.getState() == 2;
    }

    public Boolean isStateThree() {
        return recordImageView.getState() == 3;
    }

    public Boolean isNone() {
        return recordImageView.getState() == 1;
    }

    /**
     * Same view changes as pausePlayback, except the listener is not notified.
     */
    public void stopPlayback() {

        lottieView.setVisibility(VISIBLE);
        recordImageView.stop();
        stopCountdown();
        leftIcon.setVisibility(VISIBLE);
        rightIcon.setVisibility(VISIBLE);

        statusText.setText("点击播放");
    }

    public void pausePlayback() {
        lottieView.setVisibility(VISIBLE);
        recordImageView.stop();
        stopCountdown();
        leftIcon.setVisibility(VISIBLE);
        rightIcon.setVisibility(VISIBLE);

        statusText.setText("点击播放");

        if (listener != null) {
            listener.onPlayPaused();
        }
    }

    /**
     * Unlike the discard icon, this also halts a running countdown before clearing, then reports
     * reset.
     */
    public void reset() {

        stopCountdown();
        lottieView.setVisibility(GONE);

        timeText.setText("0s");
        statusText.setText("点击录音");
        recordImageView.clear();
        leftIcon.setVisibility(INVISIBLE);
        rightIcon.setVisibility(INVISIBLE);

        if (listener != null) {
            listener.reset();
        }
    }

    /**
     * Drops any pending tick so the handler no longer updates these views after detachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }

    OnRecordeListener listener;

    public void setUrl(String url) {
        this.url = url;
    }


    public void playLottieAnimation() {
        lottieView.playAnimation();
    }

    /**
     * Callbacks for the panel's actions. onRecordFinished receives the recorded seconds
     * (MAX_RECORD_TIME minus the remaining count), which the shown paths keep between 1 and 90.
     */
    public interface OnRecordeListener {
        void onRecordFinished(int recordTime);

        void commit();

        void onPlayStarted();

        void onPlayPaused();

        void onRecordStarted();

        void reset();
    }
}
