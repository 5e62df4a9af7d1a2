/*
 * Audio-recording host: supplies the record and playback widgets, the record file path and the
 * maximum length in seconds, and receives start and stop notifications.
 */
package com.torvelia.base.view

import com.torvelia.base.widget.PlayAudioView
import com.torvelia.base.widget.SendRecordView

/**
 * 发送录音结果
 */
interface IRecordOperation {
    fun getSendRecordView(): SendRecordView

    /**
     * Nullable, unlike getSendRecordView, so callers must check for null first.
     */
    fun getPlayAudioView(): PlayAudioView?

    fun setRecordFilePath(path: String)

    fun getRecordFilePath(): String

    fun setRecordMaxSeconds(seconds: Int)

    fun onRecordStarted()

    fun onRecordStopped()
}
