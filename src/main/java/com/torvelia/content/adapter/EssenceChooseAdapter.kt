/*
 * Builds each GoodChooseEntity section as a custom view created in code and then fills that view
 * with the entity's fields. The constructor registers every type constant as both the view type
 * and the layout id, so getItemView receives the type constant and builds the matching widget
 * instead of inflating a layout. convert and bindItem cast the holder's view back to that same
 * widget class and pass it m_title, m_id, m_type and m_data, or fields that only one type uses.
 * Tab clicks in the hot section go out through onChangeListener, and updateHotDiscussion writes
 * new hot lists into the matching entity and refreshes the list.
 */
package com.torvelia.content.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.content.widget.exssencechoice.ClassificationView
import com.torvelia.content.widget.exssencechoice.FourImageAndTextView
import com.torvelia.content.widget.exssencechoice.FourTextView
import com.torvelia.content.widget.exssencechoice.FourTwoStyleView
import com.torvelia.content.widget.exssencechoice.HorizontalSlideOneView
import com.torvelia.content.widget.exssencechoice.HorizontalSlideTwoView
import com.torvelia.content.widget.exssencechoice.IconNotRuleView
import com.torvelia.content.widget.exssencechoice.IconView
import com.torvelia.content.widget.exssencechoice.MorePagerView
import com.torvelia.content.widget.exssencechoice.NearUpdateView
import com.torvelia.content.widget.exssencechoice.OneImageView
import com.torvelia.content.widget.exssencechoice.OneThreeStyleView
import com.torvelia.content.widget.exssencechoice.RecentHotItemView
import com.torvelia.content.widget.exssencechoice.RecentHotView
import com.torvelia.content.widget.exssencechoice.ThreeImageAndTextView
import com.torvelia.content.widget.exssencechoice.ThreeLevelMaskView
import com.torvelia.content.widget.exssencechoice.ThreeTextView
import com.torvelia.content.widget.exssencechoice.ThreeTwoStyleView
import com.torvelia.content.widget.exssencechoice.TowTowStyleView
import com.torvelia.content.widget.exssencechoice.TwoImageAndTextView
import com.torvelia.data.model.bean.GoodChooseEntity
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * The element type is MultiItemEntity, but every bind path casts to GoodChooseEntity, so any other
 * item type in the data throws ClassCastException.
 */
class EssenceChooseAdapter : JMultiItemAdapter<MultiItemEntity>{

    constructor(){

        // Each constant serves as both the item type and the layout id, so getItemView gets the
        // type constant back as layoutResId. Adding a section type needs three matching edits: a
        // registration here, a branch in getItemView and a branch in bindItem.
        addItemType(GoodChooseEntity.TYPE_ICON, GoodChooseEntity.TYPE_ICON)
        addItemType(GoodChooseEntity.TYPE_ICON_NOT_RULE, GoodChooseEntity.TYPE_ICON_NOT_RULE)
        addItemType(GoodChooseEntity.TYPE_TWO_IMAGE_AND_TEXT, GoodChooseEntity.TYPE_TWO_IMAGE_AND_TEXT)
        addItemType(GoodChooseEntity.TYPE_THREE_IMAGE_AND_TEXT, GoodChooseEntity.TYPE_THREE_IMAGE_AND_TEXT)
        addItemType(GoodChooseEntity.TYPE_FOUR_IMAGE_AND_TEXT, GoodChooseEntity.TYPE_FOUR_IMAGE_AND_TEXT)
        addItemType(GoodChooseEntity.TYPE_THREE_TEXT, GoodChooseEntity.TYPE_THREE_TEXT)
        addItemType(GoodChooseEntity.TYPE_FOUR_TEXT, GoodChooseEntity.TYPE_FOUR_TEXT)

        addItemType(GoodChooseEntity.TYPE_ONE_THREE, GoodChooseEntity.TYPE_ONE_THREE)
        addItemType(GoodChooseEntity.TYPE_TWO_TWO, GoodChooseEntity.TYPE_TWO_TWO)
        addItemType(GoodChooseEntity.TYPE_THREEE_THREEE_MARK, GoodChooseEntity.TYPE_THREEE_THREEE_MARK)
        addItemType(GoodChooseEntity.TYPE_THREE_THREE_TITLE, GoodChooseEntity.TYPE_THREE_THREE_TITLE)
        addItemType(GoodChooseEntity.TYPE_FOUR_IMAGE, GoodChooseEntity.TYPE_FOUR_IMAGE)
        addItemType(GoodChooseEntity.TYPE_HORIZATION1, GoodChooseEntity.TYPE_HORIZATION1)
        addItemType(GoodChooseEntity.TYPE_HORIZATION2, GoodChooseEntity.TYPE_HORIZATION2)
        addItemType(GoodChooseEntity.TYPE_MORE_THREE, GoodChooseEntity.TYPE_MORE_THREE)
        addItemType(GoodChooseEntity.TYPE_MORE_TWO, GoodChooseEntity.TYPE_MORE_TWO)
        addItemType(GoodChooseEntity.TYPE_RECATE, GoodChooseEntity.TYPE_RECATE)
        addItemType(GoodChooseEntity.TYPE_HOT, GoodChooseEntity.TYPE_HOT)
        addItemType(GoodChooseEntity.TYPE_LATER_UPDATE, GoodChooseEntity.TYPE_LATER_UPDATE)
        addItemType(GoodChooseEntity.TYPE_ONE_IMAGE, GoodChooseEntity.TYPE_ONE_IMAGE)

    }



