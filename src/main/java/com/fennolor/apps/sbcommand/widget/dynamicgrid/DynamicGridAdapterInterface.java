/*
 * Grid adapter contract: report its column count and move an item between positions.
 */
package com.fennolor.apps.sbcommand.widget.dynamicgrid;

public interface DynamicGridAdapterInterface {
    int getColumnCount();
    void reorderItems(int originalPosition, int newPosition);
}
