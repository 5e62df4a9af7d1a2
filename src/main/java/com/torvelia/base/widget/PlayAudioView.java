// Voice clip row of comments, posts and the composers: a wave pill with the clip's length; a tap plays the clip through the shared MediaPlayerManager, another tap stops it.
package com.torvelia.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.torvelia.library.widget.drawer.PlayImageView;
import com.torvelia.library.widget.player.MediaPlayerManager;

public class PlayAudioView extends FrameLayout {

    private String url;
    private final TextView durationText;

    public PlayAudioView(Context context) {
        this(context, null);
    }

    public PlayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int width = ConvertUtils.dp2px(150);
        int height = ConvertUtils.dp2px(32);
        addView(new PlayImageView(context), new LayoutParams(width, height));
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(12);
        durationText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        durationText.setPadding(0, 0, ConvertUtils.dp2px(12), 0);
        addView(durationText, new LayoutParams(width, height));
        setOnClickListener(v -> {
            MediaPlayerManager player = MediaPlayerManager.getInstance();
            if (player.isPlaying() && player.isSameSource(url)) {
                player.stop();
            } else {
                player.play(url, null, null, null);
            }
        });
    }

    /**
     * Local path or URL of the clip.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAudio(String url, String duration) {
        this.url = url;
        setDuration(duration);
    }

    /**
     * Length in seconds, shown as 12".
     */
    public void setDuration(String duration) {
        durationText.setText(duration + "\"");
    }
}
