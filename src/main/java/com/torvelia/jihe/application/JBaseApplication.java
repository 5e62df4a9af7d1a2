/*
 * Starts the app through Tinker, which loads any installed patch and then runs
 * JBaseApplicationLike as the real application logic.
 */
package com.torvelia.jihe.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class JBaseApplication extends TinkerApplication {

    public JBaseApplication() {
        // 7: patch dex, native libraries and resources
        super(7, "com.torvelia.jihe.application.JBaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
