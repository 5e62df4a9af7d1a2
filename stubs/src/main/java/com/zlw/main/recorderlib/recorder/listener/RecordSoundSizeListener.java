// Replacement for zlw recorderlib's RecordSoundSizeListener (not served): the input level while recording.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    /** Level in dB relative to the smallest amplitude, 0 for silence. */
    void onSoundSize(int soundSize);
}
