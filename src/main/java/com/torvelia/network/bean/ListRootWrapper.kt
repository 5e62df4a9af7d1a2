/*
 * Root response whose payload carries a list of L items.
 */
package com.torvelia.network.bean

class ListRootWrapper<L : Any> : RootWrapper<Any, L>()
