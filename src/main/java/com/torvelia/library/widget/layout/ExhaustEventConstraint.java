/*
 * A constraint layout that still passes touches to its children but reports every event as
 * handled. It also reports that it can scroll vertically in both directions, so ancestors see it
 * as scrollable and as consuming touches.
 */
package com.torvelia.library.widget.layout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExhaustEventConstraint extends ConstraintLayout {

    public ExhaustEventConstraint(Context context) {
        super(context);
    }

    public ExhaustEventConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        super.canScrollVertically(direction);
        return true;
    }
}
