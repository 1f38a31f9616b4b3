/*
 * Wraps one SQLite table, MusicLibrary, in the database MusicDB, holding one row per track with
 * device, source mode, metadata and play statistics. open() must be called before any other
 * method, because it builds the helper and the writable handle they all use; close() releases the
 * handle. DbHelper creates the table the first time and drops and recreates it when
 * DATABASE_VERSION changes. Rows are addressed either by _id (updateEntry) or by the track_id,
 * source_mode and device_name triple (updatePlayBackInfo, getPlayCount).
 */
package com.fennolor.logic.sbxapplogic.MusicLibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;

import java.util.ArrayList;

public class MusicLibraryDatabase
{
	/**
	 * These names are used both in CREATE TABLE and in every query, so renaming one changes the
	 * schema and needs a DATABASE_VERSION bump.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_DEVICE_NAME = "device_name";
	public static final String KEY_FRIENDLY_BT_NAME = "friendly_bt_name";
	public static final String KEY_SOURCE_MODE = "source_mode";
	public static final String KEY_USER_PROFILE = "user_profile";
	public static final String KEY_TRACK_ID = "track_id";
	public static final String KEY_FILE_NAME = "file_name";
	public static final String KEY_FOLDER_NAME = "folder_name";
	public static final String KEY_PLAYLIST = "playlist";
	public static final String KEY_MIMETYPE = "mimetype";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_ALBUM = "album";
	public static final String KEY_GENRE = "genre";
	public static final String KEY_ALBUM_ART = "album_art";
	public static final String KEY_ELAPSE_TIME = "elapse_time";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_PLAYED_COUNT = "play_count";
	public static final String KEY_LAST_PLAYED_TIME = "last_played_time";
	public static final String KEY_EXTRA_1 = "extra_1";
	public static final String KEY_EXTRA_2 = "extra_2";
	public static final String KEY_EXTRA_3 = "extra_3";
	public static final String KEY_EXTRA_4 = "extra_4";
	public static final String KEY_EXTRA_5 = "extra_5";
	
	private static final String DATABASE_NAME = "MusicDB";
	private static final String DATABASE_TABLE = "MusicLibrary";
	/**
	 * Raising this makes onUpgrade drop the table, deleting all stored library and play history.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private DbHelper myHelper;
	private Context myContext;
	/**
	 * Null until open() runs; every query method dereferences it directly.
	 */
	private SQLiteDatabase myDatabase;
	
	public MusicLibraryDatabase(Context ctx)
	{
		myContext = ctx;
	}
	
