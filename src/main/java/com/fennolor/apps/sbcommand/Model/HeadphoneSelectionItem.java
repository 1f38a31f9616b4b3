/*
 * One row of a headphone list, either a header or a selectable entry, made through the two static
 * factories. Headers carry name, brand and a clicked flag for expand or collapse state. Entries
 * carry type, name, brand, selection and certified state and can be hidden. Callers tell the kinds
 * apart with isHeader.
 */
package com.fennolor.apps.sbcommand.Model;

public class HeadphoneSelectionItem {

    private String type;
    private String name;
    private int brand;
    private boolean isSelected;
    private boolean isClicked;  //for header item usage
    private boolean isCertified;
    private boolean isHeader;
    private boolean isHidden;

    /**
     * The type argument is not stored, so getType returns null for headers. isSelected,
     * isCertified and isHidden stay false.
     */
    public static HeadphoneSelectionItem createHeader(String type, String name, int brand){
        HeadphoneSelectionItem headphoneSelectionItem = new HeadphoneSelectionItem();

        headphoneSelectionItem.name = name;
        headphoneSelectionItem.brand = brand;
        headphoneSelectionItem.isHeader = true;
        headphoneSelectionItem.isClicked = false;

        return headphoneSelectionItem;
    }

    /**
     * Entries start visible with isClicked false; only headers are expected to use the clicked
     * flag.
     */
    public static HeadphoneSelectionItem createItem(String type, String name, int brand, boolean isSelected, boolean isCertified) {
        HeadphoneSelectionItem headphoneSelectionItem = new HeadphoneSelectionItem();
        headphoneSelectionItem.type = type;
        headphoneSelectionItem.name = name;
        headphoneSelectionItem.brand = brand;
        headphoneSelectionItem.isSelected = isSelected;
        headphoneSelectionItem.isCertified = isCertified;
        headphoneSelectionItem.isHeader = false;
        headphoneSelectionItem.isHidden = false;

        return headphoneSelectionItem;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public int getBrand() {
        return brand;
    }
}
