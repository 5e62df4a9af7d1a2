/*
 * Styles a TextView by paragraph type. Type 6 gets a grey background, dpValue.dp14 padding on
 * every side but the left, grey text and vertical centering, and every other type gets the plain
 * look. The content argument is not read.
 */
package com.torvelia.editor.operate.paragraph;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.torvelia.editor.common.DPVALUE;

public class ParagraphHelper {

    private Context mContext;
    private DPVALUE dpValue;

    public ParagraphHelper(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        dpValue = new DPVALUE();
    }

    public void applyStyle(TextView textView, int type, String content) {
        switch (type) {
            case 6:
                textView.setBackgroundColor(Color.parseColor("#f7f7f7"));
                textView.setPadding(0, dpValue.dp14, dpValue.dp14, dpValue.dp14);
                textView.setTextColor(Color.parseColor("#919191"));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            // Resets each property the type 6 branch sets, so a view moved off type 6 loses that
            // look.
            default:
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setGravity(Gravity.LEFT | Gravity.TOP);
                break;
        }
    }
}
