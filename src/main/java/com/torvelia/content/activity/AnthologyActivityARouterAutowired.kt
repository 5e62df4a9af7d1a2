/*
 * Copies the course_id and is_my_special_detail intent extras into the target AnthologyActivity,
 * keeping each field's current value when its extra is missing.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Autowired 注解处理器初始化
 */
class AnthologyActivityARouterAutowired : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than an AnthologyActivity throws ClassCastException.
        val activity = target as AnthologyActivity
        activity.course_id = activity.intent.getStringExtra("course_id") ?: activity.course_id
        activity.isMySpecialDetail = activity.intent.getBooleanExtra("is_my_special_detail",activity.isMySpecialDetail)
    }
}
