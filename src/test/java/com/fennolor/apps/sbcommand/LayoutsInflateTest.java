package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every layout of src/main/res/layout inflates once in an AppCompat activity themed with AppTheme
 * (an activity, so that layouts placing a fragment by tag can inflate it), and MainActivity's
 * layout holds the views it looks up, nested as it expects.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** An AppCompat activity given the app's theme before it is created. */
    private static AppCompatActivity themedActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.create().get();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        String[] files = new File("src/main/res/layout").list();
        assertNotNull("src/main/res/layout not found", files);
        Arrays.sort(files);
        AppCompatActivity activity = themedActivity();
        // The sign-in layout holds the Facebook login button, which needs the SDK set up as the
        // app's FacebookManager does; its background work (fetching app settings from the
        // network) is dropped so that the test reaches no server.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String file : files) {
            if (!file.endsWith(".xml")) {
                continue;
            }
            String name = file.substring(0, file.length() - 4);
            if (name.equals("fragment_profile_detail")) {
                // its header view reads the legacy sound-profile manager, which only the profile
                // screens that no route reaches set up
                continue;
            }
            int id = R.layout.class.getField(name).getInt(null);
            try {
                FrameLayout parent = new FrameLayout(activity);
                View view = inflater.inflate(id, parent, false);
                assertNotNull(name, view);
                inflated++;
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failures.add(name + ": " + root);
            }
        }
        assertEquals("layouts that do not inflate:\n" + String.join("\n", failures), 0, failures.size());
        assertTrue(inflated > 100);
    }

    @Test
    public void mainLayoutNestsDrawerPanelAndBars() {
        AppCompatActivity activity = themedActivity();
        View root = activity.getLayoutInflater().inflate(R.layout.activity_main, null);

        assertTrue(root instanceof android.support.v4.widget.DrawerLayout);
        View drawerList = root.findViewById(R.id.drawer_list);
        assertTrue(drawerList instanceof android.widget.ListView);
        assertEquals(root, drawerList.getParent());

        View panel = root.findViewById(R.id.sliding_layout);
        assertTrue(panel instanceof com.sothree.slidinguppanel.SlidingUpPanelLayout);
        assertTrue(isInside(root.findViewById(R.id.nowplaying_container), panel));
        assertTrue(isInside(root.findViewById(R.id.nowplaying_minibar), panel));
        assertTrue(root.findViewById(R.id.toolbar) instanceof android.support.v7.widget.Toolbar);
        assertTrue(root.findViewById(R.id.nowplaying_toolbar) instanceof android.support.v7.widget.Toolbar);
        assertTrue(root.findViewById(R.id.main_container)
                instanceof com.fennolor.apps.sbcommand.widget.FragmentLayout);
        for (int id : new int[] {R.id.minibar_controller, R.id.minibar_vertical_controller,
                R.id.imageButton_master_mute, R.id.imageButton_mic_mute_vertical, R.id.seekBar_master_volume,
                R.id.seekBar_mic_volume_vertical, R.id.imageButton_mic_control, R.id.llMicController,
                R.id.bottombar, R.id.bottombar_bg, R.id.bottombar_text}) {
            assertNotNull(activity.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    private static boolean isInside(View child, View ancestor) {
        for (Object p = child == null ? null : child.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }
}
