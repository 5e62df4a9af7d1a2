/*
 * A TextureView that measures itself to the video's aspect ratio within the parent's constraints.
 * When rotated by 90 or 270 degrees, it treats the width and height specs as swapped. setVideoSize
 * and setRotation request a new layout only on a real change. Inside a NiceVideoPlayer that is not
 * full screen, the player's scale mode overrides the fitted size.
 */
package com.torvelia.content.widget.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;

/**
 * 按视频宽高比测量自身尺寸的 TextureView
 */
public class NiceTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public NiceTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight){
        // Equal sizes return early, which avoids a needless layout pass.
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight){
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            // Measuring depends on rotation, so a change of rotation needs a new measure.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        float viewRotation = getRotation();
        // A quarter turn puts the view's width along the parent's height, so the specs trade
        // places before fitting.
        if (viewRotation == 90 || viewRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // Without a known video size, these defaults stand as the final size.
        width = getDefaultSize(videoWidth, widthMeasureSpec);
        height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;

                // When both sides are fixed, this shrinks whichever side is too long for the
                // ratio. A 1080 by 1080 box with a 1920 by 1080 video has 1920 * 1080 > 1080 *
                // 1080, so height becomes 1080 * 1080 / 1920 = 607.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = width * videoHeight / videoWidth;
                // If the ratio makes the height overflow an AT_MOST bound, the height is capped
                // and the width shrinks to match.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // With no exact side, this starts from the video's own size and scales it down to
                // each AT_MOST bound in turn, height first.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }

        NiceVideoPlayer niceVideoPlayer = getNiceVideoPlayer();
        if (niceVideoPlayer != null && !niceVideoPlayer.isFullScreen()) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            // 0: fill the parent, 1: fit the parent height keeping the video ratio
            if (niceVideoPlayer.getScaleMode() == 0) {
                // Scale mode 0 fills the parent size and ignores the video ratio.
                setMeasuredDimension(parentWidth, parentHeight);
                return;
            } else if (niceVideoPlayer.getScaleMode() == 1) {
                if (videoHeight > 0) {
                    // Mode 1 fits the parent height and lets the width follow the ratio. A 600 px
                    // height with a 1280 by 720 video gives 600 / 720 * 1280 = 1066 px, which can
                    // exceed the parent's width.
                    width = (int) (parentHeight * 1f / videoHeight * videoWidth);
                    height = parentHeight;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Nullable
    private NiceVideoPlayer getNiceVideoPlayer() {
        ViewParent parent = getParent();
        int count = 0;
        // Looks through at most eight ancestor levels for the player, and returns null if none
        // matches.
        while (parent != null && !(parent instanceof NiceVideoPlayer)) {
            if (++count > 7) {
                return null;
            }
            parent = parent.getParent();
        }
        if (parent == null) {
            return null;
        }
        return (NiceVideoPlayer) parent;
    }

}
