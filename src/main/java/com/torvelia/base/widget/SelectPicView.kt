/*
 * Shows the pictures picked through an ISelectPicOperation in a three-column grid and opens the
 * PictureSelector gallery to pick more. The operation owns the selected path and media lists:
 * setOperation reads them to decide visibility and load the adapter, and tapping a picture removes
 * its entry from both lists and then refreshes the grid. When no operation is set, one is taken
 * from the host context if that context implements the interface.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.R
import com.torvelia.base.adapter.SelectPicItemAdapter
import com.torvelia.base.getActivityFromView
import com.torvelia.base.view.ISelectPicOperation
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.view_select_pic.view.*

class SelectPicView : LinearLayout {

    fun getOperation(): ISelectPicOperation? {
        return operation
    }

    fun getAdapter(): SelectPicItemAdapter? {
        return adapter
    }

    private var adapter : SelectPicItemAdapter? = null
    private var operation: ISelectPicOperation? = null

    constructor(context: Context) : this(context, null)

    // Both constructors end here, so initView runs once for every instance.
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        initView()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.view_select_pic, this)
        pic_list.layoutManager = GridLayoutManager(context, 3)
        adapter = SelectPicItemAdapter()
        pic_list.adapter = adapter
        adapter?.setOnSelectPicClickListener(object: SelectPicItemAdapter.OnSelectPicClickListener {
            override fun onPicClick(localMedia: LocalMedia) {
                // The path removed is the compressed path for compressed media and the original
                // path otherwise, so it must match the form stored in the operation's path list.
                operation?.getSelectedPaths()?.remove(if(localMedia.isCompressed) localMedia.compressPath else localMedia.path)
                operation?.getSelectedMedia()?.remove(localMedia)
                adapter?.notifyDataSetChanged()
                // With no operation this is null, not 0, so the view stays shown; an empty list
                // hides it as INVISIBLE, which keeps its space, while setOperation uses GONE.
                val pathCount = operation?.getSelectedPaths()?.size
                if (pathCount == 0){
                    visibility = View.INVISIBLE
                    operation?.onSelectionCleared()
                }
            }
        })
    }

    /**
     * 若未设置operation，则取实现了ISelectPicOperation的context
     */
    private fun resolveOperation() : ISelectPicOperation? {
        // Caches the context cast in the field, so later calls skip the check; if the context does
        // not implement the interface, the field stays null.
        if(operation == null){
            operation = context as? ISelectPicOperation
        }
        return operation
    }

    fun setOperation(operation: ISelectPicOperation?){
        // A null argument does not clear the operation; it falls back to the cached one or to the
        // context.
        if(operation == null){
            this.operation = resolveOperation()
        }
        else{
            this.operation = operation
        }
        // Gives null both when the list is missing and when it is empty, so the test below treats
        // either as zero.
        val count = if(this.operation?.getSelectedPaths() != null && this.operation?.getSelectedPaths()!!.size > 0) this.operation?.getSelectedPaths()!!.size else null
        if ((count?:0) > 0){
            this.visibility = View.VISIBLE
            this@SelectPicView.operation?.onSelectionChanged()
            adapter?.setNewData(this@SelectPicView.operation?.getSelectedMedia())
        }else {
            this@SelectPicView.visibility = View.GONE
            this.operation?.onSelectionCleared()
        }
    }

    /**
     * 开启PictureSelector相册组件
     */
    fun openGallery2(){
        // maxSelectNum runs resolveOperation before selectionMedia reads the field, so the field
        // is filled by then; if no operation can be resolved, the !! throws. The result comes back
        // under request code 188.
        PictureSelector
                .create(getActivityFromView(this))
                .openGallery(PictureMimeType.ofImage())		                //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(resolveOperation()?.getMaxSelectCount()!!)		            // 最大图片选择数量 int
                .minSelectNum(0)		                    // 最小选择数量 int
                .imageSpanCount(4)		                    // 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)		// 多选
                .previewImage(true)		                    // 是否可预览图片 true or false
                .previewVideo(false)		                // 是否可预览视频 true or false
                .enablePreviewAudio(false) 		            // 是否可播放音频 true or false
                .isCamera(true)		                        // 是否显示拍照按钮 true or false
                .imageFormat(".jpg")		                // 拍照保存图片格式后缀
                .isZoomAnim(true)		                    // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)                        // glide 加载图片大小
                .setOutputCameraPath("/CustomPath")         // 自定义拍照保存路径
                .enableCrop(false)		                    // 是否裁剪 true or false
                .compress(true)                             // 是否压缩 true or false
                .selectionMedia(operation?.getSelectedMedia())
                .previewEggs(true)
                .minimumCompressSize(100)                   // 小于100kb的图片不压缩
                .synOrAsy(true)
                .isDragFrame(false)                          // 是否可拖动裁剪框
                .isGif(true)
                .forResult(188)
    }
}
