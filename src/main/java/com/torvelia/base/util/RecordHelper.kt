/*
 * Connects a recording and playback UI, reached through IRecordOperation, to the recorder
 * singleton and a shared media player. Building the class registers SendRecordView callbacks, asks
 * for storage permission to clear a picture cache, sets MP3 output and a record directory, and
 * attaches recorder listeners. The record button toggles start, pause and resume through the
 * recording and paused flags, and the finished file's path flows from the result listener back
 * into the operation and both views. The host calls onResume, onStop and onDestroy, with onDestroy
 * last, because it nulls both managers that other methods dereference with !!.
 */
package com.torvelia.base.util

import android.Manifest
import android.app.Activity
import android.media.MediaPlayer
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.torvelia.base.getActivityFromView
import com.torvelia.base.view.IRecordOperation
import com.torvelia.base.widget.SendRecordView
import com.torvelia.library.widget.player.MediaPlayerManager
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import com.zlw.main.recorderlib.utils.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * desc  : 录音工具类(包括播放和录制)
 */
class RecordHelper constructor(operation: IRecordOperation) {

    private val TAG = "RecordHelper"

    /**
     * Every call on this goes through ?., so a null operation, or a null view from its getters,
     * skips that step instead of throwing.
     */
    private var operation: IRecordOperation? = null

    private var recordManager: RecordManager? = RecordManager.getInstance()
    var mediaPlayerManager: MediaPlayerManager? = null
        private set
    /**
     * The two flags give three states: idle (false, false), recording (true, false) and paused
     * (false, true).
     */
    private var recording = false
    private var paused = false

    val operationRec: IRecordOperation?
        get() = operation


    /**
     * Both fields are assigned before init(), because the callbacks it registers read them and the
     * activity getter derives from operation.
     */
    init {
        mediaPlayerManager = MediaPlayerManager.getInstance()
        this.operation = operation
        init()
    }

    private fun init() {
        operation?.getSendRecordView()?.setListener(object : SendRecordView.OnRecordeListener {
            override fun onPlayStarted() {
                if (!TextUtils.isEmpty(operation?.getRecordFilePath())) {
                    // After reset() stores "", TextUtils.isEmpty blocks this branch, so nothing
                    // plays until a new result arrives.
                    mediaPlayerManager!!.play(
                        operation?.getRecordFilePath(),
                        MediaPlayer.OnCompletionListener { operation?.getSendRecordView()?.pausePlayback() },
                        MediaPlayerManager.OnStartListener { operation?.getSendRecordView()?.playLottieAnimation() },
                        null
                    )
                }
            }

            override fun onPlayPaused() {
                mediaPlayerManager!!.stop()
            }

            override fun onRecordStarted() {
                startOrPauseRecording()
            }

            // The view's duration is stored and shown before the recorder stops, so the play view
            // has it before the result listener fires.
            override fun onRecordFinished(time: Int) {
                operation?.setRecordMaxSeconds(time)
                operation?.getPlayAudioView()?.setDuration(time.toString())
                stopRecorder()
            }

            override fun reset() {
                stopRecorder()
                operation?.setRecordFilePath("")
                mediaPlayerManager!!.release()
            }

            // The operation is told of a start and then a stop back to back before the recorder
            // stops and the player is released.
            override fun commit() {
                operation?.onRecordStarted()
                operation?.onRecordStopped()
                stopRecorder()
                mediaPlayerManager!!.release()
            }
        })

        clearCache()
        initRecorder()
    }

    /**
     * A View operation yields its activity, and any other value is cast to Activity, which throws
     * if it is neither.
     */
    private val activity: Activity?
        get() = if (operation is View) getActivityFromView(operation as View) else operation as Activity

    /**
     * 初始化录制模块
     */
    private fun initRecorder() {
        val activity = activity
        recordManager!!.init(activity?.application, false)
        // 初始化录音格式--MP3
        recordManager!!.changeFormat(RecordConfig.RecordFormat.MP3)
        // 初始化声音保存路径
        val recordDir = String.format(
            Locale.getDefault(),
            "%s/Record/com.ccm.record/",
            Environment.getExternalStorageDirectory().absolutePath
        )
        // The directory comes from the external storage root, for example
        // "/storage/emulated/0/Record/com.ccm.record/".
        recordManager!!.changeRecordDir(recordDir)
        initRecordListeners()
    }

    /**
     * onResume calls this again, so each call replaces the listeners set before.
     */
    private fun initRecordListeners() {
        recordManager!!.setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(state: RecordState) {
                Logger.i(TAG, "onStateChange %s", state.name)

                when (state) {
                    // Only FINISH reaches the operation, and every other state is only logged.
                    RecordState.FINISH -> operation?.onRecordStopped()
                    else -> {
                    }
                }
            }

            override fun onError(error: String) {
                Logger.i(TAG, "onError %s", error)
            }
        })

        //录音音量波动
        recordManager!!.setRecordSoundSizeListener { soundSize -> }
        //录音结果
        recordManager!!.setRecordResultListener { result ->
            operation?.setRecordFilePath(result.absolutePath)
            // The play view and the send view get the same path, so both use the file just
            // written.
            operation?.getPlayAudioView()?.setUrl(result.absolutePath)
            operation?.getSendRecordView()?.setUrl(result.absolutePath)
        }
        //录音过程中的FFT数据
        recordManager!!.setRecordFftDataListener { }
    }

    /**
     * The cache is deleted only when WRITE_EXTERNAL_STORAGE is granted, and denial and errors are
     * ignored.
     */
    fun clearCache() {
        if (activity != null) {
            RxPermissions(activity!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(activity!!)
                        }

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Any recording still running is stopped, and the flags return to idle before the listeners
     * are registered again.
     */
    fun onResume() {
        stopRecorder()
        initRecordListeners()
    }

    fun onStop() {
        stopRecorder()
        if (mediaPlayerManager != null) {
            mediaPlayerManager!!.stop()
        }
        if (operation?.getSendRecordView() != null) {
            // Playback is stopped only when the send view reports state two or three.
            if (operation?.getSendRecordView()?.isStateThree!! || operation?.getSendRecordView()?.isStateTwo!!) {
                operation?.getSendRecordView()?.stopPlayback()
            }
        }
    }

    private fun stopRecorder() {
        recordManager!!.stop()
        paused = false
        recording = false
    }

    /**
     * Starting from idle, a tap calls start() and sets recording. A second tap calls pause() and
     * sets paused. A third tap calls resume(), and paused stays true until stopRecorder() clears
     * it.
     */
    private fun startOrPauseRecording() {
        if (recording) {
            recordManager!!.pause()
            paused = true
            recording = false
        } else {
            if (paused) {
                recordManager!!.resume()
            } else {
                recordManager!!.start()
            }
            recording = true
        }
    }

    /**
     * The listeners are detached and both managers are set to null, so no method may run after
     * this.
     */
    fun onDestroy() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager!!.release()
            mediaPlayerManager = null
        }
        if (recordManager != null) {
            recordManager!!.setRecordStateListener(null)
            recordManager!!.setRecordSoundSizeListener(null)
            recordManager!!.setRecordResultListener(null)
            recordManager!!.setRecordFftDataListener(null)
            recordManager = null
        }
    }
}
