package com.torvelia.content.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WikiBlockActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        com.torvelia.content.activity.WikiBlockActivity substitute = (com.torvelia.content.activity.WikiBlockActivity)target;
        substitute.mId = substitute.getIntent().getStringExtra("m_id");
        substitute.title = substitute.getIntent().getStringExtra("title");
        // A missing "module" extra gives null, replacing the "wiki" default even though the Kotlin
        // field is non-null, so isEditMode is then false.
        substitute.module = substitute.getIntent().getStringExtra("module");
    }
}
