/*
 * Builds the ordered list of dashboard cards, and also looks up and updates play history for
 * songs. populateDashboardItemList reads the connection state once and passes it to three
 * builders. They append a recent-music block (header, shuffle card, up to five history songs), a
 * sound-experience block (header plus three cards) and a sources block (header plus source cards),
 * in that order. The result goes into the static mRecentMusicList that getRecentItemList returns.
 * Static helpers pick a letter and a background drawable for a song title, and map a source kind
 * and index to a DeviceSourceDefinition mode value. storeMusicEntry finds an existing history row
 * through blocking AsyncTask queries on mRepository and either updates it or works out a title for
 * a new entry.
 */
package com.fennolor.apps.sbcommand.widget.dashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SbxCardsManager;
import com.fennolor.apps.sbcommand.Utils;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.MusicHistory.MusicHistory;
import com.fennolor.libs.database.RecentItem.RecentItemObject;
import com.fennolor.libs.database.SoundExperience.SoundExperienceModel;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Builds the list of {@linkplain RecentItemObject} shown on the dashboard: recent music, sound experience and sources.
 */
public class DashboardItemManager {
    private static final String TAG = "DashboardItemManager";
    /**
     * View state codes for RecentItemObject.setViewState; addRecentMusic gives each history song
     * VISIBLE, which is 1.
     */
    private static final int VISIBLE = 1;
    private static final int INVISIBLE = 2;
    private static final int DIM = 3;
    private static final int GONE = 4;
    //items shown on the dashboard
    public static List<RecentItemObject> mRecentMusicList = new ArrayList<>();
    /**
     * Created lazily by getInstance. The public constructor can still make more instances, and
     * they all share mRecentMusicList.
     */
    public static DashboardItemManager INSTANCE;
    /**
     * EMPTY and ZERO are passed as the second and fourth arguments of RecentItemObject.getShuffle
     * when addRecentMusic builds the shuffle card.
     */
    private static String EMPTY = "";
    private static int ZERO = 0;
    private RecentItemViewModel recentItemViewModel;
    Context mContext;
    /**
     * Set from SbxDeviceManager only when a device is connected. When disconnected it keeps
     * whatever value it had, and the builders read it only on their connected path.
     */
    SbxDevice mDevice = null;
    /**
     * getPlayCount, getSongIDBaseOnFileName and updatePlayBackInfo all check this for null first;
     * the two queries then return their defaults, 0 and -1.
     */
    DeviceRepository mRepository;


    public DashboardItemManager(Context context, RecentItemViewModel viewModel) {
        mContext = context;
        recentItemViewModel = viewModel;
    }

    /**
     * Returns the first instance ever created. On later calls the context and view model arguments
     * are ignored, so a caller cannot replace them through this method.
     */
    public static DashboardItemManager getInstance(Context context, RecentItemViewModel viewModel) {
        if (INSTANCE == null) {
            INSTANCE = new DashboardItemManager(context, viewModel);
        }
        return INSTANCE;
    }

    //builds the list of dashboard items to be displayed on recyclerview
    public void populateDashboardItemList(List<MusicHistory> MusicList,
                                                   SoundExperienceModel profile) {

        // A new list on every call keeps the blocks from piling up across rebuilds. MusicList must
        // not be null, because its size is logged before any check. The connection flag is read
        // once so that all three blocks agree with each other, even if the connection changes
        // during the build.
        List<RecentItemObject> itemList = new ArrayList<>();

        boolean isDeviceConnected = SbxDeviceManager.getInstance().isDeviceConnected();
        if (isDeviceConnected) {
            mDevice =SbxDeviceManager.getInstance().getDevice();
        }
        Log.v(TAG, "[populateDashboardItemList] Start " + "MusicListsize = " + MusicList.size() + " ProfileSize");
        // The order of these three calls sets the card order on screen: recent music first, then
        // sound experience, then sources. Each builder appends to the list it is given and returns
        // that same list.
        itemList = addRecentMusic(itemList, MusicList, isDeviceConnected);
        Log.v(TAG, "[populateDashboardItemList] After initial " + itemList.size());

        Log.d(TAG, " SoundExp is " + (profile == null ? "" : "NOT") + " NULL");
        itemList = addSoundExperience(itemList, profile, isDeviceConnected);
        Log.v(TAG, "[populateDashboardItemList] After BlasterX " + itemList.size());

        // This is the only place the shared list is replaced. Until the first call,
        // getRecentItemList returns the empty list created in the field initializer.
        mRecentMusicList = addSources(itemList, isDeviceConnected);
        Log.v(TAG, "[populateDashboardItemList] Converted. Final List Size == " + mRecentMusicList.size());

    }

