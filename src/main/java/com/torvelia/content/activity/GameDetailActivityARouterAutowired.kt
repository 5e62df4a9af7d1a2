package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GameDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GameDetailActivity
        // "game_id" is read with the current value as fallback, so the empty default stays when the extra is absent.
        substitute.gameId = substitute.getIntent().getStringExtra("game_id") ?: substitute.gameId
    }
}
