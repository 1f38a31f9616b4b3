/*
 * Holds one set of Malcolm profile attributes as public mutable fields and is Serializable.
 */
package com.fennolor.logic.sbxapplogic;

import java.io.Serializable;

public class MalcolmProfileInfoItem implements Serializable {
    public int type;
    public boolean isDefault;
    public int subType;
    public boolean isAutoSave;
    public boolean isUpdateAble;
    public int NumParams;
    public boolean isCustomizable;
    public int flags;

    @Override
    public String toString() {
        // Joins all eight fields with colons in declaration order, for example
        // 1:true:0:false:true:4:false:0.
        return type + ":"
                + isDefault + ":"
                + subType + ":"
                + isAutoSave + ":"
                + isUpdateAble + ":"
                + NumParams + ":"
                + isCustomizable + ":"
                + flags;
    }
}
