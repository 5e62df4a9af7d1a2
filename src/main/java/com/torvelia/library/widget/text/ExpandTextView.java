/*
 * Lays out text with a StaticLayout, draws it line by line, and on click toggles between a
 * collapsed view of maxLines lines (optionally ellipsized, with an icon) and the full text,
 * animating its height. setContent stores the text and sets needsLayout. The next onMeasure runs
 * layoutText once with the measured width, filling lines, both heights and targetHeight, then
 * animates from 0 to targetHeight. Each animation frame writes targetHeight and requests layout,
 * and later onMeasure calls force the height to that value. onDraw draws the first displayedLines
 * entries of lines, and onClick switches displayedLines between maxLines and lines.size().
 */
package com.torvelia.library.widget.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torvelia.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple expandable textview android component<br>
 */
@SuppressWarnings("unused")
public class ExpandTextView extends AppCompatTextView implements View.OnClickListener {

    private String text;
    /**
     * -1 means no limit. layoutText sets this to the clamped count for the current text, clamping
     * maxLinesSet (the attribute, kept as set) each time, so a later setContent gets its own count.
     */
    private int maxLines;
    private final int maxLinesSet;
    private int animDuration;

    private int iconWidth;
    private int iconHeight;
    /**
     * Extra horizontal room reserved after the ellipsis when an icon shows.
     */
    private final int iconMargin;

    private Drawable expandIcon;
    private Drawable collapseIcon;
    private String ellipsis;

    /**
     * Sum of the first maxLines line heights plus vertical padding; expandedHeight covers all
     * lines plus padding, and possibly an icon row.
     */
    private int collapsedHeight;
    private int expandedHeight;
    /**
     * Height onMeasure enforces once layout exists; the height animator overwrites it on every
     * frame.
     */
    private int targetHeight;

    //总共显示了多少行
    private int displayedLines;
    /**
     * One entry per StaticLayout line, replaced as a whole by each layoutText run.
     */
    private List<LineText> lines = new ArrayList<>();

    private boolean showEllipsis = false;
    private boolean showIcon = false;
    /**
     * Starts true, so text given in XML and read in the constructor is laid out on the first
     * measure even without setContent.
     */
    private boolean needsLayout = true;

    private String ellipsizedText;

    private TextPaint textPaint;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        final TypedArray a = context.obtainStyledAttributes(set, R.styleable.Xy);

        maxLines = maxLinesSet = a.getInt(R.styleable.Xy_maxLines, -1);
        animDuration = a.getInt(R.styleable.Xy_animDuration, 300);

        // The defaults are raw pixels, because getDimensionPixelSize returns a default unchanged.
        iconWidth = a.getDimensionPixelSize(R.styleable.Xy_iconWidth, 14);
        iconHeight = a.getDimensionPixelSize(R.styleable.Xy_iconHeight, 14);
        expandIcon = a.getDrawable(R.styleable.Xy_expandIcon);
        iconMargin = a.getDimensionPixelSize(R.styleable.Xy_iconMargin, 0);

        expandIcon = a.getDrawable(R.styleable.Xy_expandIcon);
        collapseIcon = a.getDrawable(R.styleable.Xy_collapseIcon);

        ellipsis = a.getString(R.styleable.Xy_ellipsis);

        if (TextUtils.isEmpty(ellipsis)) {
            ellipsis = "...";
        }

        a.recycle();

