package com.fennolor.apps.sbcommand;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * A simple {@link AppGlideModule} implementation.
 */
@GlideModule
public final class AppGlideModuleClass extends AppGlideModule {
    // Intentionally empty
}
