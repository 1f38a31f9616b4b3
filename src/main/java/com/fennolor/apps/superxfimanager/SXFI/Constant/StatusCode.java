/*
 * Integer status codes: 100 marks success, 101 to 110 are client-side failures, and 114 to 117 are
 * server-side errors. SbxSXFIManagerExt compares library results against OP_SUCCESS and a few of
 * the failure codes.
 */
package com.fennolor.apps.superxfimanager.SXFI.Constant;

/**
 * All the status code
 *
 */

public class StatusCode {
    /* OK */
    public static final int OP_SUCCESS = 100;

    /* Errors */
    public static final int OP_FAIL_UNKNOWN_ERR = 101;
    public static final int OP_FAIL_NO_NETWORK = 102;
    public static final int OP_FAIL_USER_ALREADY_LOGGED_IN = 103;
    public static final int OP_FAIL_USER_LOGIN_REQUIRED = 104;
    public static final int OP_FAIL_APP_NOT_FOUND = 105;
    public static final int OP_FAIL_HEADPHONE_NOT_SUPPORTED = 106;
    public static final int OP_FAIL_NOT_INITIALIZED = 107;
    public static final int OP_FAIL_NETWORK_TOO_SLOW = 110;

    /* Server side error */
    public static final int OP_FAIL_DUPLICATED_USER = 114;
    public static final int OP_FAIL_INVALID_TOKEN = 115;
    public static final int OP_FAIL_INVALID_ACCESS_METHOD = 116;
    public static final int OP_FAIL_USER_NOT_FOUND = 117;
}
