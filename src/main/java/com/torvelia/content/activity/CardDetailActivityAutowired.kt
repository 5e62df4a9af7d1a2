/*
 * Fills a CardDetailActivity's info and isAuthor from its launching intent, deserializing the
 * card_bean extra through ARouter's SerializationService.
 */
package com.torvelia.content.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean

class CardDetailActivityAutowired : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CardDetailActivity
        if (null != serializationService) {
            // The extra is a JSON string parsed as AnthologyInfoBean; the anonymous TypeWrapper
            // subclass captures the generic type for the parser.
            substitute.info = serializationService!!.parseObject(substitute.intent.getStringExtra("card_bean"), object : TypeWrapper<AnthologyInfoBean>() {}.type)
        } else {
            // Without a service, info is left unchanged and only an error is logged.
            Log.e("ARouter::", "You want automatic inject the field 'info' in class 'CardDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // If the extra is missing, isAuthor keeps its current value.
        substitute.isAuthor = substitute.intent.getBooleanExtra("is_author", substitute.isAuthor)
    }

}
