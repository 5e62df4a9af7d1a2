/*
 * A view pager that never reacts to touch and changes page only from code. The one-argument
 * setCurrentItem jumps without animation, and animated changes through the other overloads run for
 * a fixed 350 ms, because the pager's private scroller is swapped by reflection.
 */
package com.torvelia.library.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NonSwipeViewPager extends ViewPager {

    public NonSwipeViewPager(Context context) {
        super(context);
        replaceScroller();
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false in both touch methods leaves touches to the children and never starts a
        // drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    private void replaceScroller() {
        Field scroller;
        try {
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new NonSwipeScroller(getContext()));
        } catch (Exception e) {
            // If the field lookup or the assignment fails, the pager keeps its default scroller.
            e.printStackTrace();
        }
    }

    /**
     * Scroller with a fixed scroll duration.
     */
    public class NonSwipeScroller extends Scroller {
        public NonSwipeScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is replaced, so every animated page change takes 350 ms,
            // whatever the distance.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
