/*
 * Keeps an editable grid of up to nine picked media, with an empty LocalMedia at the end of the
 * list acting as the add button. setPaths fills pathList and hands it to the adapter; the
 * adapter's callbacks then start a drag on long press, open the gallery from the add slot, delete
 * media and report moves to the ISelectPicNewOperation. The gallery is seeded from getValidPaths,
 * so the add slot is never sent as a selection. The init block at the end runs initView only after
 * all fields are set up.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.SendThinkSelectPicAdapter
import com.torvelia.base.getActivityFromView
import com.torvelia.base.view.ISelectPicNewOperation
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.view_select_pic.view.*

class SelectPicViewNew(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Invariant: real media first, then at most one trailing empty-path item, which is left out
    // when the view is locked or holds nine media.
    val pathList = ArrayList<LocalMedia>()
    private var adapter: SendThinkSelectPicAdapter? = null
    private var operation: ISelectPicNewOperation? = null

    constructor(context: Context) : this(context, null)

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.view_select_pic, this)
        pic_list.layoutManager = GridLayoutManager(context, 3)
        adapter = SendThinkSelectPicAdapter()
        pic_list.adapter = adapter
        // Created before the listener so the long-click callback can capture it; it is attached to
        // the list only at the end of initView.
        val itemTouchHelper = ItemTouchHelper(IHCallback(adapter!!))
        adapter?.setClickListener(object: SendThinkSelectPicAdapter.OnSelectPicClickListener {
            override fun onItemLongClick(viewHolder: JBaseViewHolder): Boolean {
                itemTouchHelper.startDrag(viewHolder)
                return true
            }

            override fun onAddClick() {
                openGallery3()
            }

            override fun getPreviewViews(size: Int): Array<View?> {
                // Entries for positions not currently laid out come back as null.
                return Array(size){ i -> pic_list.layoutManager!!.findViewByPosition(i) }
            }

            override fun onMediaDelete(localMedia: LocalMedia) {
                // True only when all nine slots hold real media. Example: nine pictures, delete
                // one, leaving eight plus a new add item. With five pictures and the add item,
                // nothing is appended, leaving four pictures and the add item.
                val needAdd = if (pathList.size == 9 && !TextUtils.isEmpty(pathList[8].path)) true else false
                pathList.remove(localMedia)
                if (needAdd) pathList.add(LocalMedia())
                adapter?.notifyDataSetChanged()
                operation?.onPictureSelected(localMedia)
                // One entry left means only the add item remains once the last picture is gone, so
                // the list is emptied and the view hidden.
                if (pathList.size <= 1) {
                    pathList.clear()
                    visibility = View.GONE
                }
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                operation?.onPicturePositionChanged(fromPosition, toPosition)
            }
        })
        itemTouchHelper.attachToRecyclerView(pic_list)
    }

    fun getOperation(): ISelectPicNewOperation? {
        return operation
    }

    fun setOperation(callback: ISelectPicNewOperation){
        operation = callback
    }

    // Example: three paths unlocked give four entries with the add item; nine give nine; an empty
    // list gives no entries, even unlocked, and hides the view.
    fun setPaths(paths: ArrayList<LocalMedia>, locked: Boolean) {
        pathList.clear()
        if (paths.size > 0) {
            pathList.addAll(paths)
            if (!locked && pathList.size < 9)
                pathList.add(LocalMedia())
        }
        if (pathList.size > 0) {
            visibility = View.VISIBLE
            adapter?.setLocked(locked)
            adapter?.setNewData(pathList)
        } else {
            visibility = View.GONE
            adapter?.setLocked(locked)
            adapter?.setNewData(pathList)
        }

    }

    /**
     * 开启PictureSelector相册组件
     */
    fun openGallery3(){

        PictureSelector
                .create(getActivityFromView(this))
                .openGallery(PictureMimeType.ofAll())		                //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)		            // 最大图片选择数量 int
                .minSelectNum(0)		                    // 最小选择数量 int
                .imageSpanCount(4)		                    // 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)		// 多选
                .previewImage(true)		                    // 是否可预览图片 true or false
                .previewVideo(true)		                // 是否可预览视频 true or false
                .enablePreviewAudio(false) 		            // 是否可播放音频 true or false
                .isCamera(true)		                        // 是否显示拍照按钮 true or false
                .imageFormat(".jpg")		                // 拍照保存图片格式后缀
                .isZoomAnim(true)		                    // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)                        // glide 加载图片大小
                .enableCrop(false)		                    // 是否裁剪 true or false
                .compress(true)                             // 是否压缩 true or false
                .isGif(true)
                .selectionMedia(getValidPaths())
                .previewEggs(true)
                .minimumCompressSize(100)                   // 小于100kb的图片不压缩
                .synOrAsy(true)
                .isDragFrame(false)                          // 是否可拖动裁剪框
                .forResult(188)
    }

    fun getAdapter():SendThinkSelectPicAdapter? {
        return adapter
    }

    /**
     * 获得没有添加项的相片地址列表
     */
    private fun getValidPaths(): ArrayList<LocalMedia> {
        val result = ArrayList<LocalMedia>()
        for (media in pathList){
            if (!TextUtils.isEmpty(media.path))
                result.add(media)
        }
        return result
    }

    // Kotlin runs property initializers and init blocks in declaration order; placed above the
    // fields, the adapter's null initializer would run after initView and wipe the adapter.
    init {
        initView()
    }
}
