/*
 * Drives the on-screen controls of a video player. It inflates a layout, binds its views, and
 * sends clicks and seek-bar drags to the `player` held by the base class. It redraws the overlay
 * whenever the base class reports a player state or play-mode change. A list of clarity sources is
 * kept: playClarities picks the starting source, and switchClarity reloads another one from the
 * current position. Network state is checked on start, on some taps and on EventBus network
 * events, so mobile data shows a confirmation overlay instead of playing. The constructor
 * registers with EventBus, so owners must call unregisterEventBus when done.
 */
package com.torvelia.content.widget.video;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.torvelia.content.R;
import com.torvelia.data.manager.DeviceInfoMgr;
import com.torvelia.library.util.FileExpandUtil;
import com.torvelia.vendor.UmengStatisticsMgr;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The class is its own click and seek-bar listener, so onClick and the seek callbacks decide what
 * to do by comparing the source view with the bound fields.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context mContext;
    private ImageView coverImage;
    private LinearLayout toolBar;
    private TextView titleText;
    private ImageView moreButton;
    private TextView clarityOptionButton;
    private TextView timeText;

    private ImageView playButton;
    private TextView currentTimeText, durationText;
    private SeekBar bottomSeekBar;
    private ImageView seekDirectionIcon;
    private ImageView centerPlayButton;
    private TextView clarityLabel;
    /**
     * Clarity choice panel, shown by showClarityPanel and hidden by its countdown, by moreButton
     * or by clarityOptionButton.
     */
    ViewGroup clarityPanel;

    private TextView hintText;

    private LinearLayout loadingLayout;
    private TextView loadingText;

    private TextView errorText;
    private LinearLayout seekLayout;
    private TextView seekTimeText;
    private ProgressBar seekProgressBar;
    private LinearLayout brightnessLayout;
    private ProgressBar brightnessProgressBar;
    private LinearLayout volumeLayout;
    private ProgressBar volumeProgressBar;
    private LinearLayout mobileHintLayout;
    private TextView continuePlayButton;
    private ImageView replayButton;
    private ImageView muteButton;
    private View networkOverlay;

    /**
     * When true, setControlsVisible leaves the toolbar's visibility untouched.
     */
    private boolean toolbarHidden = false;

    /**
     * Holds the running clarity-panel countdown, so a new showing or a hide can dispose it first.
     */
    private Disposable hideDisposable;

    private IToobarListener toolbarListener;
    /**
     * Index into clarities of the loaded source; updateTimeText shows primaryTime for 0 and
     * secondaryTime for any other index.
     */
    private int clarityIndex = 0;
    /**
     * Time of the previous tap on the overlay, or 0 after a double tap has been used, so a third
     * quick tap starts a new pair.
     */
    private long lastClickTime = 0;
    /**
     * Values shown in timeText through FileExpandUtil.formatSize, chosen by clarityIndex.
     */
    private long primaryTime = 0;
    private long secondaryTime = 0;

    private List<Clarity> clarities;

    /**
     * True between the start and end of a seek-bar drag, so updateProgress does not move the
     * center bar or time text under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Set by forceShowToolbar and never cleared here; it keeps the toolbar shown outside full
     * screen in the preparing, error and control-toggle paths.
     */
    private boolean forceToolbarVisible = false;

    public TxVideoPlayerController(Context context) {
        super(context);
        mContext = context;
        // init needs mContext, so it runs only after the field is set.
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this controller and the
        // findViewById calls below resolve on it.
        LayoutInflater.from(mContext).inflate(R.layout.avB, this, true);
        playButton = findViewById(R.id.anL);
        coverImage = findViewById(R.id.alo);
        seekDirectionIcon = findViewById(R.id.alM);
        toolBar = findViewById(R.id.aoN);
        backButton = findViewById(R.id.ald);
        moreButton = findViewById(R.id.amd);
        titleText = findViewById(R.id.tv_title);
        clarityOptionButton = findViewById(R.id.arF);
        timeText = findViewById(R.id.aqX);
        controlBar = findViewById(R.id.NR);
        clarityPanel = findViewById(R.id.amU);
        currentTimeText = findViewById(R.id.ard);
        durationText = findViewById(R.id.tv_duration);
        bottomSeekBar = findViewById(R.id.aos);
        centerSeekBar = findViewById(R.id.aot);
        centerPlayButton = findViewById(R.id.alz);
        clarityLabel = findViewById(R.id.SH);
        hintText = findViewById(R.id.aqI);
        loadingLayout = findViewById(R.id.amL);
        loadingText = findViewById(R.id.amK);
        errorText = findViewById(R.id.aqj);
        seekLayout = findViewById(R.id.ajD);
        seekTimeText = findViewById(R.id.ajE);
        seekProgressBar = findViewById(R.id.ajF);
        brightnessLayout = findViewById(R.id.ajB);
        brightnessProgressBar = findViewById(R.id.ajC);
        volumeLayout = findViewById(R.id.ajG);
        volumeProgressBar = findViewById(R.id.ajH);
        mobileHintLayout = findViewById(R.id.ajR);
        continuePlayButton = findViewById(R.id.arj);
        replayButton = findViewById(R.id.alP);
        muteButton = findViewById(R.id.alj);
        networkOverlay = findViewById(R.id.amV);
        lockButton = findViewById(R.id.alW);

        // Selected means sound on, the inverse of the mute flag in onMuteChanged; it starts
        // unselected until a mute change or volume gesture sets it.
        muteButton.setSelected(false);
        centerSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP); // 颜色改为白色;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        clarityLabel.setOnClickListener(this);
        continuePlayButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        bottomSeekBar.setOnSeekBarChangeListener(this);
        centerSeekBar.setOnSeekBarChangeListener(this);
        muteButton.setOnClickListener(this);
        // Taps on the overlay itself reach onClick as v == this, which handles control toggling
        // and double taps.
        setOnClickListener(this);

        timeText.setOnClickListener(this);
        clarityOptionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Subscribes onEventNetworkChanged; the bus keeps a reference to this view until
        // unregisterEventBus is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change follows entering or leaving full screen. The toolbar is adjusted only
        // while the control bar is showing, so hidden controls stay hidden.
        if (player.isFullScreen()) {
            if (controlBar.getVisibility() == VISIBLE) {
                toolBar.setVisibility(VISIBLE);
            }
        } else {
            if (controlBar.getVisibility() == VISIBLE) {
                toolBar.setVisibility(GONE);
            }
        }
    }

    public void playClarities(List<Clarity> clarities, int index) {
        // A null list is ignored. With no player the list is still stored, but nothing is loaded.
        if (clarities != null) {
            this.clarities = clarities;
            if (player != null) {
                // With the low-data flag equal to "1", more than one clarity and no Wi-Fi, the
                // second entry is used whatever index was asked for. For example, index 0 with
                // three clarities on mobile data loads clarities.get(1) and sets clarityIndex to
                // 1.
                if (DeviceInfoMgr.INSTANCE.getLowDataTraffic().equals("1") &&
                        clarities.size() > 1 && !NetworkUtils.isWifiConnected()) {
                    player.setUp(clarities.get(1).videoUrl, null);
                    setClarityIndex(1);
                } else {
                    player.setUp(clarities.get(index).videoUrl, null);
                    setClarityIndex(index);
                }
                // Mobile data is checked first, so it shows the data overlay without starting.
                // Wi-Fi starts at once, and no connection goes to the -1 branch of
                // onPlayerStateChanged.
                if (NetworkUtils.isMobileData()) {
                    setNetworkOverlayVisible(VISIBLE);
                } else if (NetworkUtils.isWifiConnected()) {
                    player.start();
                } else if (!NetworkUtils.isConnected()) {
                    onPlayerStateChanged(-1);
                }
            }
        }
    }


    public int getClarityCount() {
        // Reports 1 when no list has been set, so a single-source player counts as one clarity; an
        // empty list gives 0.
        return clarities == null ? 1 : clarities.size();
    }


    @Override
    protected void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case 0:
                break;
            case 1:
                // Hides the cover, shows the loading text and clears every hint overlay; the
                // toolbar stays hidden unless forceToolbarVisible is set.
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在准备...");
                mobileHintLayout.setVisibility(GONE);
                replayButton.setVisibility(GONE);
                toolBar.setVisibility(GONE);
                if (forceToolbarVisible) {
                    toolBar.setVisibility(VISIBLE);
                }
                hintText.setVisibility(GONE);
                break;
            case 2:
                // Starts the base class's periodic timer that calls updateProgress.
                startUpdateProgressTimer();
                break;
            case 3:
                loadingLayout.setVisibility(GONE);
                playButton.setImageResource(R.drawable.aiV);
                // Controls fade after the hide delay in this state, while case 4 cancels the timer
                // so they stay up.
                startHideTimer();
                break;
            case 4:
                loadingLayout.setVisibility(GONE);
                playButton.setImageResource(R.drawable.aiW);
                cancelHideTimer();
                break;
            case 5:
                // Offline is handled as the error state, and player.setCurrentState(-1) brings the
                // player's own state in line with the overlay.
                if (!NetworkUtils.isConnected()) {
                    onPlayerStateChanged(-1);
                    player.setCurrentState(-1);
                } else {
                    loadingLayout.setVisibility(VISIBLE);
                    playButton.setImageResource(R.drawable.aiW);
                    loadingText.setText("正在缓冲...");
                    // Offers the clarity panel when there are several sources, no seek is pending
                    // and index 1 is not loaded. Example: two clarities, index 0, pendingSeek
                    // false shows the panel. After a reset, replay or seek, pendingSeek is true,
                    // so the panel is skipped once and the flag is cleared.
                    if (getClarityCount() > 1 && !pendingSeek && getClarityIndex() != 1) {
                        showClarityPanel(VISIBLE);
                        setControlsVisible(false);
                    } else {
                        startHideTimer();
                        pendingSeek = false;
                    }
                }
                break;
            case 6:
                loadingLayout.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.aiW);
                loadingText.setText("正在缓冲...");
                setControlsVisible(false);
                cancelHideTimer();
                break;
            case -1:
                cancelUpdateProgressTimer();
                setControlsVisible(false);
                // && binds tighter than ||, so the toolbar shows when it is not hidden and in full
                // screen, or whenever it is forced.
                if (!toolbarHidden && player.isFullScreen() || forceToolbarVisible) {
                    toolBar.setVisibility(VISIBLE);
                }
                // The message depends on whether the failure happened with or without a
                // connection.
                if (!NetworkUtils.isConnected()) {
                    errorText.setText("网络未连接，请检查网络设置");
                } else {
                    errorText.setText("播放错误，请重试");
                }
                showErrorLayout();
                setNetworkOverlayVisible(GONE);
                break;
            case 7:
                cancelUpdateProgressTimer();
                // Shows the cover and replay button; the final updateProgress draws 100% because
                // the player now reports completed.
                setControlsVisible(false);
                coverImage.setVisibility(VISIBLE);
                replayButton.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.aiW);
                updateProgress();
                break;
            default:
                break;
        }
    }

    private void showClarityPanel(int visible) {
        // Disposing the old countdown first means only one is ever running, so an earlier one
        // cannot hide a panel that was just shown again.
        if (visible == VISIBLE) {
            if (hideDisposable != null) {
                hideDisposable.dispose();
            }
            // hides the clarity panel again when the countdown completes
            hideDisposable = ExtensionKt.startCountDown(8,
                    new ICountDownCallback() {

                        @Override
                        public void onTick(long num) {
                        }

                        @Override
                        public void complete() {
                            clarityPanel.setVisibility(GONE);
                        }
                    });
        } else {
            // Hiding disposes the countdown and clears the field, so a later complete cannot act
            // on the panel.
            if (hideDisposable != null) {
                hideDisposable.dispose();
                hideDisposable = null;
            }
        }
        // Applied after the countdown handling in both branches.
        clarityPanel.setVisibility(visible);
    }

    private void setNetworkOverlayVisible(int visibility) {
        // timeText is refreshed before the overlay shows, so it matches the clarity that is loaded
        // now.
        updateTimeText();
        networkOverlay.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Showing the data overlay removes the error hint and replay button, so only one
            // overlay covers the video.
            mobileHintLayout.setVisibility(GONE);
            replayButton.setVisibility(GONE);
        }
    }

    private void showErrorLayout() {
        // mobileHintLayout acts as the error panel and hides the other overlays; the current
        // position goes to player.setPendingSeekPosition before the error is shown.
        mobileHintLayout.setVisibility(VISIBLE);
        replayButton.setVisibility(GONE);
        networkOverlay.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        player.setPendingSeekPosition(player.getCurrentPosition());
    }

    private void updateTimeText() {
        long time = getClarityIndex() == 0 ? primaryTime : secondaryTime;
        // FileExpandUtil.formatSize gets the chosen value with 1 as its second argument.
        timeText.setText(FileExpandUtil.formatSize(time, 1));
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Mode codes come from the base class. Codes 10 and 11 differ only in the center button
        // icon and in showing the back button, and any code other than these three changes
        // nothing.
        switch (playMode) {
            case 10:
                centerPlayButton.setImageResource(R.drawable.aiS);
                centerPlayButton.setVisibility(VISIBLE);
                clarityLabel.setVisibility(GONE);
                break;
            case 11:
                backButton.setVisibility(VISIBLE);
                centerPlayButton.setVisibility(VISIBLE);
                centerPlayButton.setImageResource(R.drawable.aiU);
                break;
            case 12:
                backButton.setVisibility(VISIBLE);
                clarityLabel.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void reset() {
        // Goes back to the cover-image look. pendingSeek is set at the end, so the first buffering
        // after a reset skips the clarity panel.
        controlsVisible = false;

        cancelUpdateProgressTimer();
        cancelHideTimer();

        coverImage.setVisibility(VISIBLE);
        // The control bar is made visible while controlsVisible stays false, so the next tap on
        // the overlay calls setControlsVisible(true).
        controlBar.setVisibility(VISIBLE);

        centerPlayButton.setImageResource(R.drawable.aiS);
        playButton.setImageResource(R.drawable.aiW);
        loadingLayout.setVisibility(GONE);
        mobileHintLayout.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        pendingSeek = true;
    }

    @Override
    public void onClick(View v) {
        // Idle starts playback (recording a play statistic when artId is set), a playing state
        // pauses, and paused, buffering-paused or completed restarts. Any other state ignores the
        // tap.
        if (v == playButton) {
            if (player.isIdle()) {
                if (!StringUtils.isEmpty(artId)) {
                    UmengStatisticsMgr.trackVideoPlay(getContext(), artId);
                }
                player.start();
            } else if (player.isPlaying() || player.isBufferingPlaying()) {
                player.pause();
            } else if (player.isPaused() || player.isBufferingPaused()) {
                player.restart();
            } else if (player.isCompleted()) {
                player.restart();
            }
        } else if (v == backButton) {
            // Back leaves full screen first, then tiny window, and only hands off to the listener
            // in normal mode.
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else if (player.isTinyWindow()) {
                player.exitTinyWindow();
            } else if (toolbarListener != null) {
                toolbarListener.onBack();
            }
        } else if (v == centerPlayButton) {
            // The center button toggles full screen, recording a statistic on entry when artId is
            // set.
            if (player.isNormal() || player.isTinyWindow()) {
                if (!StringUtils.isEmpty(artId)) {
                    UmengStatisticsMgr.trackVideoFullScreen(getContext(), artId);
                }
                player.enterFullScreen();
            } else if (player.isFullScreen()) {
                player.exitFullScreen();
            }
        } else if (v == muteButton) {
            // Selected means sound on (see onMuteChanged), so tapping a selected button mutes.
            if (muteButton.isSelected()) {
                // 非静音 --> 静音
                player.setMute(true);
                muteButton.setSelected(false);
            } else {
                // 静音 --> 非静音
                int volume = SPUtils.getInstance("Volume").getInt("volume", 10);
                player.setMute(false);
                muteButton.setSelected(true);
            }
            // The statistic is recorded for both mute and unmute.
            if (!StringUtils.isEmpty(artId)) {
                UmengStatisticsMgr.trackVideoSilent(getContext(), artId);
            }
        } else if (v == clarityLabel) {
            setControlsVisible(false);
        } else if (v == continuePlayButton) {
            // On Wi-Fi this resumes and hides the error hint; on mobile data it swaps to the data
            // overlay; offline, the tap does nothing.
            if (NetworkUtils.isWifiConnected()) {
                if (player.isIdle()) {
                    player.start();
                } else {
                    player.restart();
                }
                mobileHintLayout.setVisibility(GONE);
            } else if (NetworkUtils.isMobileData()) {
                setNetworkOverlayVisible(VISIBLE);
            }
        } else if (v == replayButton) {
            player.restart();
            // Marks a seek as pending, so the buffering that follows the replay does not open the
            // clarity panel.
            pendingSeek = true;
        } else if (v == this) {
            // Taps toggle the controls only in these states; in error they do so only while the
            // error hint is hidden, so they never cover it.
            if (player.isPlaying() || player.isPaused() || player.isBufferingPlaying()
                    || player.isBufferingPaused() || (player.isError() && mobileHintLayout.getVisibility() != View.VISIBLE)
                    || player.isCompleted()) {
                setControlsVisible(!controlsVisible);
            }

            // a second tap within 300 ms toggles play / pause
            long currentTimeMillis = System.currentTimeMillis();
            // Example: taps at 1000 ms and 1250 ms differ by 250, which is under 300, so playback
            // toggles. Each tap also toggled the controls, so their visibility ends unchanged.
            if (currentTimeMillis - lastClickTime < 300) {
                if (player.isPlaying()) {
                    player.pause();
                } else if (player.isPaused()) {
                    player.restart();
                }
                lastClickTime = 0;
            } else {
                lastClickTime = currentTimeMillis;
            }
        } else if (v == lockButton) {
            if (toolbarListener != null) {
                toolbarListener.onToolbarClick(v);
            }
        } else if (v == timeText) {
            // Tapping the value on the data overlay accepts playback on mobile data: it starts or
            // resumes and hides the overlay.
            if (player.isIdle()) {
                player.start();
            } else {
                player.restart();
            }
            setNetworkOverlayVisible(GONE);
        } else if (v == moreButton) {
            showClarityPanel(GONE);
        } else if (v == clarityOptionButton) {
            // This button always switches to the clarity at index 1.
            switchClarity(1);
            showClarityPanel(GONE);
        }
    }

    public void switchClarity(int clarityIndex) {
        // clarityIndex must be a valid index into a non-null clarities list.
        Clarity clarity = clarities.get(clarityIndex);
        clarityLabel.setText(clarity.grade);
        // The position is read before releasePlayer, so it survives the reload. Example: at 42000
        // ms on Wi-Fi the new source plays through startFrom(42000).
        long currentPosition = player.getCurrentPosition();
        player.releasePlayer();
        player.setUp(clarity.videoUrl, null);
        // Marks the reload as a clarity switch for the player before the new source is prepared.
        player.setSwitchingClarity(true);
        setClarityIndex(clarityIndex);

        // On mobile data the position is only stored and the overlay waits for the user. Otherwise
        // the new source plays (not held paused) from the saved position.
        if (NetworkUtils.isMobileData()) {
            setNetworkOverlayVisible(VISIBLE);
            player.setPendingSeekPosition(currentPosition);
        } else {
            player.setPauseOnPrepared(false);
            player.startFrom(currentPosition);
        }
        // One statistic is recorded per switch, whatever the network.
        UmengStatisticsMgr.INSTANCE.trackToggleVideoClarity();
    }

    /**
     * 设置控制栏显隐
     */
    final void setControlsVisible(final boolean visibility) {
        // The toolbar shows only when controls are shown and the player is full screen or the
        // toolbar is forced. For example, true outside full screen without forcing gives GONE.
        if (!toolbarHidden) {
            toolBar.setVisibility((visibility && player.isFullScreen() || (visibility && forceToolbarVisible)) ? VISIBLE : GONE);
        }
        controlBar.setVisibility(visibility ? VISIBLE : GONE);
        // The thin bottom bar is the inverse of the control bar, so some progress bar is visible
        // either way.
        bottomSeekBar.setVisibility(visibility ? GONE : VISIBLE);
        controlsVisible = visibility;
        if (visibility) {
            // The hide timer runs only when not paused, so a paused video keeps its controls on
            // screen.
            if (!player.isPaused() && !player.isBufferingPaused()) {
                startHideTimer();
            }
        } else {
            cancelHideTimer();
        }
    }

    public void forceShowToolbar() {
        // The flag stays set, so later state changes keep the toolbar shown.
        forceToolbarVisible = true;
        if (toolBar != null) {
            toolBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 开启top、bottom“消失”计时器
     */
    private void startHideTimer() {
        // Cancelling first makes each call restart the full 3000 ms delay. The timer is built once
        // and reused.
        cancelHideTimer();
        if (hideControlsTimer == null) {
            hideControlsTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setControlsVisible(false);
                }
            };
        }
        hideControlsTimer.start();
    }

    /**
     * 取消top、bottom“消失”计时器
     */
    private void cancelHideTimer() {
        // Null until the first startHideTimer, so cancelling before then does nothing.
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
    }

    private CountDownTimer hideControlsTimer;

    /**
     * Tracks whether setControlsVisible last showed the controls; taps on the overlay flip it.
     */
    private boolean controlsVisible;
    private SeekBar centerSeekBar;
    private ImageView backButton;
    private ImageView lockButton;
    private ViewGroup controlBar;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time text; progress is treated as a percent of the duration.
        // Example: duration 200000 ms at progress 25 shows 50000 ms.
        if (fromUser) {
            long duration = player.getDuration();
            long newPosition = (long) (duration * progress / 100f);
            currentTimeText.setText(NiceUtil.formatTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the controls up while dragging and stops updateProgress from moving the thumb.
        cancelHideTimer();
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = player.getDuration();
        long newPosition = (long) (duration * seekBar.getProgress() / 100f);
        // A finished video is restarted first, and the target is handed over as a pending seek
        // position instead of seeking directly.
        if (player.isCompleted()) {
            replayButton.setVisibility(GONE);
            player.restart();
            player.setPendingSeekPosition(newPosition);
        } else {
            // A paused player is restarted after the seek, so a drag always resumes playback.
            player.seekTo(newPosition);
            if (player.isBufferingPaused() || player.isPaused()) {
                player.restart();
            }
            Logger.d("seek -- progress = " + newPosition);
        }

        startHideTimer();
        isSeeking = false;
        // Set so the buffering after this seek skips the clarity panel in case 5.
        pendingSeek = true;
    }

    @Override
    protected void updateProgress() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        int bufferPercentage = player.getBufferPercentage();
        Logger.d("end -- progress = " + position + " || duration = " + duration);
        int progress = 0;
        // Completion forces 100 so the bars fill fully. Otherwise the percent is position over
        // duration, for example 30000 of 120000 ms gives 25.
        if (player.isCompleted()) {
            progress = 100;
        } else {
            progress = (int) (100f * position / duration);
        }
        // The center bar and time text are skipped during a drag; the thin bottom bar is always
        // updated.
        if (!isSeeking) {
            centerSeekBar.setSecondaryProgress(bufferPercentage);
            centerSeekBar.setProgress(progress);
            currentTimeText.setText(NiceUtil.formatTime(position));
        }
        bottomSeekBar.setSecondaryProgress(bufferPercentage);
        bottomSeekBar.setProgress(progress);
        durationText.setText(NiceUtil.formatTime(duration));
    }

    @Override
    protected void showSeekGesture(long duration, int deltaProgress, float deltaX) {
        seekLayout.setVisibility(VISIBLE);
        seekDirectionIcon.setImageResource(deltaX > 0 ? R.drawable.aiT : R.drawable.aiR);
        long newPosition = (long) (deltaProgress * duration / 100f);
        seekTimeText.setText(NiceUtil.formatTime(newPosition) + "/" + NiceUtil.formatTime(duration));
        seekProgressBar.setProgress(deltaProgress);

        // Both seek bars and the time text preview the target while the gesture runs.
        bottomSeekBar.setProgress(deltaProgress);
        centerSeekBar.setProgress(deltaProgress);
        currentTimeText.setText(NiceUtil.formatTime(newPosition));
    }

    @Override
    protected void hideSeekGesture() {
        seekLayout.setVisibility(GONE);
    }

    @Override
    protected void showVolumeGesture(int newVolumeProgress) {
        volumeLayout.setVisibility(VISIBLE);
        volumeProgressBar.setProgress(newVolumeProgress);
        Log.e("test", "newVolumeProgress : " + newVolumeProgress);
        // Stores the level in the "Volume" preferences file; the third argument asks SPUtils to
        // commit it at once.
        SPUtils.getInstance("Volume").put("volume", newVolumeProgress, true);
        // Any level above 0 marks sound as on, and 0 marks it as off.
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
        brightnessProgressBar.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideBrightnessGesture() {
        brightnessLayout.setVisibility(GONE);
    }

    @Override
    protected void onMuteChanged(boolean mute) {
        // Inverted because selected means sound on.
        muteButton.setSelected(!mute);
    }

    public void unregisterEventBus() {
        // The isRegistered check makes repeated calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setToolbarListener(IToobarListener listener) {
        this.toolbarListener = listener;
    }

    private String artId;

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public void setTimes(long primaryTime, long secondaryTime) {
        // The new values show at once for the clarity that is loaded now.
        this.primaryTime = primaryTime;
        this.secondaryTime = secondaryTime;
        updateTimeText();
    }

    public int getClarityIndex() {
        return clarityIndex;
    }

    public void setClarityIndex(int clarityIndex) {
        // Only stores the index; use switchClarity to load that source.
        this.clarityIndex = clarityIndex;
    }

    public boolean hasMultipleClarities() {
        // A null list gives false here, while getClarityCount reports 1 for the same case.
        return (this.clarities != null && clarities.size() >= 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetworkChanged(@NotNull NetworkType event) {
        // The event's content is not read; connectivity is queried again from NetworkUtils.
        boolean isConnected = NetworkUtils.isConnected();
        if (isConnected) {
            // On Wi-Fi the overlay is cleared and playback resumes, unless the video has finished.
            if (NetworkUtils.isWifiConnected()) {
                setNetworkOverlayVisible(GONE);
                if (player.isIdle()) {
                    player.start();
                } else if (!player.isCompleted()) {
                    player.restart();
                }

            } else if (NetworkUtils.isMobileData() && !player.isCompleted()) {
                setNetworkOverlayVisible(VISIBLE);
                if (player.isPlaying()) {
                    player.pause();
                }
            }
        } else {
            // Offline while idle or preparing goes to the error state; in other states the overlay
            // is only hidden.
            if (player.isIdle() || player.isPreparing()) {
                onPlayerStateChanged(-1);
            } else {
                setNetworkOverlayVisible(GONE);
            }
        }
    }
}
