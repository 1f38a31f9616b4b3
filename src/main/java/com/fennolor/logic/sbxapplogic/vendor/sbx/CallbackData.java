/*
 * Carries one callback as an event code, an action code and an ordered parameter list, built by
 * chaining the setters and read back by index.
 */
package com.fennolor.logic.sbxapplogic.vendor.sbx;

import java.util.ArrayList;

public class CallbackData {

    /**
     * -1 marks an event or action that was never set.
     */
    int mEvent = -1;
    int mAction = -1;
    ArrayList<Object> mParams = null;

    public CallbackData setEvent(int callbackEvent) {
        mEvent = callbackEvent;
        return this;
    }

    public CallbackData setAction(int callbackAction) {
        mAction = callbackAction;
        return this;
    }

    /**
     * The list is created on the first add, so an instance with no params returns null from every
     * getParam call.
     */
    public CallbackData addParam(Object obj) {
        if (mParams == null) {
            mParams = new ArrayList<Object>();
        }
        if (mParams != null) {
            mParams.add(obj);
        }
        return this;
    }

    /**
     * A null array still creates the empty list but adds nothing to it.
     */
    public CallbackData addParams(Object[] objs) {
        if (mParams == null) {
            mParams = new ArrayList<Object>();
        }
        if (mParams != null && objs != null) {
            for (Object obj : objs) {
                mParams.add(obj);
            }
        }
        return this;
    }

    public int getEvent() {
        return mEvent;
    }

    public int getAction() {
        return mAction;
    }

    public Object getParam() {
        return getParam(0);
    }

    /**
     * Any index outside 0 to size-1, or no list at all, gives null instead of throwing, so null
     * can also mean a null param was stored.
     */
    public Object getParam(int index) {
        if (mParams != null && index >= 0 && index < mParams.size()) {
            return mParams.get(index);
        }
        return null;
    }

}
