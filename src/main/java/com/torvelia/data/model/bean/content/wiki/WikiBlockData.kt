/*
 * Carries one child entry of a wiki module and extends IBaseLink.
 */
package com.torvelia.data.model.bean.content.wiki

import com.torvelia.data.model.bean.IBaseLink

data class WikiBlockData(
        var modules_child_id: String = "",
        var modules_child_name: String = "",
        var modules_child_icon: String = "",
        var sort: String = "",
        @Transient
        var type: String = "",
        var is_new: Int = 0,
        var is_hot: Int = 0
) : IBaseLink()
