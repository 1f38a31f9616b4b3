package com.fennolor.apps.superxfimanager.SXFI.Constant;

/**
 * All the request code used for activityForResult callback
 *
 */

public class ResultCode {
    public static final int START_USER_LOGIN = 1000;
    public static final int START_HEAD_MAPPING_PROCESS = 1001;
}
