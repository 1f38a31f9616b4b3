package com.fennolor.lib.protocolmgr;

/**
 * Kinds of event that CtProtocolMgr hands to its observers in a CtProtocolMgrCallbackWrapper.
 */
public enum CtProtocolMgrEvents {
    /** A frame from the device was decoded; param 0 is its command id. */
    PROTOCOL_INPUTSTREAM,
    /** The device needs longer than usual to answer the request in progress. */
    EXTEND_TIMEOUT
}
