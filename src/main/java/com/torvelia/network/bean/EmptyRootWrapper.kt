/*
 * Root response whose payload types are left as Any.
 */
package com.torvelia.network.bean

class EmptyRootWrapper : RootWrapper<Any, Any>()
