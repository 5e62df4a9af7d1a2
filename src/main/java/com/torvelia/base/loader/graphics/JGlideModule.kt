/*
 * Registers the app's Glide module so that Glide's annotation processor generates the app-level
 * Glide API.
 */
package com.torvelia.base.loader.graphics

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class JGlideModule : AppGlideModule()
