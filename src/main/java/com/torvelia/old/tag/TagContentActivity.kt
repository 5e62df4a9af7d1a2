package com.torvelia.old.tag

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.torvelia.old.R

/**
 * The articles under one tag of a module (opened from all tags and the home tag widgets). The list is
 * TagContentListFragment, which reads the tag, the module and the type from here.
 */
@Route(path = "/old/activity/tagcontent")
class TagContentActivity : JExtendableActivity<JBaseView, JBasePresenter<JBaseView>>() {

    @Autowired
    @JvmField
    var tagId: String = "0"

    @Autowired
    @JvmField
    var tagName: String = ""

    @Autowired
    @JvmField
    var moduleId: String = ""

    /**
     * 1 my tag, 2 untagged content, 3 all content of the module.
     */
    @Autowired
    @JvmField
    var type: Int = 1

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_tag_content

    override fun hasToolbar(): Boolean = true

    override fun initContent() {
        title = tagName
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        val fragment = TagContentListFragment()
        fragment.userVisibleHint = true
        supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
    }

    override fun onViewClick(v: View) {
    }

    fun getCurrentTagId(): String = tagId
}
