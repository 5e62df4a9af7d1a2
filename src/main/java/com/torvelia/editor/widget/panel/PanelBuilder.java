/*
 * Panel state kept in a font builder and a paragraph builder, with a reverse listener told
 * whenever that state is pushed out. Each setter records in type whether the last change was a
 * font or a paragraph change and returns this for chaining; setters do not notify on their own.
 * refresh, notifyChanged and reset(true) reset the font builder, build a FontParam and route it
 * through dispatchChange. dispatchChange also writes the given paragraph type back into the
 * paragraph builder.
 */
package com.torvelia.editor.widget.panel;

import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.font.FontParamBuilder;
import com.torvelia.editor.operate.paragraph.ParagraphBuilder;

public class PanelBuilder implements IPanel {
    private FontParamBuilder fontParamBuilder;
    private ParagraphBuilder paragraphBuilder;

    /**
     * Holds "FONT" or "PARAGRAPH" after a setter has been called, and stays null until then.
     */
    private String type;
    private onPanelReverse reverseListener;//反向同步

    public PanelBuilder() {
        fontParamBuilder = new FontParamBuilder();
        paragraphBuilder = new ParagraphBuilder();
    }

    @Override
    public void dispatchChange(FontParam newParam, int type) {
        // Keeping the paragraph builder in step means getParagraphType afterwards returns the
        // dispatched type, even when a caller passes a type that differs from the current one.
        paragraphBuilder.setType(type);
        if (reverseListener != null) {
            reverseListener.onReverse(newParam, type);
        }
    }

    @Override
    public void refresh() {
        // The font builder is reset before building, so the listener receives a FontParam from
        // that reset state together with the unchanged paragraph type.
        fontParamBuilder.reset();
        dispatchChange(fontParamBuilder.build(), paragraphBuilder.type);
    }

    @Override
    public void notifyChanged() {
        fontParamBuilder.reset();
        dispatchChange(fontParamBuilder.build(), paragraphBuilder.type);
    }

    @Override
    public void reset(boolean notify) {
        paragraphBuilder.reset();
        fontParamBuilder.reset();
        // With notify false, both builders are reset silently and the listener is not told about
        // the change.
        if (notify) {
            dispatchChange(fontParamBuilder.build(), paragraphBuilder.type);
        }
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getParagraphType() {
        return paragraphBuilder.type;
    }

    @Override
    public FontParam getFontParam() {
        return fontParamBuilder.build();
    }

    @Override
    public IPanel setBold(boolean checked) {
        type = "FONT";
        fontParamBuilder.setBold(checked);
        return this;
    }

    @Override
    public IPanel setItalic(boolean checked) {
        type = "FONT";
        fontParamBuilder.setItalic(checked);
        return this;
    }

    @Override
    public IPanel setParagraphType5(boolean checked) {
        type = "PARAGRAPH";
        // Unchecking stores -1 whatever type is current, so setParagraphType5(false) also clears
        // type 6 if 6 was set.
        if (checked) {
            this.paragraphBuilder.setType(5);
        } else {
            this.paragraphBuilder.setType(-1);
        }
        return this;
    }

    @Override
    public IPanel setParagraphType6(boolean checked) {
        type = "PARAGRAPH";
        if (checked) {
            this.paragraphBuilder.setType(6);
        } else {
            this.paragraphBuilder.setType(-1);
        }
        return this;
    }

    @Override
    public IPanel setParagraphType8(boolean checked) {
        type = "PARAGRAPH";
        if (checked) {
            this.paragraphBuilder.setType(8);
        } else {
            this.paragraphBuilder.setType(-1);
        }
        return this;
    }

    @Override
    public IPanel setParagraphType7(boolean checked) {
        type = "PARAGRAPH";
        if (checked) {
            this.paragraphBuilder.setType(7);
        } else {
            this.paragraphBuilder.setType(-1);
        }
        return this;
    }
}
