/*
 * Copies the "position" and "start_index" intent extras into an InsertToolActivity when ARouter
 * injects it.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 变量注入实现类
 */
class `InsertToolActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as InsertToolActivity
        // getIntExtra falls back to the field's own value, so a missing extra leaves the -1
        // default in place.
        substitute.position =
                substitute.intent.getIntExtra("position", substitute.position)
        substitute.startIndex =
                substitute.intent.getIntExtra("start_index", substitute.startIndex)
    }
}
