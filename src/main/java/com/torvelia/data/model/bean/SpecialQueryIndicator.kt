/*
 * Adds uid, art_id and invi_id query values to the inherited QueryIndicator fields.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class SpecialQueryIndicator : QueryIndicator() {
    var uid = ""       //id
    var art_id = "0"
    var invi_id = "0"

}
