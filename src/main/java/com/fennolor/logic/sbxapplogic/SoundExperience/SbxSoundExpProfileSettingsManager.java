/*
 * Keeps an in-memory map from profile name to arrays of effect settings, loaded from the DB helper
 * at construction, and pushes edits to the connected device through the remote manager's
 * setMalcolmParam calls before writing them back to the DB. A broadcast receiver, registered in
 * resume() and removed in pause(), turns device reports of parallel module, command and value
 * arrays into settings arrays keyed by slot. When a profile-name report for a known slot arrives,
 * it copies those values into the named profile's entries and notifies the registered listeners.
 * The supported-type list starts empty and grows only from parsed reports, so the get and set
 * methods that check support throw until at least one report has been handled. Lighting methods
 * turn a lighting profile into LED enable, mode, grouping and customization commands and then save
 * the profile.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fennolor.lib.protocolmgr.definitions.DolbyControl;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.lib.protocolmgr.definitions.MalcolmModuleID;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParam;
import com.fennolor.lib.protocolmgr.definitions.MalcolmParamVoiceFX;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages the sound and EQ settings of all sound experience profile.
 * <p>
 * An application MUST register a OnSoundSettingsUpdateListener to be notified of asynchronous updates.
 */
public class SbxSoundExpProfileSettingsManager
{
	//
	// Member Variables
	//

    private final String TAG = SbxSoundExpProfileSettingsManager.class.getName();

    /**
     * Supplies the remote manager for every device command; setSoundSettings, setEqualizerSettings
     * and setVoiceFxSettings check it for null and for a connection first, while
     * setNoiseReduction, setEqEnable and the lighting methods call through it without that check,
     * so those rely on the caller.
     */
    private SbxDeviceManager mDeviceManager = null;

    /**
     * Taken once in setup; its ACTIVE_OUTPUT_SOURCE_MASK decides between the power-amp preset
     * tables and the HP tables, and tags EQ settings and voice rows with an output type.
     */
    private SbxDevice mDevice = null;

    /**
     * Used only to register and unregister the broadcast receiver.
     */
    private Context mContext = null;

    /**
     * Guards both directions: resume() registers only when false and pause() unregisters only when
     * true, so repeated resume or pause calls do nothing and unregisterReceiver is not called on a
     * receiver that is not registered, which Android rejects with IllegalArgumentException.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * Filled only by updateSupportedSoundSettingType from parsed device reports, with no
     * duplicates; reset() and cleanup() empty it, after which every support check returns false
     * again.
     */
    private ArrayList<SbxSoundExpProfileSettings.SbxSoundSettingType> mSupportedSoundSettingType = null;
    
    /**
     * Each array holds one entry per effect type and output type for that profile; methods below
     * replace whole arrays with put, while setters change the entry objects in place, so one entry
     * can be shared by several arrays.
     */
    private HashMap<String, SbxSoundExpProfileSettings[]> mSbxSoundExpProfileSettings = null;
    /**
     * Holds the settings parsed from the latest report for each device slot; a later report for
     * the same slot replaces the array.
     */
    private HashMap<Integer, SbxSoundExpProfileSettings[]> mSbxInstalledSoundExpProfileSettings = null;

    /**
     * Source of all data loaded in setup and destination of every settings write.
     */
    private SbxSoundExpProfileDBHelper mSbxSoundExpProfileDBHelper;
    
    /**
     * Notified only from the profile-name branch of the receiver, in registration order.
     */
    private ArrayList<OnSoundSettingsUpdateListener> mListeners = new ArrayList<OnSoundSettingsUpdateListener>();

    /**
     * Filled from the DB during setup; getAllVoicePreset queries the DB again instead of reading
     * this list.
     */
    private ArrayList<SbxProfileVoiceSettings> sbxProfileVoiceSettingsArrayList = new ArrayList<SbxProfileVoiceSettings>();

    /**
     * Used only by createMultimode to create the multimode rows before they are read back.
     */
    private SqliteDatabaseAvenger mSqliteDatabaseAvenger = SqliteDatabaseAvenger.getInstance();

    //
    // Constructors
    //
    
    private SbxSoundExpProfileSettingsManager()
    {
    	// This constructor skips setup, so the maps, the device and the DB helper stay null; only
    	// the public constructor yields an instance the methods below can use.
    	super();
    }
    
    /**
     * All loading happens in setup, so sbxDeviceManager must be non-null (its getDevice is called)
     * and the DB helper must be ready to answer queries when this runs.
     */
    public SbxSoundExpProfileSettingsManager(SbxDeviceManager sbxDeviceManager, Context context,
											 SbxSoundExpProfileDBHelper SbxSoundExpProfileDBHelper)
    {
        setup(sbxDeviceManager, context, SbxSoundExpProfileDBHelper);
    }

	//
	// Class Methods
	//

    /**
     * Manages the sound and EQ settings of installed sound experience profiles
     *
     * @param sbxDeviceManager The manager for the connected Sound Blaster device.
     * @param context          The context in which this manager is running.
     *                         <p>
     *                         This manager will use the context to register the required broadcast listeners.
     */

    private void setup(SbxDeviceManager sbxDeviceManager, Context context,
					   SbxSoundExpProfileDBHelper SbxSoundExpProfileDBHelper)
    {
        // Fields are assigned before the loading loop because the loop reads them through
        // mSbxSoundExpProfileDBHelper and fills mSbxSoundExpProfileSettings.
        mDeviceManager = sbxDeviceManager;
        mDevice = sbxDeviceManager.getDevice();
        mContext = context;
        mSupportedSoundSettingType = new ArrayList<SbxSoundExpProfileSettings.SbxSoundSettingType>();
        mSbxInstalledSoundExpProfileSettings = new HashMap<Integer, SbxSoundExpProfileSettings[]>();
        mSbxSoundExpProfileSettings = new HashMap<String, SbxSoundExpProfileSettings[]>();
        mSbxSoundExpProfileDBHelper = SbxSoundExpProfileDBHelper;
        ArrayList<SbxSoundExpProfile> profileList = null;

        //get all installed profiles from the installed profile list.
        profileList = mSbxSoundExpProfileDBHelper.getProfileList();
        // Logs the list returned by getProfileList; the loop below needs it to be non-null.
        Log.d(TAG,"soundProfileEQualizerSettings > getProfileList : " + profileList);

        // Each installed profile is loaded in turn; the same name appearing twice leaves only the
        // last loaded array in the map.
        for (SbxSoundExpProfile profile : profileList) {
            //get individual profile setting for installed profile.
            ArrayList<SbxSoundExpProfileSettings> settings = mSbxSoundExpProfileDBHelper.getProfileSetting(profile.getName(), SbxSoundExpProfileSettings.SbxSoundSettingType.ALL, 2);
            // A null result skips the profile, so it gets no map entry and later lookups for it
            // throw ProfileNotFoundException.
            Log.d(TAG,"soundProfileEQualizerSettings > getProfileSettings : " + settings);

            // Only non-null setting lists produce a map entry; an empty list still produces an
            // entry holding a zero-length array.
            if (settings != null) {
                // toArray returns Object[], so Arrays.copyOf with the array class converts it to a
                // typed array; an element of another type would raise ArrayStoreException here.
                Object[] val = settings.toArray();
                SbxSoundExpProfileSettings[] settingsObj = Arrays.copyOf(val, val.length, SbxSoundExpProfileSettings[].class);
                // Each entry is paired with the multimode values stored for its own effect type
                // and output type, so the same effect on two outputs can carry different mode
                // lists.
                for (SbxSoundExpProfileSettings soundExpProfileSettings : settingsObj) {

                    ArrayList<SbxSoundExpProfileSettingsMultiMode> multiModes = mSbxSoundExpProfileDBHelper.getAllMultiModes(profile.getName(), soundExpProfileSettings.getSoundEffectType(), soundExpProfileSettings.getOutputType());
                    if (multiModes != null) {
                        // The list is copied into an array because setMultiModeValues takes an
                        // array; an empty list yields a zero-length array, not null.
                        SbxSoundExpProfileSettingsMultiMode[] multiModeValuesArray = new SbxSoundExpProfileSettingsMultiMode[multiModes.size()];

                        for (int i = 0; i < multiModes.size(); i++) {
                            multiModeValuesArray[i] = multiModes.get(i);
                        }
                        soundExpProfileSettings.setMultiModeValues(multiModeValuesArray);
                    }
                    // syncup is called on a throwaway object with the loaded entry as argument;
                    // the new object itself is not kept.
                    new SbxSoundExpProfileSettings().syncup(soundExpProfileSettings);
                }
                // clone is shallow, so both arrays refer to the same entry objects and the changes
                // made in the loop below are seen through either array.
                SbxSoundExpProfileSettings[] soundProfileEqualizerSettings = settingsObj.clone();
                int i;
                for (i = 0; i < settingsObj.length; i++) {
                    soundProfileEqualizerSettings[i] = settingsObj[i];
                    // Only EQUALIZER entries are enriched from the per-output equalizer table;
                    // every other entry is kept as loaded.
                    if (settingsObj[i].getSoundEffectType() == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER) {

                        // The equalizer row is chosen by profile name and the entry's own output
                        // type, so each output keeps separate gains.
                        SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings = mSbxSoundExpProfileDBHelper.getEqualizerSettings(profile.getName(),settingsObj[i].getOutputType());
                        SbxSoundExpProfileSettings soundExProfile = settingsObj[i];

                        if (soundExProfile != null && i != SbxSoundProfileEqualizerSettings.UNKNOWN_INT) {

                            soundExProfile.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
                            if(sbxSoundProfileEqualizerSettings != null){
                                soundExProfile.setSbxSoundProfileEqualizerSettings(sbxSoundProfileEqualizerSettings);

                                // The range is made symmetric around zero from one value: a max
                                // gain of 12 gives a max of 12 and a min of -12.
                                soundExProfile.setMaxValue(sbxSoundProfileEqualizerSettings.getMaxGain());

                                soundExProfile.setMinValue(-sbxSoundProfileEqualizerSettings.getMaxGain());

                                soundExProfile.setStepSize(sbxSoundProfileEqualizerSettings.getStepSize());
                            }
                            // EQ entries are always marked as not multi-mode, so
                            // isSoundSettingsValueValid checks them against the min and max range
                            // instead of a list of mode values.
                            soundExProfile.setMultiMode(false);

                            soundProfileEqualizerSettings[i] = soundExProfile;
                        }
                    }
                }
                // Stored under the profile name, replacing any array loaded earlier under the same
                // name.
                mSbxSoundExpProfileSettings.put(profile.getName(), soundProfileEqualizerSettings);
            }

            //populate all the voice presets from the database initially.
            sbxProfileVoiceSettingsArrayList = mSbxSoundExpProfileDBHelper.getAllVoiceSettings();
            // Runs once per profile and logs every entry already in the map, including those added
            // on earlier passes.
            printOutSoundExpProfileSettings();
        }
    }