    /**
     * to populate {@linkplain RecentItemObject} pertaining to shuffle any song and music history items
     *
     * @param itemList               list of {@linkplain RecentItemObject} to be populated
     * @param MusicList              list of {@linkplain MusicHistory} to be used to generate list of {@linkplain RecentItemObject}
     * @param isDeviceConnected      whether a device is connected; music history is only added when it is
     * @return list of {@linkplain RecentItemObject} pertaining to recent music
     */
    List<RecentItemObject> addRecentMusic(List<RecentItemObject> itemList, List<MusicHistory> MusicList, boolean isDeviceConnected) {

        // On a connected MEGATRONWii device the whole recent-music block is left out, including
        // the header and shuffle card. mDevice.NAME is only read when connected, and it relies on
        // populateDashboardItemList having set mDevice earlier in the same call.
        if(isDeviceConnected && DeviceUtils.isMEGATRONWii(mDevice.NAME)){
            return itemList;
        }

        // Play All
        itemList.add(RecentItemObject.getEmptyHeader(0));
        // The shuffle card comes right after header 0. assignAlbumArt(19) resolves to img_bg_20,
        // so this card always gets the same background.
        itemList.add(RecentItemObject.getShuffle(mContext.getResources().getString(R.string.recent_shuffle_all), DashboardItemManager.EMPTY, DashboardItemManager.assignAlbumArt(19), DashboardItemManager.ZERO));
        // With no device connected the block ends with the header and the shuffle card, and the
        // history list is not read at all.
        if (isDeviceConnected == false) {
            return itemList;
        }
        // The limit is checked after each add, so at most five songs go in. For example, with
        // seven history rows the first five in list order are added and the loop breaks.
        int ITEM_COUNT_RECENT_MUSIC = 5;
        int itemCount = 0;
        for (MusicHistory item : MusicList) {
            String artistName = item.getArtist();

            RecentItemObject itemObj = new RecentItemObject();

            itemObj.setId(item.getId());
            itemObj.setAlphabet(getAlphabet(item.getTitle()));
            itemObj.setTitle(item.getTitle());
            // getAlphabet returns an uppercase character, and assignAlbumArtFromTitle lowercases
            // it before looking it up. An empty or null alphabet leaves index 0, which gives
            // img_bg_1.
            itemObj.setItemIcon(assignAlbumArtFromTitle(itemObj.getAlphabet()));

            // This track id is replaced at the parse step below by the parsed row id or 0, so it
            // never stays as the final index.
            itemObj.setIndex(item.getTrackId());
                // Only a null or empty artist becomes the unknown_artist string; an artist made of
                // spaces is kept as it is.
                if (artistName == null || artistName.equals("")) {
                    artistName = mContext.getResources().getString(R.string.unknown_artist);
                }
                itemObj.setSubtitle(artistName);
                itemObj.setDuration(item.getDuration());
                // Folder "Music" with file "a.mp3" gives "Music/a.mp3". A null folder becomes
                // "null/a.mp3" through string concatenation.
                itemObj.setUrlPath(item.getFolderName() + "/" + item.getFileName());
                itemObj.setViewState(VISIBLE);
                Log.d(TAG, item.getId() + "(" + item.getTitle() + ") Last played = " + item.getLastPlayedTime() + " ");
                try {
                    // The row id string becomes the index, for example "42" gives 42. A
                    // non-numeric or null id makes parseInt throw, and the catch sets the index to
                    // 0.
                    itemObj.setIndex(Integer.parseInt(item.getId()));   //Note: This id is used to identify database entry.
                } catch (Exception e) {
                    itemObj.setIndex(0);
                }
                itemObj.setFileName(item.getFileName());
                itemObj.setPlayedCount(item.getPlayedCount());
                itemObj.setSource(item.getSourceMode());
                itemObj.setType(1);
                // SD_1 to SD_4 get source icon 0 and USB_1 or USB_2 get icon 1. Any other source
                // mode leaves the source icon at whatever RecentItemObject holds by default.
                if (item.getSourceMode() == DeviceSourceDefinition.MODES.SD_1.getValue() ||
                        item.getSourceMode() == DeviceSourceDefinition.MODES.SD_2.getValue() ||
                        item.getSourceMode() == DeviceSourceDefinition.MODES.SD_3.getValue() ||
                        item.getSourceMode() == DeviceSourceDefinition.MODES.SD_4.getValue()) {
                    itemObj.setSourceIcon(MusicConstants.PREDEFINED_SOURCE_ICONS[0]);
                } else if (item.getSourceMode() == DeviceSourceDefinition.MODES.USB_1.getValue() ||
                        item.getSourceMode() == DeviceSourceDefinition.MODES.USB_2.getValue()) {
                    itemObj.setSourceIcon(MusicConstants.PREDEFINED_SOURCE_ICONS[1]);
                }

                itemList.add(itemObj);
                itemCount++;
                if (itemCount >= ITEM_COUNT_RECENT_MUSIC) {
                    break;
                }
                // This line sits after the cap check, so the song that reaches the limit of five
                // is added but never logged.
                Log.v(TAG, " item added " + item.getTitle() + " ID="+item.getId()+" sourceMode="+item.getSourceMode());
            }


        return itemList;
    }

