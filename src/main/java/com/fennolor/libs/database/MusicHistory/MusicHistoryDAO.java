/*
 * Declares the data-access contract for a stored history of played music. The string constants
 * give the store name and its column names. The methods insert entries, look them up, count them,
 * update them and delete them. Lookups are keyed in different ways: by file name, by title with
 * other metadata, by numeric id, by device name, or by user profile and source. Two methods hand
 * back LiveData, and the rest return plain values or lists to the caller.
 */
package com.fennolor.libs.database.MusicHistory;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface MusicHistoryDAO {
    /**
     * Column-name strings. The constant name and the stored name do not always match:
     * KEY_PLAYED_COUNT is "play_count", not "played_count".
     */
    String KEY_ID = "_id";
    String KEY_TITLE = "title";
    String KEY_ARTIST = "artist";
    String KEY_ALBUM = "album";
    String KEY_PLAYLIST = "playlist";
    String KEY_GENRE = "genre";
    /**
     * DB_NAME sits among the column keys, but it names the store itself rather than a column.
     */
    String DB_NAME = "MusicHistory";
    String KEY_TRACK_ID = "track_id";
    String KEY_SOURCE_MODE = "source_mode";
    String KEY_ALBUM_ART = "album_art";
    String KEY_MIMETYPE = "mimetype";
    String KEY_DURATION = "duration";
    String KEY_FOLDER_NAME = "folder_name";
    String KEY_FILE_NAME = "file_name";
    String KEY_PLAYED_COUNT = "play_count";
    String KEY_LAST_PLAYED_TIME = "last_played_time";
    String KEY_ELAPSE_TIME = "elapse_time";
    String KEY_FRIENDLY_BT_NAME = "friendly_bt_name";
    String KEY_USER_PROFILE = "user_profile";
    String KEY_DEVICE_NAME = "device_name";


    void createEntry(MusicHistory musicHistory);

    /**
     * This and getMusicHistory return LiveData, so observers receive the results. The other list
     * queries return plain lists directly.
     */
    LiveData<List<MusicHistory>> getRecentPlays(int profile);

    /**
     * The source argument is a String here, while getSongIDBaseOnFileName takes its source as an
     * int.
     */
    int getPlayCount(int profile, int key_id, String source);

    void updatePlayCount(String file_name, long last_played_time);

    void updatePlayBackInfo(int key_id, long last_played_time, int elapse_time);

    int getNumberOfRow();

    void deleteEntry(String key_title);

    /**
     * This getMusic matches on five fields. The overload below takes the file name alone.
     */
    MusicHistory getMusic(String key_title, String artist, int duration, String album, String file_name);

    int getSongIDBaseOnFileName(String title, String artist, String album, String file_name, int duration, int source);

    List<MusicHistory> getAllWithDeviceName(String friendly_bt_name);

    /**
     * Reports presence as an int rather than a boolean, as isTitleInDB does.
     */
    int isInDB(String file_name);

    String getTitle(String file_name);

    String getKeyId(String file_name);

    MusicHistory getMusic(String file_name);

    int isTitleInDB(String title);

    List<MusicHistory> getListForWifi(String friendly_bt_name, int user_profile);

    List<MusicHistory> getListForRadio(String friendly_bt_name, int user_profile);

    List<MusicHistory> getListForUSB(String friendly_bt_name, int user_profile, int playlist);

    List<MusicHistory> getListForSD(String friendly_bt_name, int user_profile, int playlist, int sourceMode, int track_id);

    List<MusicHistory> getListForSDandRadio(String friendly_bt_name, int user_profile, int playlist, int sourceMode, int track_id, int elapseTime);

    List<MusicHistory> getListForBoth(String friendly_bt_name, int user_profile, int playlist, int sourceMode, int track_id, int elapseTime, int limit);

    void addItem(MusicHistory musicHistory);

    LiveData<List<MusicHistory>> getMusicHistory();

    List<MusicHistory> getCountFromAllSources();

    /**
     * Returns a String rather than a MusicHistory, so callers test the result for null.
     */
    String checkMusicExistsOrReturnNull(String key_title, String artist, int duration, String album, String file_name);

    int getTotalSize();

}
