/*
 * Drives the on-screen controls of a video player: it inflates its layout, routes every button and
 * both seek bars back to itself, and turns player states, play modes, touch gestures and network
 * events into visibility changes and calls on niceVideoPlayer. Clarity choice runs through
 * setClarities and switchClarity, which set up one Clarity's URL and record clarityIndex, a value
 * later read by updateTimeText and by the buffering branch of onPlayerStateChanged. Whether the
 * bars stay up is decided by controlsShown, a reused 3-second hide timer and a countdown on the
 * clarity panel. Network changes arrive over EventBus, registered in init, so unregisterEventBus
 * must be called when the controller is done.
 */
package com.torvelia.old.video;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.torvelia.base.ExtensionKt;
import com.torvelia.base.abs.ICountDownCallback;
import com.torvelia.base.event.bean.NetworkType;
import com.torvelia.content.widget.video.Clarity;
import com.torvelia.content.widget.video.NiceUtil;
import com.torvelia.data.manager.DeviceInfoMgr;
import com.torvelia.library.util.FileExpandUtil;
import com.torvelia.old.R;
import com.torvelia.vendor.UmengStatisticsMgr;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Every click and seek-bar callback lands in this one instance, and onClick tells the sources
 * apart by comparing the clicked view against each field.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context mContext;

    private ImageView playButton;
    private ImageView centerStart;
    private ImageView gestureIcon;
    private LinearLayout topBar;
    private ImageView backButton;
    private ImageView menuButton;
    private TextView titleText;
    private TextView clarityButton;
    private TextView timeText;
    private ViewGroup bottomBar;
    /**
     * Panel offered while buffering on a clarity other than index 1; it closes itself when its
     * countdown completes, or through menuButton and clarityButton.
     */
    ViewGroup clarityPanel;

    private TextView positionText, durationText;
    private SeekBar bottomSeekBar, centerSeekBar;
    private ImageView fullscreenButton;
    private TextView clarityText;
    private TextView lengthText;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private TextView errorText;
    private LinearLayout progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private LinearLayout brightnessLayout;
    private ProgressBar brightnessBar;
    private LinearLayout volumeLayout;
    private ProgressBar volumeBar;
    private LinearLayout retryLayout;
    private TextView continueText;
    private LinearLayout replayLayout;
    private ImageView replayButton;
    private ImageView muteButton;
    /**
     * Mirrors the last value passed to setControlsVisible; a tap on the controller flips it, and
     * reset clears it.
     */
    private boolean controlsShown;
    /**
     * Built lazily on the first startHideTimer call and then reused, so at most one hide countdown
     * is pending at a time.
     */
    private CountDownTimer hideTimer;
    private ImageView toolbarButton;
    private View mobileDataView;
    private String artId;

    private IToobarListener toolbarListener;
    /**
     * When true, setControlsVisible and the error state leave the top bar's visibility untouched.
     */
    private boolean topBarLocked = false;
    private List<Clarity> clarities;
    /**
     * Index into clarities of the stream last set up; updateTimeText maps 0 to defaultDuration and
     * every other index to altDuration.
     */
    private int clarityIndex = 0;
    /**
     * Time of the previous tap on the controller, or 0 right after a double tap, so that a third
     * quick tap starts a new pair.
     */
    private long lastClickTime = 0;
    /**
     * Both values are passed to FileExpandUtil.formatSize and shown in timeText, first for index
     * 0, second for the other indexes.
     */
    private long defaultDuration = 0L;
    private long altDuration = 0L;
    /**
     * True while the user drags a seek bar; updateProgress then leaves centerSeekBar and
     * positionText alone.
     */
    private boolean seekTracking = false;
    /**
     * Handle of the running clarity-panel countdown, disposed before a new one starts and whenever
     * the panel is hidden.
     */
    private Disposable clarityDisposable;

    public TxVideoPlayerController(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // 初始化控制器布局文件
        LayoutInflater.from(mContext).inflate(R.layout.bsn, this, true);
        // Each view below is later used without a null check, so every id must exist in the
        // inflated layout.
        playButton = findViewById(R.id.anL);
        centerStart = findViewById(R.id.bql);
        gestureIcon = findViewById(R.id.alM);
        topBar = findViewById(R.id.top);
        backButton = findViewById(R.id.bpH);
        menuButton = findViewById(R.id.amd);
        titleText = findViewById(R.id.title);
        clarityButton = findViewById(R.id.arF);
        timeText = findViewById(R.id.aqX);
        bottomBar = findViewById(R.id.bottom);
        clarityPanel = findViewById(R.id.amU);
        positionText = findViewById(R.id.position);
        durationText = findViewById(R.id.duration);
        bottomSeekBar = findViewById(R.id.aos);
        centerSeekBar = findViewById(R.id.aot);
        fullscreenButton = findViewById(R.id.bpT);
        clarityText = findViewById(R.id.bpM);
        lengthText = findViewById(R.id.length);
        loadingLayout = findViewById(R.id.loading);
        loadingText = findViewById(R.id.amK);
        errorText = findViewById(R.id.aqj);
        progressLayout = findViewById(R.id.ajD);
        progressText = findViewById(R.id.ajE);
        progressBar = findViewById(R.id.ajF);
        brightnessLayout = findViewById(R.id.ajB);
        brightnessBar = findViewById(R.id.ajC);
        volumeLayout = findViewById(R.id.ajG);
        volumeBar = findViewById(R.id.ajH);
        retryLayout = findViewById(R.id.bpQ);
        continueText = findViewById(R.id.bqI);
        replayLayout = findViewById(R.id.bpO);
        replayButton = findViewById(R.id.bqH);
        muteButton = findViewById(R.id.bqk);
        mobileDataView = findViewById(R.id.amV);
        toolbarButton = findViewById(R.id.bqq);

        // 静音按钮初始为未选中状态
        muteButton.setSelected(false);

        // 设置中间SeekBar的滑块为白色
        centerSeekBar.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        // 获取网络变化的Filter
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // 设置各个按钮的点击监听
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        clarityText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        toolbarButton.setOnClickListener(this);

        // 设置SeekBar的监听
        bottomSeekBar.setOnSeekBarChangeListener(this);
        centerSeekBar.setOnSeekBarChangeListener(this);

        // 设置点击监听
        muteButton.setOnClickListener(this);
        // The controller itself is clickable; the v == this branch of onClick toggles the bars and
        // detects double taps.
        this.setOnClickListener(this);
        timeText.setOnClickListener(this);
        clarityButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // Pairs with unregisterEventBus; events are delivered to onEventNetworkChanged on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    // 设置标题
    public void setTitle(String title) {
        titleText.setText(title);
    }

    // 尺寸变化时，根据是否全屏调整顶部栏的显示
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The top bar follows the bottom bar only while the bottom bar is up: shown in full
        // screen, hidden otherwise; when the bottom bar is hidden, the top bar is left as it is.
        if (niceVideoPlayer.isFullScreen()) {
            if (this.bottomBar.getVisibility() == VISIBLE) {
                this.topBar.setVisibility(VISIBLE);
            }
        } else {
            if (this.bottomBar.getVisibility() == VISIBLE) {
                this.topBar.setVisibility(GONE);
            }
        }
    }

    public void setClarities(List<Clarity> datas, int defaultClarityIndex) {
        // A null list is ignored; a list given while no player is attached is stored but nothing
        // is set up or started.
        if (datas == null) return;
        clarities = datas;
        if (null != niceVideoPlayer) {
            // With the low-data setting at "1", more than one clarity and no Wi-Fi, index 1 is
            // played and recorded, else defaultClarityIndex, which must be a valid index of datas.
            if (DeviceInfoMgr.INSTANCE.getLowDataTraffic().equals("1") && datas.size() > 1 && !NetworkUtils.isWifiConnected()) {
                niceVideoPlayer.setUp(datas.get(1).videoUrl, null);
                setClarityIndex(1);
            } else {
                niceVideoPlayer.setUp(datas.get(defaultClarityIndex).videoUrl, null);
                setClarityIndex(defaultClarityIndex);
            }
            // After set-up, mobile data shows the confirmation prompt without starting, Wi-Fi
            // starts at once, no connection goes straight to the error state, and any other
            // connected case leaves the player set up but idle.
            if (NetworkUtils.isMobileData()) {
                setMobileDataVisible(VISIBLE);
            } else if (NetworkUtils.isWifiConnected()) {
                niceVideoPlayer.start();
            } else if (!NetworkUtils.isConnected()) {
                onPlayerStateChanged(-1);
            }
        }
    }

    public int getClarityCount() {
        // Reports 1 when no list was given, so the clarity-panel check in the buffering state,
        // which needs more than one, fails.
        return clarities == null ? 1 : clarities.size();
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            // 准备中
            case 1:
                this.centerStart.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在准备...");
                retryLayout.setVisibility(GONE);
                replayLayout.setVisibility(GONE);
                this.topBar.setVisibility(GONE);
                lengthText.setVisibility(GONE);
                break;
            // 准备完成
            case 2:
                startUpdateProgressTimer();
                break;
            // 播放中
            case 3:
                loadingLayout.setVisibility(GONE);
                playButton.setImageResource(R.drawable.aiV);
                startHideTimer();
                break;
            // 暂停
            case 4:
                loadingLayout.setVisibility(GONE);
                playButton.setImageResource(R.drawable.aiW);
                cancelHideTimer();
                break;
            // 播放中缓冲
            case 5:
                // Buffering with no connection is turned into the error state, and the player's
                // own state is set to -1 as well so its isError checks agree.
                if (!NetworkUtils.isConnected()) {
                    onPlayerStateChanged(-1);
                    niceVideoPlayer.setCurrentState(-1);
                    break;
                }
                loadingLayout.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.aiW);
                loadingText.setText("正在缓冲...");
                // The panel appears only with several clarities, no pending ignore flag, and a
                // current index other than 1. For example, two clarities playing at index 0 after
                // ordinary playback show the panel and hide the bars; right after a seek, replay
                // or reset, the flag is set, so the hide timer runs instead and the flag is
                // cleared, skipping exactly one buffering event.
                if (getClarityCount() > 1 && !ignoreNextBuffering && getClarityIndex() != 1) {
                    setClarityPanelVisible(VISIBLE);
                    setControlsVisible(false);
                } else {
                    startHideTimer();
                    ignoreNextBuffering = false;
                }
                break;
            // 暂停时缓冲
            case 6:
                loadingLayout.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.aiW);
                loadingText.setText("正在缓冲...");
                setControlsVisible(false);
                cancelHideTimer();
                break;
            // 播放出错
            case -1:
                // The error state stops progress updates and hides the bars; in full screen the
                // top bar is brought back unless topBarLocked is set.
                this.cancelUpdateProgressTimer();
                setControlsVisible(false);
                if (!topBarLocked && niceVideoPlayer.isFullScreen()) {
                    topBar.setVisibility(VISIBLE);
                }
                // The message depends only on whether any network is connected at this moment.
                if (!NetworkUtils.isConnected()) {
                    errorText.setText("网络未连接，请检查网络设置");
                } else {
                    errorText.setText("播放错误，请重试");
                }
                showRetryLayout();
                setMobileDataVisible(GONE);
                break;
            // 播放完成
            case 7:
                // Completion forces a final updateProgress, which reports 100 because isCompleted
                // is now true.
                this.cancelUpdateProgressTimer();
                setControlsVisible(false);
                centerStart.setVisibility(VISIBLE);
                replayLayout.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.aiW);
                this.updateProgress();
                break;
        }
    }

    private void setClarityPanelVisible(int visible) {
        // Showing restarts the countdown from its full length, so reopening the panel never
        // inherits a half-spent countdown; hiding disposes it so a stale completion cannot fire
        // later.
        if (visible == VISIBLE) {
            if (null != clarityDisposable) {
                clarityDisposable.dispose();
            }
            clarityDisposable = ExtensionKt.startCountDown(8, new ICountDownCallback() {
                @Override
                public void onTick(long millis) {
                }

                @Override
                public void complete() {
                    clarityPanel.setVisibility(GONE);
                }
            });
        } else {
            if (null != clarityDisposable) {
                clarityDisposable.dispose();
                clarityDisposable = null;
            }
        }
        clarityPanel.setVisibility(visible);
    }

    private void setMobileDataVisible(int visible) {
        // The time text is refreshed first so the prompt shows the value for the current
        // clarityIndex; showing the prompt also hides the retry and replay layouts, while hiding
        // it changes nothing else.
        updateTimeText();
        mobileDataView.setVisibility(visible);
        if (visible == VISIBLE) {
            retryLayout.setVisibility(GONE);
            replayLayout.setVisibility(GONE);
        }
    }

    private void showRetryLayout() {
        retryLayout.setVisibility(VISIBLE);
        replayLayout.setVisibility(GONE);
        mobileDataView.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        // Storing the current position as a pending seek lets a later retry resume where playback
        // failed instead of at the start.
        niceVideoPlayer.setPendingSeekPosition(niceVideoPlayer.getCurrentPosition());
    }

    private void updateTimeText() {
        // For example, after setDurations(a, b) with clarityIndex 1 or 2, b is formatted; only
        // index 0 shows a.
        long duration = (getClarityIndex() == 0) ? defaultDuration : altDuration;
        timeText.setText(FileExpandUtil.formatSize(duration, 1));
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Normal mode hides clarityText, full screen shows the back button and the other
        // fullscreen icon, and tiny-window mode shows back and hides clarityText.
        switch (playMode) {
            // 普通模式
            case 10:
                fullscreenButton.setImageResource(R.drawable.aiS);
                fullscreenButton.setVisibility(VISIBLE);
                clarityText.setVisibility(GONE);
                break;
            // 全屏模式
            case 11:
                backButton.setVisibility(VISIBLE);
                fullscreenButton.setVisibility(VISIBLE);
                fullscreenButton.setImageResource(R.drawable.aiU);
                break;
            // 小窗模式
            case 12:
                backButton.setVisibility(VISIBLE);
                clarityText.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void reset() {
        // Returns the controls to the idle layout, and sets ignoreNextBuffering so the first
        // buffering after a fresh start does not open the clarity panel.
        controlsShown = false;
        this.cancelUpdateProgressTimer();
        cancelHideTimer();
        centerStart.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        fullscreenButton.setImageResource(R.drawable.aiS);
        playButton.setImageResource(R.drawable.aiW);
        loadingLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
        replayLayout.setVisibility(GONE);
        ignoreNextBuffering = true;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // The play button runs by player state: idle records a play event when artId is set
            // and starts; playing or buffering while playing pauses; paused, buffering while
            // paused and completed all restart.
            if (niceVideoPlayer.isIdle()) {
                if (!StringUtils.isEmpty(artId)) {
                    UmengStatisticsMgr.trackVideoPlay(getContext(), artId);
                }
                niceVideoPlayer.start();
            } else if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
                niceVideoPlayer.pause();
            } else if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
                niceVideoPlayer.restart();
            } else if (niceVideoPlayer.isCompleted()) {
                niceVideoPlayer.restart();
            }
        } else if (v == backButton) {
            // Back first leaves full screen, then the tiny window, and only in normal mode passes
            // the press to the toolbar listener, if one is set.
            if (niceVideoPlayer.isFullScreen()) {
                niceVideoPlayer.exitFullScreen();
            } else if (niceVideoPlayer.isTinyWindow()) {
                niceVideoPlayer.exitTinyWindow();
            } else if (null != toolbarListener) {
                toolbarListener.onBack();
            }
        } else if (v == fullscreenButton) {
            // Normal and tiny-window modes both go to full screen, recording an event when artId
            // is set; full screen leaves it.
            if (niceVideoPlayer.isNormal() || niceVideoPlayer.isTinyWindow()) {
                if (!StringUtils.isEmpty(artId)) {
                    UmengStatisticsMgr.trackVideoFullScreen(getContext(), artId);
                }
                niceVideoPlayer.enterFullScreen();
            } else if (niceVideoPlayer.isFullScreen()) {
                niceVideoPlayer.exitFullScreen();
            }
        } else if (v == muteButton) {
            // Selected means sound on (compare showVolumeGesture), so tapping a selected button
            // mutes.
            if (muteButton.isSelected()) {
                niceVideoPlayer.setMute(true);
                muteButton.setSelected(false);
            } else {
                SPUtils.getInstance("Volume").getInt("volume", 10);
                niceVideoPlayer.setMute(false);
                muteButton.setSelected(true);
            }
            if (!StringUtils.isEmpty(artId)) {
                UmengStatisticsMgr.trackVideoSilent(getContext(), artId);
            }
        } else if (v == clarityText) {
            setControlsVisible(false);
        } else if (v == continueText) {
            if (NetworkUtils.isWifiConnected()) {
                if (niceVideoPlayer.isIdle()) {
                    niceVideoPlayer.start();
                } else {
                    niceVideoPlayer.restart();
                }
                retryLayout.setVisibility(GONE);
            } else if (NetworkUtils.isMobileData()) {
                setMobileDataVisible(VISIBLE);
            }
        } else if (v == replayButton) {
            niceVideoPlayer.restart();
            // Set after the restart so the buffering that follows the replay does not open the
            // clarity panel.
            ignoreNextBuffering = true;
        } else if (v == this) {
            // Bars toggle only in these states; in the error state only while the retry layout is
            // not showing, so a tap on that layout's area keeps the error view intact.
            if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPlaying() || niceVideoPlayer.isBufferingPaused() || (niceVideoPlayer.isError() && retryLayout.getVisibility() != VISIBLE) || niceVideoPlayer.isCompleted()) {
                setControlsVisible(!controlsShown);
            }
            // 两次点击间隔小于300毫秒视为双击，切换播放/暂停
            long currentClickTime = System.currentTimeMillis();
            long clickInterval = currentClickTime - lastClickTime;
            if (clickInterval < 300) {
                if (niceVideoPlayer.isPlaying()) {
                    niceVideoPlayer.pause();
                } else if (niceVideoPlayer.isPaused()) {
                    niceVideoPlayer.restart();
                }
                // Reset to 0 so that a third tap within 300 ms of the second is not read as
                // another double tap.
                lastClickTime = 0L;
            } else {
                lastClickTime = currentClickTime;
            }
        } else if (v == toolbarButton) {
            if (null != toolbarListener) {
                toolbarListener.onToolbarClick();
            }
        } else if (v == timeText) {
            // timeText confirms playback on mobile data: it starts or restarts the player and
            // dismisses the prompt.
            if (niceVideoPlayer.isIdle()) {
                niceVideoPlayer.start();
            } else {
                niceVideoPlayer.restart();
            }
            setMobileDataVisible(GONE);
        } else if (v == menuButton) {
            setClarityPanelVisible(GONE);
        } else if (v == clarityButton) {
            switchClarity(1);
            setClarityPanelVisible(GONE);
        }
    }

    /**
     * The position is read before releasePlayer, because the new set-up starts from scratch;
     * clarities must be set and targetIndex valid. On mobile data the new stream is only set up,
     * with the position kept as a pending seek for when the user confirms; otherwise it starts
     * right away from that position.
     */
    public void switchClarity(int targetIndex) {
        Clarity clarity = clarities.get(targetIndex);
        clarityText.setText(clarity.grade);
        long currentPosition = niceVideoPlayer.getCurrentPosition();
        niceVideoPlayer.releasePlayer();
        niceVideoPlayer.setUp(clarity.videoUrl, null);
        niceVideoPlayer.setSwitchingClarity(true);
        setClarityIndex(targetIndex);
        if (NetworkUtils.isMobileData()) {
            setMobileDataVisible(VISIBLE);
            niceVideoPlayer.setPendingSeekPosition(currentPosition);
        } else {
            niceVideoPlayer.setPauseOnPrepared(false);
            niceVideoPlayer.startFrom(currentPosition);
        }
        UmengStatisticsMgr.INSTANCE.trackToggleVideoClarity();
    }

    /**
     * The thin bottomSeekBar is the opposite of the bottom bar, visible only while the controls
     * are hidden. The hide timer runs only when the player is not paused, so a paused video keeps
     * its controls up until tapped.
     */
    final void setControlsVisible(boolean isVisible) {
        if (!topBarLocked) {
            topBar.setVisibility(isVisible && niceVideoPlayer.isFullScreen() ? VISIBLE : GONE);
        }
        bottomBar.setVisibility(isVisible ? VISIBLE : GONE);
        bottomSeekBar.setVisibility(isVisible ? GONE : VISIBLE);
        controlsShown = isVisible;
        if (isVisible) {
            if (!niceVideoPlayer.isPaused() && !niceVideoPlayer.isBufferingPaused()) {
                startHideTimer();
            }
        } else {
            cancelHideTimer();
        }
    }

    private void startHideTimer() {
        // Cancelling first means each call restarts the full 3000 ms; the 1000 ms ticks are
        // ignored and only onFinish hides the controls.
        cancelHideTimer();
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(3000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setControlsVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags update the label; the bar is 0–100, so a 200000 ms video dragged to
            // 25 shows 50000 ms. The seek itself happens in onStopTrackingTouch.
            long position = (long) (niceVideoPlayer.getDuration() * progress / 100f);
            positionText.setText(NiceUtil.formatTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeping the hide timer off and setting seekTracking stops both the auto-hide and
        // updateProgress from overriding the drag.
        cancelHideTimer();
        seekTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long position = (long) (niceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        // A completed video is restarted with the target stored as a pending seek; otherwise the
        // player seeks directly and, if paused, is restarted so the drag also resumes playback.
        if (niceVideoPlayer.isCompleted()) {
            replayLayout.setVisibility(GONE);
            niceVideoPlayer.restart();
            niceVideoPlayer.setPendingSeekPosition(position);
        } else {
            niceVideoPlayer.seekTo(position);
            if (niceVideoPlayer.isBufferingPaused() || niceVideoPlayer.isPaused()) {
                niceVideoPlayer.restart();
            }
            Logger.d("seek -- progress = " + position);
        }
        startHideTimer();
        seekTracking = false;
        // Both seek branches may buffer, and the flag stops that buffering from opening the
        // clarity panel.
        ignoreNextBuffering = true;
    }

    @Override
    protected void updateProgress() {
        long position = niceVideoPlayer.getCurrentPosition();
        long duration = niceVideoPlayer.getDuration();
        int bufferPercentage = niceVideoPlayer.getBufferPercentage();
        Logger.d("end -- progress = " + position + " || duration = " + duration);
        // Progress is a float percentage cut to int: 30000 of 120000 ms gives 25, and completion
        // forces 100. With a duration of 0, position 0 gives NaN, which casts to 0, and a positive
        // position gives infinity, which casts to Integer.MAX_VALUE.
        int progress = niceVideoPlayer.isCompleted() ? 100 : (int) (100f * position / duration);
        // Only the center bar and position label freeze during a drag; the thin bottom bar and
        // duration label always update.
        if (!seekTracking) {
            centerSeekBar.setSecondaryProgress(bufferPercentage);
            centerSeekBar.setProgress(progress);
            positionText.setText(NiceUtil.formatTime(position));
        }
        bottomSeekBar.setSecondaryProgress(bufferPercentage);
        bottomSeekBar.setProgress(progress);
        durationText.setText(NiceUtil.formatTime(duration));
    }

    @Override
    protected void showSeekGesture(long duration, int newProgress, float deltaXTotal) {
        progressLayout.setVisibility(VISIBLE);
        // A positive total horizontal movement picks one icon, zero or negative the other.
        gestureIcon.setImageResource((deltaXTotal > 0) ? R.drawable.aiT : R.drawable.aiR);
        // The gesture's percentage is mapped back to time: 40 of a 300000 ms video gives 120000
        // ms, shown as position over duration and pushed to all three progress views.
        long position = (long) (newProgress * duration / 100f);
        progressText.setText(NiceUtil.formatTime(position) + "/" + NiceUtil.formatTime(duration));
        progressBar.setProgress(newProgress);
        bottomSeekBar.setProgress(newProgress);
        centerSeekBar.setProgress(newProgress);
        positionText.setText(NiceUtil.formatTime(position));
    }

    @Override
    protected void hideSeekGesture() {
        progressLayout.setVisibility(GONE);
    }

    @Override
    protected void showVolumeGesture(int newVolumeProgress) {
        volumeLayout.setVisibility(VISIBLE);
        volumeBar.setProgress(newVolumeProgress);
        Log.e("test", "newVolumeProgress : " + newVolumeProgress);
        // Each gesture step stores the new value in the "Volume" preferences under "volume", and
        // any value above 0 marks the mute button selected, meaning sound on.
        SPUtils.getInstance("Volume").put("volume", newVolumeProgress, true);
        if (newVolumeProgress > 0) {
            muteButton.setSelected(true);
        } else {
            muteButton.setSelected(false);
        }
    }

    @Override
    protected void hideVolumeGesture() {
        volumeLayout.setVisibility(GONE);
    }

    @Override
    protected void showBrightnessGesture(int newBrightnessProgress) {
        brightnessLayout.setVisibility(VISIBLE);
        brightnessBar.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideBrightnessGesture() {
        brightnessLayout.setVisibility(GONE);
    }

    @Override
    protected void onMuteChanged(boolean mute) {
        // Same convention as the gesture: selected means not muted.
        muteButton.setSelected(!mute);
    }

    public void unregisterEventBus() {
        // The registration check means repeated calls do nothing after the first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setToolbarListener(IToobarListener toobarListener) {
        this.toolbarListener = toobarListener;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    /**
     * The time text is refreshed right away using the current clarityIndex.
     */
    public void setDurations(long first, long second) {
        defaultDuration = first;
        altDuration = second;
        updateTimeText();
    }

    public int getClarityIndex() {
        return clarityIndex;
    }

    public void setClarityIndex(int clarityIndex) {
        this.clarityIndex = clarityIndex;
    }

    public boolean hasMultipleClarities() {
        // Unlike getClarityCount, a missing list counts as false here rather than as one clarity.
        return clarities != null && clarities.size() >= 2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetworkChanged(@NotNull NetworkType networkType) {
        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifiConnected()) {
                setMobileDataVisible(GONE);
                if (niceVideoPlayer.isIdle()) {
                    niceVideoPlayer.start();
                } else if (!niceVideoPlayer.isCompleted()) {
                    niceVideoPlayer.restart();
                }
            } else if (NetworkUtils.isMobileData()) {
                if (niceVideoPlayer.isCompleted()) return;
                setMobileDataVisible(VISIBLE);
                if (niceVideoPlayer.isPlaying()) {
                    niceVideoPlayer.pause();
                }
            }
        } else {
            if (niceVideoPlayer.isIdle() || niceVideoPlayer.isPreparing()) {
                onPlayerStateChanged(-1);
            } else {
                setMobileDataVisible(GONE);
            }
        }
    }
}
