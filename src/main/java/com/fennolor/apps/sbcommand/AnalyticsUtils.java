/*
 * Static helpers that turn app and device state into four-part events (category, action, label,
 * numeric value) and hand them to the SbxApplication passed in, through gaSendEvent, gaSendAppView
 * or gaDispatch. Most senders map an integer code or a flag to one of the fixed label strings
 * below, and an unmapped code sends nothing without any error. The preset and EQ senders each look
 * up the currently selected main sound-profile card and read its effect data. The device-based
 * senders return early when the device manager, the device or its name is null. writeToFile is a
 * separate path that appends the same four fields as a row to a per-day CSV file on external
 * storage, and it relies on CreateDirectory to create the folder and write the header first.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.os.Environment;

import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AnalyticsUtils {
    private final static String TAG = "SBCommand.AnalyticsUtils";

    private final static String USAGE = "Usage";
    private final static String FIRMWARE_UPDATE = "Firmware Update";
    private final static String FIRMWARE = "Firmware";
    private final static String BT_CONNECTION = "BT Connection";
    public final static String SB_CONNECT = "SB Connect";
    private final static String SPEAKER_SETTINGS = "Speaker Settings";
    private final static String AUDIO_PROMPTS = "Audio Prompts";
    private final static String AUTO_STANDBY = "Auto Standby";
    public final static String NONE = "None";
    public final static String VOICE_AND_TONE = "Voice and Tone";
    public final static String TONE = "Tone";

    private final static String PRESET_SELECTION = "Preset Selection";
    private final static String EQ = "EQ";
    private final static String VOICING = "Voicing";
    private final static String ROAR = "Roar";

    public final static String ROAR_ON = "Roar";
    public final static String ROAR_OFF = "Off";
    private final static String INPUT = "Input";
    private final static String SOURCE_SELECTION = "Source Selection";
    public final static String USB = "USB";
    public final static String SD = "SD";
    public final static String AUX = "AUX";
    public final static String BT = "BT";
    public final static String COMPUTER = "COMPUTER";

    private final static String PLAYBACK = "Playback";
    private final static String SHUFFLE = "Shuffle";
    /**
     * Has the same text as the action SHUFFLE, so a shuffle-all event reads Playback / Shuffle /
     * Shuffle and only the event's position tells action and label apart.
     */
    public final static String SHUFFLE_ALL = "Shuffle";
    public final static String LOOP = "Loop";
    public final static String REPEAT1 = "Repeat1";

    private final static String RECORDING = "Recording";
    private final static String RECORD_STOP = "Record Stop";

    private final static String VOLUME = "Volume";
    private static final String SPEAKER = "Speaker";

    private static final String EVENT_ACTION_LIGHTING = "State";
    private static final String EVENT_ACTION_MOTION_SELECTION = "Motion Selection";

    private static final String EVENT_ACTION_SIGNIN = "Sign In";
    private static final String EVENT_ACTION_SXFI = "SXFI State";
    private static final String EVENT_ACTION_HEADMAPPING_LOADING = "Headmapping Loading";
    private static final String EVENT_ACTION_HEADMAPPING_SELECTION = "Headmapping Selection";
    private static final String EVENT_ACTION_G_SIGNIN = "G Sign In";
    private static final String EVENT_ACTION_G_SIGNIN_CANCEL = "G Sign In Cancel";
    private static final String EVENT_ACTION_FB_SIGNIN = "FB Sign In";
    private static final String EVENT_ACTION_FB_SIGNIN_CANCEL = "FB Sign In Cancel";

    /**
     * Numeric event values, not labels; each pair reuses 0 and 1, so a value is only meaningful
     * together with the action it was sent with.
     */
    public final static int EVENT_VALUE_SIGNIN_ERROR = 0;
    public final static int EVENT_VALUE_SIGNIN_SUCCESSFUL = 1;
    public final static int EVENT_VALUE_NORMAL_STATE_SELECTION = 0;
    public final static int EVENT_VALUE_LAST_STATE_USED = 1;

    private static final String USAGE_ERROR = "Usage Error";
    private static final String APPLICATION_LAUNCH = "Application Launch";
    private static final String EVENT_ACTION_SIGNIN_CANCEL = "Sign In Cancel";

    public final static String RECORDING_SD = "SD";
    public final static String RECORDING_USB = "USB";
    public final static String STANDBY_OFF = "Off";
    public final static String STANDBY_ON = "On";
    public final static int ON_VALUE = 1;
    public final static int OFF_VALUE = 0;
    public final static int BLUETOOTH_PAGE_VALUE = 1;
    public final static int SDCARD_PAGE_VALUE = 2;
    public static final int SDCARD_RECORDING_PAGE_VALUE = 3;
    // for error
    public final static int ERROR_USED_BY_ANOTHER_APP = 1;
    public final static int ERROR_NO_BT_CONNECTION = 2;
    /**
     * Labels sendUsageError sends for ERROR_NO_BT_CONNECTION and ERROR_USED_BY_ANOTHER_APP.
     */
    public final static String ERROR_NO_BT_CONNECTION_INSTRING = "No BT Connection";
    public final static String ERROR_USED_BY_ANOTHER_APP_INSTRING = "Used by another application";
    public static final String WARM = "Warm";
    public static final String NEUTRAL = "Neutral";
    public static final String WIDE = "Wide";
    public static final String ENERGETIC = "Energetic";

    private static final String EVENT_CATEGORY_EQ = "EQ";
    private static final String EVENT_ACTION_EQ = "EQ State";
    private static final String EVENT_CATEGORY_LIGHTING = "Lighting";

    public final static String EVENT_STATE_ON = "On";
    public final static String EVENT_STATE_OFF = "Off";

    public static final String EVENT_STATE_MAPPING_SUCCESS = "Success";
    public static final String EVENT_STATE_MAPPING_FAIL = "Fail";
    public static final String EVENT_STATE_MAPPING_NO_USER = "User No Mapping";
    public static final String EVENT_STATE_MAPPING_NO_DEVICE = "Device No Mapping";
    public static final String EVENT_STATE_MAPPING_PERSONAL = "User Personal Mapping";
    public static final String EVENT_STATE_MAPPING_PERSONAL_DEVICE = "Device Personal Mapping";

    private static final String EVENT_CATEGORY_SUPERXFI = "Super X-Fi";

    private static boolean IS_ENABLE_WRITE_FILE = true;

    /**
     * Passes straight to gaDispatch; this class never calls it itself, so any flushing of queued
     * events depends on callers.
     */
    public static void dispatch(SbxApplication application){
        application.gaDispatch();
    }

    public static void sendSpeakerUsage(SbxApplication appl, String inputSource){
        appl.gaSendEvent(USAGE, BT_CONNECTION, inputSource, 0);
    }

    /**
     * Sends the launch event with the whole number of days since the previous launch as its value,
     * then stores the current time for the next launch.
     */
    public static void sendAppUsage(SbxApplication appl){
        Context context = appl.getApplicationContext();
        long currentTime = System.currentTimeMillis();
        // Long.parseLong throws NumberFormatException if the stored text is not a decimal number,
        // and nothing here catches it.
        long lastUsedTime = Long.parseLong(PreferencesUtils.getLastUsedTimestamp(context));
        // A zero or negative stored time is treated as "now", so the difference is 0 and the event
        // reports 0 days.
        if(lastUsedTime <= 0){
            lastUsedTime = currentTime;
        }

        long difference = currentTime - lastUsedTime;
        // 24*60*60*1000 is 86,400,000 and fits in an int; the division truncates, so 129,600,000
        // ms (one and a half days) gives 1.
        long days = difference / (24 * 60 * 60 * 1000);
        Log.d(TAG, "[sendAppUsage] last used days - " + days);

        appl.gaSendEvent(USAGE, APPLICATION_LAUNCH, SB_CONNECT, days);

        // Stored only after the event is sent, so the next launch measures from this launch.
        PreferencesUtils.setLastUsedTimestamp(context, String.valueOf(currentTime));
    }

    public static void sendScreenUsage(SbxApplication appl, String pagename){
        Log.d(TAG, "[sendScreenUsage] " + pagename);
        appl.gaSendAppView(pagename);
    }

    /**
     * eventValue is sent unchanged alongside the firmware version as the label.
     */
    public static void sendFirmwareUpdate(SbxApplication appl, String fwVersion, int eventValue){
            appl.gaSendEvent(USAGE, FIRMWARE_UPDATE, fwVersion, eventValue);
    }

    public static void sendCurrentFirmwareVer(SbxApplication appl, String fwVersion){
        appl.gaSendEvent(USAGE, FIRMWARE, fwVersion, 0);
    }

    /**
     * Codes 0, 1 and 2 map to None, Voice and Tone, and Tone; any other code sends nothing.
     */
    public static void sendAudioPromptSettings(SbxApplication appl, int audioPromptSetting){
            if(audioPromptSetting == 0) {
                appl.gaSendEvent(SPEAKER_SETTINGS, AUDIO_PROMPTS, NONE, 0);
            }else if(audioPromptSetting == 1){
                appl.gaSendEvent(SPEAKER_SETTINGS, AUDIO_PROMPTS, VOICE_AND_TONE, 0);
            }else if(audioPromptSetting == 2){
                appl.gaSendEvent(SPEAKER_SETTINGS, AUDIO_PROMPTS, TONE, 0);
            }
    }

    /**
     * 0 sends Off and 1 sends On; any other value sends nothing.
     */
    public static void sendAutoStandby(SbxApplication appl, int standbyOn){
        if(standbyOn == 0) {
            appl.gaSendEvent(SPEAKER_SETTINGS, AUTO_STANDBY, STANDBY_OFF, 0);
        }else if(standbyOn == 1) {
            appl.gaSendEvent(SPEAKER_SETTINGS, AUTO_STANDBY, STANDBY_ON, 0);
        }
    }

    /**
     * Chooses the EQ event by preset index range and the Roar event by roar level from the
     * selected card; the helpers it calls look the card up again themselves.
     */
    public static void sendAllPreset(SbxApplication application, int eventValue){
        Context context = application.getApplicationContext();
        String selectedMainCard = SbxCardsManager.SbxProfileMainCards.getSelectedValue(context);
        SoundProfileEffectData profileEffectData = SbxCardsManager.SbxProfileMainCards.getEffectData(selectedMainCard);
        int eqPreset = profileEffectData.mEqPresetIndex;
        int roarValue = profileEffectData.mRoar;

        // Index 0 to 63 counts as a voicing preset and 64 to 191 as a graphic EQ preset; for
        // example 70 goes to sendEQPreset, and an index outside both ranges sends no preset event.
        if((eqPreset >=0) && (eqPreset <=63)){
            sendVoicingPreset(application, eventValue);
        }else if((eqPreset >=64) && (eqPreset <=191)){
            sendEQPreset(application, eventValue);
        }

        // roar level 0 is off, 4 is on
        if(roarValue == 0){
            // Any Throwable from sending is printed and swallowed, so a failed Roar event does not
            // stop the caller; roar levels other than 0 and 4 send nothing.
            try {
                sendRoarPreset(application, eventValue, false);
            }catch(Throwable e){
                e.printStackTrace();
            }
        }else if(roarValue == 4){
            try {
                sendRoarPreset(application, eventValue, true);
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The label is the profile's graph EQ name as stored, including null if the profile holds
     * none.
     */
    public static void sendEQPreset(SbxApplication application, int eventValue){
        Context context = application.getApplicationContext();
        String selectedMainCard = SbxCardsManager.SbxProfileMainCards.getSelectedValue(context);
        SoundProfileEffectData profileEffectData = SbxCardsManager.SbxProfileMainCards.getEffectData(selectedMainCard);

        String presetName = profileEffectData.mGraphEqName;
        application.gaSendEvent(PRESET_SELECTION, EQ, presetName, eventValue);
    }

    public static void sendEQState(SbxApplication application, int eventValue) {
        Context context = application.getApplicationContext();
        String selectedMainCard = SbxCardsManager.SbxProfileMainCards.getSelectedValue(context);
        SoundProfileEffectData profileEffectData = SbxCardsManager.SbxProfileMainCards.getEffectData(selectedMainCard);

        // Only exactly 1 counts as enabled; every other value reports Off.
        String eqState = profileEffectData.mGraphEqEnabled == 1 ? EVENT_STATE_ON : EVENT_STATE_OFF;
        application.gaSendEvent(EVENT_CATEGORY_EQ, EVENT_ACTION_EQ, eqState, eventValue);
    }

    /**
     * Uses the preset index as a position in VoicingCards.ANALYTICS_STR to pick the label.
     */
    public static void sendVoicingPreset(SbxApplication application, int eventValue){
        Context context = application.getApplicationContext();
        String selectedMainCard = SbxCardsManager.SbxProfileMainCards.getSelectedValue(context);
        SoundProfileEffectData profileEffectData = SbxCardsManager.SbxProfileMainCards.getEffectData(selectedMainCard);

        int presetIndex = profileEffectData.mEqPresetIndex;
        int voicingSize = SbxCardsManager.VoicingCards.ANALYTICS_STR.size();
        // An index at or past the end of the label list sends nothing, so a preset without an
        // analytics label is skipped rather than failing.
        if(presetIndex < voicingSize) {
            String voicingTag = SbxCardsManager.VoicingCards.ANALYTICS_STR.get(presetIndex);
            Log.d(TAG, "voicingTag " + voicingTag);
            application.gaSendEvent(PRESET_SELECTION, VOICING, voicingTag, eventValue);
        }
    }

    public static void sendRoarPreset(SbxApplication application, int eventValue, boolean isRoarOn){
        if(isRoarOn){
            application.gaSendEvent(PRESET_SELECTION, ROAR, ROAR_ON, eventValue);
        }
        else{
            application.gaSendEvent(PRESET_SELECTION, ROAR, ROAR_OFF, eventValue);
        }
    }

    /**
     * Maps the device's source code to a label: 0 BT, 1 SD, 2 USB, 3 AUX, 5 COMPUTER; 4 and any
     * other code send nothing.
     */
    public static void sendSourceSelection(SbxApplication application, int sourceSelection){
        switch(sourceSelection){
            case 0:
                application.gaSendEvent(SOURCE_SELECTION, INPUT, BT, 0);
                break;
            case 3:
                application.gaSendEvent(SOURCE_SELECTION, INPUT, AUX, 0);
                break;
            case 2:
                application.gaSendEvent(SOURCE_SELECTION, INPUT, USB, 0);
                break;
            case 1:
                application.gaSendEvent(SOURCE_SELECTION, INPUT, SD, 0);
                break;
            case 5:
                application.gaSendEvent(SOURCE_SELECTION, INPUT, COMPUTER, 0);
                break;
        }
    }

    /**
     * Codes 3, 2 and 1 map to Shuffle, Loop and Repeat1; any other code, 0 included, sends no
     * event.
     */
    public static void sendShuffle(SbxApplication application, int shuffleOn){
        switch(shuffleOn){
            case 3: // shuffle
                application.gaSendEvent(PLAYBACK, SHUFFLE, SHUFFLE_ALL, 0);
                break;
            case 2: // loop
                application.gaSendEvent(PLAYBACK, SHUFFLE, LOOP, 0);
                break;
            case 1: // repeat 1
                application.gaSendEvent(PLAYBACK, SHUFFLE, REPEAT1, 0);
                break;
        }
    }

    /**
     * Only source codes 21 (USB) and 13 (SD) are reported; the recording length in seconds goes
     * out as the event value.
     */
    public static void sendRecording(SbxApplication application, int sourceSelection, long secondsElapsed){
        switch(sourceSelection){
            case 21:
                application.gaSendEvent(RECORDING, RECORD_STOP, USB, secondsElapsed);
                break;
            case 13:
                application.gaSendEvent(RECORDING, RECORD_STOP, SD, secondsElapsed);
                break;
        }
    }

    public static void sendVolume(SbxApplication application, int volume){
        // The label is a fixed "-" and the volume itself is the numeric value.
        application.gaSendEvent(VOLUME, SPEAKER, "-", volume);
    }

    /**
     * savedState goes out as the numeric value whichever label is chosen.
     */
    public static void sendLighting(SbxApplication application, int savedState, boolean isOn){
        if(isOn){
            application.gaSendEvent(EVENT_CATEGORY_LIGHTING, EVENT_ACTION_LIGHTING, EVENT_STATE_ON, savedState);
        }else{
            application.gaSendEvent(EVENT_CATEGORY_LIGHTING, EVENT_ACTION_LIGHTING, EVENT_STATE_OFF, savedState);
        }
    }

    public static void sendLightingMotionSelection(SbxApplication application, int motionSelectStrings) {
        // The label is always "Static"; the argument only becomes the numeric value.
        String motion = "Static";

        application.gaSendEvent(EVENT_CATEGORY_LIGHTING, EVENT_ACTION_MOTION_SELECTION, motion, motionSelectStrings);
    }

    /**
     * Reports sign-in against the connected device's friendly name and sends nothing if there is
     * no device or name.
     */
    public static void sendSuperXFISignIn(SbxApplication application, int value, boolean isCancel){
        SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
        if(deviceManager == null){
            return;
        }

        SbxDevice device = deviceManager.getDevice();
        if(device == null){
            return;
        }

        String deviceName = device.FRIENDLY_NAME;
        if(deviceName == null){
            return;
        }

        // A cancel always sends EVENT_VALUE_SIGNIN_SUCCESSFUL (1) and ignores value; only a
        // non-cancel sends the caller's value.
        if(isCancel){
            application.gaSendEvent(EVENT_CATEGORY_SUPERXFI, EVENT_ACTION_SIGNIN_CANCEL, deviceName, EVENT_VALUE_SIGNIN_SUCCESSFUL);
        }else{
            application.gaSendEvent(EVENT_CATEGORY_SUPERXFI, EVENT_ACTION_SIGNIN, deviceName, value);
        }
    }

    /**
     * Picks one of four labels from the two flags: available with personalized gives User Personal
     * Mapping, available alone gives User No Mapping, personalized alone gives Device Personal
     * Mapping, neither gives Device No Mapping; the value is always 1.
     */
    public static void sendSuperXFIHeadMappingSelection(SbxApplication application, boolean isMappingAvailable, boolean isPersonalized){
        String value = "";
        if(isMappingAvailable){
            if(isPersonalized){
                value = EVENT_STATE_MAPPING_PERSONAL;
            }else{
                value = EVENT_STATE_MAPPING_NO_USER;
            }
        }else{
            if(isPersonalized){
                value = EVENT_STATE_MAPPING_PERSONAL_DEVICE;
            }else{
                value = EVENT_STATE_MAPPING_NO_DEVICE;
            }
        }

        application.gaSendEvent(EVENT_CATEGORY_SUPERXFI, EVENT_ACTION_HEADMAPPING_SELECTION, value, EVENT_VALUE_SIGNIN_SUCCESSFUL);
    }

    public static void sendSuperXFIHeadMappingLoading(SbxApplication application, boolean isLoadingSuccess, int value){
        // The default "Fail" has the same text as EVENT_STATE_MAPPING_FAIL, so failure and success
        // share the same action with different labels.
        String sValue = "Fail";
        if(isLoadingSuccess){
            sValue = EVENT_STATE_MAPPING_SUCCESS;
        }

        application.gaSendEvent(EVENT_CATEGORY_SUPERXFI, EVENT_ACTION_HEADMAPPING_LOADING, sValue, value);
    }

    public static void sendSuperXFIState(SbxApplication application, int value){
        SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
        if(deviceManager == null){
            return;
        }

        SbxDevice device = deviceManager.getDevice();
        if(device == null){
            return;
        }

        String sValue = EVENT_STATE_OFF;
        // The label comes from the device's current SUPER_XFI_ENABLE flag, not from value, which
        // is sent as given.
        if(device.SUPER_XFI_ENABLE){
            sValue = EVENT_STATE_ON;
        }

        application.gaSendEvent(EVENT_CATEGORY_SUPERXFI, EVENT_ACTION_SXFI, sValue, value);
    }

    public static void sendUsageError(SbxApplication application, int usageError){
        if(usageError == ERROR_USED_BY_ANOTHER_APP){
            application.gaSendEvent(USAGE_ERROR, APPLICATION_LAUNCH, ERROR_USED_BY_ANOTHER_APP_INSTRING, 0);
        }else if(usageError == ERROR_NO_BT_CONNECTION){
            application.gaSendEvent(USAGE_ERROR, APPLICATION_LAUNCH, ERROR_NO_BT_CONNECTION_INSTRING, 0);
        }
    }

    /**
     * Appends one CSV row per call to a file named after today's date, so each day starts a new
     * file.
     */
    public static void writeToFile(String category, String action, String label, String value){
        String data = "";
        try {
            // The file date and the row timestamp come from one Calendar reading, so a row written
            // near midnight lands in the file whose date matches its timestamp.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat fileDate = new SimpleDateFormat("dd MMMM yyyy");
            SimpleDateFormat timestamp = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss ");
            String date = fileDate.format(calendar.getTime());
            String currentDateTimeString = timestamp.format(calendar.getTime());

            // Creates the folder and header on the first write of the day; its return value is not
            // checked, and if the file cannot then be opened the exception is caught and printed
            // below.
            CreateDirectory("SB_Connect_" + date + ".csv");

            File csvFile = new File(Environment.getExternalStorageDirectory() + "/Sound_Blaster_Connect/SB_Connect_" + date + ".csv");
            // Opened in append mode, so rows accumulate rather than overwrite the header or
            // earlier rows.
            FileWriter fileWriter = new FileWriter(csvFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
                if(!csvFile.exists()){
                    csvFile.createNewFile();
                }

                // Columns follow the header's order; the timestamp pattern ends with a space and
                // the row ends with a comma before the newline, matching the trailing comma
                // written after the header.
                data = category + "," + action + "," + label + "," + value + "," + currentDateTimeString + "," + "\n";
                bufferedWriter.write(data);
            } finally {
                bufferedWriter.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every path and logs data, which is still empty when the exception came
            // before the row was built.
            Log.d(TAG, "Successfully write to file : " + data);
        }
    }

    /**
     * Returns false when external storage is not mounted or the file cannot be created; otherwise
     * true, including when the file already existed.
     */
    protected static boolean CreateDirectory(String fileName){
        if(!SdIsPresent()){
            return false;
        }

        File directory = new File(Environment.getExternalStorageDirectory(), "Sound_Blaster_Connect");
        File csvFile = new File(directory, fileName);
        if(!directory.exists()) directory.mkdirs();

        try{
            // createNewFile returns true only when the file did not exist, so the header is
            // written once per file and never repeated on later appends.
            if(csvFile.createNewFile()){
                FileWriter fileWriter = new FileWriter(csvFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                try {
                    bufferedWriter.write("Category,Action,Label,Value,timeStamp");
                    bufferedWriter.write(",");
                    bufferedWriter.write("\n");
                } finally {
                    bufferedWriter.close();
                }
            }
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean SdIsPresent() {
        // Only the MEDIA_MOUNTED state counts; read-only or absent storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
