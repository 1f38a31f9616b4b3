package com.fennolor.logic.sbxapplogic;

import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;

/**
 * Per-device state for one connected device, kept in public fields grouped by SD card, USB,
 * calibration and the inherited groups. Each reset method puts one group back to its cleared
 * values and leaves the other groups as they are.
 */
public class SbxDevice extends SbxConnectionManager.Device
{
    //PLAYSTATE is the first variable used to store Sdcard status
    public int SDCARD_PLAYSTATE;
    public int SDCARD_RECORD_STATE;
    public String SDCARD_PLAYBACK_FOLDER_NAME;
    public String SDCARD_PLAYBACK_FILE_NAME;
    public String SDCARD_PLAYBACK_MIMETYPE;
    public String SDCARD_PLAYBACK_TITLE;
    public String SDCARD_PLAYBACK_ARTIST;
    public String SDCARD_PLAYBACK_ALBUM;
    public String SDCARD_PLAYBACK_GENRE;
    public int SDCARD_PLAYBACK_ID;//added to get unique id
    public String SDCARD_PLAYBACK_URL; //added to get path
    public String SDCARD_RECORD_PLAYBACK_FOLDER_NAME;
    public String SDCARD_RECORD_PLAYBACK_FILE_NAME;

    public long SDCARD_PLAYBACK_ELAPSE_TIME;


    //////////////////// USB RELATED ////////////////////////////////////
    public int USB_PLAYSTATE;
    public int USB_RECORD_STATE;

    public String USB_PLAYBACK_FOLDER_NAME;
    public String USB_PLAYBACK_FILE_NAME;
    public String USB_PLAYBACK_MIMETYPE;
    public String USB_PLAYBACK_TITLE;
    public String USB_PLAYBACK_ARTIST;
    public String USB_PLAYBACK_ALBUM;
    public String USB_PLAYBACK_GENRE;
    public int USB_PLAYBACK_ID;//added to get unique id
    public String USB_PLAYBACK_URL; //added to get path

    public String USB_RECORD_PLAYBACK_FOLDER_NAME;
    public String USB_RECORD_PLAYBACK_FILE_NAME;
    public long USB_PLAYBACK_ELAPSE_TIME;
    public long USB_PLAYBACK_DURATION_TIME;
    public long USB_RECORD_PLAYBACK_ELAPSE_TIME;
    public long USB_RECORD_ELAPSE_TIME;
    public long USB_RECORD_DURATION_TIME;
    public long USB_RECORD_REMAINING_TIME;
    public int USB_PLAYBACK_MODE;
    public int USB_SHUFFLE_MODE;
    public long USB_MEMORY_SPACE_USED;
    public long USB_MEMORY_SPACE_FREE;

    ////////////// CALIBRATION RELATED /////////////////////////////////////
    public int CALIBRATION_CHANNEL_MASK;
    public int CALIBRATION_NO_OF_SUPPORTED_CHANNEL;
    /**
     * The reset methods lock on these three lists and clear them, so the lists must already be
     * created before any reset runs. Locking on a null reference throws NullPointerException.
     */
    public ArrayList CALIBRATION_LIST_OF_SUPPORTED_ID;
    public boolean CALIBRATION_DELAY_SUPPORT;
    public boolean CALIBRATION_LEVEL_SUPPORT;
    public boolean CALIBRATION_CHANNEL_SUPPORT;
    public boolean CALIBRATION_INTERVAL_SUPPORT;
    public boolean CALIBRATION_DURATION_SUPPORT;
    public ArrayList CALIBRATION_LEVEL;
    public ArrayList CALIBRATION_DELAY;
    public int CALIBRATION_MIN_DELAY_SUPPORTED;
    public int CALIBRATION_MAX_DELAY_SUPPORTED;
    public float CALIBRATION_MIN_LEVEL_SUPPORTED;
    public float CALIBRATION_MAX_LEVEL_SUPPORTED;
    public int CALIBRATION_MIN_DURATION_SUPPORTED;
    public int CALIBRATION_MAX_DURATION_SUPPORTED;
    public int CALIBRATION_MIN_INTERVAL_SUPPORTED;
    public int CALIBRATION_MAX_INTERVAL_SUPPORTED;
    public float CALIBRATION_LEVEL_FRONT_LEFT;
    public float CALIBRATION_LEVEL_FRONT_RIGHT;
    public float CALIBRATION_LEVEL_FRONT_CENTER;
    public float CALIBRATION_LEVEL_SUBWOOFER;
    public float CALIBRATION_LEVEL_REAR_LEFT;
    public float CALIBRATION_LEVEL_REAR_RIGHT;
    public float CALIBRATION_LEVEL_SIDE_LEFT;
    public float CALIBRATION_LEVEL_SIDE_RIGHT;
    public float CALIBRATION_LEVEL_TOP_LEFT;
    public float CALIBRATION_LEVEL_TOP_RIGHT;
    public int CALIBRATION_DELAY_FRONT_LEFT;
    public int CALIBRATION_DELAY_FRONT_RIGHT;
    public int CALIBRATION_DELAY_FRONT_CENTER;
    public int CALIBRATION_DELAY_SUBWOOFER;
    public int CALIBRATION_DELAY_REAR_LEFT;
    public int CALIBRATION_DELAY_REAR_RIGHT;
    public int CALIBRATION_DELAY_SIDE_LEFT;
    public int CALIBRATION_DELAY_SIDE_RIGHT;
    public int CALIBRATION_DELAY_TOP_LEFT;
    public int CALIBRATION_DELAY_TOP_RIGHT;
    public boolean CALIBRATION_LEVEL_READY;
    public boolean CALIBRATION_DELAY_READY;
    public int CALIBRATION_MODE;
    public int CALIBRATION_MODE_FLAG;

