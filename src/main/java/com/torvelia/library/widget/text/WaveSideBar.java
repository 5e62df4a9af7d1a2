/*
 * A vertical index bar that stacks letters (A to Z by default) in a column centred on the view's
 * height, docked on the right or, when barGravity is 1, on the left. onMeasure derives the row
 * height, the widest letter, the touch rectangle and the first baseline, and both onDraw and
 * indexOfY depend on those values. onTouchEvent turns the touch Y into selectedIndex and reports
 * that letter to the listener, either while dragging or only on release depending on
 * callOnRelease, then redraws. While a touch is active, onDraw also shows a hint bitmap with a
 * large copy of the selected letter. setLetters, addLetter and removeLetter replace the array and
 * request layout so the geometry is recomputed.
 */
package com.torvelia.library.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.torvelia.library.R;

import java.util.ArrayList;

public class WaveSideBar extends View {

    private static final String[] DEFAULT_LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int mTextColor;

    private Paint mCirclePaint;
    private Paint mPaint;
    private Paint hintPaint;

    private float textSize;
    private int textAlignment;

    private String[] letters;
    private float letterHeight;
    private float totalHeight;

    /**
     * -1 means no row is highlighted, because onDraw compares each row index against it.
     */
    private int selectedIndex = -1;
    private float maxLetterWidth;

    /**
     * Rewritten by every indexOfY call as the touch distance below the top of the letter column.
     */
    private float touchOffsetY = -1;
    private DisplayMetrics displayMetrics;

    private RectF touchArea = new RectF();

    private float textBaseline;
    /**
     * Both are measured for row 0, and onDraw adds letterHeight times the row index to reach later
     * rows.
     */
    private float firstLetterCenterY;

    private float barWidth;
    private int barGravity;

    private Bitmap bitmap;
    private boolean touching = false;
    /**
     * When true, the listener fires only on ACTION_UP or ACTION_CANCEL instead of on down and
     * move.
     */
    private boolean callOnRelease = false;

    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        displayMetrics = context.getResources().getDisplayMetrics();

        // barGravity 1 docks left and any other value docks right; textAlignment 0, 1 and 2 pick
        // centre, left and right alignment.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBar);
        callOnRelease = a.getBoolean(R.styleable.WaveSideBar_callOnRelease, false);
        mTextColor = a.getColor(R.styleable.WaveSideBar_textColor, Color.GRAY);
        textSize = a.getDimension(R.styleable.WaveSideBar_textSize, spToPx(14));
        barWidth = a.getDimension(R.styleable.WaveSideBar_barWidth, dipToPx(80));
        barGravity = a.getInt(R.styleable.WaveSideBar_barGravity, 0);
        textAlignment = a.getInt(R.styleable.WaveSideBar_textAlignment, 0);
        a.recycle();

        letters = DEFAULT_LETTERS;

