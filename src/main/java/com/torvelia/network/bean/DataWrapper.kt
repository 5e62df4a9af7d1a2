/*
 * Holds a response payload: an optional object, a count string and a list.
 */
package com.torvelia.network.bean

class DataWrapper<O, L> {

    var obj: O? = null

    var count: String? = null

    var list: List<L>? = null

}
