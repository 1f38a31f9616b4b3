/*
 * Bundles an event with its parameters, copied into a list at construction, so callbacks can read
 * them by position; a null parameter array leaves the list empty.
 */
package com.fennolor.lib.protocolmgr;

import java.util.ArrayList;

public class CtProtocolMgrCallbackWrapper {
    CtProtocolMgrEvents m_event;

    ArrayList<Object> m_paramList = null;

    public CtProtocolMgrCallbackWrapper(CtProtocolMgrEvents event, Object[] params) {
        m_event = event;

        m_paramList = new ArrayList<Object>();
        if (params != null) {
            for (Object param: params) {
                m_paramList.add(param);
            }
        }
    }

    public CtProtocolMgrEvents getEvent() {
        return m_event;
    }

    public Object getParam(int position) {
        // A position past the end yields null; a negative one reaches ArrayList.get and throws.
        if (position < m_paramList.size()) {
            return m_paramList.get(position);
        }
        return null;
    }
}
