/*
 * Presenter for the playing-community fragment view, with no behaviour of its own.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.jihe.community.view.IPlayingCommunityFragmentView

class PlayingCommmunityPresenter : JBasePresenter<IPlayingCommunityFragmentView>() {

}
