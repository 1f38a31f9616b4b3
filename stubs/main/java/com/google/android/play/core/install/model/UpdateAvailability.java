/*
 * Stand-in for com.google.android.play.core.install.model.UpdateAvailability (Play Core, not
 * served): the answers of the stand-in update check.
 */
package com.google.android.play.core.install.model;

public class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
