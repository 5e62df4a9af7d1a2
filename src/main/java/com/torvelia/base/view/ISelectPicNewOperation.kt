/*
 * Receives picture reorder moves as old and new positions, and newly selected LocalMedia items.
 */
package com.torvelia.base.view

import com.luck.picture.lib.entity.LocalMedia

interface ISelectPicNewOperation {
    fun onPicturePositionChanged(oldPosition: Int, newPosition: Int)
    fun onPictureSelected(picture: LocalMedia)
}
