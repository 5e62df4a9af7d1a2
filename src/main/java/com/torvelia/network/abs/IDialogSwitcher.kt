/*
 * Marker interface adding nothing beyond IDialogDetector's shouldShowDialog.
 */
package com.torvelia.network.abs

interface IDialogSwitcher : IDialogDetector