    /**
     * Called when the device reports a connection: it drops the per-slot data and the supported
     * types, but keeps the name-keyed profiles loaded from the DB, so support checks fail until
     * new reports arrive.
     */
    private void reset()
    {
        if (mSbxInstalledSoundExpProfileSettings != null)
            mSbxInstalledSoundExpProfileSettings.clear();

        if (mSupportedSoundSettingType != null)
            mSupportedSoundSettingType.clear();
    }

    /**
     * Queries the DB on every call rather than returning the list cached during setup.
     */
    public ArrayList<SbxProfileVoiceSettings> getAllVoicePreset(){
        return mSbxSoundExpProfileDBHelper.getAllVoiceSettings();
    }

    /**
     * The preset table is picked by the active output: POWER_AMP_OUT writes to the main table and
     * any other output writes to the HP table.
     */
    public void updateEQPreset(SbxSoundProfileEqualizerSettings.EQPreset params,SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings){
        if(mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()){
            mSbxSoundExpProfileDBHelper.updateEQPreset(params,sbxSoundProfileEqualizerSettings);
        }else{
            mSbxSoundExpProfileDBHelper.updateEQPresetHP(params,sbxSoundProfileEqualizerSettings);
        }

    }

    /**
     * Method to remove sound setting by profile name/id
     * @param profileName
     */
    public void removeSoundProfileSettings(String profileName){
        // The loop stops right after the removal; continuing to iterate the key set after changing
        // the map would make the iterator throw ConcurrentModificationException. A name with no
        // entry leaves the map unchanged.
        for(String key : mSbxSoundExpProfileSettings.keySet()){
            if(key.equals(profileName)){
                mSbxSoundExpProfileSettings.remove(key);
                break;
            }
        }
    }

    /**
     * Registers a listener for updates on the components of the Sound Blaster device.
     * <p>
     * @param listener The OnSoundSettingsUpdateListener to be registered.
     * @return True if the operation is successful. False, otherwise.
     */
    public boolean registerListener(OnSoundSettingsUpdateListener listener)
    {
        // contains uses equals, so registering the same listener twice returns false the second
        // time and it is notified only once.
        if (!mListeners.contains(listener))
        {
        	mListeners.add(listener);
        	return true;
        }
        
        return false;
    }
 
    /**
     * Unregisters a listener for updates on the components of the Sound Blaster device.
     * <p>
     * @param listener The OnSoundSettingsUpdateListener to be unregistered.
     * @return True if the operation is successful. False, otherwise.
     */
    public boolean unregisterListener(OnSoundSettingsUpdateListener listener)
    {
        // Returns false when the listener was never registered; nothing else changes in that case.
        if (mListeners.contains(listener))
        {
        	mListeners.remove(listener);
        	return true;
        }
        
        return false;
    }
    
    /**
     * Checks if the particular sound settings type is supported.
     * <p>
     * @param soundSettingsType The SbxSoundSettingsType to be checked for support.
     * @return True if the sound settings is supported. False, otherwise.
     */
    public boolean isSoundSettingsSupported(SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType)
    {
    	// A linear scan of a list that is empty until the first profile report, so any type
    	// returns false before that.
    	if (mSupportedSoundSettingType != null)
    	{
	    	for (SbxSoundExpProfileSettings.SbxSoundSettingType type : mSupportedSoundSettingType)
	    	{
	    		if (type == soundSettingsType)
	    			return true;
	    	}
    	}
    	
    	return false;
    }

    /**
     * Returns an array containing the list of supported sound settings.
     * <p>
     * @return An array containing the list of supported sound settings.
     */
    public ArrayList<SbxSoundExpProfileSettings.SbxSoundSettingType> getSupportedSoundSettingsList()
    {
    	// Returns the live field, not a copy: changes the caller makes to the list change the
    	// answers of isSoundSettingsSupported.
    	return mSupportedSoundSettingType;
    }

    /**
     * Returns an array containing the list of settings information for the specified sound experience profile.
     *
     * @param profileName The name of the specified sound experience profile.
     * @return An array containing the list of settings information for the specified sound experience profile.
     */
    public ArrayList<SbxSoundExpProfileSettings> getSoundSettingsList(String profileName) throws ProfileNotFoundException
    {
        // Convert SbxSoundExpProfileSettings array into an array list
        SbxSoundExpProfileSettings[] soundExpSettings = mSbxSoundExpProfileSettings.get(profileName);

        // A profile is only found if setup loaded it or one of the update methods stored it.
        if (soundExpSettings == null)
        {
            throw new ProfileNotFoundException("getSoundSettingsList FAILED. Profile " + profileName + " NOT found");
        }

        // The list is new but its elements are the stored entry objects, so changing an element
        // changes the cached setting.
        ArrayList<SbxSoundExpProfileSettings> arrayList = new ArrayList<SbxSoundExpProfileSettings>();
        for (SbxSoundExpProfileSettings settings : soundExpSettings)
            arrayList.add(settings);

        return arrayList;
    }

    /**
     * Same lookup, filtered by output type; a known profile with no entries for that output
     * returns an empty list rather than throwing.
     */
    public ArrayList<SbxSoundExpProfileSettings> getSoundSettingsList(String profileName,int outputType) throws ProfileNotFoundException
    {
        // Convert SbxSoundExpProfileSettings array into an array list
        SbxSoundExpProfileSettings[] soundExpSettings = mSbxSoundExpProfileSettings.get(profileName);

        if (soundExpSettings == null)
        {
            throw new ProfileNotFoundException("getSoundSettingsList FAILED. Profile " + profileName + " NOT found");
        }

        ArrayList<SbxSoundExpProfileSettings> arrayList = new ArrayList<SbxSoundExpProfileSettings>();
        for (SbxSoundExpProfileSettings settings : soundExpSettings) {
            if (settings.getOutputType() == outputType) {
                arrayList.add(settings);
            }
        }

        return arrayList;
    }

    /**
     * remove runs before put, so when the old and new names are equal the entry is kept.
     * For example, renaming "A" to "A" keeps "A".
     */
    public void renameSettingsHashMap(String oldProfileName, String newProfileName, SbxSoundExpProfileSettings[] settings){
        mSbxSoundExpProfileSettings.remove(oldProfileName);
        // The array is stored by reference, so later changes the caller makes to it show up in the
        // map.
        mSbxSoundExpProfileSettings.put(newProfileName,settings);
    }

    /**
     * Adds a new profile entry or replaces an existing one with the given array.
     */
    public void updateSettingsHashMap(String newProfileName, SbxSoundExpProfileSettings[] settings){
        mSbxSoundExpProfileSettings.put(newProfileName,settings);
    }

    /**
     * Returns the stored array itself, or null when the name has no entry.
     */
    public SbxSoundExpProfileSettings[] getSettingsHashMap(String profileName){
        return mSbxSoundExpProfileSettings.get(profileName);
    }

    /**
     * Creates the multimode rows for one output, reloads multimode values for that output's
     * entries, recomputes EQ limits from each entry's attached equalizer object, and stores the
     * result under profileName, replacing any earlier array for that name.
     */
    public void createMultimode(String profileName, SbxSoundExpProfileDBHelper sbxSoundExpProfileDBHELPER, SbxSoundExpProfileSettings[] sbxSoundExpProfileSettings, int outputType) {
        // Runs before the multimode reads below, which look up values by profile name, effect type
        // and output type.
        mSqliteDatabaseAvenger.createMultimodeSettings(profileName, sbxSoundExpProfileDBHELPER, outputType);

        SbxSoundExpProfileSettings[] soundExpSettings = sbxSoundExpProfileSettings;
        // Shallow clone: both arrays hold the same entry objects, so setters on one are seen
        // through the other.
        SbxSoundExpProfileSettings[] soundProfileEqualizerSettings = soundExpSettings.clone();

        for (SbxSoundExpProfileSettings soundExpProfileSettings : soundExpSettings) {
            // Only entries for the requested output get fresh multimode values; entries for other
            // outputs keep theirs.
            if (soundExpProfileSettings.getOutputType() == outputType) {
                ArrayList<SbxSoundExpProfileSettingsMultiMode> multiModes = mSbxSoundExpProfileDBHelper.getAllMultiModes(profileName, soundExpProfileSettings.getSoundEffectType(), soundExpProfileSettings.getOutputType());
                if (multiModes != null) {
                    SbxSoundExpProfileSettingsMultiMode[] multiModeValuesArray = new SbxSoundExpProfileSettingsMultiMode[multiModes.size()];

                    for (int i = 0; i < multiModes.size(); i++) {
                        multiModeValuesArray[i] = multiModes.get(i);
                    }
                    soundExpProfileSettings.setMultiModeValues(multiModeValuesArray);
                }
                new SbxSoundExpProfileSettings().syncup(soundExpProfileSettings);

            }
            int i;
            // This index loop sits inside the per-entry loop, so it runs once per entry; each pass
            // writes the same references into the copy and recomputes the same EQ limits.
            for (i = 0; i < soundExpSettings.length; i++) {
                soundProfileEqualizerSettings[i] = soundExpSettings[i];
                if (soundExpSettings[i].getSoundEffectType() == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER && soundExpSettings[i].getOutputType() == outputType) {

                    // Unlike setup, the equalizer data comes from the object already attached to
                    // the entry, not from the DB, so limits follow whatever was attached last.
                    SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings = soundExpSettings[i].getSbxSoundProfileEqualizerSettings();
                    SbxSoundExpProfileSettings soundExProfile = soundExpSettings[i];

                    if (soundExProfile != null && i != SbxSoundProfileEqualizerSettings.UNKNOWN_INT) {

                        soundExProfile.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
                        if (sbxSoundProfileEqualizerSettings != null) {
                            soundExProfile.setSbxSoundProfileEqualizerSettings(sbxSoundProfileEqualizerSettings);

                            soundExProfile.setMaxValue(sbxSoundProfileEqualizerSettings.getMaxGain());

                            soundExProfile.setMinValue(-sbxSoundProfileEqualizerSettings.getMaxGain());

                            soundExProfile.setStepSize(sbxSoundProfileEqualizerSettings.getStepSize());
                        }
                        soundExProfile.setMultiMode(false);

                        soundProfileEqualizerSettings[i] = soundExProfile;
                    }
                }
            }
        }
        // Replaces whatever array the map held for this profile, even when the passed array came
        // from elsewhere.
        mSbxSoundExpProfileSettings.put(profileName, soundProfileEqualizerSettings);

    }

