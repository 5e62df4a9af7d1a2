package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView

/**
 * 审批消息/我发起的
 */
interface IApprovalView : JBaseRefreshView
