/*
 * Copies the four route extras from a SystemNotifyActivity's launching intent into its public
 * fields. ARouter calls inject with the activity as the target, and any other target fails the
 * cast.
 */
package com.torvelia.jihe.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injects the @Autowired fields of SystemNotifyActivity from its intent extras. */
public class SystemNotifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SystemNotifyActivity substitute = (SystemNotifyActivity)target;
    substitute.pushUserId = substitute.getIntent().getStringExtra("push_user_id");
    substitute.msgId = substitute.getIntent().getStringExtra("msg_id");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // The int extra falls back to the field's current value, so an intent without is_red_dot
    // leaves it at 0.
    substitute.is_red_dot = substitute.getIntent().getIntExtra("is_red_dot", substitute.is_red_dot);
  }
}
