/*
 * Names the status strings a response can carry and maps a raw string back to its constant.
 */
package com.torvelia.network.flag

enum class RespondFlag(val value: String) {

    LOGIN("login"),

    SUCCESS("success"),

    FAILURE("false"),

    VERSION("version"),

    REFUSE("refuse");


    companion object {

        /**
         * Matching is exact and case-sensitive; note that FAILURE matches the string "false". Any
         * string not among the five values gives null.
         */
        fun fromValue(value: String): RespondFlag? {
            return when (value) {
                LOGIN.value -> LOGIN
                SUCCESS.value -> SUCCESS
                FAILURE.value -> FAILURE
                VERSION.value -> VERSION
                REFUSE.value -> REFUSE
                else -> null
            }
        }
    }
}
