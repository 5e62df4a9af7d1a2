// Replacement for zlw recorderlib's RecordFftDataListener (not served).
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
