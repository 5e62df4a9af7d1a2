/*
 * Holds a span index and how it was hit: 0 inside a range, -1 on its edge, or -2 with index -1
 * when nothing matched, the one case isValid rejects.
 */
package com.torvelia.editor.operate.sort;

public class SearchResult {
    /**
     * 0:位置在区间内部
     */
    public static final int WARN_LAST_INDEX = 0;

    /**
     * -1:定位在字符边界时，如：Hello Sky,下标对应关系为：Hello(0-5 5不属于Hello该范围)
     */
    public static final int WARN_ON_BOUNDS = -1;

    /**
     * hit type
     */
    public int hitType;
    /**
     * span index
     */
    public int index;

    public SearchResult(int hitType, int index) {
        this.hitType = hitType;
        this.index = index;
    }

    public SearchResult(int index) {
        this.hitType = WARN_LAST_INDEX;
        this.index = index;
    }

    public SearchResult() {
        this.hitType = -2;
        this.index = -1;
    }

    public boolean isValid() {
        return hitType != -2;
    }
}
