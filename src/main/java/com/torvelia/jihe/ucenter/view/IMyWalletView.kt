package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

/**
 * 钱包
 */
interface IMyWalletView : JBaseRefreshView
