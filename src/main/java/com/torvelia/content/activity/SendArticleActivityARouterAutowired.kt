package com.torvelia.content.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.bean.InvDataEntity

// Generate by ARouter compiler. DO NOT EDIT!
class `SendArticleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService:SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as com.torvelia.content.activity.SendArticleActivity
        t.gameId = t.intent.getStringExtra("game_id") ?: ""
        t.gameName = t.intent.getStringExtra("game_name") ?: ""
        t.isNeedShowGuide = t.intent.getBooleanExtra("is_need_show_guide",t.isNeedShowGuide!!)
        if (null != serializationService) {
        t.postData = serializationService!!.parseObject<InvDataEntity>(t.intent.getStringExtra("post_data"), object : TypeWrapper<InvDataEntity>() {}.getType()) as com.torvelia.data.model.bean.InvDataEntity
        }else{
            Log.e("ARouter::", "You want automatic inject the field 'postData' in class 'SendArticleActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

    }
}
