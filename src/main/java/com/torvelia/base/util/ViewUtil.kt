// View helpers of lists, popups and headers: the activity a view lives in, and a view's height at a given width before layout.
package com.torvelia.base.util

import android.app.Activity
import android.view.View
import com.torvelia.base.getActivityFromView

object ViewUtil {

    @JvmStatic
    fun getActivity(view: View): Activity? = getActivityFromView(view)

    /**
     * Measures the view at exactly [width] with unbounded height and returns that height.
     */
    @JvmStatic
    fun measureHeight(view: View, width: Int): Int {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }
}
