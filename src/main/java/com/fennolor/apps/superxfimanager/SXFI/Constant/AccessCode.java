/*
 * Defines three lowercase string constants, each naming one sign-in method by provider.
 */
package com.fennolor.apps.superxfimanager.SXFI.Constant;

/**
 * Sign In method
 */

public class AccessCode {
    public static final String ACCESS_METHOD_CREATIVE = "creative";
    public static final String ACCESS_METHOD_FACEBOOK = "facebook";
    public static final String ACCESS_METHOD_GOOGLE = "google";
}
