/*
 * Single-method callback that reports only an integer response code on completion.
 */
package com.fennolor.xfial.interfaces;

public interface OnCompleteListener {
    void onComplete(int responseCode);
}
