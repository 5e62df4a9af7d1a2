/*
 * Builds the title row of a post composer: an EditText whose live counter shows the trimmed length
 * out of 30, plus a hint label whose visibility depends on a title type. Every text change
 * recomputes the counter, its color and the hint, then passes the trimmed title to an optional
 * TextChangeListener. Click and focus events on the field are relayed to listeners that callers
 * may set at any time. applyTitleStyle and setTitle store the type that updateTitleHint consults.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.R
import com.torvelia.base.getActivityFromView
import com.torvelia.base.getContextColor

class SendThinkHeaderView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null) : LinearLayout(context, attributes) {
    private var textChangeListener: TextChangeListener? = null
    private var clickListener: View.OnClickListener? = null
    private var focusChangeListener: View.OnFocusChangeListener? = null
    /**
     * Type 2 is the only value for which an empty title shows the hint label; the default is 1.
     */
    private var titleType: Int = 1
    init {
        initView()
    }
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_send_think_header, this)
        val layoutParams = layoutParams
        if (layoutParams != null) {
            layoutParams.width = ScreenUtils.getScreenWidth()
            setLayoutParams(layoutParams)
        }
        findViewById<EditText>(R.id.e_title).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The field is re-read and trimmed rather than using s, so leading and trailing
                // spaces do not count: typing "  ab " shows 2/30.
                val title = findViewById<EditText>(R.id.e_title).text.toString().trim()

                findViewById<TextView>(R.id.t_title_count).text = "${if (TextUtils.isEmpty(title)) {
                    0
                } else {
                    title.length
                }}/30"
                // The full color applies only at exactly 30 trimmed characters; any other length
                // uses the normal color.
                if (!TextUtils.isEmpty(title) && title.length == 30) {
                    findViewById<TextView>(R.id.t_title_count).setTextColor(ContextCompat.getColor(context, R.color.title_count_full))
                } else {
                    findViewById<TextView>(R.id.t_title_count).setTextColor(ContextCompat.getColor(context, R.color.title_count_normal))
                }
                if (!TextUtils.isEmpty(title)) {
                    findViewById<TextView>(R.id.tv_title_hint).visibility = View.GONE
                } else {
                    updateTitleHint()
                }
                textChangeListener?.onTextChange(title)
            }
        })
        // Wrappers let click and focus listeners be supplied after construction; until then these
        // events are ignored.
        findViewById<EditText>(R.id.e_title).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                clickListener?.onClick(view)
            }
        })
        findViewById<EditText>(R.id.e_title).onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                focusChangeListener?.onFocusChange(v, hasFocus)
            }

        }

    }

    /**
     * Returns the trimmed text, matching what the counter and the TextChangeListener see.
     */
    fun getTitle() = findViewById<EditText>(R.id.e_title).text.toString().trim();

    fun setFocusChangeListener(focusChangeListener: OnFocusChangeListener) {
        this.focusChangeListener = focusChangeListener
    }

    fun setTextChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    fun setClickListener(clickListener: OnClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Clears only isFocusable, whereas setTitleFocusable also sets focusability in touch mode.
     */
    fun lockTitleFocus() {
        findViewById<EditText>(R.id.e_title).isFocusable = false
    }
    /**
     * Type 1 gets the optional-title hint and color, and any other value gets the other pair. The
     * color is applied only when getActivityFromView finds an activity, while the type is stored
     * and the hint refreshed regardless.
     */
    fun applyTitleStyle(type: Int) {
        findViewById<EditText>(R.id.e_title).hint = if (type == 1) "标题（选填）" else "输入标题"
        getActivityFromView(this)?.let {
            findViewById<EditText>(R.id.e_title).setTextColor((if (type == 1) {
                getContextColor(it, R.color.title_text_optional)
            } else {
                getContextColor(it, R.color.title_text_required)
            }))
        }
        titleType = type
        updateTitleHint()
    }

    private fun updateTitleHint() {
        val title = findViewById<EditText>(R.id.e_title).text.toString().trim()
        findViewById<TextView>(R.id.tv_title_hint).visibility = if (titleType == 2 && TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String, type: Int) {
        // The type is stored before setText because setText fires the text watcher, which may call
        // updateTitleHint and must see the new type.
        titleType = type
        findViewById<EditText>(R.id.e_title).setText(title)
        if (!TextUtils.isEmpty(title)) {
            // Moves the cursor to the end of the restored title.
            findViewById<EditText>(R.id.e_title).setSelection(title.length)
            findViewById<TextView>(R.id.tv_title_hint).visibility = View.GONE
        } else {
            updateTitleHint()
        }
    }

    fun setTitleFocusable(focusable: Boolean) {
        findViewById<EditText>(R.id.e_title).isFocusable = focusable
        findViewById<EditText>(R.id.e_title).isFocusableInTouchMode = focusable
    }

    /**
     * Receives the trimmed title after every edit, including edits made through setTitle.
     */
    interface TextChangeListener {
        fun onTextChange(text: String)
    }
}
