/*
 * Serializable mutable holder for a tag's name, id and title, each starting as an empty string.
 */
package com.torvelia.data.model.bean.content.search

import java.io.Serializable

class TagBean : Serializable{
    var tag_name: String = ""
    var tag_id: String = ""
    var title: String = ""
}
