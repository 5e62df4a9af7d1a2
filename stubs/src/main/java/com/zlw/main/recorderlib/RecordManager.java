// Replacement for zlw recorderlib's RecordManager (not served): records the microphone with Android's MediaRecorder.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recorder for the app. start/pause/resume/stop drive a MediaRecorder writing into the record dir; states go
 * to the state listener, the input level to the sound-size listener every 100 ms, and on stop the file goes to
 * the result listener before the FINISH state. MediaRecorder exposes no samples, so the FFT listener is kept but
 * never fed.
 */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftDataListener;
    private MediaRecorder recorder;
    private File file;
    private final Runnable levelPoll = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int amplitude = recorder.getMaxAmplitude();
            if (soundSizeListener != null) soundSizeListener.onSoundSize(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
            handler.postDelayed(this, 100);
        }
    };

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** showLog switches the recorder's log lines. */
    public void init(Application application, boolean showLog) {
        Logger.enabled = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    /** Folder of the recordings; set before start. */
    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftDataListener = listener;
    }

    /**
     * Records here with MediaRecorder in this manager itself, where the library starts its own
     * recording service with the context that init stored; here init's application goes unused.
     */
    public void start() {
        if (recorder != null) return;
        File dir = new File(recordDir);
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        file = new File(dir, "record_" + name + format.getExtension());
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The library encodes MP3 from raw AudioRecord samples; this stub writes AAC into
            // MPEG-4 whatever format is chosen.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            file.delete();
            if (stateListener != null) stateListener.onError("record start failed: " + e.getMessage());
            return;
        }
        state(RecordState.RECORDING);
        handler.post(levelPoll);
    }

    public void pause() {
        if (recorder == null) return;
        recorder.pause();
        handler.removeCallbacks(levelPoll);
        state(RecordState.PAUSE);
    }

    public void resume() {
        if (recorder == null) return;
        recorder.resume();
        state(RecordState.RECORDING);
        handler.post(levelPoll);
    }

    /** Does nothing while not recording. */
    public void stop() {
        if (recorder == null) return;
        String error = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            error = "record stop failed: " + e.getMessage();
        }
        release();
        if (error != null) {
            file.delete();
            if (stateListener != null) stateListener.onError(error);
            return;
        }
        if (resultListener != null) resultListener.onResult(file);
        state(RecordState.FINISH);
    }

    private void release() {
        handler.removeCallbacks(levelPoll);
        recorder.release();
        recorder = null;
    }

    private void state(RecordState state) {
        Logger.i("RecordManager", "state %s", state);
        if (stateListener != null) stateListener.onStateChange(state);
    }
}
