package com.fennolor.apps.sbcommand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennolor.apps.sbcommand.widget.tutorial.AppIntro;

/**
 * A three-slide tutorial built on AppIntro.
 */
public class Tutorial extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {

        // Add the tutorial slides
        addSlide(TutorialSlides.newInstance(R.layout.fragment_tutorial1));
        addSlide(TutorialSlides.newInstance(R.layout.fragment_tutorial2));
        addSlide(TutorialSlides.newInstance(R.layout.fragment_tutorial3));

        // Hide separator
        showSeparator(false);

        // Depth animation for the transition between slides.
        setDepthAnimation();

    }

    @Override
    public void onSkipPressed() {
        // Open the main screen when users tap on Skip button.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onDonePressed() {
        // Close the tutorial when users tap on Done button.
        finish();
    }

    @Override
    public void onSlideChanged() {
    }

    public void onClickGetStarted(View v){
        // Index 1 is the second slide, and true animates the move.
        pager.setCurrentItem(1, true);
    }

    /**
     * Closes the tutorial the same way Done does.
     */
    public void onClickLaunch(View v){finish();}

    @Override
    public void onNextPressed() {
    }
}
