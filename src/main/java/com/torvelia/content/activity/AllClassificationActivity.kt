/*
 * Shows a route-opened screen with a first-level category menu and a content fragment.
 * injectRouteParams settles selectId, and initContent builds the menu adapter and asks the
 * presenter to load. Each showBlockObj result fills the menu, collects the selected item's
 * children, and then either creates the fragment or refreshes it. Menu clicks go straight to the
 * fragment with the clicked item's id and children plus the stored counts.
 */
package com.torvelia.content.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.adapter.AllClassificationAdapter
import com.torvelia.content.fragment.AllClassificationFragment
import com.torvelia.content.presenter.AllClassificationPresenter
import com.torvelia.content.view.IAllClassificationView
import com.torvelia.data.model.bean.BlockObjEntity
import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import kotlin.jvm.JvmField

@Route(path = "/content/all/classification/activity")
@Adapter(AllClassificationAdapter::class)
@Presenter(AllClassificationPresenter::class)
class AllClassificationActivity : JExtendableActivity<IAllClassificationView, AllClassificationPresenter>(), IAllClassificationView {

    /**
     * Both counts come from the latest non-empty result and are reused for header refreshes
     * triggered by menu clicks.
     */
    var courseCount = 0
        private set
    var artCount = 0
        private set
    private var adapter: AllClassificationAdapter? = null
    /**
     * Menu clicks never reassign this, so every later showBlockObj still uses the initially
     * injected id.
     */
    @Autowired(name = "selectId")
    @JvmField
    var selectId = ""
    var fragment: AllClassificationFragment? = null
        private set

    override fun getLayoutId() = R.layout.activity_all_classification

    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
        if (TextUtils.isEmpty(selectId)) {
            // An empty or absent extra falls back to the "game_id" string stored in SPUtils.
            selectId = SPUtils.getInstance().getString("game_id")
        }
    }

    override fun initContent() {
        val rvMenu = findViewById<RecyclerView>(R.id.first_class_list)
        rvMenu.layoutManager = LinearLayoutManager(this)

        adapter = AllClassificationAdapter()
        adapter?.setSelectId(selectId)
        adapter?.setOnListClickListener(object : AllClassificationAdapter.OnListClickListener{
            override fun onItemClick(item: ClassificationItemEntity) {
                fragment?.refreshHead(item.id, item.children, courseCount, artCount)
                fragment?.selectCategory(item.id!!)
            }
        })
        rvMenu.adapter = adapter
        getPresenter().loadClassification(this)
    }

    override fun getWhiteColor() = -1


    override fun showBlockObj(firstClass: BlockObjEntity) {
       firstClass.re_cate?.let {
           // A null or empty re_cate leaves the counts, menu and fragment unchanged.
           if (it.isNotEmpty()) {
               courseCount = firstClass.course_cnt
               artCount = firstClass.art_cnt
               adapter?.setNewData(it)

               val childList = ArrayList<ClassificationItemEntity>()
               // Gathers the children of each item whose id equals selectId; with no match,
               // childList stays empty.
               for (item in it) {
                   if (item.id == selectId) {
                       val childClass = item.children
                       if (childClass != null && childClass.isNotEmpty()) {
                           childList.addAll(childClass)
                       }
                   }
               }

               //装载Fragment
               if (fragment == null) {
                   // Only the first result creates the fragment; commitAllowingStateLoss does not
                   // throw if the activity state is already saved.
                   fragment = createFragment(BlockObjEntity(courseCount, artCount, childList)) as AllClassificationFragment
                   val transaction = supportFragmentManager.beginTransaction()
                   transaction.add(R.id.content, fragment!!)
                   transaction.commitAllowingStateLoss()
                   fragment?.refreshHead(selectId, childList, courseCount, artCount)
               } else {
                   // Later results reuse the existing fragment and re-select selectId.
                   fragment?.refreshHead(selectId, childList, courseCount, artCount)
                   fragment?.selectCategory(selectId)
               }
           }
       }
    }

    override fun onViewClick(v: View) {
    }

    /**
     * The caller casts this result to AllClassificationFragment, so any other target at that path
     * would throw ClassCastException.
     */
    private fun createFragment(entity: BlockObjEntity) : Any {
      return  ARouter.getInstance().build("/content/fragment/allclassification")
            .withString("selectId", selectId)
            .withSerializable("object", entity)
            .navigation()
    }

    override fun hasToolbar() = true
}
