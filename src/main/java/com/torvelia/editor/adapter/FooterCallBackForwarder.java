/*
 * Forwards each footer event to the adapter's footerCallBack. The callback is read at call time,
 * so one set or replaced later still gets events. Events are dropped while no callback is set.
 */
package com.torvelia.editor.adapter;

import com.torvelia.base.view.FooterCallBack;
import com.luck.picture.lib.entity.LocalMedia;

import org.jetbrains.annotations.NotNull;

/** Footer callback - delegates to footerCallBack. */
class FooterCallBackForwarder implements FooterCallBack {
    final RichAdapter adapter;

    FooterCallBackForwarder(RichAdapter outer) {
        this.adapter = outer;
    }

    @Override
    public void onMediaSelected(@NotNull LocalMedia localMedia) {
        if (this.adapter.footerCallBack != null) {
            this.adapter.footerCallBack.onMediaSelected(localMedia);
        }
    }

    public void onFooterShown() {
        if(this.adapter.footerCallBack != null) {
            this.adapter.footerCallBack.onFooterShown();
        }
    }

    public void onFooterHidden() {
        if(this.adapter.footerCallBack != null) {
            this.adapter.footerCallBack.onFooterHidden();
        }
    }

    /**
     * Positions pass through unchanged: moving a photo from 0 to 2 arrives as (0, 2).
     */
    public void onPhotoPositionChanged(int fromPosition, int toPosition) {
        if(this.adapter.footerCallBack != null) {
            this.adapter.footerCallBack.onPhotoPositionChanged(fromPosition, toPosition);
        }
    }

}
