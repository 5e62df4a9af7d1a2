/*
 * A Switch laid out with its track at its minimum width that can be made non-togglable through the
 * togglable attribute. When non-togglable, taps still reach click listeners, but the checked state
 * never changes.
 */
package com.torvelia.library.widget.switcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

import com.torvelia.library.R;

import java.lang.reflect.Field;

/**
 * 定制滑动特性的Switch FitButton
 */

public class SwitchFitButton extends Switch {

    public SwitchFitButton(Context context) {
        super(context);
    }

    /**
     * The togglable attribute of the Yy styleable overrides the field's initial true and falls
     * back to true when absent; the one-argument constructor keeps true.
     */
    public SwitchFitButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources resource = this.getResources();
        TypedArray array = resource.obtainAttributes(attrs, R.styleable.Yy);
        mTogglable = array.getBoolean(R.styleable.Yy_togglable, true);
        array.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // Before the framework lays out, reflection sets Switch's private track width to the
            // minimum width. If the field cannot be found or set, the trace is printed and layout
            // proceeds with the normal width.
            Field filed = Switch.class.getDeclaredField("mSwitchWidth");
            filed.setAccessible(true);
            filed.set(this, getSwitchMinWidth());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle;
        // Every event is consumed so the thumb cannot be dragged. CompoundButton.performClick on
        // release runs the click listeners and calls toggle, which does nothing here.
        if (!mTogglable) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
            }
            handle = true;
        } else {
            handle = super.onTouchEvent(event);
        }
        return handle;
    }

    @Override
    public void toggle() {
        if (mTogglable) {
            super.toggle();
        }
    }

    /**
     * Although declared last, its initializer runs before each constructor body, so the attribute
     * read in the constructor wins.
     */
    private boolean mTogglable = true;
}
