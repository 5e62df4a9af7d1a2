/*
 * Shows a text cut to a set number of lines with a tappable expand label, and swaps it for the
 * full text with a collapse label when the label is tapped. setSourceText measures the text with
 * StaticLayout at the width given to setLayoutWidth, builds both the collapsed and the expanded
 * spannable, and shows the collapsed one if the text overflows. The labels carry ClickableSpans
 * that call toggle. toggle either swaps the text and line limit at once or, when animateChanges is
 * set, animates the view's height between the two heights stored by setSourceText and open.
 * setLayoutWidth and setMaxLines have to be called before setSourceText, because the measurement
 * reads them at that moment.
 */
package com.torvelia.library.widget.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandableTextView extends AppCompatTextView {
    private CharSequence sourceText;
    SpannableStringBuilder expandedText;
    SpannableStringBuilder collapsedText;
    private Animation expandAnimation;
    private Animation collapseAnimation;
    /**
     * Heights in pixels that include the vertical padding. setSourceText sets collapsedHeight and
     * open sets expandedHeight, and both feed the height animations.
     */
    int expandedHeight;
    int collapsedHeight;
    private static final int ANIMATION_DURATION = 400;
    private boolean toggleOnNewLine;
    @Nullable
    private SpannableString expandText;
    @Nullable
    private SpannableString collapseText;
    /**
     * Single horizontal ellipsis character appended where the collapsed text is cut.
     */
    public static final String ellipsis = new String(new char[]{'\u2026'});
    int expandColor;
    int collapseColor;
    /**
     * Optional hook that turns source text into a styled builder; when it is absent or returns
     * null, a plain SpannableStringBuilder is used.
     */
    private CharSequenceToSpannableHandler spannableHandler;

    public OpenAndCloseCallback callback;
    public interface OpenAndCloseCallback{
        void onOpen();
        void onClose();
    }

    /**
     * Set while an expand or collapse animation runs so that a second tap does not restart it;
     * each animation's end callback clears it.
     */
    volatile boolean animating = false;
    /**
     * After setSourceText this equals mExpandable, so it is true while the collapsed text is
     * shown; toggle flips it before choosing between open and close.
     */
    boolean expanded = false;
    /**
     * Line limit for the collapsed text; -1 means no limit, in which case setSourceText never
     * collapses.
     */
    int maxLines = 3;
    /**
     * Width used by buildLayout; it stays 0 until setLayoutWidth is called.
     */
    private int layoutWidth = 0;
    private boolean animateChanges = false;

    private boolean mExpandable;

    private String expandLabel = " 展开";
    private String collapseLabel = " 收起";

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both labels share this default color, which the spans apply in updateDrawState.
        expandColor = collapseColor = Color.parseColor("#3987f4");
        // LinkMovementMethod routes taps on the text to the ClickableSpans in the labels; without
        // it the labels would not react.
        setMovementMethod(LinkMovementMethod.getInstance());
        initExpandText();
        initCollapseText();
    }

    /**
     * Returning false lets the framework apply view alpha without an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void setSourceText(CharSequence sourceText) {
        this.sourceText = sourceText;
        mExpandable = false;
        // Reset so that a text that fits leaves an empty collapsed variant instead of one kept
        // from an earlier call.
        collapsedText = new SpannableStringBuilder();

        int maxLines = this.maxLines;
        // Two separate conversions: the first is only measured, while the second becomes the
        // expanded text and gets the collapse label appended. With no handler, each call creates a
        // new builder.
        SpannableStringBuilder spannedSourceText = toSpannable(sourceText);
        expandedText = toSpannable(sourceText);

        if (maxLines != -1) {
            Layout layout = buildLayout(spannedSourceText);

            // Example: with maxLines 3, a text that wraps to 5 lines is expandable, and a text of
            // 3 lines or fewer is shown whole.
            mExpandable = layout.getLineCount() > maxLines;
            if (mExpandable) {
                if (this.toggleOnNewLine) {
                    expandedText.append("\n");
                }
                if (collapseText!=null) {
                    expandedText.append(collapseText);
                }

                // Character index just past the last allowed line, used as the first guess for the
                // cut point.
                int lineEndIndex = layout.getLineEnd(maxLines - 1);

                if(sourceText.length()<=lineEndIndex) {
                    collapsedText = toSpannable(sourceText);
                } else {
                    collapsedText = toSpannable(sourceText.subSequence(0, lineEndIndex));
                }

                // Measures the cut text plus the ellipsis plus the label, since appending them can
                // push the last line onto a new one.
                SpannableStringBuilder workingTextBuilder = toSpannable(collapsedText)
                        .append(ellipsis);

                if (expandText!=null) {
                    workingTextBuilder.append(expandText);
                }

                layout = buildLayout(workingTextBuilder);

                // Drops one trailing character per pass until the cut text with its ellipsis and
                // label fits within maxLines. For example, a cut at 90 that spills onto a fourth
                // line is retried at 89, then 88, and so on. An empty cut text ends the loop.
                while (layout.getLineCount() > maxLines) {
                    lineEndIndex = collapsedText.length()-1;
                    if (lineEndIndex ==-1) break;

                    if(sourceText.length()<=lineEndIndex) {
                        collapsedText = toSpannable(sourceText);
                    } else {
                        collapsedText = toSpannable(sourceText.subSequence(0, lineEndIndex));
                    }

                    workingTextBuilder = toSpannable(collapsedText)
                            .append(ellipsis);

                    if (expandText!=null) {
                        workingTextBuilder.append(expandText);
                    }

                    layout = buildLayout(workingTextBuilder);
                }

                // We've got to wind back the end point of the collapsed string so the replacement
                // text will appear at the end of the visible part
                lineEndIndex = collapsedText.length()-expandText.length();
                // The shorter cut is used only when it is non-negative and still inside the
                // source; for example, a fitted cut of 85 characters and a 3-character label give
                // 82.
                if (lineEndIndex >=0 && sourceText.length()>lineEndIndex) {
                    collapsedText = toSpannable(sourceText.subSequence(0, lineEndIndex));
                }

                // Taken from the last layout measured, the one of the cut text plus ellipsis and
                // label, then padded top and bottom to match the view's full height.
                collapsedHeight = layout.getHeight() + getPaddingTop() + getPaddingBottom();
                collapsedText.append(ellipsis);
                if (expandText!=null) {
                    collapsedText.append(expandText);
                }
            }
        }

        // Expandable text starts collapsed; text that fits shows expandedText, which then equals
        // the source with no label appended.
        expanded = mExpandable;
        if (mExpandable) {
            setText(collapsedText);
        } else {
            setText(expandedText);
        }
    }

    /**
     * Does nothing for text that fits. Flipping the flag to true means the full text was showing,
     * so close runs; flipping it to false runs open.
     */
    final void toggle() {
        if (!mExpandable) {
            return;
        }
        expanded = !expanded;
        if (expanded) {
            close();
        } else {
            open();
        }

    }

    private void open() {
        if (animateChanges) {
            // The expanded height is measured here on every open, because setSourceText only
            // measures the collapsed height.
            expandedHeight = buildLayout(expandedText).getHeight() + getPaddingTop() + getPaddingBottom();
            startExpandAnimation();
        } else {
            // Calls super so that the stored maxLines field keeps the collapse limit for close.
            super.setMaxLines(Integer.MAX_VALUE);
            setText(expandedText);
            if (callback!=null){
                callback.onOpen();
            }
        }
    }

    private void close() {
        if (animateChanges) {
            startCollapseAnimation();
        } else {
            super.setMaxLines(maxLines);
            setText(collapsedText);
            if (callback!=null){
                callback.onClose();
            }
        }
    }

    /**
     * Animation that sets the view's layout height linearly between two pixel heights; for
     * example, going from 120 to 300 at interpolated time 0.5 gives 210.
     */
    class ExpandCollapseAnimation extends Animation {
        private final View mTargetView;
        private final int startHeight;
        private final int endHeight;

        ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            this.mTargetView = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(ANIMATION_DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Keeps the text scrolled to the top while the height changes.
            mTargetView.setScrollY(0);
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }
    }

    private void startExpandAnimation() {
        // The animation is built once and cached, so it keeps the two heights read at that moment;
        // later calls reuse it.
        if (expandAnimation == null) {
            expandAnimation = new ExpandCollapseAnimation(this, collapsedHeight, expandedHeight);
            expandAnimation.setFillAfter(true);
            expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The full text and unlimited lines are set when the animation starts, so the
                    // growing height reveals them.
                    ExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);
                    setText(expandedText);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Fixes the layout height at the expanded value once the animation finishes.
                    getLayoutParams().height = expandedHeight;
                    requestLayout();
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (!animating) {
            animating = true;
            clearAnimation();
            startAnimation(expandAnimation);
        }
    }

    private void startCollapseAnimation() {
        if (collapseAnimation == null) {
            collapseAnimation = new ExpandCollapseAnimation(this, expandedHeight, collapsedHeight);
            collapseAnimation.setFillAfter(true);
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The collapsed text and line limit are set only at the end, so the full text
                    // stays visible while the height shrinks.
                    animating = false;
                    ExpandableTextView.super.setMaxLines(maxLines);
                    setText(collapsedText);
                    getLayoutParams().height = collapsedHeight;
                    requestLayout();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (!animating) {
            animating = true;
            clearAnimation();
            startAnimation(collapseAnimation);
        }
    }

    private Layout buildLayout(SpannableStringBuilder text) {
        // Subtracts the horizontal padding so wrapping matches the text area; for example, a width
        // of 720 with 24 padding on each side gives 672.
        int availableWidth = layoutWidth - getPaddingLeft() - getPaddingRight();
        // The line spacing getters exist only from API 16, so older versions measure with a
        // multiplier of 1 and no extra spacing.
        if (Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(text, getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            return new StaticLayout(text, getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false);
        }
    }

    private SpannableStringBuilder toSpannable(@NonNull CharSequence text) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (spannableHandler !=null) {
            spannableStringBuilder = spannableHandler.toSpannable(text);
        }
        return spannableStringBuilder !=null? spannableStringBuilder :new SpannableStringBuilder(text);
    }

    /**
     * Sets the width used to measure the text when the collapsed and expanded
     * layouts are computed.
     *
     * @param width the width
     */
    public void setLayoutWidth(int width) {
        this.layoutWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // -1 is stored as given so setSourceText can detect "no limit", while the TextView itself
        // receives Integer.MAX_VALUE.
        this.maxLines = maxLines;
        super.setMaxLines(maxLines == -1 ? Integer.MAX_VALUE : maxLines);
    }

    public boolean isExpandable() {
        return mExpandable;
    }

    private void initExpandText() {
        // A null or empty label leaves expandText null, and setSourceText then appends only the
        // ellipsis.
        if (TextUtils.isEmpty(expandLabel)) {
            expandText = null;
        } else {
            expandText = new SpannableString(expandLabel);
            // Both spans cover the whole label, including its leading space.
            expandText.setSpan(new StyleSpan(Typeface.NORMAL), 0, expandLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan expandClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    toggle();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(expandColor);
                    ds.setUnderlineText(false);
                }
            };
            expandText.setSpan(expandClickableSpan, 0, expandLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void initCollapseText() {
        if (TextUtils.isEmpty(collapseLabel)) {
            collapseText = null;
        } else {
            collapseText = new SpannableString(collapseLabel);
            collapseText.setSpan(new StyleSpan(Typeface.NORMAL), 0, collapseLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // toggleOnNewLine is read only here, during construction; the alignment span moves the
            // label to the opposite edge of its line.
            if (toggleOnNewLine) {
                AlignmentSpan.Standard justifyRight = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                collapseText.setSpan(justifyRight, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ClickableSpan collapseClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    toggle();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(collapseColor);
                    ds.setUnderlineText(false);
                }
            };
            // The click span starts at index 1, which leaves the label's first character out of
            // the tappable area.
            collapseText.setSpan(collapseClickableSpan, 1, collapseLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Lets callers supply their own styled text; the annotation requires a non-null result, but
     * toSpannable also falls back when it gets null.
     */
    public interface CharSequenceToSpannableHandler {
        @NonNull
        SpannableStringBuilder toSpannable(CharSequence text);
    }
}
