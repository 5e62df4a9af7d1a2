/*
 * Implements every Animator.AnimatorListener callback as an empty body, so subclasses override
 * only the callbacks they need.
 */
package com.torvelia.data.simple

import android.animation.Animator

/**
 * Animator的监听
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
