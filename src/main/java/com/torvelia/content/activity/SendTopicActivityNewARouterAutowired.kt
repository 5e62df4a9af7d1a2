/*
 * Copies intent extras into SendTopicActivityNew when its ARouter injection runs. Missing game
 * strings keep their current values. post_data is parsed from a JSON string only when a
 * SerializationService exists; otherwise an error is logged.
 */
package com.torvelia.content.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.model.bean.InvDataEntity

public class `SendTopicActivityNew$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SendTopicActivityNew
    substitute.gameId = substitute.intent.getStringExtra("game_id") ?: substitute.gameId
    substitute.gameName = substitute.intent.getStringExtra("game_name") ?: substitute.gameName
    if (null != serializationService) {
      substitute.postData = serializationService!!.parseObject(substitute.intent.getStringExtra("post_data"), object : TypeWrapper<InvDataEntity>() {}.getType())
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'postData' in class 'SendTopicActivityNew' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // The current flag serves as the default, so it must not be null here.
    substitute.isNeedShowGuide = substitute.intent.getBooleanExtra("is_need_show_guide", substitute.isNeedShowGuide!!)
  }

}
