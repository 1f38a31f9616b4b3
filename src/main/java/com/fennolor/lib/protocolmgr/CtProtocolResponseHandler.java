package com.fennolor.lib.protocolmgr;

/**
 * One link in a chain of response handlers. Each subclass decides in onResponse whether to consume
 * a packet or pass it on with callNextHandler.
 */
abstract class CtProtocolResponseHandler {
    /** Next handler in the chain */
    private CtProtocolResponseHandler mNextHandler = null;

    /**
     * Constructor
     */
    public CtProtocolResponseHandler() {
    }

    /**
     * Set the next handler in the chain
     *
     * @param nextHandler
     */
    public void setNextHandler(CtProtocolResponseHandler nextHandler) {
        mNextHandler = nextHandler;
    }

    /**
     * Handle a response packet
     *
     * @param packet
     */
    abstract public void onResponse(byte[] packet);

    /**
     * Pass the packet to the next handler in the chain
     *
     * @param packet
     */
    protected void callNextHandler(byte[] packet) {
        // The last handler has no successor, so a packet no handler consumes is dropped silently.
        if (mNextHandler != null) {
            mNextHandler.onResponse(packet);
        }
    }
}
