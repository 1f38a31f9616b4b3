/*
 * Builds a screen in code: a pager filling the height, a thin separator, and a bar with Skip at
 * the start and Next and Done sharing the end. The subclass's init runs after the views exist but
 * before the adapter is set, so slides it adds with addSlide are the pages the adapter serves.
 * Next asks an ISlidePolicy slide whether it may leave before paging. Each page change tells
 * ISlideSelectionListener slides they were left or entered, shows Next or Done, and then calls
 * onSlideChanged.
 */
package com.fennolor.apps.sbcommand.widget.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of slides in a pager with Skip, Next and Done buttons. A subclass adds its slides in
 * init and handles the buttons.
 */
public abstract class AppIntro extends AppCompatActivity {

    protected ViewPager pager;
    protected Button skipButton;
    protected Button nextButton;
    protected Button doneButton;

    /**
     * The pages, in order; the adapter reads this list by position.
     */
    private final List<Fragment> mSlides = new ArrayList<>();
    private View mSeparator;

    public abstract void init(Bundle savedInstanceState);

    public abstract void onSkipPressed();

    public abstract void onNextPressed();

    public abstract void onDonePressed();

    public abstract void onSlideChanged();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        // FragmentPagerAdapter names its fragments after the container's id, so the pager needs
        // one.
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all height the separator and button bar leave.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mSeparator = new View(this);
        mSeparator.setBackgroundColor(0xFF888888);
        root.addView(mSeparator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        FrameLayout bar = new FrameLayout(this);
        skipButton = addButton(bar, "Skip", Gravity.START);
        nextButton = addButton(bar, "Next", Gravity.END);
        // Next and Done sit at the same place; updateButtons keeps only one of them visible.
        doneButton = addButton(bar, "Done", Gravity.END);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment current = mSlides.get(pager.getCurrentItem());
                // A slide whose policy is not met is told so and the page stays; onNextPressed is
                // then not called.
                if (current instanceof ISlidePolicy && !((ISlidePolicy) current).isPolicyRespected()) {
                    ((ISlidePolicy) current).onUserIllegallyRequestedNextPage();
                    return;
                }
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                onNextPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed();
            }
        });

        // Must come before setAdapter so the slides are in place when the pager first asks for
        // them.
        init(savedInstanceState);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mSlides.get(position);
            }

            @Override
            public int getCount() {
                return mSlides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // The previously selected page, starting at 0 like the pager, so the slide being left
            // is the one told it was deselected.
            private int mSelected = 0;

            @Override
            public void onPageSelected(int position) {
                if (mSlides.get(mSelected) instanceof ISlideSelectionListener) {
                    ((ISlideSelectionListener) mSlides.get(mSelected)).onSlideDeselected();
                }
                if (mSlides.get(position) instanceof ISlideSelectionListener) {
                    ((ISlideSelectionListener) mSlides.get(position)).onSlideSelected();
                }
                mSelected = position;
                updateButtons();
                onSlideChanged();
            }
        });
        // Sets the buttons for the first page. With one slide, or none, the first page counts as
        // the last, so Done shows.
        updateButtons();
    }

    private Button addButton(FrameLayout bar, String text, int gravity) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_VERTICAL));
        return button;
    }

    private void updateButtons() {
        // For example, with 3 slides, page 2 is the last (2 >= 2) and Done replaces Next; with
        // none, 0 >= -1 holds too.
        boolean last = pager.getCurrentItem() >= mSlides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        mSlides.add(fragment);
    }

    public void showSeparator(boolean show) {
        mSeparator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Slides move with a depth effect: the page that leaves shrinks and fades.
     */
    public void setDepthAnimation() {
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position 0 is the page in view and 1 the one just to its right; pages outside 0
                // < position <= 1 are reset in case they were scaled before.
                if (position <= 0 || position > 1) {
                    page.setAlpha(1);
                    page.setTranslationX(0);
                    page.setScaleX(1);
                    page.setScaleY(1);
                } else {
                    // At position 0.5 the page is half transparent and scaled to 0.875.
                    page.setAlpha(1 - position);
                    // Moving the page back by its own offset keeps it in place, so the neighbour
                    // slides over it instead of beside it.
                    page.setTranslationX(page.getWidth() * -position);
                    float scale = 0.75f + 0.25f * (1 - position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
        });
    }
}
