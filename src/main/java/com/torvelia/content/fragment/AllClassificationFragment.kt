/*
 * Shows a refreshable list for one category, with a header that holds the category tags and the
 * course and article counts. Before the view is built, ARouter fills objEntity and selectId from
 * the route extras. These values seed the RecateQuery id and game_id. initContent draws the header
 * from objEntity. Tapping a tag calls selectCategory, which changes the query id and asks for a
 * refresh. showBlockObj then updates only the counts.
 */
package com.torvelia.content.fragment

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecateQuery
import com.torvelia.content.R
import com.torvelia.content.adapter.AllClassificationFragmentAdapter
import com.torvelia.content.presenter.AllClassificationFragmentPresenter
import com.torvelia.content.view.IAllClassificationFragmentView
import com.torvelia.content.widget.AllClassificationHeadView
import com.torvelia.data.model.bean.BlockObjEntity
import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import kotlin.jvm.JvmField

@Route(path = "/content/fragment/allclassification")
@Adapter(AllClassificationFragmentAdapter::class)
@Presenter(AllClassificationFragmentPresenter::class)
class AllClassificationFragment :
    JBaseRefreshFragment<IAllClassificationFragmentView, AllClassificationFragmentPresenter>(),
    IAllClassificationFragmentView {

    private var headView: AllClassificationHeadView ?= null

    /**
     * Filled by the ARouter.inject call in onBeforeViewCreated, so it is still null before that
     * call.
     */
    @Autowired(name = "object")
    @JvmField
    var objEntity : BlockObjEntity?= null

    @Autowired(name = "selectId")
    @JvmField
    var selectId = ""

    /**
     * Casts the base query indicator, so it throws ClassCastException if the base class supplies
     * another type.
     */
    fun getRecateQuery(): RecateQuery {
        return super.getQueryIndicator() as RecateQuery
    }

    /**
     * Calling super inside getRecateQuery keeps this override from recursing into itself.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return getRecateQuery()
    }

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        // Must run before the next lines, which read the injected selectId.
        ARouter.getInstance().inject(this)
        getRecateQuery()?.id = selectId
        // game_id is read from default SharedPreferences under the key "game_id".
        getRecateQuery()?.game_id = SPUtils.getInstance().getString("game_id")
    }

    override fun initContent() {
        objEntity?.let {
            // The header is drawn only when a category was passed in. The !! operators throw if
            // re_cate, course_cnt or art_cnt is null.
            if (!TextUtils.isEmpty(selectId)) refreshHead(selectId, it.re_cate!!, it.course_cnt!!, it.art_cnt!!)
        }

    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.atr
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // Needs the fragment attached to an activity. The header is created once and reused if
        // setAdapter runs again.
        if (headView == null) headView = AllClassificationHeadView(activity!!)
        // Keeps the header visible even when the list is empty.
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headView)
        super.setAdapter(adapter)
    }

    /**选择一个分类*/
    fun selectCategory(id: String) {
        // The field is updated as well as the query, so it holds the tag last chosen.
        selectId = id
        getRecateQuery().id = selectId
        onRefreshRequested()
    }

    /**
     * The selectId parameter shadows the field of the same name.
     */
    fun refreshHead(selectId: String, re_cate: ArrayList<ClassificationItemEntity>, courseCount: Int, articleCount: Int) {
        headView?.bindData(selectId, re_cate, courseCount, articleCount, object : AllClassificationHeadView.OnTagClickListener {
            override fun onTagClick(id: String) {
                selectCategory(id)
            }
        })
    }

    /**
     * Only the counts change here, and the tags stay as last bound.
     */
    override fun showBlockObj(obj: BlockObjEntity) {
        headView?.updateCounts(obj.course_cnt, obj.art_cnt)
    }
}
