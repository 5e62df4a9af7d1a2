/*
 * Wraps either a ToolInfo or a header label as an item for a sectioned list adapter. It adds an
 * expanded flag and a flag marking the header of the user's own tools.
 */
package com.torvelia.old.tools

import com.chad.library.adapter.base.entity.SectionEntity
import com.torvelia.data.model.bean.ToolInfo

class ToolSectionEntity : SectionEntity<ToolInfo> {
    var isExpanded = true
    var isMineHeader: Boolean = false
        private set

    constructor(toolEntity: ToolInfo?) : super(toolEntity)

    /**
     * Headers carry no ToolInfo and always start collapsed.
     */
    constructor(isHeader: Boolean, header: String, isMineHeader: Boolean): super(null) {
        this.isHeader = isHeader
        this.header = header
        this.isExpanded = false
        this.isMineHeader = isMineHeader
    }

    /**
     * The item's expanded state follows isMine; the single-argument constructor keeps the default
     * of true.
     */
    constructor(m: ToolInfo?, isMine: Boolean) : super(m) {
        isExpanded = isMine
    }
}