    /**
     * Both base-adapter entry points lead into the typed bindItem below, so all binding logic
     * lives in one place.
     */
    override fun bindItem(holder: JBaseViewHolder, entity: MultiItemEntity) {
        bindItem(holder,entity as GoodChooseEntity)
    }

    override fun convert(helper: JBaseViewHolder, item: MultiItemEntity) {
        bindItem(helper,item as GoodChooseEntity)
    }

    /**
     * Each branch casts helper.itemView to the class that getItemView built for the same constant.
     * If those two tables ever disagree, the cast throws. An itemType with no branch here is left
     * unbound without any error.
     */
    protected fun bindItem(helper: JBaseViewHolder, item : GoodChooseEntity) {


        // 根据类型判断布局
        when (item.itemType) {
            GoodChooseEntity.TYPE_ICON ->{
                // The section's title, id, type and data are handed over together, and the view
                // lays them out itself. Most branches below follow the same pattern under
                // different method names.
                val itemView = helper.itemView as IconView
                itemView.setIconData(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            GoodChooseEntity.TYPE_ICON_NOT_RULE ->{
                (helper.itemView as IconNotRuleView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data)
            }
            GoodChooseEntity.TYPE_TWO_IMAGE_AND_TEXT ->{
                val twoImageAndTextView = helper.itemView as TwoImageAndTextView
                twoImageAndTextView.setContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            GoodChooseEntity.TYPE_THREE_IMAGE_AND_TEXT ->{
                (helper.itemView as ThreeImageAndTextView).bindContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_FOUR_IMAGE_AND_TEXT ->{
                (helper.itemView as FourImageAndTextView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_FOUR_TEXT ->{
                (helper.itemView as FourTextView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_THREE_TEXT ->{
                (helper.itemView as ThreeTextView).setContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }

            GoodChooseEntity.TYPE_ONE_THREE ->{
                val itemView = helper.itemView as OneThreeStyleView
                itemView.bindContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            GoodChooseEntity.TYPE_TWO_TWO ->{
                (helper.itemView as TowTowStyleView).setContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_THREEE_THREEE_MARK ->{
                (helper.itemView as ThreeLevelMaskView).setContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            GoodChooseEntity.TYPE_THREE_THREE_TITLE ->{
                (helper.itemView as ThreeTwoStyleView).setContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_FOUR_IMAGE ->{
                (helper.itemView as FourTwoStyleView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_HORIZATION1 ->{
                (helper.itemView as HorizontalSlideOneView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            GoodChooseEntity.TYPE_HORIZATION2 ->{
                (helper.itemView as HorizontalSlideTwoView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            // TYPE_MORE_THREE and TYPE_MORE_TWO share MorePagerView. The only difference is the flag
            // passed below, which is true only for TYPE_MORE_TWO. For these types m_level_data must
            // be non-null, or the !! throws.
            GoodChooseEntity.TYPE_MORE_THREE,
            GoodChooseEntity.TYPE_MORE_TWO ->{
                (helper.itemView as MorePagerView).setData(
                    item.m_title,item.m_level_data!!,item.itemType == GoodChooseEntity.TYPE_MORE_TWO
                )
            }
            // A null re_cate becomes an empty list, so the view is still refreshed and clears out
            // whatever an earlier bind left behind.
            GoodChooseEntity.TYPE_RECATE ->{
                (helper.itemView as ClassificationView).showCategories(item.re_cate ?: arrayListOf())
            }
            // The hot_art and hot_course lists are passed as they are, and updateHotDiscussion
            // later changes them in place. The click callback captures this item's m_id and
            // m_type, so a tab click reports which section it came from.
            GoodChooseEntity.TYPE_HOT ->{
                (helper.itemView as RecentHotView).bindContent(item.m_title,item.m_id,item.hot_art,item.hot_course,
                    object: RecentHotItemView.OnChangeRecentHotClickListener {
                        override fun onRecentHotTypeClick(hotType: Int) {
                            // When no listener is set, the safe call drops the click and the
                            // section stays as it is.
                            onChangeListener?.onItemChanged(item.m_id,item.m_type,hotType)
                        }
                    })
            }
            // This section gets no m_type, unlike most others.
            GoodChooseEntity.TYPE_LATER_UPDATE ->{
                (helper.itemView as NearUpdateView).setData(item.m_title,item.m_id,item.m_data)
            }
            GoodChooseEntity.TYPE_ONE_IMAGE ->{
                (helper.itemView as OneImageView).bindContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
        }
    }

    /**
     * layoutResId here is really the item type constant, because of the constructor's
     * registrations. For example, TYPE_HOT builds a RecentHotView. Any other value falls through
     * to the base implementation.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {

        val itemView: View? = when (layoutResId) {
            GoodChooseEntity.TYPE_ICON -> IconView(mContext)
            GoodChooseEntity.TYPE_ICON_NOT_RULE -> IconNotRuleView(mContext)

            GoodChooseEntity.TYPE_TWO_IMAGE_AND_TEXT -> TwoImageAndTextView(mContext)
            GoodChooseEntity.TYPE_THREE_IMAGE_AND_TEXT -> ThreeImageAndTextView(mContext)
            GoodChooseEntity.TYPE_FOUR_IMAGE_AND_TEXT -> FourImageAndTextView(mContext)

            GoodChooseEntity.TYPE_THREE_TEXT -> ThreeTextView(mContext)
            GoodChooseEntity.TYPE_FOUR_TEXT -> FourTextView(mContext)

            GoodChooseEntity.TYPE_ONE_THREE -> OneThreeStyleView(mContext)
            GoodChooseEntity.TYPE_TWO_TWO -> TowTowStyleView(mContext)
            GoodChooseEntity.TYPE_THREEE_THREEE_MARK -> ThreeLevelMaskView(mContext)

            GoodChooseEntity.TYPE_THREE_THREE_TITLE -> ThreeTwoStyleView(mContext)
            GoodChooseEntity.TYPE_FOUR_IMAGE -> FourTwoStyleView(mContext)
            GoodChooseEntity.TYPE_HORIZATION1 -> HorizontalSlideOneView(mContext)
            GoodChooseEntity.TYPE_HORIZATION2 -> HorizontalSlideTwoView(mContext)
            // The two MORE types build the same class but stay separate view types, so a recycled
            // view is only rebound under the type it was created for.
            GoodChooseEntity.TYPE_MORE_THREE -> MorePagerView(mContext)
            GoodChooseEntity.TYPE_MORE_TWO -> MorePagerView(mContext)
            GoodChooseEntity.TYPE_RECATE -> ClassificationView(mContext)
            GoodChooseEntity.TYPE_HOT -> RecentHotView(mContext)
            GoodChooseEntity.TYPE_LATER_UPDATE -> NearUpdateView(mContext)
            GoodChooseEntity.TYPE_ONE_IMAGE -> OneImageView(mContext)

            else -> {
                super.getItemView(layoutResId, parent)
            }
        }
        // The !! throws if the base implementation returns null for an unknown value.
        return itemView!!
    }


    /**
     * id and type identify the section, and hotType is the value that RecentHotItemView reports
     * for the tab that was clicked.
     */
    interface OnChangeListener {
        fun onItemChanged(id: String,type: Int,hotType:Int)
    }

    /**
     * Left null, hot-section tab clicks are ignored.
     */
    var onChangeListener : OnChangeListener? = null

    /**
     * An empty list changes nothing, so the old entries stay. A section matches only when both
     * m_id and m_type agree. For example, id "a", type 2 and hotKind 3 replace hot_course of every
     * entity with m_id "a" and m_type 2. Any hotKind other than 1 or 3 leaves the lists alone but
     * still triggers a refresh.
     */
    fun updateHotDiscussion(id: String,type: Int,hotKind:Int,list:ArrayList<HotDiscussionBean>){
        if(list.size > 0){
            (data as MutableList<GoodChooseEntity>?)?.forEach{
                if(it.m_id == id && it.m_type == type){


                    if(hotKind == 1){
                        // If hot_art is null, the safe calls skip both clear and addAll, so the
                        // new entries are dropped rather than a list being created.
                        it.hot_art?.clear()
                        it.hot_art?.addAll(list)
                    } else if(hotKind == 3){
                        it.hot_course?.clear()
                        it.hot_course?.addAll(list)
                    }
                    // The refresh runs once for each matching entity and redraws the whole list,
                    // so RecentHotView is bound again with the lists that were just changed in
                    // place.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
