/*
 * Root response whose payload carries a single object of type O.
 */
package com.torvelia.network.bean

class ObjectRootWrapper<O : Any> : RootWrapper<O, Any>()
