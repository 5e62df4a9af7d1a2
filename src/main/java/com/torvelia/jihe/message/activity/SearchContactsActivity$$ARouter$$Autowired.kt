/*
 * Fills SearchContactsActivity's allContactsData and shareChatInfo from the launching intent's
 * "search_contacts_all_data" and "get_share_chat_info" string extras, parsing each with ARouter's
 * SerializationService. The service is looked up once per inject call, and the two fields are then
 * handled one after the other with the same check. When no service is registered, both fields keep
 * their defaults and one error is logged per field.
 */
package com.torvelia.jihe.message.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.share.ShareToChatInfo

class `SearchContactsActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as SearchContactsActivity

        if (null != serializationService) {
            // The TypeWrapper subclass carries the full generic type
            // List<HoverItemEntity<UsersListBean>>, so the parser knows the element type of the
            // list.
            substitute.allContactsData = serializationService!!.parseObject(substitute.intent.getStringExtra("search_contacts_all_data"), object : TypeWrapper<List<HoverItemEntity<UsersListBean>>>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'allContactsData' in class 'SearchContactsActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        if (null != serializationService) {
            substitute.shareChatInfo = serializationService!!.parseObject(substitute.intent.getStringExtra("get_share_chat_info"), object : TypeWrapper<ShareToChatInfo>() {

            }.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'shareChatInfo' in class 'SearchContactsActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
