/*
 * Slide contract: report whether its policy holds, and handle a blocked next-page request.
 */
package com.fennolor.apps.sbcommand.widget.tutorial;

public interface ISlidePolicy {
    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
