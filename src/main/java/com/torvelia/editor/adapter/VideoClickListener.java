/*
 * Handles clicks on a video item. The row index always comes from the holder's selected indicator
 * tag. Read-only mode opens the image preview at that index. Otherwise the adapter is refreshed,
 * the video is marked selected using the view's Integer.MAX_VALUE tag, and event 8 is sent to the
 * edit listener.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

/** Video item click handler. */
class VideoClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichAdapter.VideoHolder videoHolder;

    VideoClickListener(RichAdapter adapter, RichAdapter.VideoHolder videoHolder) {
        this.adapter = adapter;
        this.videoHolder = videoHolder;
    }

    public void onClick(View view) {
        if(this.adapter.readOnly) {
            this.adapter.index = (Integer)this.videoHolder.selectedIndicator.getTag();
            this.adapter.openImagePreview(this.adapter.index);
        } else {
            this.adapter.index = (Integer)this.videoHolder.selectedIndicator.getTag();
            this.adapter.refresh();
            // The Integer.MAX_VALUE tag is unboxed here, so the clicked view must carry it.
            this.adapter.setVideoSelected(this.videoHolder, ((Integer)view.getTag(Integer.MAX_VALUE)).intValue());
            if(this.adapter.editEventListener != null) {
                this.adapter.editEventListener.onRichModelChanged(8, this.adapter.mData.get(this.adapter.index));
            }
        }

    }
}
