/*
 * Integer result codes for operations, one constant each, with success and every failure kind
 * given its own value so results can be compared with ==. Values run without gaps from 100 to 124,
 * then 301 to 303, and none overlaps the 0 to 26 range of SXFIStatusCode.
 */
package com.fennolor.xfial.enums;

/**
 * Constants for operation status codes.
 */
public class OpStatusCode {
    /**
     * Success is 100, not 0, so an int left at its default of 0 never equals a code here.
     */
    static final public int OP_SUCCESS = 100;
    static final public int OP_FAIL_UNKNOWN_ERR = 101;
    static final public int OP_FAIL_NO_NETWORK = 102;
    static final public int OP_FAIL_USER_ALREADY_LOGGED_IN = 103;
    static final public int OP_FAIL_USER_LOGIN_REQUIRED = 104;
    static final public int OP_FAIL_APP_NOT_FOUND = 105;
    static final public int OP_FAIL_HEADPHONE_NOT_SUPPORTED = 106;
    static final public int OP_FAIL_NOT_INITIALIZED = 107;
    static final public int OP_FAIL_WRONG_PASSWORD = 108;
    static final public int OP_FAIL_TOO_MANY_REQUESTS = 109;
    static final public int OP_FAIL_NETWORK_TOO_SLOW = 110;
    static final public int OP_FAIL_USER_LOGIN_EXPIRED = 111;
    static final public int OP_FAIL_WRONG_CLOUD_APP_ID = 112;
    static final public int OP_FAIL_NO_HEAD_PROFILE = 113;
    static final public int OP_FAIL_DUPLICATED_USER = 114;
    static final public int OP_FAIL_INVALID_TOKEN = 115;
    static final public int OP_FAIL_INVALID_ACCESS_METHOD = 116;
    static final public int OP_FAIL_USER_NOT_FOUND = 117;
    static final public int OP_FAIL_NO_USER_RESOURCE = 118;
    static final public int OP_FAIL_INVALID_PHONE_NUMBER = 119;
    static final public int OP_FAIL_UNSUPPORTED_COUNTRY = 120;
    static final public int OP_FAIL_OTP_LIMIT_REACHED = 121;
    static final public int OP_FAIL_INVALID_PASSCODE = 122;
    static final public int OP_FAIL_EXPIRED_PASSCODE = 123;
    static final public int OP_FAIL_DATA_DOES_NOT_EXIST = 124;
    /**
     * These three failures start a separate block at 301.
     */
    static final public int OP_FAIL_HEAD_PROFILE_NULL = 301;
    static final public int OP_FAIL_HEAD_PROFILE_NOT_FOUND = 302;
    static final public int OP_FAIL_NOT_ALLOWED = 303;
}
