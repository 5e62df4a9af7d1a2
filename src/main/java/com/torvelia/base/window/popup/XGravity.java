/*
 * Source-only int constants for where BasePopup places itself horizontally against its anchor.
 * calcXOffset handles CENTER, LEFT, RIGHT and ALIGN_RIGHT, and leaves ALIGN_LEFT unadjusted.
 */
package com.torvelia.base.window.popup;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc  :   new custom X Position Gravity
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({XGravity.CENTER, XGravity.LEFT, XGravity.RIGHT, XGravity.ALIGN_LEFT,
        XGravity.ALIGN_RIGHT
})
public @interface XGravity {
    int CENTER = 0;
    int LEFT = 1;
    int RIGHT = 2;
    /**
     * 与anchor左边齐平
     */
    int ALIGN_LEFT = 3;
    int ALIGN_RIGHT = 4;
}
