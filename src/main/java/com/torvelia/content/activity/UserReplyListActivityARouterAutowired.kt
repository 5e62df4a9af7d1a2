/*
 * Fills UserReplyListActivity's route fields from its launching intent. The info field is
 * deserialized through ARouter's SerializationService, and the other fields are read directly as
 * intent extras.
 */
package com.torvelia.content.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.bean.comment.CommentBean

class UserReplyListActivityARouterAutowired : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up again on each inject; without it, info keeps its previous value
        // and an error is logged.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: UserReplyListActivity = target as UserReplyListActivity
        if (null != serializationService) {
            substitute.info = serializationService!!.parseObject(substitute.intent.getStringExtra("info"), object : TypeWrapper<CommentBean>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'info' in class 'UserReplyListActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // getStringExtra returns null for a missing extra, so these String fields lose their ""
        // defaults.
        substitute.authorId = substitute.intent.getStringExtra("userId")
        substitute.artId = substitute.intent.getStringExtra("artId")
        // The current field values serve as defaults, so a missing int extra keeps 0, but a field
        // already set to null would throw here.
        substitute.artType = substitute.intent.getIntExtra("artType", substitute.artType!!)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
        substitute.childId = substitute.intent.getStringExtra("childId")
        substitute.shareUrl = substitute.intent.getStringExtra("shareUrl")
        substitute.shareInfoStr = substitute.intent.getStringExtra("share_info")
    }
}
