/*
 * Reports whether an ad deletion went ahead or was cancelled.
 */
package com.torvelia.base.view

interface OnDeleteAdListener {
    fun onAdDeleted()

    fun onAdDeleteCancelled()
}
