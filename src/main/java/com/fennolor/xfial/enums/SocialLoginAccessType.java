package com.fennolor.xfial.enums;

/**
 * Constants for the various social login access types.
 */
public class SocialLoginAccessType {
    /**
     * Lowercase string values, one for each login access type.
     */
    static public final String FACEBOOK = "facebook";
    static public final String GOOGLE = "google";
    static public final String TENCENT = "tencent";
    static public final String CREATIVE = "creative";
}
