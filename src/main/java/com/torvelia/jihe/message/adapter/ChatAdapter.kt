/*
 * Renders a chat conversation as a multi-type list: each ChatItem is bound as a text, image or
 * card message, or as an "empty" placeholder row. The side is chosen by comparing the logged-in
 * uid with the message sender: true selects the right-hand views, false the left-hand ones. Image
 * bindings feed two parallel lists of urls and views, which the click handler passes to the
 * full-screen image preview. setNewData clears those lists so that a new data set starts without
 * stale images.
 */
package com.torvelia.jihe.message.adapter

import android.content.res.ColorStateList
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.previewImagesInViews
import com.torvelia.base.showToast
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.widget.CardAnthologyItemView
import com.torvelia.base.widget.CardArticleItemView
import com.torvelia.base.widget.CardPostsItemView
import com.torvelia.base.widget.CardToolItemView
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.content.ChatItem
import com.torvelia.jihe.message.R
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.torvelia.library.widget.image.ShapedImageView

class ChatAdapter : JMultiItemAdapter<ChatItem>() {

    /**
     * Item types 0–5 use message_item_chat, and 6–11 use message_item_chat_show. bindItemContent
     * treats type n and type n+6 alike (text 0/6, image 1/7, cards 2–5/8–11). Type -1 uses the
     * empty layout.
     */
    init{
        addItemType(0,R.layout.message_item_chat)
        addItemType(1,R.layout.message_item_chat)
        addItemType(2,R.layout.message_item_chat)
        addItemType(3,R.layout.message_item_chat)
        addItemType(4,R.layout.message_item_chat)
        addItemType(5,R.layout.message_item_chat)

        addItemType(6,R.layout.message_item_chat_show)
        addItemType(7,R.layout.message_item_chat_show)
        addItemType(8,R.layout.message_item_chat_show)
        addItemType(9,R.layout.message_item_chat_show)
        addItemType(10,R.layout.message_item_chat_show)
        addItemType(11,R.layout.message_item_chat_show)

        addItemType(-1, R.layout.message_item_chat_empty)
    }

    // Urls and views of the shown images, used for the image preview
    val imageUrls = ArrayList<String>()
    private val imageViews = ArrayList<View>()

    override fun bindItem(helper: JBaseViewHolder, item: ChatItem) {

        // The third argument is true when the logged-in user sent the message; every bind method
        // uses it to pick right-side view ids instead of left-side ones.
        bindItemContent(helper, item, UserInfoMgr.uid == item.uid)

    }

    /**
     * Records the url/view pair for the preview, then sizes the view from the image's own
     * dimensions. Each dimension is capped separately, so the aspect ratio is not kept once a cap
     * applies.
     */
    private fun loadImage(width:Int,height:Int,url: String, imageView: ImageView, imageType: String){

        // Urls and views are kept as pairs at the same index; a rebound view or a repeated url
        // drops its old pair, and the new pair goes to the front.
        val viewIndex = imageViews.indexOf(imageView)
        if (viewIndex >= 0){
            imageViews.removeAt(viewIndex)
            imageUrls.removeAt(viewIndex)
        }
        // The url is searched after the view's pair has been removed, so the removal below uses an
        // index that is valid in both lists. Example: urls [a,b] and views [v1,v2], rebinding v2
        // with url a, removes b/v2, then a/v1, and leaves [a] and [v2].
        val urlIndex = imageUrls.indexOf(url)
        if (urlIndex >= 0){
            imageUrls.removeAt(urlIndex)
            imageViews.removeAt(urlIndex)
        }
        imageUrls.add(0,url)
        imageViews.add(0,imageView)
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        var finalWidth = 0
        var finalHeight = 0

        // Landscape images cap width at DP_148 and height at DP_78, and anything else uses the
        // opposite caps. Example: 1000x500 is landscape, so it becomes min(1000,DP_148) by
        // min(500,DP_78). Equal sides take the else branch.
        if (width > height){
            finalWidth = minOf(width,Constants.DP_148)
            finalHeight = minOf(height,Constants.DP_78)
        }else{
            finalWidth = minOf(width,Constants.DP_78)
            finalHeight = minOf(height,Constants.DP_148)
        }

        layoutParams.width = finalWidth
        layoutParams.height = finalHeight
        imageView.layoutParams = layoutParams
        imageView.visibility = View.VISIBLE

        imageView.loadImage(imgPath = url, placeResId = R.mipmap.ic_image_placeholder, imageType = imageType)
    }

