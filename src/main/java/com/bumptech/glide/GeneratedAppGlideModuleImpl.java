// Glide compiler output the first commit lacks (the processor is not run): hands Glide the app's JGlideModule and GlideRequests.
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torvelia.base.loader.graphics.JGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Sits in Glide's own package because the two overrides without public must match package-private
 * superclass methods.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance receives every forwarded call.
     */
    private final JGlideModule appGlideModule = new JGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide reads modules from the manifest is decided by JGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory per call. Its build returns GlideRequests, so request managers
        // Glide gets from it are that subclass.
        return new GeneratedRequestManagerFactory();
    }
}
