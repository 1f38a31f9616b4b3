package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.PagerSlidingTabStrip;
import com.fennolor.apps.sbcommand.widget.ViewPagerChild;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lighting page that MainActivity's lighting entry opens: its tab strip lists the Motion,
 * Color and Speed pages, and a tap on a tab shows that page and marks the tab; the page lays out
 * at the screen's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class LightingSettingsFragmentTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    @Test
    public void tappingATabOfTheStripShowsItsPage() throws Exception {
        MainActivity main = (MainActivity) APP.launch();
        main.gotoDrawerPage(R.id.navdrawer_sbxlighting);
        // Only the page transaction is run: with no speaker connected the app goes back home once
        // its main looper runs on.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(page instanceof LightingSettingsFragment);
        // The window laid out at the screen's size, as a phone lays out the page it shows.
        View window = main.getWindow().getDecorView();
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);

        PagerSlidingTabStrip strip = page.getView().findViewById(R.id.pager_tab_strip);
        ViewPagerChild pager = page.getView().findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(main.getString(R.string.lighting_color), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();

        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
