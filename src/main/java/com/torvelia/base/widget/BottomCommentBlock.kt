/*
 * Implements a bottom bar with an input trigger and collect, praise and comment-count controls for
 * one bound entity. bind stores the source type, mode, entity and callback, then refreshes the
 * hint, icon and counts. Mode decides the hint text and which controls show. Collect and praise
 * taps go through a private presenter that lives as long as the window attachment, and the view
 * callbacks write the results back into the entity.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.R
import com.torvelia.base.getActivityFromView
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.presenter.BaseComPraColPresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.view.IBottomCommentBlockView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.library.util.StringExpandUtil

class BottomCommentBlock : LinearLayout, View.OnClickListener, IBottomCommentBlockView {
    //下方评论框
    var operation: IBottomCommentBlockOperation? = null
        private set
    /**
     * Set by bind and changed in place by the change callbacks and setCommentCount. Its is_collect
     * and is_praise flags decide which direction the next toggle requests.
     */
    var entity: BaseComPraColEntity? = null
        private set

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        initView()
    }

    private val presenter: BottomCommentPresenter = BottomCommentPresenter()

    var fromType = 0
        private set

    /**
     * Holds -1 until bind. Modes 0, 1 and 2 are commentable, and 3 switches to reply wording. Only
     * 0 and 2 show the collect icon and the counts.
     */
    private var mode = -1

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_comment_block, this)
        val editText: TextView = findViewById(R.id.tv_input_trigger)
        editText.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comment_count).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_praise_count).setOnClickListener(this)

    }


    fun bind(
        fromType: Int,
        mode: Int,
        entity: BaseComPraColEntity,
        operation: IBottomCommentBlockOperation
    ) {
        // The fields are assigned first because every update call below reads mode or entity.
        this.fromType = fromType
        this.mode = mode
        this.entity = entity
        this.operation = operation
        updateInputHint()
        initState()
        updateCollectIcon()
        updatePraiseCount()
        updateCommentCount()
    }

    private fun updateInputHint() {
        val inputHintView = findViewById<TextView>(R.id.tv_input_trigger)
        inputHintView.hint = if (mode == 3) {
            "添加回复…"
        } else {
            "添加评论…"
        }
    }

    fun showDraftHint() {
        findViewById<TextView>(R.id.tv_input_trigger).hint= "[草稿待发送]"
    }
    fun refreshInputHint() {
        updateInputHint()
    }
    private fun initState() {

    }

    /**
     * Maps mode to the comment type sent with behavior events; for example, mode 1 gives 6, and
     * unmapped modes give 0.
     */
    fun getCommentType() = when (mode) {
        0 -> 1
        1 -> 6
        2 -> 5
        else -> 0
    }

    fun isCommentable() = mode == 0 || mode == 1 || mode == 2

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_input_trigger)) {
            runIfLoggedIn {
                operation?.onBlockOpened()
            }
            // This behavior event sits outside the login-gated block, so commentable modes report
            // the tap regardless of login.
            if (isCommentable()) {
                getBottomPresenter().sendBehavior(
                    getCommentType().toString(), 6.toString(),
                    entity?.id ?: "0"
                )
            }
        } else if (v == findViewById<ImageView>(R.id.iv_collect_icon)) {
            // The requested state inverts the current flag: is_collect 0 requests 1, and any other
            // value requests 0. The !! operators throw when the entity, its id or flag, or the
            // activity is missing. The catch prints such exceptions when they are thrown during
            // this call.
            try {
                runIfLoggedIn {
                    getBottomPresenter().collect(
                        getActivityFromView(this)!!,
                        fromType,
                        entity?.id!!,
                        if (entity?.is_collect!! == 0) 1 else 0
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            if (isCommentable()) {
                getBottomPresenter().sendBehavior(
                    getCommentType().toString(), 8.toString(),
                    entity?.id ?: "0"
                )
            }
        } else if (v == findViewById<TextView>(R.id.tv_praise_count)) {
            try {
                runIfLoggedIn {
                    // Follows the same toggle rule as collect, using is_praise, with an empty
                    // string passed as the fourth argument.
                    getBottomPresenter().praise(
                        getActivityFromView(this)!!,
                        fromType,
                        entity?.id!!,
                        "",
                        if (entity?.is_praise!! == 0) 1 else 0
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            if (isCommentable()) {
                getBottomPresenter().sendBehavior(
                    getCommentType().toString(), 7.toString(),
                    entity?.id ?: "0"
                )
            }
        } else if (v == findViewById<TextView>(R.id.tv_comment_count)) {
            // A tap on the comment count only closes the block through the callback; no presenter
            // request is made.
            operation?.onBlockClosed()
        }
    }

    private fun isCountVisible() = mode == 2 || mode == 0

    private fun updateCollectIcon() {
        findViewById<ImageView>(R.id.iv_collect_icon).setImageResource(
            when (entity?.is_collect) {
                1 -> R.drawable.ic_collect_selected
                else -> R.drawable.ic_collect_normal
            }
        )
        findViewById<ImageView>(R.id.iv_collect_icon).visibility = if (isCountVisible()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updatePraiseCount() {
        val praiseCount = entity?.praise_count ?: 0
        findViewById<TextView>(R.id.tv_praise_count).visibility = if (isCountVisible()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_praise_count).text = StringExpandUtil.formatCount(praiseCount)
        // The view is selected only when is_praise is exactly 1. With no entity, it shows 0 and
        // stays unselected.
        findViewById<TextView>(R.id.tv_praise_count).isSelected = entity?.is_praise == 1
    }

    /**
     * 更新评论数量
     */
    private fun updateCommentCount() {
        val commentCount = entity?.comment_count ?: 0
        findViewById<TextView>(R.id.tv_comment_count).visibility = if (isCountVisible()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_comment_count).text = StringExpandUtil.formatCount(commentCount)
    }

    fun setCommentCount(mCommentCount: Int) {
        // With no entity bound, the write is skipped, but the refresh still runs and shows 0.
        entity?.comment_count = mCommentCount
        updateCommentCount()
    }

    private fun getBottomPresenter(): BottomCommentPresenter {
        return presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching here and detaching plus destroying on window detach ties the presenter to the
        // time the view is on screen.
        getBottomPresenter()?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getBottomPresenter()?.detachView()
        getBottomPresenter()?.destroy()
    }

    /**
     * 获得activity的根布局容器
     */
    fun getActivityRoot(): ViewGroup {
        // Throws if no activity can be found from this view.
        return getActivityFromView(this)?.findViewById<ViewGroup>(android.R.id.content)!!
    }

    override fun getContentView2(): ViewGroup {
        // Throws if the content frame has no child or its first child is not a ViewGroup.
        return (getActivityRoot().getChildAt(0) as ViewGroup)
    }


    override fun onCollectionChanged(data: CollectionEntity) {
        // Storing the confirmed flag makes the next collect tap request its opposite.
        entity?.is_collect = data.is_collection
        updateCollectIcon()
        operation?.onBlockCollected(data)
    }

    override fun onPraiseChanged(data: Praise) {
        // Both the flag and the count come from the response, so the count shown is the returned
        // value and not a local increment.
        entity?.is_praise = data.is_point
        entity?.praise_count = data.point_praise
        updatePraiseCount()
    }

    /***
     * 高亮评论区
     */
    fun setInputHighlight(highlight: Boolean) {
        // Swaps the backgrounds of the bar container and the input trigger together, so the two
        // always match.
        if (highlight) {
            findViewById<ConstraintLayout>(R.id.cl_bottom_comment_block).setBackgroundResource(R.drawable.bg_bottom_comment_block_highlight)
            findViewById<TextView>(R.id.tv_input_trigger).setBackgroundResource(R.drawable.bg_input_trigger_highlight)
        } else {
            findViewById<ConstraintLayout>(R.id.cl_bottom_comment_block).setBackgroundResource(R.drawable.bg_bottom_comment_block_normal)
            findViewById<TextView>(R.id.tv_input_trigger).setBackgroundResource(R.drawable.bg_input_trigger_normal)
        }
    }

    /**
     * Adds no members; all collect, praise and behavior calls come from BaseComPraColPresenter.
     */
    private class BottomCommentPresenter : BaseComPraColPresenter<IBottomCommentBlockView>()
}
