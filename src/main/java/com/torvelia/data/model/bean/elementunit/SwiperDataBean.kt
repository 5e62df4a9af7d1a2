/*
 * Serializable carousel entry of a card: a title and its string list.
 */
package com.torvelia.data.model.bean.elementunit

import java.io.Serializable

class SwiperDataBean(
    var title: String,
    var data: MutableList<String>
) : Serializable
