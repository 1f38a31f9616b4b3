/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core, not served): the
 * answer of the stand-in AppUpdateManager. Only what the app calls.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final String packageName;
    private final int updateAvailability;

    AppUpdateInfo(String packageName, int updateAvailability) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{" + packageName + ", availability=" + updateAvailability + "}";
    }
}
