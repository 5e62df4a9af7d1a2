/*
 * Copies route extras from the activity's intent into its autowired fields. toolId and isAdd keep
 * their current values when the extra is absent. toolEntity is parsed from a string extra by
 * ARouter's SerializationService; when no such service is registered, the field is left unchanged
 * and an error is logged.
 */
package com.torvelia.old.tools

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.bean.ToolEntity

class ToolDetialActivityARouterAutowired: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target:Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a ToolDetialActivity.
        val substitute: ToolDetialActivity = target as ToolDetialActivity
        // A missing extra gives null, so the elvis keeps the field's default "0".
        substitute.toolId = substitute.intent.getStringExtra("toolId") ?: substitute.toolId
        substitute.isAdd = substitute.intent.getBooleanExtra("isAdd", substitute.isAdd)
        
        if (null != serializationService) {
            substitute.toolEntity = serializationService!!.parseObject((substitute.intent.getStringExtra("toolEntity")), object : TypeWrapper<ToolEntity>(){}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'toolEntity' in class 'ToolDetialActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