        text = getText().toString();
        textPaint = getPaint();
    }


    /**
     * Set content text
     *
     * @param text Text
     */
    public void setContent(String text) {
        // Null or empty text is ignored, and the previous content stays.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            needsLayout = true;
            requestLayout();//这里会导致，onMeasure的调用
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn here until layoutText has run.
        if (lines.size() == 0) {
            return;
        }

        for (int i = 0; i < displayedLines; i++) {
            LineText line = lines.get(i);
            // Every line before the last displayed one is drawn unchanged, using its stored
            // baseline plus top padding as y.
            if (i < displayedLines - 1) {
                canvas.drawText(line.getText(), getPaddingLeft(), line.getLeftOffset(), textPaint);
            } else {
                // Collapsed with hidden lines: draws the ellipsized or plain last line, then
                // collapseIcon.
                if (displayedLines == maxLines && maxLines < lines.size()) {
                    if (showEllipsis) {
                        //drawText:text, x, y, paint
                        //y:这一行文字的baseline
                        canvas.drawText(ellipsizedText, getPaddingLeft(), line.getLeftOffset(), textPaint);
                    } else {
                        canvas.drawText(line.getText(), getPaddingLeft(), line.getLeftOffset(), textPaint);
                    }

                    //展开
                    if (showIcon) {
                        // The icon sits half a text size in from the right padding; width 720,
                        // icon 42, padding 24 and text size 40 give x 634.
                        int iconX = getWidth() - iconWidth - getPaddingRight() - ((int) textPaint.getTextSize() / 2);
                        int iconY = getHeight() - iconHeight - getPaddingBottom() - line.getPaddingBottom();

                        // A new scaled bitmap is built on every draw.
                        Bitmap iconBitmap = scaleDrawableToBitmap(collapseIcon, iconWidth, iconHeight);
                        canvas.drawBitmap(iconBitmap, iconX, iconY, null);
                    }
                } else {
                    // Expanded: all lines are drawn, with expandIcon after the last. When maxLines
                    // equals lines.size(), this branch draws the last line and showIcon is false.
                    if (displayedLines == lines.size()) {
                        canvas.drawText(line.getText(), getPaddingLeft(), line.getLeftOffset(), textPaint);
                        if (showIcon) {
                            int iconX = getWidth() - ((int) textPaint.getTextSize() / 2) - iconWidth - getPaddingRight();
                            int iconY = getHeight() - iconHeight - getPaddingBottom() - line.getPaddingBottom();

                            Bitmap iconBitmap = scaleDrawableToBitmap(expandIcon, iconWidth, iconHeight);

                            canvas.drawBitmap(iconBitmap, iconX, iconY, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);//获取宽度，最大宽度

        // Only the first measure after setContent lays out; it keeps the superclass size and
        // starts the height animation from 0.
        if (needsLayout && !TextUtils.isEmpty(text)) {
            needsLayout = false;
            layoutText(text, width);//开始布局，算出文字高度
            //animate height
            animateHeight(0, targetHeight);
        } else
            //适配到规定高度
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Layout text
     *
     * @param text Text content
     * @param size Available width
     */
    private synchronized void layoutText(String text, int size) {
        // The available width excludes horizontal padding; includePad true adds the font's extra
        // top and bottom padding to the layout.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, size - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        //总共有多少行
        int linesCount = staticLayout.getLineCount();
        //如果设置的行数，超出总行数，则使用总行数
        maxLines = (maxLinesSet != -1 && maxLinesSet <= linesCount) ? maxLinesSet : linesCount;

        //初始收起高度，展开高度,重置为0
        collapsedHeight = 0;
        expandedHeight = 0;

        //收集的行信息
        List<LineText> lines = new ArrayList<>();

        int indexStart;
        int indexEnd;//index end for this line
        int h = 0;

        for (int i = 0; i < linesCount; i++) {
            indexStart = staticLayout.getLineStart(i);
            indexEnd = staticLayout.getLineEnd(i);

            LineText line = new LineText();
            line.setPaddingTop(staticLayout.getTopPadding());
            line.setPaddingBottom(staticLayout.getBottomPadding());
            line.setStartIndex(indexStart);
            line.setEndIndex(indexEnd - 1);//这一行文字，截止到的下标
            // A line's text keeps the characters that ended it, such as a trailing space or
            // newline.
            line.setText(text.substring(indexStart, indexEnd));
            line.setTopOffset(staticLayout.getLineTop(i));
            line.setBottomOffset(staticLayout.getLineBottom(i));
            //这行文字的baseline
            line.setLeftOffset(staticLayout.getLineBaseline(i) + getPaddingTop());
            line.setWidth(staticLayout.getLineWidth(i));
            line.setHeight(line.getBottomOffset() - line.getTopOffset());
            lines.add(line);

            // maxLines was clamped above: maxLinesSet 3 over 5 lines gives 3, while 8 or -1 gives
            // 5. Only those first lines count toward collapsedHeight.
            if (i < maxLines) {
                collapsedHeight += line.getHeight();
            }

            h += line.getHeight();
        }

        collapsedHeight += getPaddingTop() + getPaddingBottom();
        expandedHeight += getPaddingTop() + getPaddingBottom();

        float ellipsisWidth = textPaint.measureText(ellipsis);

        // Lines are hidden only when maxLines is below the line count; the icon shows only if both
        // icons are set.
        if (maxLines < linesCount) {
            showIcon = (expandIcon != null && collapseIcon != null);
            //根据，设置的行数，获取最后一行文字的宽度
            float lineWidth = lines.get(maxLines - 1).getWidth();
            //减去padding的屏幕宽度
            float availWidth = size - getPaddingLeft() - getPaddingRight();
            //"..."显示的宽度，加上展开图标的宽度
            float elpsissWidth = ellipsisWidth + (showIcon ? (iconWidth + iconMargin) : 0);
            //最后一行文字
            String lineText = lines.get(maxLines - 1).getText();
            if (availWidth - lineWidth < elpsissWidth) {
                showEllipsis = true;//需要加省略号
                //循环:剪切最后一行文字，减一个文字，如果小于总宽度
                for (int i = lineText.length() - 1; i > 0; i--) {
                    final String trimmed = lineText.substring(0, i);
                    //减去文字后，需要加上"..."号的宽度
                    if (availWidth - textPaint.measureText(trimmed) >= elpsissWidth) {
                        ellipsizedText = trimmed + ellipsis;
                        break;
                    }
                }
            } else {
                //原样不变
                ellipsizedText = lineText;
                showEllipsis = false;
            }

            //最后一行展示
            float lastLineWidth = textPaint.measureText(lines.get(linesCount - 1).getText());

            float exceptWidth = availWidth - lastLineWidth;
            boolean greaterThanIcon = exceptWidth < elpsissWidth;
            // When the full last line leaves no room for the icon, the icon gets its own row,
            // adding iconHeight.
            if (greaterThanIcon) {
                expandedHeight += h + (expandIcon != null && showIcon ? iconHeight : 0);
            } else {
                expandedHeight += h;
            }
        } else {
            showIcon = false;
            showEllipsis = false;
            expandedHeight += h;
        }

        // maxLines equals linesCount when everything fits; the view then takes the full height and
        // is not clickable.
        targetHeight = maxLines == linesCount ? expandedHeight : collapsedHeight;
        displayedLines = maxLines;
        this.lines = lines;

        if (targetHeight < expandedHeight) {
            setClickable(true);
            setOnClickListener(this);
        } else {
            setClickable(false);
        }
    }

    /**
     * Each frame sets targetHeight and calls requestLayout; onMeasure applies it because
     * needsLayout is false by then.
     */
    private void animateHeight(int start, int end) {
        ValueAnimator animation = ValueAnimator.ofInt(start, end);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                targetHeight = (Integer) animator.getAnimatedValue();
                requestLayout();
            }
        });
        animation.setDuration(animDuration);
        animation.start();
    }

    /**
     * Scale drawable
     *
     * @param drawable Drawable
     * @param w        The new width
     * @param h        The new height
     * @return New bitmap
     */
    public static Bitmap scaleDrawableToBitmap(Drawable drawable, int w, int h) {
        // Renders at intrinsic size, then scales to w by h, so a 24x24 icon at 14x14 uses factors
        // of about 0.58. Intrinsic sizes must be positive, since Bitmap.createBitmap rejects zero
        // or negative dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap oldbmp = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);

        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
    }

    /**
     * Drawable to bitmap
     *
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables get RGB_565, which has no alpha channel and uses half the bytes per
        // pixel; others get ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Overwrites the drawable's own bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when every line already fits; otherwise switches state and animates between
        // the two heights.
        if (maxLines != lines.size()) {
            if (displayedLines == maxLines) {
                displayedLines = lines.size();
                animateHeight(collapsedHeight, expandedHeight);

            } else if (displayedLines == lines.size()) {
                displayedLines = maxLines;
                animateHeight(expandedHeight, collapsedHeight);
            }
        }
    }
}
