/*
 * Sets SpecialActivity's subId from the launching intent's "sub_id" string extra when ARouter
 * injects it, and keeps the field's current value if that extra is absent.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SpecialActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a SpecialActivity.
        val substitute = target as SpecialActivity
        // keep the default id when the extra is missing
        substitute.subId = substitute.intent.getStringExtra("sub_id") ?: substitute.subId
    }
}
