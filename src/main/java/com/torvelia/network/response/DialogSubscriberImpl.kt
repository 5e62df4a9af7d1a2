/*
 * Adds a loading dialog to the model-forwarding subscriber. The constructor builds the dialog's
 * view tree with a spinning image and a label, and creates the dialog without showing it. The Rx
 * callbacks drive it: onStart shows it, and onComplete and onError dismiss it. Each callback calls
 * the parent first, so model callbacks and release run before the dialog changes. Once dismissed,
 * the dialog reference is dropped, so an instance shows its dialog at most once.
 */
package com.torvelia.network.response

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.base.R
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.abs.IDialogSwitcher
import java.lang.ref.WeakReference
import org.jetbrains.anko.textColor

open class DialogSubscriberImpl(
    context: Context,
    model: JBaseModel
) : SubscriberImpl(model), IDialogSwitcher {

    private val contextRef = WeakReference(context)

    /**
     * Kept so show() can restart its rotation each time the dialog opens.
     */
    var loadingImage: ImageView? = null
        private set

    /**
     * Nulled by dismiss(), after which show() finds nothing to display.
     */
    var dialog: Dialog? = null
        private set

    /**
     * Nesting is frame > rlLayout (130x48 dp, centred, with the loading background) > ll
     * (horizontal, centred) > spinner image and label.
     */
    init {
        val frame = FrameLayout(context)
        val rlLayout = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                SizeUtils.dp2px(130f),
                SizeUtils.dp2px(48f)
            ).apply {
                gravity = Gravity.CENTER
            }
            setBackgroundResource(R.drawable.bg_loading_dialog)
        }
        val ll = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                SizeUtils.dp2px(130f),
                SizeUtils.dp2px(48f)
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER

        }
        loadingImage = ImageView(context).apply {
            setImageResource(R.drawable.ic_loading)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // One full rotation every 500 ms, repeated forever at constant speed.
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading_rotate).apply {
                duration = 500
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            }
            startAnimation(animation)
        }
        val tv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // An 8 dp gap separates the label from the spinner.
                leftMargin = SizeUtils.dp2px(8f)
            }
            text = "正在加载"
            textColor = Color.WHITE
            textSize = 14f
        }
        ll.addView(loadingImage)
        ll.addView(tv)
        rlLayout.addView(ll)
        frame.addView(rlLayout)
        // Created here but shown only by show().
        dialog = AlertDialog.Builder(context)
            .setView(frame).create()

    }

    /**
     * Shows the dialog 10 ms later through a Handler on the calling thread's Looper, so the caller
     * must be on a Looper thread. Any exception from showing is caught and printed.
     */
    open fun show() {
        // shouldShowDialog() is true while the dialog is visible, so this skips a second show.
        if (!shouldShowDialog()) {
            Handler().postDelayed({
                dialog?.run {
                    this as AlertDialog
                    try {
                        show()
                        // The window background is made transparent so only the rlLayout
                        // background is visible. This runs after show(), once the window is in
                        // use.
                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        // The animation is restarted because starting it in init happened before
                        // the view was on screen.
                        loadingImage!!.startAnimation(loadingImage!!.animation)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 10)
        }
    }


    /**
     * Dismisses only a visible dialog, but drops the reference either way.
     */
    open fun dismiss() {
        if (shouldShowDialog()) {
            dialog?.dismiss()
        }
        dialog = null
    }

    /**
     * A null dialog counts as not showing.
     */
    override fun shouldShowDialog(): Boolean {
        return dialog?.isShowing == true
    }

    override fun onStart() {
        super.onStart()
        show()
    }

    /**
     * super.onComplete() releases the model before the dialog is dismissed.
     */
    override fun onComplete() {
        super.onComplete()
        dismiss()
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        dismiss()
    }

    /**
     * Runs from the parent's onComplete and onError before dismiss(). dismiss() uses only the
     * dialog, so clearing the context first is harmless.
     */
    override fun release() {
        super.release()
        contextRef.clear()
    }

}
