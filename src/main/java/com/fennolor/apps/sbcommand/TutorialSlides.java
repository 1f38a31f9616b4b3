/*
 * A Fragment whose view is inflated from the layout resource ID that newInstance stored in its
 * arguments.
 */
package com.fennolor.apps.sbcommand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tutorial slide: shows the layout it was made with.
 */
public class TutorialSlides extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    /**
     * Use this instead of the constructor: the arguments bundle is restored when the system
     * recreates the fragment, and onCreateView reads the ID from it without any check.
     */
    public static TutorialSlides newInstance(int layoutResId) {
        TutorialSlides slide = new TutorialSlides();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        slide.setArguments(args);
        return slide;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(ARG_LAYOUT_RES_ID), container, false);
    }
}
