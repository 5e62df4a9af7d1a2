/*
 * Copies route arguments from the fragment's bundle into four fields of WikiHomeNewFragment. It
 * throws if target is another type or has no arguments.
 */
package com.torvelia.content.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WikiHomeNewFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WikiHomeNewFragment
        // The second argument to getString is the fallback, so a missing key keeps the field's
        // initializer, such as "1" or "0".
        substitute.gameId = substitute.arguments!!.getString("game_id", substitute.gameId)
        substitute.type = substitute.arguments!!.getString("type", substitute.type)
        substitute.scrollHeadHeightStr = substitute.arguments!!.getString("scroll_head_height", substitute.scrollHeadHeightStr)
        substitute.scrollFootHeightStr = substitute.arguments!!.getString("scroll_foot_height", substitute.scrollFootHeightStr)
    }
}
