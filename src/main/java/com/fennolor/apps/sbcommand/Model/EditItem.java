/*
 * Plain holder for one selectable entry: an int image, a name and a selected flag.
 */
package com.fennolor.apps.sbcommand.Model;

public class EditItem {
    public int image;
    public String name;
    public boolean isSelected;

    public EditItem(int image, String name, boolean isSelected) {
        this.image = image;
        this.name = name;
        this.isSelected = isSelected;
    }

}
