/*
 * Callbacks a slide receives when it becomes selected or deselected.
 */
package com.fennolor.apps.sbcommand.widget.tutorial;

public interface ISlideSelectionListener {
    void onSlideSelected();

    void onSlideDeselected();
}