    /**
     * Full calibration reset. Besides the measured levels and delays, it clears the channel mask,
     * the support flags, the min/max ranges and the supported id list, so the device's
     * capabilities must be read again before calibrating.
     */
    public void resetCalibration()
    {
        CALIBRATION_CHANNEL_MASK = 0;
        CALIBRATION_NO_OF_SUPPORTED_CHANNEL = 0;
        CALIBRATION_DELAY_SUPPORT = false;
        CALIBRATION_LEVEL_SUPPORT = false;
        CALIBRATION_CHANNEL_SUPPORT = false;
        CALIBRATION_DURATION_SUPPORT = false;
        CALIBRATION_INTERVAL_SUPPORT = false;
        CALIBRATION_MIN_DELAY_SUPPORTED = 0;
        CALIBRATION_MAX_DELAY_SUPPORTED = 0;
        CALIBRATION_MIN_LEVEL_SUPPORTED = 0;
        CALIBRATION_MAX_LEVEL_SUPPORTED = 0;
        CALIBRATION_MIN_DURATION_SUPPORTED = 0;
        CALIBRATION_MAX_DURATION_SUPPORTED = 0;
        CALIBRATION_MIN_INTERVAL_SUPPORTED = 0;
        CALIBRATION_MAX_INTERVAL_SUPPORTED = 0;
        CALIBRATION_LEVEL_FRONT_LEFT = 0;
        CALIBRATION_LEVEL_FRONT_RIGHT = 0;
        CALIBRATION_LEVEL_FRONT_CENTER = 0;
        CALIBRATION_LEVEL_SUBWOOFER = 0;
        CALIBRATION_LEVEL_REAR_LEFT = 0;
        CALIBRATION_LEVEL_REAR_RIGHT = 0;
        CALIBRATION_LEVEL_SIDE_LEFT = 0;
        CALIBRATION_LEVEL_SIDE_RIGHT = 0;
        CALIBRATION_LEVEL_TOP_LEFT = 0;
        CALIBRATION_LEVEL_TOP_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_LEFT = 0;
        CALIBRATION_DELAY_FRONT_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_CENTER = 0;
        CALIBRATION_DELAY_SUBWOOFER = 0;
        CALIBRATION_DELAY_REAR_LEFT = 0;
        CALIBRATION_DELAY_REAR_RIGHT = 0;
        CALIBRATION_DELAY_SIDE_LEFT = 0;
        CALIBRATION_DELAY_SIDE_RIGHT = 0;
        CALIBRATION_DELAY_TOP_LEFT = 0;
        CALIBRATION_DELAY_TOP_RIGHT = 0;
        CALIBRATION_LEVEL_READY = false;
        CALIBRATION_DELAY_READY = false;
        CALIBRATION_MODE = 0;
        CALIBRATION_MODE_FLAG = 0;
        // Each list is cleared under its own lock so code that holds the same lock never sees it
        // change in the middle of a pass. The scalar fields above are written with no lock at all.
        synchronized(CALIBRATION_LEVEL)
        {
            CALIBRATION_LEVEL.clear();
        }
        synchronized(CALIBRATION_DELAY)
        {
            CALIBRATION_DELAY.clear();
        }
        synchronized(CALIBRATION_LIST_OF_SUPPORTED_ID)
        {
            CALIBRATION_LIST_OF_SUPPORTED_ID.clear();
        }
    }

