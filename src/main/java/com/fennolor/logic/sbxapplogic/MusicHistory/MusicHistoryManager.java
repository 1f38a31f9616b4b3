/*
 * Records and queries a history of played tracks in a database wrapper. Rows are keyed by device
 * name, a source code derived from a storage position and slot, and the active source. Each method
 * that opens the database puts a fresh MusicHistoryDatabase into the shared static field, opens
 * it, does its work and closes it in finally. Because these methods are static synchronized, calls
 * run one at a time on the class lock. Store methods first look up an existing row by trimmed,
 * quoted file name, artist, album and device name: a match updates the playback time and count,
 * and no match inserts a row whose title depends on the device. Retrieval methods cap the
 * requested row count at the stored count, and exceptions are printed and swallowed, so callers
 * see null, zero or no change instead of an error.
 */
package com.fennolor.logic.sbxapplogic.MusicHistory;

import android.content.Context;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition.MODES;

import java.util.ArrayList;
import java.util.Calendar;

import static com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename;

/**
 * Holds only static members, so every caller shares the same recent-item list and database field.
 */
public class MusicHistoryManager {
    private static final String TAG = "SbxAppLogic.MusicHistoryManager";
    /**
     * Static list scanned by isDuplicated; it is shared across callers and guarded only by the
     * class lock of the synchronized methods.
     */
    private static ArrayList<MusicRecentItem>     mMusicRecentItem      = new ArrayList<MusicRecentItem>();
    /**
     * Replaced by a new instance at the start of each database call and closed in that call's
     * finally block. Since it is static, the synchronized modifier on the methods keeps two calls
     * from swapping it mid-use.
     */
    private static MusicHistoryDatabase           mMusicHistoryDatabase = null;

    /**
     * Bit-valued position flags, where BOTH_FLAG equals SDCARD_FLAG plus USBHOST_FLAG. getSource
     * compares positions by equality, not as masks, so getSource(BOTH_FLAG, 0) returns 0.
     */
    public static final int                       SDCARD_FLAG           = 1;
    public static final int                       USBHOST_FLAG          = 2;
    public static final int                       WIFI_FLAG             = 4;
    public static final int                       BOTH_FLAG             = 3;
    public static final int                       SDCARD_AND_RADIO_FLAG = 5;
    public static final int                       RADIO_ONLY_FLAG       = 6;

    // Database Keys
    private static final String                   KEY_SOURCE            = "music_source";
    private static final String                   KEY_FILENAME          = "music_file_name";
    private static final String                   KEY_INDEX             = "music_index";
    private static final String                   KEY_TITLE             = "music_title";
    private static final String                   KEY_ARTIST            = "music_artist";

    public static final String                   SDCARD_1                = "SDCARD_1";
    public static final String                   SDCARD_2                = "SDCARD_2";
    public static final String                   SDCARD_3                = "SDCARD_3";
    public static final String                   SDCARD_4                = "SDCARD_4";
    public static final String                   USBHOST_1              = "USBHOST_1";
    public static final String                   USBHOST_2              = "USBHOST_2";

    /**
     * Current wall-clock time in milliseconds since the epoch; the value does not depend on the
     * Calendar's time zone.
     */
    private static long getUnixTimeinMili() {
        Calendar c = Calendar.getInstance();
        return c.getTimeInMillis();

    }

