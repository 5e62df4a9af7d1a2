/*
 * Shows a tipping panel where the user picks a score, either by toggling one of three fixed
 * presets worth 1, 3 or 5 or by typing a number. It keeps a remaining-balance label and the submit
 * button in step with that score. Every path that changes score ends in updateLeftScore: the
 * preset taps in onClick and the text watcher that each constructor adds. updateLeftScore redraws
 * the label and then calls updateAppreciateButton, and balance and score are the shared state all
 * of these read. Tapping the close view hands control to the callback, while tapping submit with a
 * zero score only shows a toast.
 */
package com.torvelia.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.R
import com.torvelia.base.showToast
import kotlinx.android.synthetic.main.dialog_appreciate_view.view.*

/**
 * 场景：
 * 1、打赏时显示剩余积分
 * 2、支持文字直接输入
 * 3、打赏数量固定
 */

class DialogApperiateView : LinearLayout, View.OnClickListener {

    // Single hook for the host; onClick invokes it when the close view is tapped.
    interface DialogAppreicateCallBack {
        fun onAppreciate()
    }

    //用户所有积分
    private var balance = 0
    //打赏的积分
    private var score = 0
    // Receives the close-view tap; the ?. call skips it while it is null.
    private var callBack: DialogAppreicateCallBack? = null

    // Only stores the value: the balance label, the button and the preset highlights keep showing
    // the old score until the next text change or preset tap.
    fun setScore(score: Int) {
        this.score = score
    }