    /**
     * Returns the SbxSoundExpProfileSettings object specifying information of a particular sound settings for the specified sound experience profile.
     * <p>
     * @param profileName	The name of the sound experience profile.
     * @param soundSettingsType	The SbxSoundSettingsType of the sound effects in the specified sound experience profile.
     * @return A SbxSoundExpProfileSettings object specifying information of a particular sound effect for the specified sound experience profile.
     */
    public SbxSoundExpProfileSettings getSoundSettings(String profileName, SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType,int outputType)
            throws SoundSettingsNotSupportedException, ProfileNotFoundException {

        // The support check runs first, so an unsupported type throws
        // SoundSettingsNotSupportedException even when the profile name is unknown.
        if (!isSoundSettingsSupported(soundSettingsType)) {
            throw new SoundSettingsNotSupportedException("getSoundSettings FAILED. Sound settings type: " + soundSettingsType + " is NOT supported");
        }

        SbxSoundExpProfileSettings[] settings = mSbxSoundExpProfileSettings
                .get(profileName);

        if (settings != null) {
            for (SbxSoundExpProfileSettings setting : settings) {
                // Returns the first entry matching both the type and the output type; the returned
                // object is the cached one, not a copy.
                if (setting.getSoundEffectType() == soundSettingsType && setting.getOutputType()==outputType) {
                    return setting;
                }
            }
        } else {
            throw new ProfileNotFoundException("getSoundSettings FAILED. Profile " + profileName + " NOT found");
        }
        // A known profile without a matching entry raises the same exception as an unsupported
        // type, so callers cannot tell the two apart.
        throw new SoundSettingsNotSupportedException("getSoundSettings FAILED. Sound settings type: " + soundSettingsType + " is NOT supported");
    }

