package com.torvelia.content.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EssenceChooseFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EssenceChooseFragment
        // Each value takes a string from the arguments and keeps its default when the key is absent;
        // the arguments must be set or the assertion throws.
        substitute.gameId = substitute.arguments!!.getString("game_id", substitute.gameId)
        substitute.scrollHeadHeightStr = substitute.arguments!!.getString("scroll_head_height", substitute.scrollHeadHeightStr)
        substitute.scrollFootHeightStr = substitute.arguments!!.getString("scroll_foot_height", substitute.scrollFootHeightStr)
    }

}
