/*
 * RelativeContentQueryIndicator is a QueryIndicator that adds h_id, empty by default, to content
 * queries.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class RelativeContentQueryIndicator : QueryIndicator() {

    var h_id = "" //家族id
}
