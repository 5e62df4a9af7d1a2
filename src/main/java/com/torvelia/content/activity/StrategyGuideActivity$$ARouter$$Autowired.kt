/*
 * Copies launch extras into a StrategyGuideActivity when inject is called: each string extra
 * replaces its field only when present, and the boolean extra uses the field's current value as
 * its default.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StrategyGuideActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(o: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = o as StrategyGuideActivity
        // A missing extra keeps the field default, e.g. artId stays "0" when no artId extra was
        // passed.
        target.artId = target.intent.getStringExtra("artId") ?: target.artId
        target.courseId = target.intent.getStringExtra("course_id") ?: target.courseId
        target.artTitle = target.intent.getStringExtra("artTitle") ?: target.artTitle
        target.isCheckFailed = target.intent.getBooleanExtra("is_my_creation_check_failed", target.isCheckFailed)
    }

}
