/*
 * Shows a row of supporter avatars with a count line, and keeps a local copy of the supporters so
 * single users can be added or removed without a full rebind. bind must run first: it stores the
 * type, fills oldUsers and sets praiseCount from the raider's point_praise. addUser and removeUser
 * then edit oldUsers, redraw the heads through PileHeadLayout.setUserHeads and move the count by
 * one. Type 3 picks a different count string, and types 1 and 3 share one background color for the
 * aoB view while other types use another.
 */
package com.torvelia.content.widget.videodetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.getContextColor
import com.torvelia.content.R
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.content.video.PointUserBean
import org.jetbrains.anko.backgroundColor

class ApprovalPersonView : LinearLayout {

    /**
     * Number shown in the count text; it is kept apart from oldUsers.size because it starts from
     * point_praise, not from the list length.
     */
    private var praiseCount = 0
    /**
     * Set by bind; addUser and removeUser read it so they pick the same string as bind did.
     */
    private var type = 1
    private val oldUsers by lazy { mutableListOf<PointUserBean>() }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.avw, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.avw, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.avw, this, true)
    }

    fun bind(raider: Raider, type: Int) {
        this.type = type
        val supportedUser = raider.supportedUser
        // A null or empty supporter list hides the whole view and clears the count and list.
        oldUsers.clear()
        if (supportedUser.isNullOrEmpty()) {
            visibility = View.GONE
            praiseCount = 0
            return
        }
        visibility = VISIBLE
        oldUsers.addAll(supportedUser)
        // point_praise must be a non-null decimal string here, since !! throws on null and
        // parseInt throws NumberFormatException on anything else.
        praiseCount = Integer.parseInt(raider.point_praise!!)

        findViewById<PileHeadLayout>(R.id.anp).setUserHeads(supportedUser)

        val textId = if (3 == type) {
            R.string.avN
        } else {
            R.string.avI
        }
        findViewById<TextView>(R.id.apX).text = context.getString(textId, praiseCount)

        findViewById<View>(R.id.aoB).backgroundColor = (if (type == 1 || type == 3) {
            getContextColor(context, R.color.aim)
        } else {
            getContextColor(context, R.color.LS)
        })
    }

    fun addUser(pointUserBean: PointUserBean) {
        if (oldUsers.isNotEmpty()) {
            // Reversing, appending and reversing again inserts the new user at index 0, so with
            // [A, B] adding C gives [C, A, B] and C's head is drawn first.
            oldUsers.reverse()
            oldUsers.add(pointUserBean)
            oldUsers.reverse()
        } else {
            oldUsers.add(pointUserBean)
            visibility = VISIBLE
        }
        findViewById<PileHeadLayout>(R.id.anp).setUserHeads(oldUsers)
        val textId = if (3 == type) {
            R.string.avN
        } else {
            R.string.avI
        }
        // Pre-increment so the text shows the new total, for example 5 becomes 6 before
        // formatting.
        findViewById<TextView>(R.id.apX).text = context.getString(textId, ++praiseCount)
    }

    /**
     * remove a good man.
     */
    fun removeUser(pointUserBean: PointUserBean) {
        if (oldUsers.contains(pointUserBean)) {
            oldUsers.remove(pointUserBean)
        }
        // When the last user is removed the view hides and the count resets to 0, so a later
        // addUser counts up from 1.
        if (oldUsers.isEmpty()) {
            visibility = View.GONE
            praiseCount = 0
            return
        }
        findViewById<PileHeadLayout>(R.id.anp).setUserHeads(oldUsers)
        val textId = if (3 == type) {
            R.string.avN
        } else {
            R.string.avI
        }
        findViewById<TextView>(R.id.apX).text = context.getString(textId, --praiseCount)
    }

    companion object
}
