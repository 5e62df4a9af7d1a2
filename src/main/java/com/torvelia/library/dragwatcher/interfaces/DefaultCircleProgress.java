// Gap in the first commit (image viewer): the round progress shown on a page while its picture loads.
package com.torvelia.library.dragwatcher.interfaces;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DefaultCircleProgress {

    /** Adds a centred indeterminate spinner to a page and returns it (the page hides it once loaded). */
    public View attach(FrameLayout parent) {
        ProgressBar bar = new ProgressBar(parent.getContext());
        bar.setIndeterminate(true);
        parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return bar;
    }
}
