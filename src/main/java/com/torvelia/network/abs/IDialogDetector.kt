/*
 * Lets a model report whether its requests should show a dialog.
 */
package com.torvelia.network.abs

interface IDialogDetector {
    fun shouldShowDialog(): Boolean
}
