/*
 * Declares lookups that map a text position to a SpanModel index and its font.
 */
package com.torvelia.editor.operate.sort;

import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.operate.font.FontParam;

import java.util.List;

/**
 * <p>
 * 范围搜索接口
 */
public interface ISearchStrategy {

    FontParam getParamAt(List<SpanModel> spanModels, int currentPos);

    /**
     * 根据坐标定位到相应区间的位置
     */
    SearchResult findSpanIndex(List<SpanModel> spanModels, int index);

    /**
     * start chooses whether a range's start or end counts as a boundary.
     */
    SearchResult findBoundary(List<SpanModel> spanModels, int index, boolean start);
}
