/*
 * Maps the number after a style group's first character to one new Android paragraph span. The
 * possible spans are centered or normal alignment, a grey quote bar, numbering, a bullet, or a
 * reference margin. A code without a case returns null, which the caller adds to its list
 * unchanged.
 */
package com.torvelia.editor.operate.span.factory;

import android.graphics.Color;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.ParagraphStyle;

import com.blankj.utilcode.util.ConvertUtils;
import com.torvelia.editor.operate.span.richspan.ReferSpan;
import com.torvelia.library.widget.text.htmltext.span.CustomNumberSpan;
import com.torvelia.library.widget.text.htmltext.span.CustomQuoteSpan;

public class ParagraphFactory implements IParagraphFactory {
    @Override
    public ParagraphStyle createParagraphStyle(String styleStr) {
        ParagraphStyle paragraphStyle=null;
        // Drops the prefix character and parses the rest as an int. For example, "27" gives 7 and
        // a CustomNumberSpan. A bare "2" or any non-numeric rest throws NumberFormatException.
        int num= Integer.valueOf(styleStr.substring(1));
        switch (num){
            // 居中
            case 1:
            // Codes 1 through 4 all fall through to the same centered alignment.
            case 2:
            case 3:
            case 4:
                paragraphStyle=new AlignmentSpan() {
                    @Override
                    public Layout.Alignment getAlignment() {
                        return Layout.Alignment.ALIGN_CENTER;
                    }
                };
                break;
                // 居左
            case 5:
                paragraphStyle=new AlignmentSpan() {
                    @Override
                    public Layout.Alignment getAlignment() {
                        return Layout.Alignment.ALIGN_NORMAL;
                    }
                };
                break;
            case 6:
                paragraphStyle=new CustomQuoteSpan(Color.parseColor("#dedede"),
                        ConvertUtils.dp2px(4));
                break;
            case 7:
                paragraphStyle=new CustomNumberSpan();
                break;
            case 8:
                // The 4 dp gap is converted to pixels for the current screen density.
                paragraphStyle=new BulletSpan(ConvertUtils.dp2px(4),Color.parseColor("#333333"));
                break;
                // 参考
            case 0:
                // Code 0 is the last case, so it needs no break.
                paragraphStyle=new ReferSpan(Color.parseColor("#b4b4b4"));
        }
        return paragraphStyle ;
    }
}
