/*
 * Holds Long codes for share kinds in its companion; the annotation is source-only, so tagging
 * values with it changes nothing at runtime.
 */
package com.torvelia.base.annotation

/**
 * description:分享的类型
 */
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.SOURCE)
annotation class ShareType {
    companion object {
        const val SHARE_TOOL: Long = 0L
        const val SHARE_POSTS: Long = 1L
        const val SHARE_ARTICLE: Long = 2L
        const val SHARE_ANTHOLOGY: Long = 3L
    }
}
