/*
 * Model for one hot search word, which defaults to empty.
 */
package com.torvelia.data.model.bean.content.search

import com.torvelia.data.model.bean.IBaseLink

/**
 * 描述: 热门搜索词
 */
class HotSearchBean : IBaseLink() {
    var hot_word: String = ""
}
