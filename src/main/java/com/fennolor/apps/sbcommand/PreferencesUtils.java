/*
 * Persists app settings in Android SharedPreferences files through static synchronized getters and
 * setters, each building a string key and reading or writing one value or a small group of values.
 * Most data goes to the APP_PREFERENCES file. Sound-profile and voice settings go to
 * APP_SYNC_PREFERENCES with a sync_timestamp, beta toggles go to APP_PREFERENCES_BETA, and EQ
 * selections go to a per-address file whose name takes a _G3 or _G4 suffix. Many setters stamp
 * SP_KEY_VERSION next to their value, and many getters compare that stamp with
 * APP_PREFERENCES_VERSION and clear the whole file on a mismatch before returning a fallback.
 * Lists and arrays are flattened into a count key plus indexed keys, and writes end with apply, or
 * with commit where the code wants the value on disk before returning.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.fennolor.apps.restapi.RESTAPI.Products.Products;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.WifiUtils;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferencesUtils {
    /**
     * Tag passed to every Log call in this class, so its messages can be filtered together.
     */
    private static final String TAG = "SBCommand.PreferencesUtils";

    /**
     * Null marker returned when a string key is absent or when a version mismatch has just cleared
     * the file. getUserInformation and getActiveUserInformation compare the email against it to
     * tell that no record was saved.
     */
    public static final String DEFAULT_VALUE = null;
    /**
     * Schema stamp that most setters write under SP_KEY_VERSION. Raising it, say from 100 to 101,
     * makes the first versioned getter that finds the old 100 wipe the whole APP_PREFERENCES file
     * and return its fallback. That wipe takes remembered devices, custom profiles and user
     * records with it, and the next stamping setter then writes 101.
     */
    public static final int    APP_PREFERENCES_VERSION = 100;

    /**
     * Selects apply over commit in the shared write pattern. With it true, writes that use the
     * pattern on SDK 9 and above go through apply, which updates memory at once and writes the
     * file in the background.
     */
    private final static boolean USE_APPLY = true;
    /**
     * Name of the main preference file. clearPreferences, getEQLastSelected, setEQLastSelected and
     * the EQ lock methods append _G3 or _G4 to it for the per-address variants.
     */
    public final static String APP_PREFERENCES = "SBCommand";
    /**
     * Separate file for the internal beta and brute-force toggles, so clearing or resetting the
     * main file leaves them in place.
     */
    public static final String APP_PREFERENCES_BETA = "SBCommand_Beta";

    /**
     * File for values that carry a sync_timestamp. Its setters use commit and skip the version
     * stamp, and its getters never compare versions.
     */
    public final static String APP_SYNC_PREFERENCES = "SBCommand_SYNC";

    public final static String SP_MODE = "mode";

    //region User Info
    public final static String ACTIVE_USER_INFORMATION = "active_user_information";
    /**
     * Field suffixes joined to ACTIVE_USER_INFORMATION or USER_INFORMATION with an underscore to
     * form the private user keys below.
     */
    public final static String FIRST_NAME = "first_name";
    public final static String LAST_NAME = "last_name";
    public final static String COUNTRY = "country";
    public final static String EMAIL = "email";
    public final static String DATEOFBIRTH = "dateOfBirth";
    public final static String IS_SUBSCRIBE = "is_subscribe";

    /**
     * Prefix for the second user record, kept apart from the active record so both can be stored
     * at the same time.
     */
    public final static String USER_INFORMATION = "user_information";
    //endregion

    //region Product Info
    public final static String PRODUCT_INFORMATION = "product_information";
    /**
     * Product field suffixes, each joined to PRODUCT_INFORMATION with an underscore.
     * PRODUCT_SERIAL_NUMBER, for example, yields product_information_product_serial_number.
     */
    public final static String PRODUCT_EMAIL = "product_email";
    public final static String PRODUCT_SKU = "product_sku";
    public final static String PRODUCT_SERIAL_NUMBER = "product_serial_number";
    public final static String PRODUCT_PRODUCT_ID = "product_product_id";
    public final static String PRODUCT_DATE_OF_PURCHASE = "product_purchase_date";
    public final static String PRODUCT_OS = "product_os";
    public final static String PRODUCT_COUNTRY = "product_country";
    //endregion

    public final static String SXFI_SUPPORT = "sxfi_support";

    /**
     * Prefix for per-model head-mapping strings, read and written as headphone_selection_ followed
     * by the model name.
     */
    public final static String HEADPHONE_SELECTION = "headphone_selection";
    /**
     * Prefix for the last headphone selection per product name, extended with an underscore and
     * the product name.
     */
    public final static String LAST_HEADPHONE_SELECTION = "last_headphone_selection";
    /**
     * Key parts chosen by getEQLastSelected and setEQLastSelected: headphones when speakerHpType
     * is 0, speaker for any other value.
     */
    public final static String SP_HEAPDHONES = "headphones";
    public final static String SP_SPEAKER = "speaker";

    /**
     * Base of the last-selected EQ key, which is extended with the output type and an EQ range
     * part.
     */
    public final static String SP_KEY_EQ_LAST_SELECTED = "eq_last_selected";
    /**
     * Key for the EQ preset lock flag, which reads true when it was never set.
     */
    public final static String SP_KEY_EQ_LOCK = "eq_preset_lock";
    public final static String SP_KEY_EQ_SLOT_LAST_SELECTED = "eq_slot_last_selected";
    /**
     * Keys of the two toggles kept in APP_PREFERENCES_BETA rather than in the main file.
     */
    public final static String SP_KEY_INTERNAL_BETA_MODE = "beta_mode";
    public final static String SP_KEY_BRUTE_FORCE_MODE = "brute_force_mode";
    /**
     * Key for the last mode integer, read with SbxDevice.SXFI_MODE_MOVIE as its fallback.
     */
    public final static String SP_KEY_SXFI_MODE = "sxfi_mode";
    public final static String SP_KEY_TURN_OFF_EQ_PROMPT = "turn_off_eq_prompt";
    /**
     * Key of the schema stamp compared against APP_PREFERENCES_VERSION. getInt on it defaults to
     * the current version, so a file that never received a stamp passes every check.
     */
    public final static String SP_KEY_VERSION = "version";
    /**
     * Key for the setup prompt flag, which reads true until something stores false.
     */
    public final static String SP_KEY_SXFI_SETUP_PROMPT = "SXFI_setup_prompt";

    /**
     * Active user record keys, such as active_user_information_email. getActiveUserInformation
     * treats a missing email key as "no record".
     */
    private final static String ACTIVE_USER_INFORMATION_EMAIL = ACTIVE_USER_INFORMATION+"_"+EMAIL;
    private final static String ACTIVE_USER_INFORMATION_FIRST_NAME = ACTIVE_USER_INFORMATION+"_"+FIRST_NAME;
    private final static String ACTIVE_USER_INFORMATION_LAST_NAME = ACTIVE_USER_INFORMATION+"_"+LAST_NAME;
    private final static String ACTIVE_USER_INFORMATION_COUNTRY = ACTIVE_USER_INFORMATION+"_"+COUNTRY;
    private final static String ACTIVE_USER_INFORMATION_DOB = ACTIVE_USER_INFORMATION+"_"+DATEOFBIRTH;
    private final static String ACTIVE_USER_INFORMATION_SUBSCRIBE = ACTIVE_USER_INFORMATION+"_"+IS_SUBSCRIBE;

    /**
     * Second user record keys. There is no date-of-birth key here, so setUserInformation and
     * getUserInformation skip that field.
     */
    private final static String USER_INFORMATION_EMAIL = USER_INFORMATION+"_"+EMAIL;
    private final static String USER_INFORMATION_FIRST_NAME = USER_INFORMATION+"_"+FIRST_NAME;
    private final static String USER_INFORMATION_LAST_NAME = USER_INFORMATION+"_"+LAST_NAME;
    private final static String USER_INFORMATION_COUNTRY = USER_INFORMATION+"_"+COUNTRY;
    private final static String USER_INFORMATION_SUBSCRIBE = USER_INFORMATION+"_"+IS_SUBSCRIBE;

    /**
     * Product record keys, such as product_information_product_sku. The product methods write,
     * read and remove them as a set.
     */
    private final static String PRODUCT_INFORMATION_SKU = PRODUCT_INFORMATION+"_"+PRODUCT_SKU;
    private final static String PRODUCT_INFORMATION_EMAIL = PRODUCT_INFORMATION+"_"+PRODUCT_EMAIL;
    private final static String PRODUCT_INFORMATION_SERIALNUMBER = PRODUCT_INFORMATION+"_"+PRODUCT_SERIAL_NUMBER;
    private final static String PRODUCT_INFORMATION_PRODUCTID = PRODUCT_INFORMATION+"_"+PRODUCT_PRODUCT_ID;
    private final static String PRODUCT_INFORMATION_DOP = PRODUCT_INFORMATION+"_"+PRODUCT_DATE_OF_PURCHASE;
    private final static String PRODUCT_INFORMATION_OS = PRODUCT_INFORMATION+"_"+PRODUCT_OS;
    private final static String PRODUCT_INFORMATION_COUNTRY = PRODUCT_INFORMATION+"_"+PRODUCT_COUNTRY;

    /**
     * Fallbacks returned by the sync-file getters when their keys were never written.
     */
    public final static String DEFAULT_SPEAKER_SMARTVOLUME = "Auto";
    public final static String DEFAULT_CRYSTALVOICE_SMARTVOLUME = "Near";
    public final static String DEFAULT_CRYSTALVOICE_VOICEFOCUS = "OmniDirection";

    // Sound profile
    public final static String DEFAULT_SPEAKER_SOUNDPROFILE = "BlasterX";

    /**
     * Clears a preference file by passing an empty address to the overload below.
     */
    public synchronized static void clearPreferences(
            final Context context)
    {
        clearPreferences(context, "");
    }

    public synchronized static void clearPreferences(
            final Context context, String bluetoothAddress)
    {
        // The file name starts as the main file and takes a suffix only when one of the
        // DeviceUtils checks accepts the address. The first check that matches wins, so an address
        // accepted by both checks gets _G3.
        String appPreference = APP_PREFERENCES;

        if (DeviceUtils.isAuris1BLE(bluetoothAddress))
        {
            appPreference += "_G3";
        }
        else if (DeviceUtils.isAuris2BLE(bluetoothAddress))
        {
            appPreference += "_G4";
        }

        // MODE_PRIVATE keeps the file readable only by this app. The name must be built the same
        // way as in the EQ methods, so that this clears what those methods stored.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    appPreference,
                    Context.MODE_PRIVATE
                    );

        // Only the chosen file is cleared. The other per-address files, the sync file and the beta
        // file keep their contents.
        clearPreferencesImpl(preferences);
    }

    /**
     * Shared wipe used by the reset methods and by each getter that finds a version mismatch. It
     * removes every key in the given file, the version stamp included, so the next versioned read
     * sees the default stamp again and passes.
     */
    private static void clearPreferencesImpl(
            final SharedPreferences preferences)
    {
        Log.v(TAG, "[clearPreferencesImpl]");

        final SharedPreferences.Editor editor = preferences.edit();
        // clear() is only queued on the editor; nothing changes until apply or commit runs below.
        editor.clear();

        // apply exists only from SDK 9, so older levels must commit. With USE_APPLY true the call
        // returns at once, and a disk write failure is not reported to the caller.
        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }

    }

    /**
     * Wipes the main and sync files, then restamps the sync file with the current time. The
     * per-address and beta files are left as they were.
     */
    public synchronized static void resetFactoryDefault(
            final Context context)
    {
        // clear main preferences
        final SharedPreferences oldPreferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // Uses the shared wipe, which saves through apply on current SDK levels.
        clearPreferencesImpl(oldPreferences);

        // clear sync preferences & update timestamp
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_SYNC_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // The sync file is wiped with its own editor before the timestamp is written.
        clearPreferencesImpl(preferences);

        // A second editor writes sync_timestamp after the clear has already taken effect in
        // memory, so the new timestamp is what remains in the sync file.
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                        )
                );

        // commit blocks until the file is written, so the fresh timestamp is on disk when the
        // method returns.
        editor.commit();
    }

    //region auto expand
    public synchronized static boolean getFirstTimeAutoExpandDone(
            final Context context)
    {
        // Reads the once-only auto-expand flag. As in every versioned getter here, a stored stamp
        // other than APP_PREFERENCES_VERSION wipes the whole main file and the method returns
        // false.
        final String keyAutoDone = "autoexpand_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // The default equals the current version, so a file with no stamp yet is treated as
        // current rather than cleared.
        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        // Example: a stamp of 99 left by an older schema fails against 100. The file is cleared,
        // false is returned, and the next stamping setter writes 100.
        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        // An absent key yields false, so the expansion counts as not done until
        // setFirstTimeAutoExpandDone stores true.
        return preferences.getBoolean(
                keyAutoDone,
                false
                );
    }

    public synchronized static void setFirstTimeAutoExpandDone(
            final Context context,
            final boolean  isDone
            )
    {
        // This key string must stay identical to the getter's, or the stored flag is never found.
        final String keyAutoDone = "autoexpand_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        // The stamp is written in the same edit as the value, so both are saved by the same apply.
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyAutoDone,
                isDone
                );

        // Same save pattern as clearPreferencesImpl: apply on SDK 9 and later, commit before that.
        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }
    //endregion

    public synchronized static boolean getFirstTimeRequestNotificationPermissionDone(
            final Context context)
    {
        // Same version-checked pattern as the auto-expand flag, here for the
        // notification-permission request. The flag reads false on a mismatch and when it was
        // never set.
        final String keyRequestNotificationPermission = "request_notification_permission_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        return preferences.getBoolean(
                keyRequestNotificationPermission,
                false
                );
    }

    public synchronized static void setFirstTimeRequestNotificationPermissionDone(
            final Context context,
            final boolean  isDone
            )
    {
        // Must match the key used by getFirstTimeRequestNotificationPermissionDone.
        final String keyRequestNotificationPermission = "request_notification_permission_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyRequestNotificationPermission,
                isDone
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static void setLastMode(
            final Context context,
            final String  mode
    )
    {
        // Stores a mode name under last_mode, stamped with the current version.
        final String keyLastMode = "last_mode";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
        );

        // A null mode is accepted. Android treats putString with null as removing the key, so the
        // next read returns the getter's default.
        editor.putString(
                keyLastMode,
                mode
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static String getLastMode(
            final Context context
    )
    {
        // Returns the stored mode name, or a fixed default string when none was saved.
        final String keyLastMode = "last_mode";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            // After a mismatch the result is null rather than the fixed default below, so callers
            // must handle both outcomes.
            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyLastMode,
                "SBCommand.SDPlaybackFragment"
        );
    }


    public synchronized static void setLastMusicSourceMode(
            final Context context,
            final String  mode
    )
    {
        // Same pattern as setLastMode, but under its own key.
        final String keyLastMusicSourceMode = "last_music_source_mode";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
        );

        editor.putString(
                keyLastMusicSourceMode,
                mode
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static String getLastMusicSourceMode(
            final Context context
    )
    {
        // An empty string is the default for this key, while a mismatch returns null.
        final String keyLastMusicSourceMode = "last_music_source_mode";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyLastMusicSourceMode,
                ""
        );
    }


    public synchronized static String getWifiDeviceAddress(
            final Context context)
    {
        // Returns the stored Wi-Fi address. It defaults to WifiUtils.WIFI_IP_1 when none is stored
        // and returns null after a mismatch.
        final String keyWifiDeviceAddress = "wifi_deviceaddress";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyWifiDeviceAddress,
                WifiUtils.WIFI_IP_1
                );
    }

    public synchronized static void setWifiDeviceAddress(
            final Context context,
            final String deviceAddress
            )
    {
        // Stamps the version and stores the address. Passing null removes the key, so the getter
        // falls back to WifiUtils.WIFI_IP_1.
        final String keyWifiDeviceAddress = "wifi_deviceaddress";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyWifiDeviceAddress,
                deviceAddress
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    //region bluetooth

    public synchronized static String getBluetoothDeviceName(
            final Context context)
    {
        // Stored device name. It is null both when never stored and after a mismatch, so callers
        // cannot tell the two cases apart.
        final String keyBluetoothDeviceName = "bluetooth_devicename";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyBluetoothDeviceName,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setBluetoothDeviceName(
            final Context context,
            final String deviceName
            )
    {
        // Setter paired with getBluetoothDeviceName; the two key strings must match.
        final String keyBluetoothDeviceName = "bluetooth_devicename";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyBluetoothDeviceName,
                deviceName
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static String getBluetoothDeviceAddress(
            final Context context)
    {
        // Same pattern for the device address, which is null when absent.
        final String keyBluetoothDeviceAddress = "bluetooth_deviceaddress";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyBluetoothDeviceAddress,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setBluetoothDeviceAddress(
            final Context context,
            final String deviceAddress
            )
    {
        // Paired setter; a null address clears the stored one.
        final String keyBluetoothDeviceAddress = "bluetooth_deviceaddress";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyBluetoothDeviceAddress,
                deviceAddress
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static String getLastUsedSbxBluetoothDeviceAddress(
            final Context context)
    {
        // Last used device address, kept under its own key apart from bluetooth_deviceaddress so
        // the two values can differ.
        final String keyName = "lastused_sbxbluetooth_deviceaddress";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyName,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setLastUsedSbxBluetoothDeviceAddress(
            final Context context,
            final String deviceAddress
            )
    {
        // Paired setter using the same key.
        final String keyName = "lastused_sbxbluetooth_deviceaddress";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyName,
                deviceAddress
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static ArrayList<SbxConnectionManager.Device> getRememberedDeviceList(
            final Context context)
    {
        // The list is flattened into rememberedDeviceList_length plus four keys per entry, each a
        // field name followed by the index, such as rememberedDeviceList_NAME0 or
        // rememberedDeviceList_ADDRESS2. This getter skips the version check.
        final String REMEMBERED_DEVICE_LIST_PREF_PREFIX = "rememberedDeviceList_";
        final String REMEMBERED_DEVICE_LIST_COUNT = REMEMBERED_DEVICE_LIST_PREF_PREFIX+"length";
        final String REMEMBERED_DEVICE_LIST_TYPE =  REMEMBERED_DEVICE_LIST_PREF_PREFIX+"TYPE";
        final String REMEMBERED_DEVICE_LIST_NAME =  REMEMBERED_DEVICE_LIST_PREF_PREFIX+"NAME";
        final String REMEMBERED_DEVICE_LIST_FRIENDLY_NAME = REMEMBERED_DEVICE_LIST_PREF_PREFIX+"FRIENDLY_NAME";
        final String REMEMBERED_DEVICE_LIST_ADDRESS =  REMEMBERED_DEVICE_LIST_PREF_PREFIX+"ADDRESS";

        // A list is always returned, never null; it is empty when no count is stored.
        final ArrayList<SbxConnectionManager.Device> array = new ArrayList<SbxConnectionManager.Device>();

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // The stored count drives the loop, so keys past it are ignored even when an earlier,
        // longer save left them behind.
        final int deviceCount =
            preferences.getInt(
                    REMEMBERED_DEVICE_LIST_COUNT,
                    0
                    );

        // A count of zero or less skips the loop and returns the empty list.
        if (deviceCount > 0)
        {
            // Any exception stops the reading, and the entries added so far are still returned.
            try
            {
                for (int i = 0;
                     i < deviceCount;
                     i++)
                {
                    final SbxConnectionManager.Device device = new SbxConnectionManager.Device();

                    // Each field has its own default, so a missing entry key comes back as TYPE 0
                    // or an empty string instead of failing.
                    device.TYPE =
                        preferences.getInt(
                                REMEMBERED_DEVICE_LIST_TYPE+i,
                                0
                                );

                    device.NAME =
                        preferences.getString(
                                REMEMBERED_DEVICE_LIST_NAME+i,
                                ""
                                );

                    device.FRIENDLY_NAME =
                        preferences.getString(
                                REMEMBERED_DEVICE_LIST_FRIENDLY_NAME+i,
                                ""
                                );

                    device.ADDRESS =
                        preferences.getString(
                                REMEMBERED_DEVICE_LIST_ADDRESS+i,
                                ""
                                );

                    array.add(device);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return array;
    }

    public synchronized static void setRememberedDeviceList(
            final Context context,
            final ArrayList<SbxConnectionManager.Device> deviceList
            )
    {
        // This key layout must stay identical to the one in getRememberedDeviceList.
        final String REMEMBERED_DEVICE_LIST_PREF_PREFIX = "rememberedDeviceList_";
        final String REMEMBERED_DEVICE_LIST_COUNT = REMEMBERED_DEVICE_LIST_PREF_PREFIX+"length";
        final String REMEMBERED_DEVICE_LIST_TYPE =  REMEMBERED_DEVICE_LIST_PREF_PREFIX+"TYPE";
        final String REMEMBERED_DEVICE_LIST_NAME =  REMEMBERED_DEVICE_LIST_PREF_PREFIX+"NAME";
        final String REMEMBERED_DEVICE_LIST_FRIENDLY_NAME = REMEMBERED_DEVICE_LIST_PREF_PREFIX+"FRIENDLY_NAME";
        final String REMEMBERED_DEVICE_LIST_ADDRESS =  REMEMBERED_DEVICE_LIST_PREF_PREFIX+"ADDRESS";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        // The count is the full list size and is written before any entry, so an entry that throws
        // below is still counted. Example: 3 devices with a null at index 1 store length 3, and
        // index 1 then reads back as any older entry at that index or as defaults.
        editor.putInt(
                REMEMBERED_DEVICE_LIST_COUNT,
                deviceList.size()
                );

        // Entries at or beyond the new size are not removed. Saving 3 devices after 5 leaves
        // indices 3 and 4 in the file, and they go unread because the count is now 3.
        for (int i = 0;
             i < deviceList.size();
             i++)
        {
            // Each entry has its own try block, so one bad element does not stop the rest from
            // being written.
            try {
                final SbxConnectionManager.Device device = deviceList.get(i);
                editor.putInt(
                        REMEMBERED_DEVICE_LIST_TYPE + i,
                        device.TYPE
                );

                // A null NAME, FRIENDLY_NAME or ADDRESS removes that key, and the reader
                // substitutes an empty string.
                editor.putString(
                        REMEMBERED_DEVICE_LIST_NAME + i,
                        device.NAME
                );

                editor.putString(
                        REMEMBERED_DEVICE_LIST_FRIENDLY_NAME + i,
                        device.FRIENDLY_NAME
                );

                editor.putString(
                        REMEMBERED_DEVICE_LIST_ADDRESS + i,
                        device.ADDRESS
                );

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static List getRememberedRadioFavList(
            final Context context)
    {
        // Favourite channels are stored as rememberedRadioFavList_length plus
        // rememberedRadioFavList_CHANNEL0, CHANNEL1 and so on. They are read back as boxed
        // Integers in a raw List.
        final String REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX  = "rememberedRadioFavList_";
        final String REMEMBERED_RADIO_FAV_LIST_COUNT        = REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"length";
        final String REMEMBERED_RADIO_FAV_LIST_CHANNEL      =  REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"CHANNEL";

        final List array =
            new ArrayList();

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // No version check is made here. A missing count gives 0 and therefore an empty list.
        final int channelCount =
            preferences.getInt(
                    REMEMBERED_RADIO_FAV_LIST_COUNT,
                    0
                    );

        if (channelCount > 0)
        {
            try
            {
                for (int i = 0; i < channelCount; i++)
                {
                    int channel = 0;

                    // A missing channel key reads as 0.
                    channel = preferences.getInt(
                            REMEMBERED_RADIO_FAV_LIST_CHANNEL + i,
                            channel
                    );

                    // Autoboxing adds an Integer, which matches the cast in the setter.
                    array.add(channel);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return array;
    }

    public synchronized static void setRememberedRadioFavList(
            final Context context,
            final List   favChannelList
            )
    {
        // Same keys as getRememberedRadioFavList.
        final String REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX  = "rememberedRadioFavList_";
        final String REMEMBERED_RADIO_FAV_LIST_COUNT        = REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"length";
        final String REMEMBERED_RADIO_FAV_LIST_CHANNEL      =  REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"CHANNEL";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        // The count is written first and equals the full size, even if some elements fail below.
        editor.putInt(
                REMEMBERED_RADIO_FAV_LIST_COUNT,
                favChannelList.size()
                );

        for (int i = 0;
             i < favChannelList.size();
             i++)
        {
            try {
                int channel = 0;
                // The cast requires each element to be an Integer. Any other type throws
                // ClassCastException and a null throws on unboxing; both are caught, so that index
                // is not written and reads back as its older value or 0.
                channel = (Integer) favChannelList.get(i);

                editor.putInt(
                        REMEMBERED_RADIO_FAV_LIST_CHANNEL + i,
                        channel
                );

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // The count and all channels are saved together in one write.
        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getFirstTimeRadioScanPromptDone(
            final Context context)
    {
        // Flag for the scan prompt, versioned like the other first-time flags. It is false on a
        // mismatch and when absent.
        final String keyRadioScanPromptDone = "radioscanprompt_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        return preferences.getBoolean(
                keyRadioScanPromptDone,
                false
                );
    }

    public synchronized static void setFirstTimeRadioScanPromptDone(
            final Context context,
            final boolean  isDone
            )
    {
        // Paired setter, which stamps the version together with the flag.
        final String keyRadioScanPromptDone = "radioscanprompt_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyRadioScanPromptDone,
                isDone
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static boolean getFirstTimeRadioScanDone(
            final Context context)
    {
        // Separate flag for the scan itself, independent of the prompt flag above.
        final String keyRadioScanDone = "radioscan_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        return preferences.getBoolean(
                keyRadioScanDone,
                false
                );
    }

    public synchronized static void setFirstTimeRadioScanDone(
            final Context context,
            final boolean  isDone
            )
    {
        // Paired setter for the scan flag.
        final String keyRadioScanDone = "radioscan_done";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyRadioScanDone,
                isDone
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static List getRememberedRadioScannedChannelList(
            final Context context)
    {
        // Same layout as the favourite list, but under the rememberedRadioScannedChannelList_
        // prefix so the two lists never share keys.
        final String REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX  = "rememberedRadioScannedChannelList_";
        final String REMEMBERED_RADIO_FAV_LIST_COUNT        = REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"length";
        final String REMEMBERED_RADIO_FAV_LIST_CHANNEL      =  REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"CHANNEL";

        final List array =
            new ArrayList();

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // A missing count means no channels are returned.
        final int channelCount =
            preferences.getInt(
                    REMEMBERED_RADIO_FAV_LIST_COUNT,
                    0
                    );

        if (channelCount > 0)
        {
            try
            {
                for (int i = 0; i < channelCount; i++)
                {
                    int channel = 0;

                    channel = preferences.getInt(
                            REMEMBERED_RADIO_FAV_LIST_CHANNEL + i,
                            channel
                    );

                    array.add(channel);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return array;
    }

    public synchronized static void setRememberedRadioScannedChannelList(
            final Context context,
            final List   favChannelList
            )
    {
        // This prefix must exactly match the one in getRememberedRadioScannedChannelList.
        final String REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX  = "rememberedRadioScannedChannelList_";
        final String REMEMBERED_RADIO_FAV_LIST_COUNT        = REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"length";
        final String REMEMBERED_RADIO_FAV_LIST_CHANNEL      =  REMEMBERED_RADIO_FAV_LIST_PREF_PREFIX+"CHANNEL";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                REMEMBERED_RADIO_FAV_LIST_COUNT,
                favChannelList.size()
                );

        for (int i = 0;
             i < favChannelList.size();
             i++)
        {
            try {
                int channel = 0;
                // Non-Integer or null elements throw and are skipped by the catch, which leaves
                // that index unwritten.
                channel = (Integer) favChannelList.get(i);

                editor.putInt(
                        REMEMBERED_RADIO_FAV_LIST_CHANNEL + i,
                        channel
                );

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static String getCheckFirmwareFile(
            final Context context)
    {
        // String stored under checkfirmware_file. It is null when absent and after a mismatch.
        final String keyName = "checkfirmware_file";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                        );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyName,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setCheckFirmwareFile(
            final Context context,
            final String checkIsForce
            )
    {
        // Paired setter. The argument is stored as given, and null removes the key.
        final String keyName = "checkfirmware_file";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyName,
                checkIsForce
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static long getCheckFirmwareTime(
            final Context context)
    {
        // Long value stored under checkfirmware_time. It is 0 when absent and after a mismatch.
        final String keyName = "checkfirmware_time";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return 0;
        }

        return preferences.getLong(
                keyName,
                0
                );
    }

    public synchronized static void setCheckFirmwareTime(
            final Context context,
            final long checkTime
            )
    {
        // Paired setter, which stores the long together with the version stamp.
        final String keyName = "checkfirmware_time";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putLong(
                keyName,
                checkTime
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    /**
     * Delegates with a null suffix, so the plain firmware_reminder key is read.
     */
    public synchronized static boolean getFirmwareUpdateReminder(
            final Context context )
    {
        return getFirmwareUpdateReminder(context, null);
    }

    /**
     * The reminder defaults to on: the result is true when the key is absent and true after a
     * mismatch.
     */
    public synchronized static boolean getFirmwareUpdateReminder(
            final Context context,
            final String suffix )
    {
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        // The key is firmware_reminder alone for a null suffix, otherwise firmware_reminder_ plus
        // the suffix, so suffix "A1" gives firmware_reminder_A1. An empty suffix gives
        // firmware_reminder_, a different key from the null case.
        String keyName =
            "firmware_reminder";

        if (suffix != null)
        {
            keyName += "_"+suffix;
        }

        return preferences.getBoolean(
                keyName,
                true
                );
    }

    /**
     * Delegates with a null suffix, which writes the plain key.
     */
    public synchronized static void setFirmwareUpdateReminder(
            final Context context,
            final boolean isReminder
            )
    {
        setFirmwareUpdateReminder(context, null, isReminder);
    }

    /**
     * Unlike most setters, this one writes no version stamp, so it neither marks the file current
     * nor replaces an old stamp.
     */
    public synchronized static void setFirmwareUpdateReminder(
            final Context context,
            final String suffix,
            final boolean isReminder
            )
    {
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();

        // The key must be built exactly as in the getter, so that a suffixed value is read back.
        String keyName =
            "firmware_reminder";

        if (suffix != null)
        {
            keyName += "_"+suffix;
        }

        editor.putBoolean(
                keyName,
                isReminder
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getFirmwareUpdateReusableReminder(
            final Context context )
    {
        // Reusable reminder under one fixed key. It is true when absent and after a mismatch.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        final String keyName =
            "firmware_reminder_reusable";

        return preferences.getBoolean(
                keyName,
                true
                );
    }

    public synchronized static void setFirmwareUpdateReusableReminder(
            final Context context,
            final boolean isReminder
            )
    {
        // Writes the flag without stamping the version.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();

        String keyName =
            "firmware_reminder_reusable";

        editor.putBoolean(
                keyName,
                isReminder
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static boolean getFirmwareUpdateReusableReminderByProduct(
            final Context context,
            final String productId,
            final String productSKU)
    {
        // Per-product variant of the reusable reminder, which defaults to true.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        String keyName =
                "firmware_reminder_reusable";

        // Example: productId "12" and productSKU "AB" give firmware_reminder_reusable_12_AB. A
        // null argument is concatenated as the text null, so a missing SKU still forms a usable
        // key.
        keyName += "_"+productId+"_"+productSKU;

        return preferences.getBoolean(
                keyName,
                true
        );
    }

    public synchronized static void setFirmwareUpdateReusableReminderByProduct(
            final Context context,
            final String productId,
            final String productSKU,
            final boolean isReminder)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        String keyName =
                "firmware_reminder_reusable";

        // Built the same way as in the getter; changing only one side breaks the pairing.
        keyName += "_"+productId+"_"+productSKU;

        editor.putBoolean(
                keyName,
                isReminder
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    //version chrono compare
    public synchronized static boolean getChronoFirmwareUpdateReminder(
            final Context context,
            final String productId,
            final String productSKU,
            final String versionCode)
    {
        // Reads a reminder flag keyed by product, SKU and version code. A value stored for one
        // version code is not seen under any other.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        // Logged at error level on every call.
        Log.e(TAG, "[getChronoFirmwareUpdateReminder]");

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        String keyName =
                "firmware_reminder_reusable";

        // Example: productId "12", SKU "AB" and versionCode "3.1" give
        // firmware_reminder_reusable_12_AB_3.1. This is distinct from the per-product key
        // firmware_reminder_reusable_12_AB used by the previous pair of methods.
        keyName += "_"+productId+"_"+productSKU;
        keyName += "_"+versionCode;

        // Returns true when no value exists for this exact version code.
        return preferences.getBoolean(
                keyName,
                true
        );
    }

    public synchronized static void setChronoFirmwareUpdateReminder(
            final Context context,
            final String productId,
            final String productSKU,
            final String versionCode,
            final boolean isReminder)
    {
        // Paired setter, which writes no version stamp.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        String keyName =
                "firmware_reminder_reusable";

        // The key is built exactly as in getChronoFirmwareUpdateReminder.
        keyName += "_"+productId+"_"+productSKU;
        keyName += "_"+versionCode;

        Log.e(TAG, "[setChronoFirmwareUpdateReminder] fwVerCode = " + versionCode);
        Log.e(TAG, "[setChronoFirmwareUpdateReminder] value = " + isReminder);

        editor.putBoolean(
                keyName,
                isReminder
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getFirmwareUpdateDeviceInfo(
            final Context context,
            final String productId,
            final String productSKU)
    {
        // Device-info flag for each product and SKU pair.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            // A mismatch returns true, while an absent key returns false below, so the two
            // fallbacks differ.
            return true;
        }

        String keyName =
                "firmware_reminder_device_info";

        // Example: "12" and "AB" give firmware_reminder_device_info_12_AB.
        keyName += "_"+productId+"_"+productSKU;

        return preferences.getBoolean(
                keyName,
                false
        );
    }

    public synchronized static void setFirmwareUpdateDeviceInfo(
            final Context context,
            final String productId,
            final String productSKU,
            final boolean isReminder)
    {
        // Paired setter, with no version stamp.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        String keyName =
                "firmware_reminder_device_info";

        // Must match the key built by getFirmwareUpdateDeviceInfo.
        keyName += "_"+productId+"_"+productSKU;

        editor.putBoolean(
                keyName,
                isReminder
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static String getLastUsedTimestamp(
            final Context context)
    {
        // Returns the stored timestamp string, or "0" when absent, with no version check.
        final String keyName = "lastused_timestamp";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        return preferences.getString(
                keyName,
                "0"
                );
    }

    public synchronized static void setLastUsedTimestamp(
            final Context context,
            final String lastUsedTimestamp
            )
    {
        // Saved with commit, so the value is on disk before the method returns.
        final String keyName = "lastused_timestamp";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(
                keyName,
                lastUsedTimestamp
                );

        editor.commit();
    }


    public synchronized static int getTabPage(
            final Context context)
    {
        // Tab index stored under the key tab. It is 0 when absent and after a mismatch.
        final String keyTabPage = "tab";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return 0;
        }

        return preferences.getInt(
                keyTabPage,
                0
                );
    }

    public synchronized static void setTabPage(
            final Context context,
            final int tabNo
            )
    {
        // Paired setter, which stamps the version.
        final String keyTabPage = "tab";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putInt(
                keyTabPage,
                tabNo
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getSpeakerMute(
            final Context context)
    {
        // Speaker mute flag. It is false when absent and after a mismatch.
        final String keySpeakerMute = "speaker_mute";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        return preferences.getBoolean(
                keySpeakerMute,
                false
                );
    }

    public synchronized static void setSpeakerMute(
            final Context context,
            final boolean mute)
    {
        // Paired setter for the speaker mute flag.
        final String keySpeakerMute = "speaker_mute";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keySpeakerMute,
                mute
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getMicMute(
            final Context context)
    {
        // Microphone mute flag, with the same fallbacks as the speaker mute.
        final String keyMicMute = "mic_mute";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        return preferences.getBoolean(
                keyMicMute,
                false
                );
    }

    public synchronized static void setMicMute(
            final Context context,
            final boolean mute)
    {
        // Paired setter for the microphone mute flag.
        final String keyMicMute = "mic_mute";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyMicMute,
                mute
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getAxxOn(
            final Context context)
    {
        // Flag stored under axx_on. Unlike the mute flags, it falls back to true both when absent
        // and after a mismatch.
        final String keyAxxOn = "axx_on";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        return preferences.getBoolean(
                keyAxxOn,
                true
                );
    }

    public synchronized static void setAxxOn(
            final Context context,
            final boolean axxOn)
    {
        // Paired setter for axx_on.
        final String keyAxxOn = "axx_on";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyAxxOn,
                axxOn
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getVxxOn(
            final Context context)
    {
        // Flag stored under vxx_on. It is true when absent and after a mismatch.
        final String keyVxxOn = "vxx_on";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        return preferences.getBoolean(
                keyVxxOn,
                true
                );
    }

    public synchronized static void setVxxOn(
            final Context context,
            final boolean vxxOn)
    {
        // Paired setter for vxx_on.
        final String keyVxxOn = "vxx_on";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyVxxOn,
                vxxOn
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getEffectsEnableState(
            final Context context)
    {
        // Effects flag stored under the short key enable. It is true when absent and after a
        // mismatch. Because the key is generic, no other value in the main file may use it.
        final String keyEffectsEnable = "enable";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return true;
        }

        return preferences.getBoolean(
                keyEffectsEnable,
                true
                );
    }

    public synchronized static void setEffectsEnableState(
            final Context context,
            final boolean effectsEnable)
    {
        // Paired setter for the effects flag.
        final String keyEffectsEnable = "enable";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putBoolean(
                keyEffectsEnable,
                effectsEnable
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    //region speaker

    public synchronized static String getSpeakerItem(
            final Context context)
    {
        // Selected speaker item, stored under speaker in the main file. It is null when absent and
        // after a mismatch, and it is separate from the speaker-prefixed keys in the sync file.
        final String keySpeakerItem = "speaker";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keySpeakerItem,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setSpeakerItem(
            final Context context,
            final String speakerItem
            )
    {
        // Paired setter for the speaker item.
        final String keySpeakerItem = "speaker";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keySpeakerItem,
                speakerItem
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static String getSpeakerSoundProfileValue(
            final Context context,
            final String speakerItem)
    {
        // Reads the sound profile for one speaker item from the sync file, with no version check.
        // Returns DEFAULT_SPEAKER_SOUNDPROFILE when none is stored.
        final String keySpeakerSoundProfile = "speaker_soundprofile";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        // The key is the prefix joined directly to the item with no separator, so item "A" gives
        // speaker_soundprofileA. A null item yields speaker_soundprofilenull.
        return preferences.getString(
                keySpeakerSoundProfile+speakerItem,
                DEFAULT_SPEAKER_SOUNDPROFILE
        );
    }

    public synchronized static void setSpeakerSoundProfileValue(
            final Context context,
            final String speakerItem,
            final String speakerSoundProfile
    )
    {
        // Writes the profile and a fresh sync_timestamp in one edit, then commits.
        final String keySpeakerSoundProfile = "speaker_soundprofile";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(
                keySpeakerSoundProfile+speakerItem,
                speakerSoundProfile
        );

        // Every sync-file setter refreshes this timestamp, so it holds the time of the latest
        // change to any synced value.
        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        // commit puts the value and the timestamp on disk together before the method returns.
        editor.commit();
    }

    public synchronized static boolean getSpeakerRoarButtonValue(
            final Context context)
    {
        // Roar button flag in the sync file. It is false when absent.
        final String keyName = "speaker_roar_button";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getBoolean(
                keyName,
                false
        );
    }

    public synchronized static void setSpeakerRoarButtonValue(
            final Context context,
            final boolean showRoar
    )
    {
        // Paired setter, which also refreshes sync_timestamp.
        final String keyName = "speaker_roar_button";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(
                keyName,
                showRoar
        );

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        editor.commit();
    }

    public synchronized static String getSpeakerSmartVolumeValue(
            final Context context)
    {
        // Speaker smart-volume level, falling back to DEFAULT_SPEAKER_SMARTVOLUME when absent.
        final String keyName = "speaker_svm";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getString(
                keyName,
                DEFAULT_SPEAKER_SMARTVOLUME
        );
    }

    public synchronized static void setSpeakerSmartVolumeValue(
            final Context context,
            final String smartVolumeLevel
    )
    {
        // Paired setter, with a timestamp refresh and commit.
        final String keyName = "speaker_svm";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(
                keyName,
                smartVolumeLevel
        );

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        editor.commit();
    }
    //endregion

    //region crystalvoice

    public synchronized static String getCrystalVoiceItem(
            final Context context)
    {
        // Selected item stored under crystalvoice in the main file. It is null when absent and
        // after a mismatch.
        final String keyCrystalVoiceItem = "crystalvoice";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyCrystalVoiceItem,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setCrystalVoiceItem(
            final Context context,
            final String crystalVoiceItem)
    {
        // Paired setter, which stamps the version.
        final String keyCrystalVoiceItem = "crystalvoice";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyCrystalVoiceItem,
                crystalVoiceItem
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getCrystalVoiceXVoiceValue(
            final Context context)
    {
        // Voice flag in the sync file. It is false when absent.
        final String keyName = "crystalvoice_xvoice";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getBoolean(
                keyName,
                false
        );
    }

    public synchronized static void setCrystalVoiceXVoiceValue(
            final Context context,
            final boolean xvoice
    )
    {
        // Paired setter, with a timestamp refresh.
        final String keyName = "crystalvoice_xvoice";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(
                keyName,
                xvoice
        );

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        editor.commit();
    }

    public synchronized static String getCrystalVoiceSmartVolumeValue(
            final Context context)
    {
        // Smart-volume level for the voice settings, falling back to
        // DEFAULT_CRYSTALVOICE_SMARTVOLUME.
        final String keyName = "crystalvoice_svm";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getString(
                keyName,
                DEFAULT_CRYSTALVOICE_SMARTVOLUME
        );
    }

    public synchronized static void setCrystalVoiceSmartVolumeValue(
            final Context context,
            final String smartVolumeLevel
    )
    {
        // Paired setter, with a timestamp refresh.
        final String keyName = "crystalvoice_svm";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(
                keyName,
                smartVolumeLevel
        );

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        editor.commit();
    }


    public synchronized static String getCrystalVoiceVoiceFocusValue(
            final Context context)
    {
        // Voice-focus level, falling back to DEFAULT_CRYSTALVOICE_VOICEFOCUS.
        final String keyName = "crystalvoice_voicefocus";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getString(
                keyName,
                DEFAULT_CRYSTALVOICE_VOICEFOCUS
        );
    }

    public synchronized static void setCrystalVoiceVoiceFocusValue(
            final Context context,
            final String voiceFocusLevel
    )
    {
        // Paired setter, with a timestamp refresh.
        final String keyName = "crystalvoice_voicefocus";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(
                keyName,
                voiceFocusLevel
        );

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        editor.commit();
    }

    public synchronized static boolean getCrystalVoiceMicBeamButtonValue(
            final Context context)
    {
        // Mic-beam button flag in the sync file. It is false when absent.
        final String keyName = "crystalvoice_micbeam_button";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getBoolean(
                keyName,
                false
        );
    }

    public synchronized static void setCrystalVoiceMicBeamButtonValue(
            final Context context,
            final boolean showMicBeam
    )
    {
        // Paired setter, with a timestamp refresh.
        final String keyName = "crystalvoice_micbeam_button";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_SYNC_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(
                keyName,
                showMicBeam
        );

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        editor.commit();
    }

    //endregion

    //region megaphone

    public synchronized static String getMegaphoneItem(
            final Context context)
    {
        // Item name stored under megaphone. It is null when absent and after a mismatch.
        final String keyMegaphoneItem = "megaphone";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                keyMegaphoneItem,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setMegaphoneItem(
            final Context context,
            final String megaphoneItem)
    {
        // Paired setter for the megaphone item.
        final String keyMegaphoneItem = "megaphone";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyMegaphoneItem,
                megaphoneItem
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static void getMegaphoneFxOrdering(
            final Context context,
            final ArrayList<Integer> orderingList)
    {
        // Fills the caller's list in place instead of returning one, and the list keeps its own
        // contents whenever the stored ordering cannot be applied. The size is stored under
        // megaphonefx_ordering_size and each slot under megaphonefx_ordering_ plus its index.
        final String keyOrderingSize = "megaphonefx_ordering_size";
        final String keyOrderingPrefPrefix = "megaphonefx_ordering_";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            // After clearing on a mismatch, the caller's list is left untouched.
            return;
        }

        // -1 means no ordering was ever saved. It never equals a list size, so an unsaved ordering
        // never changes the list.
        final int settingSize =
            preferences.getInt(
                    keyOrderingSize,
                    -1
                    );

        // Example: a saved size of 4 with a list of 5 leaves the list as it is, while a saved size
        // of 4 with a list of 4 overwrites positions 0 to 3.
        if (settingSize != orderingList.size())
        {
            // stored ordering only applies when the sizes match
            return;
        }

        for (int i = 0;
             i < settingSize;
             i++)
        {
            // A missing slot key gives 0, which then replaces that list element.
            final int settingValue =
                preferences.getInt(
                        keyOrderingPrefPrefix+i,
                        0
                        );

            // set needs the list to already hold settingSize elements, which the size check
            // guarantees.
            orderingList.set(i, settingValue);
        }
    }

    public synchronized static void setMegaphoneFxOrdering(
            final Context context,
            final ArrayList<Integer> orderingList)
    {
        // These keys must match the ones in getMegaphoneFxOrdering.
        final String keyOrderingSize = "megaphonefx_ordering_size";
        final String keyOrderingPrefPrefix = "megaphonefx_ordering_";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        // The size and the slots are written together, so the getter's size check sees a complete
        // set.
        final int size = orderingList.size();

        editor.putInt(
                keyOrderingSize,
                size
                );

        for (int i = 0;
             i < size;
             i++)
        {
            // Unboxing a null element throws here. The exception escapes before apply, so none of
            // this call's edits are saved.
            final int val = orderingList.get(i);

            editor.putInt(
                    keyOrderingPrefPrefix+i,
                    val
                    );
        }

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    //endregion

    //region custom

    public synchronized static SoundProfileEffectData getCustom(
            final Context context,
            final int customIndex,
            final String deviceName)
    {
        // Reads one custom sound profile, with no version check. The keys join custom, the index
        // and the device name without separators, then add a field suffix; index 2 and device
        // "Dev" give custom2Dev_Name.
        final String SP_CUSTOM_INDEX_PREFIX = "custom";
        final String keyPrefix = SP_CUSTOM_INDEX_PREFIX+customIndex+deviceName;

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // A fresh object is filled field by field, each field with its own default when its key is
        // absent.
        final SoundProfileEffectData custom = new SoundProfileEffectData();

        // The name comes back null when this slot was never saved.
        custom.mName = preferences.getString(keyPrefix+"_Name", null);
        custom.mIsSurroundEnabled = preferences.getBoolean(keyPrefix+"_IsSurroundEnabled", false);
        custom.mSurroundStrength = preferences.getFloat(keyPrefix+"_SurroundStrength", 0.0F);
        custom.mSurroundMode = preferences.getFloat(keyPrefix+"_SurroundMode", 0.0F);
        custom.mIsCrystalizerEnabled = preferences.getBoolean(keyPrefix+"_IsCrystalizerEnabled", true);
        custom.mCrystalizerLevel = preferences.getFloat(keyPrefix+"_CrystalizerLevel", 0.65F);
        custom.mIsDialogPlusEnabled = preferences.getBoolean(keyPrefix+"_IsDialogPlusEnabled", false);
        custom.mDialogPlusStrength = preferences.getFloat(keyPrefix+"_DialogPlusStrength", 0.0F);
        // Several suffixes keep an m, as in _mDialogPlusMode. Each must stay exactly equal to the
        // suffix setCustom writes.
        custom.mDialogPlusMode = preferences.getFloat(keyPrefix+"_mDialogPlusMode", 0.0F);
        custom.mIsHdSpeakerEnabled = preferences.getBoolean(keyPrefix+"_IsHdSpeakerEnabled", true);
        // setCustom stores integer fields as floats, and a cast truncates them back here. A stored
        // 150.0 returns 150, and defaults such as 50.0 become 50.
        custom.mHdsXbassEnabled = (int)preferences.getFloat(keyPrefix+"_HdsXbassEnabled", 1.0F);
        custom.mHdsLevel = (int)preferences.getFloat(keyPrefix+"_HdsLevel", 50.0F);
        custom.mHdsXOverFreq = (int)preferences.getFloat(keyPrefix+"_HdsXOverFreq", 150.0F);
        custom.mGraphEqMode = preferences.getFloat(keyPrefix+"_GraphEqMode", 0.0F);
        custom.mGraphEqEnabled = (int)preferences.getFloat(keyPrefix+"_GraphEqEnabled", 1.0F);
        custom.mGraphEqPreampGain = preferences.getFloat(keyPrefix+"_GraphEqPreampGain", 0.0F);

        // The band count is stored as a float, and a missing count gives 10.
        int gainsLength = (int)preferences.getFloat(keyPrefix+"_GraphEqGains.length", 10.0F);

        // Caps the band count at 10. A stored 15 reads only _GraphEqGains0 to _GraphEqGains9, and
        // the rest are dropped.
        if (gainsLength > 10)
            gainsLength = 10;

        // A count of 0 or less leaves mGraphEqGains as the new object holds it.
        if (gainsLength > 0)
        {
            try
            {
                final float[] gains = new float[gainsLength];

                for (int j = 0;
                     j < gainsLength;
                     j++)
                {
                    // Missing band keys read as 0.0.
                    gains[j] =
                        preferences.getFloat(
                                keyPrefix+"_GraphEqGains"+j,
                                0.0F
                                );
                }

                custom.mGraphEqGains = gains;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The graph EQ name falls back to CustomEQ.
        custom.mGraphEqName = preferences.getString(keyPrefix+"_GraphEqName", "CustomEQ");
        custom.mBass = preferences.getFloat(keyPrefix+"_Bass", 0.0F);
        custom.mTreble = preferences.getFloat(keyPrefix+"_Treble", 0.0F);
        custom.mBassGain = preferences.getFloat(keyPrefix+"_BassGain", 0.0F);
        custom.mTrebleGain = preferences.getFloat(keyPrefix+"_TrebleGain", 0.0F);
        // The preset index and roar values are truncated from floats, like the other integer
        // fields.
        custom.mEqPresetIndex = (int)preferences.getFloat(keyPrefix+"_EqPresetIndex", 0.0F);
        custom.mEqEnable = preferences.getBoolean(keyPrefix+"_EqEnable", false);
        custom.mRoar = (int)preferences.getFloat(keyPrefix+"_Roar", 0.0F);
        custom.mDolbyEnabled = preferences.getBoolean(keyPrefix+"_mDolbyEnabled", false);
        custom.mDolbyProcessStrength = preferences.getFloat(keyPrefix+"_mDolbyProcessStrength", 0.0F);
        custom.mIsSvmEnabled = preferences.getBoolean(keyPrefix+"_mIsSvmEnabled", false);
        custom.mSvmStrength = preferences.getFloat(keyPrefix+"_mSvmStrength", 0.0F);
        custom.mSvmPlusMode = preferences.getFloat(keyPrefix+"_mSvmPlusMode", 0.0F);

        // An object is always returned, even when nothing was saved for this index and device.
        return custom;
    }

    public synchronized static void setCustom(
            final Context context,
            final int index,
            final String deviceName,
            final SoundProfileEffectData custom)
    {
        // Writes every field under the same composed keys that getCustom reads, without a version
        // stamp.
        final String SP_CUSTOM_INDEX_PREFIX = "custom";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();

        // A null name removes the _Name key, so getCustom returns null for it.
        editor.putString(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_Name",
                custom.mName
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_IsSurroundEnabled",
                custom.mIsSurroundEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_SurroundStrength",
                custom.mSurroundStrength
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_SurroundMode",
                custom.mSurroundMode
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_IsCrystalizerEnabled",
                custom.mIsCrystalizerEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_CrystalizerLevel",
                custom.mCrystalizerLevel
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_IsDialogPlusEnabled",
                custom.mIsDialogPlusEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_DialogPlusStrength",
                custom.mDialogPlusStrength
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_mDialogPlusMode",
                custom.mDialogPlusMode
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_IsHdSpeakerEnabled",
                custom.mIsHdSpeakerEnabled
                );

        // Integer fields are widened to float so that the getter's getFloat calls succeed. Storing
        // them with putInt would make getFloat throw ClassCastException on read.
        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_HdsXbassEnabled",
                (float)custom.mHdsXbassEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_HdsLevel",
                (float)custom.mHdsLevel
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_HdsXOverFreq",
                (float)custom.mHdsXOverFreq
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_GraphEqMode",
                custom.mGraphEqMode
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_GraphEqEnabled",
                (float)custom.mGraphEqEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_GraphEqPreampGain",
                custom.mGraphEqPreampGain
                );

        // The length is written as a float to match the getter. A null mGraphEqGains throws here,
        // and because there is no catch, nothing from this call is saved.
        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_GraphEqGains.length",
                custom.mGraphEqGains.length
                );

        // Every band is written, but getCustom reads at most 10, so bands past index 9 are kept in
        // the file yet ignored.
        for (int j = 0;
             j < custom.mGraphEqGains.length;
             j++)
        {
            editor.putFloat(
                    SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_GraphEqGains"+j,
                    custom.mGraphEqGains[j]
                    );
        }

        editor.putString(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_GraphEqName",
                custom.mGraphEqName
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_Bass",
                custom.mBass
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_Treble",
                custom.mTreble
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_BassGain",
                custom.mBassGain
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_TrebleGain",
                custom.mTrebleGain
                );

        // Stored as floats to match the integer casts in getCustom.
        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_EqPresetIndex",
                custom.mEqPresetIndex
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_EqEnable",
                custom.mEqEnable
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_Roar",
                custom.mRoar
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_mDolbyEnabled",
                custom.mDolbyEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_mDolbyProcessStrength",
                custom.mDolbyProcessStrength
                );

        editor.putBoolean(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_mIsSvmEnabled",
                custom.mIsSvmEnabled
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_mSvmStrength",
                custom.mSvmStrength
                );

        editor.putFloat(
                SP_CUSTOM_INDEX_PREFIX+index+deviceName+"_mSvmPlusMode",
                custom.mSvmPlusMode
                );

        //update timestamp

        editor.putString(
                "sync_timestamp",
                String.valueOf(
                        System.currentTimeMillis()
                )
        );

        // The sync_timestamp above goes into the main file, not APP_SYNC_PREFERENCES. commit saves
        // it together with the profile before returning.
        editor.commit();
    }


    public synchronized static float[] getLastUsedCustomEQ(
            final Context context,
            final String deviceName)
    {
        // Last used custom EQ for each device. The length is stored under customEQ plus the device
        // name plus _length, and each band under customEQ plus the device name plus _Gain and its
        // index; device "Dev" gives customEQDev_length and customEQDev_Gain0.
        final String SP_KEY_CUSTOMEQ_PREFIX = "customEQ";
        final String SP_KEY_CUSTOMEQ_LENGTH = SP_KEY_CUSTOMEQ_PREFIX+deviceName+"_length";
        final String SP_KEY_CUSTOMEQ_PREF_PREFIX = SP_KEY_CUSTOMEQ_PREFIX+deviceName+"_Gain";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        // Starts as a zero-filled array of BassTreble.NUM_OF_BANDS bands, which is what is
        // returned when the stored length is 0 or less.
        float[] gains = new float[BassTreble.NUM_OF_BANDS];
        // A missing length falls back to BassTreble.NUM_OF_BANDS.
        int numBands =
            (int)preferences.getFloat(
                    SP_KEY_CUSTOMEQ_LENGTH,
                    BassTreble.NUM_OF_BANDS
                    );

        // Caps the result at 10 bands, as getCustom does.
        if (numBands > 10)
            numBands = 10;

        if (numBands > 0)
        {
            try
            {
                // Replaced by an array of the stored length, so the result may be shorter than
                // NUM_OF_BANDS.
                gains = new float[numBands];

                for (int i = 0;
                     i < numBands;
                     i++)
                {
                    // Missing band keys read as 0.0.
                    gains[i] =
                        preferences.getFloat(
                                SP_KEY_CUSTOMEQ_PREF_PREFIX+i,
                                0.0F
                                );
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return gains;
    }

    public synchronized static void setLastUsedCustomEQ(
            final Context context,
            final String deviceName,
            final float[] gains)
    {
        // These keys must match the ones in getLastUsedCustomEQ. No version stamp is written.
        final String SP_KEY_CUSTOMEQ_PREFIX = "customEQ";
        final String SP_KEY_CUSTOMEQ_LENGTH = SP_KEY_CUSTOMEQ_PREFIX+deviceName+"_length";
        final String SP_KEY_CUSTOMEQ_PREF_PREFIX = SP_KEY_CUSTOMEQ_PREFIX+deviceName+"_Gain";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();

        // A null gains array throws here, before anything is saved.
        editor.putFloat(
                SP_KEY_CUSTOMEQ_LENGTH,
                gains.length
                );

        // Keys past a new, shorter length stay in the file but are not read.
        for (int i = 0;
             i < gains.length;
             i++)
        {
            editor.putFloat(
                    SP_KEY_CUSTOMEQ_PREF_PREFIX+i,
                    gains[i]
                    );
        }

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    //endregion

    public synchronized static int getFolderViewType(
            final Context context)
    {
        // Folder view type. It is 1 when absent but 0 after a mismatch, so the two fallbacks
        // differ.
        final String keyFolderViewType = "folder_view_type";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return 0;
        }

        return preferences.getInt(
                keyFolderViewType,
                1
                );
    }

    public synchronized static void setFolderViewType(
            final Context context,
            final int folderViewType)
    {
        // Paired setter for the folder view type.
        final String keyFolderViewType = "folder_view_type";

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putInt(
                keyFolderViewType,
                folderViewType
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    //region Put/Get Custom Device Names for Modes

    public synchronized static String getCustomDeviceModeName(
            final Context context,
            final String keyName)
    {
        // Reads a string under a key the caller supplies as is. Returns "" after a mismatch and
        // UNKNOWN when the key is absent.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            com.fennolor.logic.sbxapplogic.Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return "";
        }

        return preferences.getString(
                keyName,
                "UNKNOWN"
                );
    }

    public synchronized static void setCustomDeviceModeName(
            final Context context,
            final String keyName,
            final String value)
    {
        // The caller's key is used verbatim, so it must not collide with any fixed key in the main
        // file, SP_KEY_VERSION included.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                keyName,
                value
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    //endregion

    //region Last selected sources and profiles

    public synchronized static String getLastSelectedSource(
            final Context context,
            final int index)
    {
        // Source name at a caller-chosen index, keyed last_source_ plus the index. It is null when
        // absent and after a mismatch.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            com.fennolor.logic.sbxapplogic.Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                "last_source_" + index,
                DEFAULT_VALUE
                );
    }

    /**
     * Stores one entry only. The count under source_count is kept separately by
     * setLastSelectedSourceCount, so callers must update both.
     */
    public synchronized static void setLastSelectedSource(
            final Context context,
            final String item,
            final int index)
    {
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                "last_source_" + index,
                item
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    public synchronized static int getLastSelectedSourceCount(
            final Context context)
    {
        // Count of saved sources. It is 0 when absent and after a mismatch.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            com.fennolor.logic.sbxapplogic.Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return 0;
        }

        return preferences.getInt(
                "source_count",
                0
        );
    }

    public synchronized static void setLastSelectedSourceCount(
            final Context context,
            final int itemCount)
    {
        // Paired setter; it neither adds nor removes entries.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
        );

        editor.putInt(
                "source_count",
                itemCount
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static String getLastSelectedSbxProfile(
            final Context context,
            final int index)
    {
        // Profile name at an index, keyed last_sbxprofile_ plus the index. removeSbxProfile and
        // renameSbxProfile scan these same keys starting at 1.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            com.fennolor.logic.sbxapplogic.Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return DEFAULT_VALUE;
        }

        return preferences.getString(
                "last_sbxprofile_" + index,
                DEFAULT_VALUE
                );
    }

    public synchronized static void setLastSelectedSbxProfile(
            final Context context,
            final String item,
            final int index)
    {
        // Paired setter for one profile entry.
        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putString(
                "last_sbxprofile_" + index,
                item
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static int getLastSelectedSbxProfileCount(
            final Context context)
    {
        // Profile count stored under sbxprofile_count, with the usual version check.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            com.fennolor.logic.sbxapplogic.Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return 0;
        }

        return preferences.getInt(
                "sbxprofile_count",
                0
        );
    }

    public synchronized static void setLastSelectedSbxProfileCount(
            final Context context,
            final int itemCount)
    {
        // Paired setter for the profile count.
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
        );

        editor.putInt(
                "sbxprofile_count",
                itemCount
        );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    /**
     * Removes every entry from index 1 to maxItem inclusive whose name equals profileName,
     * ignoring case. Later entries are not shifted down and sbxprofile_count is not changed, so a
     * removed index reads back as null.
     */
    public synchronized static void removeSbxProfile(
            final Context context,
            final String profileName,
            final int maxItem)
    {
        // Any exception is logged and swallowed. Nothing is saved if it occurs before the write
        // below.
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();

            Log.d(TAG, "want to delete: " + profileName + " total items: " + maxItem);

            // Indices start at 1 here, so an entry stored at index 0 is never checked.
            for (int i = 1;
                 i <= maxItem;
                 i++) {
                String newValue;

                // Reads see the saved state, not the editor, so removals queued earlier in the
                // loop do not affect later reads.
                newValue = preferences.getString(
                        "last_sbxprofile_" + i,
                        DEFAULT_VALUE
                );

                Log.d(TAG, "current: " + i + " " + newValue);

                // Example: entries 1 "Rock", 2 "Pop" and 3 "ROCK" with maxItem 3 and profileName
                // "rock" remove 1 and 3 and keep 2. The null check skips gaps left by earlier
                // removals.
                if (newValue != null && newValue.equalsIgnoreCase(profileName)) {
                    Log.d(TAG, "deleting: " + i + " " + newValue);
                    editor.remove("last_sbxprofile_" + i);
                }
            }

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every entry from 1 to maxItem whose name matches oldName, ignoring case, with
     * newName. Each entry keeps its index.
     */
    public synchronized static void renameSbxProfile(
            final Context context,
            final String oldName,
            final int maxItem,
            final String newName)
    {
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();

            Log.d(TAG, "want to edit: " + oldName);

            for (int i = 1;
                 i <= maxItem;
                 i++) {
                String newValue;

                newValue = preferences.getString(
                        "last_sbxprofile_" + i,
                        DEFAULT_VALUE
                );

                Log.d(TAG, "current: " + i + " " + newValue);

                // Each match is overwritten in place, so with oldName "rock" both "Rock" and
                // "ROCK" become newName.
                if (newValue != null && newValue.equalsIgnoreCase(oldName)) {
                    Log.d(TAG, "renaming: " + i + " " + newValue);
                    editor.putString(
                            "last_sbxprofile_" + i,
                            newName);
                }
            }

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    //endregion

    public synchronized static float getColor(
            final Context context,
            final int index,
            final int sbxDialogType)
    {
        // The key combines the dialog type and the index: type 1 and index 3 give
        // color_picker_color_1_3.
        final String sb =
            "color_picker_color_" +
                String.valueOf(sbxDialogType) +
                "_" +
                String.valueOf(
                        index
                        );

        final String keyColor = sb;

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final int version =
            preferences.getInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
                    );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            // Returns 0 after a mismatch, while an absent key returns -1 below. So -1 marks a key
            // never written, and 0 follows a wipe.
            return 0;
        }

        return preferences.getFloat(
                keyColor,
                -1
                );
    }

    public synchronized static void setColor(
            final Context context,
            final int index,
            final int sbxDialogType,
            final float colorSelected)
    {
        // The key is built the same way as in getColor.
        final String sb =
            "color_picker_color_" +
                String.valueOf(sbxDialogType) +
                "_" +
                String.valueOf(
                        index
                        );
        final String keyColor = sb;

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        // Stored as a float, so getColor must keep reading it with getFloat.
        editor.putFloat(
                keyColor,
                colorSelected
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static void setSegmentColor(
            final Context context,
            final int index,
            final int colorSelected)
    {
        // Segment colours are ints keyed by index alone, such as color_picker_segment_color_2.
        final String keyColor = "color_picker_segment_color_" + String.valueOf(index);

        final SharedPreferences preferences =
            context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE
                    );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
                );

        editor.putInt(
                keyColor,
                colorSelected
                );

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static int getSegmentColor(
            final Context context,
            final int index)
    {
        // Same key as setSegmentColor.
        final String keyColor = "color_picker_segment_color_" + String.valueOf(index);

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        // The version check is made inline here. On a mismatch it clears the file without logging
        // and returns 0.
        if (preferences.getInt(SP_KEY_VERSION, APP_PREFERENCES_VERSION) != APP_PREFERENCES_VERSION)
        {
            clearPreferencesImpl(preferences);
            return 0;
        }

        // Falls back to Color.GRAY when the segment colour was never set.
        return preferences.getInt(
                keyColor,
                Color.GRAY
        );
    }

    //region User Information

    public synchronized static void setActiveUserInformation(final Context context, Users user){
        // Writes the active user record, date of birth included, stamped with the version. A null
        // user throws on the first field access; the catch logs it and nothing is saved.
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
            );

            // A null field removes its key, so a null email makes getActiveUserInformation report
            // no record.
            editor.putString(
                    ACTIVE_USER_INFORMATION_EMAIL,
                    user.email
            );

            editor.putString(
                    ACTIVE_USER_INFORMATION_FIRST_NAME,
                    user.firstName
            );

            editor.putString(
                    ACTIVE_USER_INFORMATION_LAST_NAME,
                    user.lastName
            );

            editor.putString(
                    ACTIVE_USER_INFORMATION_COUNTRY,
                    user.country
            );

            editor.putString(
                    ACTIVE_USER_INFORMATION_DOB,
                    user.dateOfBirth
            );

            editor.putBoolean(
                    ACTIVE_USER_INFORMATION_SUBSCRIBE,
                    user.wantsEmail
            );

            Log.d(TAG, "email "+user.email);
            Log.d(TAG, "firstName "+user.firstName);
            Log.d(TAG, "lastName "+user.lastName);
            Log.d(TAG, "country "+user.country);
            Log.d(TAG, "dateOfBirth "+user.dateOfBirth);
            Log.d(TAG, "wantsEmail "+user.wantsEmail);

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Writes the second user record, which has no date-of-birth key. Exceptions are logged and
     * swallowed.
     */
    public synchronized static void setUserInformation(final Context context, Users user){
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
            );

            editor.putString(
                    USER_INFORMATION_EMAIL,
                    user.email
            );

            editor.putString(
                    USER_INFORMATION_FIRST_NAME,
                    user.firstName
            );

            editor.putString(
                    USER_INFORMATION_LAST_NAME,
                    user.lastName
            );

            editor.putString(
                    USER_INFORMATION_COUNTRY,
                    user.country
            );

            editor.putBoolean(
                    USER_INFORMATION_SUBSCRIBE,
                    user.wantsEmail
            );

            Log.d(TAG, "email "+user.email);
            Log.d(TAG, "firstName "+user.firstName);
            Log.d(TAG, "lastName "+user.lastName);
            Log.d(TAG, "country "+user.country);
            Log.d(TAG, "wantsEmail "+user.wantsEmail);

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the second record. Returns null after a mismatch, on any exception, or when no email
     * was stored.
     */
    public synchronized static Users getUserInformation(final Context context){

        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final int version =
                    preferences.getInt(
                            SP_KEY_VERSION,
                            APP_PREFERENCES_VERSION
                    );

            if (version != APP_PREFERENCES_VERSION)
            {
                Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
                clearPreferencesImpl(preferences);

                return null;
            }

            // Date of birth is never read here, so it stays as the new object holds it.
            final Users user = new Users();
            user.email = preferences.getString(
                    USER_INFORMATION_EMAIL,
                    DEFAULT_VALUE);

            user.firstName = preferences.getString(
                    USER_INFORMATION_FIRST_NAME,
                    DEFAULT_VALUE);

            user.lastName = preferences.getString(
                    USER_INFORMATION_LAST_NAME,
                    DEFAULT_VALUE);

            user.country = preferences.getString(
                    USER_INFORMATION_COUNTRY,
                    DEFAULT_VALUE);

            user.wantsEmail = preferences.getBoolean(
                    USER_INFORMATION_SUBSCRIBE,
                    false);

            // The identity comparison with DEFAULT_VALUE works because getString returns the given
            // default, null, when the key is absent.
            if (user.email == DEFAULT_VALUE)
            {
                Log.d(TAG, "email is default");
                return null;
            }
            else
            {
                Log.d(TAG, "email is NOT default");
                Log.d(TAG, "email "+user.email);
                Log.d(TAG, "firstName "+user.firstName);
                Log.d(TAG, "lastName "+user.lastName);
                Log.d(TAG, "country "+user.country);
                Log.d(TAG, "wantsEmail "+user.wantsEmail);
                return user;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes the five keys of the second user record and leaves the active record alone.
     */
    public synchronized static void removeUserInformation(final Context context){
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();
            // A version stamp is written even for a removal, which marks the file current.
            editor.putInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
            );

            editor.remove(USER_INFORMATION_EMAIL);
            editor.remove(USER_INFORMATION_FIRST_NAME);
            editor.remove(USER_INFORMATION_LAST_NAME);
            editor.remove(USER_INFORMATION_COUNTRY);
            editor.remove(USER_INFORMATION_SUBSCRIBE);

            Log.d(TAG, "removeUserInformation");

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current time in milliseconds under appUpdateLastCheckedDate with apply, without
     * the SDK check or a version stamp.
     */
    public synchronized static void setAppUpdateLastCheckedDate(final Context context){
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        date.getTime();
        context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).edit().putLong("appUpdateLastCheckedDate", date.getTime()).apply();
    }


    /**
     * If the time was never saved, this returns a Date at epoch zero.
     */
    public synchronized static java.util.Date getAppUpdateLastCheckedDate(final Context context){
        final SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        return new Date(preferences.getLong("appUpdateLastCheckedDate", 0));
    }

    /**
     * The key is fwUpdateLastCheckedDate joined directly to the suffix, so a null suffix gives
     * fwUpdateLastCheckedDatenull.
     */
    public synchronized static void setFwUpdateLastCheckedDate(final Context context, final String suffix){
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        date.getTime();
        context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).edit().putLong("fwUpdateLastCheckedDate"+suffix, date.getTime()).apply();
    }

    public synchronized static java.util.Date getFwUpdateLastCheckedDate(final Context context, final String suffix){
        // With no context it returns the current time, as though a check had just happened.
        if (context ==  null){
            return new Date(System.currentTimeMillis());
        }else{
            final SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            // Otherwise a missing key gives epoch zero, as in getAppUpdateLastCheckedDate.
            return new Date(preferences.getLong("fwUpdateLastCheckedDate"+suffix, 0));
        }
    }

    /**
     * Reads the active user record, including date of birth. Returns null after a mismatch, on any
     * exception, or when no email was stored.
     */
    public synchronized static Users getActiveUserInformation(final Context context){

        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final int version =
                    preferences.getInt(
                            SP_KEY_VERSION,
                            APP_PREFERENCES_VERSION
                    );

            if (version != APP_PREFERENCES_VERSION)
            {
                Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
                clearPreferencesImpl(preferences);

                return null;
            }

            final Users user = new Users();
            user.email = preferences.getString(
                    ACTIVE_USER_INFORMATION_EMAIL,
                    DEFAULT_VALUE);

            user.firstName = preferences.getString(
                    ACTIVE_USER_INFORMATION_FIRST_NAME,
                    DEFAULT_VALUE);

            user.lastName = preferences.getString(
                    ACTIVE_USER_INFORMATION_LAST_NAME,
                    DEFAULT_VALUE);

            user.country = preferences.getString(
                    ACTIVE_USER_INFORMATION_COUNTRY,
                    DEFAULT_VALUE);

            user.dateOfBirth = preferences.getString(
                    ACTIVE_USER_INFORMATION_DOB,
                    DEFAULT_VALUE);

            user.wantsEmail = preferences.getBoolean(
                    ACTIVE_USER_INFORMATION_SUBSCRIBE,
                    false);

            // Same identity check as in getUserInformation: a missing email key returns the null
            // default.
            if (user.email == DEFAULT_VALUE)
            {
                Log.d(TAG, "email is default");
                return null;
            }
            else
            {
                Log.d(TAG, "email is NOT default");
                Log.d(TAG, "email "+user.email);
                Log.d(TAG, "firstName "+user.firstName);
                Log.d(TAG, "lastName "+user.lastName);
                Log.d(TAG, "country "+user.country);
                Log.d(TAG, "dateOfBirth "+user.dateOfBirth);
                Log.d(TAG, "wantsEmail "+user.wantsEmail);
                return user;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes all six active-record keys and leaves the second record in place.
     */
    public synchronized static void removeActiveUserInformation(final Context context){
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
            );

            editor.remove(ACTIVE_USER_INFORMATION_EMAIL);
            editor.remove(ACTIVE_USER_INFORMATION_FIRST_NAME);
            editor.remove(ACTIVE_USER_INFORMATION_LAST_NAME);
            editor.remove(ACTIVE_USER_INFORMATION_COUNTRY);
            editor.remove(ACTIVE_USER_INFORMATION_DOB);
            editor.remove(ACTIVE_USER_INFORMATION_SUBSCRIBE);

            Log.d(TAG, "removeUserInformation");

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    //endregion

    public synchronized static boolean getFirstTimeUserLogin(
            final Context context)
    {
        // Flag stored under first_time_prompt_user_login. It is false when absent and after a
        // mismatch.
        final String keyTimesOpen = "first_time_prompt_user_login";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final int version =
                preferences.getInt(
                        SP_KEY_VERSION,
                        APP_PREFERENCES_VERSION
                );

        if (version != APP_PREFERENCES_VERSION)
        {
            Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
            clearPreferencesImpl(preferences);

            return false;
        }

        return preferences.getBoolean(
                keyTimesOpen,
                false
        );
    }

    public synchronized static void setFirstTimeUserLogin(
            final Context context,
            final boolean userLoggedOut
    )
    {
        // Paired setter; the argument is stored as the flag.
        final String keyTimesOpen = "first_time_prompt_user_login";

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(
                SP_KEY_VERSION,
                APP_PREFERENCES_VERSION
        );

        editor.putBoolean(
                keyTimesOpen,
                userLoggedOut);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    // region Product Information
    public synchronized static void setProductInformation(final Context context, Products product){
        // Writes the product record with a version stamp. A null product throws, the exception is
        // logged, and nothing is saved.
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
            );

            editor.putString(
                    PRODUCT_INFORMATION_SKU,
                    product.SKU
            );

            editor.putString(
                    PRODUCT_INFORMATION_EMAIL,
                    product.email
            );

            editor.putString(
                    PRODUCT_INFORMATION_SERIALNUMBER,
                    product.serialNumber
            );

            // productId is stored as an int, so getProductInformation must read it with getInt.
            editor.putInt(
                    PRODUCT_INFORMATION_PRODUCTID,
                    product.productId
            );

            editor.putString(
                    PRODUCT_INFORMATION_DOP,
                    product.dateOfPurchase
            );

            editor.putString(
                    PRODUCT_INFORMATION_OS,
                    product.operatingSystem
            );

            editor.putString(
                    PRODUCT_INFORMATION_COUNTRY,
                    product.country
            );

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns a product filled with stored values or defaults. Unlike the user getters, it returns
     * an object even when nothing was ever saved, with null strings and productId 0; it returns
     * null only after a mismatch or an exception.
     */
    public synchronized static Products getProductInformation(final Context context){

        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final int version =
                    preferences.getInt(
                            SP_KEY_VERSION,
                            APP_PREFERENCES_VERSION
                    );

            if (version != APP_PREFERENCES_VERSION)
            {
                Log.e(TAG, "version mismatch " + version + " " + APP_PREFERENCES_VERSION);
                clearPreferencesImpl(preferences);

                return null;
            }

            final Products product = new Products();
            product.email = preferences.getString(
                    PRODUCT_INFORMATION_EMAIL,
                    DEFAULT_VALUE);

            product.SKU = preferences.getString(
                    PRODUCT_INFORMATION_SKU,
                    DEFAULT_VALUE);

            product.productId =preferences.getInt(
                    PRODUCT_INFORMATION_PRODUCTID,
                    0);

            product.serialNumber = preferences.getString(
                    PRODUCT_INFORMATION_SERIALNUMBER,
                    DEFAULT_VALUE);

            product.dateOfPurchase = preferences.getString(
                    PRODUCT_INFORMATION_DOP,
                    DEFAULT_VALUE);

            product.operatingSystem = preferences.getString(
                    PRODUCT_INFORMATION_OS,
                    DEFAULT_VALUE);

            product.country = preferences.getString(
                    PRODUCT_INFORMATION_COUNTRY,
                    DEFAULT_VALUE);

            return product;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes all seven product keys and stamps the version.
     */
    public synchronized static void removeProductInformation(final Context context){
        try
        {
            final SharedPreferences preferences =
                    context.getSharedPreferences(
                            APP_PREFERENCES,
                            Context.MODE_PRIVATE
                    );

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(
                    SP_KEY_VERSION,
                    APP_PREFERENCES_VERSION
            );

            editor.remove(PRODUCT_INFORMATION_SKU);
            editor.remove(PRODUCT_INFORMATION_EMAIL);
            editor.remove(PRODUCT_INFORMATION_SERIALNUMBER);
            editor.remove(PRODUCT_INFORMATION_DOP);
            editor.remove(PRODUCT_INFORMATION_PRODUCTID);
            editor.remove(PRODUCT_INFORMATION_OS);
            editor.remove(PRODUCT_INFORMATION_COUNTRY);

            Log.d(TAG, "removeUserInformation");

            if (Build.VERSION.SDK_INT >= 9)
            {
                if (USE_APPLY)
                {
                    editor.apply();
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //endregion

    public synchronized static boolean getSXFISupported(final Context context)
    {

        // Read without a version check; false when never stored.
        return context.getSharedPreferences(
                APP_PREFERENCES,
                Context.MODE_PRIVATE).getBoolean(SXFI_SUPPORT, false);
    }

    /**
     * Paired setter, with no version stamp.
     */
    public synchronized static void setSXFISupported(final Context context, final boolean isSupport)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(SXFI_SUPPORT, isSupport);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    public synchronized static boolean getSXFIAccountPrompt(final Context context)
    {
        // Reads true until false is stored, with no version check.
        return context.getSharedPreferences(
                APP_PREFERENCES,
                Context.MODE_PRIVATE).getBoolean(SP_KEY_SXFI_SETUP_PROMPT, true);
    }

    /**
     * Paired setter for the setup prompt flag.
     */
    public synchronized static void setSXFIAccountPrompt(final Context context, final boolean isReq)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(SP_KEY_SXFI_SETUP_PROMPT, isReq);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    /**
     * Delegates with an empty address.
     */
    public synchronized static String getEQLastSelected(Context context, int speakerHpType, int eq_range, String defaultValue)
    {
        return getEQLastSelected(context, "", speakerHpType, eq_range, defaultValue);
    }

    /**
     * Picks the file from the address the same way clearPreferences does, then builds the key from
     * the output type and the EQ range.
     */
    public synchronized static String getEQLastSelected(Context context, String address, int speakerHpType, int eq_range, String defaultValue)
    {
        String appPreferences = APP_PREFERENCES;
        if (DeviceUtils.isAuris1BLE(address))
        {
            appPreferences += "_G3";
        }
        else if (DeviceUtils.isAuris2BLE(address))
        {
            appPreferences += "_G4";
        }

        final SharedPreferences preferences = context.getSharedPreferences(
                appPreferences,
                Context.MODE_PRIVATE);

        String spKey;

        // 0 selects the headphones part. Any other value, negatives included, selects speaker.
        if (speakerHpType == 0)
            spKey = SP_KEY_EQ_LAST_SELECTED + "_" + SP_HEAPDHONES;
        else
            spKey = SP_KEY_EQ_LAST_SELECTED + "_" + SP_SPEAKER;

        // Range 3 gives _SP_SXFI, 0 gives _mode1 and 1 gives _mode2; every other value, such as 2
        // or -1, falls to _mode3. Example: type 0 with range 1 gives
        // eq_last_selected_headphones_mode2.
        if (eq_range == 3)
        {
            spKey += "_SP_SXFI";
        }
        else if (eq_range == 0)
        {
            spKey += "_mode1";
        }
        else if (eq_range == 1)
        {
            spKey += "_mode2";
        }
        else
        {
            spKey += "_mode3";
        }
        // The caller's defaultValue is returned when the key is absent. No version check is made.
        return preferences.getString(spKey, defaultValue);
    }

    /**
     * Delegates with an empty address.
     */
    public synchronized static void setEQLastSelected(Context context, int speakerHpType, int eq_range, String lastSelected)
    {
        setEQLastSelected(context, "", speakerHpType, eq_range, lastSelected);
    }

    /**
     * Builds the file name and the key exactly as getEQLastSelected does, so any change must be
     * made in both methods.
     */
    public synchronized static void setEQLastSelected(Context context, String address, int speakerHpType, int eq_range, String lastSelected)
    {
        String appPreferences = APP_PREFERENCES;
        if (DeviceUtils.isAuris1BLE(address))
        {
            appPreferences += "_G3";
        }
        else if (DeviceUtils.isAuris2BLE(address))
        {
            appPreferences += "_G4";
        }

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        appPreferences,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        String spKey;

        if (speakerHpType == 0)
            spKey = SP_KEY_EQ_LAST_SELECTED + "_" + SP_HEAPDHONES;
        else
            spKey = SP_KEY_EQ_LAST_SELECTED + "_" + SP_SPEAKER;

        if (eq_range == 3)
        {
            spKey += "_SP_SXFI";
        }
        else if (eq_range == 0)
        {
            spKey += "_mode1";
        }
        else if (eq_range == 1)
        {
            spKey += "_mode2";
        }
        else
        {
            spKey += "_mode3";
        }
        // Stored without a version stamp.
        editor.putString(spKey, lastSelected);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }
    /**
     * Delegates with an empty address.
     */
    public synchronized static boolean getEQPresetLock(Context context)
    {
        return getEQPresetLock(context, "");
    }

    /**
     * Reads the lock flag from the address-selected file. It is true when never set.
     */
    public synchronized static boolean getEQPresetLock(Context context, String address)
    {
        String appPreferences = APP_PREFERENCES;
        if (DeviceUtils.isAuris1BLE(address))
        {
            appPreferences += "_G3";
        }
        else if (DeviceUtils.isAuris2BLE(address))
        {
            appPreferences += "_G4";
        }

        final SharedPreferences preferences = context.getSharedPreferences(
                appPreferences,
                Context.MODE_PRIVATE);

        return preferences.getBoolean(SP_KEY_EQ_LOCK, true);
    }

    /**
     * Delegates with an empty address.
     */
    public synchronized static void setEQPresetLock(Context context, boolean isLock)
    {
        setEQPresetLock(context, "", isLock);
    }

    /**
     * Writes the flag into the file selected by the same address checks the getter uses.
     */
    public synchronized static void setEQPresetLock(Context context, String address, boolean isLock)
    {
        String appPreferences = APP_PREFERENCES;
        if (DeviceUtils.isAuris1BLE(address))
        {
            appPreferences += "_G3";
        }
        else if (DeviceUtils.isAuris2BLE(address))
        {
            appPreferences += "_G4";
        }

        final SharedPreferences preferences =
                context.getSharedPreferences(
                        appPreferences,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(SP_KEY_EQ_LOCK, isLock);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    /**
     * A null context yields false instead of throwing.
     */
    public synchronized static boolean getInternalBetaMode(Context context)
    {
        if (context == null)
        {
            return false;
        }
        else
        {
            return context.getSharedPreferences(
                    APP_PREFERENCES_BETA,
                    Context.MODE_PRIVATE).getBoolean(SP_KEY_INTERNAL_BETA_MODE, false);
        }
    }

    /**
     * Writes to the beta file. Unlike the getter, it throws when the context is null.
     */
    public synchronized static void setInternalBetaMode(Context context, boolean isEnable)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES_BETA,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(SP_KEY_INTERNAL_BETA_MODE, isEnable);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    /**
     * Same null handling as getInternalBetaMode.
     */
    public synchronized static boolean getBruteForceMode(Context context)
    {
        if (context == null)
        {
            return false;
        }
        else
        {
            return context.getSharedPreferences(
                    APP_PREFERENCES_BETA,
                    Context.MODE_PRIVATE).getBoolean(SP_KEY_BRUTE_FORCE_MODE, false);
        }
    }

    /**
     * Paired setter in the beta file.
     */
    public synchronized static void setBruteForceMode(Context context, boolean isEnable)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES_BETA,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(SP_KEY_BRUTE_FORCE_MODE, isEnable);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }


    /**
     * Per-model string stored under headphone_selection_ plus the model name. It is null when
     * absent.
     */
    public synchronized static String getLastHeadMappingString(Context context, String modelName)
    {
        final SharedPreferences preferences = context.getSharedPreferences(
                APP_PREFERENCES,
                Context.MODE_PRIVATE);

        return preferences.getString(HEADPHONE_SELECTION + "_" + modelName, null);
    }

    /**
     * Paired setter, using the same key.
     */
    public synchronized static void setLastHeadMappingString(Context context, String modelName, String reqString)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        editor.putString(HEADPHONE_SELECTION + "_" + modelName, reqString);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    /**
     * Keyed by product name only. When the key is absent, it falls back to the app's
     * dashboard_device_name string resource.
     */
    public synchronized static String getHeadphoneSelection(Context context, String productName, String serialNumber)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        return preferences.getString(LAST_HEADPHONE_SELECTION + "_" + productName, context.getResources().getString(R.string.dashboard_device_name));
    }

    public synchronized static void setHeadphoneSelection(Context context, String productName, String serialNumber, String treeName, int treeIndex)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        // Stores the name and the index concatenated, so treeName "Tree" with treeIndex 2 gives
        // "Tree2".
        editor.putString(LAST_HEADPHONE_SELECTION + "_" + productName, treeName + treeIndex);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }

    /**
     * Returns SbxDevice.SXFI_MODE_MOVIE when the context is null or no mode is stored.
     */
    public synchronized static Integer getLastSxfiMode(Context context)
    {
        if(context == null)
        {
            return SbxDevice.SXFI_MODE_MOVIE;
        }
        else
        {
            return context.getSharedPreferences(
                    APP_PREFERENCES,
                    Context.MODE_PRIVATE).getInt(SP_KEY_SXFI_MODE, SbxDevice.SXFI_MODE_MOVIE);
        }

    }

    /**
     * Paired setter, with no version stamp.
     */
    public synchronized static void setLastSxfiMode(Context context, Integer mode)
    {
        final SharedPreferences preferences =
                context.getSharedPreferences(
                        APP_PREFERENCES,
                        Context.MODE_PRIVATE
                );

        final SharedPreferences.Editor editor = preferences.edit();

        // The Integer is unboxed here, so a null mode throws before anything is saved.
        editor.putInt(SP_KEY_SXFI_MODE, mode);

        if (Build.VERSION.SDK_INT >= 9)
        {
            if (USE_APPLY)
            {
                editor.apply();
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            editor.commit();
        }
    }
}
