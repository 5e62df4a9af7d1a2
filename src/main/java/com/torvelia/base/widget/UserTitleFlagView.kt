/*
 * Shows a horizontal row of user title icons, one per title category, each visible only when that
 * category's list in the bound entity is non-empty. The row is inflated once in init, and bind()
 * then sets icon visibility, can force every icon to one square size, and can make the row
 * clickable. A click reads the entity back from the view tag and opens either a popup anchored to
 * this view or a dialog. Which one it opens depends on the popupMode value saved by the last
 * bind() that bound clicks.
 */
package com.torvelia.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.torvelia.base.R
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity

class UserTitleFlagView @JvmOverloads constructor(
    context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    /**
     * Chooses the popup over the dialog in onClick; overwritten only by bind() when bindClick is
     * true.
     */
    private var popupMode: Boolean = false

    init {
        orientation = LinearLayout.HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_user_title_flag, this)
        popupMode = true
    }

    /**
     * @param entity: User titles info
     * @param resizeIcons: True if we need set resize icons
     * @param bindClick: True if we need to bind click event to this view
     * @param popupMode: If pop up titles info
     */
    fun bind(
        entity: UserTitleListEntity?,
        resizeIcons: Boolean,
        bindClick: Boolean = true,
        popupMode: Boolean = true
    ) {
        // A null entity hides the whole row and leaves icon states, tag and listener as they were.
        if (entity == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val officialTitleList = entity.officialTitleList
            val anchorTitleList = entity.anchorTitleList
            val strategyTitleList = entity.strategyTitleList
            val transitionTitleList = entity.transitionTitleList
            findViewById<ImageView>(R.id.iv_user_title_item_official).visibility =
                if (officialTitleList?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            findViewById<ImageView>(R.id.iv_user_title_item_anchor).visibility =
                if (anchorTitleList?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            findViewById<ImageView>(R.id.iv_user_title_item_strategy).visibility =
                if (strategyTitleList?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            findViewById<ImageView>(R.id.iv_user_title_item_transition).visibility =
                if (transitionTitleList?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            if (resizeIcons) {
                val iconWidth = resources.getDimensionPixelSize(R.dimen.user_title_icon_size)
                // Walks every direct child, so any ImageView in the layout gets resized; with zero
                // children the range 0..-1 is empty.
                for (index in 0..childCount - 1) {
                    val child = getChildAt(index)
                    if (child is ImageView) {
                        val params = child.layoutParams
                        // Width and height both take the same dimension, e.g. a 20px dimension
                        // yields 20x20 icons.
                        params.width = iconWidth
                        params.height = iconWidth
                        // Reassigning layoutParams is what makes the view re-measure with the new
                        // size.
                        child.layoutParams = params
                    }
                }
            }
            // When bindClick is false, any tag and listener from an earlier bind stay in place.
            if (bindClick) {
                // The tag carries the entity to onClick, which only acts if the tag is a
                // UserTitleListEntity.
                tag = entity
                this.popupMode = popupMode
                setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            val tag = view?.tag
            if (null != tag && tag is UserTitleListEntity) {
                if (popupMode) {
                    PopupUtils.showUserTitlePopup(context, tag, this)
                } else {
                    DialogUtils.showUserTitleDialog(context, tag)
                }
            }
        }
    }

}