    // Inflating must come first because the synthetic view properties look up children inside this
    // layout; this class is then the single click listener for the close view, the three presets
    // and the submit button.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_appreciate_view, this)
        closeView.setOnClickListener(this)
        iv_score1.setOnClickListener(this)
        iv_score2.setOnClickListener(this)
        iv_score3.setOnClickListener(this)
        tv_appreciate_rightnow.setOnClickListener(this)
        et_input_score.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit and reads the field's current text rather than s. Non-empty text
            // that parses replaces score and clears the preset highlights so the typed value wins.
            // Text that toInt rejects, such as letters or a value above Int.MAX_VALUE, is
            // swallowed by the catch, and score keeps its previous value. Empty or blank text
            // resets score to 0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val contentText = et_input_score.text.toString().trim()
                if (!TextUtils.isEmpty(contentText)) {
                    try {
                        score = contentText.toInt()
                        resetScoreSelection()
                        // A typed -5 parses to -5, so the label shows balance plus 5 and
                        // updateAppreciateButton disables submit because score is negative.
                        updateLeftScore()
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    score = 0
                    updateLeftScore()
                }
            }
        })
    }

    // Same setup as the one-argument constructor, used when inflated from XML with attributes.
    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        LayoutInflater.from(context).inflate(R.layout.dialog_appreciate_view, this)
        closeView.setOnClickListener(this)
        iv_score1.setOnClickListener(this)
        iv_score2.setOnClickListener(this)
        iv_score3.setOnClickListener(this)
        tv_appreciate_rightnow.setOnClickListener(this)
        et_input_score.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val contentText = et_input_score.text.toString().trim()
                if (!TextUtils.isEmpty(contentText)) {
                    try {
                        score = contentText.toInt()
                        resetScoreSelection()
                        updateLeftScore()
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    score = 0
                    updateLeftScore()
                }
            }
        })
    }

    // Same setup again, also passing a default style to LinearLayout.
    constructor(context: Context, attrSet: AttributeSet?, defStyle: Int) : super(context, attrSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.dialog_appreciate_view, this)
        closeView.setOnClickListener(this)
        iv_score1.setOnClickListener(this)
        iv_score2.setOnClickListener(this)
        iv_score3.setOnClickListener(this)
        this.tv_appreciate_rightnow.setOnClickListener(this)
        et_input_score.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val contentText = et_input_score.text.toString().trim()
                if (!TextUtils.isEmpty(contentText)) {
                    try {
                        score = contentText.toInt()
                        resetScoreSelection()
                        updateLeftScore()
                    } catch (e: Exception) {
                        e.toString()
                    }
                } else {
                    score = 0
                    updateLeftScore()
                }
            }
        })
    }

    // Deselects all three preset images and their three text labels.
    private fun resetScoreSelection() {
        iv_score1.isSelected = false
        iv_score2.isSelected = false
        iv_score3.isSelected = false
        tv_one_score.isSelected = false
        tv_three_score.isSelected = false
        tv_fine_score.isSelected = false
    }

    private fun updateLeftScore() {
        // Clamped at 0 so a score above the balance never shows a negative remainder.
        var leftScore = balance - score
        if (leftScore < 0) {
            leftScore = 0
        }
        val title = "余额：$leftScore 积分"
        val leftSpan = SpannableString(title)
        // One color when the balance is positive and covers the score, the other otherwise;
        // balance 10 with score 12 takes the second.
        val color = if (balance >= score && balance > 0) {
            Color.parseColor("#3987f4")
        } else {
            Color.parseColor("#ff3b30")
        }
        val span = ForegroundColorSpan(color)
        // The span skips the 3-character prefix and the 3-character suffix (a space plus two
        // characters) so only the number is colored; with leftScore 12 the title has length 8 and
        // the span covers indexes 3 to 5, the "12".
        leftSpan.setSpan(span, 3, title.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_left_score.text = leftSpan
        // Chained here so the button state is recomputed whenever the label is.
        updateAppreciateButton()
    }

    private fun updateAppreciateButton() {
        // Balance 10 with score 5 enables the button; score 12, a negative score or a zero balance
        // disables it and switches its text. A score of 0 with a positive balance still enables
        // it, which is why onClick checks for 0.
        val enable = balance >= score && score >= 0 && balance > 0
        tv_appreciate_rightnow.isEnabled = enable
        tv_appreciate_rightnow.text = if (enable) "立即赞赏" else "积分不足"
    }

    override fun onClick(v: View?) {
        if (v == tv_appreciate_rightnow) {
            // Only a zero score is handled here, with a prompt to enter an amount.
            if (score == 0) {
                showToast("请输入积分数量")
            }
        } else if (v == closeView) {
            callBack?.onAppreciate()
        } else if (v == iv_score1) {
            // Each preset toggles: a second tap on the same preset deselects it and sets score
            // back to 0.
            iv_score1.isSelected = !iv_score1.isSelected
            score = if (iv_score1.isSelected) 1 else 0
            // A preset counts as valid only with a positive balance that covers it, which picks
            // the background and whether the matching label can become selected. With balance 2,
            // tapping the 3 preset selects it but gives the not-enough background and leaves its
            // label unselected. updateLeftScore then clamps the remainder to 0 and disables
            // submit.
            val selectedValid = balance > 0 && balance >= score
            iv_score1.setBackgroundResource(if (selectedValid) R.drawable.bg_score_enough else R.drawable.bg_score_not_enough)
            // Selecting one preset clears the other two and their labels so at most one is
            // highlighted; the text in the input field is left as it is.
            iv_score2.isSelected = false
            iv_score3.isSelected = false
            tv_one_score.isSelected = selectedValid && !tv_one_score.isSelected
            tv_three_score.isSelected = false
            tv_fine_score.isSelected = false
            updateLeftScore()
        } else if (v == iv_score2) {
            // Same toggle logic as the first preset, with value 3 and the middle label.
            iv_score2.isSelected = !iv_score2.isSelected
            score = if (iv_score2.isSelected) 3 else 0
            val selectedValid = balance > 0 && balance >= score
            iv_score2.setBackgroundResource(if (selectedValid) R.drawable.bg_score_enough else R.drawable.bg_score_not_enough)
            iv_score1.isSelected = false
            iv_score3.isSelected = false
            tv_one_score.isSelected = false
            tv_three_score.isSelected = selectedValid && !tv_three_score.isSelected
            tv_fine_score.isSelected = false
            updateLeftScore()
        } else if (v == iv_score3) {
            // Same toggle logic again, with value 5 and the last label.
            iv_score3.isSelected = !iv_score3.isSelected
            score = if (iv_score3.isSelected) 5 else 0
            val selectedValid = balance > 0 && balance >= score
            iv_score3.setBackgroundResource(if (selectedValid) R.drawable.bg_score_enough else R.drawable.bg_score_not_enough)
            iv_score1.isSelected = false
            iv_score2.isSelected = false
            tv_one_score.isSelected = false
            tv_three_score.isSelected = false
            tv_fine_score.isSelected = selectedValid && !tv_fine_score.isSelected
            updateLeftScore()
        }
    }
}
