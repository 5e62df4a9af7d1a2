/*
 * Keeps one shared MediaPlayer for all callers of getInstance and plays one source at a time
 * through it. play has two paths. For the source already loaded, it resumes, calling prepare again
 * first if stop left the player idle. For any other source, it resets the player, loads the new
 * source and starts it once asynchronous preparation finishes. Whenever playback starts, mHandler
 * posts a message that reports the position to the progress listener every 200 ms until the player
 * stops playing. stop keeps the loaded source for a later resume. release, also used on errors and
 * exceptions, discards the player and the source so the next play begins from scratch.
 */
package com.torvelia.library.widget.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class MediaPlayerManager {

    private static MediaPlayerManager instance = null;

    private MediaPlayerManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    MediaPlayer mediaPlayer;
    Object dataSource;
    /**
     * IDLE after stop or release, meaning the player needs prepare() before start(); PAUSING once
     * play has started playback or preparation.
     */
    private int mState = IDLE;
    private static final int IDLE = 3;
    private static final int PAUSING = 1;

    OnProgressListener progressListener;

    /**
     * Built with the default constructor, so it uses the looper of the thread that first calls
     * getInstance, and progress callbacks run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the progress tick: it reports the current position, then posts itself
            // again 200 ms later only while the player is still playing, so a pause or completion
            // ends the loop and the next start posts a new tick.
            switch (msg.what) {
                case 1:
                    if (progressListener != null && mediaPlayer != null) {
                        int currentTime = mediaPlayer.getCurrentPosition();
                        if (mediaPlayer != null) {
                            progressListener.onProgress(mediaPlayer, currentTime);
                        }
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        sendMessageDelayed(obtainMessage(1), 200);
                    }
                    break;
            }
        }
    };

    public void play(final String source, MediaPlayer.OnCompletionListener completionListener, final OnStartListener startListener, OnProgressListener progressListener) {
        if (source == null) return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            this.progressListener = progressListener;
            mediaPlayer.setOnCompletionListener(completionListener);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener; release drops the broken player so the next play builds a new
            // one.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    return true;
                }
            });
            // The same source, compared ignoring case, is resumed without reloading: after stop(),
            // mState is IDLE, so prepare() runs synchronously before start(); otherwise start()
            // continues the already prepared player from its current position.
            if (dataSource != null && source.equalsIgnoreCase(dataSource.toString())) {
                if (mState == IDLE) {
                    mediaPlayer.prepare();
                }
                mediaPlayer.start();
                // Removing any pending tick before posting a new one keeps a single progress loop
                // running.
                mHandler.removeMessages(1);
                mHandler.obtainMessage(1).sendToTarget();
                if (startListener != null) {
                    startListener.onStart(mediaPlayer);
                }
            } else {
                // setDataSource is only allowed on an idle player, so the previous source is
                // stopped and reset. On first use the new player is already idle and is not
                // stopped, as stop() there reports an error that onError would act on.
                if (dataSource != null) {
                    stop();
                    mediaPlayer.reset();
                }
                dataSource = source;
                mediaPlayer.setDataSource(source);
                // Start, the first progress tick and the start callback wait until prepareAsync
                // completes and this callback runs.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mHandler.obtainMessage(1).sendToTarget();
                        if (startListener != null) {
                            startListener.onStart(mediaPlayer);
                        }
                    }
                });
                mediaPlayer.prepareAsync();
            }
            // Set on both paths, even while asynchronous preparation is still in progress.
            mState = PAUSING;

        } catch (IOException e) {
            // Any failure while loading or preparing releases the player and clears the source, so
            // the next call starts over.
            e.printStackTrace();
            release();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Halts playback and the progress loop but keeps mediaPlayer and dataSource, so a later play
     * with the same source prepares again and restarts.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mHandler.removeMessages(1);
            mState = IDLE;
        }
    }

    /**
     * Frees the native player and forgets the source; stop, isPlaying and the progress handler all
     * check mediaPlayer for null, so they do nothing until play creates a new player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mHandler.removeMessages(1);
            mediaPlayer.release();
            mediaPlayer = null;
            dataSource = null;
            mState = IDLE;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public interface OnProgressListener {
        void onProgress(MediaPlayer mp, int position);
    }

    public interface OnStartListener {
        void onStart(MediaPlayer mp);
    }

    /**
     * 判断是否是不同的播放源
     */
    public boolean isDifferentSource(String source) {
        // False when nothing is loaded or the argument is empty; otherwise the comparison is
        // exact, with case counted.
        return dataSource != null && !TextUtils.isEmpty(source) && !source.equals(dataSource);
    }

    /**
     * 判断是当前的播放源
     */
    public boolean isSameSource(String source) {
        return dataSource != null && !TextUtils.isEmpty(source) && source.equals(dataSource);
    }
}
