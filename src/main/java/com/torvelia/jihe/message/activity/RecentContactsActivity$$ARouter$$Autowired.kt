/*
 * Fills RecentContactsActivity's shareChatInfo from the launching intent. It looks up ARouter's
 * SerializationService, reads the "get_share_chat_info" string extra and parses it into a
 * ShareToChatInfo. If no such service is registered, the field keeps its current value and an
 * error is logged instead.
 */
package com.torvelia.jihe.message.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.share.ShareToChatInfo

class `RecentContactsActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as RecentContactsActivity
        if (null != serializationService) {
            // parseObject gets the target type through an anonymous TypeWrapper subclass.
            substitute.shareChatInfo = serializationService!!.parseObject(substitute.intent.getStringExtra("get_share_chat_info"), object : TypeWrapper<ShareToChatInfo>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'shareChatInfo' in class 'RecentContactsActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
