package com.fennolor.lib.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * This class implements utility methods that read facts about the installed app.
 */
public class CtUtilitySystemCheck {
    /**
     * Get the build time of the app, taken as the last modified time of its installed package.
     *
     * @param context   the context of the app
     *
     * @return  the build time in milliseconds since the epoch, or 0 when it cannot be read
     */
    public static long getAppBuildTime(Context context) {
        if (context == null) {
            return 0;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return 0;
        }
        return new File(info.sourceDir).lastModified();
    }
}
