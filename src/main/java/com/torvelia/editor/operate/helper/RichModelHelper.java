/*
 * Edits an ordered list of SpanModel ranges: it merges touching ranges with matching spans, cuts a
 * deleted range out of them, and splits one into a new model whose spans are rebuilt from its font
 * key. sameStyles and hasClickSpan decide when two ranges may be merged.
 */
package com.torvelia.editor.operate.helper;

import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.operate.RichBuilder;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;
import com.torvelia.editor.operate.span.richspan.RichStyleSpan;

import java.util.List;

public class RichModelHelper {

    /**
     * 合并相邻且相同的样式段落
     */
    public static void mergeAdjacent(List<SpanModel> spanModels) {
        if (spanModels != null) {
            for (int i = 0; i < spanModels.size() - 1; i++) {
                if (spanModels.get(i).end == spanModels.get(i + 1).start &&
                        sameStyles(spanModels.get(i).spans, spanModels.get(i + 1).spans)) {
                    spanModels.get(i).end = spanModels.get(i + 1).end;//合并
                    spanModels.remove(i + 1);//移除之后一个
                    // Stepping back makes the loop compare the grown range with its new neighbour;
                    // for [0,3),[3,5),[5,8) with matching spans, one pass yields [0,8).
                    i--;//继续与后一个比较
                }
            }
        }

    }

    /**
     * 确定两组样式是否相同
     */
    public static boolean sameStyles(List<Object> list1, List<Object> list2) {
        // Two null lists match; one null list, different sizes or any click span never match.
        // Otherwise spans are compared pairwise by position, style spans by equals and others by
        // class name, so the same spans in another order do not match.
        boolean flag = false;
        if (list1 == null) {
            if (list2 == null) flag = true;
        } else {
            if (list2 != null && (list1.size() == list2.size())) {
                if (hasClickSpan(list1) || hasClickSpan(list2)) return false;

                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i) instanceof RichStyleSpan &&
                            list2.get(i) instanceof RichStyleSpan) {
                        RichStyleSpan span1 = (RichStyleSpan) list1.get(i);
                        RichStyleSpan span2 = (RichStyleSpan) list2.get(i);
                        if (!span1.equals(span2)) return false;
                    } else {
                        if (!list1.get(i).getClass().getName().equals(list2.get(i).getClass().getName())) {
                            return false;
                        }
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    public static boolean hasClickSpan(List<Object> list) {
        boolean hasClick = false;
        if (list != null && list.size() > 0) {
            for (Object object : list) {
                if (object instanceof CustomClickSpan) {
                    hasClick = true;
                    break;
                }
            }
        }
        return hasClick;
    }

    /**
     * 删除集合中的范围段落
     *
     * @return 删除位置对应的模型
     */
    public static int removeRange(List<SpanModel> spanModels, int deleteStart, int deleteEnd) {
        // Returns the index of a model exactly equal to the range, otherwise the list size after
        // the pass, and 0 when the list is null or the range is empty.
        int deleteModelPos = 0;//删除位置开始对应的model回位置
        if (spanModels != null && deleteStart != deleteEnd) {
            for (int i = 0; i < spanModels.size(); i++) {
                SpanModel model = spanModels.get(i);
                if (model.end <= deleteStart || model.start >= deleteEnd) {//删除范围在model之前或之后
                    continue;
                }
                if (model.start == deleteStart && model.end == deleteEnd) {//删除范围与model范围重合
                    spanModels.remove(model);
                    return i;
                }
                if (model.start > deleteStart && model.end < deleteEnd) {//范围完全覆盖
                    spanModels.remove(model);//移除i
                    // Step back so the element shifted into slot i is checked.
                    i--;
                    continue;
                }

                if (model.start <= deleteStart && deleteStart < model.end) {//删除范围开始位置在范围内
                    if (deleteEnd < model.end) {//删除范围结束在model范围内
                        // Deletion inside one model: [2,10) minus [4,6) leaves [2,4) here and
                        // inserts [6,10) after it, which the next iteration skips because it
                        // starts at deleteEnd.
                        SpanModel currentModel = splitSpan(model, deleteEnd, model.end);
                        model.end = deleteStart;
                        spanModels.add(i + 1, currentModel);
                        continue;
                    } else {
                        model.end = deleteStart;
                    }
                }
                if (model.start > deleteStart && model.end >= deleteEnd) {
                    model.start = deleteEnd;
                }
                // Ranges trimmed to nothing are dropped; for example [5,8) minus [3,8) becomes
                // [8,8) and is removed.
                if (model.start == model.end) {
                    spanModels.remove(model);
                    i--;
                }
            }
            deleteModelPos = spanModels.size();
        }
        return deleteModelPos;
    }

    /**
     * 分裂一个model
     */
    public static SpanModel splitSpan(SpanModel model, int start, int end) {
        SpanModel splitModel = new SpanModel(model.fontParam);
        // Spans are not copied from the source model but parsed again from the font key by the
        // shared span factory.
        splitModel.spans.addAll(RichBuilder.getInstance().getSpanFactory()
                .parseSpans(splitModel.fontParam.toKey()));
        splitModel.start = start;
        splitModel.end = end;
        return splitModel;
    }
}
