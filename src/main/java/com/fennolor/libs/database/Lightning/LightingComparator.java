/*
 * Orders lighting models by their factory flag compared as the text "false" or "true", so
 * non-factory models sort before factory ones.
 */
package com.fennolor.libs.database.Lightning;

import java.util.Comparator;

public class LightingComparator implements Comparator<LightingModel> {
    @Override
    public int compare(LightingModel o1, LightingModel o2) {
        return String.valueOf(o1.isFactory()).compareTo(String.valueOf(o2.isFactory()));
    }
}
