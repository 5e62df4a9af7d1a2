/*
 * Fills MessageCommentListFragment's is_red_dot from its arguments bundle when ARouter injects the
 * fragment. The arguments must be set or this throws, and a missing key yields 0.
 */
package com.torvelia.jihe.message.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageCommentListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: MessageCommentListFragment = target as MessageCommentListFragment
        substitute.is_red_dot= substitute.getArguments()!!.getInt("is_red_dot")
    }
}
