/*
 * Community fragment view that adds nothing to the base view.
 */
package com.torvelia.jihe.community.view

import com.torvelia.base.view.JBaseView

interface IPlayingCommunityFragmentView : JBaseView
