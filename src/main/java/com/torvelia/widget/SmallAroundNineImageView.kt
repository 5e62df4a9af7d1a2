package com.torvelia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.R
import com.torvelia.base.activity.PictureExtPreviewActivity
import com.torvelia.base.loadImage
import com.torvelia.base.util.ViewUtil
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.data.model.bean.content.CommentJsonContent

class SmallAroundNineImageView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    /**
     * Holds the URLs of the type 1 items from the latest bind that had items, in input order. Slot
     * imgN shows element N-1, so onClick can turn a tapped slot straight into a list index. The
     * list can hold more than nine entries: only the first nine are drawn, but the whole list goes
     * to the preview.
     */
    private lateinit var imageUrls: ArrayList<String>
    private var postId: String = ""
    /**
     * Runs once per instance. The layout is inflated with this view as its root, so its children
     * become children of this LinearLayout. That is what lets the findViewById calls here and in
     * the other methods find the nine slots.
     */
    init {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_small_around_nine_image, this)

        // Listeners are set only here, not on each bind, so rebinding never adds more handlers.
        // Every slot sends its clicks to the same onClick, which tells the slots apart by
        // comparing the clicked view with each of them.
        findViewById<RoundCornerImageView>(R.id.img1).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img2).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img3).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img4).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img5).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img6).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img7).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img8).setOnClickListener(this)
        findViewById<RoundCornerImageView>(R.id.img9).setOnClickListener(this)

        // The list starts empty, so a click that arrives before any bind opens the preview with an
        // empty list.
        imageUrls = ArrayList()
    }

    /**
     * Call this each time the view is bound or rebound to an item list. Items are filtered first;
     * then either the whole view is hidden, or the first min(count, 9) slots get images. Example:
     * 4 items, of which 3 have type 1, give an imageUrls of size 3, and img1 to img3 are filled.
     */
    fun bindImages(list: List<CommentJsonContent>?) {
        // A null or empty list reaches the GONE branch below.
        if (list != null && list.size > 0) {
            // 先清空
            imageUrls.clear()
            for (image: CommentJsonContent in list) {
                // Only items with type 1 add a URL. Items of any other type are skipped and take
                // up no slot, so slot positions follow the filtered list, not the input list.
                if(image.type == 1) {
                    imageUrls.add(image.image.url)
                }
            }

            // This branch covers a list that has items but none of type 1. The whole view becomes
            // GONE and the slots keep whatever state the previous bind gave them; they cannot show
            // because their parent is GONE. It also means the when below always sees at least one
            // URL.
            if(imageUrls.size <= 0){
                this.visibility = View.GONE
                return
            }
            // The view is made VISIBLE only once at least one URL is known, so a view hidden by an
            // earlier bind comes back. The reset that follows is needed because the same instance
            // can be bound again. For example, after a bind with nine images, a bind with two
            // would otherwise leave img4 to img9 showing old pictures.
            this.visibility = View.VISIBLE

            // 先隐藏全部，再按照数量去显示
            findViewById<RoundCornerImageView>(R.id.img1).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img2).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img3).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img4).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img5).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img6).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img7).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img8).visibility = View.GONE
            findViewById<RoundCornerImageView>(R.id.img9).visibility = View.GONE

            // Each branch marks the used slots VISIBLE and loads them. Unused slots in the same
            // group of three (img1–3, img4–6, img7–9) are set to INVISIBLE, which, unlike GONE,
            // still takes part in layout. Slots in later groups stay GONE from the reset. Example:
            // 5 URLs give img1 to img5 loaded, img6 INVISIBLE, and img7 to img9 GONE.
            when (imageUrls.size) {
                1 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    // With one URL, img2 and img3 are INVISIBLE rather than GONE, so they still
                    // occupy layout space while showing nothing.
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.INVISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.INVISIBLE

                    // Each loadImage call gets its slot's URL plus the same two further arguments
                    // used by every other call here. Hidden slots are not reloaded, and nothing
                    // here clears them, so they keep whatever an earlier bind loaded while they
                    // are not shown.
                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                }
                2 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.INVISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                }
                3 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                }
                // From four URLs on, the first group is full and the second group starts. In this
                // branch only img5 and img6 are left unused.
                4 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img4).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img5).visibility = View.INVISIBLE
                    findViewById<RoundCornerImageView>(R.id.img6).visibility = View.INVISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img4).loadImage(imageUrls[3], 0, R.mipmap.ic_image_placeholder)
                }
                // With five URLs, img6 is the only INVISIBLE slot in the second group; the third
                // group stays GONE.
                5 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img4).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img5).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img6).visibility = View.INVISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img4).loadImage(imageUrls[3], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img5).loadImage(imageUrls[4], 0, R.mipmap.ic_image_placeholder)
                }
                6 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img4).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img5).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img6).visibility = View.VISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img4).loadImage(imageUrls[3], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img5).loadImage(imageUrls[4], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img6).loadImage(imageUrls[5], 0, R.mipmap.ic_image_placeholder)
                }
                // Seven URLs open the third group, so img8 and img9 become INVISIBLE while all six
                // earlier slots are shown.
                7 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img4).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img5).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img6).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img7).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img8).visibility = View.INVISIBLE
                    findViewById<RoundCornerImageView>(R.id.img9).visibility = View.INVISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img4).loadImage(imageUrls[3], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img5).loadImage(imageUrls[4], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img6).loadImage(imageUrls[5], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img7).loadImage(imageUrls[6], 0, R.mipmap.ic_image_placeholder)
                }
                // Eight URLs leave only img9 INVISIBLE.
                8 -> {
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img4).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img5).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img6).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img7).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img8).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img9).visibility = View.INVISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img4).loadImage(imageUrls[3], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img5).loadImage(imageUrls[4], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img6).loadImage(imageUrls[5], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img7).loadImage(imageUrls[6], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img8).loadImage(imageUrls[7], 0, R.mipmap.ic_image_placeholder)
                }
                else -> {
                    // Reached for nine URLs and for any count above nine, since counts 1 to 8 have
                    // their own branches and the check above rules out zero. All slots are shown
                    // and filled from imageUrls[0] to imageUrls[8]. With 12 URLs, entries 9 to 11
                    // are not drawn but stay in imageUrls for the preview.
                    findViewById<RoundCornerImageView>(R.id.img1).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img2).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img3).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img4).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img5).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img6).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img7).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img8).visibility = View.VISIBLE
                    findViewById<RoundCornerImageView>(R.id.img9).visibility = View.VISIBLE

                    findViewById<RoundCornerImageView>(R.id.img1).loadImage(imageUrls[0], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img2).loadImage(imageUrls[1], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img3).loadImage(imageUrls[2], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img4).loadImage(imageUrls[3], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img5).loadImage(imageUrls[4], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img6).loadImage(imageUrls[5], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img7).loadImage(imageUrls[6], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img8).loadImage(imageUrls[7], 0, R.mipmap.ic_image_placeholder)
                    findViewById<RoundCornerImageView>(R.id.img9).loadImage(imageUrls[8], 0, R.mipmap.ic_image_placeholder)
                }
            }

        } else {
            // Null or empty input hides the view without clearing imageUrls, so the list still
            // holds the URLs of the last bind that had items.
            this.visibility = View.GONE
        }
    }


    /**
     * Maps the tapped slot to its position and opens the preview there. Slot imgN was loaded from
     * imageUrls[N-1], so the index equals the position of the tapped picture in the list. Views
     * that are GONE or INVISIBLE receive no touch events, so in normal use only filled slots reach
     * this method.
     */
    override fun onClick(v: View?) {
        // This default is kept when v matches none of the nine slots, for example when it is null;
        // the preview then opens at the first picture.
        var index = 0
        // Each branch looks the slot up again and compares it with v; the chain stops at the first
        // match.
        if (v == findViewById<RoundCornerImageView>(R.id.img1)) {
            index = 0
        } else if (v == findViewById<RoundCornerImageView>(R.id.img2)) {
            index = 1
        } else if (v == findViewById<RoundCornerImageView>(R.id.img3)) {
            index = 2
        } else if (v == findViewById<RoundCornerImageView>(R.id.img4)) {
            index = 3
        } else if (v == findViewById<RoundCornerImageView>(R.id.img5)) {
            index = 4
        } else if (v == findViewById<RoundCornerImageView>(R.id.img6)) {
            index = 5
        } else if (v == findViewById<RoundCornerImageView>(R.id.img7)) {
            index = 6
        } else if (v == findViewById<RoundCornerImageView>(R.id.img8)) {
            index = 7
        } else if (v == findViewById<RoundCornerImageView>(R.id.img9)) {
            index = 8
        }

        // The full imageUrls list is passed, including any entries beyond the ninth, along with
        // the computed index and ViewUtil.getActivity(this).
        PictureExtPreviewActivity.start(ViewUtil.getActivity(this), index, imageUrls)
    }
}
