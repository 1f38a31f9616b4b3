/*
 * Builds and holds the card data that the app's screens render. This covers recent music, sound
 * profiles, smart volume, voicing, input sources and output targets, each kept as static parallel
 * ArrayLists filled from fixed arrays and Android string resources. init stores the application
 * context and the SbxDeviceManager's current device, then loadAllCardsInfo fills every list except
 * the recent one, which Recent.loadValues rebuilds on request from music history and preferences.
 * commitAllEffects reloads the lists when setDirty(true) was called, then pushes the saved
 * sound-profile and smart-volume choices to SbxEffectsManager. The nested classes share mDevice,
 * mDeviceManager and mContext, so init must run first and release clears them.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.content.Intent;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SmartVolumeEffectData;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Used only through static members. The nested classes below all reach the same static device,
 * manager and context fields, so there is one set of card data for the whole class, not one per
 * instance.
 */
public class SbxCardsManager {
    private static boolean mIsOfflineBrowsing = false;
    /**
     * Set true at the end of init, after all lists have loaded, and false again in release.
     */
    private static boolean mIsInit = false;
    /**
     * Starts true, so the first commitAllEffects reloads the lists even if loadAllCardsInfo was
     * never called. loadAllCardsInfo clears it and setDirty can raise it again.
     */
    private static boolean mIsDirty = true;
    /**
     * Reset to false at the start of every Recent.loadValues pass that finds a device.
     */
    private static boolean mIsLastMp3Song = false;

    /**
     * Filler text and number passed for the RecentItemObject slots that header, dummy and fixed
     * cards leave blank.
     */
    private static String EMPTY = "";
    private static int ZERO = 0;
    /**
     * Cap on how many distinct BlasterX profile cards Recent.loadValues adds from stored
     * preferences. With eight stored profiles, only the six read first get cards, and reading
     * starts at the highest slot.
     */
    public static int LIMIT_OF_SOURCE = 6;
    /**
     * Set by init and nulled by release. SourcePage and OutputSourcePage load nothing while it is
     * null, and Recent.loadValues calls it without a null check once mDevice is set.
     */
    private static SbxDeviceManager mDeviceManager;
    /**
     * Device snapshot taken once in init. Later calls read its NAME, ACTIVE_DEVICE_MODE and
     * EQPRESETINDEX fields directly, so a change of device is only seen after init runs again.
     */
    private static SbxDevice mDevice;
    /**
     * Application context kept so that static code can reach resources and preferences without
     * holding on to an Activity.
     */
    private static Context mContext;
    private static final String TAG = "SBCommand.SbxCardsManager";
    /**
     * Feature flags read from the remote manager while connected. Element 0 decides whether the
     * recent music section is built, and element 1 is only logged. The array keeps the last value
     * read after the device disconnects.
     */
    private static boolean[] mFeatureFlag = null;

    /**
     * Order matters here. The manager and device must be stored before loadAllCardsInfo runs,
     * because OutputSourcePage.loadItems and SbxProfileMainCards.loadValues read mDevice.NAME, and
     * SourcePage.loadItems skips every row while mDeviceManager is null.
     */
    public static void init(Context context) {
        // The application context outlives whatever Activity was passed in, so keeping it in a
        // static field does not pin a screen in memory.
        mContext = context.getApplicationContext();
        mDeviceManager = SbxDeviceManager.getInstance();
        mDevice = mDeviceManager.getDevice();
        // Resources are looked up with the caller's context in this pass. mIsInit only turns true
        // once loading has returned without an exception.
        loadAllCardsInfo(context);
        mIsInit = true;
        Log.d(TAG,"[init]");
    }

    /**
     * Drops the static references, so later calls that reach mDevice or mContext throw until init
     * runs again. The card lists themselves stay filled with their last contents.
     */
    public static synchronized void release() {
        mDeviceManager = null;
        mDevice = null;
        mContext = null;
        // Only a request to the runtime; collection is not forced.
        System.gc();
        mIsInit = false;
        Log.d(TAG,"[release]");
    }

    /**
     * Runs only for instances, which the static API never needs, and only logs. The shared card
     * data is untouched.
     */
    @Override
    protected void finalize() {
        Log.v(TAG,"[finalize]");
    }

    /**
     * Marks the lists stale, so the next commitAllEffects calls loadAllCardsInfo before applying
     * effects. It is synchronized on the class like the reload, so a flag change cannot land in
     * the middle of one.
     */
    public static synchronized void setDirty(boolean dirty) {
        mIsDirty = dirty;
    }

    /**
     * Refills the profile, preview, smart-volume, source, output and voicing groups using the
     * given context; the recent list is not part of this pass. Each loader clears its own lists
     * before adding rows, so calling this twice does not duplicate rows.
     */
    public static synchronized void loadAllCardsInfo(Context context) {
        Log.v(TAG,"[loadAllCardsInfo]");
        SbxProfileMainCards.loadValues(context);
        SbxProfilePreviewCards.loadItems(context);
        SpeakerSmartVolumeCards.loadValues(context);
        SourcePage.loadItems(context);
        OutputSourcePage.loadItems(context);
        VoicingCards.loadValues(context);

        // Reached only when every loader returns normally. An exception escaping one of them, such
        // as OutputSourcePage reading a null mDevice, leaves the flag set, so the next commit
        // tries the reload again.
        mIsDirty = false;
    }

    /**
     * Reloads the lists first when they are marked dirty. It then reads the saved sound-profile
     * and smart-volume tags from preferences and applies each through its own commitEffect. A tag
     * that commitEffect does not recognise changes nothing for that effect, while a null
     * sound-profile tag applies the default profile.
     */
    public static synchronized void commitAllEffects(Context context) {
        Log.v(TAG,"[commitAllEffects]");
        if (mIsDirty){
            loadAllCardsInfo(context);
        }
        // getSelectedValue reads preferences keyed by mDevice.NAME, so this needs the device
        // stored by init.
        SbxProfileMainCards.commitEffect(context,SbxProfileMainCards.getSelectedValue(context));
        SpeakerSmartVolumeCards.commitEffect(context,SpeakerSmartVolumeCards.getSelectedValue(context));
    }

