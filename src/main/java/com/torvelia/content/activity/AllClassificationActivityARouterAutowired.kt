/*
 * Copies the "selectId" intent extra into AllClassificationActivity.selectId during ARouter
 * injection, keeping the field's current value when the extra is absent; the target must be that
 * activity or the cast throws.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class AllClassificationActivityARouterAutowired : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AllClassificationActivity
    substitute.selectId = substitute.intent.getStringExtra("selectId") ?: substitute.selectId
  }
}
