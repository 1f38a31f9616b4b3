/*
 * Keeps a name-keyed map of sound-experience profiles, loaded from the database helper, in step
 * with the profile slots of the connected device. Device replies arrive as broadcasts in
 * mBroadcastListener. It records slot names, data and activation into
 * mSbxInstalledSoundExpProfilesArr and mSbxInstalledSoundExpProfileSettings, then folds them into
 * mSbxSoundExpProfiles and the database. mHandler spaces requests out in time, either one delayed
 * message per slot or a single message that replaces any pending one. Client requests enter
 * through performOperation, which dispatches to add, rename, remove, activate, install, uninstall
 * or install-and-replace. Each of these sends commands through the device manager's remote manager
 * and then rewrites profile state and database rows. The receiver only works after resume has
 * registered it, and pause unregisters it.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.MalcolmModuleID;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParamVoiceFX;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileData;
import com.fennolor.lib.protocolmgr.definitions.MalcolmProfileInformation;
import com.fennolor.lib.protocolmgr.definitions.SpeakerConfiguration;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MalcolmProfileInfoItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SbxSoundExpProfileManager {
	/**
	 * Static flag shared by all instances. getInstance, resetInstance and the connect, disconnect,
	 * state-change, refresh-device and profile-info broadcasts set it to true. The active-profile
	 * refresh broadcast sets it to false. resume calls reset and re-queries profile info only
	 * while it is true.
	 */
	public static boolean isNewConnection = false;
	/**
	 * The single shared instance. Only the three-argument getInstance creates it, and only
	 * resetInstance replaces it.
	 */
	private static SbxSoundExpProfileManager mSbxSoundExpProfileManager = null;
    private final String TAG = SbxSoundExpProfileManager.class.getName();

    private final boolean ACTIVATE_PROFILE_JUST_AFTER_INSTALLATION = true;

    private final boolean CHECK_FOR_ABBREVIATION_PROFILE_NAME = true;

    private final boolean ENABLE_TIMEOUT_FOR_MANAGER_TO_BE_READY = true;

    /**
     * 30000 milliseconds, so a timeout message handled by mHandler fires 30 seconds after it is
     * posted.
     */
    private final long WAIT_FOR_MANAGER_READY_DELAY = 30000;
    private SbxLightingProfile mSbxLightingProfile = null;
	/**
	 * Set to true when the ready timeout is posted, and cleared when it is cancelled or when
	 * mHandler handles MESSAGE_WAIT_FOR_MANAGER_READY_TIMEOUT.
	 */
	private boolean isWaitingForManagerToBeReady = false;
    /**
     * Spacing for the per-slot query messages. Slot i is sent at (i + 1) * 600 ms, so for six
     * slots the requests go out at 600, 1200 and so on up to 3600 ms.
     */
    private int QUERY_DELAYED_MILISEC = 600;
    /**
     * Delay for the debounced queries sent by queryDataOnDeviceDelayedAndRemovePreviousMessage.
     * Each new request within 500 ms replaces the pending one, so a burst produces one send.
     */
    private int QUERY_BY_CANCELING_PREV_MSG_DELAYED_MILISEC = 500;

    /**
     * The what codes handled by mHandler. Each per-slot code carries the slot index in arg1.
     */
    private final int MESSAGE_QUERY_INSTALLED_PROFILE_DATA = 1001;
    private final int MESSAGE_QUERY_INSTALLED_PROFILE_NAMEDATA = 1002;
    private final int MESSAGE_QUERY_ACTIVE_PROFILE = 1003;
    private final int MESSAGE_QUERY_PROFILE_DATA = 1004;
    private final int MESSAGE_LOCAL_SOUND_EXPERIENCE_LIST_UPDATED = 1005;
    private final int MESSAGE_WAIT_FOR_MANAGER_READY_TIMEOUT = 1006;
    private final int MESSAGE_QUERY_INSTALLED_PROFILE_STATE = 1007;
    private final int MESSAGE_QUERY_ASSOCIATED_LED_DATA = 1008;

    /**
     * Local profiles keyed by name. Insertion order matters: addSoundExpProfile puts new profiles
     * first through putHashmap, and removeSoundExpProfile activates the key after the removed one.
     * Most lookups go through getSbxSoundExpProfile, which also accepts name prefixes.
     */
    private LinkedHashMap<String, SbxSoundExpProfile> mSbxSoundExpProfiles = null;
    /**
     * Mirror of the device slots. Entries are added by name broadcasts and by refreshProfileData.
     * Some code finds an entry by its stored slot index, while other code uses its position in the
     * list as the slot index, so the two are expected to match.
     */
    private ArrayList<SbxSoundExpProfile> mSbxInstalledSoundExpProfilesArr = null;
    /**
     * Per-slot received settings keyed by slot index. Each data broadcast replaces the slot's
     * value with a fresh, empty settings object.
     */
    private LinkedHashMap<Integer, SbxSoundExpProfileSettings> mSbxInstalledSoundExpProfileSettings = null;

    /**
     * Slot used to hold a profile that is activated but not installed. setup starts it at 5, and
     * refreshProfileData moves it to whichever slot has flag bit 0x0001 set.
     */
    private int mScratchSlotIndex = SbxSoundExpProfile.UNKNOWN_INT;
    /**
     * Sub type given to the next profile created by addSoundExpProfile. It is post-incremented
     * there, so each added profile gets a value one higher than the previous one.
     */
    private int mSubTypeValue = SbxSoundExpProfile.UNKNOWN_INT;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    private SbxSoundExpProfileSettingsManager mSbxSoundSettingsManager = null;

    /**
     * Shared factory that rebuilds the default settings for the profile short names handled in
     * resetProfile.
     */
    private SqliteDatabaseAvenger mSqliteDatabaseAvenger = SqliteDatabaseAvenger.getInstance();


    private SbxSoundExpProfileDBHelper mSbxSoundExpProfileDBHelper = null;
    private Context mContext = null;

    /**
     * Guards resume and pause so the receiver is registered and unregistered at most once per
     * cycle.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Listeners that receive per-profile and list updates. registerListener keeps it free of
     * duplicates.
     */
    private ArrayList<OnSbxSoundExpProfileUpdateListener> mListeners = new ArrayList<>();
    /**
     * Single listener, separate from mListeners, that alone receives onManagerReady.
     */
    private OnSbxSoundExpProfileUpdateListener mOnSbxSoundExpProfileUpdateListener = null;

    private final int MAX_BYTE_LEN_OF_PROFILENAME = 42;

    /**
     * Returns the existing instance and ignores both arguments. It never creates one, so it
     * returns null until the three-argument form has run.
     */
    public static SbxSoundExpProfileManager getInstance(SbxDeviceManager devManager, Context context) {
        return mSbxSoundExpProfileManager;
    }

    /**
     * Creates the instance lazily on first call and marks a new connection. Later calls return the
     * same instance and ignore their arguments.
     */
    public static SbxSoundExpProfileManager getInstance(SbxDeviceManager deviceManager, Context context, SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper) {
        if (mSbxSoundExpProfileManager == null) {
            mSbxSoundExpProfileManager = new SbxSoundExpProfileManager(deviceManager, context, sbxSoundExpProfileDBHelper);
            isNewConnection = true;
        }
        return mSbxSoundExpProfileManager;
    }

    /**
     * Replaces an existing instance only. The old one is paused first so its receiver is
     * unregistered before the new one registers its own in setup. With no existing instance it
     * creates nothing and returns null.
     */
    public static SbxSoundExpProfileManager resetInstance(SbxDeviceManager deviceManager, Context context, SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper) {
        if (mSbxSoundExpProfileManager != null) {
            mSbxSoundExpProfileManager.pause();
            mSbxSoundExpProfileManager = new SbxSoundExpProfileManager(deviceManager, context, sbxSoundExpProfileDBHelper);
            isNewConnection = true;
        }
        return mSbxSoundExpProfileManager;
    }

    private SbxSoundExpProfileManager() {
        super();
    }

    /**
     * All initialisation happens in setup, including registering the receiver through resume.
     */
    private SbxSoundExpProfileManager(SbxDeviceManager deviceManager, Context context, SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper) {
        super();
        setup(deviceManager, context, sbxSoundExpProfileDBHelper);
    }

    /**
     * Order matters here. The settings manager must exist before resume calls its resume. resume
     * registers the receiver before database profiles are loaded. The list-updated message is
     * posted before the installed containers and the lighting and voice lists are filled.
     */
    private void setup(SbxDeviceManager deviceManager, Context context, SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHelper) {
        Log.d(TAG, "[setup]");

        // Setup manager
        this.mDeviceManager = deviceManager;
        // Captured once. Later device state such as MALCOLM_ACTIVE_PROFILE_INDEX,
        // ACTIVE_OUTPUT_SOURCE_MASK and MALCOLM_PROFILE_INFO_DETAIL_LIST is read from this same
        // object's fields.
        this.mDevice = deviceManager.getDevice();
        this.mContext = context;
        this.mSbxSoundExpProfileDBHelper = sbxSoundExpProfileDBHelper;
        // Created before resume runs, because resume unconditionally calls
        // mSbxSoundSettingsManager.resume() and would fail on null.
        this.mSbxSoundSettingsManager = new SbxSoundExpProfileSettingsManager(deviceManager, context, mSbxSoundExpProfileDBHelper);

        // Initiate variables
		mSbxSoundExpProfiles = new LinkedHashMap<>();

        // Initially start with 5 as the scratch slot index
        mScratchSlotIndex = 5;

        // Initially set active profile index to -1
        mDevice.MALCOLM_ACTIVE_PROFILE_INDEX = -1;

        // Register for broadcast event here
        resume();

        // Setup sound experience based on database
		if (mSbxSoundExpProfileDBHelper.getProfileList(SbxSoundExpProfile.Type.CUSTOM) != null) {
            // Custom profiles are put first, so they lead the map's iteration order. Each map
            // value is a new SbxSoundExpProfile filled by syncup from the database row.
            ArrayList<SbxSoundExpProfile> customSoundProfileArrayList = mSbxSoundExpProfileDBHelper.getProfileList(SbxSoundExpProfile.Type.CUSTOM);
            if (customSoundProfileArrayList != null) {
                for (SbxSoundExpProfile sbxSoundExpProfile : customSoundProfileArrayList) {
                    SbxSoundExpProfile newSbxSoundExpProfile = new SbxSoundExpProfile();
                    newSbxSoundExpProfile.syncup(sbxSoundExpProfile);
                    mSbxSoundExpProfiles.put(newSbxSoundExpProfile.getName(), newSbxSoundExpProfile);
                }
            }
		}
		// Default profiles are added after the custom ones. A default with the same name as a
		// custom profile replaces its value but keeps the custom entry's position in the map.
		if (mSbxSoundExpProfileDBHelper.getProfileList(SbxSoundExpProfile.Type.DEFAULT) != null) {
            ArrayList<SbxSoundExpProfile> defaultSoundProfileArrayList = mSbxSoundExpProfileDBHelper.getProfileList(SbxSoundExpProfile.Type.DEFAULT);
            if (defaultSoundProfileArrayList != null) {
                for (SbxSoundExpProfile sbxSoundExpProfile : defaultSoundProfileArrayList) {
                    SbxSoundExpProfile newSbxSoundExpProfile = new SbxSoundExpProfile();
                    newSbxSoundExpProfile.syncup(sbxSoundExpProfile);
                    mSbxSoundExpProfiles.put(newSbxSoundExpProfile.getName(), newSbxSoundExpProfile);
                }
            }
		} else {
            // Used only when the default list is null. In that case every profile the helper
            // returns for Type.ALL is loaded, again keyed by name.
            ArrayList<SbxSoundExpProfile> profiles = mSbxSoundExpProfileDBHelper.getProfileList(
                    SbxSoundExpProfile.Type.ALL);
            if (profiles != null) {
                for (SbxSoundExpProfile profile : profiles) {
                    SbxSoundExpProfile newSbxSoundExpProfile = new SbxSoundExpProfile();
                    newSbxSoundExpProfile.syncup(profile);
                    mSbxSoundExpProfiles.put(newSbxSoundExpProfile.getName(), newSbxSoundExpProfile);
                }
            }
        }

        // Notify profile list updated event
		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_LOCAL_SOUND_EXPERIENCE_LIST_UPDATED));

        // The list-updated message posted above is handled later on mHandler's looper, so
        // listeners registered before it runs receive the loaded list.
        printOutSoundExpProfiles();

        // Setup installed list of profiles
        mSbxInstalledSoundExpProfilesArr = new ArrayList<>();
        // These are created after resume has already run, which is why reset checks both
        // containers for null.
        mSbxInstalledSoundExpProfileSettings = new LinkedHashMap<>();

        // Prepare list of Lighting settings
        mSbxLightingProfiles = mSbxSoundExpProfileDBHelper.getAllLightingSettings();

        // Prepare list of Voice settings
        sbxProfileVoiceSettingsArrayList = mSbxSoundExpProfileDBHelper.getAllVoiceSettings();

        // Notify client if needed
        if ((mSbxSoundExpProfileManager != null) && (isNewConnection == true) && mOnSbxSoundExpProfileUpdateListener != null) {
            Log.d(TAG, "[setup] sending false to onManagerReady ");
            mOnSbxSoundExpProfileUpdateListener.onManagerReady(false);
        }
	}

    /**
     * Asks the device for its output target. The REFRESH_OUTPUT_TARGET broadcast handler only
     * logs, so any state change from the reply happens outside this class.
     */
    private void querySpeakerOutputTarget() {
        mDeviceManager.getRemoteManager().getOutputTarget(SpeakerOutputTarget.OPERATIONS.GET_OUTPUT.getValue());
    }

    /**
     * Asks the device for its speaker configuration. Sent only from resume, on the first
     * registration of the receiver.
     */
    private void querySpeakerConfiguration() {
        mDeviceManager.getRemoteManager().getSpeakerConfiguration(SpeakerConfiguration.OPERATIONS.GET_CONFIGURATION.getValue());
    }

    /**
     * Empties the slot mirror and the per-slot settings but keeps the local profile map. This
     * stops a previous device's slots from mixing with replies from a newly connected one.
     */
    private void reset() {
        if (mSbxInstalledSoundExpProfilesArr != null) {
            mSbxInstalledSoundExpProfilesArr.clear();
        }
        if (mSbxInstalledSoundExpProfileSettings != null) {
            mSbxInstalledSoundExpProfileSettings.clear();
        }
    }

    private void startTimeOutForManagerToBeReady() {
		if (isNewConnection == true) {
            Log.d(TAG, "START TIME OUT FOR MANAGER TO BE READY");
			cancelTimeOutForManagerToBeReady();

            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_WAIT_FOR_MANAGER_READY_TIMEOUT), WAIT_FOR_MANAGER_READY_DELAY);
            isWaitingForManagerToBeReady = true;

			// Reset
			isNewConnection = false;
		}
	}

	private void cancelTimeOutForManagerToBeReady() {
        mHandler.removeMessages(MESSAGE_WAIT_FOR_MANAGER_READY_TIMEOUT);
        isWaitingForManagerToBeReady = false;
	}

	/**
	 * Encodes the name as UTF-16LE, two bytes per character for common text, so "Game" becomes 8
	 * bytes. This is the form setMalcolmProfileName receives.
	 */
	private byte[] getProfileNameInBytes(String profileName) {
        return profileName.getBytes(Charset.forName("UTF-16LE"));
	}

    /**
     * Builds a fresh Message with the slot in arg1 and never cancels earlier ones, so every slot
     * keeps its own pending request. It does nothing when the handler is null.
     */
    private void queryDataOnDeviceDelayed(int index, int message, int delay) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = message;
            msg.arg1 = index;
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Removes any pending message with the same code before posting, so repeated calls within the
     * delay collapse into one handled message.
     */
    private void queryDataOnDeviceDelayedAndRemovePreviousMessage(int message, int delay) {
        if (mHandler != null) {
            mHandler.removeMessages(message);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(message), delay);
        }
    }

	/**
	 * Does nothing while disconnected. When the active output mask equals the HEADPHONE mask it
	 * asks for the CURRENT_ACTIVE genre, otherwise CURRENT_SPEAKER.
	 * queryInstalledProfileDataOnDevice uses the same rule.
	 */
	private void querySupportedProfileInfo() {
		if (mDeviceManager.isDeviceConnected()) {
            if (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.HEADPHONE.getMask()) {
                mDeviceManager.getRemoteManager().getMalcolmProfileInfo(
                        MalcolmProfileInformation.OPERATION.GET.getValue(),
                        MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                        MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_ACTIVE.getValue());
            } else {
                mDeviceManager.getRemoteManager().getMalcolmProfileInfo(
                        MalcolmProfileInformation.OPERATION.GET.getValue(),
                        MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                        MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue());
            }
		}
	}

	/**
	 * Asks for the device's active profile. It is scheduled once the last slot's data broadcast
	 * has arrived, and it does nothing while disconnected.
	 */
	private void queryActiveProfile() {
		if (mDeviceManager.isDeviceConnected()) {
            mDeviceManager.getRemoteManager().getActiveMalcolmProfile(
                    MalcolmProfileInformation.OPERATION.GET.getValue(),
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue());
		}
	}

	/**
	 * Posts one MESSAGE_QUERY_INSTALLED_PROFILE_DATA per detail-list entry, spaced by
	 * QUERY_DELAYED_MILISEC. It runs when mHandler handles MESSAGE_QUERY_PROFILE_DATA, which
	 * refreshProfileData schedules.
	 */
	private void queryInstalledProfilesDataOnDevice() {
		if (mDeviceManager.isDeviceConnected() && mDevice != null) {
            if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
                for (MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                    // The slot index comes from indexOf, so it is the entry's position in the
                    // detail list.
                    queryDataOnDeviceDelayed(
                            mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo),
                            MESSAGE_QUERY_INSTALLED_PROFILE_DATA,
                            (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) + 1) * QUERY_DELAYED_MILISEC);
                }
            }
		}
	}

	/**
	 * Restores a built-in profile to its factory settings, choosing the builder by short name. An
	 * unlisted short name leaves settings empty, so both multimode calls get empty arrays. The
	 * profile is then reloaded from the database into the map, its lighting is applied, and it is
	 * reinstalled into its current slot.
	 */
	public void resetProfile(SbxSoundExpProfile profile) {
        ArrayList<SbxSoundExpProfileSettings> settings = new ArrayList<>();
        // A null short name makes this String switch throw NullPointerException.
        switch (profile.getShortName()) {
            case "gaming_profile":
                settings = mSqliteDatabaseAvenger.createGamingProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "concert_profile":
                settings = mSqliteDatabaseAvenger.createConcertProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "cinema_profile":
                settings = mSqliteDatabaseAvenger.createCinemaProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "night_profile":
                settings = mSqliteDatabaseAvenger.createNightProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "neutral_profile":
                settings = mSqliteDatabaseAvenger.createNeutralProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "battlefield1_profile":
                settings = mSqliteDatabaseAvenger.createBattlefield1Profile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "callofduty_profile":
                settings = mSqliteDatabaseAvenger.createCallOfDutyProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "counterstrike_profile":
                settings = mSqliteDatabaseAvenger.createCounterStrikeProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "dota2_profile":
                settings = mSqliteDatabaseAvenger.createDota2Profile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "overwatch_profile":
                settings = mSqliteDatabaseAvenger.createOverwatchProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "player_unknown_battlegrounds":
                settings = mSqliteDatabaseAvenger.createPlayerUnknownProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
            case "arena_of_valor_profile":
                settings = mSqliteDatabaseAvenger.createArenaOfValorProfile(mSbxSoundExpProfileDBHelper, profile);
                break;
        }

        // Reads the row back from the database so the map holds what the builder wrote. A null
        // result would make the next line throw.
        SbxSoundExpProfile PROFILE = mSbxSoundExpProfileDBHelper.getProfile(profile.getName());

        // Replaces the map value under the stored name. An existing key keeps its position in the
        // iteration order.
        mSbxSoundExpProfiles.put(PROFILE.getName(), PROFILE);

        // Lighting is looked up by the preset name held on the argument profile, not on the
        // reloaded one.
        SbxLightingProfile sbxLightingProfile = mSbxSoundExpProfileDBHelper.getLightingSettingsByPresetName(profile.getLigting());
        mSbxSoundSettingsManager.setLightingSettings(sbxLightingProfile, profile, profile.getIsLightingOn());


        // The same settings are written for output types 2 and 4, the two types
        // installSoundExpProfile reads back when sending data to the device.
        mSbxSoundSettingsManager.createMultimode(profile.getName(),mSbxSoundExpProfileDBHelper ,settings.toArray(new SbxSoundExpProfileSettings[settings.size()]), 2);
        mSbxSoundSettingsManager.createMultimode(profile.getName(),mSbxSoundExpProfileDBHelper ,settings.toArray(new SbxSoundExpProfileSettings[settings.size()]), 4);

        // Uses the argument's slot index. The result is not checked, so a disconnected device or a
        // missing profile is silently ignored.
        installSoundExpProfile(profile.getName(), profile.getSlotIndex());

    }
    /**
     * Runs for one slot when its delayed message fires. It finds the detail-list entry at that
     * position, brings the slot's profile in step with it, then requests that slot's data for the
     * genre that matches the output mask. A slot index past the end of the list sends nothing.
     */
    private void queryInstalledProfileDataOnDevice(int slotIndex) {
        if (mDeviceManager.isDeviceConnected() && mDevice != null) {
            if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
                Log.d(TAG, "************");
                for (final MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                    if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) == slotIndex) {
                        Log.d(TAG,
                                " item.index: " + mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) +
                                        " item.type: " + profileInfo.type +
                                        ", item.subType: " + profileInfo.subType +
                                        ", item.NumParams: " + profileInfo.NumParams +
                                        ", item.isAutoSave: " + profileInfo.isAutoSave +
                                        ", item.isCustomizable: " + profileInfo.isCustomizable +
                                        ", item.isDefault: " + profileInfo.isDefault +
                                        ", item.isUpdateAble: " + profileInfo.isUpdateAble +
                                        ", item.flags: " + profileInfo.flags);

                        // Synchronize to updated software profiles based on profile info
                        updateSbxSoundExpProfiles(mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo), profileInfo);


                        // Query the profile data of this slot
                        if (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.HEADPHONE.getMask()) {
                            // Slot index and genre pick which block of the device profile is
                            // returned. The headphone mask maps to CURRENT_ACTIVE, as in
                            // querySupportedProfileInfo.
                            mDeviceManager.getRemoteManager().getMalcolmProfileData(
                                    MalcolmProfileData.OPERATION.GET.getValue(),
                                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                                    slotIndex,
                                    MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_ACTIVE.getValue());
                        } else {
                        	mDeviceManager.getRemoteManager().getMalcolmProfileData(
                                    MalcolmProfileData.OPERATION.GET.getValue(),
                                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                                    slotIndex,
                                    MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue());
                        }

                        // Stop here
                        break;
                    }
                }
                Log.d(TAG, "************");
            }
        }
    }

    private void queryInstalledProfilesNameOnDevice() {
        if (mDeviceManager.isDeviceConnected() && mDevice != null) {
            if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
                for (MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                	queryDataOnDeviceDelayed(
                            mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo),
                            MESSAGE_QUERY_INSTALLED_PROFILE_NAMEDATA,
                            (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) + 1) * QUERY_DELAYED_MILISEC);
                }
            }
        }
    }

    private void queryInstalledProfilesState() {
        if (mDeviceManager.isDeviceConnected() && mDevice != null) {
            if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
                for (MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                    queryDataOnDeviceDelayed(
                            mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo),
                            MESSAGE_QUERY_INSTALLED_PROFILE_STATE,
                            (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) + 1) * QUERY_DELAYED_MILISEC);
                }
            }
        }
    }

    /**
     * Re-reads one slot's name. It syncs the slot's profile from its detail-list entry first, then
     * calls getMalcolmProfileName with false as the first argument, the same flag
     * installSoundExpProfile passes when setting names.
     */
    private void queryInstalledProfileNameOnDevice(int slotIndex) {
        if (mDeviceManager.isDeviceConnected() && mDevice != null) {
            if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
                for (final MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                    if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) == slotIndex) {
                        updateSbxSoundExpProfiles(mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo), profileInfo);
                        // The reply is expected as an ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED
                        // broadcast, which fills the name into mSbxInstalledSoundExpProfilesArr.
                        mDeviceManager.getRemoteManager().getMalcolmProfileName(
                                false,
                                MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                                slotIndex);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Asks for one slot's enable state after syncing its profile. refreshProfileData calls it
     * directly for every slot, and mHandler calls it for MESSAGE_QUERY_INSTALLED_PROFILE_STATE.
     */
    private void queryInstalledProfileState(int slotIndex) {
        if (mDeviceManager.isDeviceConnected() && mDevice != null) {
            if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
                for (MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                    if (mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) == slotIndex) {
                        updateSbxSoundExpProfiles(mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo), profileInfo);
                        mDeviceManager.getRemoteManager().getEnable(MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(), slotIndex);
                        break;
                    }
                }
            }
        }
    }

	/**
	 * Name lookup in the slot mirror, used by syncupActivatedStateOfSoundExpProfiles to find the
	 * entry that a copied profile came from. It returns null when the list is missing or nothing
	 * matches.
	 */
	private SbxSoundExpProfile getInstalledSoundExpProfile(String profileName) {
        if (mSbxInstalledSoundExpProfilesArr != null) {
            for (SbxSoundExpProfile sbxSoundExpProfile : mSbxInstalledSoundExpProfilesArr) {
                if (sbxSoundExpProfile.getName() != null && sbxSoundExpProfile.getName() == profileName) {
                    return sbxSoundExpProfile;
                }
            }
        }
		return null;
	}

	/**
	 * Returns the first mirror entry whose stored slot index matches, not the entry at that list
	 * position. It returns null when none matches.
	 */
	private SbxSoundExpProfile getInstalledSoundExpProfile(int slotIndex) {
        if (mSbxInstalledSoundExpProfilesArr != null) {
            for (SbxSoundExpProfile sbxSoundExpProfile : mSbxInstalledSoundExpProfilesArr) {
                if (sbxSoundExpProfile.getSlotIndex() == slotIndex) {
                    return sbxSoundExpProfile;
                }
            }
        }
		return null;
	}

	/**
	 * Name-only lookup. With both type values UNKNOWN_INT, the type filter below is skipped.
	 */
	private SbxSoundExpProfile getSbxSoundExpProfile(String profileName) {
		return getSbxSoundExpProfile(profileName,
				SbxSoundExpProfile.UNKNOWN_INT,
				SbxSoundExpProfile.UNKNOWN_INT);
	}

	/**
	 * Returns the first map value, in iteration order, whose name equals profileName ignoring case
	 * or starts with it (case-sensitive). This lets a truncated device name find the full stored
	 * name. With keys in the order "Gaming 2", "Gaming", a search for "Gaming" returns "Gaming 2".
	 * The type filter applies only when both descType and descSubType are known.
	 */
	private SbxSoundExpProfile getSbxSoundExpProfile(String profileName, int descType, int descSubType) {
        if (mSbxSoundExpProfiles != null) {
            for (SbxSoundExpProfile sbxSoundExpProfile : mSbxSoundExpProfiles.values()) {
                if (sbxSoundExpProfile.getName() != null && profileName != null) {
                    if (sbxSoundExpProfile.getName().equalsIgnoreCase(profileName) || sbxSoundExpProfile.getName().startsWith(profileName)) {
                        // Need to adopt profile name in device allowed length
                        if (descType == SbxSoundExpProfile.UNKNOWN_INT || descSubType == SbxSoundExpProfile.UNKNOWN_INT
                                || (sbxSoundExpProfile.getDescType() == descType && sbxSoundExpProfile.getDescSubType() == descSubType)) {
                            // Returns the map's own object, so callers that change it also change
                            // the map entry.
                            return sbxSoundExpProfile;
                        }
                    }
                }
            }
        }
		
		return null;
	}

	/**
	 * Copies the local profile matching a slot's name and device type into that slot's mirror
	 * entry and writes that entry to the database. When no local profile matches, it adds a custom
	 * placeholder under the slot's name instead. Slots without a named mirror entry are skipped,
	 * so this has no effect until a name broadcast has filled the slot.
	 */
	private void updateSbxSoundExpProfiles(final int index, final MalcolmProfileInfoItem profileInfo) {

		// The scratch slot holds a temporary copy of another profile, so it is never mapped to a
		// local profile of its own.
		if (index == mScratchSlotIndex
				&& mScratchSlotIndex != SbxSoundExpProfile.UNKNOWN_INT) {
			return;
		}

		// Find installed profile
		SbxSoundExpProfile installedSbxSoundExpProfile = getInstalledSoundExpProfile(index);

		if ((installedSbxSoundExpProfile == null)
				|| (installedSbxSoundExpProfile.getName() == null)) {
			return;
		}

		// Find software profile
		SbxSoundExpProfile sbxSoundExpProfile = null;
		// Matches by name prefix and by the device's type and subType, so a local profile with the
		// same name but a different descType is treated as absent.
		sbxSoundExpProfile = getSbxSoundExpProfile(
				installedSbxSoundExpProfile.getName(),
				profileInfo.type, profileInfo.subType);

		// The placeholder is added only to the map. Its database row is created later by
		// updateDetailsOfSoundExpProfile, which creates a row for any name it cannot find.
		if (sbxSoundExpProfile == null) {
			// Create software profile
			SbxSoundExpProfile newSbxSoundExpProfile = new SbxSoundExpProfile();
			newSbxSoundExpProfile.setImageSmall("ic_personal_svg");
			newSbxSoundExpProfile.setImageLarge("img_personal");
			newSbxSoundExpProfile.setImageBackground("img_background_personal");
			newSbxSoundExpProfile.setDescriptionLong("personal_sound");
			newSbxSoundExpProfile.setDescriptionShort("personal");
			// The literal 127 is the same desc type that addSoundExpProfile and
			// updateDetailsOfSoundExpProfile give to custom profiles.
			newSbxSoundExpProfile.setDescType(127);
			newSbxSoundExpProfile.setType(SbxSoundExpProfile.Type.CUSTOM);
			newSbxSoundExpProfile.setName(installedSbxSoundExpProfile.getName());
			mSbxSoundExpProfiles.put(installedSbxSoundExpProfile.getName(),
					newSbxSoundExpProfile);
		} else {
			// Synchronize with database

			// Update installed profile
			installedSbxSoundExpProfile.syncup(sbxSoundExpProfile);
			installedSbxSoundExpProfile.setSlotIndex(index);

			// Writes the mirror entry, which now holds the local profile's fields plus the device
			// slot index, not the map object itself.
			mSbxSoundExpProfileDBHelper.updateProfileTable(installedSbxSoundExpProfile);
		}
	}

    /**
     * Translates database errors into profile errors. DATABASE_IS_ALREADY_CREATED, null and any
     * unlisted value all become UNKNOWN.
     */
    private SbxSoundExpProfile.OperationError mapOperationError(SbxSoundExpProfileDBHelper.OperationError error) {
        if (error == SbxSoundExpProfileDBHelper.OperationError.DATABASE_IS_ALREADY_CREATED) {
            return SbxSoundExpProfile.OperationError.UNKNOWN;
        } else if (error == SbxSoundExpProfileDBHelper.OperationError.OPERATION_NOT_SUPPORTED) {
            return SbxSoundExpProfile.OperationError.OPERATION_NOT_SUPPORTED;
        } else if (error == SbxSoundExpProfileDBHelper.OperationError.RECORD_IS_ALREADY_CREATED) {
            return SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_CREATED;
        } else if (error == SbxSoundExpProfileDBHelper.OperationError.UPDATE_RECORD_ERROR_MISSING_INFO) {
            return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
        } else if (error == SbxSoundExpProfileDBHelper.OperationError.RECORD_NOT_FOUND) {
            return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
        } else if (error == SbxSoundExpProfileDBHelper.OperationError.NO_ERROR) {
            return SbxSoundExpProfile.OperationError.NO_ERROR;
        }

        return SbxSoundExpProfile.OperationError.UNKNOWN;
    }

    /**
     * Rewrites each profile's state from the device's active slot. DB mode keeps whether a profile
     * is installed and only moves the activated flag, writing each one to the database. Device
     * mode treats every entry as installed. Example with active slot 2: an INSTALLED profile in
     * slot 2 becomes ACTIVATED_AND_INSTALLED, an ACTIVATED_AND_INSTALLED profile in slot 3 becomes
     * INSTALLED, and an uninstalled one stays NOT_INSTALLED.
     */
    private void updateActivatedSoundExpProfile(ArrayList<SbxSoundExpProfile> sbxSoundExpProfileArrayList, int activateSlotIndex, boolean isUpdateForDB) {
		// Leaves every state untouched when the device's active slot is the scratch slot. In that
		// case the active profile is not installed, and slot numbers cannot identify it.
		if (sbxSoundExpProfileArrayList == null
				|| activateSlotIndex == SbxSoundExpProfile.UNKNOWN_INT
				|| mScratchSlotIndex == mDevice.MALCOLM_ACTIVE_PROFILE_INDEX) {
			return;
		}

		for (SbxSoundExpProfile sbxSoundExpProfile : sbxSoundExpProfileArrayList) {
			if (isUpdateForDB) {
				// Update activation status as per list's slot index
                boolean isActivateProfile = activateSlotIndex == sbxSoundExpProfile.getSlotIndex();
                // A profile in any state other than INSTALLED or ACTIVATED_AND_INSTALLED,
                // including UNKNOWN, falls into the not-installed pair here.
                sbxSoundExpProfile.setState(
						(sbxSoundExpProfile.getState() == SbxSoundExpProfile.State.INSTALLED
								|| sbxSoundExpProfile.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)
								? (isActivateProfile
										? SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED
										: SbxSoundExpProfile.State.INSTALLED)
								: (isActivateProfile
										? SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED
										: SbxSoundExpProfile.State.NOT_INSTALLED));

				if (isUpdateForDB) {
					mSbxSoundExpProfileDBHelper.updateProfileTable(sbxSoundExpProfile);
				}
			} else {
				// Device mode has no not-installed case. Every mirror entry ends up INSTALLED
				// unless its slot is the active one.
				sbxSoundExpProfile.setState((activateSlotIndex == sbxSoundExpProfile.getSlotIndex())
						? SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED
						: SbxSoundExpProfile.State.INSTALLED);
			}
		}
	}

    /**
     * Copies only the state from each source back into the matching real profile, and notifies
     * listeners for each change. It picks the target collection by object identity, so only
     * mSbxSoundExpProfiles or mSbxInstalledSoundExpProfilesArr work, and any other object changes
     * nothing.
     */
    private void syncupActivatedStateOfSoundExpProfiles(ArrayList<SbxSoundExpProfile> sbxSoundExpProfileArrayList, Object targetArrayList, SbxSoundExpProfile.Storage storage) {
        for (SbxSoundExpProfile source : sbxSoundExpProfileArrayList) {
            SbxSoundExpProfile dest = null;
            if (targetArrayList == mSbxSoundExpProfiles) {
                dest = mSbxSoundExpProfiles.get(source.getName());
            } else if (targetArrayList == mSbxInstalledSoundExpProfilesArr) {
                dest = getInstalledSoundExpProfile(source.getName());
            }

            // Unchanged states cause no notification, so listeners hear only about profiles whose
            // activation moved.
            if (dest != null && (dest.getState() != source.getState())) {
                dest.setState(source.getState());

                for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
                    listener.onSoundExpProfileUpdated(dest, dest.getState(), storage);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager. All
     * delayed queries run there, one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unlisted codes are ignored. The per-slot cases read the slot index from arg1.
            switch (msg.what) {
                case MESSAGE_QUERY_INSTALLED_PROFILE_DATA:
                    queryInstalledProfileDataOnDevice(msg.arg1);
                    break;

                case MESSAGE_QUERY_INSTALLED_PROFILE_NAMEDATA:
                    queryInstalledProfileNameOnDevice(msg.arg1);
                    break;

                case MESSAGE_QUERY_ACTIVE_PROFILE:
                    queryActiveProfile();
                    break;

                case MESSAGE_QUERY_PROFILE_DATA:
                    queryInstalledProfilesDataOnDevice();
                    break;

                case MESSAGE_WAIT_FOR_MANAGER_READY_TIMEOUT:
                    // Only clears the waiting flag and logs. No listener is called when the
                    // timeout fires.
                    isWaitingForManagerToBeReady = false;
                    Log.d(TAG, "WAIT FOR MANAGER READY TIMEOUT -> notify clients that not all replies received");
                    break;

                case MESSAGE_QUERY_INSTALLED_PROFILE_STATE:
                    queryInstalledProfileState(msg.arg1);
                    break;

                case MESSAGE_LOCAL_SOUND_EXPERIENCE_LIST_UPDATED:
                    if (mSbxSoundExpProfiles != null) {
                        // Notify client about the change
                        ArrayList<SbxSoundExpProfile> soundExpProfileArrayList = new ArrayList<>();
                        // Listeners get a new list of the current map values in map order, so
                        // changing that list does not change the map.
                        soundExpProfileArrayList.addAll(mSbxSoundExpProfiles.values());
                        for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
                            listener.onSoundExpProfileListUpdated(soundExpProfileArrayList, SbxSoundExpProfile.Type.ALL, SbxSoundExpProfile.Storage.LOCAL);
                        }
                    }
                    break;
            }
        }
	};


        /**
         * Receives device replies and state changes. Each action updates the slot mirror, the
         * local map and the database, then notifies listeners. Extras arrive as a serialized
         * ArrayList under "DATA", inside a bundle named "BUNDLE_EXTRA", or "MODIFY_PARAM" for
         * modify events.
         */
        private BroadcastReceiver mBroadcastListener  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any exception, such as a missing bundle, a null action, a wrong element type or an
            // index out of range, is printed here and the broadcast is dropped. Later actions are
            // not affected.
            try {
                // A new connection clears slot data left from the previous device before asking
                // for the new device's profile info.
                if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");

					// Request manager to do initialization
					// stuffs
					isNewConnection = true;
					reset();
                    querySupportedProfileInfo();
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_DISCONNECTED.");

					isNewConnection = true;
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_CONNECTION_STATE_CHANGED.");

                    isNewConnection = true;
                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_DEVICE");

                    isNewConnection = true;
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE")) {
                    // Recomputes activation for both the slot mirror and the local map from
                    // mDevice.MALCOLM_ACTIVE_PROFILE_INDEX, then reports the manager ready with
                    // true.
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_MALCOLM_ACTIVE_PROFILE");


                    // Cleared so that a later resume does not reset the slot data just
                    // synchronised.
                    isNewConnection = false;

                    // The log line below reads mDevice unguarded, so a null device throws there
                    // and the outer catch ends the handling.
                    if(mDevice!=null) mDevice.IS_DEVICE_RESET=true;
                    refreshActivateProfile();

                    if (mOnSbxSoundExpProfileUpdateListener != null) {
                        mOnSbxSoundExpProfileUpdateListener.onManagerReady(true);
                    }

                    Log.d(TAG, "malcolm active profile index:" + String.valueOf(mDevice.MALCOLM_ACTIVE_PROFILE_INDEX));
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
                    // Data for one slot arrives as nine positions: type, slot, genre mask, size,
                    // block index, parameter count, then module, command and value arrays. The
                    // arrays are read only when the count is above zero, otherwise they stay null
                    // and the loop below does not run.
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED.");

                    Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                    ArrayList<Object> data = (ArrayList<Object>) bundle.getSerializable("DATA");
					int profileType = (int) data.get(0);
					int slotIndex = (int) data.get(1);
					int genreMask = (int) data.get(2);
					int size = (int) data.get(3);
					int blockIndex = (int) data.get(4);
					int numParams = (int) data.get(5);
                    int[] modules = numParams > 0 ? (int[]) data.get(6) : null;
                    int[] commands = numParams > 0 ? (int[]) data.get(7) : null;
                    float[] values = numParams > 0 ? (float[]) data.get(8) : null;

                    SbxSoundExpProfileSettings soundExpProfileSettings = new SbxSoundExpProfileSettings();
                    // The slot's entry is replaced by a fresh, empty settings object. The parsed
                    // values are stored through parseSettingsValues and the settings manager, not
                    // in this map.
                    mSbxInstalledSoundExpProfileSettings.put(slotIndex,soundExpProfileSettings);

                    Log.d(TAG, "**************");
                    Log.d(TAG,
                            "Profile type: " + profileType
                                    + ", Profile slot index: " + slotIndex
                                    + ", genreMask: " + genreMask
                                    + ", size: " + size
                                    + ", blockIndex: " + blockIndex
                                    + ", numOfParams: " + numParams);

                    for (int i = 0; i < numParams; i++) {
                        Log.d(TAG, "module ID: " + modules[i] + ", command ID: " + commands[i]
                                + ", values: " + String.format("%.2f", values[i]));
                    }


                    Log.d(TAG, "size of SbxSoundExpProfileSettings: "+ mSbxInstalledSoundExpProfileSettings.size());
                    Log.d(TAG, "**************");

                    // Writes the received values to the database profile stored at this slot
                    // index. The slot index is used as given, not checked against the mirror.
                    parseSettingsValues(slotIndex,modules,commands,values);

					// Query the active profile once the data of the last slot has arrived
					if( mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST!= null && slotIndex + 1 == mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.size())
					{
                        // With six slots, the reply for slot 5 schedules the query 500 ms later. A
                        // reply for slot 5 that arrives twice still produces one query.
                        queryDataOnDeviceDelayedAndRemovePreviousMessage(
                                MESSAGE_QUERY_ACTIVE_PROFILE,
                                QUERY_BY_CANCELING_PREV_MSG_DELAYED_MILISEC);
					}
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")) {
                    // Effect data for the active slot arrives as five positions: count, additional
                    // packets, then module, command and value arrays. The pairs are merged into
                    // mMalcolmParamDataList before parsing.
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_EFFECT_DATA.");


                    Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                    ArrayList<Object> data = (ArrayList<Object>) bundle.getSerializable("DATA");
					int numParams = (int) data.get(0);
					int additionalPackets = (int) data.get(1);
                    int[] modules = numParams > 0 ? (int[]) data.get(2) : null;
                    int[] commands = numParams > 0 ? (int[]) data.get(3) : null;
                    float[] values = numParams > 0 ? (float[]) data.get(4) : null;

                    SbxSoundExpProfileSettings soundExpProfileSettings = new SbxSoundExpProfileSettings();
                    // Keyed by the active slot index, which stays -1 until an active-profile reply
                    // has set it.
                    mSbxInstalledSoundExpProfileSettings.put(mDevice.MALCOLM_ACTIVE_PROFILE_INDEX,soundExpProfileSettings);

                    Log.d(TAG, "**************");
                    Log.d(TAG,
                            "Profile slot index: " + mDevice.MALCOLM_ACTIVE_PROFILE_INDEX
                                    + " numOfParams: " + numParams
                                    + "Additional packets: " + String.valueOf(additionalPackets));

                    for (int i = 0; i < numParams; i++) {
                        Log.d(TAG, "module ID: " + modules[i] + ", command ID: " + commands[i]
                                + ", values: " + String.format("%.2f", values[i]));

                        MalcolmParamData malcolmParamData = new MalcolmParamData(modules[i],commands[i],values[i]);

                        // The merge keeps one entry per module and command pair, and a later value
                        // replaces an earlier one.
                        addToMalcolmDataList(malcolmParamData);
                    }
                    Log.d(TAG, "size of SbxSoundExpProfileSettings: "+ mSbxInstalledSoundExpProfileSettings.size());
                    Log.d(TAG, "**************");

                    // The parse below sees every pair received so far, not only this broadcast's
                    // pairs, because mMalcolmParamDataList is kept across broadcasts.
                    int[] modulesArr = new int[mMalcolmParamDataList.size()];
                    int[] commandsArr = new int[mMalcolmParamDataList.size()];
                    float[] valuesArr = new float[mMalcolmParamDataList.size()];

                    for (int i =0; i < mMalcolmParamDataList.size(); i++)
                    {
                        modulesArr[i] = mMalcolmParamDataList.get(i).getModuleID();
                        commandsArr[i] = mMalcolmParamDataList.get(i).getCommandID();
                        valuesArr[i] = mMalcolmParamDataList.get(i).getValue();
                    }

                    parseSettingsValues(mDevice.MALCOLM_ACTIVE_PROFILE_INDEX,modulesArr, commandsArr, valuesArr);
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_MALCOLM_PROFILE_INFO.");

                    // Rebuilds slot states from the detail list and schedules the per-slot data
                    // queries before the ready callback below runs.
                    refreshProfileData();

                    // Marks a new connection and reports not ready. The active-profile refresh
                    // later reports ready with true.
                    isNewConnection = true;
                    if (mOnSbxSoundExpProfileUpdateListener != null) {
                        mOnSbxSoundExpProfileUpdateListener.onManagerReady(false);
                    }
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED.");

                    Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                    ArrayList<Object> data = (ArrayList<Object>) bundle.getSerializable("DATA");
					// Name data arrives as five positions: type, slot, character count, the name
					// bytes, and a short-name flag.
					int profileType = (int) data.get(0);
					int slotIndex = (int) data.get(1);
					int totalCount = (int) data.get(2);
					byte[] profileNameUnicodeChar = (byte[]) data.get(3);
					boolean isShortName = (boolean) data.get(4);

					// A slot not yet in the mirror gets a new entry appended to the list. Its slot
					// index is set just below.
					SbxSoundExpProfile sbxSoundExpProfile = getInstalledSoundExpProfile(slotIndex);

					if (sbxSoundExpProfile == null) {
						sbxSoundExpProfile = new SbxSoundExpProfile();
						mSbxInstalledSoundExpProfilesArr.add(sbxSoundExpProfile);
					}

					sbxSoundExpProfile.setSlotIndex(slotIndex);

                    Charset charset;
                    // Picks the encoding from bytes per character, using integer division. 12
                    // bytes for 6 characters gives 2 and UTF-16LE. 6 bytes for 6 characters gives
                    // 1 and UTF-8. 13 bytes for 6 characters still gives 2. A count of 0 throws
                    // ArithmeticException, which the outer catch absorbs.
                    if ((profileNameUnicodeChar.length / totalCount) == 2) {
                        charset = Charset.forName("UTF-16LE");
                    } else {
                        charset = Charset.forName("UTF-8");
                    }

					// A short name updates only the short name. A full name goes through the
					// lookup below.
					if (isShortName) {
						sbxSoundExpProfile.setShortName(new String(
								profileNameUnicodeChar, charset));
					} else {
						try {
                            // getProfile matches by prefix, so the stored name can be longer than
                            // the device's. The longer stored name is kept only when it really
                            // starts with the device's name.
                            SbxSoundExpProfile snybcProfile = getProfile(new String(profileNameUnicodeChar, charset));
                            if (snybcProfile != null && snybcProfile.getName()!=null &&
								snybcProfile.getName().length()>(new String(profileNameUnicodeChar, charset)).length() &&
								snybcProfile.getName().startsWith(new String(profileNameUnicodeChar, charset))) {
								// The name on the device may be a truncated form of the saved name, keep the full saved name
								sbxSoundExpProfile.setName(snybcProfile.getName());
                            } else {
								sbxSoundExpProfile.setName(new String(profileNameUnicodeChar, charset));
                            }
                        } catch (ProfileNotFoundException e) {
                            // With no local match, the device name becomes both name and short
                            // name, and updateDetailsOfSoundExpProfile later creates a local
                            // profile for it.
                            sbxSoundExpProfile.setName(new String(profileNameUnicodeChar, charset));
                            sbxSoundExpProfile.setShortName(new String(profileNameUnicodeChar, charset));
                        }
					}

                    Log.d(TAG, "**************");
                    Log.d(TAG,
                            "Profile type: " + profileType
                                    + ", Profile index: " + sbxSoundExpProfile.getIndex()
                                    + ", slot index: " + sbxSoundExpProfile.getSlotIndex()
                                    + ", totalCount: " + totalCount
                                    + ", profileNameUnicodeChar.len:" + profileNameUnicodeChar.length
                                    + ", name: " + new String(profileNameUnicodeChar, charset)
                                    + ", isShortName: " + isShortName);
                    Log.d(TAG, "**************");

					// Runs over the whole mirror, not only this slot, so any slot whose name has
					// just arrived becomes a local profile.
					updateDetailsOfSoundExpProfile();

					// Notify client about the change
					for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
						listener.onSoundExpProfileUpdated(
								sbxSoundExpProfile,
								sbxSoundExpProfile.getState(),
								SbxSoundExpProfile.Storage.DEVICE);
					}

					printOutSoundExpProfiles();
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MODIFY_MALCOLM_PROFILE_DATA")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_MODIFY_MALCOLM_PROFILE_DATA.");

                    // Modify events carry an operation code and a slot index. Operation 1 re-reads
                    // the slot's name. Operation 0 marks the slot's local profile as not installed
                    // unless the slot is 5.
                    Bundle bundle = intent.getBundleExtra("MODIFY_PARAM");
                    ArrayList<Object> data = (ArrayList<Object>) bundle.getSerializable("DATA");
					int operation = (int) data.get(0);
					int slotIndex = (int) data.get(1);


					// Update name if needed
					if (operation == 1) {
                        // The reply comes back as a name broadcast, which updates the mirror and
                        // notifies listeners again.
                        queryInstalledProfileNameOnDevice(slotIndex);
					}

					// 5 is the literal also used as the initial scratch slot in setup, and such
					// slots are left out here.
					if (slotIndex != 5) {
						// Notify client about the change
						SbxSoundExpProfile sbxSoundExpProfile = mSbxInstalledSoundExpProfilesArr.get(slotIndex);
						// The mirror entry is taken by list position, so the list order must match
						// the slot numbers. A list shorter than slotIndex throws
						// IndexOutOfBoundsException, which the outer catch absorbs.
						if (sbxSoundExpProfile != null) {

						    // Exact name key, unlike the prefix lookup, so a mirror name that
						    // differs from the map key finds nothing.
						    SbxSoundExpProfile systemSbxSoundExpProfile = mSbxSoundExpProfiles.get(sbxSoundExpProfile.getName());
							// Only operation 0 clears the local profile. Listeners are notified
							// for every operation.
							if (systemSbxSoundExpProfile != null
									&& operation == 0) {
								systemSbxSoundExpProfile.setState(SbxSoundExpProfile.State.NOT_INSTALLED);
								systemSbxSoundExpProfile.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);
								systemSbxSoundExpProfile.setEnable(0);
								mSbxSoundExpProfiles.put(systemSbxSoundExpProfile.getName(), systemSbxSoundExpProfile);

								// Update profile to database
								updateDetailsOfSoundExpProfile();
								mSbxSoundExpProfileDBHelper.updateProfileTable(systemSbxSoundExpProfile);
							}

							for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
                                listener.onSoundExpProfileUpdated(
										sbxSoundExpProfile,
										sbxSoundExpProfile.getState(),
										SbxSoundExpProfile.Storage.DEVICE);
							}
						}
					}
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_ASSOCIATION")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_ASSOCIATION.");

                    Bundle bundle = intent.getBundleExtra("BUNDLE_EXTRA");
                    // Four integers: total count, slot index (-1 for none), LED configuration
                    // index and LED configuration type. Only the slot and the LED index are used.
                    ArrayList<Integer> data = (ArrayList<Integer>) bundle.getSerializable("DATA");
					int totalCount = data.get(0);
					int index = data.get(1);
                    int LEDConfigurationIndex = data.get(2);
                    int LEDConfigurationType = data.get(3);


                    if (index != -1) {
                        // Also found by list position, so the same rule and out-of-range behaviour
                        // apply as for modify events.
                        SbxSoundExpProfile sbxSoundExpProfile = mSbxInstalledSoundExpProfilesArr.get(index);
                        if(sbxSoundExpProfile != null){
                            SbxSoundExpProfile exactSbxSoundExpProfile = mSbxSoundExpProfiles.get(sbxSoundExpProfile.getName());
                            if (exactSbxSoundExpProfile != null){
                                // The LED index is stored on the local profile and written to the
                                // database, and nothing is sent to the device.
                                exactSbxSoundExpProfile.setLEDIndex(LEDConfigurationIndex);
                                mSbxSoundExpProfiles.put(exactSbxSoundExpProfile.getName(), exactSbxSoundExpProfile);
                                mSbxSoundExpProfileDBHelper.updateProfileTable(exactSbxSoundExpProfile);
                            }
                        }
                    }
				} else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_OUTPUT_TARGET.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

    /**
     * Creates a custom profile based on the currently activated one, installed or not. It copies
     * that profile's lighting, settings, EQ and voice values, adds the new profile to the front of
     * the map, then activates it. The return value reflects only the database create. Settings
     * that fail to copy are printed and ignored.
     */
    private SbxSoundExpProfile.OperationError addSoundExpProfile(String profileName) {
        ArrayList<SbxSoundExpProfile> listSbxSoundExpProfile;
        // ACTIVATED_AND_INSTALLED is tried first and ACTIVATED_NOT_INSTALLED second. With neither
        // present the request is reported as not supported.
        try {
            listSbxSoundExpProfile = getProfileList(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
        } catch (ProfileNotFoundException e) {
            try {
                listSbxSoundExpProfile = getProfileList(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);
            } catch (ProfileNotFoundException ex) {
                return SbxSoundExpProfile.OperationError.OPERATION_NOT_SUPPORTED;
            }
        }

        // to check profile name already exist or not
        if (mSbxSoundExpProfileDBHelper.getProfile(profileName) != null) {
            // Checked against the database rather than the map.
            return SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_CREATED;
        }

        // to check if profile number is larger than 64 or not
        try {
            // The count is taken before the new profile exists. With 64 custom profiles the check
            // passes and a 65th is created. With 65 it returns DEVICE_ERROR. Having no custom
            // profile throws, and the exception is swallowed.
            if (getProfileList(SbxSoundExpProfile.Type.CUSTOM).size() > 64)
                return SbxSoundExpProfile.OperationError.DEVICE_ERROR;
        } catch (SbxSoundExpProfileManager.ProfileNotFoundException ex) {

        }

        // Always true here, because getProfileList throws instead of returning an empty list.
        if (listSbxSoundExpProfile.size() > 0) {
            SbxSoundExpProfile profileInfo = new SbxSoundExpProfile();
            profileInfo.setName(profileName);
            profileInfo.setShortName(profileName);
            // Index 0 and State.UNKNOWN leave the new profile with no slot until
            // activateSoundExpProfile below gives it the scratch slot.
            profileInfo.setIndex(0);
            profileInfo.setType(SbxSoundExpProfile.Type.CUSTOM);
            profileInfo.setState(SbxSoundExpProfile.State.UNKNOWN);
            profileInfo.setDescriptionLong("personal_sound");
            profileInfo.setDescriptionShort("personal");
            profileInfo.setDescType(127);
            // Post-increment: this profile gets the current value and the next one gets a value
            // one higher.
            profileInfo.setDescSubType(mSubTypeValue++);

            profileInfo.setImageSmall("ic_icn_personal_iii_small");
            profileInfo.setImageLarge("img_personal");
            profileInfo.setImageBackground("img_background_personal");
            profileInfo.setLigting(listSbxSoundExpProfile.get(0).getLigting());
            profileInfo.setIsLightingOn(listSbxSoundExpProfile.get(0).getIsLightingOn());
            profileInfo.setEnable(1);

            // Puts the profile first in the map's iteration order, ahead of all loaded profiles.
            putHashmap(mSbxSoundExpProfiles, 0, profileName, profileInfo);

            // The database row exists from here on, even if copying the settings below fails.
            SbxSoundExpProfileDBHelper.OperationError errorCreateProfile = mSbxSoundExpProfileDBHelper.createProfileTable(profileInfo);

            try {
                // create profile settings
                ArrayList<SbxSoundExpProfileSettings> settingsArrayList = mSbxSoundSettingsManager.getSoundSettingsList(listSbxSoundExpProfile.get(0).getName());
                // A second, separate fetch feeds the in-memory settings map, so it is not tied to
                // the list used for the database copy above.
                ArrayList<SbxSoundExpProfileSettings> settingsArrayList2 = mSbxSoundSettingsManager.getSoundSettingsList(listSbxSoundExpProfile.get(0).getName());

                // create eq table
                for (SbxSoundExpProfileSettings sbxSoundExpProfileSettings : settingsArrayList) {
                    // create table eq
                    if (sbxSoundExpProfileSettings.getSoundEffectType().equals(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER)
                            && (sbxSoundExpProfileSettings.getSbxSoundProfileEqualizerSettings() != null)) {
                        // Only equalizer settings that carry band data get an EQ table. Every
                        // setting gets a settings row on the next line.
                        mSbxSoundExpProfileDBHelper.createEqSettingsTable(profileInfo.getName(), sbxSoundExpProfileSettings.getSbxSoundProfileEqualizerSettings());
                    }
                    mSbxSoundExpProfileDBHelper.createSettingsTable(profileInfo.getName(), sbxSoundExpProfileSettings);

                }

                // renew map
                SbxSoundExpProfileSettings[] settings = settingsArrayList2.toArray(new SbxSoundExpProfileSettings[settingsArrayList2.size()]);
                // Registers the settings under the new name so later lookups such as
                // getSoundSettingsList find them.
                mSbxSoundSettingsManager.updateSettingsHashMap(profileInfo.getName(), settings);

                // copy voice settings of the currently active profile to the new profile
                StoredInstalledProfileVoiceValues installedProfileVoiceValues = mSbxSoundSettingsManager.getVoiceMorph(listSbxSoundExpProfile.get(0).getName(), 2);
                // Voice values are copied for output type 2 and then type 4. A type the base
                // profile lacks is skipped.
                if (installedProfileVoiceValues != null) {
                    StoredInstalledProfileVoiceValues neutralInstalledProfileVoiceS = new StoredInstalledProfileVoiceValues();
                    neutralInstalledProfileVoiceS.setNoiseReduction(installedProfileVoiceValues.getNoiseReduction());
                    neutralInstalledProfileVoiceS.setProfileName(profileInfo.getName());
                    neutralInstalledProfileVoiceS.setVoicePresetName(installedProfileVoiceValues.getVoicePresetName());
                    neutralInstalledProfileVoiceS.setOutputType(2);
                    mSbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(neutralInstalledProfileVoiceS);
                }
                StoredInstalledProfileVoiceValues installedProfileVoiceValuesHp = mSbxSoundSettingsManager.getVoiceMorph(listSbxSoundExpProfile.get(0).getName(), 4);
                if (installedProfileVoiceValuesHp != null) {
                    StoredInstalledProfileVoiceValues voiceProfileValuea2 = new StoredInstalledProfileVoiceValues();
                    voiceProfileValuea2.setNoiseReduction(installedProfileVoiceValuesHp.getNoiseReduction());
                    voiceProfileValuea2.setProfileName(profileInfo.getName());
                    voiceProfileValuea2.setVoicePresetName(installedProfileVoiceValuesHp.getVoicePresetName());
                    voiceProfileValuea2.setOutputType(4);
                    mSbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(voiceProfileValuea2);
                }

                //activate profile
                activateSoundExpProfile(profileInfo.getName());

            } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException ex) {
                // A missing settings entry for the base profile ends the copy here. The profile
                // row stays, and the database result is still returned.
                ex.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Activation errors are not reflected, only the result of createProfileTable.
            return mapOperationError(errorCreateProfile);
        } else {
            // send the response that there is not any device profile
            return SbxSoundExpProfile.OperationError.OPERATION_NOT_SUPPORTED;
        }

    }

    /**
     * Inserts a key at a given position of a LinkedHashMap by rebuilding it and refilling the same
     * map object, so callers' references see the new order. For example {A, B, C} with index 1 and
     * key X gives {A, X, B, C}. Index 0 puts the key first, and index equal to the size appends
     * it.
     */
    public void putHashmap(LinkedHashMap<String, SbxSoundExpProfile> linkedHashMap, int index, String key, SbxSoundExpProfile value) {
        // The allowed range is 0 to size inclusive. A negative index or one past the size throws
        // before the map is changed.
        if (index < 0 || index > linkedHashMap.size()) {
            throw new IndexOutOfBoundsException("index " + index
                    + " must be equal or greater than zero and less than size of the map");
        }
        LinkedHashMap<String, SbxSoundExpProfile> tempMap = new LinkedHashMap<String, SbxSoundExpProfile>();
        int counter = 0;

        // With an existing key at index 0, putAll then restores the old value while the key stays
        // first.
        if(index == 0){
            tempMap.put(key, value);
            tempMap.putAll(linkedHashMap);
        }else {
            // Used only for indexes from 1 to size - 1: the new key goes just before the entry
            // currently at that position.
            for (Map.Entry<String, SbxSoundExpProfile> entry : linkedHashMap.entrySet()) {
                if (counter == index) {
                    tempMap.put(key, value);
                }
                tempMap.put(entry.getKey(), entry.getValue());
                counter++;
            }
        }
        // Handles appending, where the loop above never reaches counter == index.
        if (index == linkedHashMap.size()) {
            tempMap.put(key, value);
        }

        // The map is cleared and refilled rather than replaced, so the field and any other holder
        // of this map see the new order.
        linkedHashMap.clear();
        linkedHashMap.putAll(tempMap);
        tempMap.clear();
    }
    
	/**
	 * Renames a custom profile in the map, the settings manager, the device and the database. The
	 * result comes from removing the old database row. The creation of the new row is not checked.
	 */
	private SbxSoundExpProfile.OperationError renameSoundExpProfile(String oldProfileName, String newProfileName) {
		SbxSoundExpProfile profileToRename = getSbxSoundExpProfile(oldProfileName);
		getSbxSoundExpProfile(oldProfileName);

		if (profileToRename == null) {
			return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
		}

		// Built-in profiles are rejected before anything is changed.
		if (profileToRename.getType() != SbxSoundExpProfile.Type.CUSTOM) {
			return SbxSoundExpProfile.OperationError.PROFILE_NOT_RENAMABLE;
		}

        // to check profile name already exist or not
        if (mSbxSoundExpProfileDBHelper.getProfile(newProfileName) != null) {
            // Name clashes are checked in the database only.
            return SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_CREATED;
        }

        // get profile from map and set it to the variable
        SbxSoundExpProfile newProfile = mSbxSoundExpProfiles.get(profileToRename.getName());
        // When the lookup returned the map's own object, newProfile is that same object. After
        // setName it already carries the new name, so the put below adds the new key at the end of
        // the iteration order.
        profileToRename.syncup(newProfile);
        profileToRename.setName(newProfileName);
        profileToRename.setShortName(newProfileName);
        // The new key is added before the old one is removed, so the renamed profile moves to the
        // end of the map order.
        mSbxSoundExpProfiles.put(newProfile.getName(), profileToRename);

        // remove and put into database
        mSbxSoundExpProfiles.remove(oldProfileName);

        try {

            // Settings are moved to the new name in the settings manager. A profile with no
            // settings is printed and skipped, and the rename continues.
            ArrayList<SbxSoundExpProfileSettings> settings = mSbxSoundSettingsManager.getSoundSettingsList(oldProfileName);
            SbxSoundExpProfileSettings[] SoundSettingsList = new SbxSoundExpProfileSettings[settings.size()];
            SoundSettingsList = settings.toArray(SoundSettingsList);
            mSbxSoundSettingsManager.renameSettingsHashMap(oldProfileName,newProfileName,SoundSettingsList);

        } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException e) {
            e.printStackTrace();
        }



		// The device name is sent as UTF-16LE bytes, the same encoding used when installing.
		byte[] profileNameInBytes = getProfileNameInBytes(newProfileName);
		// Installed profiles are renamed in their own slot. Any other profile is renamed in slot
		// 5, the literal also used as the initial scratch slot in setup.
		if(profileToRename.getState() == SbxSoundExpProfile.State.INSTALLED ||
				profileToRename.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED){

            mDeviceManager.getRemoteManager().setMalcolmProfileName(
                    false,
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    profileToRename.getSlotIndex(),
                    0,
                    profileNameInBytes);
		}
        else {
            mDeviceManager.getRemoteManager().setMalcolmProfileName(
                    false,
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    5,
                    0,
                    profileNameInBytes);
        }

		// The old row is removed and a new one created under the new name, rather than updated in
		// place.
		SbxSoundExpProfileDBHelper.OperationError errorRemoveProfile = mSbxSoundExpProfileDBHelper.performOperation(SbxSoundExpProfile.Operation.REMOVE, oldProfileName);
        mSbxSoundExpProfileDBHelper.createProfileTable(profileToRename);

        return mapOperationError(errorRemoveProfile);
    }

    /**
     * Deletes a custom profile. If it is active and not installed, or sits in slot 5, another
     * profile is activated first. If it is installed, it is uninstalled. Then it is removed from
     * the map, the settings manager and the database, and the database result is returned.
     */
    private SbxSoundExpProfile.OperationError removeSoundExpProfile(String profileName) {
        SbxSoundExpProfile profile = getSbxSoundExpProfile(profileName);

        if (profile == null) {
            return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
        }

        // Only CUSTOM profiles can be removed.
        if (profile.getType() != SbxSoundExpProfile.Type.CUSTOM) {
            return SbxSoundExpProfile.OperationError.PROFILE_NOT_REMOVABLE;
        }

        // If remove profile is currently activated, then activate another profile and remove
        if (profile.getState() == SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED || profile.getSlotIndex() == 5) {
            // Successor choice follows map order. With keys [A, B, C], removing C activates A and
            // removing A activates B.
            ArrayList<String> list = new ArrayList<>(mSbxSoundExpProfiles.keySet());

            // indexOf uses exact key equality, so a profile found by prefix gives -1 here, and the
            // first key is activated.
            int index = list.indexOf(profile.getName()) + 1;
            if (index == list.size()) {
                // After the last entry, wrap around to the first.
                activateSoundExpProfile(list.get(0));
            } else {
                activateSoundExpProfile(list.get(index));
            }
        } else if (profile.getState() == SbxSoundExpProfile.State.INSTALLED) {
            // Uninstalling also activates another installed profile, so the device is not left
            // without an active one.
            unInstallProfile(profile.getName());
        }

        // If the removal profile is installed, then uninstall it
		if (profile.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED) {
			// Checked after the branch above. The first branch can leave the profile in
			// ACTIVATED_AND_INSTALLED, and then this also uninstalls it.
			unInstallProfile(profile.getName());
		}

        int slotIndex = profile.getIndex();

        // Removed by the profile's own name, which may be longer than the prefix the caller
        // passed. The database removal below uses the caller's name.
        mSbxSoundExpProfiles.remove(profile.getName());
        mSbxSoundSettingsManager.removeSoundProfileSettings(profile.getName());

        SbxSoundExpProfileDBHelper.OperationError errorRemoveProfile = mSbxSoundExpProfileDBHelper.performOperation(SbxSoundExpProfile.Operation.REMOVE, profileName);

        return mapOperationError(errorRemoveProfile);
    }

	/**
	 * Makes a profile the device's active one. An installed profile is activated in its own slot.
	 * Any other profile is first written into the scratch slot and that slot is activated. The
	 * state, map entry and database row are updated afterwards, and the database result is
	 * returned.
	 */
	private SbxSoundExpProfile.OperationError activateSoundExpProfile(String profileName) {
		SbxSoundExpProfile profile = getSbxSoundExpProfile(profileName);
		Log.d(TAG, "profilename: " + profileName);

		if (profile == null) {
			return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
		}

		if (mDeviceManager == null || mDeviceManager.isDeviceConnected() == false) {
			return SbxSoundExpProfile.OperationError.DEVICE_ERROR;
		}

		// This test sees the state from before the deactivation calls below. Those calls reset
		// every activated map entry, including this profile, so a profile that was
		// ACTIVATED_AND_INSTALLED reads INSTALLED again by the state check further down.
		if (profile.getState() == SbxSoundExpProfile.State.INSTALLED
				|| profile.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED) {
			// Deactivate activated profiles
			deactivatePreviouslyActivatedInstalled();
			// Both activated groups are cleared, so at most one profile stays marked active after
			// this method.
			deactivatePreviouslyActivatedNotInstalled();

			// Just to activate installed profile
            mDeviceManager.getRemoteManager().setActiveMalcolmProfile(0,
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    profile.getSlotIndex());
		} else {
			// Deactivate activated profiles
			deactivatePreviouslyActivatedInstalled();
			deactivatePreviouslyActivatedNotInstalled();

			// Activate un-installed profile
			SbxSoundExpProfile.OperationError error = activateUninstalledSoundExpProfile(profileName, mScratchSlotIndex);
			// A failed write to the scratch slot stops here. The previous profiles have already
			// been deactivated locally by then.
			if (error != SbxSoundExpProfile.OperationError.NO_ERROR) {
				return error;
			}

            // Issues a copy on the device with the scratch slot and the profile's own slot index
            // as the two slot arguments.
            mDeviceManager.getRemoteManager().copy(
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    mScratchSlotIndex, profile.getSlotIndex());

            // The scratch slot becomes the device's active profile.
            mDeviceManager.getRemoteManager().setActiveMalcolmProfile(
                    0,
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    mScratchSlotIndex);
		}

		// Update associated software profile
		SbxSoundExpProfile otherProfile = mSbxSoundExpProfiles.get(profile.getName());
		// Re-reads the profile from the map by exact name. It is normally the same object, so its
		// fields stay as they are.
		profile.syncup(otherProfile);

		// A profile that is not installed lives in the scratch slot, so its slot index and
		// lighting are set here.
		if (profile.getState() != SbxSoundExpProfile.State.INSTALLED
				&& profile.getState() != SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED) {
			profile.setSlotIndex(mScratchSlotIndex);

			// set lighting for temporary unactivated profile without install state
			SbxLightingProfile sbxLightingProfile = mSbxSoundExpProfileDBHelper.getLightingSettingsByPresetName(profile.getLigting());
			mSbxSoundSettingsManager.setLightingSettings(sbxLightingProfile, profile, profile.getIsLightingOn());

		}

		// Only INSTALLED moves to ACTIVATED_AND_INSTALLED. Every other state, including UNKNOWN,
		// becomes ACTIVATED_NOT_INSTALLED.
		if (profile.getState() == SbxSoundExpProfile.State.INSTALLED) {
            profile.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
        } else {
            profile.setState(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);
        }

        printOutSoundExpProfiles();

        // The key comes from the re-read entry, so the profile stays under the same key and
        // position in the map.
        mSbxSoundExpProfiles.put(otherProfile.getName(), profile);

        SbxSoundExpProfileDBHelper.OperationError error = mSbxSoundExpProfileDBHelper.updateProfileTable(profile);

        return mapOperationError(error);
    }

	/**
	 * Returns every ACTIVATED_NOT_INSTALLED profile to NOT_INSTALLED with no slot and writes each
	 * one to the database. Having no such profile throws inside getProfileList, and that is logged
	 * and ignored.
	 */
	private void deactivatePreviouslyActivatedNotInstalled() {
        try {
            // The list holds the map's own objects, so changing them changes the map directly.
            ArrayList<SbxSoundExpProfile> activatedNotInstalledProfiles = getProfileList(
                    SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);
            if (activatedNotInstalledProfiles != null && activatedNotInstalledProfiles.size() > 0) {
                for (SbxSoundExpProfile sbxSoundExpProfile : activatedNotInstalledProfiles) {


                    // get profile from map and sync with the variable
                    SbxSoundExpProfile newProfile = mSbxSoundExpProfiles.get(sbxSoundExpProfile.getName());
                    sbxSoundExpProfile.syncup(newProfile);

                    // Clearing the slot index also releases the scratch slot for the next profile
                    // that is not installed.
                    sbxSoundExpProfile.setState(SbxSoundExpProfile.State.NOT_INSTALLED);
                    sbxSoundExpProfile.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);

                    // The null check only guards the put. The profile has already been changed and
                    // is still written to the database below.
                    if (newProfile != null)
                        mSbxSoundExpProfiles.put(newProfile.getName(), sbxSoundExpProfile);

                    mSbxSoundExpProfileDBHelper.updateProfileTable(sbxSoundExpProfile);
                }
            }
        } catch (ProfileNotFoundException ex) {
            Log.d(TAG, "deactivate profile exception" + ex.getMessage());
        }
	}

	/**
	 * Moves every ACTIVATED_AND_INSTALLED profile back to INSTALLED, keeping its slot, and writes
	 * each one to the database. Having none throws inside getProfileList, and that is logged and
	 * ignored.
	 */
	private void deactivatePreviouslyActivatedInstalled() {
        try {
            ArrayList<SbxSoundExpProfile> activatedInstalledProfiles = getProfileList(
                    SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
            if (activatedInstalledProfiles != null && activatedInstalledProfiles.size() > 0) {
                for (SbxSoundExpProfile sbxSoundExpProfile : activatedInstalledProfiles) {

                    // get profile from map and sync with the variable
                    SbxSoundExpProfile newProfile = mSbxSoundExpProfiles.get(sbxSoundExpProfile.getName());
                    sbxSoundExpProfile.syncup(newProfile);
                    // Only the activation flag drops here. The profile stays installed in its
                    // slot.
                    sbxSoundExpProfile.setState(SbxSoundExpProfile.State.INSTALLED);

                    mSbxSoundExpProfiles.put(newProfile.getName(), sbxSoundExpProfile);

                    mSbxSoundExpProfileDBHelper.updateProfileTable(sbxSoundExpProfile);
                }
            }
        } catch (ProfileNotFoundException ex) {
            Log.d(TAG, "deactivate profile exception" + ex.getMessage());
        }
	}

    /**
     * Installs profilein into the slot held by profileout, then marks profileout as not installed.
     * Activation is carried over if profilein was active and not installed, or if profileout was
     * the active slot. Nothing disables profileout's slot on the device, because
     * installSoundExpProfile overwrites that slot's data, name and enable flag.
     */
    private SbxSoundExpProfile.OperationError installAndReplaceProfiles(String profilein, String profileout) {
        SbxSoundExpProfile profileToInstall = getSbxSoundExpProfile(profilein);
        SbxSoundExpProfile reArrangeProfile = getSbxSoundExpProfile(profileout);

        if (profileToInstall == null || reArrangeProfile==null){
            return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
        }

        SbxSoundExpProfile getActivateProfile;

        // Both slot indexes are read before anything is changed. Only the target slot is used.
        int targetSlotIndex = reArrangeProfile.getSlotIndex();
        int sourceSlotIndex = profileToInstall.getSlotIndex();

        if (mDeviceManager == null || mDeviceManager.isDeviceConnected() == false) {
            return SbxSoundExpProfile.OperationError.DEVICE_ERROR;
        }

        // A profile that is already installed is rejected, so this method never moves a profile
        // between slots.
        if (profileToInstall.getState() == SbxSoundExpProfile.State.INSTALLED
                || profileToInstall.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED) {
            return SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_INSTALLED;
        } else {
            // Install new profile into slot
            SbxSoundExpProfile.OperationError error = installSoundExpProfile(profileToInstall.getName(), targetSlotIndex);

            // An install failure returns before any local state changes.
            if (error != SbxSoundExpProfile.OperationError.NO_ERROR) {
                return error;
            }

            //Activate new installed profile and update to DB
            boolean isActivated = profileToInstall.getState().equals(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);

            // Normally the same object as profileToInstall, so its fields stay as they are.
            getActivateProfile = mSbxSoundExpProfiles.get(profileToInstall.getName());
            profileToInstall.syncup(getActivateProfile);
            profileToInstall.setSlotIndex(targetSlotIndex);
            profileToInstall.setEnable(1);
            // Activation after setting the slot makes activateSoundExpProfile take the installed
            // branch and activate the new slot on the device.
            if (isActivated) {
                profileToInstall.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);

                activateSoundExpProfile(profilein);
            } else {
                profileToInstall.setState(SbxSoundExpProfile.State.INSTALLED);
            }

            // Keep the replaced slot active if it was the active one
            if (reArrangeProfile.getState().equals(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED)) {
                // A second activation may follow the first when both conditions hold. Each call
                // clears the other activated profiles first.
                profileToInstall.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);

                activateSoundExpProfile(profilein);
            }

            // Set lighting for the new profile without install status
            SbxLightingProfile sbxLightingProfile = (mSbxSoundExpProfileDBHelper.getLightingSettingsByPresetName(profileToInstall.getLigting()));
            // Lighting is applied after the install so the device gets the new profile's lighting.
            mSbxSoundSettingsManager.setLightingSettings(sbxLightingProfile, profileToInstall, profileToInstall.getIsLightingOn());

            //Re-arrange slot for the second profile and update to DB
            getActivateProfile = mSbxSoundExpProfiles.get(reArrangeProfile.getName());
            // The replaced profile keeps its settings but loses its slot. The enable value of -1
            // is what marks it as replaced.
            reArrangeProfile.syncup(getActivateProfile);
            reArrangeProfile.setState(SbxSoundExpProfile.State.NOT_INSTALLED);
            reArrangeProfile.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);
            // -1 differs from the 0 written by uninstall and modify events, so the two cases can
            // be told apart.
            reArrangeProfile.setEnable(-1);

            int getProfile = mSbxInstalledSoundExpProfilesArr.indexOf(getSbxSoundExpProfile(profileout));
            mSbxSoundExpProfiles.put(profileToInstall.getName(), profileToInstall);
            mSbxSoundExpProfiles.put(reArrangeProfile.getName(), reArrangeProfile);

            // The replaced profile is written first. The result returned is that of the installed
            // profile's update.
            mSbxSoundExpProfileDBHelper.updateProfileTable(reArrangeProfile);

            // Both rows are updated, not created, so they must already exist in the database.
            SbxSoundExpProfileDBHelper.OperationError errorInstalledProfile = mSbxSoundExpProfileDBHelper.updateProfileTable(profileToInstall);

            return mapOperationError(errorInstalledProfile);
        }
    }

    /**
     * Installs a profile into a slot given as text. If the profile was active and not installed,
     * it is re-activated in its new slot. Its lighting is applied after the database update. The
     * database result is returned.
     */
    private SbxSoundExpProfile.OperationError installProfile(String profileName, String slotIndex) {
        SbxSoundExpProfile profileToInstall = getSbxSoundExpProfile(profileName);
        SbxSoundExpProfile getActivateProfile;

        if (profileToInstall == null) {
            return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
        }

        // Parsed only after the profile is found. Text that is not a number throws
        // NumberFormatException out of performOperation.
        int targetSlotIndex = Integer.parseInt(slotIndex);

        if (mDeviceManager == null || mDeviceManager.isDeviceConnected() == false) {
            return SbxSoundExpProfile.OperationError.DEVICE_ERROR;
        }

        // An installed profile must be uninstalled first, because this method does not move it to
        // a new slot.
        if (profileToInstall.getState() == SbxSoundExpProfile.State.INSTALLED
                || profileToInstall.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED) {
            return SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_INSTALLED;
        } else {
            // Install new profile into slot
            SbxSoundExpProfile.OperationError error = installSoundExpProfile(profileToInstall.getName(), targetSlotIndex);

            if (error != SbxSoundExpProfile.OperationError.NO_ERROR) {
                return error;
            }

            //Activate new installed profile and update to DB
            boolean isActivated = profileToInstall.getState().equals(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);

            // Normally the same object as profileToInstall, so syncup keeps its fields.
            getActivateProfile = mSbxSoundExpProfiles.get(profileToInstall.getName());
            profileToInstall.syncup(getActivateProfile);
            profileToInstall.setSlotIndex(targetSlotIndex);
            profileToInstall.setEnable(1);
            // isActivated was read before the state was overwritten, so it reflects the state
            // before install.
            if (isActivated) {
                profileToInstall.setState(SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED);
                activateSoundExpProfile(profileName);
            } else {
                profileToInstall.setState(SbxSoundExpProfile.State.INSTALLED);
            }

            // Add to the mapping directly
            mSbxSoundExpProfiles.put(profileToInstall.getName(), profileToInstall);
            // Update Database

            SbxSoundExpProfileDBHelper.OperationError errorInstalledProfile = mSbxSoundExpProfileDBHelper.updateProfileTable(profileToInstall);

            // Set lighting for the new profile
            SbxLightingProfile sbxLightingProfile = mSbxSoundExpProfileDBHelper.getLightingSettingsByPresetName(profileToInstall.getLigting());
            // Lighting is sent after the database update, so a failing lighting call leaves the
            // row already written.
            mSbxSoundSettingsManager.setLightingSettings(sbxLightingProfile, profileToInstall, profileToInstall.getIsLightingOn());

            return mapOperationError(errorInstalledProfile);
        }
	}

	/**
	 * Writes a profile's full data into one device slot. Output type 2 settings go with the
	 * CURRENT_SPEAKER genre and type 4 with CURRENT_ACTIVE. Voice presets and noise reduction
	 * follow for each type, then the slot's name and an enable command. NO_ERROR is returned once
	 * every call here has returned, and no reply is read.
	 */
	private SbxSoundExpProfile.OperationError installSoundExpProfile(String profileName, int slotIndex) {
		SbxSoundExpProfile profile = getSbxSoundExpProfile(profileName);
		if (profile == null) {
			return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
		}

		if (mDeviceManager == null
				|| mDeviceManager.isDeviceConnected() == false) {
			return SbxSoundExpProfile.OperationError.DEVICE_ERROR;
		}

        try {
            MalcolmParam malcolmChatroomParam= null;
            MalcolmParam malcolmNormalParam= null;

            // Both output types are fetched before any send. A missing profile in the settings
            // manager jumps to the catch and returns PROFILE_NOT_FOUND.
            malcolmChatroomParam = getMalcolmParam(mSbxSoundSettingsManager.getSoundSettingsList(
                    profileName, 2));

            malcolmNormalParam = getMalcolmParam(mSbxSoundSettingsManager.getSoundSettingsList(
                    profileName, 4));


            int[] moduleIds = null;
            int[] commandIds = null;
            float[] values = null;

            // A null type 2 block returns before anything is sent.
            if (malcolmChatroomParam == null) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            moduleIds = malcolmChatroomParam.getModuleIDs();
            commandIds = malcolmChatroomParam.getCommandIDs();
            values = malcolmChatroomParam.getValues();

            if ((moduleIds == null) || (commandIds == null) || (values == null)) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            // The size argument is 6 per command plus 4. For example 12 commands gives 76. It is
            // computed the same way for every block here.
            mDeviceManager.getRemoteManager().setMalcolmProfileData(
                    MalcolmProfileData.OPERATION.SET.getValue(),
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    slotIndex,
                    MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue(),
                    (6 * moduleIds.length) + 4,
                    0, // Block index
                    moduleIds.length, // Number of commands
                    moduleIds, commandIds, values);

            // A null type 4 block returns after the type 2 block has already been sent, leaving
            // the slot partly written.
            if (malcolmNormalParam == null) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            moduleIds = malcolmNormalParam.getModuleIDs();
            commandIds = malcolmNormalParam.getCommandIDs();
            values = malcolmNormalParam.getValues();

            if ((moduleIds == null) || (commandIds == null) || (values == null)) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            // Same layout as the type 2 block, sent with the CURRENT_ACTIVE genre instead.
            mDeviceManager.getRemoteManager().setMalcolmProfileData(
                    MalcolmProfileData.OPERATION.SET.getValue(),
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    slotIndex,
                    MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_ACTIVE.getValue(),
                    (6 * moduleIds.length) + 4,
                    0, // Block index
                    moduleIds.length, // Number of commands
                    moduleIds, commandIds, values);

            //install voice morph - speaker
            StoredInstalledProfileVoiceValues voiceProfileValue = mSbxSoundSettingsManager.getVoiceMorph(profileName, 2);
            // No stored voice values for type 2 means no voice or noise-reduction commands are
            // sent for it.
            if ( voiceProfileValue!= null) {
                SbxProfileVoiceSettings voiceProfile = mSbxSoundExpProfileDBHelper.getVoiceSettingsByPresetName(voiceProfileValue.getVoicePresetName());
                if (voiceProfile != null) {
                    // Preset values are a comma-separated list with optional spaces, such as "1,
                    // 0.5, 0". A value that is not a number throws NumberFormatException, which is
                    // not caught here.
                    List<String> voicePresetValues = Arrays.asList(voiceProfile.getPresetValues().split("\\s*,\\s*"));
                    float[] voiceSettings = new float[voicePresetValues.size()];
                    for (int y = 0; y < voicePresetValues.size(); y++) {
                        voiceSettings[y] = Float.parseFloat(voicePresetValues.get(y));
                    }
                    // One VOICE_INPUT_MANAGER command per preset value. The command id comes from
                    // the value's position through the settings manager's voice mapping.
                    moduleIds = new int[voiceSettings.length];
                    commandIds = new int[voiceSettings.length];
                    for (int i = 0; i < voiceSettings.length; i++) {
                        moduleIds[i] = MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue();
                        commandIds[i] = mSbxSoundSettingsManager.mapVoiceTypeToMalcolmCommand(
                                SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX, i).getValue();
                    }

                    mDeviceManager.getRemoteManager().setMalcolmProfileData(
                            MalcolmProfileData.OPERATION.SET.getValue(),
                            MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                            slotIndex,
                            MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue(),
                            (6 * moduleIds.length) + 4,
                            0, // Block index
                            moduleIds.length, // Number of commands
                            moduleIds, commandIds, voiceSettings);
                }

                //noise red
                Log.d(TAG,"noise redu :" +String.valueOf(voiceProfileValue.getNoiseReduction()));
                // -1 means no stored noise-reduction value, so the command is skipped. Any other
                // value is sent as a single command.
                if(voiceProfileValue.getNoiseReduction()!=-1){
                    moduleIds = new int[1];
                    commandIds = new int[1];
                    values = new float[1];

                    moduleIds[0] = MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue();
                    commandIds[0] = MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_NOISE_REDUCTION_ENABLE.getValue();
                    values[0] = voiceProfileValue.getNoiseReduction();

                    mDeviceManager.getRemoteManager().setMalcolmProfileData(
                            MalcolmProfileData.OPERATION.SET.getValue(),
                            MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                            slotIndex,
                            MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_SPEAKER.getValue(),
                            (6 * moduleIds.length) + 4,
                            0, // Block index
                            moduleIds.length, // Number of commands
                            moduleIds, commandIds, values);
                }
            }

            //install voice morph - HP
            StoredInstalledProfileVoiceValues voiceProfileValueHP = mSbxSoundSettingsManager.getVoiceMorph(profileName, 4);
            // The type 4 voice values follow the same steps, sent with the CURRENT_ACTIVE genre.
            if (voiceProfileValueHP != null) {
                SbxProfileVoiceSettings voiceProfileHP = mSbxSoundExpProfileDBHelper.getVoiceSettingsByPresetName(voiceProfileValueHP.getVoicePresetName());
                if (voiceProfileHP != null) {
                    List<String> voicePresetValues = Arrays.asList(voiceProfileHP.getPresetValues().split("\\s*,\\s*"));
                    float[] voiceSettings = new float[voicePresetValues.size()];
                    for (int y = 0; y < voicePresetValues.size(); y++) {
                        voiceSettings[y] = Float.parseFloat(voicePresetValues.get(y));
                    }

                    moduleIds = new int[voiceSettings.length];
                    commandIds = new int[voiceSettings.length];
                    for (int i = 0; i < voiceSettings.length; i++) {
                        moduleIds[i] = MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue();
                        commandIds[i] = mSbxSoundSettingsManager.mapVoiceTypeToMalcolmCommand(
                                SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX, i).getValue();
                    }

                    mDeviceManager.getRemoteManager().setMalcolmProfileData(
                            MalcolmProfileData.OPERATION.SET.getValue(),
                            MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                            slotIndex,
                            MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_ACTIVE.getValue(),
                            (6 * moduleIds.length) + 4,
                            0, // Block index
                            moduleIds.length, // Number of commands
                            moduleIds, commandIds, voiceSettings);
                }

                //noise red
                Log.d(TAG, "noise redu HP :" + String.valueOf(voiceProfileValueHP.getNoiseReduction()));
                if (voiceProfileValueHP.getNoiseReduction() != -1) {
                    moduleIds = new int[1];
                    commandIds = new int[1];
                    values = new float[1];

                    moduleIds[0] = MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue();
                    commandIds[0] = MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_NOISE_REDUCTION_ENABLE.getValue();
                    values[0] = voiceProfileValueHP.getNoiseReduction();

                    mDeviceManager.getRemoteManager().setMalcolmProfileData(
                            MalcolmProfileData.OPERATION.SET.getValue(),
                            MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                            slotIndex,
                            MalcolmProfileInformation.GENRE_OUTPUT_TYPE.CURRENT_ACTIVE.getValue(),
                            (6 * moduleIds.length) + 4,
                            0, // Block index
                            moduleIds.length, // Number of commands
                            moduleIds, commandIds, values);
                }
            }

            // The name is set after the data, so a name reply for this slot arrives once the
            // slot's data is in place.
            mDeviceManager.getRemoteManager().setMalcolmProfileName(
					false,
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    slotIndex, 0, getProfileNameInBytes(profileName));

                // Enabling the slot comes last. Uninstall sends 0 for the same command.
                mDeviceManager.getRemoteManager().setEnable(
                        MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                        slotIndex,
                        1 //Enable
                );


            } catch (SbxSoundExpProfileSettingsManager.ProfileNotFoundException ex) {
                // Reached only from the settings lookups above. Commands already sent for the slot
                // stay on the device.
                Log.e(TAG, "installSoundExpProfile > SbxSoundExpProfileSettingsManager.ProfileNotFoundException");
                ex.printStackTrace();

                return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
            }

		// Local state is left unchanged. Callers set slot and state themselves.
		return SbxSoundExpProfile.OperationError.NO_ERROR;
	}

	/**
	 * Disables an installed profile's slot on the device, chooses and activates another profile,
	 * then clears the profile's state to UNKNOWN with no slot and an enable value of 0. The
	 * database result is returned. Profiles that are not installed are rejected.
	 */
	private SbxSoundExpProfile.OperationError unInstallProfile(String profileName) {
		SbxSoundExpProfile profile = getSbxSoundExpProfile(profileName);
		if (profile == null) {
			return SbxSoundExpProfile.OperationError.PROFILE_NOT_FOUND;
		}

		if (mDeviceManager == null
				|| mDeviceManager.isDeviceConnected() == false) {
			return SbxSoundExpProfile.OperationError.DEVICE_ERROR;
		}

		// ACTIVATED_NOT_INSTALLED profiles are rejected here too, because they live only in the
		// scratch slot.
		if (profile.getState() != SbxSoundExpProfile.State.INSTALLED
				&& profile.getState() != SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED) {
            return SbxSoundExpProfile.OperationError.PROFILE_NOT_REMOVABLE;
		} else {
            // 0 disables the slot. installSoundExpProfile sends 1 for the same command.
            mDeviceManager.getRemoteManager().setEnable(
                    MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                    profile.getSlotIndex(),
                    0); //Disable it

			// Activate another installed profile
            if (profile.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED
                    && (profile.getSlotIndex() < 4)) {
                // Search for an active profile in slots 0 to 3. Example for slot 2: the database
                // is checked for slots 3 to 7. If none is found, slots 1 to 5 are checked, and
                // then the search stops even with no match.
                int currentSlot = profile.getSlotIndex();
                boolean isSearching = true;
                // Runs at most twice: once from the profile's own slot, then once from slot 0.
                // When the slot is already 0, it runs once.
                while (isSearching) {
                    // Look at the next five slots, then start again from the first slots
                    for (int n = 1; n <= 5; n++) {
                        // Slots are looked up in the database, not the mirror, so the database
                        // slot numbers must be current.
                        if (mSbxSoundExpProfileDBHelper.getProfile(currentSlot + n) != null) {
                            SbxSoundExpProfile activatedProfile = mSbxSoundExpProfileDBHelper.getProfile(currentSlot + n);
                            if(activatedProfile!=null){
                                activateSoundExpProfile(activatedProfile.getName());
                            }
                            isSearching = false;
                            break;
                        }
                    }
                    // After a pass from slot 0 there is nothing left to try.
                    if (currentSlot == 0) {
                        isSearching = false;
                    }
                    // The second pass starts from slot 0 and so checks slots 1 to 5.
                    currentSlot = 0;
                }

            } else if (profile.getState() == SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED && (profile.getSlotIndex() == 4)) {
                // An active profile in slot 4 hands over to the profile named "NEUTRAL".
                // activateSoundExpProfile returns PROFILE_NOT_FOUND when no such profile exists,
                // and that result is ignored.
                activateSoundExpProfile("NEUTRAL");
            } else {
                // Reached for an inactive installed profile or an active one above slot 4.
                // Database slots are scanned upward from 1, and the first profile found is
                // activated.
                int activatedProfile = 1;
                boolean profileNotExist = true;
                // The loop ends only when the database returns a profile for some slot.
                while (profileNotExist) {
                    SbxSoundExpProfile installedProfile = mSbxSoundExpProfileDBHelper.getProfile(activatedProfile);
                    if (installedProfile != null) {
                        profileNotExist = false;
                    } else {
                        activatedProfile++;
                    }
                }
                SbxSoundExpProfile installedProfile = mSbxSoundExpProfileDBHelper.getProfile(activatedProfile);
                if(installedProfile!=null){
                    activateSoundExpProfile(installedProfile.getName());
                }
            }

            // Re-read from the map by exact name. activateSoundExpProfile above may already have
            // changed this object's state.
            SbxSoundExpProfile replacedProfile = mSbxSoundExpProfiles.get(profile.getName());
			profile.syncup(replacedProfile);
            // UNKNOWN, not NOT_INSTALLED, is stored. Code that filters by NOT_INSTALLED does not
            // find uninstalled profiles.
            profile.setState(SbxSoundExpProfile.State.UNKNOWN);
            profile.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);
            profile.setEnable(0);

			mSbxSoundExpProfiles.put(replacedProfile.getName(), profile);

            SbxSoundExpProfileDBHelper.OperationError error = mSbxSoundExpProfileDBHelper.updateProfileTable(profile);

            return mapOperationError(error);
        }
	}

	/**
	 * Writes a profile into the given scratch slot and sets its name there. The parameter hides
	 * the field of the same name, so the caller's slot is used.
	 */
	private SbxSoundExpProfile.OperationError activateUninstalledSoundExpProfile(final String profileName, final int mScratchSlotIndex) {
		SbxSoundExpProfile.OperationError error = installSoundExpProfile(profileName, mScratchSlotIndex);
		if (error != SbxSoundExpProfile.OperationError.NO_ERROR) {
			return error;
		}

        // installSoundExpProfile already sent this name. This call repeats it for the scratch
        // slot.
        mDeviceManager.getRemoteManager().setMalcolmProfileName(
				false,
                MalcolmProfileInformation.PROFILE_TYPE.DEVICE.getValue(),
                mScratchSlotIndex, 0, getProfileNameInBytes(profileName));

		return SbxSoundExpProfile.OperationError.NO_ERROR;
	}

    /**
     * Flattens a settings list into parallel module, command and value arrays. Non-equalizer
     * settings come first and equalizer entries last, followed by two all-zero entries. With 3
     * plain settings and a 10-band EQ the result holds 3 + 11 + 2 = 16 entries. A null list
     * returns null.
     */
    private MalcolmParam getMalcolmParam(ArrayList<SbxSoundExpProfileSettings> settingsList) {
        // installSoundExpProfile treats null as ARGUMENTS_INCORRECT.
        if (settingsList == null) {
            return null;
        }

        ArrayList<Integer> moduleID = new ArrayList<>();
        ArrayList<Integer> commandID = new ArrayList<>();
        ArrayList<Float> values = new ArrayList<>();

        // to make graphic eq buttons always at the end of all commands
        ArrayList<Integer> eqModuleID = new ArrayList<>();
        ArrayList<Integer> eqCommandID = new ArrayList<>();
        ArrayList<Float> eqValues = new ArrayList<>();

        // Order within each group follows the settings list. Only the equalizer entries are moved
        // to the end.
        for (int i = 0; i < settingsList.size(); i++) {
            SbxSoundExpProfileSettings soundSetting = settingsList.get(i);
            if (soundSetting.getSoundEffectType() == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER) {
                SbxSoundProfileEqualizerSettings eqProfileSettings = soundSetting.getSbxSoundProfileEqualizerSettings();
                // An EQ setting is emitted only when it has gains and their count equals the band
                // count. Otherwise the whole setting is left out, including its enable entry.
                if (eqProfileSettings != null && eqProfileSettings.getEQGains() != null && eqProfileSettings.getEQGains().length == eqProfileSettings.getBandNum()) {
                    for (int n = 0; n < eqProfileSettings.getBandNum(); n++) {
                        eqModuleID.add(MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue());
                        eqCommandID.add((int) mSbxSoundSettingsManager.mapSoundSettingTypeToMalcolmCommand(soundSetting.getSoundEffectType(), n).getMask());
                        eqValues.add(eqProfileSettings.getEQGains()[n]);
                    }
                    // One enable entry follows the bands, with 1.0 when the setting is enabled and
                    // 0.0 otherwise.
                    eqModuleID.add(MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue());
                    eqCommandID.add((int) com.fennolor.lib.protocolmgr.definitions.MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask());
                    if (soundSetting.isEnable()) {
                        eqValues.add(1.0f);
                    } else {
                        eqValues.add(0.0f);
                    }
                }
            } else if (soundSetting.getSoundEffectType().equals(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY)) {
                // DOLBY settings go to the decoder module, with the command value taken from
                // DolbyControl and the setting's value.
                moduleID.add(MalcolmModuleID.MODULEID.DOLBY_DIGITAL_DECODER.getValue());
                commandID.add(DolbyControl.OPERATIONS.GET_DOLBY_SURROUND_UPMIXING.getValue());
                values.add(soundSetting.getValue());
            } else {
                // Any other type goes to the playback module, with the command mask from the
                // settings manager.
                moduleID.add(MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue());
                commandID.add((int) mSbxSoundSettingsManager.mapSoundSettingTypeToMalcolmCommand(soundSetting.getSoundEffectType()).getMask());
                values.add(soundSetting.getValue());
            }
        }

        moduleID.addAll(eqModuleID);
        commandID.addAll(eqCommandID);
        values.addAll(eqValues);

        // Add two trailing zero commands
        moduleID.add(0);
        // The two all-zero entries count as commands, so the count and size sent with the arrays
        // include them.
        moduleID.add(0);
        commandID.add(0);
        commandID.add(0);
        values.add(0.0f);
        values.add(0.0f);

        // Build malcolm params
        int[] modules = new int[moduleID.size()];
        // The three lists always have equal length, so one loop fills all three arrays.
        int[] commands = new int[commandID.size()];
        float[] vals = new float[values.size()];

        for (int i = 0; i < moduleID.size(); i++) {
            modules[i] = moduleID.get(i);
            commands[i] = commandID.get(i);
            vals[i] = values.get(i);
        }

        // MalcolmParam clones the arrays, so later changes to these locals do not reach it.
        return new MalcolmParam(modules, commands, vals);
    }

	/**
	 * Debug dump of the scratch slot and every local profile in map order. It changes no state.
	 */
	private void printOutSoundExpProfiles() {
		Log.d(TAG, "##############");
		Log.d(TAG, "scratch slot index: " + mScratchSlotIndex);

        if (mSbxSoundExpProfiles != null) {
            for (SbxSoundExpProfile sbxSoundExpProfile : mSbxSoundExpProfiles.values()) {
                Log.d(TAG,
                        "profile name: " + sbxSoundExpProfile.getName() +
                                ", shortname: " + sbxSoundExpProfile.getShortName() +
                                ", type: " + sbxSoundExpProfile.getType() +
                                ", state: " + sbxSoundExpProfile.getState() +
                                ", index: " + sbxSoundExpProfile.getIndex() +
                                ", slot index: " + sbxSoundExpProfile.getSlotIndex() +
                                ", descType: " + sbxSoundExpProfile.getDescType() +
                                ", descSubType: " + sbxSoundExpProfile.getDescSubType() +
                                ", isModifiable: " + sbxSoundExpProfile.isModifiable());
            }
        }

        Log.d(TAG, "##############");
	}


	/**
	 * Empties the three containers and tells the settings manager to clean up. The receiver stays
	 * registered until pause.
	 */
	public void cleanup() {
        if (mSbxInstalledSoundExpProfilesArr != null) {
            mSbxInstalledSoundExpProfilesArr.clear();
        }
        if (mSbxSoundExpProfiles != null) {
            mSbxSoundExpProfiles.clear();
        }
        if (mSbxInstalledSoundExpProfileSettings != null) {
            mSbxInstalledSoundExpProfileSettings.clear();
        }
        if (mSbxSoundSettingsManager != null) {
            mSbxSoundSettingsManager.cleanup();
        }
	}

	/**
	 * Registers the receiver for connection events and profile events when it is not yet
	 * registered. On the first registration it also asks for the output target and speaker
	 * configuration. It then resumes the settings manager on every call and, while isNewConnection
	 * is true, clears slot data and re-queries profile info.
	 */
	public void resume() {
		// The guard keeps repeated resume calls from registering the receiver again.
		if (!mIsBroadcastListenerRegistered) {
            IntentFilter intentFilterDeviceConnection = new IntentFilter();
            intentFilterDeviceConnection.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            intentFilterDeviceConnection.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentFilterDeviceConnection.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
        	// The connection events and the profile events are registered as two filters on the
        	// same receiver.
        	registerBroadcastListener(intentFilterDeviceConnection);

            IntentFilter intentFilterSoundExperiences = new IntentFilter();
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_PROFILE_INFO");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
        	intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MODIFY_MALCOLM_PROFILE_DATA");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_MALCOLM_ACTIVE_PROFILE");
            intentFilterSoundExperiences.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_ASSOCIATION");
        	registerBroadcastListener(intentFilterSoundExperiences);

			// Set before the queries below so that a nested resume call skips registration.
			mIsBroadcastListenerRegistered = true;

            // Query output target and speaker configuration after all broadcast listeners are registered
            querySpeakerOutputTarget();
            // Both queries go out only when the receiver is registered, so their replies can be
            // received.
            querySpeakerConfiguration();
		}

		// Resume managers
		mSbxSoundSettingsManager.resume();

		// Query for initial data
        if (isNewConnection == true) {
            // Same steps as the connect broadcast: drop old slot data, then ask for the device's
            // profile list.
            reset();
            querySupportedProfileInfo();
        }
	}

	/**
	 * Registers the shared receiver with one filter.
	 */
	private void registerBroadcastListener(IntentFilter intentFilter) {
        // From Android 13 (TIRAMISU) a receiver must be registered with an export flag.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastListener, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastListener, intentFilter);
        }
	}

	/**
	 * Unregisters the receiver, if registered, and pauses the settings manager. resume registers
	 * it again.
	 */
	public void pause() {
        Log.d(TAG, "[pause]");

        if (mIsBroadcastListenerRegistered) {
			// One unregister call removes both filters added by resume.
			mContext.unregisterReceiver(mBroadcastListener);

			mIsBroadcastListenerRegistered = false;
		}

		mSbxSoundSettingsManager.pause();
	}

	/**
	 * Only SOUND_SETTINGS returns a manager. VOICE_SETTINGS, DOLBY_SETTINGS and UNKNOWN return
	 * null.
	 */
	public Object getAssistantManager(ManagerType type) {
        if (type == ManagerType.SOUND_SETTINGS) {
			return mSbxSoundSettingsManager;
        } else if (type == ManagerType.VOICE_SETTINGS) {
			return null;
        }
		return null;
	}

	/**
	 * Returns false and changes nothing for a listener already present, so no listener is notified
	 * twice for one event.
	 */
	public boolean registerListener(OnSbxSoundExpProfileUpdateListener listener) {
        boolean isListenerRegistered = false;

		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
			isListenerRegistered = true;
		}

		return isListenerRegistered;
	}



    /**
     * Replaces the single ready listener. Passing null stops onManagerReady calls.
     */
    public void setProfileListener(OnSbxSoundExpProfileUpdateListener listener) {
        mOnSbxSoundExpProfileUpdateListener = listener;
    }

	/**
	 * Returns false when the listener was not registered.
	 */
	public boolean unregisterListener(OnSbxSoundExpProfileUpdateListener listener) {
        boolean isListenerUnregistered = false;

		if (mListeners.contains(listener)) {
			mListeners.remove(listener);
			isListenerUnregistered = true;
		}

		return isListenerUnregistered;
	}

	/**
	 * Uses the prefix lookup, so a partial name can return a profile with a longer name. A miss
	 * throws instead of returning null.
	 */
	public SbxSoundExpProfile getProfile(String profileName) throws ProfileNotFoundException {
        SbxSoundExpProfile sbxSoundExpProfile = getSbxSoundExpProfile(profileName);

		// The message names the searched profile, or says "NULL" when the name was null.
		if (sbxSoundExpProfile == null) {
            throw new ProfileNotFoundException(
                    (profileName != null) ? (profileName + " profile not found") : "NULL profile not found");
		}

        return sbxSoundExpProfile;
	}

	/**
	 * Returns the map's own objects in map order. Type.ALL returns every value, including ones
	 * with a null name. Other types skip null names. An empty result throws, so callers never get
	 * an empty list.
	 */
	public ArrayList<SbxSoundExpProfile> getProfileList(SbxSoundExpProfile.Type type) throws ProfileNotFoundException {
        ArrayList<SbxSoundExpProfile> profileList = new ArrayList<>();

        if (type == SbxSoundExpProfile.Type.ALL) {
            profileList.addAll(mSbxSoundExpProfiles.values());
        } else {
            for (SbxSoundExpProfile sbxSoundExpProfile : mSbxSoundExpProfiles.values()) {
                if (sbxSoundExpProfile.getName() != null
                        && sbxSoundExpProfile.getType() == type) {
                    profileList.add(sbxSoundExpProfile);
                }
            }
        }

        // Empty results throw, so callers such as addSoundExpProfile treat no match through the
        // catch path.
        if (profileList.size() > 0) {
            return profileList;
        }

		throw new ProfileNotFoundException("profiles not found for type: " + type);
	}
	/**
	 * Reads the database, not the mirror, so the result reflects the last database write for that
	 * slot.
	 */
	public SbxSoundExpProfile getProfileBySlotIndex(int slotIndex){

    return mSbxSoundExpProfileDBHelper.getProfile(slotIndex);
	}

	/**
	 * Same rules as the type lookup: map objects in map order, null names skipped, and an empty
	 * result throws.
	 */
	public ArrayList<SbxSoundExpProfile> getProfileList(SbxSoundExpProfile.State state) throws ProfileNotFoundException {
        ArrayList<SbxSoundExpProfile> profileList = new ArrayList<>();

        for (SbxSoundExpProfile sbxSoundExpProfile : mSbxSoundExpProfiles.values()) {
            if (sbxSoundExpProfile.getName() != null
                    && sbxSoundExpProfile.getState() == state) {
                profileList.add(sbxSoundExpProfile);
            }
        }

        if (profileList.size() > 0) {
			return profileList;
		}

		throw new ProfileNotFoundException("profiles not found for state: " + state);
	}

	/**
	 * Writes only to the database. The map and the device are left unchanged.
	 */
	public void updateProfile(SbxSoundExpProfile sbxSoundExpProfile) {
		if (sbxSoundExpProfile != null) {
            mSbxSoundExpProfileDBHelper.updateProfileTable(sbxSoundExpProfile);
		}
	}

	/**
	 * Entry point for client changes. ADD, REMOVE, ACTIVATE and UNINSTALL use params[0]. RENAME,
	 * INSTALL and INSTALL_AND_REPLACE also need params[1], for example INSTALL with ("Gaming",
	 * "2") installs Gaming into slot 2. An operation not handled here returns UNKNOWN.
	 */
	public SbxSoundExpProfile.OperationError performOperation(SbxSoundExpProfile.Operation operation, String... params) {
        SbxSoundExpProfile.OperationError error = SbxSoundExpProfile.OperationError.UNKNOWN;

        printOutSoundExpProfiles();

		// A null or empty argument array returns ARGUMENTS_INCORRECT before any operation runs.
		if (params == null) {
            return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
		}

		if (params.length <= 0) {
            return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
		}

        if (operation == SbxSoundExpProfile.Operation.ADD) {
            error = addSoundExpProfile(params[0]);
        } else if (operation == SbxSoundExpProfile.Operation.RENAME) {
            // Two-argument operations check the count before calling their helper.
            if (params.length <= 1) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            error = renameSoundExpProfile(params[0], params[1]);
        } else if (operation == SbxSoundExpProfile.Operation.REMOVE) {
            error = removeSoundExpProfile(params[0]);
        } else if (operation == SbxSoundExpProfile.Operation.ACTIVATE) {
            error = activateSoundExpProfile(params[0]);
        } else if (operation == SbxSoundExpProfile.Operation.INSTALL) {
            if (params.length <= 1) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            error = installProfile(params[0], params[1]);
        } else if (operation == SbxSoundExpProfile.Operation.UNINSTALL) {
            error = unInstallProfile(params[0]);
        } else if (operation == SbxSoundExpProfile.Operation.INSTALL_AND_REPLACE) {
            if (params.length <= 1) {
                return SbxSoundExpProfile.OperationError.ARGUMENTS_INCORRECT;
            }

            error = installAndReplaceProfiles(params[0], params[1]);
        }

        // Each helper's result is returned as is.
        return error;
	}

	/**
	 * An inner class, not static, so code outside the manager needs a manager instance to create
	 * one.
	 */
	public class ProfileNotFoundException extends Exception {
        public ProfileNotFoundException() {
            super();
        }

        public ProfileNotFoundException(String message) {
            super(message);
        }

        public ProfileNotFoundException(Throwable cause) {
            super(cause);
        }

        public ProfileNotFoundException(String message, Throwable cause) {
            super(message, cause);
        }

	}

    /**
     * Keys for getAssistantManager, where only SOUND_SETTINGS gives a result.
     */
    public enum ManagerType {
        UNKNOWN,
        SOUND_SETTINGS,
        VOICE_SETTINGS,
        DOLBY_SETTINGS,
    }

	/**
	 * Callbacks for clients. Profile and list updates go to every registered listener, and
	 * onManagerReady goes only to the listener set through setProfileListener.
	 */
	public interface OnSbxSoundExpProfileUpdateListener {
        // To notify whether the manager is ready
        public abstract void onManagerReady(boolean isSuccessful);

        // To notify data in a sound experience profile has changed
        public abstract void onSoundExpProfileUpdated(SbxSoundExpProfile sbxSoundExpProfile, SbxSoundExpProfile.State activationState, SbxSoundExpProfile.Storage storage);

        // To notify list of sound experience profiles has changed
        public abstract void onSoundExpProfileListUpdated(ArrayList<SbxSoundExpProfile> sbxSoundExpProfileArrayList, SbxSoundExpProfile.Type type, SbxSoundExpProfile.Storage storage);
	}

    /**
     * Parallel arrays of module ids, command ids and values, one entry per device command, built
     * by getMalcolmParam and sent by installSoundExpProfile.
     */
    private class MalcolmParam {
        private int[] moduleIDs;
        private int[] commandIDs;
        private float[] values;

        /**
         * Each non-null array is cloned, so the caller's arrays can change without affecting this
         * object.
         */
        public MalcolmParam(int[] moduleIDs, int[] commandIDs, float[] values) {
            this.moduleIDs = (moduleIDs != null) ? moduleIDs.clone() : null;
            this.commandIDs = (commandIDs != null) ? commandIDs.clone() : null;
            this.values = (values != null) ? values.clone() : null;
        }

        /**
         * The getters return the internal arrays, not copies.
         */
        public int[] getModuleIDs() {
            return moduleIDs;
        }

        public int[] getCommandIDs() {
            return commandIDs;
        }

        public float[] getValues() {
            return values;
        }
    }

    /**
     * Lighting presets loaded from the database in setup.
     */
    private ArrayList<SbxLightingProfile> mSbxLightingProfiles = new ArrayList<>();
    /**
     * Voice presets loaded in setup. parseSettingsValues compares received voice values against
     * them to find a preset name.
     */
    private ArrayList<SbxProfileVoiceSettings> sbxProfileVoiceSettingsArrayList = new ArrayList<>();
    /**
     * Playback-module commands 9 to 20 seen in one parseSettingsValues call. The map is cleared at
     * the start of each call and then read by parseEQValues.
     */
    HashMap<Integer, Float> eqGains = new HashMap<>();
    /**
     * Voice commands 10 to 18 for the current parse, cleared together with eqGains.
     */
    HashMap<Integer, Float> voiceValues = new HashMap<>();

    /**
     * Effect pairs accumulated from REFRESH_EFFECT_DATA broadcasts, one entry per module and
     * command pair. Nothing in this class clears it.
     */
    private ArrayList<MalcolmParamData> mMalcolmParamDataList = new ArrayList<>();


    /**
     * Adds a pair, first removing any entry with the same module and command. A replaced pair
     * therefore moves to the end of the list.
     */
    private void addToMalcolmDataList(MalcolmParamData malcolmParamData) {

        // Every add goes through this method, so the list holds at most one entry per pair and at
        // most one removal happens here.
        if (mMalcolmParamDataList.size() > 0) {
            for (int i = 0; i < mMalcolmParamDataList.size(); i++) {
                if (mMalcolmParamDataList.get(i).getModuleID() == malcolmParamData.getModuleID() &&
                        mMalcolmParamDataList.get(i).getCommandID() == malcolmParamData.getCommandID()) {
                    mMalcolmParamDataList.remove(i);
                }
            }
        }

        // Appended after the removal, so the newest value of a pair is the one parseSettingsValues
        // reads.
        mMalcolmParamDataList.add(malcolmParamData);

    }



    /**
     * Turns received module, command and value arrays into settings for the database profile
     * stored at slotIndex. Plain effect values and a Dolby value are written straight to the
     * database. EQ and voice values are collected and matched against presets. The result is
     * merged over the profile's existing settings, or NEUTRAL's, and stored as multimode data for
     * the current output type.
     */
    private void parseSettingsValues(int slotIndex,int[] modules, int[] commands, float[] values) {

        if (mSbxSoundExpProfileDBHelper != null) {
            // The slot is looked up in the database. A slot with no stored profile makes the whole
            // parse do nothing.
            SbxSoundExpProfile sbxSoundExpProfile = mSbxSoundExpProfileDBHelper.getProfile(slotIndex);

            if (sbxSoundExpProfile != null) {
                SbxSoundExpProfileSettings settings = null;
                ArrayList<SbxSoundExpProfileSettings> soundExpProfileSettingsArrayList = new ArrayList<>();
                StoredInstalledProfileVoiceValues storedInstalledProfileVoiceValues = new StoredInstalledProfileVoiceValues();
                // Cleared here, so each call starts from only its own values even though these
                // maps are fields.
                eqGains.clear();
                voiceValues.clear();

                // Null module arrays skip the loop, which happens when a broadcast reports zero
                // parameters.
                for (int i = 0; modules != null && i < modules.length; i++) {
                    // Playback-module commands either feed the EQ map, when they are 9 to 20, or
                    // map to one of the effect types in the switch. A command can do both.
                    if (modules[i] == MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue()) {
                        // Graphic EQ values
                        if (commands[i] >= 9 && commands[i] <= 20) {
                            // eqGains is a field that is cleared at the start of each parse, so
                            // only the gains passed to this call feed it.
                            eqGains.put(commands[i], values[i]);
                        }

                        // Only 7, 8, 112, 113 and 114 create settings. Other playback commands are
                        // skipped apart from the EQ collection above.
                        switch (commands[i]) {
                            case 7:
                                settings = new SbxSoundExpProfileSettings();
                                settings.setValue(values[i]);
                                // Enabled only when the value is exactly 1.0. Any other value,
                                // such as 0.5, stores the value but marks the setting disabled.
                                if (values[i] == 1.0) {
                                    settings.setEnable(true);
                                } else {
                                    settings.setEnable(false);
                                }
                                settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE);
                                settings.setMultiMode(true);
                                settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                                mSbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), settings);
                                soundExpProfileSettingsArrayList.add(settings);
                                break;
                            // Unlike command 7, this setting is always enabled and is stored as
                            // not multimode.
                            case 8:

                                settings = new SbxSoundExpProfileSettings();
                                settings.setValue(values[i]);
                                settings.setEnable(true);

                                settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER);
                                settings.setMultiMode(false);
                                settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                                mSbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), settings);
                                soundExpProfileSettingsArrayList.add(settings);
                                break;
                            case 112:
                                settings = new SbxSoundExpProfileSettings();
                                settings.setValue(values[i]);
                                settings.setEnable(true);
                                settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE);
                                settings.setMultiMode(true);
                                settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                                mSbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), settings);
                                soundExpProfileSettingsArrayList.add(settings);
                                break;
                            case 114:
                                settings = new SbxSoundExpProfileSettings();
                                settings.setValue(values[i]);
                                settings.setEnable(true);
                                settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE);
                                settings.setMultiMode(true);
                                settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                                mSbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), settings);
                                soundExpProfileSettingsArrayList.add(settings);
                                break;
                            case 113:

                                settings = new SbxSoundExpProfileSettings();
                                settings.setValue(values[i]);
                                settings.setEnable(true);
                                settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE);
                                settings.setMultiMode(true);
                                settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                                mSbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), settings);
                                soundExpProfileSettingsArrayList.add(settings);
                                break;
                            default:
                                break;
                        }
                    } else if (modules[i] == MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue()) {
                        // Each voice command is handled once its value is known. The preset match
                        // below re-runs for every voice entry, using the values collected so far.
                        storedInstalledProfileVoiceValues.setProfileName
                                (sbxSoundExpProfile.getName());
                        // voiceValues is a field too and is cleared with eqGains. Commands
                        // 10 to 18 give up to nine keys.
                        if (commands[i] >= 10 && commands[i] <= 18) {
                            // Keys 10 to 18 give up to nine values.
                            voiceValues.put(commands[i], values[i]);
                        } else if (commands[i] == MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_NOISE_REDUCTION_ENABLE.getValue()) {
                            storedInstalledProfileVoiceValues.setNoiseReduction((int) values[i]);
                            mSbxSoundSettingsManager.setVoiceMorph(sbxSoundExpProfile.getName(),
                                    null, storedInstalledProfileVoiceValues.getNoiseReduction());
                        }
                        // Once all nine keys are present, key 10 is dropped, leaving eight values.
                        // These are compared against each preset's values after its first element.
                        if (voiceValues.size() == 9) {
                            voiceValues.remove(Integer.valueOf(10));
                        }

                        // HashMap order is not fixed, so the values are sorted below before being
                        // compared.
                        float[] valuesArray = new float[voiceValues.size()];
                        int i1 = 0;
                        for (Map.Entry<Integer, Float> entry : voiceValues.entrySet()) {
                            valuesArray[i1++] = entry.getValue().floatValue();
                        }

                        // Find the voice preset whose values match the received ones
                        for (SbxProfileVoiceSettings sbxProfileVoiceSettings : sbxProfileVoiceSettingsArrayList) {
                            // Example: the preset "3, 0.2, 0.5" becomes [0.2, 0.5] after dropping
                            // its first value, and that matches received values [0.5, 0.2] once
                            // both are sorted. A value that is not a number throws
                            // NumberFormatException.
                            List<String> voicePresetValues = Arrays.asList(sbxProfileVoiceSettings.getPresetValues().split("\\s*,\\s*"));
                            float[] voiceSettings = new float[voicePresetValues.size()];
                            for (int y = 0; y < voicePresetValues.size(); y++) {
                                voiceSettings[y] = Float.parseFloat(voicePresetValues.get(y));
                            }
                            // The first preset value is left out, which lines up with dropping key
                            // 10 from the received values.
                            float voiceSettingsP[] = Arrays.copyOfRange(voiceSettings,
                                    1, voiceSettings.length);

                            // Sorting makes the match ignore order, so any permutation of a
                            // preset's values matches that preset.
                            Arrays.sort(voiceSettingsP);
                            Arrays.sort(valuesArray);

                            // The first matching preset is stored, with -1 meaning no
                            // noise-reduction value. Later presets are not checked.
                            if (Arrays.equals(voiceSettingsP, valuesArray)) {
                                storedInstalledProfileVoiceValues.setVoicePresetName(sbxProfileVoiceSettings.getPresetName());
                                Log.d(TAG + " getPresetName: ", sbxProfileVoiceSettings.getPresetName());
                                mSbxSoundSettingsManager.setVoiceMorph(sbxSoundExpProfile.getName(),
                                        storedInstalledProfileVoiceValues.getVoicePresetName(), -1);
                                break;
                            }
                        }

                    } else if (modules[i] == 151) {
                        // Only command 2 of module 151 is handled, and it is stored as a DOLBY
                        // setting. Other commands of that module are ignored.
                        if (commands[i] == 2) {
                            settings = new SbxSoundExpProfileSettings();
                            settings.setValue(values[i]);
                            settings.setEnable(true);
                            settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY);
                            settings.setMultiMode(true);
                            settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                            mSbxSoundExpProfileDBHelper.createSettingsTable(sbxSoundExpProfile.getName(), settings);
                            soundExpProfileSettingsArrayList.add(settings);
                        }
                    }
                }

                // EQ settings are built only when some command from 9 to 20 arrived. parseEQValues
                // then needs key 9 to be present.
                if (eqGains.size() > 0) {
                    settings = parseEQValues(eqGains, sbxSoundExpProfile);
                    if (settings != null) {
                        soundExpProfileSettingsArrayList.add(settings);
                    }
                }

                // The profile's existing settings are the base for the merge. NEUTRAL's settings
                // are used when the profile has none.
                SbxSoundExpProfileSettings[] excitingneutralSoundExpProfileSettingsArray = mSbxSoundSettingsManager.getSettingsHashMap(sbxSoundExpProfile.getName());
                // Falling back to NEUTRAL gives a profile seen for the first time a full set of
                // settings, not only the parsed ones.
                if (excitingneutralSoundExpProfileSettingsArray == null) {
                    excitingneutralSoundExpProfileSettingsArray = mSbxSoundSettingsManager.getSettingsHashMap("NEUTRAL");
                }
                // Without any base settings, only the parsed settings are stored, below.
                if (excitingneutralSoundExpProfileSettingsArray != null && excitingneutralSoundExpProfileSettingsArray.length > 0) {
                    ArrayList<SbxSoundExpProfileSettings> mSbxProfileSettingsMultimodeArrayList = new ArrayList<>(Arrays.asList(excitingneutralSoundExpProfileSettingsArray));
                    // Each base setting is replaced by a parsed one with the same effect type and
                    // output type. Base settings with no parsed match stay as they are.
                    for (int i = 0; i < mSbxProfileSettingsMultimodeArrayList.size(); i++) {
                        for (int j = 0; j < soundExpProfileSettingsArrayList.size(); j++) {
                            if (mSbxProfileSettingsMultimodeArrayList.get(i).getSoundEffectType().equals(soundExpProfileSettingsArrayList.get(j).getSoundEffectType())
                                    && mSbxProfileSettingsMultimodeArrayList.get(i).getOutputType() == soundExpProfileSettingsArrayList.get(j).getOutputType()) {
                                // Removing and re-inserting at i keeps the replaced setting in its
                                // original position.
                                mSbxProfileSettingsMultimodeArrayList.remove(i);
                                mSbxProfileSettingsMultimodeArrayList.add(i, soundExpProfileSettingsArrayList.get(j));
                            }
                        }
                    }
                    excitingneutralSoundExpProfileSettingsArray = mSbxProfileSettingsMultimodeArrayList.toArray(new SbxSoundExpProfileSettings[mSbxProfileSettingsMultimodeArrayList.size()]);
                    // Stored under the current output type, so speaker and headphone data for the
                    // same profile are kept apart.
                    mSbxSoundSettingsManager.createMultimode(sbxSoundExpProfile.getName(), mSbxSoundExpProfileDBHelper, excitingneutralSoundExpProfileSettingsArray, (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                    Log.d(TAG, "current device mode: " + String.valueOf(mDevice.ACTIVE_OUTPUT_SOURCE_MASK));
                } else {
                    // Only the settings parsed from this call are stored.
                    SbxSoundExpProfileSettings[] defaultSoundExpProfileSettingsArray = soundExpProfileSettingsArrayList.toArray(new SbxSoundExpProfileSettings[soundExpProfileSettingsArrayList.size()]);
                    mSbxSoundSettingsManager.createMultimode(sbxSoundExpProfile.getName(), mSbxSoundExpProfileDBHelper, defaultSoundExpProfileSettingsArray, (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                }
            }
        }
    }


    /**
     * Builds an equalizer setting from collected EQ commands. Key 9 holds the enable flag, and
     * keys 11 to 20 hold up to ten gains in ascending key order. The gains are matched against the
     * presets for the current output. The EQ table and settings row are written, and the new
     * setting is returned. A missing key 9 throws NullPointerException during unboxing.
     */
    private SbxSoundExpProfileSettings parseEQValues(HashMap<Integer, Float> eqSettings, SbxSoundExpProfile profile) {

        // A TreeMap sorts by key, so gains come out in band order 11, 12 and so on, regardless of
        // the order they arrived in.
        Map<Integer, Float> treeMap = new TreeMap<>(eqSettings);

        boolean enable = false;
        // Enabled only when key 9 is exactly 1. Any other value, such as 0.5, leaves the equalizer
        // disabled.
        if (eqSettings.get(9) == 1) {
            enable = true;
        }

        List<Float> arrayList = new ArrayList<>();

        // Key 10 is skipped, and only 11 to 20 become gains. With all of them present there are
        // ten gains.
        for (Map.Entry<Integer, Float> entry : treeMap.entrySet()) {
            if (entry.getKey() >= 11
                    && entry.getKey() <= 20) {
                arrayList.add(entry.getValue());
            }
        }

        float[] eqGains = new float[arrayList.size()];
        for (int n = 0; n < arrayList.size(); n++) {
            eqGains[n] = arrayList.get(n);
        }

        String naming = null;
        ArrayList<SbxSoundProfileEqualizerSettings> soundProfileEqualizerSettingsArrayList = new ArrayList<>();
        // The POWER_AMP_OUT mask uses the speaker preset table. Any other output uses the
        // headphone table.
        if (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()) {
            soundProfileEqualizerSettingsArrayList = mSbxSoundExpProfileDBHelper.getAllPresetEqualizerSettings();
        } else {
            soundProfileEqualizerSettingsArrayList = mSbxSoundExpProfileDBHelper.getAllPresetEqualizerSettingsHP();
        }

        // The loop does not stop at the first match, so when several presets have identical gains
        // the last one names the setting.
        if (soundProfileEqualizerSettingsArrayList.size() > 0) {
            for (SbxSoundProfileEqualizerSettings eqNames : soundProfileEqualizerSettingsArrayList) {
                // Arrays.equals needs the same length and exact float values, so a gain that
                // differs slightly counts as CUSTOM.
                if (Arrays.equals(eqNames.getEQGains(), eqGains)) {
                    naming = eqNames.getPresetName();
                }
            }
        }

        SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings = new SbxSoundProfileEqualizerSettings();
        // Band count and band frequencies come from BassTrebleAvenger rather than from the
        // received data.
        sbxSoundProfileEqualizerSettings.setBandNum((new BassTrebleAvenger().getNumOfBands()));
        sbxSoundProfileEqualizerSettings.setEQBands(new BassTrebleAvenger().getEQBands());
        // Bass and treble are fixed values here, not read from the device.
        sbxSoundProfileEqualizerSettings.setBassValue(-2);
        sbxSoundProfileEqualizerSettings.setTrebleValue(0);
        sbxSoundProfileEqualizerSettings.setEQGains(eqGains);
        sbxSoundProfileEqualizerSettings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
        if (naming != null) {
            sbxSoundProfileEqualizerSettings.setPresetName(naming);
        } else {
            sbxSoundProfileEqualizerSettings.setPresetName(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getTag());
        }
        // The EQ table row is written before the settings row that refers to it.
        mSbxSoundExpProfileDBHelper.createEqSettingsTable(profile.getName(), sbxSoundProfileEqualizerSettings);

        SbxSoundExpProfileSettings settings = new SbxSoundExpProfileSettings();
        settings.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
        settings.setEnable(enable);
        settings.setDescription("equalizer");
        settings.setMaxValue(sbxSoundProfileEqualizerSettings.getMaxGain());
        settings.setMinValue(-sbxSoundProfileEqualizerSettings.getMaxGain());
        settings.setStepSize(sbxSoundProfileEqualizerSettings.getStepSize());
        settings.setMultiMode(false);
        // Links the setting to the database id of the profile found for this slot.
        settings.setProfileId(profile.getId());
        if (naming != null) {

            settings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.getEnum(naming).getValue());
            settings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.getEnum(naming).getValue());
        } else {
            settings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue());
            settings.setDefaultValue(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue());
        }
        settings.setSbxSoundProfileEqualizerSettings(sbxSoundProfileEqualizerSettings);
        settings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);


        // Written even when a settings row for this profile already exists. createSettingsTable
        // decides how duplicates are handled.
        mSbxSoundExpProfileDBHelper.createSettingsTable(profile.getName(), settings);

        return settings;
    }

    /**
     * Returns the preset table for the current output: the speaker table for POWER_AMP_OUT,
     * otherwise the headphone table. It returns null when no database helper exists.
     */
    public ArrayList<SbxSoundProfileEqualizerSettings> getAllEQPreset() {

        ArrayList<SbxSoundProfileEqualizerSettings> soundProfileEqualizerSettings = null;

        if (mSbxSoundExpProfileDBHelper != null) {
            // Reads mDevice without a null check, so it depends on setup having captured a device.
            if (mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()) {
                soundProfileEqualizerSettings = mSbxSoundExpProfileDBHelper.getAllPresetEqualizerSettings();
            } else {
                soundProfileEqualizerSettings = mSbxSoundExpProfileDBHelper.getAllPresetEqualizerSettingsHP();
            }
        }
        return soundProfileEqualizerSettings;
    }


	/**
	 * Brings activation state in line with the device's active slot. Copies of the slot mirror and
	 * the local map are updated, and then only changed states are copied back to the real objects,
	 * so listeners hear only about real changes. The mirror goes first with DEVICE storage, then
	 * the map with LOCAL storage and database writes.
	 */
	private void refreshActivateProfile() {
        Log.d(TAG, "[refreshActivateProfile]");

        // Sync get current active profile based on latest device
        if (mDevice != null) {
            // Create temp list
            ArrayList<SbxSoundExpProfile> targetListArray = new ArrayList<>();

            // Synchronize activation status with device
            targetListArray.addAll(copyProfiles(mSbxInstalledSoundExpProfilesArr));
            // Device mode: every mirror copy becomes INSTALLED or ACTIVATED_AND_INSTALLED based on
            // its slot.
            updateActivatedSoundExpProfile(targetListArray, mDevice.MALCOLM_ACTIVE_PROFILE_INDEX, false);
            // Passes the real mirror list so states are written back by name lookup.
            syncupActivatedStateOfSoundExpProfiles(targetListArray, mSbxInstalledSoundExpProfilesArr, SbxSoundExpProfile.Storage.DEVICE);

            // Synchronize activation status with database
            targetListArray = new ArrayList<>();
            // The map values are copied as well, so updateActivatedSoundExpProfile writes copies
            // to the database while the real map objects change only through the syncup step.
            targetListArray.addAll(copyProfiles(mSbxSoundExpProfiles.values()));
            // DB mode keeps the installed flag and writes each copy to the database.
            updateActivatedSoundExpProfile(targetListArray, mDevice.MALCOLM_ACTIVE_PROFILE_INDEX, true);
            syncupActivatedStateOfSoundExpProfiles(targetListArray, mSbxSoundExpProfiles, SbxSoundExpProfile.Storage.LOCAL);

            printOutSoundExpProfiles();
        }
    }

	/**
	 * Creates a new SbxSoundExpProfile for each input through syncup, plus the fields syncup
	 * leaves out. A database write of a copy then keeps the LED index, default-change flag and
	 * extra columns.
	 */
	private ArrayList<SbxSoundExpProfile> copyProfiles(Collection<SbxSoundExpProfile> profiles) {
        ArrayList<SbxSoundExpProfile> copies = new ArrayList<>();
        for (SbxSoundExpProfile profile : profiles) {
            SbxSoundExpProfile copy = new SbxSoundExpProfile();
            copy.syncup(profile);
            // updateProfileTable writes these too, and syncup leaves them out
            copy.setLEDIndex(profile.getLEDIndex());
            copy.setIsDefaultSettingChanged(profile.isDefaultSettingChanged());
            copy.setExtraColumn1(profile.getExtraColumn1());
            copy.setExtraColumn2(profile.getExtraColumn2());
            copy.setExtraColumn3(profile.getExtraColumn3());
            copy.setExtraColumn4(profile.getExtraColumn4());
            copies.add(copy);
        }
        return copies;
    }

	/**
	 * Rebuilds the slot mirror from mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST. Each entry gets its
	 * state, slot, modifiable flag and type, listeners are notified, and the slot's state is
	 * queried. Finally one debounced data query for all slots is scheduled. Nothing happens
	 * without a device or a detail list.
	 */
	private void refreshProfileData() {
        if (mDevice != null && mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST != null) {
            Log.d(TAG, "************");

            for (final MalcolmProfileInfoItem profileInfo : mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST) {
                    Log.d(TAG," item.index: " + mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo) +
                                    " item.type: " + profileInfo.type +
                                    ", item.subType: " + profileInfo.subType +
                                    ", item.NumParams: " + profileInfo.NumParams +
                                    ", item.isAutoSave: " + profileInfo.isAutoSave +
                                    ", item.isCustomizable: " + profileInfo.isCustomizable +
                                    ", item.isDefault: " + profileInfo.isDefault +
                                    ", item.isUpdateAble: " + profileInfo.isUpdateAble +
                                    ", item.flags: " + profileInfo.flags);

                    // The position in the detail list is the slot number used from here on.
                    int infoIndex = mDevice.MALCOLM_PROFILE_INFO_DETAIL_LIST.indexOf(profileInfo);

                    // Remember the index of scratch profile
                    boolean isScratchProfile = (profileInfo.flags & 0x0001) > 0;
                    // Updated while the loop reaches the flagged entry, so entries before it are
                    // compared against the previous scratch slot, which is 5 after setup.
                    if (isScratchProfile) {
                        mScratchSlotIndex = infoIndex;
                    }

                    // Found by stored slot index. A missing entry is created and appended, and its
                    // slot is set from infoIndex below.
                    SbxSoundExpProfile sbxSoundExpProfile = getInstalledSoundExpProfile(infoIndex);
                    if (sbxSoundExpProfile == null) {
                        sbxSoundExpProfile = new SbxSoundExpProfile();
                        mSbxInstalledSoundExpProfilesArr.add(sbxSoundExpProfile);
                    }

                    // Update state as per scratch pad slot index
                    if (mDevice.MALCOLM_ACTIVE_PROFILE_INDEX != mScratchSlotIndex) {
                        // Example with active slot 2: entry 2 becomes ACTIVATED_AND_INSTALLED and
                        // every other entry INSTALLED. An active index of -1 makes every entry
                        // INSTALLED.
                        sbxSoundExpProfile.setState(
                                (mDevice.MALCOLM_ACTIVE_PROFILE_INDEX == infoIndex && mDevice.MALCOLM_ACTIVE_PROFILE_INDEX != -1)
                                ? SbxSoundExpProfile.State.ACTIVATED_AND_INSTALLED
                                        : SbxSoundExpProfile.State.INSTALLED);
                        // INSTALLED entries and entries with no slot take infoIndex. The active
                        // entry keeps any slot it already had.
                        sbxSoundExpProfile.setSlotIndex((sbxSoundExpProfile.getState() == SbxSoundExpProfile.State.INSTALLED
                                || sbxSoundExpProfile.getSlotIndex() == SbxSoundExpProfile.UNKNOWN_INT)
                                ? infoIndex
                                : sbxSoundExpProfile.getSlotIndex());
                    } else {
                        // When the active slot is the scratch slot, every entry reached here
                        // becomes ACTIVATED_NOT_INSTALLED with the scratch slot index.
                        sbxSoundExpProfile.setState(SbxSoundExpProfile.State.ACTIVATED_NOT_INSTALLED);
                        sbxSoundExpProfile.setSlotIndex(mScratchSlotIndex);
                    }

                    // Modifiable flag and type come straight from the device entry.
                    // updateSbxSoundExpProfiles later uses the type to match a local profile.
                    sbxSoundExpProfile.setModifiable(profileInfo.isCustomizable);
                    sbxSoundExpProfile.setDescType(profileInfo.type);
                    sbxSoundExpProfile.setDescSubType(profileInfo.subType);

                    for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
                        listener.onSoundExpProfileUpdated(sbxSoundExpProfile, sbxSoundExpProfile.getState(),SbxSoundExpProfile.Storage.DEVICE);
                    }

                // Sent right away for each entry, not delayed, using the slot index the entry now
                // holds.
                queryInstalledProfileState(sbxSoundExpProfile.getSlotIndex());
            }
            // One message follows the whole loop. When it fires, the per-slot data queries are
            // spread out by QUERY_DELAYED_MILISEC.
            queryDataOnDeviceDelayedAndRemovePreviousMessage(
                    MESSAGE_QUERY_PROFILE_DATA,
                    QUERY_BY_CANCELING_PREV_MSG_DELAYED_MILISEC);
        }
    }

	/**
	 * Folds named mirror entries into the local map. It finds or creates the local profile, copies
	 * type and modifiable flags, and sets state and slot from the entry's enable value. Each
	 * result is written to the database and listeners are told. Any other local profile holding
	 * the same slot is then marked NOT_INSTALLED.
	 */
	private void updateDetailsOfSoundExpProfile() {
        for (SbxSoundExpProfile sbxSoundExpProfile : mSbxInstalledSoundExpProfilesArr) {
            if (sbxSoundExpProfile.getName() == null) {
                continue;
            }

            // The list position serves as the slot number, so the entry at the scratch position is
            // skipped whatever slot it stores.
            int infoIndex = mSbxInstalledSoundExpProfilesArr.indexOf(sbxSoundExpProfile);
            if (infoIndex == mScratchSlotIndex
                    && mScratchSlotIndex != SbxSoundExpProfile.UNKNOWN_INT) {
                continue;
            }

            // Tries the upper-cased name first, then the name as received.
            SbxSoundExpProfile profile = mSbxSoundExpProfiles.get(sbxSoundExpProfile.getName().toUpperCase());
            if (profile == null) {
                profile = mSbxSoundExpProfiles.get(sbxSoundExpProfile.getName());
            }
            // A name with no local profile gets a new custom profile with the personal images and
            // desc type 127, added to the map and the database.
            if (profile == null) {
                profile = new SbxSoundExpProfile();
                mSbxSoundExpProfiles.put(sbxSoundExpProfile.getName(), profile);
                profile.setImageSmall("ic_personal_svg");
                profile.setImageLarge("img_personal");
                profile.setImageBackground("img_background_personal");
                profile.setDescriptionLong("personal_sound");
                profile.setDescriptionShort("personal");
                profile.setDescType(127);
                profile.setType(SbxSoundExpProfile.Type.CUSTOM);
                profile.setName((sbxSoundExpProfile.getName() != null)
                        ? sbxSoundExpProfile.getName() : profile.getName());
                profile.setShortName((sbxSoundExpProfile.getShortName() != null)
                        ? sbxSoundExpProfile.getShortName() : profile.getShortName());

                mSbxSoundExpProfileDBHelper.createProfileTable(profile);
            }
            // Type values are copied each time, so updateSbxSoundExpProfiles can match this
            // profile by type later.
            profile.setModifiable(sbxSoundExpProfile.isModifiable());
            profile.setDescType(sbxSoundExpProfile.getDescType());
            profile.setDescSubType(sbxSoundExpProfile.getDescSubType());

            // Any non-zero enable value, including -1, counts as installed here. Only 0 marks the
            // profile not installed.
            if (sbxSoundExpProfile.getEnable() != 0) {

                profile.setState(sbxSoundExpProfile.getState());
                // An entry sitting in the scratch slot keeps the local profile's own slot when it
                // has one, so a temporary activation does not replace its real slot.
                profile.setSlotIndex((sbxSoundExpProfile.getSlotIndex() == mScratchSlotIndex
                        && profile.getSlotIndex() != SbxSoundExpProfile.UNKNOWN_INT)
                        ? profile.getSlotIndex() : sbxSoundExpProfile.getSlotIndex());
            } else {
                // Disabled slots leave the local profile with no slot. The clearing loop below
                // then also resets other profiles that have no slot.
                profile.setState(SbxSoundExpProfile.State.NOT_INSTALLED);
                profile.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);
            }

            // Re-put under the profile's own name. A name that differs from the key it was found
            // under, such as the upper-cased form, adds a second key.
            mSbxSoundExpProfiles.put(profile.getName(), profile);

            // Update table
            mSbxSoundExpProfileDBHelper.updateProfileTable(profile);


            for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
                listener.onSoundExpProfileUpdated(profile, profile.getState(),SbxSoundExpProfile.Storage.LOCAL);
            }
            // Keeps one local profile per slot. For example, if both "A" and "B" hold slot 2 and B
            // was just updated, A becomes NOT_INSTALLED with no slot. When the updated profile has
            // no slot, every other profile without a slot is also marked NOT_INSTALLED.
            for (SbxSoundExpProfile profile2 : mSbxSoundExpProfiles.values()) {
                // Names are compared as object references, not with equals.
                if (profile2.getSlotIndex() == profile.getSlotIndex() && profile2.getName() != profile.getName()) {
                    profile2.setSlotIndex(SbxSoundExpProfile.UNKNOWN_INT);
                    profile2.setState(SbxSoundExpProfile.State.NOT_INSTALLED);

                    mSbxSoundExpProfileDBHelper.updateProfileTable(profile2);


                    for (OnSbxSoundExpProfileUpdateListener listener : mListeners) {
                        listener.onSoundExpProfileUpdated(profile2, profile2.getState(),SbxSoundExpProfile.Storage.LOCAL);
                    }
                }

            }
        }

    }
}
