// Replacement for zlw recorderlib's RecordConfig (not served): the output formats the app chooses from.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        /** Android has no MP3 encoder: this records AAC into an MPEG-4 (.m4a) file, which MediaPlayer plays. */
        MP3(".m4a");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
