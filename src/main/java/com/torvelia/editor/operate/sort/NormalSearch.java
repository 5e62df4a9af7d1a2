/*
 * Finds the SpanModel containing a position by scanning the list in order and returning the first
 * match. Positions strictly inside a range are interior hits, while positions on a range edge are
 * reported as boundaries, except position 0 at a range start.
 */
package com.torvelia.editor.operate.sort;

import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.operate.font.FontParam;

import java.util.List;

/**
 * <p>
 * Normal含义为：点击在字符中间显示字符的范围样式
 */
public class NormalSearch implements ISearchStrategy {

    @Override
    public FontParam getParamAt(List<SpanModel> spanModels, int currentPos) {
        SearchResult result = findSpanIndex(spanModels, currentPos);
        // Boundary and missed positions both give null; with ranges [0,5),[5,9), position 3
        // returns the first range's param but position 5 returns null.
        if (result.hitType < 0) return null;
        return spanModels.get(result.index).fontParam;
    }

    @Override
    public SearchResult findSpanIndex(List<SpanModel> spanModels, int index) {
        SearchResult result;
        for (int i = 0; i < spanModels.size(); i++) {
            SpanModel model = spanModels.get(i);
            //index=0时为刚开始的空文本
            if (index == 0 && index == model.start) {
                return new SearchResult(i);
            }
            // The earlier range wins, so position 5 reports the end of [0,5) at index 0, not the
            // start of [5,9).
            if (index == model.start || index == model.end) {
                //位于区间边界时返回边界标记
                return new SearchResult(SearchResult.WARN_ON_BOUNDS, i);
            }
            if (index <= model.end && index >= model.start) {
                if (index > model.start && index < model.end) {
                    return new SearchResult(i);
                }
            }
        }
        result = new SearchResult();
        return result;
    }


    @Override
    public SearchResult findBoundary(List<SpanModel> spanModels, int index, boolean start) {
        SearchResult result;
        for (int i = 0; i < spanModels.size(); i++) {
            SpanModel model = spanModels.get(i);
            //index=0时为刚开始的空文本
            if (index == 0 && index == model.start) {
                return new SearchResult(i);
            }
            // Only the chosen edge counts: with start true, position 5 passes [0,5) and matches
            // [5,9) at index 1.
            if (start) {
                if (index == model.start) {
                    //位于区间起始边界
                    return new SearchResult(SearchResult.WARN_ON_BOUNDS, i);
                }
            } else {
                if (index == model.end) {
                    //位于区间结束边界
                    return new SearchResult(SearchResult.WARN_ON_BOUNDS, i);
                }
            }
            if (index <= model.end && index >= model.start) {
                if (index > model.start && index < model.end) {
                    return new SearchResult(i);
                }
            }
        }
        result = new SearchResult();
        return result;
    }
}
