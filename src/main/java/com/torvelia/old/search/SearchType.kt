/*
 * Defines three search categories: strategy, tools, and questions and answers.
 */
package com.torvelia.old.search

/**
 * 攻略、工具、问答三种搜索类型
 */
enum class SearchType {

    STRATEGY,
    TOOLS,
    QUESTIONS_AND_ANSWERS;
}
