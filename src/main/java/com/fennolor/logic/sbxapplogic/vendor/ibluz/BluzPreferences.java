/*
 * Keeps app settings and cached device data in one private SharedPreferences file, under the fixed
 * key names declared here. Simple values go in through setPreferences, which writes only Boolean,
 * Integer and String. They come back out through getPreferences as untyped Objects that callers
 * must cast. Any other object is turned into bytes with Java serialization, Base64-encoded and
 * stored as a string by storeComplexDataInPreference, then rebuilt by getComplexDataInPreference.
 * Every method takes the Context on each call, so nothing is held between calls except the
 * preferences file itself.
 */
package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class BluzPreferences {

    private static String TAG = "SbxAppLogic.BluzPreferences";

    /**
     * Name of the SharedPreferences file that every method here opens with MODE_PRIVATE; changing
     * it leaves all values stored earlier unreachable.
     */
    public final static String PREFERENCES = "Cache_MusicList";

    /**
     * There is one key for the preset type and one key per band, from 80 up to 16K; the LINEIN_
     * set below is a parallel copy under different names, so the two sets are stored
     * independently.
     */
    public final static String KEY_EQUALIZER_TYPE = "equalizer_type";
    public final static String KEY_EQ_FREQUENCY_80 = "eq_frequency_80";
    public final static String KEY_EQ_FREQUENCY_200 = "eq_frequency_200";
    public final static String KEY_EQ_FREQUENCY_500 = "eq_frequency_500";
    public final static String KEY_EQ_FREQUENCY_1K = "eq_frequency_1K";
    public final static String KEY_EQ_FREQUENCY_4K = "eq_frequency_4K";
    public final static String KEY_EQ_FREQUENCY_8K = "eq_frequency_8K";
    public final static String KEY_EQ_FREQUENCY_16K = "eq_frequency_16K";

    public final static String KEY_LINEIN_EQUALIZER_TYPE = "linein_equalizer_type";
    public final static String KEY_LINEIN_EQ_FREQUENCY_80 = "linein_eq_frequency_80";
    public final static String KEY_LINEIN_EQ_FREQUENCY_200 = "linein_eq_frequency_200";
    public final static String KEY_LINEIN_EQ_FREQUENCY_500 = "linein_eq_frequency_500";
    public final static String KEY_LINEIN_EQ_FREQUENCY_1K = "linein_eq_frequency_1K";
    public final static String KEY_LINEIN_EQ_FREQUENCY_4K = "linein_eq_frequency_4K";
    public final static String KEY_LINEIN_EQ_FREQUENCY_8K = "linein_eq_frequency_8K";
    public final static String KEY_LINEIN_EQ_FREQUENCY_16K = "linein_eq_frequency_16K";

    public final static String KEY_CONTENT_CHANGE_ID = "content_change_id";
    public final static String KEY_FETCHING_CONTENT_CHANGE_ID = "fetching_content_change_id";

    /**
     * Each play-list group has the list key itself plus _length and _loadpos keys stored beside it
     * under the same prefix.
     */
    public final static String KEY_MUSIC_PLIST = "music_plist";
    public final static String KEY_MUSIC_PLIST_LENGTH = "music_plist_length";
    public final static String KEY_MUSIC_PLIST_LOADPOS = "music_plist_loadpos";

    public final static String KEY_URECORD_PLIST = "urecord_plist";
    public final static String KEY_URECORD_PLIST_LENGTH = "urecord_plist_length";
    public final static String KEY_URECORD_PLIST_LOADPOS = "urecord_plist_loadpos";

    public final static String KEY_CRECORD_PLIST = "crecord_plist";
    public final static String KEY_CRECORD_PLIST_LENGTH = "crecord_plist_length";
    public final static String KEY_CRECORD_PLIST_LOADPOS = "crecord_plist_loadpos";

    public final static String KEY_UHOST_PLIST = "uhost_plist";
    public final static String KEY_UHOST_PLIST_LENGTH = "uhost_plist_length";
    public final static String KEY_UHOST_PLIST_LOADPOS = "uhost_plist_loadpos";

    /**
     * Stored entries are found only by this exact string, so changing its spelling loses whatever
     * is already stored under it.
     */
    public final static String KEY_FETCHING_DEVICE_MAC_ADDRESS = "fetching_device_mac_adress";

    public final static String KEY_SDCARD_MUSIC_FOLDER_LIST = "sdcard_music_folder_list";
    public final static String KEY_SDCARD_MUSIC_FOLDER_SIZE = "sdcard_music_folder_size";
    public final static String KEY_UHOST_MUSIC_FOLDER_LIST = "uhost_music_folder_list";
    public final static String KEY_UHOST_MUSIC_FOLDER_SIZE = "uhost_music_folder_size";
    public final static String KEY_RECUHOST_PLAYBACK_PLIST = "recuhost_playback_plist";
    public final static String KEY_RECCARD_PLAYBACK_PLIST = "reccard_playback_plist";

    public final static String KEY_DEVICE_ADDRESS = "key_device_address";

    public final static String KEY_RADIO_BAND_SIGN = "radio_band_sign";
    public final static String KEY_RADIO_CHANNEL_NUM = "channelNum_band_";
    public final static String KEY_RADIO_CHANNEL_PREFIX = "channel_";

    public final static String KEY_DAE_MODE = "key_dae_mode";
    public final static String KEY_DAE_OPTION = "key_dae_type";


    /**
     * Reads the whole map with getAll and picks the key out of it, so a stored value of any type
     * comes back as its boxed object; a missing key yields default_value.
     */
    public static Object getPreferences(Context context, String key, Object default_value) {
        Object ret;
        try {
            Map<String, ?> values = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getAll();
            ret = values.get(key);
            if (ret == null) {
                ret = default_value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the result is the Integer 0, not default_value, so the returned
            // type then does not follow the caller's default.
            ret = 0;
        }

        return ret;
    }

    /**
     * Returns the getAll map of every stored key, or null if reading fails, so callers must check
     * for null.
     */
    public static Map<String, ?> getPreferences(Context context) {
        try {
            return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getAll();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses the typed put by the runtime class of value; null or any other type, such as Long,
     * Float or an array, is only logged, and nothing is written for key.
     */
    public static void setPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor preferences_editor = context.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            preferences_editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            preferences_editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            preferences_editor.putString(key, (String) value);
        } else {
            Log.e(TAG, "Unexpected type:" + key + "=" + value);
        }
        // commit runs even when nothing was put, writing synchronously on the calling thread; its
        // boolean result is ignored.
        preferences_editor.commit();
    }

    public static void removePreferences(Context context, String key) {
        SharedPreferences.Editor preferences = context.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE).edit();
        preferences.remove(key);
        preferences.commit();
    }

    /**
     * objContent and everything it refers to must be Serializable; otherwise writeObject throws,
     * the exception is printed, and the value previously stored under objName stays as it was.
     */
    public static void storeComplexDataInPreference(Context context, final String objName,
                                                    Object objContent) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(objContent);
            // Base64.DEFAULT inserts line breaks into the output; getComplexDataInPreference
            // decodes with the same flag, which accepts them.
            String encoded = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            setPreferences(context, objName, encoded);
            baos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When nothing is stored, or decoding or deserializing fails, the result is a bare new Object
     * rather than null, so callers should test the type with instanceof before casting.
     */
    public static Object getComplexDataInPreference(Context context, final String objName) {
        Object decodedObj = new Object();
        String encoded = (String) getPreferences(context, objName, "");
        byte[] toDecode;
        if (encoded.length() != 0) {
            try {
                toDecode = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
                // Get the decoded Object
                ByteArrayInputStream bais = new ByteArrayInputStream(toDecode);

                ObjectInputStream ois = new ObjectInputStream(bais);
                decodedObj = ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decodedObj;
    }

}
