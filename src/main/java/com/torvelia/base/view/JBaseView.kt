/*
 * Mosby MvpView extension exposing a Context that may be null and a non-null content ViewGroup.
 */
package com.torvelia.base.view

import android.content.Context
import android.view.ViewGroup
import com.hannesdorfmann.mosby3.mvp.MvpView

interface JBaseView : MvpView {
    fun getContext(): Context?
    fun getContentView2(): ViewGroup
}
