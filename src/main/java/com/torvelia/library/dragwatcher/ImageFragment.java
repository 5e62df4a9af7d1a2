// Gap in the first commit (image viewer): one page of ImageActivity; a picture (or a video's cover with a play button) that closes on a tap or a drag down.
package com.torvelia.library.dragwatcher;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.library.dragwatcher.config.DiootoConfig;
import com.torvelia.library.media.image.photoview.PhotoView;

/**
 * One page of the viewer, built entirely in code: a DragLayout root holding a PhotoView, an
 * optional progress view from the config and, on video pages, a play box. It reads the host's
 * config, background, entered flag and drag callbacks, so it only works inside an ImageActivity.
 */
public class ImageFragment extends Fragment {

    /**
     * Created in onCreateView. Its scale and translation are the state that the enter animation,
     * toOrigin, exit and DragLayout all read and overwrite.
     */
    private PhotoView photoView;
    /**
     * Stays null when the config has no progress. The overridden setImageDrawable hides it once a
     * non-null picture is set.
     */
    private View progressView;

    /**
     * Copies this page's entries into the arguments. urls must have an entry at position or this
     * throws. names and flags may be null or shorter, and a missing entry leaves its key absent,
     * which addPlayButton checks for the size.
     */
    static ImageFragment newInstance(DiootoConfig config, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("url", config.urls[position]);
        args.putInt("type", config.typeAt(position));
        if (config.names != null && position < config.names.length) args.putString("video", config.names[position]);
        if (config.flags != null && position < config.flags.length) args.putInt("size", config.flags[position]);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The page's picture (a video's cover). */
    public String getUrl() {
        return getArguments().getString("url");
    }

    /** Video pages offer no picture actions. */
    public boolean shouldHideMoreOption() {
        return getArguments().getInt("type") == DiootoConfig.VIDEO;
    }