    /**
     * Linear, case-insensitive search of cards for value, returning the first matching index or
     * default_value. For example, cards [Auto, Nightmode] with value NIGHTMODE give 1, and value
     * Loud gives default_value.
     */
    public static synchronized int getPositionFromValue(ArrayList<String> cards, String value,
                                                        int default_value) {
        // The list is locked for the whole scan so a loader clearing and refilling it on another
        // thread cannot shift the indexes mid-search.
        synchronized (cards) {
            for (int i = 0; i < cards.size(); i++) {
                try {
                    // A null element throws inside the try, is logged and skipped, and the scan
                    // continues with the next index.
                    if (cards.get(i).equalsIgnoreCase(value)) {
                        return i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return default_value;
    }

    /**
     * Sends an action-only broadcast limited by setPackage to this app's own package, so only
     * receivers inside the app that listen for this action react to it.
     */
    public static synchronized void animateOfflineBottomBar(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.fennolor.apps.sbcommand.action.ANIMATE_BOTTOMBAR");
        context.sendBroadcast(intent);
    }

    /**
     * True only when sourceList holds an element equal to item by equals, so the check is
     * case-sensitive: a list [NEUTRAL] with item Neutral gives false. A null or empty list gives
     * false.
     */
    public static boolean isDuplicatedItem(ArrayList sourceList, String item) {
        if (sourceList == null || sourceList.size() == 0){
            return false;
        }
        if (sourceList.size() > 0 && sourceList!= null){
            return sourceList.indexOf(item) != -1;
        }
        return false;
    }
    /**
     * Returns the index letter for a title: the first character, after upper-casing, that is not a
     * digit, a space or one of the listed punctuation marks. When every character is skipped it
     * falls back to the first character. Null or empty titles give an empty string.
     */
    public static synchronized String getAlphabet(String title) {
        String value = "";
        if(title == null || title.equalsIgnoreCase("")) {
            return value;
        }
        try {
            // A leading U+FEFF character is dropped first, so it is never returned as the index
            // letter.
            if (Character.codePointAt(title, 0) == 65279) {
                value = title.substring(1, title.length()).toUpperCase();
            } else {
                value = title.substring(0, title.length()).toUpperCase();
            }
            // Scans the upper-cased copy, so the letter returned is already upper case.
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);

                // Characters outside the list are accepted, including letters from any script and
                // marks the list omits, such as an apostrophe. For example, "  #12 rock"
                // upper-cases to "  #12 ROCK"; the spaces, '#', '1', '2' and the next space are
                // skipped, and "R" is returned.
                if ((c < '0' || c > '9')&& (!value.substring(i, i + 1).equalsIgnoreCase(" ")) && (!":;-_/*!@#$%^&*()\"{}[]|\\?/<>,.`~+=".contains(value.substring(i,i + 1)))) {
                    return value.substring(i, i + 1);
                }
            }
            // Reached when the title holds only digits, spaces and listed marks, so "123" gives
            // "1". A title that is only U+FEFF leaves value empty, this substring throws, and the
            // method returns null.
            return value.substring(0, 1).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null comes back only after a caught exception, so callers can receive null, an empty
        // string or a single character.
        return null;
    }

    /**
     * Maps any int to one of 23 background drawables. Values above 23 are reduced modulo 23 first,
     * so 24 becomes 1 and gives img_bg_2, while 46 becomes 0. The value 23 itself is not reduced
     * and hits its own case, giving img_bg_1 just like 0.
     */
    public static int assignAlbumArt(int x) {
        if(x>23)
            x= x%23;

        int art_id = R.drawable.img_bg_1;

        // Cases 1 to 22 pick img_bg_(n+1). Case 9 has no entry and reaches the default, which is
        // img_bg_10 and so still fits that pattern. Negative input also lands on the default
        // img_bg_10.
        switch (x) {
            case 0:
                art_id = R.drawable.img_bg_1;
                break;
            case 23:
                art_id = R.drawable.img_bg_1;
                break;
            case 1:
                art_id = R.drawable.img_bg_2;break;
            case 2:
                art_id = R.drawable.img_bg_3;break;
            case 3:
                art_id = R.drawable.img_bg_4;break;
            case 4:
                art_id = R.drawable.img_bg_5;break;
            case 5:
                art_id = R.drawable.img_bg_6;break;
            case 6:
                art_id = R.drawable.img_bg_7;break;
            case 7:
                art_id = R.drawable.img_bg_8;break;
            case 8:
                art_id = R.drawable.img_bg_9;break;
            case 10:
                art_id = R.drawable.img_bg_11;
                break;
            case 11:
                art_id = R.drawable.img_bg_12;break;
            case 12:
                art_id = R.drawable.img_bg_13;break;
            case 13:
                art_id = R.drawable.img_bg_14;break;
            case 14:
                art_id = R.drawable.img_bg_15;break;
            case 15:
                art_id = R.drawable.img_bg_16;break;
            case 16:
                art_id = R.drawable.img_bg_17;break;
            case 17:
                art_id = R.drawable.img_bg_18;break;
            case 18:
                art_id = R.drawable.img_bg_19;break;
            case 19:
                art_id = R.drawable.img_bg_20;break;
            case 20:
                art_id = R.drawable.img_bg_21;break;
            case 21:
                art_id = R.drawable.img_bg_22;break;
            case 22:
                art_id = R.drawable.img_bg_23;break;
            // Besides 9, only negative numbers reach this, because values above 23 were already
            // reduced to 0 to 22.
            default:art_id = R.drawable.img_bg_10;
        }
        return art_id;
    }

    /**
     * Turns a source card tag into its index within its own input family, ignoring case. HDMI 1 to
     * 4 give 0 to 3, OPTICAL 1 and 2 give 0 and 1, and AUX_1 gives 0.
     */
    public static int getIndex(String tag) {
        if (tag.equalsIgnoreCase("card_HDMI_1")) {
            return 0;
        }
        if (tag.equalsIgnoreCase("card_HDMI_2")) {
            return 1;
        }
        if (tag.equalsIgnoreCase("card_HDMI_3")) {
            return 2;
        }
        if (tag.equalsIgnoreCase("card_HDMI_4")) {
            return 3;
        }
        if (tag.equalsIgnoreCase("card_OPTICAL_1")) {
            return 0;
        }
        if (tag.equalsIgnoreCase("card_OPTICAL_2")) {
            return 1;
        }
        if (tag.equalsIgnoreCase("card_AUX_1")) {
            return 0;
        }
        // Any other tag also gives 0, so a result of 0 alone does not prove that the tag matched.
        // A null tag throws at the first comparison.
        return 0;
    }

    /**
     * Builds the mixed list behind the recent screen: a music header with a shuffle card and
     * history cards, a BlasterX header with profile cards, and a sources header with source cards.
     * Each row carries a view type and a visibility code from the constants below.
     */
    public static class Recent {
        /**
         * View types stored in each RecentItemObject so that a list adapter can choose a layout
         * per row.
         */
        public static final int VIEW_HEADER_MUSIC = 0;
        public static final int VIEW_CARD_MUSIC = 1;
        public static final int VIEW_HEADER_SOURCES = 2;
        public static final int VIEW_CARD_SOURCE = 3;
        public static final int VIEW_DUMMY = 4;
        public static final int VIEW_SHUFFLE = 5;
        public static final int VIEW_HEADER_BLASTERX = 6;
        public static final int VIEW_CARD_BLASTERX = 7;
        /**
         * Visibility codes for RecentItemObject rows. Dummy padding rows use INVISIBLE and every
         * other row built here uses VISIBLE. These are this class's own numbers, not the Android
         * View constants.
         */
        public static final int INVISIBLE = 2;
        public static final int VISIBLE = 1;
        public static final int DIM = 3;
        public static final int GONE = 4;
        /**
         * Public static flag with no readers or writers in this class.
         */
        public static boolean IS_SHOWING_RADIO_CARD = false;
        /**
         * History source type passed to retrieveRecentMusicEntry. loadValues sets it to 1 whenever
         * the device is connected, whichever way feature flag 1 reads, and leaves it unchanged
         * while disconnected.
         */
        private static int sourceType = 0;

        /**
         * Indexed by position. loadValues uses 0 for SD card music, 1 for USB music, 2 for
         * Bluetooth, 3 for AUX, 4 for the computer source and 16 for MP3 storage; the other
         * entries are not used in this class.
         */
        public static final int[] PREDEFINED_SOURCE_ICONS = {
                R.drawable.svg_ic_sdcard,//sd card
                R.drawable.svg_ic_usbdrive, //usb
                R.drawable.svg_ic_bluetooth_color,
                R.drawable.svg_ic_aux_color,
                R.drawable.svg_ic_computer_color,
                R.drawable.svg_ic_hdmi_color,
                R.drawable.svg_ic_linein_color,
                R.drawable.svg_ic_lineout_color,
                R.drawable.svg_ic_wifi_color,
                R.drawable.svg_ic_rca_color,
                R.drawable.svg_ic_optical_color,
                R.drawable.svg_ic_bthp_color,
                R.drawable.svg_ic_speaker_color,
                R.drawable.svg_ic_radio_normal_24x24,
                R.drawable.ic_radio,
                R.drawable.ic_icon_mp3_storage1_card,
                R.drawable.ic_icn_mp3_music
        };

        /**
         * Position i matches SbxProfileMainCards tag i for the twelve predefined profiles, so the
         * result of getPosition indexes this array directly. Index 12 serves the PersonalSound row
         * and any stored profile name that matches no predefined tag.
         */
        public static final int[] PREDEFINED_BLASTERX_ICONS = {
                R.drawable.ic_icn_game,
                R.drawable.ic_icn_concert,
                R.drawable.ic_icn_cinema,
                R.drawable.ic_icn_night,
                R.drawable.ic_icn_neutral,
                R.drawable.ic_icn_battlefield,
                R.drawable.ic_icn_call_of_duty,
                R.drawable.ic_icn_counterstrike,
                R.drawable.ic_icn_dota,
                R.drawable.ic_icn_overwatch,
                R.drawable.ic_icn_pubg,
                R.drawable.ic_icn_aov,
                R.drawable.ic_icn_personal_iii,
        };

        /**
         * Shared result list. loadValues clears and refills this same object and returns it, so a
         * caller holding the reference sees every later rebuild.
         */
        public static ArrayList<RecentItemObject> RECENTMUSICLIST = new ArrayList<RecentItemObject>();

        /**
         * Rebuilds RECENTMUSICLIST in three sections: music, BlasterX profiles and sources, filled
         * differently when connected and when not. recent_items_limit caps the history rows and,
         * together with recent_shown_items_limit, sets the number of padding rows. If mDevice is
         * null nothing is cleared and the previous contents are returned.
         */
        public static synchronized ArrayList<RecentItemObject> loadValues(Context context, int recent_items_limit,int recent_shown_items_limit) {
            try {
                // Held for the whole rebuild, so no other code locking the list sees it
                // half-filled. The method is also synchronized on the Recent class, so two
                // rebuilds cannot overlap.
                synchronized (RECENTMUSICLIST) {
                    if (mDevice != null)
                    {
                        Log.d(TAG,"mDevice.NAME = " + mDevice.NAME);

                        mIsLastMp3Song = false;
                        // Feature flags are fetched only while connected. A null array counts as
                        // allowing the music section.
                        if(mDeviceManager.isDeviceConnected()){
                            mFeatureFlag = mDeviceManager.getRemoteManager().getFeatureFlag();
                            if((mFeatureFlag != null)&&(mFeatureFlag[1] == true)){
                                Log.d(TAG,"loadValues mFeatureFlag[1] true ");
                                sourceType = 1;
                            }
                            else{
                                sourceType = 1;
                            }
                        }

                        // Cleared only after the device check, so an exception thrown before this
                        // point leaves the old rows in place.
                        RECENTMUSICLIST.clear();
                        if(mDeviceManager.isDeviceConnected()){
                            // With flags present and element 0 false, the music header, shuffle
                            // card and history are all left out while connected.
                            if((mFeatureFlag == null)||(mFeatureFlag[0] == true)){
                                RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY,  ZERO, ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_HEADER_MUSIC,ZERO,EMPTY,EMPTY,ZERO));

                                // Last mode name from this package's PreferencesUtils, consulted
                                // only when ACTIVE_DEVICE_MODE is neither 1 nor 2.
                                String m_current_source = PreferencesUtils.getLastMode(mContext);

                                if(mDeviceManager!= null)
                                {
                                    // Chooses the source of the shuffle card. Mode 1 labels it SD
                                    // card with icon 0, and mode 2 labels it USB playback with
                                    // icon 1. Otherwise the last mode decides: SDPlaybackFragment
                                    // means SD and any other name means USB. The art is always
                                    // assignAlbumArt(19), which is img_bg_20.
                                    if (mDevice.ACTIVE_DEVICE_MODE == 1){
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.sd_card), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[0], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE,ZERO,EMPTY,EMPTY,ZERO));
                                    }
                                    else if (mDevice.ACTIVE_DEVICE_MODE == 2){
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.usb_playback), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[1], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE,ZERO,EMPTY,EMPTY,ZERO));
                                    }
                                    else if(m_current_source.equalsIgnoreCase("SBCommand.SDPlaybackFragment")) {
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.sd_card), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[0], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE,ZERO,EMPTY,EMPTY,ZERO));
                                    }
                                    else {
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.usb_playback), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[1], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE,ZERO,EMPTY,EMPTY,ZERO));
                                    }
                                }

                                // Failures inside this try, such as a malformed number in a
                                // history row, stop the history cards. The catch then lets the
                                // BlasterX and source sections still be added.
                                try {
                                    // The device name is wrapped in single quotes before the
                                    // query. Each returned row is read by column: 0 is the title,
                                    // also fed to getAlphabet; 1 is a second text; 2 is the art
                                    // number; 3 is the mode; 4 is an integer; 5 and 6 are strings.
                                    // Columns 2, 3 and 4 are parsed as ints.
                                    String musicEntry[][] = MusicHistoryManager.retrieveRecentMusicEntry("\'" + mDevice.NAME + "\'", mContext, recent_items_limit, sourceType);
                                    if(musicEntry != null){
                                        Log.d(TAG,"musicEntry.length " + String.valueOf(musicEntry.length));
                                        // With fewer rows than the limit, all of them are added
                                        // and then padded with invisible dummy rows. Otherwise the
                                        // query runs again and exactly recent_items_limit rows are
                                        // taken with no padding.
                                        if (musicEntry.length < recent_items_limit) {
                                            for (int i = 0; i < musicEntry.length; i++) {
                                                    int mode_type = Integer.parseInt(musicEntry[i][3]);
                                                    // Only SD modes (SD_1 to SD_4, icon 0) and USB modes
                                                    // (USB_1 and USB_2, icon 1) produce cards. Rows with
                                                    // any other mode are dropped silently, but they
                                                    // still count in musicEntry.length for the padding
                                                    // below.
                                                    if (mode_type == DeviceSourceDefinition.MODES.SD_1.getValue()||
                                                            mode_type == DeviceSourceDefinition.MODES.SD_2.getValue()||
                                                            mode_type == DeviceSourceDefinition.MODES.SD_3.getValue()||
                                                            mode_type == DeviceSourceDefinition.MODES.SD_4.getValue()){

                                                        // Art is picked from the row's own number through
                                                        // assignAlbumArt, and the raw number is stored
                                                        // alongside it.
                                                        RECENTMUSICLIST.add(new RecentItemObject(musicEntry[i][0], musicEntry[i][1], getAlphabet(musicEntry[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry[i][2])), PREDEFINED_SOURCE_ICONS[0], Integer.parseInt(musicEntry[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry[i][4]), musicEntry[i][5], musicEntry[i][6], mode_type));
                                                    }else if(mode_type == DeviceSourceDefinition.MODES.USB_1.getValue()||
                                                            mode_type == DeviceSourceDefinition.MODES.USB_2.getValue()){

                                                        RECENTMUSICLIST.add(new RecentItemObject(musicEntry[i][0], musicEntry[i][1], getAlphabet(musicEntry[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry[i][2])), PREDEFINED_SOURCE_ICONS[1], Integer.parseInt(musicEntry[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry[i][4]), musicEntry[i][5], musicEntry[i][6], mode_type));
                                                    }
                                            }

                                            // Padding rule using integer division. With
                                            // recent_items_limit 7 and recent_shown_items_limit 4,
                                            // the threshold is (7+1)/2-1 = 3. Two rows give 4-2-1
                                            // = 1 dummy, while five rows take the else branch and
                                            // get 7-5 = 2 dummies. A zero or negative count adds
                                            // none.
                                            if (musicEntry.length <= (recent_items_limit + 1) / 2 - 1) {
                                                int dummy_items_count = recent_shown_items_limit - musicEntry.length - 1;

                                                for (int i = 0; i < dummy_items_count; i++) {
                                                    RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, Recent.INVISIBLE, Recent.VIEW_DUMMY,ZERO,EMPTY,EMPTY,ZERO));
                                                }
                                            } else {
                                                // In this branch the list is padded up to the full
                                                // limit of history slots.
                                                int support_dummy_items_count = recent_items_limit - musicEntry.length;
                                                for (int i = 0; i < support_dummy_items_count; i++) {
                                                    RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, Recent.INVISIBLE, Recent.VIEW_DUMMY,ZERO,EMPTY,EMPTY,ZERO));
                                                }
                                            }
                                        }
                                        else{
                                            // Second query with the same arguments. The loop reads
                                            // exactly recent_items_limit rows, so a shorter or
                                            // null result raises an exception that is caught
                                            // below, after the earlier rows were already added.
                                            String musicEntry_r[][] = MusicHistoryManager.retrieveRecentMusicEntry("\'" + mDevice.NAME + "\'", mContext, recent_items_limit, sourceType);
                                            for (int i = 0; i < recent_items_limit; i++) {
                                                int mode_type = Integer.parseInt(musicEntry_r[i][3]);
                                                if (mode_type == DeviceSourceDefinition.MODES.SD_1.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.SD_2.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.SD_3.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.SD_4.getValue()){

                                                    RECENTMUSICLIST.add(new RecentItemObject(musicEntry_r[i][0], musicEntry_r[i][1], getAlphabet(musicEntry_r[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry_r[i][2])), PREDEFINED_SOURCE_ICONS[0], Integer.parseInt(musicEntry_r[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry_r[i][4]), musicEntry_r[i][5], musicEntry_r[i][6], mode_type));
                                                }else if(mode_type == DeviceSourceDefinition.MODES.USB_1.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.USB_2.getValue()){

                                                    RECENTMUSICLIST.add(new RecentItemObject(musicEntry_r[i][0], musicEntry_r[i][1], getAlphabet(musicEntry_r[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry_r[i][2])), PREDEFINED_SOURCE_ICONS[1], Integer.parseInt(musicEntry_r[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry_r[i][4]), musicEntry_r[i][5], musicEntry_r[i][6], mode_type));
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else{
                            // Disconnected: the music header is always added. The shuffle card and
                            // history then come from the last used device's saved history.
                            RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY,  ZERO, ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_HEADER_MUSIC,ZERO,EMPTY,EMPTY,ZERO));
                            try{
                                // Uses the PreferencesUtils in com.fennolor.logic.sbxapplogic, not
                                // the one this package resolves unqualified, to find the last used
                                // device. Its NAME is quoted the same way as in the connected
                                // query, and both count and the rows gate the shuffle and history
                                // below.
                                long count = MusicHistoryManager.getCount("\'"+com.fennolor.logic.sbxapplogic.PreferencesUtils.getLastUsedDevice(mContext).NAME+"\'", 3, mContext);
                                String musicEntry[][] = MusicHistoryManager.retrieveRecentMusicEntry("\'"+com.fennolor.logic.sbxapplogic.PreferencesUtils.getLastUsedDevice(mContext).NAME+"\'", mContext, recent_items_limit, sourceType);

                                Log.d(TAG,"count : "+count);
                                // When history exists, the SD or USB shuffle card is chosen
                                // exactly as in the connected case, still reading
                                // mDevice.ACTIVE_DEVICE_MODE.
                                if(musicEntry != null && count != 0) {

                                    String m_current_source = PreferencesUtils.getLastMode(mContext);

                                    if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.sd_card), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[0], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE, ZERO, EMPTY, EMPTY, ZERO));
                                    } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.usb_playback), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[1], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE, ZERO, EMPTY, EMPTY, ZERO));
                                    } else if (m_current_source.equalsIgnoreCase("SBCommand.SDPlaybackFragment")) {
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.sd_card), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[0], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE, ZERO, EMPTY, EMPTY, ZERO));
                                    } else {
                                        RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.usb_playback), EMPTY, SbxCardsManager.assignAlbumArt(19), PREDEFINED_SOURCE_ICONS[1], ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE, ZERO, EMPTY, EMPTY, ZERO));
                                    }
                                }
                                else{
                                    // No history: an SD-labelled shuffle card whose icon argument
                                    // is ZERO instead of a source icon.
                                    RECENTMUSICLIST.add(new RecentItemObject(context.getResources().getString(R.string.recent_shuffle_all), context.getResources().getString(R.string.sd_card), EMPTY, SbxCardsManager.assignAlbumArt(19), ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_SHUFFLE, ZERO, EMPTY, EMPTY, ZERO));
                                }

                                // History cards follow the same mode filter and padding rules as
                                // the connected branch.
                                if (musicEntry != null && count != 0) {
                                    Log.d(TAG,"musicEntry.length " + String.valueOf(musicEntry.length));
                                    if (musicEntry.length < recent_items_limit) {
                                        for (int i = 0; i < musicEntry.length; i++) {
                                            int mode_type = Integer.parseInt(musicEntry[i][3]);
                                            if (mode_type == DeviceSourceDefinition.MODES.SD_1.getValue()||
                                                    mode_type == DeviceSourceDefinition.MODES.SD_2.getValue()||
                                                    mode_type == DeviceSourceDefinition.MODES.SD_3.getValue()||
                                                    mode_type == DeviceSourceDefinition.MODES.SD_4.getValue()){

                                                RECENTMUSICLIST.add(new RecentItemObject(musicEntry[i][0], musicEntry[i][1], getAlphabet(musicEntry[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry[i][2])), PREDEFINED_SOURCE_ICONS[0], Integer.parseInt(musicEntry[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry[i][4]), musicEntry[i][5], musicEntry[i][6], mode_type));
                                            }else if(mode_type == DeviceSourceDefinition.MODES.USB_1.getValue()||
                                                    mode_type == DeviceSourceDefinition.MODES.USB_2.getValue()){

                                                RECENTMUSICLIST.add(new RecentItemObject(musicEntry[i][0], musicEntry[i][1], getAlphabet(musicEntry[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry[i][2])), PREDEFINED_SOURCE_ICONS[1], Integer.parseInt(musicEntry[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry[i][4]), musicEntry[i][5], musicEntry[i][6], mode_type));
                                            }
                                        }

                                        int dummy_items_count;
                                        // Same padding threshold as the connected branch; the
                                        // count chosen is logged to show which branch applied.
                                        if (musicEntry.length <= (recent_items_limit + 1) / 2 - 1) {
                                            dummy_items_count = recent_shown_items_limit - musicEntry.length - 1;
                                            Log.d(TAG,"card manager 1 " + dummy_items_count);
                                        } else {
                                            dummy_items_count = recent_items_limit - musicEntry.length;
                                            Log.d(TAG,"card manager 2 " + dummy_items_count);
                                        }

                                        for (int i = 0; i < dummy_items_count; i++) {
                                            RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, Recent.INVISIBLE, Recent.VIEW_DUMMY, ZERO, EMPTY, EMPTY, ZERO));
                                        }
                                    } else {
                                        // This re-query keys on mDevice.NAME rather than the last
                                        // used device's name.
                                        String musicEntry_r[][] = MusicHistoryManager.retrieveRecentMusicEntry("\'"+mDevice.NAME+"\'", mContext, recent_items_limit, sourceType);
                                        // Unlike the connected branch, this one checks for a null
                                        // result and a positive limit before reading rows.
                                        if (recent_items_limit > 0 && musicEntry_r != null) {
                                            for (int i = 0; i < recent_items_limit; i++) {
                                                int mode_type = Integer.parseInt(musicEntry_r[i][3]);
                                                if(mode_type == DeviceSourceDefinition.MODES.SD_1.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.SD_2.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.SD_3.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.SD_4.getValue()){

                                                    RECENTMUSICLIST.add(new RecentItemObject(musicEntry_r[i][0], musicEntry_r[i][1], getAlphabet(musicEntry_r[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry_r[i][2])), PREDEFINED_SOURCE_ICONS[0], Integer.parseInt(musicEntry_r[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry_r[i][4]), musicEntry_r[i][5], musicEntry_r[i][6], mode_type));
                                                }else if(mode_type == DeviceSourceDefinition.MODES.USB_1.getValue()||
                                                        mode_type == DeviceSourceDefinition.MODES.USB_2.getValue()){

                                                    RECENTMUSICLIST.add(new RecentItemObject(musicEntry_r[i][0], musicEntry_r[i][1], getAlphabet(musicEntry_r[i][0]), SbxCardsManager.assignAlbumArt(Integer.parseInt(musicEntry_r[i][2])), PREDEFINED_SOURCE_ICONS[1], Integer.parseInt(musicEntry_r[i][2]), Recent.VISIBLE, Recent.VIEW_CARD_MUSIC, Integer.parseInt(musicEntry_r[i][4]), musicEntry_r[i][5], musicEntry_r[i][6], mode_type));
                                                }
                                            }
                                        }
                                    }
                                }

                            }catch ( Exception e ) {
                                e.printStackTrace();
                            }
                        }
                        // The BlasterX header is added whether or not the history section failed.
                        RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY,  ZERO, ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_HEADER_BLASTERX,ZERO,EMPTY,EMPTY,ZERO ));
                        if (mDeviceManager.isDeviceConnected()){
                            // Stored profile slots are numbered 1 to this count in preferences.
                            int config_blasterx_profiles_count = PreferencesUtils.getLastSelectedSbxProfileCount(context);

                            Log.d(TAG,"[SbxCardManager ] Profile count " + config_blasterx_profiles_count);

                            ArrayList<String> profile_list = new ArrayList<String>();
                            // With no stored profiles, three defaults are saved in upper case to
                            // slots 1 Concert, 2 Gaming and 3 Neutral. The first connected run
                            // then shows them, and later runs read them back.
                            if (config_blasterx_profiles_count == 0){
                                //No data found, set to default
                                PreferencesUtils.setLastSelectedSbxProfile(mContext,"Concert".toUpperCase(),1);
                                PreferencesUtils.setLastSelectedSbxProfile(mContext,"Gaming".toUpperCase(),2);
                                PreferencesUtils.setLastSelectedSbxProfile(mContext,"Neutral".toUpperCase(),3);
                                PreferencesUtils.setLastSelectedSbxProfileCount(mContext,3);
                                config_blasterx_profiles_count = 3;
                            }
                            // Reads from the highest slot down, so with the defaults the list
                            // becomes NEUTRAL, GAMING, CONCERT. Null slots, exact duplicates and
                            // anything beyond LIMIT_OF_SOURCE entries are skipped.
                            for (int c = config_blasterx_profiles_count; c > 0; c--){
                                // The slot is read twice: once for the null check and once for the
                                // value.
                                if (PreferencesUtils.getLastSelectedSbxProfile(context,c) != null) {
                                    String value = PreferencesUtils.getLastSelectedSbxProfile(context, c);
                                    // isDuplicatedItem is case-sensitive, so Concert and CONCERT
                                    // in different slots would both be kept.
                                    if (!isDuplicatedItem(profile_list, value) && profile_list.size() < LIMIT_OF_SOURCE) {
                                        profile_list.add(value);
                                    }
                                }
                            }
                            for (int i=0;i< profile_list.size();i++){
                                String card_title = profile_list.get(i).toString();
                                boolean isExist = false;
                                // Case-insensitive match against the twelve predefined tags. For
                                // example, NEUTRAL matches Neutral at index 4: its card shows the
                                // neutral_profile string, and getPosition returns 4 from
                                // VALUES_TAG, which picks ic_icn_neutral. The tags all differ even
                                // ignoring case, so one title adds at most one card here.
                                for (int j = 0; j < SbxProfileMainCards.PREDEFINED_VALUES_TAG.length; j++) {
                                    if (card_title.equalsIgnoreCase(SbxProfileMainCards.PREDEFINED_VALUES_TAG[j])) {
                                        isExist = true;
                                        String value = mContext.getResources().getString(SbxProfileMainCards.PREDEFINED_VALUES_STRID[j]);
                                        // getPosition loads SbxProfileMainCards if its lists are
                                        // empty. It returns ZERO when the tag is absent, which
                                        // would select the first icon.
                                        int pre_index = SbxProfileMainCards.getPosition(context, card_title, ZERO);
                                        RECENTMUSICLIST.add(new RecentItemObject(value, EMPTY, EMPTY, PREDEFINED_BLASTERX_ICONS[pre_index], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_BLASTERX, ZERO, EMPTY, card_title, ZERO));
                                    }
                                }
                                // Names outside the predefined set, such as PersonalSound, keep
                                // their stored text as the title and use icon 12. In both cases
                                // the stored name goes in the eleventh argument.
                                if (!isExist) {
                                    RECENTMUSICLIST.add(new RecentItemObject(card_title, EMPTY, EMPTY, PREDEFINED_BLASTERX_ICONS[12], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_BLASTERX, ZERO, EMPTY, card_title, ZERO));
                                }
                            }
                        }
                        else{
                            // Disconnected: three fixed profile cards in the order Neutral,
                            // Gaming, Concert. Each is tagged card_ and takes the icon at its
                            // predefined position.
                            String value;
                            value = context.getResources().getString(R.string.neutral_profile);
                            int pre_index = SbxProfileMainCards.getPosition(context, "Neutral", ZERO);
                            RECENTMUSICLIST.add(new RecentItemObject(value, EMPTY, EMPTY, PREDEFINED_BLASTERX_ICONS[pre_index],  ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_BLASTERX, ZERO, EMPTY, "card_", ZERO));
                            value = context.getResources().getString(R.string.gaming_profile);
                            pre_index = SbxProfileMainCards.getPosition(context, "Gaming", ZERO);
                            RECENTMUSICLIST.add(new RecentItemObject(value, EMPTY, EMPTY, PREDEFINED_BLASTERX_ICONS[pre_index],  ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_BLASTERX, ZERO, EMPTY, "card_", ZERO));
                            value = context.getResources().getString(R.string.concert_profile);
                            pre_index = SbxProfileMainCards.getPosition(context, "Concert", ZERO);
                            RECENTMUSICLIST.add(new RecentItemObject(value, EMPTY, EMPTY, PREDEFINED_BLASTERX_ICONS[pre_index], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_BLASTERX, ZERO, EMPTY, "card_", ZERO));
                        }
                        // Connected, the sources are Bluetooth and MP3 storage. Disconnected, they
                        // are Bluetooth, AUX and USB speaker. Each card uses its
                        // PREDEFINED_SOURCE_ICONS entry and the tag card_.
                        if (mDeviceManager.isDeviceConnected()) {
                            try {
                                RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_HEADER_SOURCES, ZERO, EMPTY, EMPTY, ZERO));
                                String card_title = context.getResources().getString(R.string.bluetooth);

                                RECENTMUSICLIST.add(new RecentItemObject(card_title, EMPTY, EMPTY, PREDEFINED_SOURCE_ICONS[2], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_SOURCE, ZERO, EMPTY, "card_", ZERO));

                                card_title = context.getResources().getString(R.string.storage_mp3);

                                // MP3 storage uses the last source icon, index 16.
                                RECENTMUSICLIST.add(new RecentItemObject(card_title, EMPTY, EMPTY, PREDEFINED_SOURCE_ICONS[16], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_SOURCE, ZERO, EMPTY, "card_", ZERO));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            RECENTMUSICLIST.add(new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_HEADER_SOURCES, ZERO, EMPTY, EMPTY, ZERO));
                            String card_title = context.getResources().getString(R.string.bluetooth);
                            RECENTMUSICLIST.add(new RecentItemObject(card_title, EMPTY, EMPTY, PREDEFINED_SOURCE_ICONS[2], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_SOURCE, ZERO, EMPTY, "card_", ZERO));

                            card_title = context.getResources().getString(R.string.aux_playback);
                            RECENTMUSICLIST.add(new RecentItemObject(card_title, EMPTY, EMPTY, PREDEFINED_SOURCE_ICONS[3], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_SOURCE, ZERO, EMPTY, "card_", ZERO));

                            card_title = context.getResources().getString(R.string.usb_speaker);
                            RECENTMUSICLIST.add(new RecentItemObject(card_title, EMPTY, EMPTY, PREDEFINED_SOURCE_ICONS[4], ZERO, ZERO, Recent.VISIBLE, Recent.VIEW_CARD_SOURCE, ZERO, EMPTY, "card_", ZERO));
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even after a caught exception, so the list may be only partly built.
            return RECENTMUSICLIST;
        }

        /**
         * Returns the stored custom name for a source tag from this package's PreferencesUtils.
         * When it reads UNKNOWN, a known tag is replaced by its default resource string, and an
         * unknown tag leaves UNKNOWN as the result. Uses mContext, so init must have run.
         */
        public static String getCustomNameFromSharePref(String title){
            String value  = PreferencesUtils.getCustomDeviceModeName(mContext,title);
            // Only the UNKNOWN marker, in any case, triggers the fallback; any other stored text
            // is returned as it is.
            if (value.equalsIgnoreCase("UNKNOWN")){
                if (title.equalsIgnoreCase("card_Bluetooth")){
                    value = mContext.getResources().getString(R.string.bluetooth);
                }
                else if (title.equalsIgnoreCase("card_HDMI_1")){
                    value = mContext.getResources().getString(R.string.HDMI_1);
                }
                else if (title.equalsIgnoreCase("card_HDMI_2")){
                    value = mContext.getResources().getString(R.string.HDMI_2);
                }
                else if (title.equalsIgnoreCase("card_HDMI_3")){
                    value = mContext.getResources().getString(R.string.HDMI_3);
                }
                else if (title.equalsIgnoreCase("card_HDMI_4")){
                    value = mContext.getResources().getString(R.string.HDMI_4);
                }
                else if (title.equalsIgnoreCase("card_AUX_1")){
                    value = mContext.getResources().getString(R.string.aux_in_1);
                }
                else if (title.equalsIgnoreCase("card_OPTICAL_1")){
                    value = mContext.getResources().getString(R.string.optical_1);
                }
                else if (title.equalsIgnoreCase("card_OPTICAL_2")){
                    value = mContext.getResources().getString(R.string.optical_2);
                }
                else if (title.equalsIgnoreCase("card_RCA")){
                    value = mContext.getResources().getString(R.string.rca);
                }
                else if (title.equalsIgnoreCase("card_ANDROID_TV")){
                    value = mContext.getResources().getString(R.string.Android_Tv);
                }
                else if (title.equalsIgnoreCase("card_HDMI_ARC")){
                    value = mContext.getResources().getString(R.string.hdmi_arc);
                }else if (title.equalsIgnoreCase("card_WIFI_AUDIO")){
                    value = mContext.getResources().getString(R.string.wifi_audio);
                }
            }
            return value;
        }
    }

    /**
     * Input-source list: a header followed by Bluetooth, SD and USB cards. The rows are stored as
     * parallel lists, where index i of every list describes the same row.
     */
    public static class SourcePage {
        /**
         * The PREDEFINED_ arrays in this class must keep the same length and order, because
         * loadItems copies element i of each into row i.
         */
        private static final int[] PREDEFINED_ITEMS_ICON = {
                R.drawable.transparent,//header
                R.drawable.btn_source_bt,//bt
                R.drawable.btn_source_sdcard,//sd
                R.drawable.btn_source_usbaudio,//usb
        };
        private static final int[] PREDEFINED_ITEMS_STRID = {
                R.string.othersource,
                R.string.bluetooth,
                R.string.sd_card,
                R.string.usb_playback
        };
        private static final String[] PREDEFINED_ITEMS_TAG = {
                "header_OtherSource",
                "card_Bluetooth",
                "card_SDPlayback",
                "card_USBSpeaker",
        };
        /**
         * Mode number per row; the header row uses -1.
         */
        private static final int[] PREDEFINED_ITEMS_MODE = {
                -1,//Other sources header
                0,//bt
                1,//sd
                5,//usb
        };
        private static final int[] PREDEFINED_ITEMS_DESC = {
                R.string.othersource,
                R.string.desc_bluetooth_playback,
                R.string.desc_sdcard_playback,
                R.string.desc_usb_playback
        };

        /**
         * Fixed English names per row, kept apart from the localized text in ITEMS_STR.
         */
        private static final String[] PREDEFINED_ANALYTICS_STR = {
                "Other Sources",
                "Bluetooth",
                "SD Playback",
                "USB Playback"};

        public static ArrayList<Integer> ITEMS_ICON = new ArrayList<Integer>();
        public static ArrayList<String> ITEMS_STR = new ArrayList<String>();
        public static ArrayList<String> ITEMS_TAG = new ArrayList<String>();
        public static ArrayList<Integer> ITEMS_MODE = new ArrayList<Integer>();
        public static ArrayList<String> ITEMS_DESC = new ArrayList<String>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Name constants. Several, such as RADIO, AUX and OPTICAL, have no row in this page's
         * arrays.
         */
        public static final String BLUETOOTH = "Bluetooth";
        public static final String USB = "USB Playback";
        public static final String SDCARD = "SD Playback";
        public static final String RADIO = "Radio";
        public static final String AUX = "AUX Playback";
        public static final String OPTICAL = "Optical playback";
        public static final String USOUND = "USB Speaker/PC";
        public static final String OTHERSOURCES = "Other Sources";
        public static final String MP3STORAGE = "MP3";

        /**
         * Clears and refills every list while holding ITEMS_STR and then ITEMS_TAG; readers lock
         * only ITEMS_TAG. With mDeviceManager null, before init or after release, the lists stay
         * empty.
         */
        public static void loadItems(Context context) {
            synchronized (ITEMS_STR) {
                synchronized (ITEMS_TAG) {
                    ITEMS_ICON.clear();
                    ITEMS_STR.clear();
                    ITEMS_TAG.clear();
                    ITEMS_MODE.clear();
                    ITEMS_DESC.clear();

                    ANALYTICS_STR.clear();

                    if (mDeviceManager != null){
                        // A failing resource lookup stops that row partway through, leaving the
                        // lists added before it one entry longer than the rest.
                        for (int i = 0; i < PREDEFINED_ITEMS_TAG.length; i++) {
                            try {
                                ITEMS_ICON.add(PREDEFINED_ITEMS_ICON[i]);
                                ITEMS_STR.add(context.getResources().getString(PREDEFINED_ITEMS_STRID[i]));
                                ITEMS_TAG.add(PREDEFINED_ITEMS_TAG[i]);
                                ITEMS_MODE.add(PREDEFINED_ITEMS_MODE[i]);
                                ITEMS_DESC.add(context.getResources().getString(PREDEFINED_ITEMS_DESC[i]));
                                ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        /**
         * The row kind comes from the tag prefix: line_, header_ or card_. An out-of-range index
         * is caught and gives false, so callers may probe past the end.
         */
        public static boolean isPartitionLine(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("line_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static boolean isHeader(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("header_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static boolean isCard(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("card_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Row count is taken from ITEMS_TAG, which loadItems fills in step with the other lists.
         */
        public static int getCount() {
            synchronized (ITEMS_TAG) {
                return ITEMS_TAG.size();
            }
        }

        /**
         * Always the Bluetooth tag, which loadItems places at row 1.
         */
        public static String getSelectedItem(Context context) {
            return PREDEFINED_ITEMS_TAG[1];
        }

        public static void setSelectedItem(Context context, String item) {
        }

        /**
         * Generic method.
         *
         * @param default_value
         *            returned if not found.
         * @return position of the selected item
         */
        public static int getSelectedPosition(Context context, int default_value) {
            // Loads the lists first if they are empty, then finds the selected tag ignoring case.
            // After a normal load this returns 1, the Bluetooth row; with mDeviceManager null the
            // lists stay empty and default_value comes back. The empty check and the load run
            // under separate locks, so two threads may both load, which only repeats the refill.
            boolean bEmpty = false;
            synchronized (ITEMS_TAG) {
                bEmpty = ITEMS_TAG.isEmpty();
            }

            if (bEmpty) {
                loadItems(context);
            }

            String selected_item = getSelectedItem(context);
            synchronized (ITEMS_TAG) {
                for (int i = 0; i < ITEMS_TAG.size(); i++) {
                    try {
                        if (ITEMS_TAG.get(i).equalsIgnoreCase(selected_item)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return default_value;
        }

        /**
         * Same lazy load, then returns the first row whose tag equals tag ignoring case.
         * card_SDPlayback gives 2, and an unknown tag gives default_value.
         */
        public static int getPosition(Context context, String tag, int default_value) {
            boolean bEmpty = false;
            synchronized (ITEMS_TAG) {
                bEmpty = ITEMS_TAG.isEmpty();
            }

            if (bEmpty) {
                loadItems(context);
            }

            synchronized (ITEMS_TAG) {
                for (int i = 0; i < ITEMS_TAG.size(); i++) {
                    try {
                        if (ITEMS_TAG.get(i).equalsIgnoreCase(tag)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }
    }

    /**
     * Output-target list built the same way as SourcePage. It is filled only for devices that
     * DeviceUtils.isAVATAR reports for mDevice.NAME; for any other device every list stays empty.
     */
    public static class OutputSourcePage {
        private static final int[] PREDEFINED_ITEMS_ICON_AVATAR = {
                R.drawable.btn_output_source_speaker,//Speaker
                R.drawable.btn_output_source_speaker,//Bluetooth headphone
                R.drawable.btn_output_source_speaker,//Line out
        };
        private static final int[] PREDEFINED_ITEMS_STRID_AVATAR = {
                R.string.output_speaker,
                R.string.output_bluetooth_headphone,
                R.string.output_lineout
        };
        private static final String[] PREDEFINED_ITEMS_TAG_AVATAR = {
                "card_SPEAKER",
                "card_BT_HEADPHONE",
                "card_RCA_OUT",
        };
        /**
         * Mode number per row; the Bluetooth headphone row uses -1.
         */
        private static final int[] PREDEFINED_ITEMS_MODE_AVATAR = {
                26,//Speaker
                -1,//Bluetooth headphone
                23,//Line out
        };
        private static final int[] PREDEFINED_ITEMS_DESC_AVATAR = {
                R.string.desc_speaker,
                R.string.desc_bluetooth_headphone,
                R.string.desc_lineout
        };

        private static final String[] PREDEFINED_ANALYTICS_STR_AVATAR = {
                "Speaker",
                "Bluetooth_headphone",
                "Line_out"};

        public static ArrayList<Integer> ITEMS_ICON = new ArrayList<Integer>();
        public static ArrayList<String> ITEMS_STR = new ArrayList<String>();
        public static ArrayList<String> ITEMS_TAG = new ArrayList<String>();
        public static ArrayList<Integer> ITEMS_MODE = new ArrayList<Integer>();
        public static ArrayList<String> ITEMS_DESC = new ArrayList<String>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        public static final String SPEAKER = "Speaker";
        public static final String BLUETOOTH_HEADPHONE = "Bluetooth_headphone";
        public static final String LINE_OUT = "Line_out";

        /**
         * Reads mDevice.NAME outside the per-row try, so a set manager with a null device throws
         * out of this method.
         */
        public static void loadItems(Context context) {
            synchronized (ITEMS_STR) {
                synchronized (ITEMS_TAG) {
                    ITEMS_ICON.clear();
                    ITEMS_STR.clear();
                    ITEMS_TAG.clear();
                    ITEMS_MODE.clear();
                    ITEMS_DESC.clear();

                    ANALYTICS_STR.clear();

                    if (mDeviceManager != null){
                        if (DeviceUtils.isAVATAR(mDevice.NAME))
                        {
                            // Rows are copied by index from the _AVATAR arrays, which must keep
                            // equal lengths and the same order.
                            for (int i = 0; i < PREDEFINED_ITEMS_TAG_AVATAR.length; i++) {
                                try {
                                    ITEMS_ICON.add(PREDEFINED_ITEMS_ICON_AVATAR[i]);
                                    ITEMS_STR.add(context.getResources().getString(PREDEFINED_ITEMS_STRID_AVATAR[i]));
                                    ITEMS_TAG.add(PREDEFINED_ITEMS_TAG_AVATAR[i]);
                                    ITEMS_MODE.add(PREDEFINED_ITEMS_MODE_AVATAR[i]);
                                    ITEMS_DESC.add(context.getResources().getString(PREDEFINED_ITEMS_DESC_AVATAR[i]));
                                    ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR_AVATAR[i]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Tag-prefix checks as in SourcePage. An out-of-range position, including any position
         * while the lists are empty, gives false.
         */
        public static boolean isPartitionLine(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("line_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static boolean isHeader(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("header_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static boolean isCard(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("card_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static int getCount() {
            synchronized (ITEMS_TAG) {
                return ITEMS_TAG.size();
            }
        }

        /**
         * Always card_BT_HEADPHONE, which is row 1 once the lists are loaded.
         */
        public static String getSelectedItem(Context context) {
            return PREDEFINED_ITEMS_TAG_AVATAR[1];
        }

        public static void setSelectedItem(Context context, String item) {
        }

        /**
         * Generic method.
         *
         * @param default_value
         *            returned if not found.
         * @return position of the selected item
         */
        public static int getSelectedPosition(Context context, int default_value) {
            // Loads first if the lists are empty, then matches the fixed selected tag. On a device
            // that isAVATAR rejects, the reload leaves the lists empty, default_value is returned,
            // and every call repeats the load.
            boolean bEmpty = false;
            synchronized (ITEMS_TAG) {
                bEmpty = ITEMS_TAG.isEmpty();
            }
            if (bEmpty) {
                loadItems(context);
            }

            String selected_item = getSelectedItem(context);
            synchronized (ITEMS_TAG) {
                for (int i = 0; i < ITEMS_TAG.size(); i++) {
                    try {
                        if (ITEMS_TAG.get(i).equalsIgnoreCase(selected_item)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }

        /**
         * Lazy load, then case-insensitive tag search; card_RCA_OUT gives 2 on an AVATAR device.
         */
        public static int getPosition(Context context, String tag, int default_value) {
            boolean bEmpty = false;
            synchronized (ITEMS_TAG) {
                bEmpty = ITEMS_TAG.isEmpty();
            }
            if (bEmpty) {
                loadItems(context);
            }

            synchronized (ITEMS_TAG) {
                for (int i = 0; i < ITEMS_TAG.size(); i++) {
                    try {
                        if (ITEMS_TAG.get(i).equalsIgnoreCase(tag)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }
    }

    /**
     * Two-row preview list: a header and the sound-profile cards row. Both tags start with card_,
     * so isCard is true for both positions.
     */
    public static class SbxProfilePreviewCards {

        /**
         * Row view types. VIEW_SMART_VOLUME has no row in the arrays below.
         */
        public static final int VIEW_HEADER = 0;
        public static final int VIEW_SOUND_PROFILE = 1;
        public static final int VIEW_SMART_VOLUME = 2;
        /**
         * Public static flag with no readers or writers in this class.
         */
        public static boolean mIsSoundProfileExpanded = false;


        /**
         * Both rows use the sound_profile string. ITEMS_STRID keeps the resource id alongside the
         * resolved text.
         */
        private static final int[] PREDEFINED_ITEMS_STRID = {
                R.string.sound_profile,
                R.string.sound_profile
        };
        private static final String[] PREDEFINED_ITEMS_TAG = {
                "card_SpeakerSoundProfileHeader",
                "card_SpeakerSoundProfileCards"
        };
        private static final String[] PREDEFINED_ANALYTICS_STR = {
                "HEADER",
                "Sound Experience"};

        public static ArrayList<String> ITEMS_STR = new ArrayList<String>();
        public static ArrayList<Integer> ITEMS_STRID = new ArrayList<Integer>();
        public static ArrayList<String> ITEMS_TAG = new ArrayList<String>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        public static final String HEADER = "HEADER";

        public static final String SOUND_PROFILE = "Sound Experience";
        public static final String SMART_VOLUME = "Smart Volume";

        /**
         * Refills the four lists under ITEMS_STR and then ITEMS_TAG. Unlike the page classes it
         * needs neither the device nor the manager, only the context.
         */
        public static void loadItems(Context context) {
            synchronized (ITEMS_STR) {
                synchronized (ITEMS_TAG) {
                    ITEMS_STR.clear();
                    ITEMS_STRID.clear();

                    ITEMS_TAG.clear();
                    ANALYTICS_STR.clear();

                    for (int i = 0; i < PREDEFINED_ITEMS_TAG.length; i++) {
                        try {
                            ITEMS_STR.add(context.getResources().getString(PREDEFINED_ITEMS_STRID[i]));
                            ITEMS_STRID.add(PREDEFINED_ITEMS_STRID[i]);
                            ITEMS_TAG.add(PREDEFINED_ITEMS_TAG[i]);
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * An out-of-range position is caught and gives false.
         */
        public static boolean isCard(int position) {
            try {
                synchronized (ITEMS_TAG) {
                    if (ITEMS_TAG.get(position).startsWith("card_")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public static int getCount() {
            synchronized (ITEMS_TAG) {
                return ITEMS_TAG.size();
            }
        }

        /**
         * The selected row tag comes from preferences rather than from the lists, so it persists
         * across reloads and restarts.
         */
        public static String getSelectedItem(Context context) {
            return PreferencesUtils.getSpeakerItem(context);
        }

        public static void setSelectedItem(Context context, String item) {
            PreferencesUtils.setSpeakerItem(context, item);
        }

        /**
         * Generic method.
         *
         * @param default_value
         *            returned if not found.
         * @return position of the selected item
         */
        public static int getSelectedPosition(Context context, int default_value) {
            // Lazy load, then a case-insensitive match of the stored speaker item.
            // card_SpeakerSoundProfileCards gives 1, and a stored value matching neither tag gives
            // default_value.
            boolean bEmpty = false;
            synchronized (ITEMS_TAG) {
                bEmpty = ITEMS_TAG.isEmpty();
            }

            if (bEmpty) {
                loadItems(context);
            }

            String selected_item = getSelectedItem(context);
            synchronized (ITEMS_TAG) {
                for (int i = 0; i < ITEMS_TAG.size(); i++) {
                    try {
                        if (ITEMS_TAG.get(i).equalsIgnoreCase(selected_item)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }

        /**
         * Lazy load, then returns the first row whose tag matches tag ignoring case, else
         * default_value.
         */
        public static int getPosition(Context context, String tag, int default_value) {
            boolean bEmpty = false;
            synchronized (ITEMS_TAG) {
                bEmpty = ITEMS_TAG.isEmpty();
            }
            if (bEmpty) {
                loadItems(context);
            }

            synchronized (ITEMS_TAG) {
                for (int i = 0; i < ITEMS_TAG.size(); i++) {
                    try {
                        if (ITEMS_TAG.get(i).equalsIgnoreCase(tag)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }
    }

    /**
     * Sound-profile cards: twelve predefined profiles plus, when stored, a PersonalSound row at
     * index 12. Also maps between effect-data objects and effect tags for SbxEffectsManager.
     */
    public static class SbxProfileMainCards {
        /**
         * Every PREDEFINED_ array in this class holds twelve entries in the same profile order as
         * PREDEFINED_VALUES_TAG. loadValues copies entry i of each into row i, so reordering one
         * array means reordering all of them.
         */
        private static final int[] PREDEFINED_ICONS = {R.drawable.zii_sbxc_thumb_blasterx,
                R.drawable.zii_sbxc_thumb_beat,
                R.drawable.zii_sbxc_thumb_live_concert,
                R.drawable.zii_sbxc_thumb_audiophile,
                R.drawable.zii_sbxc_thumb_game_on,
                R.drawable.zii_sbxc_thumb_beat,
                R.drawable.zii_sbxc_thumb_movie_dialog,
                R.drawable.zii_sbxc_thumb_beat,
                R.drawable.zii_sbxc_thumb_beat,
                R.drawable.zii_sbxc_thumb_movie_dialog,
                R.drawable.zii_sbxc_thumb_beat,
                R.drawable.zii_sbxc_thumb_movie_dialog};
        private static final int[] PREDEFINED_ICONS2 = { R.drawable.zii_sbxc_thumb_blasterx_small,
                R.drawable.zii_sbxc_thumb_beat_small,
                R.drawable.zii_sbxc_thumb_live_concert_small,
                R.drawable.zii_sbxc_thumb_audiophile_small,
                R.drawable.zii_sbxc_thumb_game_on_small,
                R.drawable.zii_sbxc_thumb_beat_small,
                R.drawable.zii_sbxc_thumb_movie_dialog_small,
                R.drawable.zii_sbxc_thumb_beat_small,
                R.drawable.zii_sbxc_thumb_beat_small,
                R.drawable.zii_sbxc_thumb_movie_dialog_small,
                R.drawable.zii_sbxc_thumb_beat_small,
                R.drawable.zii_sbxc_thumb_movie_dialog_small};

        private static final int[] PREDEFINED_VALUES_STRID = { R.string.gaming_profile,
                R.string.concert_profile, R.string.cinema_profile, R.string.night_profile,
                R.string.neutral_profile
                , R.string.battlefield1_profile
                , R.string.callofduty_profile
                , R.string.counterstrike_profile
                , R.string.dota2_profile
                , R.string.overwatch_profile
                , R.string.player_unknown_battlegrounds_profile
                , R.string.arena_of_valor_profile
        };

        /**
         * Row tags used by getPosition and by Recent.loadValues when it matches stored profile
         * names. Recent.PREDEFINED_BLASTERX_ICONS follows this order.
         */
        private static final String[] PREDEFINED_VALUES_TAG = {
                "Gaming",
                "Concert",
                "Cinema",
                "Night",
                "Neutral"
                , "BattleField 1"
                , "Call of Duty: Infinite Warfare"
                , "CounterStrike: Global Offensive"
                , "DOTA 2"
                , "Overwatch"
                , "PlayerUnknown's Battlegrounds"
                , "Arena of Valor"
        };
        /**
         * Tag of the optional thirteenth row added by loadValues. commitEffect and getEffectData
         * map the same text to CUSTOM0.
         */
        public static final String CUSTOM0 = "PersonalSound";
        public static final String GAMING = "Gaming";
        public static final String CONCERT = "Concert";
        public static final String CINEMA = "Cinema";
        public static final String NIGHT = "Night";
        public static final String NEUTRAL = "Neutral";

        //PUBG game mode
        public static final String PLAYER_UNKNOWN = "PlayerUnknown's Battlegrounds";
        public static final String BATTLE_FIELD_1 = "BattleField 1";
        public static final String CALL_OF_DUTY = "Call of Duty: Infinite Warfare";
        public static final String COUNTER_STRIKE = "CounterStrike: Global Offensive";
        public static final String DOTA2 = "DOTA 2";
        public static final String OVERWATCH = "Overwatch";
        public static final String ARENA_OF_VALOR = "Arena of Valor";

        /**
         * Colour integers per profile row, copied to VALUES_COLOR; several profiles share a value.
         */
        private static final int[] PREDEFINED_VALUES_COLOR = { -2292480,
                -5765893, -11534081, -15138817, -256
                , -5765893
                ,-10027264
                , -5765893
                , -5765893
                , -10027264
                , -5765893
                , -10027264

        };
        /**
         * Short category text per profile, resolved into DESCRIPTION_STR.
         */
        private static final int[] PREDEFINED_DESCRIPTION_STRID = { R.string.music,
                R.string.music, R.string.music,R.string.music, R.string.gaming
                , R.string.music
                , R.string.movie
                , R.string.music
                , R.string.music
                , R.string.music
                , R.string.music
                , R.string.music
        };
        private static final int[] PREDEFINED_DESCRIPTION2_STRID = { R.string.sbx_default_description,
                R.string.super_stereo_description,
                R.string.live_concert_description,
                R.string.audiophile_description,
                R.string.game_on_description,
                R.string.sonic_bass_description,
                R.string.movie_dialogplus_description,
                R.string.easy_listen_description,
                R.string.aurora_night_description,
                R.string.atmos_description,
                R.string.aurora_night_description,
                R.string.atmos_description};

        private static final int[] PREDEFINED_AUTHOR_QUOTE = { R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc,
                R.string.sonicbass_profile_desc};

        private static final int[] PREDEFINED_AUTHOR_NAME = { R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author,
                R.string.sonicbass_profile_author
        };

        private static final int[] PREDEFINED_AUTHOR_TITLE = { R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title,
                R.string.sonicbass_profile_title
        };

        /**
         * Fixed English names per profile, kept apart from the localized VALUES_STR.
         */
        private static final String[] PREDEFINED_ANALYTICS_STR = { "Gaming",
                "Concert", "Cinema", "Night", "Neutral"
                , "BattleField 1"
                , "Call of Duty: Infinite Warfare"
                , "CounterStrike: Global Offensive"
                , "DOTA 2"
                , "Overwatch"
                , "PlayerUnknown's Battlegrounds"
                , "Arena of Valor"
        };

        public static final String CUSTOM0_ANALYTICS_STR = "Personal Sound";

        /**
         * Parallel row lists; index i of each list describes the same profile.
         */
        public static ArrayList<Integer> ICONS = new ArrayList<Integer>();
        public static ArrayList<Integer> ICONS2 = new ArrayList<Integer>();
        public static ArrayList<String> VALUES_STR = new ArrayList<String>();
        public static ArrayList<Integer> VALUES_STRID = new ArrayList<Integer>();
        public static ArrayList<String> VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Integer> VALUES_COLOR = new ArrayList<Integer>();
        public static ArrayList<String> DESCRIPTION_STR = new ArrayList<String>();
        public static ArrayList<String> DESCRIPTION2_STR = new ArrayList<String>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();
        public static ArrayList<String> PROFILE_QUOTE_STR = new ArrayList<String>();
        public static ArrayList<String> PROFILE_NAME_STR = new ArrayList<String>();
        public static ArrayList<String> PROFILE_TITLE_STR = new ArrayList<String>();

        /**
         * Refills all twelve lists under VALUES_STR and then VALUES_TAG, then may append the
         * PersonalSound row.
         */
        public static void loadValues(Context context) {
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    ICONS.clear();
                    ICONS2.clear();
                    VALUES_STR.clear();
                    VALUES_STRID.clear();
                    VALUES_TAG.clear();
                    VALUES_COLOR.clear();
                    DESCRIPTION_STR.clear();
                    DESCRIPTION2_STR.clear();
                    ANALYTICS_STR.clear();
                    PROFILE_QUOTE_STR.clear();
                    PROFILE_NAME_STR.clear();
                    PROFILE_TITLE_STR.clear();

                    // A failing resource lookup stops that row partway through, leaving the lists
                    // added before it one entry longer than the later ones.
                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            ICONS.add(PREDEFINED_ICONS[i]);
                            ICONS2.add(PREDEFINED_ICONS2[i]);
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_STRID.add(PREDEFINED_VALUES_STRID[i]);
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES_COLOR.add(PREDEFINED_VALUES_COLOR[i]);
                            DESCRIPTION_STR.add(context.getResources().getString(PREDEFINED_DESCRIPTION_STRID[i]));
                            DESCRIPTION2_STR.add(context.getResources().getString(PREDEFINED_DESCRIPTION2_STRID[i]));
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                            PROFILE_QUOTE_STR.add(context.getResources().getString(PREDEFINED_AUTHOR_QUOTE[i]));
                            PROFILE_NAME_STR.add(context.getResources().getString(PREDEFINED_AUTHOR_NAME[i]));
                            PROFILE_TITLE_STR.add(context.getResources().getString(PREDEFINED_AUTHOR_TITLE[i]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A separate try, so a missing device or preference only loses the
                    // PersonalSound row and never the predefined ones.
                    try {
                        // Reads custom slot 0 for the current device. Only a stored entry named
                        // PersonalSound, ignoring case, adds the row, so getCount returns 12 or
                        // 13.
                        SoundProfileEffectData value = PreferencesUtils.getCustom(context, 0,mDevice.NAME);
                        if (value != null){
                            if (value.mName != null && value.mName.equalsIgnoreCase("PersonalSound")) {
                                ICONS.add(R.drawable.zii_sbxc_thumb_custom);
                                ICONS2.add(R.drawable.zii_sbxc_thumb_custom_small);
                                VALUES_STR.add(context.getResources().getString(R.string.personal_sound));
                                VALUES_STRID.add(R.string.personal_sound);
                                VALUES_TAG.add(CUSTOM0);
                                VALUES_COLOR.add(-319577);
                                DESCRIPTION_STR.add(context.getResources().getString(R.string.custom));
                                DESCRIPTION2_STR.add(context.getResources().getString(R.string.personal_sound_description));
                                ANALYTICS_STR.add(CUSTOM0_ANALYTICS_STR);
                                PROFILE_QUOTE_STR.add(context.getResources().getString(R.string.sonicbass_profile_desc));
                                PROFILE_NAME_STR.add(context.getResources().getString(R.string.sonicbass_profile_author));
                                PROFILE_TITLE_STR.add(context.getResources().getString(R.string.sonicbass_profile_title));
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public static int getCount() {
            synchronized (VALUES_TAG) {
                return VALUES_TAG.size();
            }
        }

        /**
         * The selected tag is stored per device name, so each device keeps its own profile choice;
         * this needs mDevice set.
         */
        public static String getSelectedValue(Context context) {
            return PreferencesUtils.getSpeakerSoundProfileValue(context,mDevice.NAME);
        }

        /**
         * Stores the tag under mDevice.NAME, and getSelectedPosition reads it back on its next
         * call.
         */
        public static void setSelectedValue(Context context, String item) {
            PreferencesUtils.setSpeakerSoundProfileValue(context,mDevice.NAME,item);
        }

        /**
         * Generic method.
         *
         * @param default_value
         *            returned if not found.
         * @return position of the selected value
         */
        public static int getSelectedPosition(Context context, int default_value) {
            // Lazy load, then matches the stored tag against VALUES_TAG ignoring case. For
            // example, a stored CONCERT gives 1, and PersonalSound gives 12 only when the custom
            // row was loaded.
            boolean bEmpty = false;
            synchronized (VALUES_TAG) {
                bEmpty = VALUES_TAG.isEmpty();
            }
            if (bEmpty) {
                loadValues(context);
            }

            String selected_item = getSelectedValue(context);
            synchronized (VALUES_TAG) {
                for (int i = 0; i < VALUES_TAG.size(); i++) {
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(selected_item)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return default_value;
        }

        /**
         * Recent.loadValues uses the result to index its icon array. DOTA 2 gives 8, and an absent
         * tag gives default_value.
         */
        public static int getPosition(Context context, String tag, int default_value) {
            boolean bEmpty = false;
            synchronized (VALUES_TAG) {
                bEmpty = VALUES_TAG.isEmpty();
            }
            if (bEmpty) {
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                for (int i = 0; i < VALUES_TAG.size(); i++) {
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(tag)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }

        /**
         * Applies the sound profile named by value_tag through SbxEffectsManager. A null tag
         * applies SBX_DEFAULT, and any tag not listed below applies nothing. Tags here are effect
         * names such as BlasterX and LiveConcert, matched ignoring case.
         */
        public static void commitEffect(Context context,String value_tag) {
            try {
                // The null check comes first, so the equalsIgnoreCase calls below never run on
                // null.
                if (value_tag == null) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT);
                } else if (value_tag.equalsIgnoreCase("BlasterX")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT);
                } else if (value_tag.equalsIgnoreCase("LiveConcert")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.LIVE_CONCERT);
                } else if (value_tag.equalsIgnoreCase("AudiophileBliss")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.AUDIOPHILE);
                } else if (value_tag.equalsIgnoreCase("GameOn")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.GAME_ON);
                } else if (value_tag.equalsIgnoreCase("SonicBass")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.SONIC_BASS);
                } else if (value_tag.equalsIgnoreCase("Cinemania")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.CINEMANIA);
                } else if (value_tag.equalsIgnoreCase("AuroraNights")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.AURORANIGHTS);
                } else if (value_tag.equalsIgnoreCase("Atmos")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.ATMOS);
                } else if (value_tag.equalsIgnoreCase("SuperStereo")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.SUPER_STEREO);
                } else if (value_tag.equalsIgnoreCase("EasyListening")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.EASY_LISTENING);

                } else if (value_tag.equalsIgnoreCase("PersonalSound")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0);
                }else if (value_tag.equalsIgnoreCase("custom")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOMS.get(0));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same tag mapping as commitEffect, but it returns the preset data instead of applying it.
         */
        public static SoundProfileEffectData getEffectData(String value_tag) {
            Log.d(TAG,"[getEffectData] value_tag " + value_tag);
            try {
                if (value_tag == null) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT;
                } else if (value_tag.equalsIgnoreCase("BlasterX")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT;
                } else if (value_tag.equalsIgnoreCase("LiveConcert")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.LIVE_CONCERT;
                } else if (value_tag.equalsIgnoreCase("AudiophileBliss")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.AUDIOPHILE;
                } else if (value_tag.equalsIgnoreCase("GameOn")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.GAME_ON;
                } else if (value_tag.equalsIgnoreCase("SonicBass")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.SONIC_BASS;
                }else if (value_tag.equalsIgnoreCase("Cinemania")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.CINEMANIA;
                }else if (value_tag.equalsIgnoreCase("AuroraNights")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.AURORANIGHTS;
                }else if (value_tag.equalsIgnoreCase("Atmos")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.ATMOS;
                }else if (value_tag.equalsIgnoreCase("SuperStereo")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.SUPER_STEREO;
                }else if (value_tag.equalsIgnoreCase("EasyListening")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.EASY_LISTENING;
                } else if (value_tag.equalsIgnoreCase("PersonalSound")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0;
                }else if (value_tag.equalsIgnoreCase("custom")) {
                    return SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOMS.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unknown tags and caught exceptions both fall through to SBX_DEFAULT.
            return SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT;
        }

        //ProStudio
        public static boolean sIsProStudioShortcut = false;
        /**
         * Static ProStudio flags, three effect-data slots and a device name, all false, null or
         * empty until something assigns them.
         */
        public static boolean sIsProStudioHideUI = false;
        public static boolean sIsProStudioEffectDataDirty = false;
        public static SoundProfileEffectData sProStudioEffectData0 = null;
        public static SoundProfileEffectData sProStudioEffectData1 = null;
        public static SoundProfileEffectData sProStudioEffectData2 = null;
        public static String sProStudioDeviceName = "";
        /**
         * Copies the fields of to_be_copied one by one into a new object. String fields are shared
         * as references.
         */
        public static SoundProfileEffectData copyEffectData(SoundProfileEffectData to_be_copied) {
            SoundProfileEffectData ret = new SoundProfileEffectData();
            // Holds the source's lock, so the copied fields all come from one state even if
            // another thread synchronizes on the source while editing it. A null argument throws
            // here.
            synchronized(to_be_copied) {
                ret.mName = to_be_copied.mName;

                ret.mIsSurroundEnabled = to_be_copied.mIsSurroundEnabled;
                ret.mSurroundStrength = to_be_copied.mSurroundStrength;

                ret.mIsCrystalizerEnabled = to_be_copied.mIsCrystalizerEnabled;
                ret.mCrystalizerLevel = to_be_copied.mCrystalizerLevel;

                ret.mIsDialogPlusEnabled = to_be_copied.mIsDialogPlusEnabled;
                ret.mDialogPlusStrength = to_be_copied.mDialogPlusStrength;

                ret.mIsHdSpeakerEnabled = to_be_copied.mIsHdSpeakerEnabled;
                ret.mHdsXbassEnabled = to_be_copied.mHdsXbassEnabled;
                ret.mHdsLevel = to_be_copied.mHdsLevel;
                ret.mHdsXOverFreq = to_be_copied.mHdsXOverFreq;

                ret.mGraphEqMode = to_be_copied.mGraphEqMode;
                ret.mGraphEqEnabled = to_be_copied.mGraphEqEnabled;
                ret.mGraphEqPreampGain = to_be_copied.mGraphEqPreampGain;
                // The EQ band and gain arrays are cloned, so editing them in the copy leaves the
                // source untouched.
                ret.mGraphEqBands = to_be_copied.mGraphEqBands.clone();
                ret.mGraphEqGains = to_be_copied.mGraphEqGains.clone();
                ret.mGraphEqName = to_be_copied.mGraphEqName;

                ret.mBass = to_be_copied.mBass;
                ret.mTreble = to_be_copied.mTreble;
                ret.mBassGain = to_be_copied.mBassGain;
                ret.mTrebleGain = to_be_copied.mTrebleGain;

                ret.mEqPresetIndex = to_be_copied.mEqPresetIndex;
                ret.mEqEnable = to_be_copied.mEqEnable;

                ret.mRoar = to_be_copied.mRoar;

                ret.mDolbyEnabled = to_be_copied.mDolbyEnabled;
                ret.mDolbyProcessStrength = to_be_copied.mDolbyProcessStrength;

                ret.mSvmStrength = to_be_copied.mSvmStrength;
                ret.mSvmMode = to_be_copied.mSvmMode;
                ret.mIsSvmEnabled = to_be_copied.mIsSvmEnabled;
                ret.mSvmPlusMode = to_be_copied.mSvmPlusMode;
            }
            return ret;
        }

        /**
         * True when every listed setting matches. mName is not compared, so two presets with
         * different names but equal settings count as equal. EQ arrays are compared by content,
         * and the EQ name is compared ignoring case.
         */
        public static boolean equalsToEffectData(SoundProfileEffectData effect,SoundProfileEffectData default_effect_value) {
            try {
                if ((effect.mIsSurroundEnabled == default_effect_value.mIsSurroundEnabled)
                        && (effect.mSurroundStrength == default_effect_value.mSurroundStrength)
                        && (effect.mIsCrystalizerEnabled == default_effect_value.mIsCrystalizerEnabled)
                        && (effect.mCrystalizerLevel == default_effect_value.mCrystalizerLevel)
                        && (effect.mIsDialogPlusEnabled == default_effect_value.mIsDialogPlusEnabled)
                        && (effect.mDialogPlusStrength == default_effect_value.mDialogPlusStrength)
                        && (effect.mIsHdSpeakerEnabled == default_effect_value.mIsHdSpeakerEnabled)
                        && (effect.mHdsXbassEnabled == default_effect_value.mHdsXbassEnabled)
                        && (effect.mHdsLevel == default_effect_value.mHdsLevel)
                        && (effect.mHdsXOverFreq == default_effect_value.mHdsXOverFreq)

                        && (effect.mGraphEqMode == default_effect_value.mGraphEqMode)
                        && (effect.mGraphEqEnabled == default_effect_value.mGraphEqEnabled)
                        && (effect.mGraphEqPreampGain == default_effect_value.mGraphEqPreampGain)
                        && Arrays.equals(effect.mGraphEqBands,default_effect_value.mGraphEqBands)
                        && Arrays.equals(effect.mGraphEqGains,default_effect_value.mGraphEqGains)
                        && effect.mGraphEqName.equalsIgnoreCase(default_effect_value.mGraphEqName)


                        && (effect.mBass == default_effect_value.mBass)
                        && (effect.mTreble == default_effect_value.mTreble)
                        && (effect.mBassGain == default_effect_value.mBassGain)
                        && (effect.mTrebleGain == default_effect_value.mTrebleGain)

                        && (effect.mEqPresetIndex == default_effect_value.mEqPresetIndex)
                        && (effect.mEqEnable == default_effect_value.mEqEnable)

                        && (effect.mRoar == default_effect_value.mRoar)

                        && (effect.mDolbyEnabled == default_effect_value.mDolbyEnabled)
                        && (effect.mDolbyProcessStrength == default_effect_value.mDolbyProcessStrength)

                        && (effect.mSvmStrength == default_effect_value.mSvmStrength)
                        && (effect.mSvmMode == default_effect_value.mSvmMode)
                        && (effect.mIsSvmEnabled == default_effect_value.mIsSvmEnabled)
                        && (effect.mSvmPlusMode == default_effect_value.mSvmPlusMode)
                ) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached when any setting differs or a comparison threw, for example on a null effect
            // or a null EQ name.
            return false;
        }
        /**
         * Returns the tag of the first preset whose settings equal effect, checked in the order
         * below. If two presets hold identical settings, the earlier tag wins.
         */
        public static String matchEffectData(SoundProfileEffectData effect) {
            try {
                // The order here differs from commitEffect's chain, and it is this order that
                // settles ties between presets with equal settings.
                if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT)) { // SBX Default
                    return "BlasterX";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.LIVE_CONCERT)) { // Live Concert
                    return "LiveConcert";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.SUPER_STEREO)) { // Super Stereo
                    return "SuperStereo";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.AUDIOPHILE)) { // Audiophile
                    return "AudiophileBliss";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.GAME_ON)) { // Game On
                    return "GameOn";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.SONIC_BASS)) { // Sonic Bass
                    return "SonicBass";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.CINEMANIA)) { // Cinemania
                    return "Cinemania";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.EASY_LISTENING)) { // Easy Listening
                    return "EasyListening";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.AURORANIGHTS)) { // Aurora Nights
                    return "AuroraNights";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.ATMOS)) { // Atmos
                    return "Atmos";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0)) { // Custom 0
                    return "PersonalSound";
                }
                else if (equalsToEffectData(effect, SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOMS.get(0))) { // Sound Profile Custom 0
                    return "custom";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null means no preset matched or a check threw.
            return null;
        }
    }

    /**
     * Smart-volume cards with two rows, Auto and Nightmode, kept as parallel lists like the
     * profile cards.
     */
    public static class SpeakerSmartVolumeCards {
        private static final int[] PREDEFINED_ICONS = { R.drawable.zii_sbxc_thumb_svm_mild,
                R.drawable.zii_sbxc_thumb_svm_auto};
        private static final int[] PREDEFINED_ICONS2 = { R.drawable.zii_sbxc_thumb_svm_mild_small,
                R.drawable.zii_sbxc_thumb_svm_auto_small};

        private static final int[] PREDEFINED_VALUES_STRID = { R.string.normal,
                R.string.night };

        /**
         * Tags used by the lists. commitEffect also accepts Off and Loud, which have no card.
         */
        private static final String[] PREDEFINED_VALUES_TAG = { "Auto", "Nightmode" };
        private static final int[] PREDEFINED_VALUES_COLOR = { -16711745, -8912641 };
        private static final int[] PREDEFINED_DESCRIPTION_STRID = { R.string.svm_normal_description,
                R.string.svm_night_description };

        private static final String[] PREDEFINED_ANALYTICS_STR = { "Auto", "Night Mode" };

        public static ArrayList<Integer> ICONS = new ArrayList<Integer>();
        public static ArrayList<Integer> ICONS2 = new ArrayList<Integer>();
        public static ArrayList<String> VALUES_STR = new ArrayList<String>();
        public static ArrayList<String> VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Integer> VALUES_COLOR = new ArrayList<Integer>();
        public static ArrayList<String> DESCRIPTION_STR = new ArrayList<String>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Refills the seven lists under VALUES_STR and then VALUES_TAG from the two-entry arrays;
         * only the context is needed.
         */
        public static void loadValues(Context context) {
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    ICONS.clear();
                    ICONS2.clear();
                    VALUES_STR.clear();
                    VALUES_TAG.clear();
                    VALUES_COLOR.clear();
                    DESCRIPTION_STR.clear();
                    ANALYTICS_STR.clear();

                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            ICONS.add(PREDEFINED_ICONS[i]);
                            ICONS2.add(PREDEFINED_ICONS2[i]);
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES_COLOR.add(PREDEFINED_VALUES_COLOR[i]);
                            DESCRIPTION_STR.add(context.getResources().getString(PREDEFINED_DESCRIPTION_STRID[i]));
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public static int getCount() {
            synchronized (VALUES_TAG) {
                return VALUES_TAG.size();
            }
        }

        /**
         * Stored in preferences without a device key, unlike the sound-profile choice.
         */
        public static String getSelectedValue(Context context) {
            return PreferencesUtils.getSpeakerSmartVolumeValue(context);
        }

        public static void setSelectedValue(Context context, String item) {
            PreferencesUtils.setSpeakerSmartVolumeValue(context, item);
        }

        /**
         * Generic method.
         *
         * @param default_value
         *            returned if not found.
         * @return position of the selected value
         */
        public static int getSelectedPosition(Context context, int default_value) {
            // Lazy load, then matches the stored tag ignoring case. NIGHTMODE gives 1, and an
            // unset or unknown value gives default_value.
            boolean bEmpty = false;
            synchronized (VALUES_TAG) {
                bEmpty = VALUES_TAG.isEmpty();
            }
            if (bEmpty) {
                loadValues(context);
            }

            String selected_item = getSelectedValue(context);
            synchronized (VALUES_TAG) {
                for (int i = 0; i < VALUES_TAG.size(); i++) {
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(selected_item)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return default_value;
        }

        /**
         * Lazy load, then a case-insensitive search of VALUES_TAG for tag.
         */
        public static int getPosition(Context context, String tag, int default_value) {
            boolean bEmpty = false;
            synchronized (VALUES_TAG) {
                bEmpty = VALUES_TAG.isEmpty();
            }
            if (bEmpty) {
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                for (int i = 0; i < VALUES_TAG.size(); i++) {
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(tag)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }

        /**
         * Maps the tag to a SpeakerSmartVolumeEffects preset and applies it. Null and Auto give
         * NORMAL, Nightmode gives NIGHT, and Off and Loud give their own presets; any other tag
         * applies nothing.
         */
        public static void commitEffect(Context context,String value_tag) {
            try {
                if (value_tag == null) {
                    SbxEffectsManager.SpeakerSmartVolumeEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSmartVolumeEffects.NORMAL);
                } else if (value_tag.equalsIgnoreCase("Off")) {
                    SbxEffectsManager.SpeakerSmartVolumeEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSmartVolumeEffects.OFF);
                } else if (value_tag.equalsIgnoreCase("Auto")) {
                    SbxEffectsManager.SpeakerSmartVolumeEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSmartVolumeEffects.NORMAL);
                } else if (value_tag.equalsIgnoreCase("Loud")) {
                    SbxEffectsManager.SpeakerSmartVolumeEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSmartVolumeEffects.LOUD);
                } else if (value_tag.equalsIgnoreCase("Nightmode")) {
                    SbxEffectsManager.SpeakerSmartVolumeEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSmartVolumeEffects.NIGHT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same mapping as commitEffect, but returning the preset.
         */
        public static SmartVolumeEffectData getEffectData(String value_tag) {
            try {
                if (value_tag == null) {
                    return SbxEffectsManager.SpeakerSmartVolumeEffects.NORMAL;
                } else if (value_tag.equalsIgnoreCase("Off")) {
                    return SbxEffectsManager.SpeakerSmartVolumeEffects.OFF;
                } else if (value_tag.equalsIgnoreCase("Auto")) {
                    return SbxEffectsManager.SpeakerSmartVolumeEffects.NORMAL;
                } else if (value_tag.equalsIgnoreCase("Loud")) {
                    return SbxEffectsManager.SpeakerSmartVolumeEffects.LOUD;
                } else if (value_tag.equalsIgnoreCase("Nightmode")) {
                    return SbxEffectsManager.SpeakerSmartVolumeEffects.NIGHT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unknown tags and caught exceptions return NORMAL, the same preset as Auto.
            return SbxEffectsManager.SpeakerSmartVolumeEffects.NORMAL;
        }
    }

    /**
     * Voicing cards: four rows whose selection comes from the device's EQPRESETINDEX rather than a
     * stored tag.
     */
    public static class VoicingCards {
        private static final int[] PREDEFINED_ICONS = { R.drawable.btn_voicing_neutral, R.drawable.btn_voicing_warm,
                R.drawable.btn_voicing_energetic,R.drawable.btn_voicing_super_wide };

        private static final int[] PREDEFINED_VALUES_STRID = { R.string.neutral, R.string.warm,
                R.string.energetic, R.string.super_wide};

        private static final String[] PREDEFINED_VALUES_TAG = { "Neutral", "Warm", "Energetic", "SuperWide" };
        /**
         * Row i carries preset index i, so for indexes 0 to 3 the position of the selected index
         * equals the index itself.
         */
        private static final int[] PREDEFINED_VALUES_INDEX = { 0, 1, 2, 3};
        private static final int[] PREDEFINED_VALUES_COLOR = { -3355444, -3355444, -3355444,-3355444 };
        private static final int[] PREDEFINED_DESCRIPTION_STRID = { R.string.prostudio_surround_description,
                R.string.prostudio_surround_description, R.string.prostudio_surround_description, R.string.prostudio_surround_description};

        private static final String[] PREDEFINED_ANALYTICS_STR = { "Neutral", "Warm", "Energetic","SuperWide" };

        public static ArrayList<Integer> ICONS = new ArrayList<Integer>();
        public static ArrayList<String> VALUES_STR = new ArrayList<String>();
        public static ArrayList<String> VALUES_TAG = new ArrayList<String>();
        public static ArrayList<Integer> VALUES_INDEX = new ArrayList<Integer>();
        public static ArrayList<Integer> VALUES_COLOR = new ArrayList<Integer>();
        public static ArrayList<String> DESCRIPTION_STR = new ArrayList<String>();
        public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();

        /**
         * Drawables and title colour shared by every voicing card.
         */
        public static final int CARD_BG = R.drawable.bg_card_horizontal_b_2;
        public static final int ICON_BG = R.drawable.zii_sbx_voice_fx_bg;
        public static final int TITLE_COLOR = -9093122;

        /**
         * Refills the seven lists under VALUES_STR and then VALUES_TAG. getCount and
         * getSelectedPosition lock VALUES_INDEX instead, so they do not wait for this refill.
         */
        public static void loadValues(Context context) {
            synchronized (VALUES_STR) {
                synchronized (VALUES_TAG) {
                    ICONS.clear();
                    VALUES_STR.clear();
                    VALUES_TAG.clear();
                    VALUES_INDEX.clear();
                    VALUES_COLOR.clear();
                    DESCRIPTION_STR.clear();
                    ANALYTICS_STR.clear();

                    for (int i = 0; i < PREDEFINED_VALUES_TAG.length; i++) {
                        try {
                            ICONS.add(PREDEFINED_ICONS[i]);
                            VALUES_STR.add(context.getResources().getString(PREDEFINED_VALUES_STRID[i]));
                            VALUES_TAG.add(PREDEFINED_VALUES_TAG[i]);
                            VALUES_INDEX.add(PREDEFINED_VALUES_INDEX[i]);
                            VALUES_COLOR.add(PREDEFINED_VALUES_COLOR[i]);
                            DESCRIPTION_STR.add(context.getResources().getString(PREDEFINED_DESCRIPTION_STRID[i]));
                            ANALYTICS_STR.add(PREDEFINED_ANALYTICS_STR[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Counts VALUES_INDEX, which loadValues fills in step with the tag list.
         */
        public static int getCount() {
            synchronized (VALUES_INDEX) {
                return VALUES_INDEX.size();
            }
        }

        /**
         * Reads the field on the device captured by init; this needs mDevice set.
         */
        public static int getSelectedIndex(Context context) {
            return mDevice.EQPRESETINDEX;
        }

        /**
         * Writes only the in-memory device field; nothing here saves it or sends it to the device.
         */
        public static void setSelectedIndex(Context context, int index) {
            mDevice.EQPRESETINDEX = index;
        }

        /**
         * Generic method.
         *
         * @param default_value
         *            returned if not found.
         * @return position of the selected index
         */
        public static int getSelectedPosition(Context context, int default_value) {
            // Lazy load, then finds the row whose preset index equals EQPRESETINDEX. Index 2 gives
            // position 2, Energetic, and an index outside 0 to 3 returns default_value.
            boolean bEmpty = false;
            synchronized (VALUES_INDEX) {
                bEmpty = VALUES_INDEX.isEmpty();
            }

            if (bEmpty) {
                loadValues(context);
            }

            int selected_item = getSelectedIndex(context);
            synchronized (VALUES_INDEX) {
                for (int i = 0; i < VALUES_INDEX.size(); i++) {
                    try {
                        // The stored Integer is unboxed for an int comparison, so the values
                        // compare by number, not by identity.
                        if (VALUES_INDEX.get(i) == selected_item) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return default_value;
        }

        /**
         * Case-insensitive tag search; Warm gives 1 and SuperWide gives 3.
         */
        public static int getPosition(Context context, String tag, int default_value) {
            boolean bEmpty = false;
            synchronized (VALUES_TAG) {
                bEmpty = VALUES_TAG.isEmpty();
            }
            if (bEmpty) {
                loadValues(context);
            }

            synchronized (VALUES_TAG) {
                for (int i = 0; i < VALUES_TAG.size(); i++) {
                    try {
                        if (VALUES_TAG.get(i).equalsIgnoreCase(tag)) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return default_value;
        }

        /**
         * A null tag applies SBX_DEFAULT. Energetic and Warmth each write PreIndex into the shared
         * CUSTOM0 preset and then apply CUSTOM0. Other tags apply nothing.
         */
        public static void commitEffect(Context context,String value_tag,int PreIndex) {
            try {
                if (value_tag == null) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.SBX_DEFAULT);
                }  else if (value_tag.equalsIgnoreCase("Energetic")) {
                    // CUSTOM0 is a single shared object, so every later use of it, including
                    // getEffectData for PersonalSound, sees this preset index.
                    SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0.mEqPresetIndex = PreIndex;
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0);
                }  else if (value_tag.equalsIgnoreCase("Warmth")) {
                    SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0.mEqPresetIndex = PreIndex;
                    SbxEffectsManager.SpeakerSoundProfileEffects.setEffect(context,
                            SbxEffectsManager.SpeakerSoundProfileEffects.CUSTOM0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
