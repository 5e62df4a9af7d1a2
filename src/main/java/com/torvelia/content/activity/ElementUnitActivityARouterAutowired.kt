/*
 * Copies route extras from the launching intent into an ElementUnitActivity. pl_id is read as an
 * Int that falls back to the current plId, and keyword is read as a String and assigned as
 * returned. It also looks up ARouter's SerializationService.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ElementUnitActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ElementUnitActivity
        substitute.plId = substitute.getIntent().getIntExtra("pl_id", substitute.plId!!)
        substitute.keyWord = substitute.getIntent().getStringExtra("keyword")
    }
}
