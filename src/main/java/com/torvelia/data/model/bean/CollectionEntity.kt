/*
 * Immutable collection record: id, count and an Int flag for is_collection.
 */
package com.torvelia.data.model.bean

data class CollectionEntity(val collection_id: String, val collection_num: Int, val is_collection: Int)
