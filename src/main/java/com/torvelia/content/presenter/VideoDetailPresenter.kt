/*
 * Detail presenter for video views, adding nothing to IDetailBasePresenter.
 */
package com.torvelia.content.presenter

import com.torvelia.content.view.IVideoDetailView

class VideoDetailPresenter : IDetailBasePresenter<IVideoDetailView>()
