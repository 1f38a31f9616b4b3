/*
 * Slide contract: accept a background colour and report its default colour.
 */
package com.fennolor.apps.sbcommand.widget.tutorial;

public interface ISlideBackgroundColorHolder {
    void setBackgroundColor(int color);

    int getDefaultBackgroundColor();
}