        initPaints();
    }

    private void initPaints() {
        // Decoded once here and drawn beside the selected row only while a touch is active.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sidebar_hint);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.parseColor("#3987f4"));
        mCirclePaint.setStrokeWidth(ConvertUtils.dp2px(1));
        mCirclePaint.setStyle(Paint.Style.FILL);

        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(0xFFFFFFFF);
        hintPaint.setTextSize(ConvertUtils.sp2px(18));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(textSize);

        // Any other value leaves the paint at its default alignment, which onDraw has no matching
        // case for.
        switch (textAlignment) {
            case 0:
                mPaint.setTextAlign(Paint.Align.CENTER);
                break;
            case 1:
                mPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case 2:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Each row gets the full font line height, so 26 letters with a 20px row make a 520px
        // column.
        letterHeight = fontMetrics.bottom - fontMetrics.top;
        totalHeight = letters.length * letterHeight;

        for (String letter : letters) {
            // maxLetterWidth keeps its value between passes, so it holds the widest letter
            // measured in any pass.
            maxLetterWidth = Math.max(maxLetterWidth, mPaint.measureText(letter));
        }

        float touchX;
        float touchX2;

        // Right docking makes the touch strip run from the widest letter plus right padding to the
        // edge; width 1080, widest letter 30 and padding 10 give x from 1040 to 1080.
        if (barGravity == 1) {
            touchX = 0;
        } else {
            touchX = width - maxLetterWidth - getPaddingRight();
        }

        if (barGravity == 1) {
            touchX2 = touchX + getPaddingLeft() + maxLetterWidth;
        } else {
            touchX2 = width;
        }

        // The column is centred vertically: height 1000 and totalHeight 520 give y from 240 to
        // 760.
        float touchY = height / 2 - totalHeight / 2;
        float touchY2 = touchY + totalHeight;
        touchArea.set(touchX, touchY, touchX2, touchY2);
        // Starts at the column top, adds the gap that centres the ascent-to-descent box within the
        // row, then subtracts the negative ascent to move down to the baseline.
        textBaseline = height / 2 - letters.length * letterHeight / 2 + (letterHeight / 2 - (fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.ascent;
        firstLetterCenterY = height / 2 - letters.length * letterHeight / 2 + letterHeight / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = letters.length;

        for (int i = 0; i < count; i++) {

            float letterBaseline = textBaseline + letterHeight * i;
            float letterCenterY = firstLetterCenterY + letterHeight * i;
            // barWidth is multiplied by zero below, so it does not shift the column.
            float letterCenterX = 0; // 根据左右停靠位置，计算的中间线x

            // The x value must match the paint's alignment, because drawText treats x as the
            // centre, left edge or right edge of the glyph; the circle is drawn at this same x.
            if (barGravity == 1) {
                switch (textAlignment) {
                    case 0:
                        letterCenterX = getPaddingLeft() + maxLetterWidth / 2 + barWidth * (0);
                        break;
                    case 1:
                        letterCenterX = getPaddingLeft() + barWidth * (0);
                        break;
                    case 2:
                        letterCenterX = getPaddingLeft() + maxLetterWidth + barWidth * (0);
                        break;
                }
            } else {
                switch (textAlignment) {
                    case 0:
                        letterCenterX = getWidth() - getPaddingRight() - maxLetterWidth / 2 - barWidth * (0);
                        break;
                    case 1:
                        letterCenterX = getWidth() - getPaddingRight() - maxLetterWidth - barWidth * (0);
                        break;
                    case 2:
                        letterCenterX = getWidth() - getPaddingRight() - barWidth * (0);
                        break;
                }
            }

            // The shared paint's colour is set on every row, white over the blue 8dp circle for
            // the selected row and mTextColor otherwise.
            if (i == selectedIndex) {
                canvas.drawCircle(letterCenterX, letterCenterY, ConvertUtils.dp2px(8), mCirclePaint);
                if (touching) {
                    // The bitmap's right edge sits 25dp left of the column x, and the bitmap is
                    // centred vertically on the row.
                    canvas.drawBitmap(bitmap, letterCenterX - ConvertUtils.dp2px(25) - bitmap.getWidth(),
                            letterCenterY - bitmap.getHeight() / 2,
                            mPaint);

                    float hintWidth = hintPaint.measureText(letters[i]);
                    Paint.FontMetrics fontMetrics = hintPaint.getFontMetrics();
                    float hintHeight = fontMetrics.bottom - fontMetrics.top;
                    // The hint letter is centred horizontally inside the bitmap area, and adding a
                    // quarter of its line height lowers it roughly to the row's middle.
                    canvas.drawText(letters[i], letterCenterX - ConvertUtils.dp2px(25) - bitmap.getHeight() / 2 - ConvertUtils.dp2px(9) - hintWidth / 2,
                            letterCenterY + hintHeight / 4,
                            hintPaint);
                }

                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(mTextColor);
            }

            canvas.drawText(letters[i], letterCenterX, letterBaseline, mPaint);
        }

        mPaint.setAlpha(255);
        mPaint.setTextSize(textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // setLetters ignores empty lists, so this only matters if the array is emptied another
        // way.
        if (letters.length == 0) {
            return super.onTouchEvent(event);
        }

        boolean result = true;

        float eventY = event.getY();
        float eventX = event.getX();
        // Runs for every action, before the area check, and is clamped to a valid row, so the
        // letters lookups below stay in range.
        selectedIndex = indexOfY(eventY);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the strip makes Android stop sending the rest
                // of that gesture to this view.
                if (touchArea.contains(eventX, eventY)) {
                    touching = true;
                    if (!callOnRelease) {
                        if (listener != null) {
                            listener.onSelectIndexItem(letters[selectedIndex]);
                        }
                    }
                    invalidate();
                } else {
                    selectedIndex = -1;
                    result = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The missing braces mean invalidate runs on every move, even when the listener is
                // not called.
                if (touching && !callOnRelease)
                    if (listener != null) {
                        listener.onSelectIndexItem(letters[selectedIndex]);
                    }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel reports the final row in release mode and clears touching, which
                // hides the hint but leaves the circle on the last row.
                if (callOnRelease)
                    if (listener != null) {
                        listener.onSelectIndexItem(letters[selectedIndex]);
                    }
                touching = false;
                invalidate();
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    private int indexOfY(float y) {
        // Worked example: height 1000 and totalHeight 520 put the column top at 240; y 300 gives
        // offset 60, and a 20px row gives index 3 (D). Touches above the column clamp to 0,
        // touches below clamp to the last row.
        touchOffsetY = y - (getHeight() / 2 - totalHeight / 2);

        int position;
        if (touchOffsetY <= 0) {
            position = 0;
        } else {
            position = (int) (touchOffsetY / letterHeight);
            if (position >= letters.length) {
                position = letters.length - 1;
            }
        }

        return position;
    }

    private float dipToPx(int dip) {
        int px = TypedValue.COMPLEX_UNIT_DIP;
        return TypedValue.applyDimension(px, dip, displayMetrics);
    }

    private float spToPx(int sp) {
        int px = TypedValue.COMPLEX_UNIT_SP;
        return TypedValue.applyDimension(px, sp, displayMetrics);
    }

    /**
     * 绑定页面数据
     */
    public void setLetters(ArrayList<String> list) {
        // A null or empty list is ignored and the previous letters stay; requestLayout makes
        // onMeasure recompute the geometry for the new count.
        if (list != null && list.size() > 0) {
            letters = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                letters[i] = list.get(i);
            }
            requestLayout();
        }
    }

    /**
     * 是否含有 当前字母
     */
    public boolean hasLetter(String letter) {
        // Compares with equals, so a null argument returns false.
        if (letters != null && letters.length > 0) {
            for (String str : letters) {
                if (str.equals(letter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加字母
     */
    public void addLetter(String letter) {
        // An empty letter is ignored, and no duplicate check is made, so an existing letter is
        // inserted a second time.
        if (!TextUtils.isEmpty(letter)) {
            if (letters == null || letters.length <= 0) {
                letters = new String[1];
                letters[0] = letter;
                requestLayout();
            } else {
                ArrayList<String> list = new ArrayList<>();
                int index = -1;

                // index ends at the last entry that is "我", is "趋", or sorts before the new letter
                // under compareTo; adding B to A, C, D gives index 0 and inserts at 1.
                for (int i = 0; i < letters.length; i++) {
                    String str = letters[i];
                    if (!"我".equals(letter) && ("我".equals(str)
                            || "趋".equals(str)
                            || letter.compareTo(str) > 0)) {
                        index = i;
                    }
                    list.add(str);
                }

                // "我" is always placed at the front.
                if ("我".equals(letter)) {
                    list.add(0, letter);
                } else {
                    list.add(index + 1, letter);
                }

                setLetters(list);
            }
        }
    }

    public void removeLetter(String letter) {
        if (!TextUtils.isEmpty(letter) && letters != null && letters.length > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (String str : letters) {
                list.add(str);
            }

            // Only the first occurrence is removed, and removing the last remaining letter leaves
            // an empty list that setLetters ignores.
            if (list.contains(letter)) {
                list.remove(letter);
            }

            setLetters(list);
        }
    }

    /**
     * 选中当前字母
     */
    public void selectLetter(String letter) {
        if (!TextUtils.isEmpty(letter)) {
            int index = -1;
            for (int i = 0; i < letters.length; i++) {
                String str = letters[i];
                // The first entry that equals the argument or is contained in it wins, so "AB"
                // selects A; no listener is called.
                if (str.equals(letter) || letter.contains(str)) {
                    index = i;
                    break;
                }
            }

            // Redraws only when the row actually changes.
            if (index != -1 && index != selectedIndex) {
                selectedIndex = index;
                invalidate();
            }
        }
    }


    /**
     * Sets the listener that receives the selected letter.
     *
     * @param listener listener
     */
    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        // Only one listener is held; each call replaces the previous one, and null stops
        // notifications.
        this.listener = listener;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String letter);
    }

}
