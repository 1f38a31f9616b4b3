/*
 * Exercises the Settings page of a launched, connected app and checks each control's effect on the
 * speaker held by APP. One test walks audio prompts, auto standby, the tutorial, the firmware
 * update page and the USB audio class list. A second checks the prompt spinner's starting mode and
 * a change to Off, and a third runs a factory reset through its confirm dialog. Each click is
 * followed by an await on speaker features or settings, and pages are read again through
 * ConnectedApp.current after each navigation.
 */
package com.fennolor.apps.sbcommand;

import static com.fennolor.apps.sbcommand.ConnectedApp.await;
import static com.fennolor.apps.sbcommand.ConnectedApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.lib.protocolmgr.definitions.CtSoundCoreCommands;
import com.fennolor.libs.database.DeviceDatabase;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Collections;

/**
 * Settings: audio prompts, the auto-standby feature, the USB audio class mode, the tutorial, and a
 * factory reset that resets the speaker and deletes the app's data for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakerStandIn.BluetoothDeviceShadow.class)
public class SpeakerSettingsFragmentTest {
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();

    @Test
    public void settingsReachTheSpeaker() throws Exception {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment settings = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_settings);
        assertTrue(settings instanceof SpeakerSettingsFragment);
        // the idle row reads the speaker's own minutes (auto sleep's additional parameter)
        TextView idle = settings.getView().findViewById(R.id.speaker_idle_description);
        // The expected text is built from the same string resources and the speaker's
        // IDLE_MINUTES, so it matches whatever the locale's wording is.
        String minutes = activity.getString(R.string.speaker_idle_desc, SpeakerStandIn.IDLE_MINUTES + " " + activity.getString(R.string.minutes));
        await(APP, () -> minutes.equals(idle.getText().toString()));

        click(APP, settings.getView().findViewById(R.id.switch_audio_prompts));
        await(APP, () -> APP.speaker.isFeatureOn(0x16));   // AUDIO_PROMPT_SUPPORT
        click(APP, settings.getView().findViewById(R.id.speaker_idle_view));
        await(APP, () -> APP.speaker.isFeatureOn(0x0B));   // AUTO_SLEEP

        // With IS_SHOW_TUTORIAL off, the tutorial row is skipped and nothing about it is checked.
        if (MainActivity.IS_SHOW_TUTORIAL) {
            click(APP, settings.getView().findViewById(R.id.tutorial_view));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The tutorial opens as a separate activity, so its intent is read from the activity's
            // queue of started activities.
            assertEquals(Tutorial.class.getName(), started.getComponent().getClassName());
        }

        click(APP, settings.getView().findViewById(R.id.speaker_firmware_update));
        assertTrue(ConnectedApp.current(activity) instanceof UpdateFirmwareFragment);
        activity.onBackPressed();
        // After back, the settings page is fetched again, because the listener count below must
        // look for the page now on screen.
        settings = ConnectedApp.current(activity);
        // the page's view made again listens to firmware states once, not once per view
        assertEquals(1, Collections.frequency(DashboardFragmentTest.firmwareListeners(), settings));

        click(APP, settings.getView().findViewById(R.id.ll_uac_selection));
        Fragment uac = ConnectedApp.current(activity);
        assertTrue(uac instanceof UacFragment);
        ListView modes = uac.getView().findViewById(R.id.uac_list);
        // The row view comes from the adapter for position PC_MAC, and PC_MAC is passed as both
        // position and id.
        modes.performItemClick(modes.getAdapter().getView(UacFragment.PC_MAC, null, modes), UacFragment.PC_MAC, UacFragment.PC_MAC);
        await(APP, () -> APP.speaker.isFeatureOn(0x1A));   // ENABLE_UAC2_SUPPORT
    }

    @Test
    public void audioPromptsOpenOnTheSpeakersMode() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment settings = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_settings);
        // the stand-in starts on tones and voice prompts (1), which opening the page keeps
        Spinner prompts = settings.getView().findViewById(R.id.audio_prompts_spinner);
        String voice = activity.getString(R.string.tone_voice_prompts);
        // The spinner is only read after its adapter exists with both entries. The app then runs
        // 500 ms so that any write made by opening the page has reached the speaker.
        await(APP, () -> prompts.getAdapter() != null && prompts.getAdapter().getCount() == 2);   // Off, voice
        ConnectedApp.run(APP, 500);
        assertEquals(voice, prompts.getSelectedItem());
        Integer mode = APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 0);
        // A null setting means that opening the page wrote no prompt mode, and 1 means it wrote
        // back the mode the speaker already had.
        assertTrue("prompts set to " + mode, mode == null || mode == 1);

        click(APP, prompts);
        // Clicking the spinner opens a list popup; the latest popup's ListView holds the choices,
        // with row 0 as Off.
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        click(APP, rows.getChildAt(0));   // Off
        // Integer.valueOf(0).equals keeps a null setting from unboxing and throwing inside the
        // predicate.
        await(APP, () -> Integer.valueOf(0).equals(APP.speaker.getSetting(CtSoundCoreCommands.SOUNDCORE_COMMAND_AUDIOPROMPTCONTROL, 0)));
    }

    @Test
    public void factoryResetResetsTheSpeakerAndDeletesItsData() {
        MainActivity activity = ConnectedApp.launch(APP);
        Fragment settings = ConnectedApp.openDrawerPage(APP, activity, R.id.navdrawer_settings);
        click(APP, settings.getView().findViewById(R.id.switch_audio_prompts));
        // Prompts are switched on first so the reset can be seen turning them off again.
        await(APP, () -> APP.speaker.isFeatureOn(0x16));

        click(APP, settings.getView().findViewById(R.id.speaker_reset_default_view));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the reset command and the prompts feature being off are required, so the wait does
        // not end on the request alone.
        await(APP, () -> APP.speaker.getLastRequest(CtSoundCoreCommands.SOUNDCORE_COMMAND_FACTORYRESET) != null && !APP.speaker.isFeatureOn(0x16));
        // the database is deleted and made again with only its default rows
        await(APP, () -> !DeviceDatabase.getInstance(RuntimeEnvironment.getApplication()).soundExperienceDao()
                .getDefaultSoundExperienceFor(DeviceRepository.currentDeviceUUID).isEmpty());
    }
}
