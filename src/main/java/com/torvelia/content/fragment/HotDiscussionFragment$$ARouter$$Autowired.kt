/*
 * Copies the type, id and data_type route arguments into a HotDiscussionFragment. The arguments
 * must be non-null, and Bundle.getInt gives 0 for a missing key, which replaces the field
 * defaults.
 */
package com.torvelia.content.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HotDiscussionFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HotDiscussionFragment
        substitute.type = substitute.arguments!!.getInt("type")
        substitute.id = substitute.arguments!!.getString("id")
        substitute.data_type = substitute.arguments!!.getInt("data_type")
    }

}
