/*
 * Feedback form made of a description field and up to three image tiles in the flex_tag
 * FlexboxLayout. Each tile's ic_add ImageView carries two tags, whether it is the trailing add
 * tile and the local image path, and every later step reads the tiles back through these tags
 * rather than through a separate list. Picking an image goes from the permission request to a
 * source dialog, the presenter, onActivityResult and the presenter again, and showErrorMessage
 * inserts the thumbnail. Submitting starts one upload per image, collects the returned URLs in
 * showToast, and sends the text with the comma-joined URLs once all are back; onFeedbackSuccess
 * then closes the screen.
 */
package com.torvelia.jihe.ucenter.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.getContextColor
import com.torvelia.base.loader.graphics.ImageLoader
import com.torvelia.base.navigateWithParams
import com.torvelia.base.showToast as toast
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.simple.SimpleTextWatcher
import com.torvelia.jihe.ucenter.presenter.FeedBackPresenter
import com.torvelia.jihe.ucenter.view.IFeedBackView
import com.galmetec.resources.R

/**
 * 意见反馈页面
 *
 */

@Route(path = "/user/activity/feed_back")
@Presenter(FeedBackPresenter::class)
class FeedbackActivity :
    JExtendableActivity<IFeedBackView, FeedBackPresenter>(),
    IFeedBackView {

    /**
     * Both limits are checked by refreshSubmitState and onMenuItemClick; maxLength is also shown
     * as the counter's denominator.
     */
    private val maxLength = 1000
    /**
     * Counts every child of flex_tag, the add tile included, so at most three images can be
     * attached and the add tile disappears once the third one is in.
     */
    private val maxPhotoCount = 3
    /**
     * Local paths queued for upload by submitFeedback; its size is the number of URLs that
     * showToast waits for.
     */
    private val pathList = arrayListOf<String>()
    /**
     * Uploaded URLs returned so far, kept without duplicates.
     */
    private val imageUrlList = arrayListOf<String>()
    override fun initContent() {

        setupMenu()
        addPhotoView(true, "")

    }

    /**
     * Inflates one tile and appends it to the end of flex_tag. With isAddImage true it becomes the
     * add tile, with an empty path and no delete button. Otherwise it shows the image at imagUrl
     * and gets preview and delete actions.
     */
    fun addPhotoView(isAddImage: Boolean, imagUrl: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_feedback_image, null)
        val image = view.findViewById<ImageView>(R.id.ic_add)
        val close = view.findViewById<ImageView>(R.id.iv_delete)
        if (isAddImage) {
            image.scaleType = ImageView.ScaleType.FIT_XY
            image.setTag(R.id.tag_is_add_image, true)//是否是添加图片类型
            image.setTag(R.id.tag_image_path, imagUrl)//本地图片路径
            image.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Asks for storage permission first. When it is granted, a source dialog
                    // offers camera at index 0 or gallery at index 1, each handled by the
                    // presenter; a denial does nothing.
                    EventProxy.requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        object : JEventBackActivity.PCallback {
                            override fun onGranted() {
                                DialogUtils.showPhotoSourceDialog(
                                    this@FeedbackActivity,
                                    object : DialogUtils.OnSelectClickListener {
                                        override fun onItemSelected(index: Int) {
                                            when(index){
                                                0->{
                                                    presenter.selectAvatarFromCamera(
                                                        this@FeedbackActivity
                                                    )
                                                }

                                                1->{
                                                    presenter.pickAvatarFromGallery(
                                                        this@FeedbackActivity
                                                    )
                                                }
                                            }
                                        }
                                    })
                            }

                            override fun onDenied() {

                            }
                        })
                }

            })
            close.visibility = View.GONE
        } else {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setTag(R.id.tag_image_path, imagUrl)
            image.setTag(R.id.tag_is_add_image, false)
            image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the preview route with this tile's path as the imgUrl parameter.
                    navigateWithParams(
                        "/old/activity/preview",
                        arrayOf("imgUrl"),
                        imagUrl
                    )
                }
            })
            ImageLoader.loadImage(image, imagUrl)
            close.visibility = View.VISIBLE
            // Removing a tile must keep exactly one add tile at the end. With three children, a
            // tile at index 2 flagged as the add tile means two images, so only this tile goes.
            // Otherwise all three are images, and an add tile is appended after the removal. With
            // fewer children the add tile is already present.
            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val parentView = findViewById<FlexboxLayout>(R.id.flex_tag)
                    val count: Int = parentView.childCount
                    if (count == maxPhotoCount) {
                        val result = (findViewById<FlexboxLayout>(R.id.flex_tag).getChildAt(2).findViewById<ImageView>(R.id.ic_add)
                            .getTag(R.id.tag_is_add_image) == true)
                        if (result) {
                            findViewById<FlexboxLayout>(R.id.flex_tag).removeView(view)
                        } else {
                            findViewById<FlexboxLayout>(R.id.flex_tag).removeView(view)
                            addPhotoView(true, "")
                        }
                    } else {
                        findViewById<FlexboxLayout>(R.id.flex_tag).removeView(view)
                    }
                    refreshSubmitState()
                }
            })
        }
        // The view was inflated without a parent, so its size and margin are set here: an 84dp
        // square with a 12dp gap on the right.
        val marginLayoutParams = ViewGroup.MarginLayoutParams(ConvertUtils.dp2px(84f), ConvertUtils.dp2px(84f))
        marginLayoutParams.rightMargin = (ConvertUtils.dp2px(12f))
        findViewById<FlexboxLayout>(R.id.flex_tag).addView(view, marginLayoutParams)
    }

    override fun onDataReady() {

        // The counter and the menu color are refreshed after every edit; before the first edit the
        // menu keeps the disabled color set by setupMenu.
        val desc = findViewById<EditText>(R.id.et_user_des)
        desc.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                refreshSubmitState()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Only recolors the menu text; the real check happens in onMenuItemClick. The enabled color
     * means a trimmed length from 5 to maxLength, or more than one child in flex_tag, which means
     * at least one image. Example: "abc" with one image has size 3 but two children, so the menu
     * shows as enabled.
     */
    private fun refreshSubmitState() {
        //输入内容在5到1000字之间或已添加图片时可以提交，否则不可以
        var text = findViewById<EditText>(R.id.et_user_des)
        var contentText = text.text.toString()
        contentText = contentText.trim()
        var size = 0
        if (!TextUtils.isEmpty(contentText)) {
            size = contentText.length
        }
        // The counter shows the trimmed length, so leading and trailing spaces are not counted.
        updateDescCount(size.toString())
        val  flexLayout = findViewById<FlexboxLayout>(R.id.flex_tag)
        if (5 > size || maxLength < size) {
            if( flexLayout.childCount > 1){
                getTitleBar().setMenuTextColor(getContextColor(this, R.color.color_submit_enabled))
            }else{
                getTitleBar().setMenuTextColor(getContextColor(this, R.color.color_submit_disabled))
            }
        } else {
            getTitleBar().setMenuTextColor(getContextColor(this, R.color.color_submit_enabled))
        }
    }

    /**
     * Renders the count in color_desc_count followed by "/" and maxLength, for example "12/1000".
     */
    private fun updateDescCount(count: String) {
        val countText = findViewById<TextView>(R.id.tv_desc_count)
        countText.setText(
            SpanUtils()
                .append(count).setForegroundColor(
                    getContextColor(
                        this@FeedbackActivity,
                        R.color.color_desc_count
                    )
                )
                .append("/$maxLength")
                .create()
        )
    }

    override fun onViewClick(view: View) {

    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    private fun setupMenu() {
        // Starts with the disabled color; refreshSubmitState changes it once the text or the
        // images change.
        getTitleBar().setMenuText("提交")
        getTitleBar().setMenuTextColor(getContextColor(this, R.color.color_submit_disabled))
    }

    override fun getWhiteColor(): Int {
        return getContextColor(this, R.color.white)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are forwarded. Each listed request code goes to its own
        // presenter handler, and any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                69 -> {
                    presenter.onCropResult(data)
                }
                3111 -> {
                    presenter.onCameraResult(data)
                }
                4222 -> {
                    presenter.submitGalleryData(data)
                }
            }
        }
    }


    /**
     * Despite its name, this inserts the image at imgUrl as a tile. With fewer than three
     * children, the trailing add tile is removed, the image is appended and a new add tile follows
     * it: two children become image, image, add tile. With exactly three children, the add tile at
     * index 2 is replaced by the image, which fills all slots.
     */
    override fun showErrorMessage(imgUrl: String) {
        if (findViewById<FlexboxLayout>(R.id.flex_tag).childCount < maxPhotoCount) {
            findViewById<FlexboxLayout>(R.id.flex_tag).removeViewAt(
                findViewById<FlexboxLayout>(
                    R.id.flex_tag
                ).childCount - 1
            )
            addPhotoView(false, imgUrl)
            addPhotoView(true, "")
        } else if (findViewById<FlexboxLayout>(R.id.flex_tag).childCount == maxPhotoCount) {
            findViewById<FlexboxLayout>(R.id.flex_tag).removeViewAt(2)
            addPhotoView(false, imgUrl)
        }
        refreshSubmitState()
    }

    /**
     * Text outside 5 to maxLength characters is accepted only when at least one image is attached.
     * Otherwise an info dialog is shown and nothing is sent.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        val text = findViewById<EditText>(R.id.et_user_des)
        var contentText = text.text.toString()
        contentText = contentText.trim()
        var size = 0
        if (!TextUtils.isEmpty(contentText)) {
            size = contentText.length
        }
        val  flexLayout = findViewById<FlexboxLayout>(R.id.flex_tag)
        if (5 > size || maxLength < size) {
            if( flexLayout.childCount <= 1){
                val info: DialogInfo? = DialogInfo()
                info!!.setMessage("内容不足5字无法提交")
                info!!.setTitle("内容太少")
                info!!.setShowPositive(false)
                info!!.setPositiveText("好哒")
                DialogUtils.showInfoDialog(this,info,object : IDialogClick() {
                    override fun onClick() {

                    }
                })
                return
            }
        }
        submitFeedback()
    }

    /**
     * Clears both lists so a repeated submit counts uploads from scratch. It then walks every
     * tile, skips the add tile and empty paths, and starts one upload per image while recording
     * its path. With no images, the trimmed text is sent at once with an empty URL string;
     * otherwise sending waits for showToast.
     */
    fun submitFeedback() {
        //上传图片信息
        //获取所有的子布局，排除掉类型是添加按钮的图片，将数据传递出去
        pathList.clear()
        imageUrlList.clear()
        if (findViewById<FlexboxLayout>(R.id.flex_tag).childCount > 0) {
            val count = findViewById<FlexboxLayout>(R.id.flex_tag).childCount
            for (k in 0 until count) {
                val view = findViewById<FlexboxLayout>(R.id.flex_tag).getChildAt(k)
                val imageView = view.findViewById<ImageView>(R.id.ic_add)
                val isSelectImage = imageView.getTag(R.id.tag_is_add_image) as Boolean
                val filePath = (imageView.getTag(R.id.tag_image_path)) as String
                if (!isSelectImage && !TextUtils.isEmpty(filePath)) {
                    pathList.add(filePath)
                    presenter.uploadImage(filePath, this)
                }
            }
        }
        if (pathList.size <= 0) {

            val feedbackText = findViewById<EditText>(R.id.et_user_des)
            var content: String = feedbackText.text.toString()
            content = content.trim()
            presenter.submitFeedback(content, "", this)
        }
    }

    /**
     * Despite its name, this receives one uploaded URL per call. Once the number of distinct URLs
     * equals the number of queued paths, for example 2 of 2, the trimmed text is sent with the
     * joined URLs.
     */
    override fun showToast(imgUrl: String) {
        if (!imageUrlList.contains(imgUrl)) {
            imageUrlList.add(imgUrl)
        }
        if (imageUrlList.size == pathList.size && imageUrlList.size > 0) {
            var content = findViewById<EditText>(R.id.et_user_des).text.toString()
            content = content.trim()
            presenter.submitFeedback(content, joinImageUrls(), this)
        }
    }

    /**
     * Joins the URLs with commas in list order: [a, b] gives "a,b", and an empty list gives an
     * empty string.
     */
    private fun joinImageUrls(): String {
        var allUrls = ""
        if (imageUrlList.size > 0) {
            val size = imageUrlList.size
            for (k in 0 until size) {
                if (k == 0) {
                    allUrls = imageUrlList[k]
                } else {
                    allUrls = "$allUrls,${imageUrlList[k]}"
                }
            }

        }
        return allUrls
    }

    /**
     * Shows a success toast and closes the screen.
     */
    override fun onFeedbackSuccess() {
        toast("提交成功")
        finish()
    }
}
