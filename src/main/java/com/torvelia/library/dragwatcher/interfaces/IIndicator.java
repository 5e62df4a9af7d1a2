// Gap in the first commit (image viewer): the page indicator a viewer shows over its pictures.
package com.torvelia.library.dragwatcher.interfaces;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

public interface IIndicator {
    /** Adds the indicator's views to the viewer's root. */
    void attach(FrameLayout parent);

    /** The pager is filled and shown. */
    void onShow(ViewPager viewPager);

    /** A picture is being dragged: alpha is the background's opacity (1 at rest), resetOffset the drag distance. */
    void onMove(float alpha, float resetOffset);

    /** The drag ended: exit says the viewer closes, shouldChange that the state changed. */
    void onRelease(boolean shouldChange, boolean exit);
}
