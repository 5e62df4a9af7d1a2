/*
 * Wallet screen: a refreshable list whose adapter and presenter come from the class annotations,
 * topped by one MyWalletHeader. Taps are not handled here, since onViewClick is empty.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.ucenter.adapter.MyWalletAdapter
import com.torvelia.jihe.ucenter.presenter.MyWalletPresenter
import com.torvelia.jihe.ucenter.view.IMyWalletView
import com.torvelia.jihe.ucenter.widget.MyWalletHeader

/**
 *   我的钱包
 */
@Adapter(MyWalletAdapter::class)
@Presenter(MyWalletPresenter::class)
@Route(path = "/usercenter/mywallet/activity")
class MyWalletActivity : JBaseRefreshActivity<IMyWalletView, MyWalletPresenter>(), IMyWalletView {

    private var headView: MyWalletHeader? = null

    override fun onViewClick(v: View) {
    }

    /**
     * The header is created once, then reused on later calls. Header-and-empty mode keeps it
     * visible even when the list shows its empty view.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        if (null == headView) {
            headView = MyWalletHeader(this)
        }
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headView!!)
    }


    /**
     * Returns the fixed int -1, the same as MyTaskCenterActivity, rather than a color resource.
     */
    override fun getWhiteColor(): Int {
        return -1
    }

    override fun hasToolbar(): Boolean {
        return true
    }


}