    /**
     * Sets the value of the sound settings of the particular type.
     * <p>
     * @param profileName The name of the profile which has the sound settings to be set.
     * @param soundSettingsType The SbxSoundSettingsType of the sound settings to be set.
     * @param value	The value of the sound settings to be set.
     * @return True if the operation is successful. False, otherwise.
     */
    public boolean setSoundSettings(String profileName, SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType, float value) throws SoundSettingsNotSupportedException, SoundSettingsValueInvalidException, ProfileNotFoundException {

        // Requires the type to be in the supported list filled from device reports.
        if (!isSoundSettingsSupported(soundSettingsType)) {
            throw new SoundSettingsNotSupportedException("setSoundSettings FAILED. Sound settings type: " + soundSettingsType + " is NOT supported");
        }

        SbxSoundExpProfileSettings[] soundExpProfileSettings = mSbxSoundExpProfileSettings.get(profileName);

        if (soundExpProfileSettings != null) {
            // Matches on type only, ignoring output type, so the first entry of that type in the
            // array is the one updated.
            for (SbxSoundExpProfileSettings settings : soundExpProfileSettings) {
                if (settings.getSoundEffectType() == soundSettingsType) {
                    // When the device is absent or disconnected the method returns false and
                    // neither the cached value nor the DB changes.
                    if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                        // That one type is routed to the decoder module with its upmixing
                        // operation id; every other type goes to the playback manager.
                        if (soundSettingsType.equals(SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY)) {
                            mDeviceManager.getRemoteManager().setMalcolmParam(new int[]{MalcolmModuleID.MODULEID.DOLBY_DIGITAL_DECODER.getValue()},
                                    new int[]{DolbyControl.OPERATIONS.GET_DOLBY_SURROUND_UPMIXING.getValue()},
                                    new float[]{value});
                        } else {
                            // The command id comes from mapSoundSettingTypeToMalcolmCommand, cast
                            // from its mask to int; a type with no mapping yields the UNKNOWN
                            // entry.
                            mDeviceManager.getRemoteManager().setMalcolmParam(new int[]{MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue()},
                                    new int[]{(int) mapSoundSettingTypeToMalcolmCommand(settings.getSoundEffectType()).getMask()},
                                    new float[]{value});
                        }
                        // The cached value is updated only after the command is issued, then
                        // written to the DB so it survives a restart.
                        settings.setValue(value);
                        mSbxSoundExpProfileDBHelper.createSettingsTable(profileName, settings);
                    } else {
                        return false;
                    }
                    return true;
                }
            }
        } else {
            throw new ProfileNotFoundException("setSoundSettings FAILED. Profile " + profileName + " NOT found");

        }
        // Reached when the profile exists but has no entry of the requested type.
        throw new SoundSettingsNotSupportedException("setSoundSettings FAILED. Sound settings type: " + soundSettingsType + " is NOT supported");
    }

    /**
     * Set equalizer settings
     * @param equalizerSettings
     * @return
     * @throws SoundSettingsNotSupportedException
     * @throws SoundSettingsValueInvalidException
     * @throws ProfileNotFoundException
     */
    public boolean setEqualizerSettings(String profileName, SbxSoundProfileEqualizerSettings equalizerSettings) throws SoundSettingsNotSupportedException, SoundSettingsValueInvalidException, ProfileNotFoundException {

        // Checks run in this order: EQ support, a non-null settings object, a non-null gains
        // array, then at least one gain.
        if (!isSoundSettingsSupported(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER)) {
            throw new SoundSettingsNotSupportedException("setSoundSettings FAILED. Sound settings type: EQUALIZER is NOT supported");
        }

        if (equalizerSettings == null) {
            throw new SoundSettingsValueInvalidException("setEQSettings FAILED. equalizerSettings is NULL");
        }
        if (equalizerSettings.getEQGains() == null) {
            throw new SoundSettingsValueInvalidException("setEQSettings FAILED. Array of gains is NULL");
        }
        if (equalizerSettings.getEQGains().length <= 0) {
            throw new SoundSettingsValueInvalidException("setEQSettings FAILED. Array of gains is EMPTY");
        }

        // A missing profile throws ProfileNotFoundException only after all the checks above have
        // passed.
        SbxSoundExpProfileSettings[] soundExpSettings = mSbxSoundExpProfileSettings.get(profileName);

        if (soundExpSettings != null) {
            for (SbxSoundExpProfileSettings settings : soundExpSettings) {
                // Only the EQ entry for the currently active output matches; a profile without one
                // falls through to the not-supported exception at the end.
                if (settings.getSoundEffectType() == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER &&
                        settings.getOutputType() == (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK) {
                    // Returns false without sending or storing anything when the device is absent
                    // or disconnected.
                    if (mDeviceManager != null && mDeviceManager.isDeviceConnected()) {
                        // Two arrays parallel to the gains: each gain goes to the playback manager
                        // with its band command. With 10 gains, indexes 0 to 9 map to
                        // GRAPHIC_EQ_GAIN_0 to GRAPHIC_EQ_GAIN_9; any index past 9 maps to
                        // GRAPHIC_EQ_GAIN_0 through the default branch.
                        int module_id[] = new int[equalizerSettings.getEQGains().length];
                        int command[] = new int[equalizerSettings.getEQGains().length];

                        for (int i = 0; i < equalizerSettings.getEQGains().length; i++) {
                            module_id[i] = MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue();
                            command[i] = mapSoundSettingTypeToMalcolmCommand(
                                    SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER, i).getValue();
                        }

                        // All bands are sent in one setMalcolmParam call.
                        mDeviceManager.getRemoteManager().setMalcolmParam(module_id, command, equalizerSettings.getEQGains());
                        /**
                         * store equalizer settings
                         */

                        if (equalizerSettings.getPresetName() != null) {
                            // The entry's value becomes the numeric id of the preset named by the
                            // settings; without a preset name the gains are sent to the device but
                            // nothing is stored, and the method still returns true.
                            settings.setValue(SbxSoundProfileEqualizerSettings.EQPreset.getEnum(equalizerSettings.getPresetName()).getValue());
                            mSbxSoundExpProfileDBHelper.createSettingsTable(profileName, settings);

                            // The CUSTOM tag is compared case-insensitively; only custom gains are
                            // copied into the cached equalizer object and saved in the EQ table.
                            if (equalizerSettings.getPresetName() != null &&
                                    equalizerSettings.getPresetName().equalsIgnoreCase(SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getTag())) {
                                // When the entry has no attached equalizer object, the copy is
                                // skipped but the enable command and the EQ table write still
                                // happen.
                                SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings = settings.getSbxSoundProfileEqualizerSettings();
                                if (sbxSoundProfileEqualizerSettings != null) {
                                    sbxSoundProfileEqualizerSettings.setEQGains(equalizerSettings.getEQGains());
                                    sbxSoundProfileEqualizerSettings.setBassValue(equalizerSettings.getBassValue());
                                    sbxSoundProfileEqualizerSettings.setTrebleValue(equalizerSettings.getTrebleValue());
                                    // Tags the cached gains with the output that is active now,
                                    // matching the entry selected above.
                                    sbxSoundProfileEqualizerSettings.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
                                }
                                // Re-sends the entry's current enable state as 1 or 0 after the
                                // gains change.
                                setEqEnable(settings.isEnable()?1:0);
                                mSbxSoundExpProfileDBHelper.createEqSettingsTable(profileName, equalizerSettings);
                            }
                            // Runs for every named preset and attaches the caller's settings
                            // object to the EQ entries whose output type equals that object's
                            // output type.
                            updateEqvalues(profileName, equalizerSettings);
                        }
                    } else {
                        return false;
                    }
                    return true;
                }
            }
        } else {
            throw new ProfileNotFoundException("setSoundSettings FAILED. Profile " + profileName + " NOT found");
        }
        throw new SoundSettingsNotSupportedException("setSoundSettings FAILED. Sound settings type: EQUALIZER is NOT supported");
    }

    /**
     * update current ui eq value
     * @param profileName
     * @param settings
     */
    private void updateEqvalues(String profileName, SbxSoundProfileEqualizerSettings settings) {

        // Requires the profile to exist; setEqualizerSettings calls this only after finding the
        // profile.
        SbxSoundExpProfileSettings[] soundExpSettings = mSbxSoundExpProfileSettings.get(profileName);
        // Shallow clone; the loop below mutates the shared entries and the copy is stored as the
        // profile's new array.
        SbxSoundExpProfileSettings[] soundProfileEqualizerSettings = soundExpSettings.clone();

        // A null settings object stores an unchanged copy of the array.
        if (settings != null) {
            int i;
            for (i = 0; i < soundExpSettings.length; i++) {
                soundProfileEqualizerSettings[i] = soundExpSettings[i];
                // Only EQ entries whose output matches the settings object are updated; other
                // outputs keep their equalizer data.
                if (soundExpSettings[i].getSoundEffectType() == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER && soundExpSettings[i].getOutputType() == settings.getOutputType()) {
                    SbxSoundExpProfileSettings soundExProfile = soundExpSettings[i];
                    if (soundExProfile != null && i != SbxSoundProfileEqualizerSettings.UNKNOWN_INT) {

                        soundExProfile.setSoundEffectType(SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER);
                        // Attached by reference, so later changes the caller makes to the settings
                        // object show in the cache.
                        soundExProfile.setSbxSoundProfileEqualizerSettings(settings);

                        // Limits follow the attached settings: a max gain of 6 gives a range from
                        // -6 to 6.
                        soundExProfile.setMaxValue(settings.getMaxGain());

                        soundExProfile.setMinValue(-settings.getMaxGain());

                        soundExProfile.setStepSize(settings.getStepSize());
                        soundExProfile.setMultiMode(false);

                        soundProfileEqualizerSettings[i] = soundExProfile;
                    }
                }
            }
        }
        // Replaces the profile's array with the updated copy.
        mSbxSoundExpProfileSettings.put(profileName, soundProfileEqualizerSettings);

    }

    /**
     * Set noise reduction on/off.
     * @param value on/off
     */
    public void setNoiseReduction(int value){
            // One-element arrays because setMalcolmParam takes parallel arrays.
            int module_id[] = new int[]{MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue()};
            int command[] = new int[]{4}; //noise reduction command ID
            // The int argument is widened to float, so 1 is sent as 1.0.
            float value1[] = new float[]{value};
            mDeviceManager.getRemoteManager().setMalcolmParam(module_id, command, value1);
    }

    /**
     * Sends the EQ enable command to the playback manager; setEqualizerSettings passes 1 or 0 from
     * the entry's enable flag.
     */
    public void setEqEnable(int value){
        int module_id[] = new int[]{MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue()};
        int command[] = new int[]{(int) MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask()};
        float value1[] = new float[]{value};
        mDeviceManager.getRemoteManager().setMalcolmParam(module_id, command, value1);
    }


    /**
     * Returns null when there is no DB helper; otherwise the table is picked by the active output,
     * as in updateEQPreset.
     */
    public SbxSoundProfileEqualizerSettings getPresetEqualizerSettings(SbxSoundProfileEqualizerSettings.EQPreset equalizerPreset){

        if(mSbxSoundExpProfileDBHelper != null){
            if(mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()){
                return mSbxSoundExpProfileDBHelper.getPresetEqualizerSettings(equalizerPreset);
            }else{
                return mSbxSoundExpProfileDBHelper.getPresetEqualizerSettingsHP(equalizerPreset);
            }
        }
        return null;
    }

    /**
     * Set voice morph settings
     * @param params
     * @return
     * @throws SoundSettingsNotSupportedException
     * @throws SoundSettingsValueInvalidException
     * @throws ProfileNotFoundException
     */
    public boolean setVoiceFxSettings(String profileName, String params) throws SoundSettingsNotSupportedException, SoundSettingsValueInvalidException, ProfileNotFoundException {

        // Requires VOICEFX in the supported list filled from device reports.
        if (!isSoundSettingsSupported(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX)) {
            throw new SoundSettingsNotSupportedException("setSoundSettings FAILED. Sound settings type: VOICEFX is NOT supported");
        }

        SbxSoundExpProfileSettings[] soundExpSettings = mSbxSoundExpProfileSettings.get(profileName);

        if (soundExpSettings == null) {
            throw new ProfileNotFoundException("setSoundSettings FAILED. Profile " + profileName + " NOT found");
        }
        // Only the first VOICEFX entry is used. When the device is not connected this loop does
        // not return false; it runs on and ends in the not-supported exception below.
        for (SbxSoundExpProfileSettings settings : soundExpSettings) {

            if(settings.getSoundEffectType().equals(SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX)){

                if(mDeviceManager != null && mDeviceManager.isDeviceConnected()){

                    // The preset is looked up by name; its value text must hold comma-separated
                    // numbers.
                    SbxProfileVoiceSettings sbxProfileVoiceSettings = mSbxSoundExpProfileDBHelper.getVoiceSettingsByPresetName(params);
                    // Splits on commas and the whitespace around them: "1.5, 2 ,3" becomes "1.5",
                    // "2" and "3".
                    List<String> lists = Arrays.asList(sbxProfileVoiceSettings.getPresetValues().split("\\s*,\\s*"));
                    float valueStr[] = new float[lists.size()];

                    for(int i = 0; i <lists.size(); i++){
                        // A value that is not a number throws NumberFormatException, which leaves
                        // the method before anything is sent.
                        valueStr[i] = Float.parseFloat(lists.get(i));
                    }

                    // Builds parallel arrays for the voice input manager; value i goes to
                    // mapVoiceTypeToMalcolmCommand(VOICEFX, i). Index 0 falls to the default
                    // VOICE_FX_ENABLE and indexes 1 to 9 follow the switch, so with 10 values the
                    // first and last both target VOICE_FX_ENABLE.
                    int module_id[] = new int[valueStr.length];
                    int command[] = new int[valueStr.length];

                    for(int i = 0; i < valueStr.length; i++){
                        module_id[i] = MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue();
                        command[i] = mapVoiceTypeToMalcolmCommand(
                                SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX, i).getValue();

                    }
                    // All values are sent in a single setMalcolmParam call before the preset is
                    // recorded.
                    mDeviceManager.getRemoteManager().setMalcolmParam(module_id, command, valueStr);
                    // Attaches the preset object to the cached entry and persists the entry, after
                    // the device has been told.
                    settings.setSbxProfileVoiceSettings(sbxProfileVoiceSettings);
                    mSbxSoundExpProfileDBHelper.createSettingsTable(profileName,settings);
                    return true;
                }
            }
        }
        throw new SoundSettingsNotSupportedException("setSoundSettings FAILED. Sound settings type: VOICEFX is NOT supported");
    }

    /**
     * Stores the voice choice for a profile under the active output; with a null profile name
     * nothing is written.
     */
    public void setVoiceMorph(String profileName,String presetName,int profileVoiceSettingsID){

        StoredInstalledProfileVoiceValues storedInstalledProfileVoiceValues = new StoredInstalledProfileVoiceValues();

        if(profileName != null){
            // -1 means no id: setNoiseReduction on the stored object is called only for other
            // values.
            if(profileVoiceSettingsID != -1){
                storedInstalledProfileVoiceValues.setNoiseReduction(profileVoiceSettingsID);
            }
            storedInstalledProfileVoiceValues.setProfileName(profileName);

            // A null preset name leaves the stored preset name unset.
            if(presetName != null){
                storedInstalledProfileVoiceValues.setVoicePresetName(presetName);
            }
            // Tags the row with the output active at call time.
            storedInstalledProfileVoiceValues.setOutputType((int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
            mSbxSoundExpProfileDBHelper.createVoiceMorphSettingValues(storedInstalledProfileVoiceValues);
        }
    }

    /**
     * Reads the stored voice row for the profile and slot.
     */
    public StoredInstalledProfileVoiceValues getVoiceMorph(String profileName,int slot){
        return mSbxSoundExpProfileDBHelper.getVoiceSettingsBySlotIndex(profileName,slot);
    }

    /**
     * Sends the LED enable flag with no connection check.
     */
    public void setLightingEnable(int enable){
        mDeviceManager.getRemoteManager().setEnabled(LEDControl.OPERATIONS.SET_ENABLED.getValue(), enable);
    }

    /**
     * Query the lighting settings of the installed profile at the given slot
     * @param slot
     *
     */
    public void queryInstalledProfileLED(int slot){

        // Issues six LED queries for the slot in a fixed order: enable, mode, direction, speed,
        // name and colour. Nothing is returned here; the method only sends the requests.
        mDeviceManager.getRemoteManager().getEnabled(LEDControl.OPERATIONS.GET_ENABLED.getValue());
        mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(),slot );
        mDeviceManager.getRemoteManager().getModeCustomization(LEDControl.OPERATIONS.GET_LED_MODE_CUSTOMIZATION.getValue(),LEDControl.TARGET_TYPE.PROFILE.getValue(), slot, LEDControl.CUSTOMIZATION.DIRECTION.getValue(), 1, 7);
        mDeviceManager.getRemoteManager().getModeCustomization(LEDControl.OPERATIONS.GET_LED_MODE_CUSTOMIZATION.getValue(),LEDControl.TARGET_TYPE.PROFILE.getValue(), slot, LEDControl.CUSTOMIZATION.SPEED.getValue(), 1, 7);
        mDeviceManager.getRemoteManager().getLEDProfileName(LEDControl.OPERATIONS.GET_LED_PROFILE_NAME.getValue(),slot);
        mDeviceManager.getRemoteManager().getModeCustomization(LEDControl.OPERATIONS.GET_LED_MODE_CUSTOMIZATION.getValue(),LEDControl.TARGET_TYPE.PROFILE.getValue(), slot, LEDControl.CUSTOMIZATION.COLOUR.getValue(), 1, 7);
    }

    /**
     * Suppresses unchecked warnings for the list returned by the DB helper.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<SbxLightingProfile> getAllLigtingSettings() {
        return mSbxSoundExpProfileDBHelper.getAllLightingSettings();
    }

    public void setLightingSettings(SbxLightingProfile lightingProfile, SbxSoundExpProfile currentProfile, int enable) {
        int slotIndex = currentProfile.getSlotIndex() == -1 ? 5 : currentProfile.getSlotIndex(); // a slot index of -1 is mapped to slot 5
        // A null lighting profile sends nothing and saves nothing.
        if (lightingProfile != null) {

            //init flag for Neutral Profile
            boolean isNeutralProfile = false;
            // The match is case-insensitive, so "Neutral_Profile" also counts; the name must be
            // non-null.
            if (lightingProfile.getLightingName().equalsIgnoreCase("neutral_profile")) {
                isNeutralProfile = true;
            }

            //set ENABLE for LED
            if(isNeutralProfile){
                // The neutral profile always disables the LEDs, whatever enable value the caller
                // passed.
                mDeviceManager.getRemoteManager().setEnabled(LEDControl.OPERATIONS.SET_ENABLED.getValue(), 0);
            }else {
                // For any other profile the caller's enable value is sent as given.
                mDeviceManager.getRemoteManager().setEnabled(LEDControl.OPERATIONS.SET_ENABLED.getValue(), enable);

            }

            // set LED MODE for desired profile
            mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(),slotIndex ,lightingProfile.getLEDMode().ordinal() );

            // set LED GROUPING for desired profile
            if (lightingProfile.getNoOfGroups() >0) {
                // Strips the brackets and spaces, then splits on commas: "[0, 3, 5]" becomes
                // "0,3,5" and then 0, 3 and 5.
                String regex = "\\[";
                String temp = lightingProfile.getGroupIndex().replaceAll(regex, "");
                regex = "\\]";
                temp = temp.replaceAll(regex, "");
                regex = " ";
                temp = temp.replaceAll(regex, "");
                String[] group_index_array = temp.split(",");

                int[] group_index = new int[group_index_array.length];
                for (int i = 0; i < group_index.length; i++) {
                    // Each piece must be an integer; text such as "[]" leaves one empty piece and
                    // parseInt throws NumberFormatException, stopping the method before the
                    // profile is saved.
                    group_index[i] = Integer.parseInt(group_index_array[i]);
                }

                // Sends the group count, start index and parsed indexes for the profile target at
                // the chosen slot.
                mDeviceManager.getRemoteManager().setLEDGrouping(LEDControl.OPERATIONS.SET_LED_GROUPING.getValue(), LEDControl.TARGET_TYPE.PROFILE.getValue(), slotIndex, lightingProfile.getNoOfGroups(), lightingProfile.getStartIndex(), group_index);
            }

            // set LED MODE CUSTOMIZATION([OPERATION]) for desired profile - COLOR
            if (lightingProfile.getColor() != null) {
                // Parsed the same way as the group indexes: "[255, 0, 128]" becomes 255, 0 and
                // 128.
                String regex = "\\[";
                String temp = lightingProfile.getColor().replaceAll(regex, "");
                regex = "\\]";
                temp = temp.replaceAll(regex, "");
                regex = " ";
                temp = temp.replaceAll(regex, "");
                String[] color_value_array = temp.split(",");

                int[] color_value = new int[color_value_array.length];
                for (int i = 0; i < color_value.length; i++) {
                    color_value[i] = Integer.parseInt(color_value_array[i]);
                }
                // Sends the parsed numbers as the colour customization for this slot.
                mDeviceManager.getRemoteManager().setModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(),
                        LEDControl.TARGET_TYPE.PROFILE.getValue(), slotIndex, LEDControl.CUSTOMIZATION.COLOUR.getValue(), color_value);

            }

            // set LED MODE CUSTOMIZATION([OPERATION]) for desired profile - DIRECTION
            if (lightingProfile.getLEDDirection() != SbxLightingProfile.LEDDirection.UNKNOWN &&
                    lightingProfile.getBouncing() != -1) {
                // Sends the direction as its enum ordinal followed by the bouncing flag; the LED
                // mode sent above is also an ordinal, so reordering either enum changes the
                // numbers sent to the device. UNKNOWN direction or a bouncing value of -1 skips
                // this command.
                int[] direction = new int[]{lightingProfile.getLEDDirection().ordinal(),lightingProfile.getBouncing()};
                mDeviceManager.getRemoteManager().setModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(),
                        LEDControl.TARGET_TYPE.PROFILE.getValue(), slotIndex, LEDControl.CUSTOMIZATION.DIRECTION.getValue(), direction);
            }

            // -1 means no speed; any other value is sent as a one-element array.
            if (lightingProfile.getSpeed() != -1) {

                int[] speed_value = new int[]{lightingProfile.getSpeed()};
                mDeviceManager.getRemoteManager().setModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(),
                        LEDControl.TARGET_TYPE.PROFILE.getValue(), slotIndex, LEDControl.CUSTOMIZATION.SPEED.getValue(), speed_value);
            }
            // The profile records the lighting name only after all device commands are issued, and
            // is then saved through updateProfileTable.
            currentProfile.setLigting(lightingProfile.getLightingName());
            //Save to db
            mSbxSoundExpProfileDBHelper.updateProfileTable(currentProfile);

        }
    }

    //region Entity Life Cycle

    /**
     * Clean up all resource acquired by this object.
     * <p>
     * This method MUST be called when this object is discarded.
     */
    public void cleanup()
    {
        // Empties the cached maps and the supported-type list but does not unregister the
        // receiver; pause() must still be called for that.
        if (mSbxInstalledSoundExpProfileSettings != null)
    	    mSbxInstalledSoundExpProfileSettings.clear();
        if(mSbxSoundExpProfileSettings != null){
            mSbxSoundExpProfileSettings.clear();
        }
        if (mSupportedSoundSettingType != null)
		    mSupportedSoundSettingType.clear();
    }

    /**
     * Resumes this object.
     * <p>
     * This method MUST be called when the application activity's onResume() method is called.
     */
    public void resume()
    {
        // Registers only once per pause/resume cycle.
        if (!mIsBroadcastListenerRegistered)
        {
            // Add actions for the broadcast event that this broadcast listener is interested in.
            IntentFilter intentFilter = new IntentFilter();
            
            // The first filter carries the device-connected action, which leads to reset().
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
 		    mContext.registerReceiver(mBroadcastListener, intentFilter);
            
 		    // A second filter for the two profile-data actions; both filters use the same
 		    // receiver, which dispatches on the action string.
 		    intentFilter = new IntentFilter();

            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED");
            intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED");
            mContext.registerReceiver(mBroadcastListener, intentFilter);
            // Set after both registrations so pause() knows to unregister.
            mIsBroadcastListenerRegistered = true;
        }
    }

    /**
     * Pauses this object.
     * <p>
     * This method MUST be called when the application activity's onPause() method is called.
     */
    public void pause()
    {
        if (mIsBroadcastListenerRegistered)
        {
        	// Unregisters the shared receiver and clears the flag so the next resume registers
        	// again.
        	mContext.unregisterReceiver(mBroadcastListener);
        	mIsBroadcastListenerRegistered = false;
        }
    }

    //endregion

    //region SBX Specific Methods

    public MalcolmParam.MALCOLMCOMMANDID mapSoundSettingTypeToMalcolmCommand(SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType)
    {
        // Passes -1 as the band, so an EQUALIZER type mapped through this overload lands on the
        // default GRAPHIC_EQ_GAIN_0.
        return mapSoundSettingTypeToMalcolmCommand(soundSettingsType, -1);
    }

    public MalcolmParam.MALCOLMCOMMANDID mapSoundSettingTypeToMalcolmCommand(SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType, int eqIndex)
    {
        // Maps effect types to playback-manager command ids; types with no branch, such as
        // VOICEFX, return UNKNOWN.
        if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION) {
            return MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_IMMERSION;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS) {
            return MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_STRENGTH;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.SVM) {
            return MalcolmParam.MALCOLMCOMMANDID.SVM_STRENGTH;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE) {
            return MalcolmParam.MALCOLMCOMMANDID.CRYSTALIZER_ENABLE;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER) {
            return MalcolmParam.MALCOLMCOMMANDID.CRYSTALIZER_LEVEL;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER) {
            // Band index selects the gain command: 3 gives GRAPHIC_EQ_GAIN_3, while a negative
            // index or one above 9 gives GRAPHIC_EQ_GAIN_0.
            switch (eqIndex) {
            case 0:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_0;
            case 1:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_1;
            case 2:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_2;
            case 3:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_3;
            case 4:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_4;
            case 5:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_5;
            case 6:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_6;
            case 7:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_7;
            case 8:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_8;
            case 9:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_9;
            default:
                return MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_GAIN_0;
            }
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE) {
            return MalcolmParam.MALCOLMCOMMANDID.SVM_PLUS_MODE;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE) {
            return MalcolmParam.MALCOLMCOMMANDID.CMSS_3D_MODE;
        }
        else if (soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE) {
            return MalcolmParam.MALCOLMCOMMANDID.DIALOG_PLUS_MODE;
        }
        else {
            return MalcolmParam.MALCOLMCOMMANDID.UNKNOWN;
        }
    }

    /**
     * Maps a voice value index to its command: 1 gives VOICE_FX_FORMAT_1_FREQUENCY, 0 and 9 both
     * give VOICE_FX_ENABLE, and any non-VOICEFX type gives UNKNOWN.
     */
    public MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID mapVoiceTypeToMalcolmCommand(SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType, int voiceIndex){
        if(soundSettingsType == SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX){
            switch (voiceIndex){
                case 1:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_FORMAT_1_FREQUENCY;
                case 2:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_FORMAT_2_FREQUENCY;
                case 3:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_FORMAT_3_FREQUENCY;
                case 4:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_PITCH_MODULATION;
                case 5:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_ENVELOPE_MODULATION;
                case 6:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_PITCH_VARIABLITY;
                case 7:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_QUIVER_DEPTH;
                case 8:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_CONTOUR_DEPTH;
                case 9:
                    return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_ENABLE;

                default: return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.VOICE_FX_ENABLE;

            }
        }else {
            return MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.UNKNOWN;
        }
    }

    /**
     * Called when the profile data is updated.
     * <p>
     * @param soundSettings    A list of SbxSoundExpProfileSettings object specifying information of a particular sound setting of a particular sound effect.
    */
    private void updateSupportedSoundSettingType(SbxSoundExpProfileSettings[] soundSettings)
    {
    	// Adds each type not yet listed, in the order seen, so the list never holds a type twice;
    	// a null array changes nothing.
    	if (soundSettings != null)
    	{
	        for (SbxSoundExpProfileSettings soundExpProfileSettings : soundSettings)
	        {
	        	if (!isSoundSettingsSupported(soundExpProfileSettings.getSoundEffectType()))
	        	{
	        		mSupportedSoundSettingType.add(soundExpProfileSettings.getSoundEffectType());
	        	}
	        }
    	}
    }
 
   /**
    * Returns the first entry of the given type, or null when none matches or the array is null.
    */
   private SbxSoundExpProfileSettings getProfileSetting(SbxSoundExpProfileSettings[] profileSettings, SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingType)
   {
	   SbxSoundExpProfileSettings soundExpProfileSetting = null;
	   
	   if (profileSettings != null)
	   {
		   for (SbxSoundExpProfileSettings profileSetting : profileSettings)
		   {
			   if (profileSetting.getSoundEffectType() == soundSettingType)
				   return profileSetting;
		   }
	   }
	   
	   return soundExpProfileSetting;
   }

    /**
     * Turns one report into settings entries; returns null unless all three arrays are non-null
     * and of equal length, so 3 module ids with 2 commands yield null.
     */
    private SbxSoundExpProfileSettings[] parseSettingsValues(int[] moduleIDs, int[] commands, float[] values) {
        // Convert moduleIDs and commands to sound settings types, then copy the limits and
        // multimode values of the matching settings from the profile settings map.
        SbxSoundExpProfileSettings[] settings = null;
        if (moduleIDs != null && commands != null && values != null
                && moduleIDs.length == commands.length
                && moduleIDs.length == values.length)
        {
                ArrayList<SbxSoundExpProfileSettings> settingsList = new ArrayList<SbxSoundExpProfileSettings>();
                // One shared EQ entry per report: every EQ command in the report, whether a band
                // gain or the enable flag, is folded into this single object.
                SbxSoundExpProfileSettings soundExpProfileSetting     = null;

                for (int i = 0; i < moduleIDs.length; i++)
                {
                    // A fresh entry per report item; for EQ commands it is swapped for the shared
                    // EQ entry so the setters below update that one.
                    SbxSoundExpProfileSettings soundExpProfileSettings = new SbxSoundExpProfileSettings();

                    // Playback-manager commands take their limits from the cached profile data.
                    if (moduleIDs[i] == MalcolmModuleID.MODULEID.PLAYBACK_MANAGER.getValue()) {

                        SbxSoundExpProfileSettings.SbxSoundSettingType settingType = mapMalcolmParamToSoundSettingType(commands[i]);

                        /**
                         * check settings in the first profile's settings : settingType which got from parsing malcolm module/command
                         */
                        Iterator<SbxSoundExpProfileSettings[]> soundExpSetIterator = mSbxSoundExpProfileSettings.values().iterator();
                        // Only the first array the map yields is consulted, and HashMap iteration
                        // order is not defined, so limits come from whichever profile comes first;
                        // with an empty map the item is dropped.
                        if (soundExpSetIterator.hasNext()) {
                            for (SbxSoundExpProfileSettings soundExpSetValue : soundExpSetIterator.next()) {

                                // The first entry of the mapped type in that array supplies
                                // limits, regardless of its output type.
                                if (soundExpSetValue.getSoundEffectType() == settingType) {
                                    if (settingType == SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER) {
                                        // The shared EQ entry is created and added to the result
                                        // only on the first EQ command.
                                        if (soundExpProfileSetting == null) {
                                            soundExpProfileSetting = new SbxSoundExpProfileSettings();
                                            // A copy, so the gains below do not overwrite the stored profile's EQ.
                                            if (soundExpSetValue.getSbxSoundProfileEqualizerSettings() != null) {
                                                soundExpProfileSetting.setSbxSoundProfileEqualizerSettings(new SbxSoundProfileEqualizerSettings());
                                                soundExpProfileSetting.getSbxSoundProfileEqualizerSettings().syncup(soundExpSetValue.getSbxSoundProfileEqualizerSettings());
                                            }

                                            settingsList.add(soundExpProfileSetting);
                                            soundExpProfileSettings = soundExpProfileSetting;
                                        }
                                        // Provisional value copied from the cached entry; it is
                                        // replaced after the loop by the preset that matches the
                                        // gains.
                                        soundExpProfileSetting.setValue(soundExpSetValue.getValue());

                                        if (soundExpProfileSetting.getSbxSoundProfileEqualizerSettings() != null) {
                                            // Band commands give 0 to 9; the enable and preamp
                                            // commands give the unknown index and do not touch the
                                            // gains.
                                            int index = mapEQMalcolmParamToIndex(commands[i]);

                                            float[] eqValue = soundExpProfileSetting.getSbxSoundProfileEqualizerSettings().getEQGains();
                                            if (index != SbxSoundProfileEqualizerSettings.UNKNOWN_INT && eqValue.length > 0) {
                                                // With 10 stored gains a GRAPHIC_EQ_GAIN_9 value is
                                                // written at index 9; with 5 stored gains a
                                                // GRAPHIC_EQ_GAIN_7 value is ignored.
                                                if( index >= 0 && index < eqValue.length){
                                                    eqValue[index] = values[i];
                                                }
                                            }
                                        }

                                        // The enable flag is true only for a value of exactly 1.0;
                                        // any other value turns it off.
                                        if(commands[i] == MalcolmParam.MALCOLMCOMMANDID.GRAPHIC_EQ_ENABLE.getMask()){
                                            if(values[i] == 1.0f){
                                                soundExpProfileSetting.setEnable(true);
                                            }else{
                                                soundExpProfileSetting.setEnable(false);
                                            }
                                        }
                                    } else {
                                        soundExpProfileSettings.setValue(values[i]);
                                        // Only CRYSTALIZER_ENABLE can be disabled, when its value
                                        // is not 1.0; every other type is marked enabled, so
                                        // CRYSTALIZER with 0.0 is still enabled.
                                        soundExpProfileSettings.setEnable(settingType == SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE && values[i] != 1.0f ? false : true);
                                        settingsList.add(soundExpProfileSettings);
                                    }
                                    // Limits, default, description and mode list come from the
                                    // cached entry; the mode array is shared by reference, not
                                    // copied.
                                    soundExpProfileSettings.setSoundEffectType(settingType);
                                    soundExpProfileSettings.setMultiMode(isMultiModeSupported(settingType));
                                    soundExpProfileSettings.setMaxValue(soundExpSetValue.getMaxValue());
                                    soundExpProfileSettings.setMinValue(soundExpSetValue.getMinValue());
                                    soundExpProfileSettings.setStepSize(soundExpSetValue.getStepSize());
                                    soundExpProfileSettings.setDefaultValue(soundExpSetValue.getDefaultValue());
                                    soundExpProfileSettings.setDescription(soundExpSetValue.getDescription());
                                    soundExpProfileSettings.setMultiModeValues(soundExpSetValue.getMultiModeValues());

                                    // Stops at the first matching cached entry for this report
                                    // item.
                                    break;
                                }
                            }
                        }
                    }else if(moduleIDs[i] == MalcolmModuleID.MODULEID.VOICE_INPUT_MANAGER.getValue()){
                        // Voice items get no limits; each one becomes its own entry, so 10 voice
                        // commands give 10 VOICEFX entries.
                        SbxSoundExpProfileSettings.SbxSoundSettingType settingType = mapMalcolmParamToSoundSettingTypeVoice(commands[i]);

                        soundExpProfileSettings.setValue(values[i]);
                        settingsList.add(soundExpProfileSettings);
                        soundExpProfileSettings.setSoundEffectType(settingType);
                        // Voice entries end up enabled, because the voice mapper returns only
                        // VOICEFX or UNKNOWN.
                        soundExpProfileSettings.setEnable(settingType == SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE && values[i] != 1.0f ? false : true);

                    }else if(moduleIDs[i] == MalcolmModuleID.MODULEID.DOLBY_DIGITAL_DECODER.getValue()){

                        // Unlike the playback branch, every cached profile is scanned for this
                        // type.
                        SbxSoundExpProfileSettings.SbxSoundSettingType settingType = SbxSoundExpProfileSettings.SbxSoundSettingType.DOLBY;
                        for (SbxSoundExpProfileSettings[] soundExpSetValues : mSbxSoundExpProfileSettings.values()) {
                            for (SbxSoundExpProfileSettings soundExpSetValue : soundExpSetValues) {

                                if (soundExpSetValue.getSoundEffectType() == settingType) {

                                    soundExpProfileSettings.setValue(values[i]);
                                    // The same object matches once per profile holding the type,
                                    // so this guard keeps it in the list once; with three such
                                    // profiles the limits come from the last one visited.
                                    if (settingsList.isEmpty() || settingsList.get(settingsList.size() - 1) != soundExpProfileSettings) {
                                        settingsList.add(soundExpProfileSettings);
                                    }
                                    soundExpProfileSettings.setSoundEffectType(settingType);
                                    soundExpProfileSettings.setEnable(true);
                                    soundExpProfileSettings.setMultiMode(isMultiModeSupported(settingType));
                                    soundExpProfileSettings.setMaxValue(soundExpSetValue.getMaxValue());
                                    soundExpProfileSettings.setMinValue(soundExpSetValue.getMinValue());
                                    soundExpProfileSettings.setStepSize(soundExpSetValue.getStepSize());
                                    soundExpProfileSettings.setDefaultValue(soundExpSetValue.getDefaultValue());
                                    soundExpProfileSettings.setDescription(soundExpSetValue.getDescription());
                                    soundExpProfileSettings.setMultiModeValues(soundExpSetValue.getMultiModeValues());

                                }
                            }
                        }
                    }
                }

                // After all items, the EQ entry's value becomes the id of the preset whose gains
                // match exactly, or CUSTOM or UNKNOWN.
                if (soundExpProfileSetting != null && soundExpProfileSetting.getSbxSoundProfileEqualizerSettings() != null &&
                        soundExpProfileSetting.getSbxSoundProfileEqualizerSettings().getEQGains() != null) {

                    // Set EQ value for soundExpProfileSetting
                    float[] gains = soundExpProfileSetting.getSbxSoundProfileEqualizerSettings().getEQGains();
                    SbxSoundProfileEqualizerSettings.EQPreset preset = mapEqualizerGainsToEQPreset(gains);
                    soundExpProfileSetting.setValue(preset.getValue());
                }
                // An empty list yields a zero-length array, not null, so the caller still stores
                // it for the slot.
                settings = new SbxSoundExpProfileSettings[settingsList.size()];
                for (int i = 0; i < settingsList.size(); i++) {
                    settings[i] = settingsList.get(i);
                }
        }
        return settings;
    }

    private boolean isMultiModeSupported(SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType)
    {
        // These five types use a list of mode values instead of a continuous range.
        switch (soundSettingsType)
        {
        case IMMERSION_MODE:
        case SVMPLUS_MODE:
        case DIALOGPLUS_MODE:
        case CRYSTALIZER_ENABLE:
        case DOLBY:
            return true;
        default:
            return false;
        }
    }

    private SbxSoundProfileEqualizerSettings.EQPreset mapEqualizerGainsToEQPreset(float[] gains)
    {
        // Without gains or a DB helper there is nothing to compare against.
        if (gains == null || mSbxSoundExpProfileDBHelper == null)
    	    return SbxSoundProfileEqualizerSettings.EQPreset.UNKNOWN;

        // Set when the current preset matches every gain; a match returns at once, so it is false
        // whenever the loop moves to the next preset.
        boolean isNotCustom = false;
        // true once at least one preset with the same number of gains was compared
        boolean hasComparablePreset = false;

        // Walks the preset ids from ACOUSTIC up to but not including CUSTOM, so ids in that range
        // are expected to be contiguous; the first exact match wins.
        for (int i = SbxSoundProfileEqualizerSettings.EQPreset.ACOUSTIC.getValue(); i < SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM.getValue(); i++) {
            SbxSoundProfileEqualizerSettings sbxSoundProfileEqualizerSettings = new SbxSoundProfileEqualizerSettings();
            // Presets are read from the table for the active output, as elsewhere.
            if(mDevice.ACTIVE_OUTPUT_SOURCE_MASK == SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask()){
                sbxSoundProfileEqualizerSettings = mSbxSoundExpProfileDBHelper.getPresetEqualizerSettings(SbxSoundProfileEqualizerSettings.EQPreset.getEnum(i));
            }else{
                sbxSoundProfileEqualizerSettings = mSbxSoundExpProfileDBHelper.getPresetEqualizerSettingsHP(SbxSoundProfileEqualizerSettings.EQPreset.getEnum(i));
            }

            // Only presets with the same number of bands are compared; two zero-length arrays
            // count as comparable, but the inner loop never sets the match flag, so they end as
            // CUSTOM.
            if (sbxSoundProfileEqualizerSettings != null && sbxSoundProfileEqualizerSettings.getEQGains() != null &&
                    sbxSoundProfileEqualizerSettings.getEQGains().length == gains.length) {
                for (int j = 0; j < gains.length; j++) {
                    // Exact float equality: a preset {0, 3, 3} does not match gains {0, 3,
                    // 3.0001}.
                    if (gains[j] == sbxSoundProfileEqualizerSettings.getEQGains()[j])
                        isNotCustom = true;
                    else {
                        isNotCustom = false;
                        break;
                    }
                }
                hasComparablePreset = true;
            }

            if (isNotCustom == true) {
                return SbxSoundProfileEqualizerSettings.EQPreset.getEnum(i);
            }
        }

        // At least one same-length preset was compared and none matched, so the gains count as
        // CUSTOM; if none was comparable the result is UNKNOWN.
        if (hasComparablePreset) {
            return SbxSoundProfileEqualizerSettings.EQPreset.CUSTOM;
        }
        return SbxSoundProfileEqualizerSettings.EQPreset.UNKNOWN;
    }

    private SbxSoundExpProfileSettings.SbxSoundSettingType mapMalcolmParamToSoundSettingType(int command)
    {
    	// The raw command is turned into its enum by its mapping mask before the switch.
    	MalcolmParam.MALCOLMCOMMANDID malcolmCommand = MalcolmParam.MALCOLMCOMMANDID.getEnumByMappingMask(command);

        switch(malcolmCommand) {
            case CMSS_3D_IMMERSION:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION;

            case CRYSTALIZER_ENABLE:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER_ENABLE;

            case DIALOG_PLUS_STRENGTH:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS;

            case SVM_STRENGTH:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.SVM;

            case CRYSTALIZER_LEVEL:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.CRYSTALIZER;

            // The enable, preamp and all band commands map to EQUALIZER so parseSettingsValues
            // folds them into one entry.
            case GRAPHIC_EQ_ENABLE:
            case GRAPHIC_EQ_PREAMP_GAIN:
            case GRAPHIC_EQ_GAIN_0:
            case GRAPHIC_EQ_GAIN_1:
            case GRAPHIC_EQ_GAIN_2:
            case GRAPHIC_EQ_GAIN_3:
            case GRAPHIC_EQ_GAIN_4:
            case GRAPHIC_EQ_GAIN_5:
            case GRAPHIC_EQ_GAIN_6:
            case GRAPHIC_EQ_GAIN_7:
            case GRAPHIC_EQ_GAIN_8:
            case GRAPHIC_EQ_GAIN_9:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER;

            case DIALOG_PLUS_MODE:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.DIALOGPLUS_MODE;

            case CMSS_3D_MODE:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.IMMERSION_MODE;

            case SVM_PLUS_MODE:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.SVMPLUS_MODE;

            default:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.UNKNOWN;
        }
    }

    private SbxSoundExpProfileSettings.SbxSoundSettingType mapMalcolmParamToSoundSettingTypeVoice(int command)
    {
        // Every voice command maps to VOICEFX; anything else is UNKNOWN.
        MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID malcolmVoiceCommand = MalcolmParamVoiceFX.MALCOLMVOICECOMMANDID.getEnumByMappingMask(command);

        switch(malcolmVoiceCommand) {
            case VOICE_FX_ENABLE:
            case VOICE_FX_CONTOUR_DEPTH:
            case VOICE_FX_ENVELOPE_MODULATION:
            case VOICE_FX_FORMAT_1_FREQUENCY:
            case VOICE_FX_FORMAT_2_FREQUENCY:
            case VOICE_FX_FORMAT_3_FREQUENCY:
            case VOICE_FX_PITCH_MODULATION:
            case VOICE_FX_PITCH_VARIABLITY:
            case VOICE_FX_QUIVER_DEPTH:

                return SbxSoundExpProfileSettings.SbxSoundSettingType.VOICEFX;

            default:
                return SbxSoundExpProfileSettings.SbxSoundSettingType.UNKNOWN;
        }

    }

    /**
     * Validates against the first cached entry of the type found while iterating the map.
     */
    private boolean isSoundSettingsValueValid(SbxSoundExpProfileSettings.SbxSoundSettingType soundSettingsType, float value)
    {
        try
        {
	    	boolean isValueValid = false;
	    	
	    	for (SbxSoundExpProfileSettings[] soundExpSettingsList : mSbxSoundExpProfileSettings.values())
	    	{
                for(SbxSoundExpProfileSettings soundExpSettings : soundExpSettingsList)
                {
	    	        if (soundSettingsType == soundExpSettings.getSoundEffectType())
	    	        {
	    	        	// Multi-mode types need an exact match with one of the mode values.
	    	        	if (soundExpSettings.isMultiMode())
	    	        	{
	    	        		SbxSoundExpProfileSettingsMultiMode[] multiModeValues = soundExpSettings.getMultiModeValues();

	    	        		for (SbxSoundExpProfileSettingsMultiMode multiModeValue : multiModeValues)
	    	        		{
	    	        			if (multiModeValue.getValue() == value)
	    	        			{
	    	        				isValueValid = true;
	    	        				break;
	    	        			}
	    	        		}
	    	        	}
	    	        	else
	    	        	{
	    	        		// Range types accept the inclusive bounds: with min -12 and max 12, 12
	    	        		// is valid and 12.5 is not.
	    	        		if (value <= soundExpSettings.getMaxValue() &&
	    	        			value >= soundExpSettings.getMinValue())
	    	        		{
	    	        			isValueValid = true;
	    	        		}
	    	        	}
	    	        	
	    	        	// Returns on the first entry of the type, so ranges in other profiles are
	    	        	// never consulted.
	    	        	return isValueValid;
	    	        }
                }
	    	}
        }
        catch (NullPointerException e)
        {
            // Do nothing
        }

        // Reached when no entry has the type, or when a null such as a missing mode list raised
        // NullPointerException above.
        return false;
    }
    
    /**
     * GRAPHIC_EQ_GAIN_n maps to band n; every other command maps to the unknown index.
     */
    private int mapEQMalcolmParamToIndex(int command)
    {
        MalcolmParam.MALCOLMCOMMANDID malcolmCommand = MalcolmParam.MALCOLMCOMMANDID.getEnumByMappingMask(command);
        
        switch(malcolmCommand) {
	        case GRAPHIC_EQ_GAIN_0:
        		return 0;
        		
	        case GRAPHIC_EQ_GAIN_1:
	        	return 1;
	        	
	        case GRAPHIC_EQ_GAIN_2:
	        	return 2;
	        	
	        case GRAPHIC_EQ_GAIN_3:
	        	return 3;
	        	
	        case GRAPHIC_EQ_GAIN_4:
	        	return 4;
	        	
	        case GRAPHIC_EQ_GAIN_5:
	        	return 5;
	        	
	        case GRAPHIC_EQ_GAIN_6:
	        	return 6;
	        	
	        case GRAPHIC_EQ_GAIN_7:
	        	return 7;
	        	
	        case GRAPHIC_EQ_GAIN_8:
	        	return 8;
	        	
	        case GRAPHIC_EQ_GAIN_9:
	        	return 9;

	        default:
	        	return SbxSoundExpProfileSettings.UNKNOWN_INT;
        }
    }
    
	private void printOutSoundExpProfileSettings()
	{
		Log.d(TAG, "##############");
        // Logs each profile's entries and, for multi-mode entries with a mode list, each mode's
        // description and value.
        for (String profileName : mSbxSoundExpProfileSettings.keySet())
        {
			Log.d(TAG, "Settings & Values for profilename: " + profileName);
			for (SbxSoundExpProfileSettings soundExpProfileSettings : mSbxSoundExpProfileSettings.get(profileName))
			{
				Log.d(TAG, "Sound Effect: " + soundExpProfileSettings.getSoundEffectType()
						+ ", isMultiMode: " + soundExpProfileSettings.isMultiMode()
						+ ", maxValue: " + soundExpProfileSettings.getMaxValue()
						+ ", minValue: " + soundExpProfileSettings.getMinValue()
						+ ", stepSize: " + soundExpProfileSettings.getStepSize()
						+ ", value: " + soundExpProfileSettings.getValue());
		
				if (soundExpProfileSettings.isMultiMode())
				{
					if (soundExpProfileSettings.getMultiModeValues() != null)
					{
						for (SbxSoundExpProfileSettingsMultiMode multiModeValues : soundExpProfileSettings.getMultiModeValues())
						{
							Log.d(TAG,  "mode desc: " + multiModeValues.getDescription() + ", mode value: " + multiModeValues.getValue());
						}
					}
				}
			}
        }
		Log.d(TAG, "##############");
	}

    //endregion

    //region Listeners

    /**
     * Defines a listener to be used for updates on the components of the Sound Experience Manager.
     * <p>
     * An application MUST register a OnSoundSettingsUpdateListener to be notified of asynchronous updates.
     */
    public interface OnSoundSettingsUpdateListener
    {
        /** Invoked when a list of installed sound experience profile is updated.
         *
         * @param soundExpSettings A list of soundExpSettings object specifying information of a particular sound setting of a particular sound effect.
         */
        void onSoundSettingsUpdated(String profileName, ArrayList<SbxSoundExpProfileSettings> soundExpSettings);

        /**
         * Invoked when supported sound setting type of a sound experience profile is updated.
         *
         * @param soundExpSettingType A SbxSoundExpProfileSettings object specifying information of a particular sound setting type of a particular sound effect.
         */
        void onSupportedSoundSettingsUpdated(ArrayList<SbxSoundExpProfileSettings.SbxSoundSettingType> soundExpSettingType);

        /**
         * Invoked when value of a particular sound setting type of a sound experience profile is updated.
         *
         * @param soundExpSettings    A SbxSoundExpProfileSettings object specifying information of a particular sound setting of a particular sound effect.
         * @param value    The value to be set.
         */
        void onSoundSettingsValueUpdated(String profileName, SbxSoundExpProfileSettings.SbxSoundSettingType soundExpSettings, float value);
    }

    //endregion

    //region Broadcast listener

	private BroadcastReceiver mBroadcastListener = new BroadcastReceiver()
    {
        // The report payloads arrive as an untyped list, so the element casts below are unchecked.
        @SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent)
		{
            // A null action, missing extras or a payload of the wrong shape throws inside the try
            // and is only printed by the catch below.
            String action = intent.getAction();

            try
            {
                if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected"))
                {
                	Log.d(TAG, "[mBroadcastListener] recv ACTION_ON_DEVICE_CONNECTED.");
                    // A new connection drops the per-slot reports and the supported types; the
                    // next reports rebuild them.
                    reset();

                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_DATA_V2_UPDATED.");

                    // The payload list holds, in order: event, slot, profile id, revision,
                    // reserved, entry count, then the module, command and value arrays; only the
                    // slot, the count and the arrays are used below.
                    Bundle message = intent.getBundleExtra("BUNDLE_EXTRA");
                    int []moduleID = null;
                    int []commmand = null;
                    float []value = null;

                    ArrayList<Object> data = (ArrayList<Object>) message.getSerializable("DATA");
                    int event = (Integer) data.get(0);
                    int slot = (Integer) data.get(1);
                    int profileID = (Integer) data.get(2);
                    int revision = (Integer) data.get(3);
                    int reserved = (Integer) data.get(4);
                    int numOfEntries = (Integer) data.get(5);
                    // With a count of 0 the arrays stay null, parseSettingsValues returns null and
                    // nothing is stored for the slot.
                    if (numOfEntries > 0) {
                        moduleID = (int[]) data.get(6);
                    }
                    if (numOfEntries > 0) {
                        commmand = (int[]) data.get(7);
                    }
                    if (numOfEntries > 0) {
                        value = (float[]) data.get(8);
                    }
                    // The logging loops expect each array to hold at least numOfEntries items.
                    for (int i = 0; i < numOfEntries; i++) {
                        Log.d(TAG, "module ID: " + moduleID[i]
                                + ", command ID: " + commmand[i]
                                + ", values: " + String.format("%.2f", value[i]));
                    }
                    // Parsed entries take their limits from the cached profile data, so the map
                    // loaded in setup must hold profiles for those limits to be found.
                    SbxSoundExpProfileSettings[] soundExpSettings = parseSettingsValues(moduleID, commmand, value);
                    // Updating the supported types here is what makes the support checks in the
                    // get and set methods start passing.
                    updateSupportedSoundSettingType(soundExpSettings);

                    if(soundExpSettings != null){
                        // The slot's previous report is replaced, so the name branch below always
                        // uses the latest one.
                        mSbxInstalledSoundExpProfileSettings.put(slot,soundExpSettings);
                    }

                    Log.d(TAG,"####################");
                    for (int i = 0; i < numOfEntries; i++) {
                        Log.d(TAG,"module ID: " + moduleID[i]
                                + ", command ID: " + commmand[i]
                                + ", values: " + String.format("%.2f", value[i]));
                    }

                    Log.d(TAG,"num of set for settings & values of sound experience profile: " + mSbxInstalledSoundExpProfileSettings.size());
                    for (Integer key : mSbxInstalledSoundExpProfileSettings.keySet()) {
                        Log.d(TAG,"Settings & values for installed profile at slot index: " + key);
                        SbxSoundExpProfileSettings[] installedProfileSettings = mSbxInstalledSoundExpProfileSettings.get(key);

                        for (SbxSoundExpProfileSettings installedProfileSetting : installedProfileSettings) {
                            Log.d(TAG,"Sound Effect: " + installedProfileSetting.getSoundEffectType()
                                    + ", isMultiMode: " + installedProfileSetting.isMultiMode()
                                    + ", maxValue: " + installedProfileSetting.getMaxValue()
                                    + ", minValue: " + installedProfileSetting.getMinValue()
                                    + ", stepSize: " + installedProfileSetting.getStepSize()
                                    + ", value: " + installedProfileSetting.getValue());

                            if (installedProfileSetting.isMultiMode())
                            {
                                if (installedProfileSetting.getMultiModeValues() != null)
                                {
                                    for (SbxSoundExpProfileSettingsMultiMode multiModeValues : installedProfileSetting.getMultiModeValues())
                                    {
                                        Log.d(TAG,  "mode desc: " + multiModeValues.getDescription() + ", mode value: " + multiModeValues.getValue());
                                    }
                                }
                            }
                        }
                    }
                    Log.d(TAG,"####################");

                } else if (action.equals("com.fennolor.logic.sbxapplogic.action.ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED")) {
                    Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED");
                    // The payload holds, in order: event, slot, character count, name bytes and a
                    // success flag.
                    Bundle message = intent.getBundleExtra("BUNDLE_EXTRA");
                    ArrayList<Object> data = (ArrayList<Object>) message.getSerializable("DATA");
                    int event = (Integer) data.get(0);
                    int slotNumber = (Integer) data.get(1);
                    int numOfCharacter = (Integer) data.get(2);
                    byte[] nameList = (byte[]) data.get(3);
                    boolean success = (Boolean) data.get(4);

                    /**
                     * This event is to get the update name of installed profile updated.
                     */
                    SbxSoundExpProfileSettings[] soundExpProfileSettingsArray = mSbxInstalledSoundExpProfileSettings.get(slotNumber);

                    // Only slots that already have a parsed report are handled; a name report for
                    // any other slot is ignored.
                    if(soundExpProfileSettingsArray != null){
                        Charset charset;
                        // The encoding is chosen by bytes per character with integer division: 20
                        // bytes for 10 characters gives UTF-16LE, while 10 or 15 bytes give UTF-8;
                        // a character count of 0 throws ArithmeticException, caught below.
                        if (nameList.length / numOfCharacter == 2) {
                            charset = Charset.forName("UTF-16LE");
                        } else {
                            charset = Charset.forName("UTF-8");
                        }
                        // The settings are merged and listeners notified only when the success
                        // flag is false.
                        if (!success) {
                            // The whole byte array is decoded, so the resulting name must equal a
                            // map key exactly to reach a cached profile.
                            String profileName = new String(nameList, charset);
                            SbxSoundExpProfileSettings[] soundExpProfileSettings = mSbxSoundExpProfileSettings.get(profileName);

                            // Without a cached profile of that name, a shallow copy of the slot's
                            // array is used; it goes to the listeners but is not put into the
                            // name-keyed map.
                            if(soundExpProfileSettings == null){
                                soundExpProfileSettings = Arrays.copyOf(soundExpProfileSettingsArray, soundExpProfileSettingsArray.length);
                            }

                            // Each reported entry updates the first entry of the same type in the
                            // named profile, keeping that entry's limits; ten VOICEFX entries all
                            // hit one target, so the last value wins.
                            for (SbxSoundExpProfileSettings value : soundExpProfileSettingsArray) {
                                SbxSoundExpProfileSettings soundExpProfileSetting = getProfileSetting(soundExpProfileSettings, value.getSoundEffectType());
                                if(soundExpProfileSetting != null){
                                    soundExpProfileSetting.setSoundEffectType(value.getSoundEffectType());
                                    soundExpProfileSetting.setEnable(true);
                                    soundExpProfileSetting.setMultiMode(value.isMultiMode());
                                    soundExpProfileSetting.setValue(value.getValue());
                                    // Voice settings are copied only when the reported entry
                                    // carries them, so an existing voice preset is not cleared.
                                    if (value.getSbxProfileVoiceSettings() != null) {
                                        soundExpProfileSetting.setSbxProfileVoiceSettings(value.getSbxProfileVoiceSettings());
                                    }

                                    Log.d(TAG, "updateSettingsTable for installed profile: " + profileName + ", profile setting type:" + soundExpProfileSetting.getSoundEffectType() + ", value: " + soundExpProfileSetting.getValue());
                                }
                            }

                            /**
                             * Notify the listeners with the updated settings of this profile.
                             */
                            printOutSoundExpProfileSettings();

                            // Listeners receive a new list holding the same entry objects as the
                            // cache.
                            ArrayList<SbxSoundExpProfileSettings> profileSettingsArray = new ArrayList<SbxSoundExpProfileSettings>();

                            for (SbxSoundExpProfileSettings profileSetting : soundExpProfileSettings) {
                                profileSettingsArray.add(profileSetting);
                            }

                            // Listeners run in registration order; one that registers or
                            // unregisters during this loop makes the ArrayList iterator throw
                            // ConcurrentModificationException, which the catch below prints.
                            for (OnSoundSettingsUpdateListener listener : mListeners) {
                                listener.onSoundSettingsUpdated(profileName, profileSettingsArray);
                            }
                        }
                    }
                    }else if(action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_EFFECT_DATA")){
                        // This branch only logs.
                        Log.d(TAG, "[mBroadcastListener] recv ACTION_MALCOLM_PROFILE_NAME_DATA_UPDATED");
                }
            }
            catch (Exception e)
            {
                // Every failure in the branches above ends here and is only printed; the receiver
                // returns normally.
                e.printStackTrace();
            }
        }
    };

    //endregion

    //region Inner/Nested classes

	/** Exception class to be thrown when the specified profile is NOT found. */

    public class ProfileNotFoundException extends Exception
    {
		/**
		 * A non-static inner class, so each instance is tied to a manager; code outside the class
		 * must create it as manager.new ProfileNotFoundException(...).
		 */
		public ProfileNotFoundException()
        {
    		super();
        }

    	public ProfileNotFoundException(String message)
        {
			super(message);
    	}

        public ProfileNotFoundException(Throwable throwable)
        {
        	super(throwable);
        }

        public ProfileNotFoundException(String message, Throwable throwable)
        {
        	super(message, throwable);
        }
    }

	/** Exception class to be thrown when the value of the Sound Effect is invalid. */

    public class SoundSettingsValueInvalidException extends Exception
    {
		/**
		 * Of the methods declaring it, only setEqualizerSettings throws it: for a null settings
		 * object or a null or empty gains array.
		 */
		public SoundSettingsValueInvalidException()
        {
    		super();
        }

    	public SoundSettingsValueInvalidException(String message)
        {
			super(message);
    	}

        public SoundSettingsValueInvalidException(Throwable throwable)
        {
        	super(throwable);
        }

        public SoundSettingsValueInvalidException(String message, Throwable throwable)
        {
        	super(message, throwable);
        }
    }

	/** Exception class to be thrown when the Sound Effect is NOT supported. */

    public class SoundSettingsNotSupportedException extends Exception
    {
    	/**
    	 * Thrown both when a type is missing from the supported list and when a profile has no
    	 * entry of the type, with the same message either way.
    	 */
    	public SoundSettingsNotSupportedException()
        {
    		super();
        }

    	public SoundSettingsNotSupportedException(String message)
        {
			super(message);
    	}

        public SoundSettingsNotSupportedException(Throwable throwable)
        {
        	super(throwable);
        }

        public SoundSettingsNotSupportedException(String message, Throwable throwable)
        {
        	super(message, throwable);
        }
    }

    //endregion

}
