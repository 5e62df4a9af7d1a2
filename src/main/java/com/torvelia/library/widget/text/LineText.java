/*
 * Mutable record of one laid-out line: its text, the character range it covers, pixel offsets and
 * paddings, and its measured size. It has no behaviour of its own and is filled through its
 * setters.
 */
package com.torvelia.library.widget.text;

public class LineText{
    private String text;
    /**
     * Character range that the line covers within its source string.
     */
    private int startIndex;
    private int endIndex;
    /**
     * 顶部内边距偏离数量
     */
    private int topOffset;
    private int bottomOffset;
    /**
     * 左部内边距偏离数量
     */
    private int leftOffset;
    private int paddingTop;
    /**
     * 底部内边距
     */
    private int paddingBottom;
    private int height;
    /**
     * Width is a float, matching fractional text measurement, while height is a whole number of
     * pixels.
     */
    private float width;

    public LineText() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }
}
