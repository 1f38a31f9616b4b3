/*
 * Pairs an int filter mode, fixed at construction, with a selection flag. Only the selection flag
 * can change afterwards.
 */
package com.fennolor.apps.sbcommand.Model;

public class FilterSelectionModel {

    private int filterMode;
    private boolean isSelected;

    public FilterSelectionModel(int filterMode, boolean isSelected) {
        this.filterMode = filterMode;
        this.isSelected = isSelected;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
