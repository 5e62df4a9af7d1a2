/*
 * Shows one tool as a clickable card. bindTool fills in the tool name, game name and icon in the
 * views inflated from card_tool_item, and keeps the link. onClick hands that link to BundleBuilder
 * to open the target page.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.ToolEntity

class CardToolItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var toolEntity: ToolEntity? = null
    private var linkTarget: IBaseLink? = null

    init {
        View.inflate(context, R.layout.card_tool_item, this)
        setOnClickListener(this)
    }

    fun bindTool(toolInfo: ToolEntity, linkTarget: IBaseLink?) {
        this.toolEntity = toolInfo
        // bindTool replaces the link on every call, so a click always uses the link from the most
        // recent bind.
        this.linkTarget = linkTarget

        val iconImgView: ImageView = findViewById(R.id.tool_icon_iv)
        val toolNameTv: TextView = findViewById(R.id.tool_name_tv)
        val gameNameTv: TextView = findViewById(R.id.tool_game_name_tv)

        toolNameTv.text = toolInfo.tool_name
        gameNameTv.text = toolInfo.game_name

        iconImgView.loadImage(toolInfo.tool_icon, 0, 0, R.mipmap.placeholder_icon, false, Constants.IMAGE_TYPE_50_AND_50)
    }

    override fun onClick(v: View?) {
        // The property is copied into a local val so that the null check smart-casts it. A mutable
        // property cannot be smart-cast.
        val linkTarget = this.linkTarget
        if (linkTarget != null) {
            BundleBuilder.create().goToTargetPager(context, linkTarget)
        }
    }
}
