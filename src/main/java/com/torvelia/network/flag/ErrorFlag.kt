/*
 * Lists the categories a failed network call can be tagged with.
 */
package com.torvelia.network.flag

enum class ErrorFlag {

    HTTP,

    PARSE,

    NETWORK,

    SSL,

    TIMEOUT,

    UNKNOW
}