    /**
     * Unlike resetCalibration, this keeps the channel mask, support flags, min/max ranges and
     * supported id list. Only the measured per-channel values, the ready flags, the mode and the
     * level/delay lists are cleared.
     */
    public void resetDelayAndLevel()
    {
        CALIBRATION_LEVEL_FRONT_LEFT = 0;
        CALIBRATION_LEVEL_FRONT_RIGHT = 0;
        CALIBRATION_LEVEL_FRONT_CENTER = 0;
        CALIBRATION_LEVEL_SUBWOOFER = 0;
        CALIBRATION_LEVEL_REAR_LEFT = 0;
        CALIBRATION_LEVEL_REAR_RIGHT = 0;
        CALIBRATION_LEVEL_SIDE_LEFT = 0;
        CALIBRATION_LEVEL_SIDE_RIGHT = 0;
        CALIBRATION_LEVEL_TOP_LEFT = 0;
        CALIBRATION_LEVEL_TOP_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_LEFT = 0;
        CALIBRATION_DELAY_FRONT_RIGHT = 0;
        CALIBRATION_DELAY_FRONT_CENTER = 0;
        CALIBRATION_DELAY_SUBWOOFER = 0;
        CALIBRATION_DELAY_REAR_LEFT = 0;
        CALIBRATION_DELAY_REAR_RIGHT = 0;
        CALIBRATION_DELAY_SIDE_LEFT = 0;
        CALIBRATION_DELAY_SIDE_RIGHT = 0;
        CALIBRATION_DELAY_TOP_LEFT = 0;
        CALIBRATION_DELAY_TOP_RIGHT = 0;
        CALIBRATION_LEVEL_READY = false;
        CALIBRATION_DELAY_READY = false;
        CALIBRATION_MODE = 0;
        CALIBRATION_MODE_FLAG = 0;
        synchronized(CALIBRATION_LEVEL)
        {
            CALIBRATION_LEVEL.clear();
        }
        synchronized(CALIBRATION_DELAY)
        {
            CALIBRATION_DELAY.clear();
        }
    }

