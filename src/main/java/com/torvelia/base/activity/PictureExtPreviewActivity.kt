// Gap in the first commit: full-screen preview of a list of pictures (selected files or URLs), in the image viewer with its page indicator.
package com.torvelia.base.activity

import android.content.Context
import com.torvelia.base.adapter.reuse.MultimediaItemAdapter
import com.torvelia.library.dragwatcher.ImageActivity
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.torvelia.library.dragwatcher.interfaces.DefaultCircleProgress

class PictureExtPreviewActivity : ImageActivity() {

    companion object {
        /** Shows [paths] starting at [index]; a view outside any activity (null) opens nothing. */
        @JvmStatic
        fun start(context: Context?, index: Int, paths: List<String>) {
            val config = DiootoConfig().apply {
                urls = paths.toTypedArray()
                position = index
                immersive = true
                indicator = MultimediaItemAdapter.NumericIndexIndicator()
                progress = DefaultCircleProgress()
            }
            ImageActivity.start(context ?: return, config, PictureExtPreviewActivity::class.java)
        }
    }
}
