/*
 * Keeps one shared copy of the audio effect settings and pushes each change into LibXFi; most
 * setters cache a value only when LibXFi does not return 2, which is logged as an invalid license.
 * Head profiles and headphone compensation data are picked by matching the channel layout and
 * sample rate set through setChannelConfig and setHpCompSampleRate, and bundled files are copied
 * out of the app assets on first use. Nothing is loaded until attachContext has supplied a
 * context. applyAllSettings sends every cached value to LibXFi again, so the fields hold the state
 * to restore.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// singleton


/* package */ class EffectsManager {

    /**
     * Indexed by the stream volume level passed to setStreamVolume, so valid levels are 0 to 14;
     * for example level 6 sends -24.8f and level 14 sends 0.0f.
     */
    private static final float[] volumeLevelsDb = {-55.5f, -46.0f, -40.9f, -36.5f, -32.6f,   // Level 1 to 5
            -28.6f, -24.8f, -21.0f, -17.5f, -14.4f,   // Level 6 to 10
            -11.5f, -8.5f, -5.6f, -2.8f, 0.0f};

    /**
     * Sized once from geqBandCount in initGeqGains, so it holds 10 gains; setGeqGain updates an
     * entry only after LibXFi accepts it, and applyAllSettings resends them all.
     */
    private float[] geqGains;
    /**
     * Last compensation data accepted by setAfcEqData, kept with its length so applyAfcEq can
     * resend it; while null, applyAfcEq loads a bundled headphone instead.
     */
    private byte[] afcEqData;
    private int afcEqLength;

    /**
     * These cached flags and the strength below are updated by their enable or set methods only
     * when LibXFi does not reject the call, and applyAllSettings replays them.
     */
    private boolean surroundEnabled = false;
    /**
     * Stays null until setPersonalHeadProfiles; a null or empty list makes profile selection use
     * the bundled profiles.
     */
    private List<HeadProfileEntry> personalProfiles = null;
    /**
     * Filled on first need by loadBundledHeadProfiles and cleared before each refill.
     */
    private List<HeadProfileEntry> bundledProfiles = new ArrayList<>();
    private boolean geqEnabled = false;
    private int geqBandCount = 10;
    private boolean afcEnabled = false;
    /**
     * Filled on first need from the bundled JSON asset by loadBundledHeadphones.
     */
    private List<SXFIHeadphoneInfo> bundledHeadphones = new ArrayList<>();
    private boolean limiterEnabled = true;
    private boolean drcEnabled = true;
    private boolean reverbEnabled = false;
    private float svmStrength = 0.74f;
    private boolean xFiEnabled = false;
    /**
     * Stays 0 until setHpCompSampleRate; any value other than 44100, including 0, makes
     * useBundledHeadphone pick the 48k files.
     */
    private int hpCompSampleRate = 0;

    /**
     * Starts at 0, so a first setStreamVolume(0) sends nothing to LibXFi and returns 0.
     */
    private int volumeLevel = 0;

    /**
     * Every loading method returns early while this is null, so attachContext must run before
     * profiles or headphones can load.
     */
    private Context appContext = null;
    /**
     * Together with headProfileVersion this is the key for profile lookup; both profile selectors
     * may rewrite 44100 to 48000 when no 44100 match exists.
     */
    private int sampleRate = 48000;
    private String headProfileVersion = "MV  0002.0"; // default to stereo

    /**
     * Throws when an instance already exists, so a second construction through reflection fails.
     */
    private EffectsManager() {
        // prevent reflection breaking the singleton
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EffectsManager instance = null;

    /**
     * initGeqGains runs on the local object before it is published, so no thread can see the
     * instance with a null geqGains.
     */
    static EffectsManager getInstance() {
        if (instance == null) {
            synchronized (EffectsManager.class) {
                if (instance == null) {
                    EffectsManager created = new EffectsManager();
                    created.initGeqGains();
                    instance = created;
                }
            }
        }
        return instance;
    }

    // Called when instance is cloned (which is not allowed)
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Cloning is refused so the instance stays the only one.
        throw new CloneNotSupportedException();
    }

    boolean isGeqEnabled() {
        return geqEnabled;
    }

    private boolean isAfcEnabled() {
        return afcEnabled;
    }

    private boolean isSurroundEnabled() {
        return surroundEnabled;
    }

    private boolean isXFiEnabled() {
        return xFiEnabled;
    }

    /**
     * True only when all three flags that enableCoreEffects toggles are set.
     */
    boolean isCoreEnabled() {
        return isSurroundEnabled() && isXFiEnabled() && isAfcEnabled();
    }

    /**
     * Only the first call has an effect, and the application context is stored rather than the one
     * passed in.
     */
    void attachContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Maps 8 channels to "MV  0007.1", 6 to "MV  05.1.2" and any other count to stereo; nothing is
     * reloaded here, so the new key takes effect at the next profile selection.
     */
    void setChannelConfig(int new_sampling_rate, int channel_cnt) {
        sampleRate = new_sampling_rate;
        switch (channel_cnt) {
            case 8:
                headProfileVersion = "MV  0007.1";
                break;
            case 6:
                headProfileVersion = "MV  05.1.2";
                break;
            default:
                headProfileVersion = "MV  0002.0";
                break;
        }
    }

    /**
     * Copies the bundled MRR file out of the assets if it is absent, reads the profile count, then
     * enumerates ids, versions, labels and sample rates into arrays of that size and keeps only
     * entries for which a key is defined.
     */
    private void loadBundledHeadProfiles() {
        final String fakeHash = "91cef4e90abf5e060cf4f0a2a548dbd7";
        final boolean fromAsset = true;

        String mrrFilename = DeviceDataFactory.getHeadProfilePath(appContext, fakeHash, fromAsset, false);
        File mrrFile = new File(mrrFilename);
        if (!mrrFile.exists()) {
            MiscUtils.copyBundledMrrProfile(appContext);
        }
        // One-element array used as an output parameter, since MRRParser fills the count in place.
        int[] num_of_head_profile = new int[1];
        MRRParser.getNumOfMHeadProfileIds(mrrFilename, num_of_head_profile);

        String[] sxfi_ids = new String[num_of_head_profile[0]];
        String[] sxfi_ver = new String[num_of_head_profile[0]];
        String[] sxfi_label = new String[num_of_head_profile[0]];
        int[] sxfi_common_sampling_rate = new int[num_of_head_profile[0]];

        MRRParser.enumHeadProfileIds(mrrFilename, sxfi_ids, sxfi_ver, sxfi_label, sxfi_common_sampling_rate, num_of_head_profile);
        // Cleared before refilling so a repeated load does not add duplicate entries.
        bundledProfiles.clear();

        // parse the head profiles info
        for (int i = 0; i < num_of_head_profile[0]; i++) {
            String hcpFile = DeviceDataFactory.getHeadProfilePath(appContext, sxfi_ids[i], false, true);
            String hcpFileCKey = null;

            // Keys exist for stereo at 48000 or 44100 and for the other two layouts at 48000 only;
            // for example a "MV  05.1.2" profile at 44100 gets no key and is dropped.
            if (sxfi_ver[i].equals("MV  0002.0")) { // Stereo
                if (sxfi_common_sampling_rate[i] == 48000) {    // 48k
                    hcpFileCKey = "5358464953444b5f416e6423300000003ce2c29ea7aeeb756f1919291f6eedae95e60752192be6205592b010142cb3d9f6f2c44c87bc9ac70d7437ec0c923cdd";
                } else if (sxfi_common_sampling_rate[i] == 44100) {  // 44.1k
                    hcpFileCKey = "5358464953444b5f416e642330000000f1f80ae6868fb0812b36fb6d6d661fe3ff442abbfde8df03a0012d1b078a0e2ce4cb76346484bba26b6ab1cbd59fded4";
                }
            } else if (sxfi_ver[i].equals("MV  05.1.2")) {
                if (sxfi_common_sampling_rate[i] == 48000) {    // 48k
                    hcpFileCKey = "5358464953444b5f416e64233000000045e305016785fe765fbe63646ddcb0c24f99bf6080fab9be459088d621c9bf480346e5bb82e56f7f066961c8d02d98c7";
                }
            } else if (sxfi_ver[i].equals("MV  0007.1")) {
                if (sxfi_common_sampling_rate[i] == 48000) {    // 48k
                    hcpFileCKey = "5358464953444b5f416e642330000000" + "60f354daa5ddc7727173ecaf955496cfb343e6d84b6504af3fbb26effa4d2a8491cb4facdcc854787c479c969f07c6dc";
                }
            }

            if (hcpFileCKey != null) {
                HeadProfileEntry entry = new HeadProfileEntry(fakeHash, sxfi_ids[i], sxfi_ver[i], sxfi_label[i], sxfi_common_sampling_rate[i], hcpFile, -1);
                entry.setCKey(hcpFileCKey);
                entry.setPersonal(false);
                bundledProfiles.add(entry);
            }
        }
    }

    /**
     * Required fields are read with getString, while the certification fields fall back to "none"
     * and false; a JSONException stops parsing and keeps the headphones added before the bad
     * entry.
     */
    private void loadBundledHeadphones() {
        String path = "headphone_compensation" + File.separator + "hpeq_default.json";
        String json = MiscUtils.readAssetText(appContext, path);
        if (json == null) {
            Log.e("EffectsManager", "prepareBundledHeadphones> unable to read the bundled headphone list");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArr = jsonObj.getJSONArray("HeadphoneGEQGainList");

            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject hp = jsonArr.getJSONObject(i);

                String hpName = hp.getString("hpName");
                String hpManufacturer = hp.getString("hpManufacturer");
                String hpType = hp.getString("hpType");
                String hpCertStat = hp.optString("hpCertStat", "none");
                boolean hpCertified = hp.optBoolean("hpCertified", false);

                String hpFile_44k = hp.getString("hpFile_44k");
                String hpFile_44k_ckey = hp.getString("hpFile_44k_ckey");

                String hpFile_48k = hp.getString("hpFile_48k");
                String hpFile_48k_ckey = hp.getString("hpFile_48k_ckey");

                bundledHeadphones.add(new SXFIHeadphoneInfo(hpName, hpManufacturer, hpType, hpCertStat, hpCertified, hpFile_44k, hpFile_44k_ckey, hpFile_48k, hpFile_48k_ckey));
            }
        } catch (JSONException e) {
            Log.e("EffectsManager", "prepareBundledHeadphones> JSONException caught when parsing bundled headphone list!");
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's list as given and selects a profile at once, falling back to the bundled
     * profiles for a null or empty list.
     */
    void setPersonalHeadProfiles(List<HeadProfileEntry> profs_list) {
        personalProfiles = profs_list;

        if (personalProfiles == null || personalProfiles.isEmpty()) {
            useBundledHeadProfiles();
        } else {
            usePersonalHeadProfiles();
        }
    }

    /**
     * Takes the first personal profile whose version and sample rate match the current key; with
     * no match at all it hands over to the bundled profiles, and the load result is not checked.
     */
    private void usePersonalHeadProfiles() {
        if (appContext == null) {
            Log.e("EffectsManager", "usePersonalHeadProfiles> no point loading as SXFITrack or SXFIProc is not used");
            return;
        }
        // attempt to find a matching profile
        HeadProfileEntry selectedHeadProfile = null;

        if (personalProfiles != null && !personalProfiles.isEmpty()) {
            for (HeadProfileEntry entry : personalProfiles) {
                if (entry.getVersion().equals(headProfileVersion)
                        && entry.getSamplingRate() == sampleRate) {
                    selectedHeadProfile = entry;
                    break;
                }
            }
            // Example: at 44100 with only a 48000 stereo profile, the first pass finds nothing,
            // sampleRate becomes 48000 for good and the second pass selects that profile.
            if (selectedHeadProfile == null && sampleRate == 44100) {
                // try again with 48kHz
                sampleRate = 48000;
                for (HeadProfileEntry entry : personalProfiles) {
                    if (entry.getVersion().equals(headProfileVersion)
                            && entry.getSamplingRate() == sampleRate) {
                        selectedHeadProfile = entry;
                        break;
                    }
                }
            }
        }

        if (selectedHeadProfile != null) {
            File hcpFile = new File(selectedHeadProfile.getFilePath());

            //noinspection ResultOfMethodCallIgnored
            loadHeadProfileFile(hcpFile, selectedHeadProfile.getCKey(), BaseSXFIAccountManager.getInstance().getProductAuthKey(), BaseSXFIAccountManager.getInstance().getProductAuthId());
        } else {
            useBundledHeadProfiles(); // attempt to load using one of the bundled head profile
        }
    }

    /**
     * Loads the bundled list on first use and picks an exact version and rate match, retrying at
     * 48000 when the rate was 44100; otherwise it uses the stereo 48000 entry seen during the
     * scan.
     */
    private void useBundledHeadProfiles() {
        if (appContext == null) {
            Log.e("EffectsManager", "useBundledHeadProfiles> no point loading as SXFITrack or SXFIProc is not used");
            return;
        }
        if (bundledProfiles.isEmpty()) {
            loadBundledHeadProfiles();
        }
        // attempt to find a matching profile
        HeadProfileEntry selectedHeadProfile = null;
        HeadProfileEntry disposableProfile = null;
        if (bundledProfiles != null && !bundledProfiles.isEmpty()) {
            for (HeadProfileEntry entry : bundledProfiles) {
                if (entry.getVersion().equals(headProfileVersion)
                        && entry.getSamplingRate() == sampleRate) {
                    selectedHeadProfile = entry;
                    break;
                } else if (entry.getVersion().equals("MV  0002.0") && entry.getSamplingRate() == 48000) {
                    disposableProfile = entry;
                }
            }
            if (selectedHeadProfile == null && sampleRate == 44100) {
                sampleRate = 48000;
                for (HeadProfileEntry entry : bundledProfiles) {
                    if (entry.getVersion().equals(headProfileVersion)
                            && entry.getSamplingRate() == sampleRate) {
                        selectedHeadProfile = entry;
                        break;
                    }
                }
            }
            // Example: for an 8 channel layout with no "MV  0007.1" entry at the current rate, the
            // stereo 48000 profile is loaded instead.
            if (selectedHeadProfile == null) { // fall back to the 48 kHz stereo profile
                selectedHeadProfile = disposableProfile;
            }
        }
        if (selectedHeadProfile != null) {
            File hcpFile = new File(selectedHeadProfile.getFilePath());
            // The profile file is copied out of the assets before loading if it is not on disk
            // yet.
            if (!hcpFile.exists()) {
                MiscUtils.copyBundledRreProfile(appContext, selectedHeadProfile.getProfileId());
            }

            loadHeadProfileFile(hcpFile, selectedHeadProfile.getCKey(),
                    "827ddc82de691f6a3bc27f4d929fef51ed45563c256a8de8a2bcd8c6404d4023", "SXFISDK_And#0");
        }
    }

    /**
     * Accepts only existing files ending in ".rre"; their bytes come from ZAES.getRRHPData and go
     * to LibXFi.sourceData. A result of 2 is returned unchanged and any other result becomes 0,
     * while a missing file, another suffix or null data logs and returns 4.
     */
    private int loadHeadProfileFile(File hrtfProfileFile, String commonSamplingRate, String rkey, String ckey) {
        String logTag = "EffectsManager";
        String logPrefix = "loadHeadProfileFile> ";

        String message;
        if (!hrtfProfileFile.exists()) {
            message = logPrefix + "Specified file does not exist!";
        } else if (hrtfProfileFile.getName().endsWith(".rre")) {
            byte[] mHFDataArray = ZAES.getRRHPData(appContext, hrtfProfileFile.getPath(), commonSamplingRate, rkey, ckey);
            if (mHFDataArray != null) {
                int retVal = LibXFi.sourceData(921680,
                        mHFDataArray, mHFDataArray.length);
                if (retVal != 2) {
                    retVal = 0;
                } else {
                    Log.e(logTag, logPrefix + "License is invalid.");
                }
                return retVal;
            } else {
                message = logPrefix + "data is null, abort.";
            }
        } else {
            message = logPrefix + "no longer supports unencrypted file!";
        }
        Log.e(logTag, message);
        return 4;
    }

    /**
     * Returns true without loading when there is no context; a null headphone means the first
     * bundled one. The 44k file and key are used only when hpCompSampleRate is 44100, otherwise
     * the 48k pair.
     */
    boolean useBundledHeadphone(SXFIHeadphoneInfo new_hp) {
        if (appContext == null) {
            Log.e("EffectsManager", "useBundledHeadphone> no point loading as SXFITrack or SXFIProc is not used");
            return true; // no point loading as SXFITrack or SXFIProc is not used
        }
        if (bundledHeadphones.isEmpty()) {
            loadBundledHeadphones();
        }
        if (new_hp == null) {
            new_hp = bundledHeadphones.get(0);
        }

        File hcp_dir = appContext.getExternalFilesDir("headphone_compensation");

        final String hcp_filename = hpCompSampleRate == 44100 ? new_hp.getHCPFile44k() : new_hp.getHCPFile48k();
        final String hcp_filename_ckey = hpCompSampleRate == 44100 ? new_hp.getHCPFile44kCKey() : new_hp.getHCPFile48kCKey();

        File hcp_file = new File(hcp_dir.getPath() + File.separator + hcp_filename);
        // The compensation file is copied out of the assets into the external files directory if
        // absent.
        if (!hcp_file.exists()) {
            MiscUtils.copyHeadphoneCompensation(appContext, hcp_file, hcp_filename);
        }
        boolean hcpResult = loadHPCompensationFile(hcp_file, hcp_filename_ckey, "827ddc82de691f6a3bc27f4d929fef51ed45563c256a8de8a2bcd8c6404d4023", "SXFISDK_And#0");
        return hcpResult;
    }

    /**
     * Needs a context, an existing file and the ".hce" suffix. Files named with hcp1 or hcp3 are
     * parsed for their AFC0 data at the current sampleRate; files named with eqGain are sent
     * whole. Returns true only when setAfcEqData returns 0, and false for every other path.
     */
    boolean loadHPCompensationFile(File hpCompensationFile, String rkey, String ckey, String self_version) {
        byte[] dataArray = null;
        String logTag = "EffectsManager";
        String logPrefix = "loadHPCompensationFile> ";

        String message;
        if (appContext == null) {
            message = logPrefix + "no point loading as SXFITrack or SXFIProc is not used";
        } else if (!hpCompensationFile.exists()) {
            message = logPrefix + "Specified file does not exist!";
        } else if (hpCompensationFile.getName().endsWith(".hce")) {
            dataArray = MiscUtils.readFileBytes(hpCompensationFile.getAbsolutePath());

            // hcp1/hcp3 files are parsed to extract the AFC0 data
            if (hpCompensationFile.getName().contains("hcp1") || hpCompensationFile.getName().contains("hcp3")) {
                boolean loaded = false;
                // The parser is set up here and freed below before returning, whether or not AFC0
                // data was found.
                HPParser.initHeadphoneParser(dataArray, rkey, self_version, ckey);
                String[] compType_list = HPParser.enumHeadphoneCompType();
                if (compType_list != null) {
                    for (String compType : compType_list) {
                        if (compType.equalsIgnoreCase("AFC0")) {
                            // hcp1 files are queried with no channel id, hcp3 files with "S1".
                            String channelId = hpCompensationFile.getName().contains("hcp1") ? null : "S1";

                            byte[] data_afc0 = HPParser.getHeadphoneDataByCompType(compType, channelId, sampleRate);
                            if (data_afc0 != null && data_afc0.length > 0
                                    && setAfcEqData(data_afc0, data_afc0.length) == 0) {
                                loaded = true;
                            }
                            // Stops at the first AFC0 entry whether or not its data was accepted.
                            break;
                        }
                    }
                }

                HPParser.freeHeadphoneParser();
                return loaded;
            } else if (hpCompensationFile.getName().contains("eqGain")) { // in the case it is the eqGain file
                return dataArray != null && setAfcEqData(dataArray, dataArray.length) == 0;
            } else {
                message = logPrefix + "file not supported!";
            }
        } else {
            message = logPrefix + "no longer supports unencrypted file!";
        }
        Log.e(logTag, message);
        return false;
    }

    float[] getGeqGains() {
        return geqGains;
    }

    int getGeqBandCount() {
        return geqBandCount;
    }

    /**
     * band must be from 0 to geqGains.length - 1, otherwise the array access throws.
     */
    float getGeqGain(int band) {
        return geqGains[band];
    }

    /**
     * Sizes the gains from geqBandCount and sets each to 0f.
     */
    private void initGeqGains() {
        geqGains = new float[geqBandCount];
        for (int i = 0; i < this.geqGains.length; ++i) {
            this.geqGains[i] = 0f;
        }
    }

    /**
     * Clamps the level into 0 to 14, e.g. -3 becomes 0 and 20 becomes 14, and calls LibXFi only
     * when the level changed; an unchanged level returns 0.
     */
    int setStreamVolume(int stream_volume_level) {
        int retVal = 0;
        if (stream_volume_level < 0) {
            // level can not be negative
            Log.e("EffectsManager", "setStreamVolume> Error! Stream volume level can not be negative! Revert to 0.");
            stream_volume_level = 0;
        }
        if (stream_volume_level >= volumeLevelsDb.length) {
            Log.w("EffectsManager", "setStreamVolume> Stream volume level too high for the library. Revert to Max Volume");
            stream_volume_level = volumeLevelsDb.length - 1;
        }
        if (volumeLevel != stream_volume_level) {
            volumeLevel = stream_volume_level;
            retVal = LibXFi.sourcef(918534, volumeLevelsDb[volumeLevel]);
        }
        return retVal;
    }

    /**
     * Turns GEQ on first if it is off, which also sets geqEnabled. Each band has its own id,
     * 917505 + band, so band 3 uses 917508. When getError returns false this returns 4, a result
     * of 2 is logged, and only other results store the gain.
     */
    int setGeqGain(int band, float gain) {
        if (!geqEnabled) {
            enableGEQ(true);
        }
        int result = LibXFi.sourcef(917505 + band, gain);
        if (!LibXFi.getError()) {
            Log.e("EffectsManager", "EffectsManager> setGEQGain failed!");
            return 4;
        } else if (result == 2) {
            Log.e("EffectsManager", "setGEQGain> License is invalid.");
        } else {
            geqGains[band] = gain;
        }
        return result;
    }

    /**
     * geqEnabled follows isEnable unless LibXFi returns 2; the raw result is returned.
     */
    int enableGEQ(boolean isEnable) {
        int result = LibXFi.sourcei(917515, isEnable ? 1 : 0, 0);

        if (result == 2) {
            Log.e("EffectsManager", "enableGEQ> License is invalid.");
        } else {
            geqEnabled = isEnable;
        }
        return result;
    }

    /**
     * On any result other than 2 the data is cached for applyAfcEq and 0 is returned; 2 is
     * returned unchanged and null data returns 4.
     */
    private int setAfcEqData(byte[] data, int length) {
        String logTag = "EffectsManager";
        String logPrefix = "setAFCEQFile> ";
        String message;
        if (data == null) {
            message = logPrefix + "data is null, abort.";
        } else {
            int result = LibXFi.sourceData(919555, data, length);
            if (result != 2) {
                result = 0;
                afcEqData = data;
                afcEqLength = length;
            }
            return result;
        }
        Log.e(logTag, message);
        return 4;
    }

    /**
     * Resends the cached compensation data, or loads the first bundled headphone when none was
     * accepted yet.
     */
    private void applyAfcEq() {
        if (afcEqData == null) {
            useBundledHeadphone(null);
        } else {
            setAfcEqData(afcEqData, afcEqLength);
        }
    }

    /**
     * Same pattern as the other enable methods: the flag follows isEnable unless LibXFi returns 2,
     * and the raw result is returned.
     */
    private int enableAFCEQ(boolean isEnable) {
        int retVal = LibXFi.sourcei(919552, isEnable ? 1 : 0, 0);
        if (retVal == 2) {
            Log.e("EffectsManager", "enableAFCEQ> License is invalid.");
        } else {
            afcEnabled = isEnable;
        }
        return retVal;
    }

    /**
     * Same flag pattern as enableAFCEQ, for limiterEnabled.
     */
    private int enableLimiter(boolean isEnable) {
        int retVal = LibXFi.sourcei(917516, isEnable ? 1 : 0, 0);
        if (retVal == 2) {
            Log.e("EffectsManager", "enableLimiter> License is invalid.");
        } else {
            limiterEnabled = isEnable;
        }
        return retVal;
    }

    /**
     * Same flag pattern as enableAFCEQ, for drcEnabled.
     */
    private int enableDRC(boolean isEnable) {
        int retVal = LibXFi.sourcei(919040, isEnable ? 1 : 0, 0);
        if (retVal == 2) {
            Log.e("EffectsManager", "enableDRC> License is invalid.");
        } else {
            drcEnabled = isEnable;
        }
        return retVal;
    }

    /**
     * Same flag pattern as enableAFCEQ; its result is the one enableCoreEffects returns.
     */
    private int enableSurround(boolean isEnable) {
        int retVal = LibXFi.sourcei(917504, isEnable ? 1 : 0, 0);
        if (retVal == 2) {
            Log.e("EffectsManager", "enableSurround> License is invalid.");
        } else {
            surroundEnabled = isEnable;
        }
        return retVal;
    }

    private int enableReverb(boolean isEnable) {
        int retVal = LibXFi.sourcei(917761, 0, 0);
        if (retVal != 2) {
            reverbEnabled = false;
        }
        return 0;
    }

    /**
     * Follows setGeqGain: 4 when getError returns false, and the strength is cached only when the
     * result is not 2.
     */
    private int setSvmStrength(float strength) {
        int retVal = LibXFi.sourcef(917762, strength);
        if (!LibXFi.getError()) {
            Log.e("EffectsManager", "EffectsManager> setSVMStrength failed");
            return 4;
        } else if (retVal != 2) {
            svmStrength = strength;
        }
        return retVal;
    }

    /**
     * Sends one of two sets of three values, the 44100 set or the set for any other rate, and
     * returns only the last call's result; the stored rate also picks the files in
     * useBundledHeadphone, which is not reloaded here.
     */
    int setHpCompSampleRate(int sampleRate) {
        hpCompSampleRate = sampleRate;
        if (hpCompSampleRate == 44100) {
            LibXFi.sourcef(918280, 218.0f);
            LibXFi.sourcef(918281, 6536.0f);
            return LibXFi.sourcef(918278, 0.19f);
        } else {
            LibXFi.sourcef(918280, 200.0f);
            LibXFi.sourcef(918281, 6110.0f);
            return LibXFi.sourcef(918278, 0.22f);
        }
    }

    /**
     * Sends the same on/off value to four ids and updates xFiEnabled unless the result is 2.
     */
    private int enableXFiEffect(boolean isEnable) {
        int retVal;
        retVal = LibXFi.sourcei(918016, isEnable ? 1 : 0, 0);
        retVal = LibXFi.sourcei(918273, isEnable ? 1 : 0, 0);
        retVal = LibXFi.sourcei(918529, isEnable ? 1 : 0, 0);
        retVal = LibXFi.sourcei(918792, isEnable ? 1 : 0, 0);

        if (retVal == 2) {
            Log.e("EffectsManager", "enableXFiEffect> License is invalid.");
        } else {
            xFiEnabled = isEnable;
        }
        return retVal;
    }

    /**
     * Toggles the three features that isCoreEnabled checks; only the surround result is returned,
     * the other two only update their flags.
     */
    int enableCoreEffects(boolean isEnable) {
        int retVal = enableSurround(isEnable);
        enableXFiEffect(isEnable);
        enableAFCEQ(isEnable);
        return retVal;
    }

    /**
     * Replays cached state in a fixed order: surround, head profile, GEQ, compensation, then the
     * remaining effects.
     */
    void applyAllSettings() {
        enableSurround(surroundEnabled);
        usePersonalHeadProfiles();
        // setGeqGain turns GEQ on while gains are resent, so the saved flag is checked afterwards;
        // if GEQ was off, it is switched off again.
        boolean geqWasEnabled = geqEnabled;
        enableGEQ(geqEnabled);
        for (int i = 0; i < geqGains.length; i++) {
            setGeqGain(i, geqGains[i]);
        }
        if (!geqWasEnabled) {
            enableGEQ(false);
        }

        // The enable state is sent before the compensation data is resent or loaded.
        enableAFCEQ(afcEnabled);
        applyAfcEq();

        enableLimiter(limiterEnabled);
        enableDRC(drcEnabled);
        enableReverb(reverbEnabled);
        setSvmStrength(svmStrength);
        enableXFiEffect(xFiEnabled);
    }
}
