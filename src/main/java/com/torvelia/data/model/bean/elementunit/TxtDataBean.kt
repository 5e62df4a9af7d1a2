/*
 * Serializable text entry of a card: title plus one data string.
 */
package com.torvelia.data.model.bean.elementunit

import java.io.Serializable

class TxtDataBean(
    var title: String,
    var data: String
) : Serializable
