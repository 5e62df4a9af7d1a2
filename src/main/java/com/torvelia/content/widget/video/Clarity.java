// One clarity of a video for TxVideoPlayerController: its label ("高清"), resolution ("720P") and URL.
package com.torvelia.content.widget.video;

public class Clarity {
    public final String grade;
    public final String p;
    public final String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
