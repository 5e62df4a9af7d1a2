/*
 * Source-only int constants for vertical placement against the anchor. calcYOffset shifts upward
 * from the anchor's bottom edge, and BELOW matches no case, so it keeps the offset unchanged.
 */
package com.torvelia.base.window.popup;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({YGravity.CENTER, YGravity.ALIGN_BOTTOM, YGravity.ALIGN_TOP, YGravity.ABOVE, YGravity.BELOW
})
public @interface YGravity {
    int CENTER = 0;
    /**
     * 与anchor下边齐平
     */
    int ALIGN_BOTTOM = 4;
    int ALIGN_TOP = 3;
    /**
     * 出现在anchor上方
     */
    int ABOVE = 1;
    /**
     * 出现在anchor下方
     */
    int BELOW = 2;
}