    /**
     * to populate {@linkplain RecentItemObject} for sound experience
     *
     * @param itemList SoundXperience list of {@linkplain RecentItemObject} to be populated
     * @param profile  current profile {@linkplain  SoundExperienceModel} to be used to generate list of {@linkplain RecentItemObject}
     * @return list of {@linkplain RecentItemObject} pertaining to sound experience
     */
    List<RecentItemObject> addSoundExperience(List<RecentItemObject> itemList, SoundExperienceModel profile, boolean isDeviceConnected) {

        // Header 6 is always added. When a device is connected but profile is null, no cards
        // follow it.
        itemList.add(RecentItemObject.getEmptyHeader(6));
        if (isDeviceConnected) {
            if (profile != null) {
                // The icon index is even when a feature is enabled and odd when it is disabled.
                // SXFi uses 0 or 1, EQ uses 2 or 3, and lighting uses 4 or 5. For example,
                // isEQEnabled false selects index 3.
                itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.super_xfi), MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[!profile.isSXFIEnable ? 1 : 0], 1, 7, "card_SXFi"));
                itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.equalizer), MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[!profile.isEQEnabled ? 3 : 2], 1, 7, "card_EQ"));
                itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.nav_lighting), MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[!profile.isLightingEnabled ? 5 : 4], 1, 7, "card_Lighting"));
            }
        } else {
            // With no device connected, the same three cards show their enabled icons 0, 2 and 4,
            // and profile is not read.
            itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.super_xfi), MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[0], 1, 7, "card_SXFi"));
            itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.equalizer), MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[2], 1, 7, "card_EQ"));
            itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.nav_lighting), MusicConstants.PREDEFINED_SOUNDXPRIENCE_ICONS[4], 1, 7, "card_Lighting"));
        }

        return itemList;
    }

    /**
     * to populate  {@linkplain RecentItemObject} for bluetooth, SD card and USB sources
     *
     * @param itemList           list of {@linkplain RecentItemObject} to be populated
     * @param isDeviceConnected  flag to alter the resource to be assigned to {@linkplain RecentItemObject}
     * @return list of {@linkplain RecentItemObject} pertaining to bluetooth, SD card and USB sources
     */
    List<RecentItemObject> addSources(List<RecentItemObject> itemList, boolean isDeviceConnected) {
        // When connected, the source cards follow the tags SbxCardsManager provides. When
        // disconnected, a fixed set of three cards is added. A connected MEGATRONWii device gets
        // no sources block at all.
        Log.d(TAG, " isDeviceConnected " + isDeviceConnected);
        if (isDeviceConnected) {
            // This matches the skip in addRecentMusic. mDevice was set earlier in the same
            // connected populateDashboardItemList call.
            if(DeviceUtils.isMEGATRONWii(mDevice.NAME)){
                return itemList;
            }
            itemList.add(RecentItemObject.getEmptyHeader(2));
            // This call runs before the loop reads SbxCardsManager.SourcePage.ITEMS_TAG.
            SbxCardsManager.loadAllCardsInfo(mContext);
            try {
                // Cards follow the order of ITEMS_TAG, and tags are compared ignoring case. A tag
                // outside the three known ones adds nothing, and a repeated tag adds its card
                // again. If an exception is thrown, the catch keeps any cards already added.
                for (String cardTag : SbxCardsManager.SourcePage.ITEMS_TAG) {
                    if (cardTag.equalsIgnoreCase("card_Bluetooth")) {
                        itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.bluetooth), MusicConstants.PREDEFINED_SOURCE_ICONS[2], 1, 3, "card_Bluetooth"));
                    } else if (cardTag.equalsIgnoreCase("card_SDPlayback")) {
                        itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.sd_card), MusicConstants.PREDEFINED_SOURCE_ICONS[17], 1, 3, "card_SDPlayback"));
                    } else if (cardTag.equalsIgnoreCase("card_USBSpeaker")) {
                        itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.usb_playback), MusicConstants.PREDEFINED_SOURCE_ICONS[4], 1, 3, "card_USBSpeaker"));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            itemList.add(RecentItemObject.getEmptyHeader(2));
            // The disconnected cards use the same icons, 2, 17 and 4, as the connected ones, but
            // carry the bare tag "card_" instead of a source-specific tag.
            itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.bluetooth), MusicConstants.PREDEFINED_SOURCE_ICONS[2], 1, 3, "card_"));
            itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.sd_card), MusicConstants.PREDEFINED_SOURCE_ICONS[17], 1, 3, "card_"));
            itemList.add(RecentItemObject.getObject(mContext.getResources().getString(R.string.usb_playback), MusicConstants.PREDEFINED_SOURCE_ICONS[4], 1, 3, "card_"));
        }
        return itemList;
    }

    //returns the last built list of dashboard items
    public List<RecentItemObject> getRecentItemList() {
        // Returns the shared static list itself, not a copy, so changes the caller makes show up
        // for every other reader.
        return mRecentMusicList;
    }

    /**
     * Only the first character of the title is used. It is lowercased and its position in a
     * 24-letter array becomes the art index. For example, "B" becomes 'b' at index 1, so
     * assignAlbumArt(1) gives img_bg_2. A character not in the array, such as a digit, ends the
     * loop with i at 24, which assignAlbumArt wraps to 1, giving img_bg_2.
     */
    public static int assignAlbumArtFromTitle(String title) {
        int dynamicIconId = 0;
        // A null, blank or all-space title keeps index 0. getAlphabet returns null when it fails,
        // for example on a title that is only a byte order mark.
        if (title != null && title.trim().equalsIgnoreCase("") != true) {

            char alphabetchar = title.toLowerCase().charAt(0);
            char[] alphabetsArray = "abcdefghijklmnoqrstuvwyz".toCharArray();
            int i = 0;
            while (i < alphabetsArray.length) {
                if (alphabetsArray[i] == alphabetchar)
                    break;
                i++;
            }
            dynamicIconId = i;
        }

        return assignAlbumArt(dynamicIconId);

    }

    /**
     * Returns the first character of the title that is not a digit, a space or listed punctuation,
     * uppercased. It returns "" for a null or empty title and null when an exception is caught.
     * The method is static synchronized, so calls on any thread run one at a time.
     */
    public static synchronized String getAlphabet(String title) {
        if (title != null && !title.equalsIgnoreCase("")) {

            try {
                String newtitle;
                // skip a leading byte order mark
                if (Character.codePointAt(title, 0) == 0xFEFF) {
                    newtitle = title.substring(1, title.length()).toUpperCase();

                } else {
                    newtitle = title.substring(0, title.length()).toUpperCase();

                }


                for (int i = 0; i < newtitle.length(); i++) {

                    char ch = newtitle.charAt(i);

                    // Skips digits, spaces and every character in the punctuation string; any
                    // other character, such as an accented letter, is returned. For example, "3
                    // Doors" becomes "3 DOORS", the '3' and the space are skipped, and "D" is
                    // returned.
                    if ((ch < '0' || ch > '9') && !newtitle.substring(i, i + 1).equalsIgnoreCase(" ") && !":;-_/*!@#$%^&*()\"{}[]|\\?/<>,.`~+=".contains(newtitle.substring(i, i + 1))) {
                        return newtitle.substring(i, i + 1);
                    }


                }

                // When every character was skipped, the first character is used, so "123" gives
                // "1". A title that is only a byte order mark leaves an empty string here,
                // substring throws, and the method returns null.
                return newtitle.substring(0, 1).toUpperCase();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return "";
    }

    /**
     * Returns false for a null or empty list. Otherwise the match uses indexOf, which compares
     * with equals, so "Rock" does not match "rock".
     */
    public static boolean isInArray(List array, String searchTerm) {

        if (array == null || array.size() == 0)
            return false;
        return (array.indexOf(searchTerm) > -1);

    }


    /**
     * Kind 1 with index 0 to 3 gives SD_1 to SD_4, and kind 2 with index 0 or 1 gives USB_1 or
     * USB_2. Kind 28 gives WIFI_AUDIO_1 and kind 4 gives RADIO, and for those two the index is
     * ignored. Any other pair returns 0: for example (2, 3) or (5, 0) both yield 0.
     */
    public static int getSource(int activeDeviceSource, int activeDeviceIndex) {

        int activeSource = 0;
        if (activeDeviceSource == 1) {
            //sd active
            switch (activeDeviceIndex) {
                case 0:
                    activeSource = DeviceSourceDefinition.MODES.SD_1.getValue();
                    break;
                case 1:
                    activeSource = DeviceSourceDefinition.MODES.SD_2.getValue();
                    break;
                case 2:
                    activeSource = DeviceSourceDefinition.MODES.SD_3.getValue();
                    break;
                case 3:
                    activeSource = DeviceSourceDefinition.MODES.SD_4.getValue();
                    break;
            }

        } else if (activeDeviceSource == 2) {
            //usb active

            switch (activeDeviceIndex) {

                case 0:
                    activeSource = DeviceSourceDefinition.MODES.USB_1.getValue();
                    break;
                case 1:
                    activeSource = DeviceSourceDefinition.MODES.USB_2.getValue();
                    break;
            }

        } else if (activeDeviceSource == 28) {
            activeSource = DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue();

        } else if (activeDeviceSource == 4) {
            activeSource = DeviceSourceDefinition.MODES.RADIO.getValue();

        }

        return activeSource;
    }

    /**
     * Current time as milliseconds since the Unix epoch; the Calendar time zone does not affect
     * this value.
     */
    public static long getUnixTimeinMillis() {

        return Calendar.getInstance().getTimeInMillis();

    }

    /**
     * Returns {column count, recent music count}. Utils.mMetrics must not be null, because it is
     * read before the try. Below HONEYCOMB_MR2 the result stays {3, 0}.
     */
    public int[] checkOrientation() {

        int mNoOfColumn = 3;
        int mNoOfMusic = 0;
        int mWidth = Utils.mMetrics.widthPixels;
        int mHeight = Utils.mMetrics.heightPixels;

        try {
            Log.d(TAG, "[checkOrientation] mWidth : " + mWidth + " mHeight : " + mHeight);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // A screen layout of 720 gives {5, 10}. The values 600 and 320, and any other
                // value, all give {3, 6}.
                if (MainActivity.mScreenLayout == 720) {
                    mNoOfColumn = 5;  //5 column
                    mNoOfMusic = 10; //10 recent music
                    Log.v(TAG, "[updateOrientation] Tablet LANDSCAPE. mScreenWidth :" + mWidth + " mScreenHeight :" + mHeight);
                } else if (MainActivity.mScreenLayout == 600) {
                    mNoOfColumn = 3;  //3 column
                    mNoOfMusic = 6; //6 recent music
                    Log.v(TAG, "[updateOrientation] Tablet PORTRAIT. mScreenWidth :" + mWidth + " mScreenHeight :" + mHeight);
                } else if (MainActivity.mScreenLayout == 320) {
                    mNoOfColumn = 3;  // 3 column
                    mNoOfMusic = 6; //6 recent music
                    Log.v(TAG, "[updateOrientation] Phone PORTRAIT. mScreenWidth :" + mWidth + " mScreenHeight :" + mHeight);
                } else {
                    //default portrait
                    mNoOfColumn = 3; //3 column
                    mNoOfMusic = 6; //6 recent music
                    Log.v(TAG, "[updateOrientation] else PORTRAIT. mScreenWidth :" + mWidth + " mScreenHeight :" + mHeight);
                }
                Log.v(TAG, "[updateOrientation]mNoOfMusic. " + mNoOfMusic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{mNoOfColumn, mNoOfMusic};
    }

    private static final String KEY_MUSIC_TITLE = "music_title";
    private static final String KEY_MUSIC_ARTIST = "music_artist";
    private static final String KEY_INDEX = "music_index";
    private static final String KEY_SOURCE = "music_source";
    private static final String KEY_FILENAME = "music_file_name";


    /**
     * The names mirror the MusicHistory fields that createEntry sets, plus KEY_ID, which is "_id".
     */
    public static final String KEY_TRACK_ID = "track_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_GENRE = "genre";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_ALBUM_ART = "album_art";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_PLAYLIST = "playlist";
    public static final String KEY_PLAYED_COUNT = "play_count";
    public static final String KEY_LAST_PLAYED_TIME = "last_played_time";
    public static final String KEY_ELAPSE_TIME = "elapse_time";
    public static final String KEY_FILE_NAME = "file_name";
    public static final String KEY_FOLDER_NAME = "folder_name";
    public static final String KEY_SOURCE_MODE = "source_mode";
    public static final String KEY_USER_PROFILE = "user_profile";
    public static final String KEY_FRIENDLY_BT_NAME = "friendly_bt_name";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_MIMETYPE = "mimetype";
    public static final String KEY_EXTRA_1 = "extra_1";
    public static final String KEY_EXTRA_2 = "extra_2";
    public static final String KEY_EXTRA_3 = "extra_3";
    public static final String KEY_EXTRA_4 = "extra_4";
    public static final String KEY_EXTRA_5 = "extra_5";
    public static final String KEY_ID = "_id";


    /**
     * Looks up the song by its trimmed file name, artist, album key and device name, along with
     * the mapped source and track id. A found id has its last-played time and count updated.
     * Without one, a display title is chosen by device family and a new-item line is logged. Every
     * exception is caught and printed, so callers never see a failure.
     */
    public synchronized void storeMusicEntry(Context context, String title, String artist, int addTrackId, int activeDeviceSource, String songKey, String friendlyName,
                                             String mimeType, String itemKey, int activeDeviceIndex, String profileName) {
        try {
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "fileName :" + songKey);
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "artist :" + artist);
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "album :" + itemKey);
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "fileName :" + MusicHistoryManager.getTrimName(songKey));
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "artist :" + MusicHistoryManager.getTrimName(artist));
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "album :" + MusicHistoryManager.getTrimName(itemKey));

            int id = getSongIDBaseOnFileName(MusicHistoryManager.getTrimName(songKey),
                    MusicHistoryManager.getTrimName(artist),
                    MusicHistoryManager.getTrimName(itemKey),
                    MusicHistoryManager.getTrimName(friendlyName),
                    getSource(activeDeviceSource, activeDeviceIndex), addTrackId);

            // The count is read with the friendly name as it was passed, not trimmed, and is
            // handed on unchanged to updatePlayBackInfo.
            int count = getPlayCount(addTrackId, getSource(activeDeviceSource, activeDeviceIndex), friendlyName);
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "id " + id);
            com.fennolor.logic.sbxapplogic.Log.d(TAG, "count " + count);

            // -1 means no matching row, no repository, or a failed lookup. Any other value is
            // treated as an existing row.
            if (id != -1) {
                updatePlayBackInfo(id, getUnixTimeinMillis(), count);
                String msg = "[mDeviceRepository OLD ITEM]" + " id" + " : " + id +
                        " Last Played : " + getUnixTimeinMillis() +
                        " active Source : " + getSource(activeDeviceSource, activeDeviceIndex) +
                        " deviceName : " + friendlyName +
                        " artist : " + artist +
                        " title : " + title +
                        " mimeType : " + mimeType +
                        " album : " + itemKey +
                        " count : " + count +
                        " fileName " + songKey;
                com.fennolor.logic.sbxapplogic.Log.d(TAG, msg);
            } else {

                String fileName = songKey;
                String tittleDB = "";
                long millis = DashboardItemManager.getUnixTimeinMillis();

                // Device families are checked in this order and the first match wins. A name that
                // matches none of them leaves tittleDB as "".
                if(DeviceUtils.isACE2C(friendlyName)) {
                    tittleDB = com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(fileName);
                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"ace2c fileName : "+fileName+"  tittleDB : "+tittleDB+" title "+title);
                }
                else if(DeviceUtils.isAVATAR(friendlyName)) {

                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"Avatar fileName : "+fileName+"  tittleDB : "+fileName+" title "+title);
                    tittleDB = fileName;
                }
                else if(DeviceUtils.isAVENGER(friendlyName)) {

                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"Avatar fileName : "+fileName+"  tittleDB : "+fileName+" title "+title);
                    tittleDB = fileName;
                }
                else if(DeviceUtils.isSKYHAWK(friendlyName)) {
                    tittleDB = com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(fileName);
                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"Skyhawk fileName : "+fileName+"  tittleDB : "+tittleDB+" title "+title);
                }
                else if(DeviceUtils.isTEXAS(friendlyName)) {
                    tittleDB = com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(fileName);
                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"Texas fileName : "+fileName+"  tittleDB : "+tittleDB+" title "+title);
                }
                else if(DeviceUtils.isCHRONOS(friendlyName)) {

                    // On CHRONOS, radio plays keep the given title, because a file-name-based name
                    // applies only to other sources. For example, a source pair that maps to RADIO
                    // stores title as it is.
                    if (getSource(activeDeviceSource, activeDeviceIndex) == DeviceSourceDefinition.MODES.RADIO.getValue()){
                        tittleDB = title;
                    }else {
                        tittleDB = com.fennolor.logic.sbxapplogic.Utils.getFriendlyNameFromFilename(fileName);
                    }
                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"Chronos fileName : "+fileName+"  tittleDB : "+tittleDB+" title "+title);
                }
                else if (DeviceUtils.isMEGATRONBT(friendlyName)) {
                    com.fennolor.logic.sbxapplogic.Log.d(TAG,"Megatron fileName : "+fileName+"  tittleDB : "+fileName+" title "+title);
                    tittleDB = fileName;
                }
                // A space-separated line of the new item's values. friendlyName appears twice, and
                // the literal text adds the fixed fields "0 0 0 1" before the timestamp.
                String msgEntry = "[mDeviceRepository NEW ITEM]" +
                        friendlyName +
                        " " +
                        friendlyName +
                        " " +
                        getSource(activeDeviceSource, activeDeviceIndex) +
                        " " +
                        addTrackId +
                        " " +
                        songKey +
                        "   " +
                        mimeType +
                        " " +
                        tittleDB +
                        " " +
                        artist +
                        " " +
                        itemKey +
                        "  0 " +
                        "0 0 1 " +
                        millis +
                        " " +
                        profileName;

                com.fennolor.logic.sbxapplogic.Log.d(TAG, msgEntry );

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When mRepository is null no task is built. The DAO call sits inside doInBackground of an
     * anonymous AsyncTask.
     */
    public void updatePlayBackInfo(final int id, final long lastPlayUnix, final int count) {
        Log.v(TAG, "updatePlayBackInfo ");
            if (mRepository != null) {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {

                        mRepository.musicHistoryDao.updatePlayBackInfo(id, lastPlayUnix, count);
                        return null;
                    }

                };
            }


    }


    /**
     * Runs the play-count query in an AsyncTask, then blocks the calling thread in get() until it
     * finishes. Returns 0 when mRepository is null or when the wait is interrupted or the query
     * throws.
     */
    public int getPlayCount(final int trackId, final int sourceMode, final String descName) {

        Log.v(TAG, "getPlayCount ");
        int count = 0;
            if (mRepository != null) {
                AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... voids) {

                        return mRepository.musicHistoryDao.getPlayCount(trackId, sourceMode, descName);
                    }


                };

                try {
                    count = task.execute().get();
                    Log.v(TAG, "getPlayCount " + count);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

        return count;
    }

    /**
     * Same blocking pattern as getPlayCount, matching on all six values. Returns -1 when
     * mRepository is null, when the wait fails, or when the DAO reports no match; storeMusicEntry
     * relies on that -1.
     */
    public int getSongIDBaseOnFileName(final String fileName, final String artist, final String album, final String deviceName, final int source, final int trackId) {
        Log.v(TAG, "getSongIDBaseOnFileName ");
        int id = -1;

            if (mRepository != null) {
                AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... voids) {
                        return mRepository.musicHistoryDao.getSongIDBaseOnFileName(fileName, artist, album, deviceName, source, trackId);
                    }

                };

                try {
                    id = task.execute().get();
                    Log.v(TAG, "getSongIDBaseOnFileName " + id);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        return id;

    }


    /**
     * Calls the DAO on the calling thread to check whether the song exists. A null id builds a new
     * MusicHistory and hands it to the view model; otherwise the existing row's play count is
     * updated with the current time. With a null view model, nothing is written in either branch.
     */
    @Deprecated
    void createEntry(final String deviceName, final String friendlyBTName, final int srcMode, final String userProfile, final int trackId, final String fileName,
                     final String folderName, final String playlist, final String encodedItem, final String title, final String artist, final String album,
                     final String genre, final long albumArt, final int elapseTime, final int duration, final int playedCount, final long lastPlayTime,
                     final String extra1, final String extra2, final String extra3, final String extra4, final String extra5) {
        Log.v(TAG, " [createEntry] with parameters ");
        // The existence check matches on title, genre, track id, artist and album only, so the
        // device name and source mode play no part in it.
        String id = mRepository.musicHistoryDao.checkMusicExistsOrReturnNull(title,  genre, trackId, artist, album);

        if(id  == null) {
                    MusicHistory obj = new MusicHistory();
                    obj.setDeviceName(deviceName);
                    obj.setFriendlyBTName(friendlyBTName);
                    obj.setSourceMode(srcMode);
                    obj.setUserProfile(userProfile);
                    obj.setTrackId(trackId);
                    obj.setTitle(title);
                    obj.setArtist(artist);
                    obj.setAlbum(album);
                    obj.setAlbumArt(albumArt);
                    obj.setElapseTime(elapseTime);
                    obj.setGenre(genre);
                    obj.setPlayedCount(playedCount);
                    obj.setPlaylist(playlist);
                    obj.setLastPlayedTime(lastPlayTime);
                    obj.setDuration(duration);
                    // The encodedItem argument is what goes into the MIME type field.
                    obj.setMimeType(encodedItem);
                    obj.setFolderName(folderName);
                    obj.setFileName(fileName);
                    obj.setExtra1(extra1);
                    obj.setExtra2(extra2);
                    obj.setExtra3(extra3);
                    obj.setExtra4(extra4);
                    obj.setExtra5(extra5);
                    if(recentItemViewModel != null) {
                        // All three callback methods are empty, so this method does not observe
                        // whether the entry already existed, what the count was, or when the work
                        // ended.
                        recentItemViewModel.createEntry(obj, new RecentMusicCallback() {
                            @Override
                            public void onGetIsExist(boolean isExist) {

                            }

                            @Override
                            public void onGetCount(int count) {

                            }

                            @Override
                            public void onDone() {

                            }
                        });
                    }
        } else {
            if (recentItemViewModel != null) {
                recentItemViewModel.updatePlayCount(id, getUnixTimeinMillis());
            }
        }
    }


    /**
     * Values above 23 wrap modulo 23: 24 becomes 1 and 46 becomes 0. Every i from 0 to 22 gives
     * img_bg_(i+1), with 9 reaching img_bg_10 through the default. 23 gives img_bg_1, and negative
     * values fall to the default, img_bg_10. For example, 19 gives img_bg_20.
     */
    public static int assignAlbumArt(int i) {
        if (i > 23) {
            i = i % 23;
        }
        int id = R.drawable.img_bg_1;
        switch (i) {
            case 0:
            case 23:

                id = R.drawable.img_bg_1;
                break;
            case 1:
                id = R.drawable.img_bg_2;
                break;
            case 2:
                id = R.drawable.img_bg_3;
                break;
            case 3:
                id = R.drawable.img_bg_4;
                break;
            case 4:
                id = R.drawable.img_bg_5;
                break;
            case 5:
                id = R.drawable.img_bg_6;
                break;
            case 6:
                id = R.drawable.img_bg_7;
                break;
            case 7:
                id = R.drawable.img_bg_8;
                break;
            case 8:
                id = R.drawable.img_bg_9;
                break;
            case 10:
                id = R.drawable.img_bg_11;
                break;
            case 11:
                id = R.drawable.img_bg_12;
                break;
            case 12:
                id = R.drawable.img_bg_13;
                break;
            case 13:
                id = R.drawable.img_bg_14;
                break;
            case 14:
                id = R.drawable.img_bg_15;
                break;
            case 15:
                id = R.drawable.img_bg_16;
                break;
            case 16:
                id = R.drawable.img_bg_17;
                break;
            case 17:
                id = R.drawable.img_bg_18;
                break;
            case 18:
                id = R.drawable.img_bg_19;
                break;
            case 19:
                id = R.drawable.img_bg_20;
                break;
            case 20:
                id = R.drawable.img_bg_21;
                break;
            case 21:
                id = R.drawable.img_bg_22;
                break;
            case 22:
                id = R.drawable.img_bg_23;
                break;
            default:
                id = R.drawable.img_bg_10;
        }
        return id;
    }

}
