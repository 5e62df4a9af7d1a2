/*
 * Copies the "id" and "type" extras from the launching intent into a BlockMoreActivity, keeping
 * each field's current value when its extra is absent.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class BlockMoreActivityAutowired : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BlockMoreActivity
        // getStringExtra returns null when "id" is missing, so the elvis keeps mId unchanged.
        substitute.mId = substitute.intent.getStringExtra("id") ?: substitute.mId
        substitute.mType = substitute.intent.getIntExtra("type", substitute.mType)
    }

}
