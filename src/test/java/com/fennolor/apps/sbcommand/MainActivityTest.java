/*
 * Drives the app's first launch through the AppStandIns rule. With the static tutorial flag set,
 * it launches, waits for the tutorial activity to be started, taps its Skip button, and checks
 * that MainActivity follows on the Dashboard with no device connected and the offline text in the
 * bottom bar. It then reads the drawer's listed rows and opens four of them in turn, checking
 * which fragment fills the main container after each. The tutorial flag is static state shared
 * with other tests, so it is reset after every test.
 */
package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The first launch: the tutorial, Skip, then the Dashboard with no device and the offline
 * drawer, each of whose rows opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class MainActivityTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    // @After runs even when the test fails, so no test that runs after this one finds the flag
    // left true.
    @After
    public void tutorialOff() {
        MainActivity.IS_SHOW_TUTORIAL = false;
    }

    // Returns whatever fragment currently fills R.id.main_container, or null if none does; the
    // cast means it only works for AppCompat activities.
    private static Fragment page(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    // Depth-first search for the first TextView whose whole text equals the given text exactly. It
    // returns null when nothing matches, and the caller clicks the result without checking it.
    private static View button(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Collects the label of each drawer position whose adapter id is above 0 and which is enabled,
    // in adapter order. Other positions are skipped. Each row is built fresh through getView with
    // no view to reuse, so its text comes straight from the adapter.
    private static List<String> drawerRows(Activity main) {
        ListView list = main.findViewById(R.id.drawer_list);
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (list.getAdapter().getItemId(position) > 0 && list.getAdapter().isEnabled(position)) {
                View row = list.getAdapter().getView(position, null, list);
                rows.add(((TextView) row.findViewById(R.id.drawerlist_item_text)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void firstLaunchShowsTheTutorialThenTheDashboardWithNoDeviceAndTheOfflineDrawer() throws Exception {
        // The app's switch for the first-launch tutorial; nothing in the app sets it.
        MainActivity.IS_SHOW_TUTORIAL = true;
        Activity first = APP.launch();
        Activity[] started = new Activity[1];
        // Polls until startNext reports an activity started from the first one. The result is kept
        // in a one-element array because a lambda cannot assign a local variable.
        APP.runUntil("the tutorial", () -> (started[0] = APP.startNext(first)) != null);
        Activity tutorial = started[0];
        assertTrue(tutorial instanceof Tutorial);

        button(tutorial.getWindow().getDecorView(), "Skip").performClick();
        Activity main = APP.startNext(tutorial);
        assertTrue(main instanceof MainActivity);
        // Lets the main activity run for a second, so that a tutorial started late would show up
        // in the check below.
        APP.run(1000);
        // the tutorial comes on the first launch only
        assertNull(APP.startNext(main));

        assertTrue(page(main) instanceof DashboardFragment);
        assertFalse(AppServices.getInstance().getDeviceManager().isDeviceConnected());
        assertEquals(main.getString(R.string.offline_no_speaker),
                ((TextView) main.findViewById(R.id.bottombar_text)).getText().toString());

        // Both order and count are checked: exactly these four rows, sign-in first.
        assertEquals(Arrays.asList(main.getString(R.string.plain_sign_in), main.getString(R.string.nav_dashboard),
                main.getString(R.string.nav_connection), main.getString(R.string.nav_about)), drawerRows(main));
        APP.openDrawerItem(main, R.id.navdrawer_connection);
        assertTrue(page(main) instanceof ConnectionFragment2);
        APP.openDrawerItem(main, R.id.navdrawer_about);
        assertTrue(page(main) instanceof AboutFragment);
        APP.openDrawerItem(main, R.id.navdrawer_sign_in);
        assertTrue(page(main) instanceof UserLoginMainFragment);
        // Ends back on the Dashboard, so the home entry is checked after other pages have replaced
        // it.
        APP.openDrawerItem(main, R.id.navdrawer_home);
        assertTrue(page(main) instanceof DashboardFragment);
    }
}
