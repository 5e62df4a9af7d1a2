// Base of this module's TxVideoPlayerController: the video widget's controller base (content.widget.video), with the field names this copy of the controller uses.
package com.torvelia.old.video;

import android.content.Context;

import com.torvelia.content.widget.video.NiceVideoPlayer;

public abstract class NiceVideoPlayerController extends com.torvelia.content.widget.video.NiceVideoPlayerController {

    /**
     * The player this controller drives (the base class's player).
     */
    protected NiceVideoPlayer niceVideoPlayer;
    /**
     * Set after reset, replay and seeks: the buffering that follows does not offer the clarity panel.
     */
    protected boolean ignoreNextBuffering;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        super.setNiceVideoPlayer(player);
        niceVideoPlayer = player;
    }
}
