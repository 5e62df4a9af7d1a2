package com.torvelia.content.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EssenceChooseFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EssenceChooseFragment
        // Each value replaces its default with a string from the arguments; the arguments must be
        // set or the assertion throws.
        substitute.gameId = substitute.arguments!!.getString("game_id")
        substitute.scrollHeadHeightStr = substitute.arguments!!.getString("scroll_head_height")
        substitute.scrollFootHeightStr = substitute.arguments!!.getString("scroll_foot_height")
    }

}
