/*
 * Holds a paragraph type, where -1, set on creation and by reset, means none.
 */
package com.torvelia.editor.operate.paragraph;

public class ParagraphBuilder {
    public int type;

    public ParagraphBuilder() {
        type = -1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void reset(){
        this.type=-1;
    }
}
