// Replacement for zlw recorderlib's RecordHelper (not served): holds the recorder states (the recording is RecordManager's).
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    public enum RecordState {
        RECORDING, PAUSE, FINISH
    }
}