    ///////////////////////////////////////////////////////////////
    public void resetUSB()
    {
        // Play state, record state, playback mode and shuffle mode go to -1, while ids, times and
        // space figures go to 0. Readers must treat -1 as the cleared value for those four fields.
        USB_PLAYSTATE = -1;
        USB_RECORD_STATE = -1;
        USB_PLAYBACK_FOLDER_NAME = null;
        USB_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_URL = null;
        USB_PLAYBACK_MIMETYPE = null;
        USB_PLAYBACK_TITLE = null;
        USB_PLAYBACK_ARTIST = null;
        USB_PLAYBACK_ALBUM = null;
        USB_PLAYBACK_GENRE = null;
        USB_PLAYBACK_ID = 0;
        USB_RECORD_PLAYBACK_FOLDER_NAME = null;
        USB_RECORD_PLAYBACK_FILE_NAME = null;
        USB_PLAYBACK_ELAPSE_TIME = 0;
        USB_PLAYBACK_DURATION_TIME = 0;
        USB_RECORD_PLAYBACK_ELAPSE_TIME = 0;
        USB_RECORD_ELAPSE_TIME = 0;
        USB_RECORD_DURATION_TIME = 0;
        USB_RECORD_REMAINING_TIME = 0;
        USB_PLAYBACK_MODE = -1;
        USB_SHUFFLE_MODE = -1;
        USB_MEMORY_SPACE_USED = 0;
        USB_MEMORY_SPACE_FREE = 0;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void resetSDCARD()
    {
        // Mirrors resetUSB field for field, using the same -1 and 0 conventions.
        SDCARD_PLAYSTATE = -1;
        SDCARD_RECORD_STATE = -1;
        SDCARD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_URL = null;
        SDCARD_PLAYBACK_MIMETYPE = null;
        SDCARD_PLAYBACK_TITLE = null;
        SDCARD_PLAYBACK_ARTIST = null;
        SDCARD_PLAYBACK_ALBUM = null;
        SDCARD_PLAYBACK_GENRE = null;
        SDCARD_PLAYBACK_ID = 0;
        SDCARD_RECORD_PLAYBACK_FOLDER_NAME = null;
        SDCARD_RECORD_PLAYBACK_FILE_NAME = null;
        SDCARD_PLAYBACK_ELAPSE_TIME = 0;
        SDCARD_PLAYBACK_DURATION_TIME = 0;
        SDCARD_RECORD_PLAYBACK_ELAPSE_TIME = 0;
        SDCARD_RECORD_ELAPSE_TIME = 0;
        SDCARD_RECORD_DURATION_TIME = 0;
        SDCARD_RECORD_REMAINING_TIME = 0;
        SDCARD_PLAYBACK_MODE = -1;
        SDCARD_SHUFFLE_MODE = -1;
        SDCARD_MEMORY_SPACE_USED = 0;
        SDCARD_MEMORY_SPACE_FREE = 0;
    }

    ///////////////////////////////////////
    public void resetSDRecord()
    {
            // Clears only the record state and the record times. The remaining time and the record
            // playback names stay as they are, unlike in resetSDCARD.
            SDCARD_RECORD_STATE = -1;
            SDCARD_RECORD_ELAPSE_TIME = 0;
            SDCARD_RECORD_DURATION_TIME = 0;
    }

    /////////////////////////////////////////////////
    public void resetUSBRecord()
    {
        // Same partial reset as resetSDRecord, applied to the USB fields.
        USB_RECORD_STATE = -1;
        USB_RECORD_ELAPSE_TIME = 0;
        USB_RECORD_DURATION_TIME = 0;
    }

    ////////////////////// FOR THE MUSIC RELATED PLAYLIST, MUST BE RESET BETWEEN MUSIC DEVICE SWITCHING
    public void resetMusicPlaylist()
    {
        // Both playlists and all three folder collections are emptied, each under its own lock.
        synchronized(MUSIC_PLAYLIST)
        {
            MUSIC_PLAYLIST.clear();
        }
        synchronized(MUSIC_PLAYLIST_BACKUP)
        {
            MUSIC_PLAYLIST_BACKUP.clear();
        }
        MUSIC_PLAYLIST_PLAYPOSITION = 0;
        // The play position restarts at 0, but the load position, folder level and folder number
        // go to -1, so -1 rather than 0 is their cleared value.
        MUSIC_PLAYLIST_LOADPOSITION = -1;
        MUSIC_FOLDER_LEVEL = -1;
        synchronized (MUSIC_FOLDER_LIST)
        {
            MUSIC_FOLDER_LIST.clear();
        }
        synchronized (MUSIC_FOLDER_ENTRY)
        {
            MUSIC_FOLDER_ENTRY.clear();
        }
        synchronized (MUSIC_FOLDER)
        {
            MUSIC_FOLDER.clear();
        }
        MUSIC_FOLDER_NUM = -1;
        MUSIC_FOLDER_SCROLL_COUNTER = 0;
        MUSIC_FOLDER_CURRENT_SCROLL_LVL = 0;
    }

    ////////////////////////// FOR RESETTING MALCOLM RELATED STUFF
    public void resetMalcolm()
    {
        // A new zero-filled array of NUM_OF_BANDS gains replaces the old one. Anything still
        // holding the old array keeps the old gains.
        EQGAINS = new float[SoundProfileEffectData.NUM_OF_BANDS];
        EQPRESETINDEX = 0;
        EQ_ENABLED = false;
        LIGHTING_ENABLED = false;
        SVM_ENABLE = false;
        // SVM_PLUS_MODE resets to 2, not 0, unlike the other modes in this method.
        SVM_PLUS_MODE = 2; //Default is 2
        SVM_MODE_STRENGTH = 0; //Default is 0
        DIALOG_PLUS_ENABLE = false;
        DIALOG_PLUS_MODE = 0; //Default is 0
        DIALOG_PLUS_STRENGTH = 0; //Default is 0
        CMSS_ENABLE = false;
        CMSS_MODE = 0; //Default is 0
        CMSS_IMMERSION = 0; //Default is 0
    }

    /////////////////////////////// SETTING BLUETOOTH DEFAULT VALUES
    public void resetBluetooth()
    {
        BLUETOOTH_PLAYSTATE = -1;
        BLUETOOTH_FILE_DURATION = 0;
        BLUETOOTH_MIMETYPE = null;
        BLUETOOTH_TITLE = null;
        // Artist is the only text field set to an empty string instead of null, so code reading it
        // right after a reset gets no null for this one field.
        BLUETOOTH_ARTIST = "";
        BLUETOOTH_ALBUM = null;
        BLUETOOTH_GENRE = null;
        BLUETOOTH_ALBUM_ART = null;
    }

    /**
     * Every per-input custom name goes back to null, including Bluetooth, Wi-Fi and each numbered
     * SD card, USB, HDMI and optical input.
     */
    public void resetCustomName()
    {
        DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = null;

        DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = null;
        DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = null;

        DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = null;


    }


}
