/*
 * Integer status codes for license and operation results, with 0 as success.
 */
package com.fennolor.xfial.enums;

/**
 * Constants for license and operation error codes.
 */
public class SXFIStatusCode {
    static final public int SUCCESS = 0;
    /**
     * License codes use 1 to 5 and 10 to 12.
     */
    static final public int ERR_LIC_MAX_ACTIVATION_REACHED = 1;
    static final public int ERR_LIC_INVALID_ACTIVATION = 2;
    static final public int ERR_LIC_WRONG_PRODUCT_ID = 3;
    static final public int ERR_LIC_UNKNOWN = 4;
    static final public int ERR_LIC_EXPIRED = 5;
    static final public int ERR_LIC_NO_NETWORK = 10;
    static final public int ERR_LIC_NOT_ACTIVATED = 11;
    static final public int ERR_LIC_NOT_FOUND = 12;

    /**
     * Operation codes use 21 to 26, apart from the license codes.
     */
    static final public int ERR_OP_UNKNOWN = 21;
    static final public int ERR_OP_NOT_INITIALIZED = 22;
    static final public int ERR_OP_UNSUPPORTED_SAMPLING_RATE = 23;
    static final public int ERR_OP_UNSUPPORTED_NUM_OF_CHANNEL = 24;
    static final public int ERR_OP_UNSUPPORTED_BITDEPTH = 25;
    static final public int ERR_OP_CHANGE_BITDEPTH_NOT_ALLOWED = 26;
}
