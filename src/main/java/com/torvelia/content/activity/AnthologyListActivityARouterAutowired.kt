package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class AnthologyListActivityARouterAutowired : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AnthologyListActivity
    substitute.articleId = substitute.intent.getStringExtra("artId") ?: substitute.articleId
    // Like the string above, the boolean falls back to the field's current value (false by
    // default) when the extra is absent.
    substitute.isAnthologyType = substitute.intent.getBooleanExtra("is_anthology_type", substitute.isAnthologyType)
  }
}
