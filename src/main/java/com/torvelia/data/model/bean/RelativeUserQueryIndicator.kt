/*
 * RelativeUserQueryIndicator is a QueryIndicator that adds h_id, empty by default, to user
 * queries.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class RelativeUserQueryIndicator : QueryIndicator() {

    var h_id = "" //家族id
}
