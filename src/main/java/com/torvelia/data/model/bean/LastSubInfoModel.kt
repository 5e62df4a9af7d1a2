/*
 * Pairs a sub_id with sub_name; both are required, non-null strings.
 */
package com.torvelia.data.model.bean

class LastSubInfoModel(
    var sub_id: String,
    var sub_name: String
)
