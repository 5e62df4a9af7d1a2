package com.torvelia.jihe.message.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.message.adapter.MessageAdapter
import com.torvelia.jihe.message.presenter.ChatListPresenter
import com.torvelia.jihe.message.view.IBaseMessageView

/**
 * Chat tab. The base class adds the contacts header and clears chatCount only for this type.
 */
@Presenter(ChatListPresenter::class)
@Adapter(MessageAdapter::class)
@Route(path = "/message/fragment/user_chat_list")
class MessageChatListFragment :
    BaseMessageListFragment<IBaseMessageView, ChatListPresenter>(),
    IBaseMessageView
