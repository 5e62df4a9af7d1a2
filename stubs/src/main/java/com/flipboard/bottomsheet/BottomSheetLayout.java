// Replacement for flipboard bottomsheet's BottomSheetLayout (not served for the support library): a FrameLayout that shows a sheet from the bottom.
package com.flipboard.bottomsheet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Its first child is the content. showWithSheetView slides a sheet up over it behind a dark layer; a tap on the layer or dismissSheet slides
 * it down and removes it. The view transformer sets the layer's alpha and may move the content; without one the layer darkens to 0.7.
 */
public class BottomSheetLayout extends FrameLayout {

    private ViewTransformer defaultViewTransformer;
    private View dim;
    private View sheet;
    private ValueAnimator animator;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultViewTransformer(ViewTransformer transformer) {
        defaultViewTransformer = transformer;
    }

    public void showWithSheetView(View sheetView) {
        if (sheet != null) removeSheet();
        sheet = sheetView;
        dim = new View(getContext());
        dim.setBackgroundColor(Color.BLACK);
        dim.setAlpha(0);
        dim.setOnClickListener(v -> dismissSheet());
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        sheetView.setVisibility(INVISIBLE);
        sheetView.post(() -> {
            if (sheet != sheetView) return;
            sheetView.setVisibility(VISIBLE);
            slide(0, sheetView.getHeight(), false);
        });
    }

    public void dismissSheet() {
        if (sheet != null && dim.isClickable()) {
            dim.setClickable(false);
            slide(sheet.getHeight() - sheet.getTranslationY(), 0, true);
        }
    }

    /** Animates the shown height of the sheet, telling the transformer at each step. */
    private void slide(float from, float to, boolean removeAtEnd) {
        if (animator != null) animator.cancel();
        View target = sheet;
        animator = ValueAnimator.ofFloat(from, to).setDuration(250);
        animator.addUpdateListener(a -> {
            if (sheet != target) return;
            float shown = (float) a.getAnimatedValue(), max = target.getHeight();
            target.setTranslationY(max - shown);
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            float alpha = max == 0 ? 0 : 0.7f * shown / max;
            if (defaultViewTransformer != null) {
                defaultViewTransformer.transformView(shown, max, max, this, content);
                alpha = defaultViewTransformer.getDimAlpha(shown, max, max, this, content);
            }
            dim.setAlpha(alpha);
            if (removeAtEnd && shown == to) removeSheet();
        });
        animator.start();
    }

    private void removeSheet() {
        removeView(dim);
        removeView(sheet);
        sheet = null;
        dim = null;
    }
}