    public static String getTrimName(String s) {
        if (null == s || s.isEmpty()) {
            return "";
        }

        String name = s;
        try {
            // codePointAt at index 0 cannot go out of range because empty input returned above; if
            // anything does throw, the catch only prints it and name stays the original string.
            if (Character.codePointAt(s, 0) == 0xFEFF) {
                name = s.substring(1, s.length());
            } else {
                name = s.substring(0, s.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Maps a position and slot to a MODES value. SDCARD_FLAG with slot 0 to 3 gives SD_1 to SD_4,
     * and USBHOST_FLAG with slot 0 or 1 gives USB_1 or USB_2. Position 28 gives WIFI_AUDIO_1 and
     * position 4 gives RADIO, each ignoring the slot. Every other combination returns 0, e.g.
     * SDCARD_FLAG with slot 4 or USBHOST_FLAG with slot 2.
     */
    public static int getSource(int usbPosition, int usbIndex){
        int activeSource = 0;
        if(usbPosition == SDCARD_FLAG){
            switch(usbIndex){
                case 0:{
                    activeSource = MODES.SD_1.getValue();
                }
                    break;
                case 1:{
                    activeSource = MODES.SD_2.getValue();
                }
                    break;
                case 2:{
                    activeSource = MODES.SD_3.getValue();
                }
                    break;
                case 3:{
                    activeSource = MODES.SD_4.getValue();
                }
                    break;
            }
        } else if(usbPosition == USBHOST_FLAG){
            switch(usbIndex){
                case 0:{
                    activeSource = MODES.USB_1.getValue();
                }
                    break;
                case 1:{
                    activeSource = MODES.USB_2.getValue();
                }
                    break;
            }
        } else if(usbPosition == 28){
            activeSource = MODES.WIFI_AUDIO_1.getValue();
        } else if(usbPosition == 4){
            activeSource = MODES.RADIO.getValue();
        }
        return activeSource;
    }

    /**
     * Records one play of a track. A row matching the trimmed file name, artist, album, device
     * name and both source codes gets a new last-played time and count; otherwise a new row is
     * inserted. The title argument is stored only for a CHRONOS device on the RADIO source.
     */
    public static synchronized void storeMusicEntry(Context context,
                                                    String title, String artist, int activeSource, int usbPosition, String fileName,
                                                    String deviceName, String mimeType, String album, int usbIndex, String genre) {
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();
            Log.d(TAG, "fileName :" + fileName);
            Log.d(TAG, "artist :" + artist);
            Log.d(TAG, "album :" + album);
            Log.d(TAG, "fileName :" + getTrimName(fileName));
            Log.d(TAG, "artist :" + getTrimName(artist));
            Log.d(TAG, "album :" + getTrimName(album));

            // Each text key is BOM-trimmed and wrapped in double quotes before the lookup, and -1
            // means no matching row. getSource is recomputed on each use here and below with the
            // same arguments, so every call yields the same code.
            int id = mMusicHistoryDatabase.getSongIDBaseOnFileName("\"" + getTrimName(fileName) + "\"",
                    "\"" + getTrimName(artist) + "\"",
                    "\"" + getTrimName(album) + "\"",
                    "\"" + getTrimName(deviceName) + "\"",
                    getSource(usbPosition, usbIndex),
                    activeSource);

            // This count lookup takes the device name and the two source codes, not the row id
            // found above, and the result is then incremented. Here the device name is wrapped in
            // single quotes and is not trimmed.
            int count = mMusicHistoryDatabase.getPlayCount(activeSource, getSource(usbPosition, usbIndex), "'"+deviceName+"'");
            count++;

            Log.d(TAG, "id " + id);
            Log.d(TAG, "count " + count);

            if (id != -1) {
                // update
                mMusicHistoryDatabase.updatePlayBackInfo(id, getUnixTimeinMili(), count);
                Log.d(TAG,
                        "[mMusicHistoryDatabase OLD ITEM] " + "id : " + id + " Last Played : "
                                + (getUnixTimeinMili()) + " active Source : "
                                + getSource(usbPosition, usbIndex) + " deviceName : "
                                + deviceName + " artist : " + artist + " title : "
                                + title + " mimeType : " + mimeType + " album : " + album + " count : " + count + " fileName " + fileName);
            } else {
                // insert
                String dbTitle = fileName;
                String friendlyName = "";
                long lastPlayed = getUnixTimeinMili();

                // Title choice for a new row, with dbTitle starting as fileName. ACE2C, SKYHAWK
                // and TEXAS replace it with getFriendlyNameFromFilename; CHRONOS does the same
                // except on RADIO, where it uses title. AVATAR, AVENGER and MEGATRONBT keep
                // fileName, and any other device gets the empty friendlyName. The checks form an
                // else-if chain, so the first matching device test wins.
                if(DeviceUtils.isACE2C(deviceName))
                {
                    friendlyName = getFriendlyNameFromFilename(fileName);
                    Log.d(TAG, "ace2c fileName : " + fileName + "  tittleDB : " + friendlyName
                            + " title " + title);
                    dbTitle = friendlyName;
                }
                else if (DeviceUtils.isAVATAR(deviceName))
                {
                    Log.d(TAG, "Avatar fileName : " + fileName + "  tittleDB : " + fileName
                            + " title " + title);
                }
                else if (DeviceUtils.isAVENGER(deviceName))
                {
                    Log.d(TAG, "Avatar fileName : " + fileName + "  tittleDB : " + fileName
                            + " title " + title);
                }
                else if (DeviceUtils.isSKYHAWK(deviceName))
                {
                    friendlyName =  getFriendlyNameFromFilename(fileName);
                    Log.d(TAG, "Skyhawk fileName : " + fileName + "  tittleDB : " + friendlyName
                            + " title " + title);
                    dbTitle = friendlyName;
                }
                else if (DeviceUtils.isTEXAS(deviceName))
                {
                    friendlyName =  getFriendlyNameFromFilename(fileName);

                    Log.d(TAG, "Texas fileName : " + fileName + "  tittleDB : " + friendlyName
                            + " title " + title);
                    dbTitle = friendlyName;
                }
                else if (DeviceUtils.isCHRONOS(deviceName))
                {
                    // getSource returns RADIO here only when usbPosition is 4, whatever usbIndex
                    // is.
                    if(getSource(usbPosition, usbIndex) == MODES.RADIO.getValue()) {
                        friendlyName = title;
                    } else {
                        friendlyName =  getFriendlyNameFromFilename(fileName);
                    }
                    Log.d(TAG, "Chronos fileName : " + fileName + "  tittleDB : " + friendlyName
                            + " title " + title);
                    dbTitle = friendlyName;
                }
                else if (DeviceUtils.isMEGATRONBT(deviceName))
                {
                    Log.d(TAG, "Megatron fileName : " + fileName + "  tittleDB : " + fileName
                            + " title " + title);
                }
                else
                {
                    // Unrecognised devices reach this branch with friendlyName still empty, so
                    // their row is inserted with an empty title.
                    dbTitle = friendlyName;
                }

                // The insert passes deviceName in the first two positions, the derived source code
                // before activeSource, and fixed literals for the remaining fields. lastPlayed was
                // read once above, so the stored and logged times match on this path.
                mMusicHistoryDatabase.createEntry(deviceName, deviceName,
                        getSource(usbPosition, usbIndex), "", activeSource, fileName,
                        "", "", mimeType, dbTitle, artist, album,
                        "", 0, 0, 0, 1, lastPlayed, genre,
                        "", "", "", "");

                Log.d(TAG,
                        "[mMusicHistoryDatabase NEW ITEM]" + deviceName + " "
                                + deviceName + " " + getSource(usbPosition, usbIndex) + " "
                                + activeSource + " " + fileName + "   "
                                + mimeType + " " + dbTitle + " " + artist + " "
                                + album + "  0 0 0 1 " + lastPlayed + " " + genre);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after either branch or a caught exception, closing the instance opened at the
            // top of this call.
            mMusicHistoryDatabase.close();
        }
    }


    /**
     * Returns fetchCount for the given database name and source, or 0 if opening or counting
     * throws.
     */
    public static final synchronized long getCount(String databaseName, int source, Context context) {
        long i = 0;
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();

            i = mMusicHistoryDatabase.fetchCount(databaseName, source);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMusicHistoryDatabase.close();
        }
        return i;
    }

    /**
     * Fetches last-played rows for one mode, asking for the smaller of noOfCount and the stored
     * count. Example: 12 stored with noOfCount 5 requests 5, while 3 stored with noOfCount 5
     * requests 3. Returns null if any step throws.
     */
    public static final synchronized String[][] retrieveRecentMusicEntry(String databaseName, Context context, int noOfCount, int activeMode) {
        String recentListArray[][] = null;
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();

            int count = (int) mMusicHistoryDatabase.fetchCount(databaseName, activeMode);
            if (noOfCount >= count) {
                Log.d(TAG, " noOfCount >= count " + count);
                recentListArray = mMusicHistoryDatabase.getLastPlayedSongArray(databaseName, count, activeMode);
            } else {
                Log.d(TAG, " noOfCount < count " + noOfCount);
                recentListArray = mMusicHistoryDatabase.getLastPlayedSongArray(databaseName, noOfCount, activeMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMusicHistoryDatabase.close();
        }
        return recentListArray;

    }

    /**
     * Works like the int overload but takes a list of modes, passed unchanged to fetchCount and
     * getLastPlayedSongArray. An empty list skips the database entirely and returns null.
     */
    public static final synchronized String[][] retrieveRecentMusicEntry(String databaseName, Context context, int noOfCount, ArrayList activeMode) {
        String recentListArray[][] = null;
        try {

            if (activeMode.size() != 0) {
                mMusicHistoryDatabase = new MusicHistoryDatabase(context);
                mMusicHistoryDatabase.open();

                int count = (int) mMusicHistoryDatabase.fetchCount(databaseName, activeMode);
                if (noOfCount >= count) {
                    Log.d(TAG, " noOfCount >= count " + count);
                    recentListArray = mMusicHistoryDatabase.getLastPlayedSongArray(databaseName, count, activeMode);
                } else {
                    Log.d(TAG, " noOfCount < count " + noOfCount);
                    recentListArray = mMusicHistoryDatabase
                            .getLastPlayedSongArray(databaseName, noOfCount,
                                    activeMode);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Close uses the same size check as the open above, so an empty list never touches the
            // field. A null list is caught in the try but throws again here, so the
            // NullPointerException reaches the caller.
            if (activeMode.size() != 0) {
                mMusicHistoryDatabase.close();
            }
        }
        return recentListArray;

    }

    /**
     * Reports whether a track is already in mMusicRecentItem by matching title and artist
     * case-insensitively; album is only checked for null. Any null argument counts as a duplicate,
     * and an empty list gives false.
     */
    public static synchronized boolean isDuplicated(String name, String artist, String album) {
        boolean isEqual = false;
        if (name == null || artist == null || album == null) {
            isEqual = true;
        } else if (mMusicRecentItem.size() != 0) {
            for (int i = 0; i < mMusicRecentItem.size(); i++) {
                if (mMusicRecentItem.get(i).title.equalsIgnoreCase(name)
                        && mMusicRecentItem.get(i).artist
                        .equalsIgnoreCase(artist)) {
                    isEqual = true;
                    // Returns at the first match, so later entries are not examined.
                    return isEqual;
                }
            }
        }
        return isEqual;
    }

    /**
     * Deletes each row id that getOldRecordID returns for the device and mode, one call per id. A
     * null result deletes nothing and skips the log.
     */
    public static synchronized void cleanupMusicHistory(String deviceUUID, Context context, int activeMode) {
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();
            int[] id = mMusicHistoryDatabase.getOldRecordID(deviceUUID, activeMode);
            if (id != null) {
                for (int i = 0; i < id.length; i++) {
                    mMusicHistoryDatabase.deleteEntry(id[i]);
                }
                Log.d(TAG, "succesfully HouseKeeping SQLite : " + activeMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMusicHistoryDatabase.close();
        }

    }

    /**
     * Deletes the single row with the given id; failures are printed and ignored.
     */
    public static synchronized void deleteMusicHistory(Context context, int id) {
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();
            mMusicHistoryDatabase.deleteEntry(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMusicHistoryDatabase.close();
        }

    }

    /**
     * Passes source and activeMode to getSource as its position and slot, so for example source
     * SDCARD_FLAG with activeMode 1 clears SD_2. The log sits in finally and prints whether or not
     * the delete succeeded.
     */
    public static synchronized void deleteWholeSource(Context context, int source, int activeMode) {
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();
            mMusicHistoryDatabase.deleteWholeSourceEntry(getSource(source, activeMode));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d(TAG, "Music History All clear");
            mMusicHistoryDatabase.close();
        }

    }

    /**
     * Follows the same lookup-then-update-or-insert flow as storeMusicEntry, but does not read or
     * increment a play count.
     */
    public static synchronized void storeQuickPlayMusic(Context context,
                                                        String title, String artist, int activeSource, int usbPosition, String fileName,
                                                        String deviceName, String mimeType, String album, int usbIndex, String genre) {
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();
            Log.d(TAG, "fileName :" + fileName);
            Log.d(TAG, "artist :" + artist);
            Log.d(TAG, "album :" + album);
            Log.d(TAG, "fileName :" + getTrimName(fileName));
            Log.d(TAG, "artist :" + getTrimName(artist));
            Log.d(TAG, "album :" + getTrimName(album));

            int id = mMusicHistoryDatabase.getSongIDBaseOnFileName(
                    "\"" + getTrimName(fileName) + "\"",
                    "\"" + getTrimName(artist) + "\"",
                    "\"" + getTrimName(album) + "\"",
                    "\"" + getTrimName(deviceName) + "\"",
                    getSource(usbPosition, usbIndex), activeSource);

            Log.d(TAG, "id " + id);
            if (id != -1) {
                // update
                mMusicHistoryDatabase.updatePlayBackInfo(id, getUnixTimeinMili(), 0);
                Log.d(TAG,
                        "[mMusicHistoryDatabase OLD ITEM] " + "id : " + id + " Last Played : "
                                + (getUnixTimeinMili()) + " active Source : "
                                + getSource(usbPosition, usbIndex) + " deviceName : "
                                + deviceName + " artist : " + artist + " title : "
                                + title + " mimeType : " + mimeType + " album : " + album + " count : 0");

            } else {
                // insert
                String dbTitle = "";
                // dbTitle starts empty here, unlike storeMusicEntry, so devices not matched below
                // are inserted with an empty title.
                long lastPlayed = getUnixTimeinMili();

                // ACE2C, SKYHAWK, TEXAS, CHRONOS, AVATAR and AVENGER all get a name derived from
                // fileName. CHRONOS has no RADIO special case on this path, and MEGATRONBT falls
                // through to the empty title.
                if(DeviceUtils.isACE2C(deviceName))
                {
                    dbTitle = getFriendlyNameFromFilename(fileName);
                }
                else if (DeviceUtils.isSKYHAWK(deviceName))
                {
                    dbTitle =  getFriendlyNameFromFilename(fileName);
                }
                else if (DeviceUtils.isTEXAS(deviceName))
                {
                    dbTitle =  getFriendlyNameFromFilename(fileName);
                }
                else if (DeviceUtils.isCHRONOS(deviceName))
                {
                    dbTitle =  getFriendlyNameFromFilename(fileName);
                }
                else if (DeviceUtils.isAVATAR(deviceName))
                {
                    dbTitle =  getFriendlyNameFromFilename(fileName);
                }
                else if (DeviceUtils.isAVENGER(deviceName))
                {
                    dbTitle =  getFriendlyNameFromFilename(fileName);
                }

                // Inserted with the same fixed literals and argument order as storeMusicEntry, so
                // rows from either method share one layout.
                mMusicHistoryDatabase.createEntry(deviceName, deviceName,
                        getSource(usbPosition, usbIndex), "", activeSource, fileName,
                        "", "", mimeType, dbTitle, artist, album,
                        "", 0, 0, 0, 1, lastPlayed, genre,
                        "", "", "", "");

                Log.d(TAG,
                        "[mMusicHistoryDatabase NEW ITEM]" + deviceName + " "
                                + deviceName + " " + getSource(usbPosition, usbIndex) + " "
                                + activeSource + " " + fileName + "   "
                                + mimeType + " " + dbTitle + " " + artist + " "
                                + album + "  0 0 0 1 " + lastPlayed + " " + genre);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMusicHistoryDatabase.close();
        }
    }

    /**
     * Caps the request the same way as retrieveRecentMusicEntry, counting with fetchCount for
     * activeSource, but reads through getQuickPlaySongArray; returns null if anything throws.
     */
    public static final synchronized String[][] retrieveQuickPlayMusic(String databaseName, Context context, int noOfCount, int activeSource) {
        String recentListArray[][] = null;
        try {
            mMusicHistoryDatabase = new MusicHistoryDatabase(context);
            mMusicHistoryDatabase.open();

            int count = (int) mMusicHistoryDatabase.fetchCount(databaseName, activeSource);
            if (noOfCount >= count) {
                Log.d(TAG, " noOfCount >= count " + count);
                recentListArray = mMusicHistoryDatabase.getQuickPlaySongArray(databaseName, count, activeSource);
            } else {
                Log.d(TAG, " noOfCount < count " + noOfCount);
                recentListArray = mMusicHistoryDatabase.getQuickPlaySongArray(databaseName, noOfCount, activeSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMusicHistoryDatabase.close();
        }
        return recentListArray;

    }
}
