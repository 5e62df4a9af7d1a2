/*
 * Shows one tab of element data. A JSON string arrives under the route extra "extra_carddata", is
 * parsed with Gson into TabDataItemBean, and its data list is shown in a vertical RecyclerView.
 * Injection in onBeforeViewCreated must happen before initContent reads the string.
 */
package com.torvelia.content.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JExtendableFragment
import com.torvelia.base.view.JBaseView
import com.torvelia.content.R
import com.torvelia.content.adapter.ElementCategoryAdapter
import com.torvelia.content.presenter.ElementCategoryPresenter
import com.torvelia.data.model.bean.elementunit.TabDataItemBean
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Route(path = "/content/fragment/elementcategory")
@Presenter(ElementCategoryPresenter::class)
class ElementCategoryFragment : JExtendableFragment<JBaseView, ElementCategoryPresenter>() {
    @Autowired(name = "extra_carddata")
    @JvmField
    var json = ""

    companion object {

        @JvmStatic
        var extraKey = "extra_carddata";
    }

    override fun onBeforeViewCreated() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // Malformed JSON makes fromJson throw JsonSyntaxException.
        val bean = Gson().fromJson(json, TabDataItemBean::class.java)
        // Requires initContent to run after the view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@ElementCategoryFragment.context, LinearLayoutManager.VERTICAL, false)

            // A new adapter is created each time initContent runs.
            adapter = ElementCategoryAdapter()
            (adapter as ElementCategoryAdapter).setNewData(bean?.data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ats;
    }

    override fun onViewClick(v: View) {

    }
}
