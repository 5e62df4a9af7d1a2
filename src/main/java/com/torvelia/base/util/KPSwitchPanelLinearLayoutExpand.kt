// The comment bar's emoji/picture panel: kpswitch's KPSwitchPanelLinearLayout, which sizes itself to the keyboard height as the panel-height target.
package com.torvelia.base.util

import android.content.Context
import android.util.AttributeSet
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout

class KPSwitchPanelLinearLayoutExpand @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : KPSwitchPanelLinearLayout(context, attrs)
