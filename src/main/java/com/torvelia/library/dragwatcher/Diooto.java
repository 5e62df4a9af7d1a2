// Gap in the first commit (image viewer): opens pictures full screen in ImageActivity; builder set up by its callers.
package com.torvelia.library.dragwatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvelia.library.dragwatcher.config.DiootoConfig;
import com.torvelia.library.dragwatcher.interfaces.DefaultCircleProgress;
import com.torvelia.library.dragwatcher.interfaces.IIndicator;
import com.torvelia.library.media.image.photoview.PhotoView;

public class Diooto {

    /** Fills a page's picture view before (or instead of) the viewer's own loading. */
    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(PhotoView view, int position);
    }

    private final Context context;
    private final DiootoConfig config = new DiootoConfig();

    public Diooto(Context context) {
        this.context = context;
    }

    public Diooto urls(String[] urls) {
        config.urls = urls;
        return this;
    }

    public Diooto types(int[] types) {
        config.types = types;
        return this;
    }

    public Diooto names(String[] names) {
        config.names = names;
        return this;
    }

    public Diooto flags(int[] flags) {
        config.flags = flags;
        return this;
    }

    public Diooto immersive(boolean immersive) {
        config.immersive = immersive;
        return this;
    }

    public Diooto position(int position) {
        config.position = position;
        return this;
    }

    /** The thumbnails the pages open from and close to, one view per page. */
    public Diooto views(View[] views) {
        config.originRects = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            config.originRects[i] = rectOf(views[i]);
        }
        return this;
    }

    /** The thumbnails are the views with id viewId in the list's items, item i for page i. */
    public Diooto fromRecyclerView(RecyclerView recyclerView, int viewId) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        config.originRects = new Rect[count];
        for (int i = 0; manager != null && i < count; i++) {
            View item = manager.findViewByPosition(i);
            config.originRects[i] = item == null ? null : rectOf(item.findViewById(viewId));
        }
        return this;
    }

    public Diooto setIndicator(IIndicator indicator) {
        config.indicator = indicator;
        return this;
    }

    public Diooto setProgress(DefaultCircleProgress progress) {
        config.progress = progress;
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        config.beforeLoad = listener;
        return this;
    }

    public void start() {
        ImageActivity.start(context, config, ImageActivity.class);
    }

    private static Rect rectOf(View view) {
        if (view == null || !view.isShown()) return null;
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }
}
