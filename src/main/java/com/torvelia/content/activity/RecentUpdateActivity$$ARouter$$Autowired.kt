package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 变量注入实现类
 */
class `RecentUpdateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RecentUpdateActivity
        // getStringExtra returns null when "id" is absent, so in that case targetId keeps
        // its default value.
        substitute.targetId =
                substitute.intent.getStringExtra("id") ?: substitute.targetId
    }
}
