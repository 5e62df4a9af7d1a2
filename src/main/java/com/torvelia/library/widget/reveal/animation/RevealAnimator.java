/*
 * Shared types for views that clip a child to a circle: RevealInfo holds the circle centre and the
 * target view, and revealRadiusProperty names the animated radius property for nineoldandroids
 * animators.
 */
package com.torvelia.library.widget.reveal.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;

import java.lang.ref.WeakReference;

public interface RevealAnimator
{
    class RevealInfo
    {
        public int centerX;
        public int centerY;
        /**
         * Weak, so a RevealInfo does not keep the view alive; getView returns null once the view
         * has been collected.
         */
        public WeakReference<View> viewRef;

        public View getView(){
            return viewRef.get();
        }
    }

    RevealRadius revealRadiusProperty = new RevealRadius();

    class RevealRadius extends FloatProperty<RevealAnimator>
    {
        public RevealRadius() {
            super("revealRadius");
        }

        @Override
        public void setValue(RevealAnimator object, float value) {
        }

        @Override
        public Float get(RevealAnimator object) {
            return 0F;
        }
    }
}
