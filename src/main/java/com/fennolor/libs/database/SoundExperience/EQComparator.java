/*
 * Orders EQ models by comparing "false" and "true" as strings, so non-factory models sort before
 * factory ones.
 */
package com.fennolor.libs.database.SoundExperience;

import java.util.Comparator;

public class EQComparator implements Comparator<EQModel> {
    @Override
    public int compare(EQModel o1, EQModel o2) {
        return String.valueOf(o1.isFactory()).compareTo(String.valueOf(o2.isFactory()));
    }
}
