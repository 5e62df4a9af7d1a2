/*
 * Adds the data payload to Wrapper; data must be assigned before it is read.
 */
package com.torvelia.network.bean

open class RootWrapper<O : Any, L : Any> : Wrapper() {

    lateinit var data: DataWrapper<O, L>

}
