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

class EssenceChooseAdapter : JMultiItemAdapter<MultiItemEntity>{

    constructor(){

        // Each type number doubles as its "layout id", so getItemView can switch on the same
        // number to build the view. A new type needs an entry here, in bindItem and in
        // getItemView.
        addItemType(1,1)
        addItemType(2,2)
        addItemType(3,3)
        addItemType(4,4)
        addItemType(5,5)
        addItemType(6,6)
        addItemType(7,7)

        addItemType(10,10)
        addItemType(11,11)
        addItemType(12,12)
        addItemType(13,13)
        addItemType(14,14)
        addItemType(15,15)
        addItemType(16,16)
        addItemType(17,17)
        addItemType(18,18)
        addItemType(101,101)
        addItemType(102,102)
        addItemType(103,103)
        addItemType(19,19)

    }



    override fun bindItem(holder: JBaseViewHolder, entity: MultiItemEntity) {
        // Every entity in this adapter must be a GoodChooseEntity, or this cast throws.
        bindItem(holder,entity as GoodChooseEntity)
    }

    override fun convert(helper: JBaseViewHolder, item: MultiItemEntity) {
        bindItem(helper,item as GoodChooseEntity)
    }

    /**
     * Each holder's itemView is cast to the view class that getItemView built for the same type. A
     * type paired with a different view class here throws ClassCastException. Types with no branch
     * are left unbound.
     */
    protected fun bindItem(helper: JBaseViewHolder, item : GoodChooseEntity) {


        // 根据类型判断布局
        when (item.itemType) {
            1 ->{
                val itemView = helper.itemView as IconView
                itemView.setIconData(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            2 ->{
                (helper.itemView as IconNotRuleView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data)
            }
            3 ->{
                val twoImageAndTextView = helper.itemView as TwoImageAndTextView
                twoImageAndTextView.setContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            4 ->{
                (helper.itemView as ThreeImageAndTextView).bindContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            5 ->{
                (helper.itemView as FourImageAndTextView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            7 ->{
                (helper.itemView as FourTextView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            6 ->{
                (helper.itemView as ThreeTextView).setContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }

            10 ->{
                val itemView = helper.itemView as OneThreeStyleView
                itemView.bindContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            11 ->{
                (helper.itemView as TowTowStyleView).setContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            12 ->{
                (helper.itemView as ThreeLevelMaskView).setContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
            13 ->{
                (helper.itemView as ThreeTwoStyleView).setContent(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            14 ->{
                (helper.itemView as FourTwoStyleView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            15 ->{
                (helper.itemView as HorizontalSlideOneView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            16 ->{
                (helper.itemView as HorizontalSlideTwoView).setTitleAndItems(
                    item.m_title,item.m_id,item.m_type,item.m_data
                )
            }
            // Types 17 and 18 share MorePagerView. The only difference is the flag passed below,
            // which is true only for 18. For these types m_level_data must be non-null, or the !!
            // throws.
            17,
            18 ->{
                (helper.itemView as MorePagerView).setData(
                    item.m_title,item.m_level_data!!,item.itemType == 18
                )
            }
            // A null category list is shown as empty.
            101 ->{
                (helper.itemView as ClassificationView).showCategories(item.re_cate ?: arrayListOf())
            }
            102 ->{
                (helper.itemView as RecentHotView).bindContent(item.m_title,item.m_id,item.hot_art,item.hot_course,
                    object: RecentHotItemView.OnChangeRecentHotClickListener {
                        // The item's id and type go out with the selected hot kind. The listener
                        // can pass them back to updateHotDiscussion so it finds this same entity.
                        override fun onRecentHotTypeClick(hotType: Int) {
                            onChangeListener?.onItemChanged(item.m_id,item.m_type,hotType)
                        }
                    })
            }
            103 ->{
                (helper.itemView as NearUpdateView).setData(item.m_title,item.m_id,item.m_data)
            }
            19 ->{
                (helper.itemView as OneImageView).bindContent(item.m_title,item.m_id,item.m_type,item.m_data)
            }
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {

        // The numbers here are item types, not layout resources. Each type builds its view in code
        // with the adapter's context.
        val itemView: View? = when (layoutResId) {
            1 -> IconView(mContext)
            2 -> IconNotRuleView(mContext)

            3 -> TwoImageAndTextView(mContext)
            4 -> ThreeImageAndTextView(mContext)
            5 -> FourImageAndTextView(mContext)

            6 -> ThreeTextView(mContext)
            7 -> FourTextView(mContext)

            10 -> OneThreeStyleView(mContext)
            11 -> TowTowStyleView(mContext)
            12 -> ThreeLevelMaskView(mContext)

            13 -> ThreeTwoStyleView(mContext)
            14 -> FourTwoStyleView(mContext)
            15 -> HorizontalSlideOneView(mContext)
            16 -> HorizontalSlideTwoView(mContext)
            17 -> MorePagerView(mContext)
            18 -> MorePagerView(mContext)
            101 -> ClassificationView(mContext)
            102 -> RecentHotView(mContext)
            103 -> NearUpdateView(mContext)
            19 -> OneImageView(mContext)

            else -> {
                val view = View(mContext)
                super.getItemView(layoutResId, parent)
            }
        }
        // Any type not listed above falls back to super.getItemView. A null result throws here.
        return itemView!!
    }


    interface OnChangeListener {
        fun onItemChanged(id: String,type: Int,hotType:Int)
    }

    var onChangeListener : OnChangeListener? = null

    /**
     * Replaces the hot lists of every entity whose id and type both match. An empty list leaves
     * all data and the display unchanged.
     */
    fun updateHotDiscussion(id: String,type: Int,hotKind:Int,list:ArrayList<HotDiscussionBean>){
        if(list.size > 0){
            (data as MutableList<GoodChooseEntity>?)?.forEach{
                if(it.m_id == id && it.m_type == type){


                    // Kind 1 replaces hot_art and kind 3 replaces hot_course. Any other kind
                    // changes no list but still triggers a refresh. A null list on the entity is
                    // skipped.
                    if(hotKind == 1){
                        it.hot_art?.clear()
                        it.hot_art?.addAll(list)
                    } else if(hotKind == 3){
                        it.hot_course?.clear()
                        it.hot_course?.addAll(list)
                    }
                    // This refreshes the whole list once for each matching entity, not just the
                    // changed row.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
