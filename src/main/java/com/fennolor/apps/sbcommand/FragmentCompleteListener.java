/*
 * Callback a host activity implements so FilterFragment can report its view is inflated.
 */
package com.fennolor.apps.sbcommand;

public interface FragmentCompleteListener {
    void onFragmentLoadingComplete();
}