    private fun onViewClick(view: View, item: ChatItem) {
        // uid is the logged-in user's side: the sender if they sent the message, otherwise
        // receive_uid. peerUidRef is the other party. Both are captured at bind time.
        val uid = if (UserInfoMgr.uid == item.uid) item.uid else item.receive_uid
        val peerUidRef = if (UserInfoMgr.uid == item.uid) item.receive_uid else item.uid
        // The listener replaces any earlier one on a recycled view. It branches on the view's id,
        // so one method serves head icons, the empty-row icon and all four image views.
        view.setOnClickListener {
            when (view.id) {
                R.id.chatRightHeadIv -> {
                    navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), uid)
                }
                R.id.chatLeftHeadIv -> {
                    navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), peerUidRef)
                }
                R.id.emptyIconIv -> {
                    navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), item.uid)
                }
                R.id.chatRightVerticalImg, R.id.chatRightHorizontalImg, R.id.chatLeftVerticalImg, R.id.chatLeftHorizontalImg -> {
                    if (imageUrls.isNotEmpty()){
                        // The lists are read when the click happens, not at bind time, so the
                        // preview holds every image bound since the last setNewData, newest first.
                        // The start index is the position of this item's url, which is -1 if the
                        // url is no longer recorded.
                        mContext.previewImagesInViews(imageUrls.toTypedArray(),IntArray(imageUrls.size){
                            DiootoConfig.PHOTO
                        },null,imageUrls.indexOf(item.contentImageUrl),imageViews.toTypedArray())
                    }
                }
            }
        }
    }

    override fun setNewData(data: List<ChatItem>?) {
        // Clearing before passing the data on means later binds rebuild the preview lists only
        // from the new data set's images.
        imageUrls.clear()
        imageViews.clear()
        super.setNewData(data)
    }

    private fun bindItemContent(holder: JBaseViewHolder, item: ChatItem, isShowItem: Boolean) {
        if (-1 == item.itemType) {
            bindEmptyItem(holder, item, isShowItem)
            return
        }
        // Only one head icon is fetched and shown per bind, chosen by side.
        val userIconIv = holder.itemView.findViewById<RoundCornerImageView>(if (isShowItem)R.id.chatRightHeadIv else R.id.chatLeftHeadIv)
        userIconIv.visibility = View.VISIBLE
        userIconIv.loadImage(
            imgPath = item.user_info.head ,
            placeResId = R.mipmap.ic_head_placeholder,
            imageType = Constants.IMAGE_TYPE_50_AND_50
        )
        onViewClick(userIconIv,item)
        val articleView = holder.getView<CardArticleItemView>(if (isShowItem)R.id.chatRightCardArticleView else R.id.chatLeftCardArticleView)
        val toolView = holder.getView<CardToolItemView>(if (isShowItem)R.id.chatRightCardToolView else R.id.chatLeftCardToolView)
        val postsView = holder.getView<CardPostsItemView>(if (isShowItem) R.id.chatRightCardPostsView else R.id.chatLeftCardPostsView)
        val anthologyView = holder.getView<CardAnthologyItemView>(if (isShowItem)R.id.chatRightCardAnthologyView else R.id.chatLeftCardAnthologyView)
        // Holders are recycled, so all four card views are hidden first; otherwise a card from a
        // previous item could stay visible on a text or image message.
        articleView.visibility = View.GONE
        toolView.visibility = View.GONE
        anthologyView.visibility = View.GONE
        postsView.visibility = View.GONE

        when (item.itemType) {
            0, 6 -> {
                val textView = holder.itemView.findViewById<AppCompatTextView>(if (isShowItem)R.id.chatRightContentTv else R.id.chatLeftContentTv)
                // Hidden and then made visible again by bindText.
                textView.visibility = View.GONE
                bindText(item, textView)
            }
            1, 7 -> {
                val itemVerticalImgView = holder.itemView.findViewById<ShapedImageView>(if (isShowItem) R.id.chatRightVerticalImg else R.id.chatLeftVerticalImg )
                val itemHorizontalImgView = holder.itemView.findViewById<ShapedImageView>(if (isShowItem)R.id.chatRightHorizontalImg else R.id.chatLeftHorizontalImg)
                // Both orientations start hidden, and loadImage shows only the one that bindImages
                // picks. If contentImageInfo is null, both stay hidden even though their click
                // listeners are set.
                itemVerticalImgView.visibility = View.GONE
                itemHorizontalImgView.visibility = View.GONE
                bindImages(item, itemVerticalImgView, itemHorizontalImgView)
            }
            // card messages
            2, 3, 4, 5,
            8, 9, 10, 11 -> {
                bindCard(
                    item,
                    toolView,
                    anthologyView,
                    articleView,
                    postsView,
                    isShowItem
                )
            }
            else -> {
              // Unknown types only throw when Constants.isFlagOff() is true; otherwise nothing is
              // shown beyond the head icon and the hidden cards.
              if (Constants.isFlagOff()) throw RuntimeException("没有对应的itemType")
            }
        }
    }

    /**
     * A single empty layout serves both sides, so the icon and text constraints are rewired on
     * every bind. Each branch sets the anchors it needs and sets the opposite anchors to UNSET, so
     * a recycled holder cannot keep both.
     */
    private fun bindEmptyItem(holder: JBaseViewHolder, item: ChatItem, isShowItem: Boolean) {
        val userIconIv = holder.itemView.findViewById<RoundCornerImageView>(R.id.emptyIconIv)
        val contentTv = holder.itemView.findViewById<AppCompatTextView>(R.id.emptyContentTv)
        val iconLayoutParams = userIconIv.layoutParams
        if (iconLayoutParams is ConstraintLayout.LayoutParams) {
            iconLayoutParams.apply {
                if (isShowItem) {
                    endToEnd = PARENT_ID
                    startToStart = TOOL_VIEW_TYPE_NONE
                } else {
                    startToStart = PARENT_ID
                    marginStart = ConvertUtils.dp2px(16f)
                    endToEnd = TOOL_VIEW_TYPE_NONE
                }
            }

            userIconIv.layoutParams = iconLayoutParams
        }
        val contentLayoutParams = contentTv.layoutParams
        if (contentLayoutParams is ConstraintLayout.LayoutParams) {
            contentLayoutParams.apply {
                if (isShowItem) {
                    startToStart = PARENT_ID
                    endToStart = userIconIv.id
                    endToEnd = TOOL_VIEW_TYPE_NONE
                    startToEnd = TOOL_VIEW_TYPE_NONE
                    // A bias of 1.0 pushes the text against the icon at the end; 0 in the other
                    // branch pushes it toward the icon at the start.
                    horizontalBias = 1.0f
                } else {
                    startToStart = TOOL_VIEW_TYPE_NONE
                    startToEnd = userIconIv.id
                    endToStart = TOOL_VIEW_TYPE_NONE
                    endToEnd = PARENT_ID
                    marginStart = 0
                    horizontalBias = 0f
                }
            }

            contentTv.layoutParams = contentLayoutParams
        }
        contentTv.setBackgroundResource(if (isShowItem){
            R.drawable.chat_bubble_right
        }else{
            R.drawable.chat_bubble_left
        })
        // Left bubbles get a white tint. Right bubbles have their tint removed so a recycled view
        // does not keep the white tint.
        if (!isShowItem) {
            contentTv.setBackgroundTint(R.color.white)
        } else {
            ViewCompat.setBackgroundTintList(contentTv, null)
        }


        userIconIv.loadImage(
            imgPath = item.user_info.head,
            placeResId = R.mipmap.ic_head_placeholder,
            imageType = Constants.IMAGE_TYPE_50_AND_50
        )
        onViewClick(userIconIv, item)
    }

    private fun bindCard(
        item: ChatItem,
        toolView: CardToolItemView,
        anthologyView: CardAnthologyItemView,
        articleView: CardArticleItemView,
        postsView: CardPostsItemView,
        isShowItem: Boolean
    ) {
        // 1: article; 2: posts; 3: anthology; 4: tool
        when (item.itemCardStyle) {
            4 -> {
                val toolCardData = item.itemCardToolData

                if (toolCardData != null) {
                    toolView.visibility = View.VISIBLE

                    toolView.setBackgroundResource(if (isShowItem) {
                        R.drawable.chat_bubble_right
                    }else{
                        R.drawable.chat_bubble_left
                    })

                    // Only the tool card gets its bubble drawable set here; all four card types
                    // get the white tint on the sender's side.
                    if (isShowItem){
                        toolView.setBackgroundTint(R.color.white)
                    }

                    toolView.bindTool(toolCardData, item.itemPagerData)
                }
            }
            3 -> {
                val anthologyData = item.itemCardAnthologyData

                if (anthologyData != null) {
                    anthologyView.visibility = View.VISIBLE

                    if (isShowItem){
                        anthologyView.setBackgroundTint(R.color.white)
                    }

                    anthologyView.bind(anthologyData, item.itemPagerData)
                }
            }
            2 -> {
                val postsData = item.itemCardPostsData

                if (postsData != null) {
                    postsView.visibility = View.VISIBLE
                    if (isShowItem){
                        postsView.setBackgroundTint(R.color.white)
                    }
                    postsView.bindPosts(postsData, item.itemPagerData)
                }
            }
            1 -> {
                val articleData = item.itemCardArticleData

                if (articleData != null) {
                    articleView.visibility = View.VISIBLE

                    if (isShowItem) {
                        articleView.setBackgroundTint(R.color.white)
                    }

                    articleView.bindArticle(articleData, item.itemPagerData)
                }
            }
            else -> {
                showToast("没有相关卡片样式")
            }
        }
    }

    /**
     * Resolves the color resource through the adapter context and applies it as a single-color
     * tint list.
     */
    private fun View.setBackgroundTint(colorRes: Int) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(getContextColor(mContext, colorRes)))
    }

    private fun bindImages(
        item: ChatItem,
        itemVerticalImgView: ImageView,
        itemHorizontalImgView: ImageView
    ) {
        onViewClick(itemVerticalImgView,item)
        onViewClick(itemHorizontalImgView,item)
        val imageInfo = item.contentImageInfo
        if (imageInfo != null) {
            // Taller-than-wide images go to the vertical view; square and wider images go to the
            // horizontal view. Example: 300x300 goes horizontal, but loadImage then caps it with
            // the DP_78 width and DP_148 height caps, because width > height is false.
            if (imageInfo.height > imageInfo.width) {
                loadImage(imageInfo.width, imageInfo.height, item.contentImageUrl, itemVerticalImgView,Constants.IMAGE_TYPE_78_AND_148)
            } else {
                loadImage(imageInfo.width, imageInfo.height, item.contentImageUrl, itemHorizontalImgView,Constants.IMAGE_TYPE_148_AND_78)
            }

        }
    }

    private fun bindText(item: ChatItem, textView: TextView) {
        textView.visibility = View.VISIBLE
        textView.text = item.contentText
        // Makes the message text selectable, so the user can select and copy it.
        textView.setTextIsSelectable(true)
    }

    companion object {

        /**
         * UNSET removes a constraint anchor, while PARENT_ID anchors to the parent
         * ConstraintLayout.
         */
        private const val TOOL_VIEW_TYPE_NONE = ConstraintLayout.LayoutParams.UNSET
        private const val PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID
    }
}
