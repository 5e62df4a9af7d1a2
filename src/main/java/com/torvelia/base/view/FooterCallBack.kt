/*
 * Callbacks for a footer: a photo moving from one position to another, the footer being hidden or
 * shown, and a LocalMedia item being selected.
 */
package com.torvelia.base.view

import com.luck.picture.lib.entity.LocalMedia

interface FooterCallBack {
    fun onPhotoPositionChanged(oldPhotoPosition: Int, newPhotoPosition: Int)

    fun onFooterHidden()

    fun onFooterShown()

    fun onMediaSelected(media: LocalMedia)
}
