/*
 * Tag list request parameters; tag_id and m_id both default to "0".
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class TagListQuery: QueryIndicator() {

        var tag_id: String = "0"        // 标签ID

        // 请求参数
        var m_id: String? = "0"
}
