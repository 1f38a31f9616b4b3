/*
 * Drives SXFI sign-in from the SXFI child page of Sound Experience, then checks what the account
 * changes on the page, in SbxSXFIManager and on the cloud server object. handBackToken registers
 * the player app with the package manager, taps Sign in and confirms. It then finds the
 * ACTION_LOGIN intent started for result and returns RESULT_OK with the token. signIn also waits
 * for the manager's email and for the button to read Log out. Tests seed users, head mappings and
 * headphones on APP.sxfiCloud before launch and read its request log afterwards.
 */
package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.speaker.SpeakerStandIn;
import com.fennolor.stubs.sxfi.SxfiCloudServer;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The SXFI account in the app's pages: signing in from the SXFI page of Sound Experience through
 * the SXFI player app (which hands back the cloud stand-in's token), then the page's account
 * state, the headphone list by maker and the head profiles; a factory reset in Settings signs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class SuperXFISignInTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    /**
     * These are the intent action matched among started activities and the result extra that
     * carries the token back.
     */
    private static final String ACTION_LOGIN = "com.fennolor.apps.superxfiplayer.ACTION_LOGIN";
    private static final String EXTRA_USER_TOKEN = "com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN";

    /**
     * Returns the SuperXFIView child fragment of the Sound Experience page, failing with an
     * AssertionError that names the missing page instead of returning null.
     */
    private static SuperXFIView openSxfiPage(MainActivity activity) {
        Fragment page = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_sbxeffects_modifiable);
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof SuperXFIView) {
                return (SuperXFIView) child;
            }
        }
        throw new AssertionError("no SXFI page in Sound Experience");
    }

    /**
     * Signs in from the SXFI page, once the app has read the speaker's device class (SXFI); the
     * player app (installed on the phone) answers with the token.
     */
    private static void signIn(MainActivity activity, String email, String token) {
        TextView signIn = handBackToken(activity, token);
        // The email the manager reports after the handback shows that the token was accepted.
        await(APP, () -> email.equals(SbxSXFIManager.getInstance().getUserEmail()));
        // the page's button now signs out
        await(APP, () -> activity.getString(R.string.log_out).equals(signIn.getText().toString()));
    }

    /** Taps Sign in on the SXFI page; the player app hands back the token. Returns the button. */
    private static TextView handBackToken(MainActivity activity, String token) {
        final SbxDevice device = SbxDeviceManager.getInstance().getDevice();
        // Sign in is only tapped once the device reports IS_SXFI_DEVICE as yes.
        await(APP, () -> SbxDevice.STATE_IS_SXFI_DEVICE_YES.equals(device.IS_SXFI_DEVICE));
        // A ResolveInfo for the player's login activity, registered for ACTION_LOGIN aimed at the
        // player package, lets the package manager resolve that intent as if the player were
        // installed.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.fennolor.apps.superxfiplayer";
        player.activityInfo.name = "com.fennolor.apps.superxfiplayer.LoginActivity";
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = player.activityInfo.packageName;
        player.isDefault = true;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION_LOGIN).setPackage(player.activityInfo.packageName), player);

        TextView signIn = openSxfiPage(activity).getView().findViewById(R.id.sxfi_btn_signin);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        click(APP, signIn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConnectedApp.run(APP, 200);

        ShadowActivity.IntentForResult login;
        // Other activities may already have been started for result, so they are skipped until the
        // one with ACTION_LOGIN comes up.
        do {
            login = shadowOf(activity).getNextStartedActivityForResult();
        } while (login != null && !ACTION_LOGIN.equals(login.intent.getAction()));
        // The login is expected under request code 1000, the code that the result below is
        // delivered with.
        assertEquals(1000, login.requestCode);
        // receiveResult hands the same intent back with RESULT_OK and the token under
        // EXTRA_USER_TOKEN, as the player would.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(EXTRA_USER_TOKEN, token));
        return signIn;
    }

    @Test
    public void refusedTokenLeavesSignIn() {
        String token = APP.sxfiCloud.addUser("cy@example.com", "pass-1");
        // The token is expired on the server before launch, so the sign-in started with it must be
        // refused.
        APP.sxfiCloud.expireToken(token);
        MainActivity activity = ConnectedApp.launch(APP);
        TextView signIn = handBackToken(activity, token);
        await(APP, () -> !SbxSXFIManager.getInstance().isLoggedIn());
        // Running 200 ms after the logout lets the button text update before it is compared with
        // the sign-in label.
        ConnectedApp.run(APP, 200);
        assertEquals(activity.getString(R.string.sign_in_sxfi), signIn.getText().toString());
    }

    @Test
    public void signedInPageShowsAccountHeadphonesByMakerAndHeadProfiles() throws Exception {
        String token = APP.sxfiCloud.addUser("ann@example.com", "pass-1");
        // The datestamp check further down looks for the year this millisecond timestamp falls in.
        APP.sxfiCloud.addHeadMapping("ann@example.com", "Ann, glasses off", 1600000000000L, 1);
        // The headphones are added out of order, Maker B before Maker A and Zeta before Alpha, so
        // the list has to sort makers and names itself.
        APP.sxfiCloud.addHeadphone(new SxfiCloudServer.Headphone("hp-3", "Zeta", "Maker B", "over-ear", "headphone", true));
        APP.sxfiCloud.addHeadphone(new SxfiCloudServer.Headphone("hp-1", "Alpha", "Maker B", "over-ear", "headphone", false));
        APP.sxfiCloud.addHeadphone(new SxfiCloudServer.Headphone("hp-2", "Omega", "Maker A", "earbud", "headphone", true));
        MainActivity activity = ConnectedApp.launch(APP);
        signIn(activity, "ann@example.com", token);

        // the page again: the account and its active head profile
        ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_home);
        final View page = openSxfiPage(activity).getView();
        await(APP, () -> "ann@example.com".equals(((TextView) page.findViewById(R.id.tv_user_email)).getText().toString())
                && ((TextView) page.findViewById(R.id.tv_datestamps)).getText().toString().contains("2020"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_head_mapping).getVisibility());

        click(APP, page.findViewById(R.id.view_personalization));
        // The personalization page's root view is the ListView itself.
        final ListView profiles = (ListView) ConnectedApp.current(activity).getView();
        await(APP, () -> profiles.getAdapter().getCount() > 0);
        // The extra 500 ms after the first row appears gives a second copy of the profile time to
        // show, which the count of one rules out.
        ConnectedApp.run(APP, 500);
        assertEquals("mapped and measured, listed once", 1, profiles.getAdapter().getCount());
        assertTrue(profiles.getAdapter().getItem(0).toString().startsWith("Ann, glasses off\n"));

        // the headphone list, once the session has fetched it
        await(APP, () -> APP.sxfiCloud.getRequests().contains("GET /headphones"));
        ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_home);
        click(APP, openSxfiPage(activity).getView().findViewById(R.id.tv_headphone_selection));
        Fragment selection = ConnectedApp.current(activity);
        assertTrue(selection instanceof HeadphoneSelectionFragment2);
        ConnectedApp.run(APP, 500);
        RecyclerView list = selection.getView().findViewById(R.id.recycler_view_headphone_selection);
        // a screen tall enough for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with a tv_header view are maker headers and go into the list in brackets; other
            // rows give their headphone name.
            TextView header = list.getChildAt(i).findViewById(R.id.tv_header);
            rows.add(header != null ? "[" + header.getText() + "]"
                    : ((TextView) list.getChildAt(i).findViewById(R.id.tv_headphone_selection_name)).getText().toString());
        }
        // Makers come in alphabetical order with their headphones sorted by name beneath each,
        // unlike the order they were added in.
        assertEquals("[[Maker A], Omega, [Maker B], Alpha, Zeta]", rows.toString());

        // left (back), the page no longer listens to the SXFI manager
        activity.onBackPressed();
        assertTrue(ConnectedApp.current(activity) != selection);
        // listeners is a private static field, read by reflection with a null target, to check
        // that the page unregistered itself once left.
        Field listeners = SbxSXFIManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(null)).contains(selection));
    }

    @Test
    public void factoryResetSignsOutOfSxfi() {
        String token = APP.sxfiCloud.addUser("bo@example.com", "pass-1");
        MainActivity activity = ConnectedApp.launch(APP);
        signIn(activity, "bo@example.com", token);

        Fragment settings = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_settings);
        click(APP, settings.getView().findViewById(R.id.speaker_reset_default_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Signing out is checked on both sides: the manager is logged out and the server logged a
        // DELETE of the user's token.
        await(APP, () -> !SbxSXFIManager.getInstance().isLoggedIn()
                && APP.sxfiCloud.getRequests().contains("DELETE /users/me/token"));
    }
}
