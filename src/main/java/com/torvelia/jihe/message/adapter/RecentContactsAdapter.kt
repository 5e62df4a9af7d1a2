// Recent contacts adapter (missing from the first commit): one row per recent chat partner (a MessageEntity of the chat list); the row is a child-click view for the picker.
package com.torvelia.jihe.message.adapter

import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.jihe.message.R
import com.torvelia.library.widget.image.ShapedImageView

class RecentContactsAdapter : JBaseAdapter<MessageEntity>(R.layout.message_fragment_contacts_item) {

    override fun bindItem(helper: JBaseViewHolder, item: MessageEntity) {
        helper.getView<ShapedImageView>(R.id.iv_contacts_head_portraits)
            .loadImage(item.icon, 0, R.mipmap.ic_default_avatar, imageType = Constants.IMAGE_TYPE_50_AND_50)
        helper.setText(R.id.tv_contacts_nick_name, item.title)
        helper.getView<UserTitleFlagView>(R.id.view_user_title_flag).bind(item.userTitle, true, false)
        helper.addOnClickListener(R.id.contacts_item_root)
    }
}
