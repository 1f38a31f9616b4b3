/*
 * Checks the action-bar search of MainActivity. The menu item is pressed once without a speaker
 * and once after connecting, and then the search box's text field is driven like a keyboard
 * search. The results page and the static MainActivity search fields are read afterwards.
 */
package com.fennolor.apps.sbcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Search from the action bar: it opens only with a connected speaker, and a term searched
 * there opens the results page with what the speaker's track list holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class SearchResultFragmentTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    // Walks the view tree depth first and returns the first EditText found, or null when the
    // subtree holds none, since the search box holds its field as a nested child.
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTermSearchedFromTheActionBarOpensTheResultsPage() throws Exception {
        Activity main = APP.launch();
        View box = main.findViewById(R.id.searchbox);

        // no speaker: the search does not open
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(View.GONE, box.getVisibility());
        // The main container still holding the Dashboard shows that the press opened no other
        // page.
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof DashboardFragment);

        APP.connectSpeakerAudio();
        // runUntil keeps the app running until the device manager reports a connection; the text
        // only labels the wait.
        APP.runUntil("the speaker connected", () -> AppServices.getInstance().getDeviceManager().isDeviceConnected());
        shadowOf(main).clickMenuItem(R.id.action_search);
        APP.run(200);
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText field = field(box);
        assertEquals(main.getString(R.string.search_hint), field.getHint().toString());
        field.setText("Song");
        // Firing IME_ACTION_SEARCH on the field acts as pressing the keyboard's search key after
        // the text is set.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        APP.run(500);

        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SearchResultFragment);
        // mSearchTerm and mSearchResult are static, so they are read off the class rather than off
        // the results page.
        assertEquals("Song", MainActivity.mSearchTerm);
        // nothing in this build fills the track list (MusicLibraryDatabase) from the speaker
        assertTrue(MainActivity.mSearchResult.isEmpty());
    }
}