    /**
     * The cast fails with ClassCastException if the page is hosted by another activity.
     */
    private ImageActivity host() {
        return (ImageActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        DiootoConfig config = host().config;
        int position = getArguments().getInt("position");
        DragLayout root = new DragLayout(context);
        // Subclassed so the spinner hides whichever loader sets the drawable, whether displayImage
        // or a beforeLoad listener.
        photoView = new PhotoView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                if (drawable != null && progressView != null) progressView.setVisibility(GONE);
            }
        };
        photoView.setOnClickListener(v -> exit());
        // -1 is MATCH_PARENT on both sides. The picture is added first, so the progress view and
        // play box are drawn above it.
        root.addView(photoView, new FrameLayout.LayoutParams(-1, -1));
        if (config.progress != null) progressView = config.progress.attach(root);
        if (shouldHideMoreOption()) addPlayButton(root);
        // A beforeLoad listener replaces the default Glide load entirely and receives the view and
        // the page index.
        if (config.beforeLoad != null) {
            config.beforeLoad.loadView(photoView, position);
        } else {
            photoView.displayImage(getUrl());
        }
        // The enter animation runs once per viewer and only on the page it opened at. entered is
        // set here, so pages created later by paging skip it.
        if (!host().entered && position == config.position) {
            host().entered = true;
            // Posted so layout has run first: toOrigin needs the view's size and on-screen
            // position, which are zero before layout.
            root.post(() -> {
                Rect origin = originRect();
                // Without a thumbnail rectangle the picture simply appears at full size, and the
                // background is not faded in here.
                if (origin == null) return;
                toOrigin(origin);
                // Over 250 ms the picture goes from the thumbnail transform to identity while the
                // background alpha rises from 0 to 255 in step.
                photoView.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(250).start();
                ObjectAnimator.ofInt(host().background, "alpha", 0, 255).setDuration(250).start();
            });
        }
        return root;
    }

    /** A play button (and the video's size) over the cover; it opens the video in a player. */
    private void addPlayButton(FrameLayout root) {
        Context context = root.getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        box.addView(play);
        // The size key exists only when config.flags had an entry for this page. The byte count is
        // shown as short localized text.
        if (getArguments().containsKey("size")) {
            TextView size = new TextView(context);
            size.setTextColor(0xffffffff);
            size.setText(Formatter.formatShortFileSize(context, getArguments().getInt("size")));
            box.addView(size);
        }
        String video = getArguments().getString("video");
        box.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(video == null ? "" : video), "video/*"));
            } catch (ActivityNotFoundException ignored) {
            }
        });
        root.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    /**
     * Returns null when there are no rectangles, when the array is shorter than the page index, or
     * when the entry itself is null. Callers then skip the thumbnail animation.
     */
    private Rect originRect() {
        Rect[] rects = host().config.originRects;
        int position = getArguments().getInt("position");
        return rects != null && position < rects.length ? rects[position] : null;
    }

    /**
     * Puts the picture over its thumbnail: the shown picture (fitted in the view) scaled to cover
     * the thumbnail's rectangle, centred on it.
     */
    private void toOrigin(Rect origin) {
        // Uses the parent's screen position because photoView itself may already be translated.
        // The view fills its parent, so its untranslated centre is the parent's origin plus half
        // the size.
        int[] xy = new int[2];
        ((View) photoView.getParent()).getLocationOnScreen(xy);
        float w = photoView.getWidth(), h = photoView.getHeight();
        Drawable d = photoView.getDrawable();
        float cw = w, ch = h;
        // The drawn picture is its intrinsic size times the fit-center factor. Example: a
        // 1080x1920 view and a 1000x500 picture give fit = min(1.08, 3.84) = 1.08, so the content
        // is 1080x540. Without a usable drawable the whole view is used.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float fit = Math.min(w / d.getIntrinsicWidth(), h / d.getIntrinsicHeight());
            cw = d.getIntrinsicWidth() * fit;
            ch = d.getIntrinsicHeight() * fit;
        }
        // Taking the larger ratio makes the picture cover the thumbnail like a centre crop. A
        // 200x200 thumbnail over that 1080x540 content gives max(0.185, 0.370) = 0.370.
        float scale = Math.max(origin.width() / cw, origin.height() / ch);
        // The pivot is at the view's centre, so scaling keeps the centre fixed and the translation
        // alone moves it onto the thumbnail's centre.
        photoView.setPivotX(w / 2);
        photoView.setPivotY(h / 2);
        photoView.setScaleX(scale);
        photoView.setScaleY(scale);
        photoView.setTranslationX(origin.exactCenterX() - (xy[0] + w / 2));
        photoView.setTranslationY(origin.exactCenterY() - (xy[1] + h / 2));
    }

    /** Closes the viewer: the picture returns to its thumbnail, or slides down, as the background fades. */
    private void exit() {
        ImageActivity host = host();
        // The host is told with true before any animation starts.
        host.onDragEnd(true);
        // The fade starts from the current alpha, so a drag that has already dimmed the background
        // continues from there.
        ObjectAnimator.ofInt(host.background, "alpha", host.background.getAlpha(), 0).setDuration(250).start();
        Rect origin = originRect();
        if (origin != null) {
            // Saves the current transform, lets toOrigin compute the target, then restores it. The
            // animation therefore runs from wherever the picture is, even mid-drag, to the
            // thumbnail.
            float sx = photoView.getScaleX(), tx = photoView.getTranslationX(), ty = photoView.getTranslationY();
            toOrigin(origin);
            float ex = photoView.getScaleX(), etx = photoView.getTranslationX(), ety = photoView.getTranslationY();
            photoView.setScaleX(sx);
            photoView.setScaleY(sx);
            photoView.setTranslationX(tx);
            photoView.setTranslationY(ty);
            photoView.animate().scaleX(ex).scaleY(ex).translationX(etx).translationY(ety);
        } else {
            // Without a thumbnail the picture slides down by its own height while fading out.
            photoView.animate().translationY(photoView.getHeight()).alpha(0f);
        }
        // Both branches share the 250 ms duration, and the host finishes only once the picture
        // reaches its target.
        photoView.animate().setDuration(250).withEndAction(host::finishNow).start();
    }

    /** Lets a downward drag move and shrink the picture; far enough closes the viewer, else it springs back. */
    private class DragLayout extends FrameLayout {
        /**
         * The system slop in pixels: a downward move must exceed it before the drag takes the
         * gesture.
         */
        private final int touchSlop;
        /**
         * Raw screen coordinates of the last down event. Both touch methods measure offsets from
         * them.
         */
        private float downX, downY;
        private boolean dragging;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
                // Intercepts only a mostly downward move past the slop. With slop 16, dy=30 and
                // dx=10 intercepts, while dx=40 does not, so sideways swipes are left to the
                // parent.
                if (dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    // Once the drag is claimed, ancestors can no longer take the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            // Returning true steals the stream: the child receives a cancel, and later events
            // arrive in onTouchEvent.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Upward motion is clamped to 0, so the picture never rises above its start; dx is not
            // limited.
            float dx = ev.getRawX() - downX, dy = Math.max(0f, ev.getRawY() - downY);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Shrinks linearly, reaching half size at half the layout height and staying
                    // there. On a 2000 px layout, dy=500 gives a scale of 0.75.
                    float scale = 1f - Math.min(dy / getHeight(), 0.5f);
                    photoView.setTranslationX(dx);
                    photoView.setTranslationY(dy);
                    photoView.setScaleX(scale);
                    photoView.setScaleY(scale);
                    // Background opacity falls twice as fast as the picture shrinks, reaching 0 at
                    // half the height. On 2000 px, dy=500 gives 0.5.
                    host().onDrag(1f - Math.min(2f * dy / getHeight(), 1f), dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Closing needs a drag past a sixth of the height, about 333 px on 2000 px. A
                    // shorter drag springs back over 200 ms and restores the host's opacity to 1.
                    if (dy > getHeight() / 6f) {
                        exit();
                    } else {
                        photoView.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start();
                        host().onDrag(1f, 0f);
                        host().onDragEnd(false);
                    }
                    return true;
            }
            // Other actions, such as an extra pointer, are not consumed.
            return false;
        }
    }
}
