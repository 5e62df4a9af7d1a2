/*
 * Fills ToolCommentActivity's three route fields from the string extras of its launching Intent
 * when ARouter injects into that activity. getStringExtra yields null for a missing key, so an
 * absent "url" or "modules_child_id" replaces the Kotlin default of an empty string with null.
 */
package com.torvelia.content.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ToolCommentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        com.torvelia.content.activity.ToolCommentActivity substitute = (com.torvelia.content.activity.ToolCommentActivity)target;
        substitute.moduleChildId = substitute.getIntent().getStringExtra("modules_child_id");
        substitute.mUrl = substitute.getIntent().getStringExtra("url");
        substitute.shareInfoStr = substitute.getIntent().getStringExtra("share_info");
    }
}
