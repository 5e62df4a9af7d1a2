package com.torvelia.jihe.message.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.message.adapter.MessageAdapter
import com.torvelia.jihe.message.presenter.NotifyListPresenter
import com.torvelia.jihe.message.view.IBaseMessageView

/**
 * 系统消息列表
 */
@Route(path = "/message/fragment/system_notify_list")
@Presenter(NotifyListPresenter::class)
@Adapter(MessageAdapter::class)
class MessageNotificationListFragment : BaseMessageListFragment<IBaseMessageView, NotifyListPresenter>(), IBaseMessageView {
}
