/*
 * Pads the bottom of the activity's content view by the difference between its height and the
 * bottom edge of the window's visible display frame, and removes that padding once the difference
 * returns to zero, telling an optional listener each time. The constructor caches the decor and
 * content views. enable() sets the soft input mode to hidden plus adjust-resize and, on API 19 and
 * above, attaches the layout listener that applies the padding.
 */
package com.torvelia.old.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 修复键盘挡住输入框的问题
 */
public class KeyboardPatch {

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // Example: a content height of 1920 and a visible frame bottom of 1200 give a diff of
            // 720, so the bottom padding becomes 720 and the listener receives true.
            int diff = contentView.getHeight() - r.bottom;
            if (diff != 0) {
                // The callback fires only when the padding actually changes, so repeated layout
                // passes with the same diff report nothing.
                if (contentView.getPaddingBottom() != diff) {
                    contentView.setPadding(0, 0, 0, diff);
                    if (listener != null){
                        listener.onKeyboardVisibilityChanged(true);
                    }
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                    if (listener != null){
                        listener.onKeyboardVisibilityChanged(false);
                    }
                }
            }
        }
    };
    private Activity activity;
    private View decorView;
    View contentView;
    OnKeyBoardListener listener;

    public interface OnKeyBoardListener{
        /**
         * call this method when keyboard visibility changed
         * @param visible visibility
         */
        void onKeyboardVisibilityChanged(boolean visible);
    }

    public KeyboardPatch(Activity activity) {
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        contentView = decorView.findViewById(android.R.id.content);
    }

    public void enable() {
        int mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        activity.getWindow().setSoftInputMode(mode);
        // Below API 19 only the soft input mode is set, and no padding is managed.
        if (Build.VERSION.SDK_INT >= 19) {
            // Removing the listener first keeps repeated enable() calls from registering it twice.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
}