	/**
	 * getWritableDatabase may create or upgrade the file here, running DbHelper.onCreate or
	 * onUpgrade before the handle is returned.
	 */
	public MusicLibraryDatabase open() throws SQLException 
	{
		myHelper = new DbHelper(myContext);
		myDatabase = myHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Must follow open(), since myHelper is null until then.
	 */
	public void close() 
	{
		myHelper.close();
	}
	
	private static class DbHelper extends SQLiteOpenHelper
	{
		public DbHelper(Context context) 
		{
			// A null cursor factory means the default cursors are used.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * The table also holds friendly_bt_name and five spare TEXT columns that are not in the
		 * layout above. Under SQLite's type-name rules, the "LONG" columns get NUMERIC affinity,
		 * so long values are still stored as integers.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
// *********************** Design Structure *********************** //
//
//			MusicLibrary				
//			__________					
//			_id 		// Auto Number
//			device_name // *** Device Model Name (Blaster X AE-9, Blaster Evo...)
//			source_mode	// *** (0, 1, 2, 3, 4)
//			user_profile // ***
//			track_id	// *** (1, 2, 3, 4, 5...)
//			file_name 	// *** (abc.mp3)
//			folder_name // (Music\\Classic)
//			playlist	// (Favorite)
//			mimetype 	// (audio/md-mp3)
//			title 		// (abc)
//			artist		// (Super Man)
//			album		// (Best Of Super Man Ever)
//			genre		// (Classical)
//			album_art
//			elapse_time // 
//			duration	// 
//			play_count	//
//			last_played_time // *** (Time))
//			
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " ( " +
					KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_DEVICE_NAME + " TEXT, " +
					KEY_FRIENDLY_BT_NAME + " TEXT, " +
					KEY_SOURCE_MODE + " INTEGER, " +
					KEY_USER_PROFILE + " TEXT, " +
					KEY_TRACK_ID + " INTEGER, " +
					KEY_FILE_NAME + " TEXT, " +
					KEY_FOLDER_NAME + " TEXT, " +
					KEY_PLAYLIST + " TEXT, " +
					KEY_MIMETYPE + " TEXT, " +
					KEY_TITLE + " TEXT, " +
					KEY_ARTIST + " TEXT, " +
					KEY_ALBUM + " TEXT, " +
					KEY_GENRE + " TEXT, " +
					KEY_ALBUM_ART + " LONG, " +
					KEY_ELAPSE_TIME + " INTEGER, " +
					KEY_DURATION + " INTEGER, " +
					KEY_PLAYED_COUNT + " INTEGER, " +
					KEY_LAST_PLAYED_TIME + " LONG, " +
					KEY_EXTRA_1 + " TEXT, " +
					KEY_EXTRA_2 + " TEXT, " +
					KEY_EXTRA_3 + " TEXT, " +
					KEY_EXTRA_4 + " TEXT, " +
					KEY_EXTRA_5 + " TEXT )");
		}

		/**
		 * Drops the table instead of migrating it, so every version change starts from an empty
		 * table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE);
			onCreate(db);
			Log.w("Upgrade","upgrade");
		}
	}

	//---insert a title into the database---
	public long createEntry(String device_name, String friendly_name, int source_mode, String user_profile, int track_id, String file_name, String folder_name, String playlist, String mimetype, String title,
			String artist, String album, String genre, long file_art, int elapse_time, int duration, int play_count, long last_play_time, String extra1, String extra2, String extra3, String extra4, String extra5) 
	{
		// Sets every column except _id, which SQLite assigns. insert returns the new _id, or -1 if
		// the row could not be written.
		ContentValues values = new ContentValues();
		values.put(KEY_DEVICE_NAME, device_name);
		values.put(KEY_FRIENDLY_BT_NAME, friendly_name);
		values.put(KEY_SOURCE_MODE, source_mode);
		values.put(KEY_USER_PROFILE, user_profile);
		values.put(KEY_TRACK_ID, track_id);
		values.put(KEY_FILE_NAME, file_name);
		values.put(KEY_FOLDER_NAME, folder_name);
		values.put(KEY_PLAYLIST, playlist);
		values.put(KEY_MIMETYPE, mimetype);
		values.put(KEY_TITLE, title);
		values.put(KEY_ARTIST, artist);
		values.put(KEY_ALBUM, album);
		values.put(KEY_GENRE, genre);
		values.put(KEY_ALBUM_ART, file_art);
		values.put(KEY_ELAPSE_TIME, elapse_time);
		values.put(KEY_DURATION, duration);
		values.put(KEY_PLAYED_COUNT, play_count);
		values.put(KEY_LAST_PLAYED_TIME, last_play_time);
		values.put(KEY_EXTRA_1, extra1);
		values.put(KEY_EXTRA_2, extra2);
		values.put(KEY_EXTRA_3, extra3);
		values.put(KEY_EXTRA_4, extra4);
		values.put(KEY_EXTRA_5, extra5);
		return myDatabase.insert(DATABASE_TABLE, null, values);
	}

	public void updateEntry(int id, String device_name, String friendly_name, int source_mode, String user_profile, int track_id, String file_name, String folder_name, String playlist, String mimetype, String title,
			String artist, String album, String genre, long file_art, int elapse_time, int duration, int play_count, long last_play_time, String extra1, String extra2, String extra3, String extra4, String extra5) throws SQLException 
	{
		// Overwrites every column of the row whose _id matches. If no row matches, nothing changes
		// and the affected-row count is discarded.
		ContentValues values = new ContentValues();
		values.put(KEY_DEVICE_NAME, device_name);
		values.put(KEY_FRIENDLY_BT_NAME, friendly_name);
		values.put(KEY_SOURCE_MODE, source_mode);
		values.put(KEY_USER_PROFILE, user_profile);
		values.put(KEY_TRACK_ID, track_id);
		values.put(KEY_FILE_NAME, file_name);
		values.put(KEY_FOLDER_NAME, folder_name);
		values.put(KEY_PLAYLIST, playlist);
		values.put(KEY_MIMETYPE, mimetype);
		values.put(KEY_TITLE, title);
		values.put(KEY_ARTIST, artist);
		values.put(KEY_ALBUM, album);
		values.put(KEY_GENRE, genre);
		values.put(KEY_ALBUM_ART, file_art);
		values.put(KEY_ELAPSE_TIME, elapse_time);
		values.put(KEY_DURATION, duration);
		values.put(KEY_PLAYED_COUNT, play_count);
		values.put(KEY_LAST_PLAYED_TIME, last_play_time);
		values.put(KEY_EXTRA_1, extra1);
		values.put(KEY_EXTRA_2, extra2);
		values.put(KEY_EXTRA_3, extra3);
		values.put(KEY_EXTRA_4, extra4);
		values.put(KEY_EXTRA_5, extra5);
		
		myDatabase.update(DATABASE_TABLE, values, KEY_ID + "=" + id, null);
	}
	
	public void AlterTable()
	{
	}
	
	//---update a title---
	public void updatePlayBackInfo(int track_id, long last_play_time, int source_mode, String device_name, String artist, String title, String mimetype, String album, int play_count) throws SQLException 
	{
		// Changes only six columns; track_id, source_mode and device_name just select the rows.
		// Every row matching that triple is updated. If none match, nothing is inserted, so a row
		// must already exist from createEntry.
		ContentValues values = new ContentValues();
		values.put(KEY_LAST_PLAYED_TIME, last_play_time);
		values.put(KEY_ARTIST, artist);
		values.put(KEY_TITLE, title);
		values.put(KEY_MIMETYPE, mimetype);
		values.put(KEY_ALBUM, album);
		values.put(KEY_PLAYED_COUNT, play_count);
		
		// The numbers are concatenated into the WHERE clause, while the device name is bound as a
		// ? argument.
		myDatabase.update(DATABASE_TABLE, values, KEY_TRACK_ID + "=" + track_id + 
				" and " + KEY_SOURCE_MODE + "=" + source_mode + 
				" and " + KEY_DEVICE_NAME + "=?", new String[] { device_name });
	}
	
	//---retrieves the play count of a title---
	public int getPlayCount(int track_id, int source_mode, String device_name) throws SQLException 
	{
		// play_count is the sixth column here, which is why getInt(5) below reads it; reordering
		// this array breaks that read.
		String[] columns = new String[] {KEY_TRACK_ID, KEY_SOURCE_MODE, KEY_ARTIST, KEY_TITLE, KEY_DEVICE_NAME, KEY_PLAYED_COUNT};
				
		Cursor c = myDatabase.query(DATABASE_TABLE, columns, KEY_TRACK_ID + "=" + track_id + 
				" and " + KEY_SOURCE_MODE + "=" + source_mode + 
				" and " + KEY_DEVICE_NAME + "=?", new String[] { device_name }, null, null, null, null);
		// Only the first matching row is read. When no row matches, the method returns 0, the same
		// as a stored zero count.
		if (c != null && c.moveToFirst())
		{
			int count = c.getInt(5);
			c.close();
			return count;
		}
		// Still closes a cursor that came back empty.
		if (c != null)
		{
			c.close();
		}
		return 0;
	}
	
	public ArrayList searchMusic(String searchKeyWord) throws SQLException 
	{
		// A raw list whose elements are MusicPlaylistItem objects.
		ArrayList musicSearchResult = new ArrayList();
		Cursor myCursor = null;

		try
		{
			// searchKeyWord is used as a LIKE pattern as given, so callers must add wildcards
			// themselves, e.g. "%rock%". Grouping by file_name collapses rows that share a file
			// name into one result, and the results are sorted by last_played_time, newest first.
			myCursor = myDatabase.query(DATABASE_TABLE, 
					new String[] { KEY_ID, KEY_TRACK_ID, KEY_FILE_NAME, KEY_FOLDER_NAME, KEY_PLAYLIST, KEY_MIMETYPE, KEY_TITLE, KEY_ARTIST, KEY_ALBUM, KEY_GENRE, KEY_SOURCE_MODE, KEY_LAST_PLAYED_TIME },
					"("+KEY_FILE_NAME+" LIKE ? or "+KEY_FOLDER_NAME+" LIKE ? or "+KEY_PLAYLIST+" LIKE ? or "+KEY_TITLE+" LIKE ? or "+KEY_ARTIST+" LIKE ? or "+KEY_ALBUM+" LIKE ?)",
					new String[] { searchKeyWord, searchKeyWord, searchKeyWord, searchKeyWord, searchKeyWord, searchKeyWord },
					KEY_FILE_NAME, null, KEY_LAST_PLAYED_TIME+" DESC", null);
			
			// On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
			// and an empty list is returned.
			myCursor.moveToFirst();
			while (myCursor.isAfterLast() == false)
			{
				int track_id = myCursor.getInt(myCursor.getColumnIndex(KEY_TRACK_ID));
				String title = myCursor.getString(myCursor.getColumnIndex(KEY_TITLE));
				String filename = myCursor.getString(myCursor.getColumnIndex(KEY_FILE_NAME));
				String artist = myCursor.getString(myCursor.getColumnIndex(KEY_ARTIST));
				String album = myCursor.getString(myCursor.getColumnIndex(KEY_ALBUM));
				String genre = myCursor.getString(myCursor.getColumnIndex(KEY_GENRE));
				String mimetype = myCursor.getString(myCursor.getColumnIndex(KEY_MIMETYPE));
				int source_mode = myCursor.getInt(myCursor.getColumnIndex(KEY_SOURCE_MODE));
				
				MusicPlaylistItem musicItem = new MusicPlaylistItem();
				musicItem.id = track_id;
				musicItem.title = title;
				musicItem.filename = filename;
				musicItem.artist = artist;
				musicItem.album = album;
				musicItem.genre = genre;
				musicItem.mimeType = mimetype;
				// The mode code is stored as its decimal text, e.g. 7 becomes "7".
				musicItem.source = String.valueOf(source_mode);
				
				musicSearchResult.add(musicItem);
				
				myCursor.moveToNext();
			}
		}
		catch(Exception ex)
		{
			// Any failure is only printed, and the items gathered so far are still returned.
			ex.printStackTrace();
		}
		finally
		{
			if (myCursor != null)
			{
				myCursor.close();
			}
		}
		
		return musicSearchResult;
	}

	//---deletes all titles of a source---
	public boolean deleteWholeSourceEntry(int sourceMode) 
	{
		// Deletes the rows whose source_mode equals the code from
		// MusicHistoryManager.getSource(sourceMode, 0). Returns true only if at least one row was
		// removed.
		return myDatabase.delete(DATABASE_TABLE, KEY_SOURCE_MODE + "=" + MusicHistoryManager.getSource(sourceMode, 0), null) > 0;
	}

}
