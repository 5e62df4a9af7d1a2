/*
 * Exposes a picture selection's maximum count, its chosen paths and LocalMedia items, and change
 * and clear notifications.
 */
package com.torvelia.base.view

import com.luck.picture.lib.entity.LocalMedia
import java.util.ArrayList

interface ISelectPicOperation {
    fun getMaxSelectCount(): Int

    fun getSelectedPaths(): ArrayList<String>

    fun getSelectedMedia(): ArrayList<LocalMedia>

    fun onSelectionChanged()

    fun onSelectionCleared()
}
