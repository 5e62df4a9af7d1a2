/*
 * Fills ArticleListActivity's currentArtId from the "artId" extra, keeping its old value when the
 * extra is absent. It fills course_id from "course_id", which falls back to an empty string
 * instead of its old value.
 */
package com.torvelia.content.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class ArticleListActivityARouterAutowired : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ArticleListActivity
    substitute.currentArtId = substitute.intent.getStringExtra("artId") ?: substitute.currentArtId
    substitute.course_id = substitute.intent.getStringExtra("course_id") ?: ""
  }
}
