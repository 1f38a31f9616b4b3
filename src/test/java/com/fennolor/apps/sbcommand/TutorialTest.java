/*
 * Robolectric tests that drive the Tutorial activity through its real view tree. Each test builds
 * and sets up its own activity and walks the window's decor view with find to reach the pager and
 * the buttons by type and label. It then clicks those views and checks the pager position, button
 * visibility, the next started intent, or whether the activity is finishing. The tests share no
 * state.
 */
package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tutorial shows its three slides in a pager; Skip opens the main screen, and Next pages to
 * the last slide, where Done closes the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TutorialTest {

    /**
     * Searches depth-first, checking a view before its children, and returns the first match or
     * null. A null text matches any view of the type. A non-null text is compared with the view's
     * Button label, so text is passed only when the wanted type is a Button.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsItsSlidesAndSkipOpensTheMainScreen() {
        // setup() takes the activity through create, start and resume, so the pager adapter and
        // buttons exist before the lookups below.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        View decor = tutorial.getWindow().getDecorView();

        ViewPager pager = find(decor, ViewPager.class, null);
        assertNotNull(pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The first slide's layout is in the pager.
        assertTrue(pager.getChildCount() > 0);

        find(decor, Button.class, "Skip").performClick();

        // Robolectric records a started intent instead of launching the activity, so the test
        // checks the recorded intent's target class.
        Intent started = shadowOf(tutorial).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nextPagesToTheLastSlideWhereDoneClosesTheTutorial() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        View decor = tutorial.getWindow().getDecorView();
        ViewPager pager = find(decor, ViewPager.class, null);
        Button next = find(decor, Button.class, "Next");
        Button done = find(decor, Button.class, "Done");
        // On the first slide only Next shows; Done stays gone until the last slide.
        assertEquals(View.GONE, done.getVisibility());

        // Two clicks from item 0 reach item 2, the last of the adapter's three pages.
        next.performClick();
        next.performClick();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(tutorial.isFinishing());
    }
}
