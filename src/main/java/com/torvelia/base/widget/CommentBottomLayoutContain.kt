/*
 * Wraps the comment bottom bar by inflating comment_bottom_layout. Every public method forwards to
 * one of three children found by id: the SendView, the BottomCommentBlock or the
 * KPSwitchPanelLinearLayoutExpand panel. This class keeps no state of its own, and each call looks
 * up its child again. Tapping comment_bottom_entry calls resumePresenter on the SendView.
 */
package com.torvelia.base.widget

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.torvelia.base.R
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.util.KPSwitchPanelLinearLayoutExpand
import com.torvelia.base.view.IBaseCommentView
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.comment.SendData

class CommentBottomLayoutContain @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrSet, defStyleAttr) {

    init {
        View.inflate(context, R.layout.comment_bottom_layout, this)
        // The SendView is looked up when the click happens, not when the layout is inflated.
        findViewById<View>(R.id.comment_bottom_entry).setOnClickListener { findViewById<SendView>(R.id.comment_send_view).resumePresenter() }
    }

    fun setSendData(sendData: SendData){
        findViewById<SendView>(R.id.comment_send_view).loadSendData(sendData)
    }
    fun bindComment(position: Int, extra: Int, entity: BaseComPraColEntity, operation: IBottomCommentBlockOperation){
        findViewById<BottomCommentBlock>(R.id.comment_bottom_block).bind(position, extra, entity, operation)
    }
    fun bindSendView(data: SendData, operation: IBaseCommentView) {
        findViewById<SendView>(R.id.comment_send_view).startComment(data, operation)
    }
    /**
     * The fragment is handed to the SendView. handleActivityResult forwards results to the same
     * SendView, so a host relays its onActivityResult through that method.
     */
    fun attachToFragment(attachFragment: Fragment) {
        findViewById<SendView>(R.id.comment_send_view).attachFragment(attachFragment)
    }

    /**
     * The given int is passed straight to setCommentCount on the block.
     */
    fun setBlockState(state: Int) {
        findViewById<BottomCommentBlock>(R.id.comment_bottom_block).setCommentCount(state)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        findViewById<SendView>(R.id.comment_send_view).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the panel child to the caller. Nothing else in this class touches that panel.
     */
    fun getPanelLayout(): KPSwitchPanelLinearLayoutExpand {
        return findViewById<KPSwitchPanelLinearLayoutExpand>(R.id.comment_layout_panel)
    }

    /**
     * Neither hidePanel nor showPanel changes the panel view. They only call showDraftHint and
     * refreshInputHint on the block.
     */
    fun hidePanel() {
        findViewById<BottomCommentBlock>(R.id.comment_bottom_block).showDraftHint()
    }

    fun showPanel() {
        findViewById<BottomCommentBlock>(R.id.comment_bottom_block).refreshInputHint()
    }

    /**
     * The flag goes to setInputHighlight, not to View.setEnabled.
     */
    fun setBlockEnabled(enable: Boolean) {
        findViewById<BottomCommentBlock>(R.id.comment_bottom_block).setInputHighlight(enable)
    }

    fun bindCollection(data: CollectionEntity) {
        findViewById<BottomCommentBlock>(R.id.comment_bottom_block).onCollectionChanged(data)
    }
}
