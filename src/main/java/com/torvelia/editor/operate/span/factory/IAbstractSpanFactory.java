/*
 * Contract behind AbstractSpanFactory, returning character and paragraph span objects together.
 */
package com.torvelia.editor.operate.span.factory;

import java.util.List;

public interface IAbstractSpanFactory {

    /**
     * 通过样式描述的文字 解析成对应的Span 集合
     */
    List<Object> parseSpans(String originString);
}
