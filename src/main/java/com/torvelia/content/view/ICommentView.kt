package com.torvelia.content.view

import com.torvelia.base.view.IBaseCommentView

/**
 * @why 全文评论
 */
interface ICommentView : IBaseCommentView
