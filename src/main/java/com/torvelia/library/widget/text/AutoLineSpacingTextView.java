// TextView whose line spacing only separates lines: the spacing Android also adds under the last line is left out of its wrap-content height, so titles align with what follows.
package com.torvelia.library.widget.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

public class AutoLineSpacingTextView extends AppCompatTextView {

    public AutoLineSpacingTextView(Context context) {
        super(context);
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int lines = Math.min(getLineCount(), getMaxLines());
        if (layout == null || lines == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        // What the last shown line reaches below the font's descent is spacing.
        int last = lines - 1;
        int extra = layout.getLineBottom(last) - layout.getLineBaseline(last) - getPaint().getFontMetricsInt().descent;
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }
}
