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
        // A missing "module" extra keeps the "wiki" default, as the Kotlin field is non-null and
        // isEditMode depends on it.
        String module = substitute.getIntent().getStringExtra("module");
        if (module != null) substitute.module = module;
    }
}
