/*
 * A list entry for the tag sections, holding either a header or a TagInfo item; mine marks items
 * in the user's own section and defaults to true, while headers set it to false and record
 * mineHeader instead.
 */
package com.torvelia.old.tag

import com.chad.library.adapter.base.entity.SectionEntity
import com.torvelia.data.model.bean.TagInfo

class TagSectionEntity : SectionEntity<TagInfo> {

	var mine: Boolean = true
	var mineHeader: Boolean = false
		private set

	constructor(tagInfo: TagInfo?) : super(tagInfo) {

	}

	constructor(isHeader: Boolean, header: String, isMineHeader: Boolean) : this(null) {
		this.isHeader = isHeader
		this.header = header
		this.mine = false
		this.mineHeader = isMineHeader
	}

	constructor(tagInfo: TagInfo?, isMine: Boolean) : this(tagInfo) {
		this.mine = isMine
	}
}
