package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.presenter.BlockMorePresenter
import com.torvelia.content.view.IBlockMoreView
import kotlin.jvm.JvmField

@Presenter(BlockMorePresenter::class)
@Route(path = "/content/block/more/activity")
class BlockMoreActivity : JExtendableActivity<IBlockMoreView, BlockMorePresenter>(),
    IBlockMoreView {
    @Autowired(name = "id")
    @JvmField
    var mId = ""

    @Autowired(name = "type")
    @JvmField
    var mType = 0

    /**
     * Fills mId and mType from the launching intent. Until this runs they keep their initial
     * values, and initContent passes them on to the fragment.
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // navigation() returns Any. The cast throws ClassCastException if the route resolves to
        // something other than a support Fragment.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) != null) return
        val fr = createHotDiscussionFragment() as Fragment
        supportFragmentManager
            .beginTransaction()
            .add(R.id.flContainer, fr)
            .commitAllowingStateLoss()
    }

    // The hot discussion fragment is created through the router with this block's id and type
    private fun createHotDiscussionFragment(): Any {
        return ARouter.getInstance().build("/content/fragment/hotdiscussion")
            .withString("id", mId)
            .withInt("type", mType)
            .navigation()
    }

    override fun getLayoutId() = R.layout.activity_block_more

    override fun hasToolbar() = true

    override fun onViewClick(v: View) {

    }
}
