package com.fennolor.apps.sbcommand;

import com.bumptech.glide.module.AppGlideModule;

/**
 * A simple {@link AppGlideModule} implementation.
 */
public final class AppGlideModuleClass extends AppGlideModule {
    // Intentionally empty
}
