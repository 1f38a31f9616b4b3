/*
 * Keeps a history of played tracks, one row per play entry in a single SQLite table, and answers
 * count, lookup and recently-played queries over it for one device name at a time. A caller builds
 * the object with a Context and calls open(), which creates the nested helper and stores one
 * writable database in myDatabase; every other method uses that handle until close(). Source
 * filters arrive in one of two forms. A numeric flag maps to a fixed set of
 * DeviceSourceDefinition.MODES values. A list of mode values is turned into an OR clause by
 * constructSQLQueryString. Recent-play queries sort by last_played_time newest first and copy rows
 * into fixed-size String arrays, while getOldRecordID sorts oldest first to pick ids beyond a size
 * limit. The helper creates the table and, when the version rises, drops and recreates it.
 */
package com.fennolor.logic.sbxapplogic.MusicHistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;

import java.util.ArrayList;

public class MusicHistoryDatabase 
{
	/**
	 * KEY_ID names the autoincrement primary key that updates, lookups and deletes match on; each
	 * other key names one column created in DbHelper.onCreate, so a key used with ContentValues or
	 * a projection must appear there.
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
	
	/**
	 * Selector values for constructSQLQueryString. SELECT_COUNT yields a whole count statement and
	 * CONDITION yields only the OR list of source_mode terms with a closing parenthesis.
	 * SELECT_ITEM, like any other value, yields an empty string.
	 */
	private static final int SELECT_COUNT = 1;
	private static final int SELECT_ITEM = 2;
	private static final int CONDITION = 3;
	
	/**
	 * Tag for the debug lines written through the app's own Log class.
	 */
	private static final String TAG = "SbxAppLogic.MusicHistoryDatabase";
	
	private static final String DATABASE_NAME = "MusicHistoryDB";
	private static final String DATABASE_TABLE = "MusicHistory";
	
	/**
	 * Passed to SQLiteOpenHelper; opening a file stored at a lower version runs onUpgrade, which
	 * drops every history row.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * myHelper and myDatabase stay null until open() runs, and every query method dereferences
	 * myDatabase, so open() must come first.
	 */
	private DbHelper myHelper;
	private final Context myContext;
	
	private SQLiteDatabase myDatabase;
	
	public MusicHistoryDatabase(Context ctx)
	{
		this.myContext = ctx;
	}
	
	public MusicHistoryDatabase open() throws SQLException
	{
		// Each call makes a new helper and replaces the field, so close() closes only the most
		// recently opened one.
		myHelper = new DbHelper(myContext);		
		// On first use this creates the database file and runs DbHelper.onCreate; the returned
		// handle is shared by all later calls.
		myDatabase = myHelper.getWritableDatabase();
		return this;
	}
	

	public void close()
	{
		// Closing the helper closes the database it handed out; myDatabase still points to it, so
		// no other method may run until open() is called again.
		myHelper.close();
	}
	
	/**
	 * Inserts one new row with every column taken from the arguments and returns the new _id, or
	 * -1 when SQLiteDatabase.insert fails. Nothing checks for an existing row, so calling it twice
	 * for the same track stores two rows.
	 */
	public long createEntry(String deviceName,
    						String friendlyBtName,
    						int sourceMode,
    						String userProfile,
    						int trackId,
    						String fileName,
    						String folderName,
    						String playlist,
    						String mimetype,
    						String title,
    						String artist,
    						String album,
    						String genre,
    						long albumArt,
    						int elapseTime,
    						int duration,
    						int playCount,
    						long lastPlayedTime,
    						String extra1,
    						String extra2,
    						String extra3,
    						String extra4,
    						String extra5)
	{
		// Each key must match a column from onCreate; an unknown key makes the insert fail, which
		// returns -1 here rather than throwing.
		ContentValues initialValues = new ContentValues();		
		
		initialValues.put(KEY_DEVICE_NAME, deviceName);		  
		initialValues.put(KEY_FRIENDLY_BT_NAME, friendlyBtName);
		initialValues.put(KEY_SOURCE_MODE, sourceMode);
		initialValues.put(KEY_USER_PROFILE, userProfile);
		initialValues.put(KEY_TRACK_ID, trackId);		  
		initialValues.put(KEY_FILE_NAME, fileName);
		initialValues.put(KEY_FOLDER_NAME, folderName);
		initialValues.put(KEY_PLAYLIST, playlist);
		initialValues.put(KEY_MIMETYPE, mimetype);		  
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_ARTIST, artist);
		initialValues.put(KEY_ALBUM, album);
		initialValues.put(KEY_GENRE, genre);		  
		initialValues.put(KEY_ALBUM_ART, albumArt);
		initialValues.put(KEY_ELAPSE_TIME, elapseTime);
		initialValues.put(KEY_DURATION, duration);
		initialValues.put(KEY_PLAYED_COUNT, playCount);	
		initialValues.put(KEY_LAST_PLAYED_TIME, lastPlayedTime);
		initialValues.put(KEY_EXTRA_1, extra1);
		initialValues.put(KEY_EXTRA_2, extra2);
		initialValues.put(KEY_EXTRA_3, extra3);
		initialValues.put(KEY_EXTRA_4, extra4);
		initialValues.put(KEY_EXTRA_5, extra5);

		// The values are never empty, so the null column hack argument is not needed.
		return myDatabase.insert(DATABASE_TABLE, null, initialValues);		
	}
	
	/**
	 * Overwrites every column of the row whose _id equals id. The affected-row count from update
	 * is dropped, so an id with no row changes nothing and reports nothing.
	 */
	public void updateEntry(int id,
							String deviceName,
							String friendlyBtName,
							int sourceMode,
							String userProfile,
							int trackId,
							String fileName,
							String folderName,
							String playlist,
							String mimetype,
							String title,
							String artist,
							String album,
							String genre,
							long albumArt,
							int elapseTime,
							int duration,
							int playCount,
							long lastPlayedTime,
							String extra1,
							String extra2,
							String extra3,
							String extra4,
							String extra5) throws SQLException
	{
		ContentValues initialValues = new ContentValues();		
		
		initialValues.put(KEY_DEVICE_NAME, deviceName);		  
		initialValues.put(KEY_FRIENDLY_BT_NAME, friendlyBtName);
		initialValues.put(KEY_SOURCE_MODE, sourceMode);
		initialValues.put(KEY_USER_PROFILE, userProfile);
		initialValues.put(KEY_TRACK_ID, trackId);		  
		initialValues.put(KEY_FILE_NAME, fileName);
		initialValues.put(KEY_FOLDER_NAME, folderName);
		initialValues.put(KEY_PLAYLIST, playlist);
		initialValues.put(KEY_MIMETYPE, mimetype);		  
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_ARTIST, artist);
		initialValues.put(KEY_ALBUM, album);
		initialValues.put(KEY_GENRE, genre);		  
		initialValues.put(KEY_ALBUM_ART, albumArt);
		initialValues.put(KEY_ELAPSE_TIME, elapseTime);
		initialValues.put(KEY_DURATION, duration);
		initialValues.put(KEY_PLAYED_COUNT, playCount);	
		initialValues.put(KEY_LAST_PLAYED_TIME, lastPlayedTime);
		initialValues.put(KEY_EXTRA_1, extra1);
		initialValues.put(KEY_EXTRA_2, extra2);
		initialValues.put(KEY_EXTRA_3, extra3);
		initialValues.put(KEY_EXTRA_4, extra4);
		initialValues.put(KEY_EXTRA_5, extra5);

		// The int id goes straight into the clause, needing no binding; because _id is the primary
		// key this matches at most one row.
		myDatabase.update(DATABASE_TABLE, initialValues, KEY_ID + "=" + id, null);
    }

	/**
	 * Changes only the last played time and play count of one row. The caller supplies the new
	 * count, so for example a count of 3 read through getPlayCount is stored as 4 only if 4 is
	 * passed.
	 */
	public void updatePlayBackInfo(int id,
									long lastPlayedTime,
									int playCount) throws SQLException
	{
		ContentValues initialValues = new ContentValues();		
		
		initialValues.put(KEY_LAST_PLAYED_TIME, lastPlayedTime);
		initialValues.put(KEY_PLAYED_COUNT, playCount);		  

		myDatabase.update(DATABASE_TABLE, initialValues, KEY_ID + "=" + id, null);
		
    }
	
	  /**
	   * Returns the play_count of the first row matching track id, source mode and device name, or
	   * 0 when none matches. Index 5 below is KEY_PLAYED_COUNT's position in the projection.
	   */
	  public int getPlayCount(int trackID, int sourceMode, String deviceName) throws SQLException
	  {
		  String[] projection = {
				  							KEY_TRACK_ID, 
				  							KEY_SOURCE_MODE,
				  							KEY_ARTIST,
				  							KEY_TITLE,
				  							KEY_DEVICE_NAME,
				  							KEY_PLAYED_COUNT
				  						};
		  
		  int playCount = 0;
		  // The two ints are concatenated into the clause, while deviceName is bound to the ? so
		  // its text is never parsed as SQL.
		  Cursor cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_TRACK_ID+"="+trackID + " and " +
					KEY_SOURCE_MODE+"="+sourceMode + " and " +
					KEY_DEVICE_NAME+"=?",
					new String[] { deviceName }, null, null, null);
		  
		  // moveToFirst is false on an empty result, which leaves the default 0. When several rows
		  // match, only the first is read, and with no ORDER BY which row that is remains
		  // unspecified.
		  if (cursor != null && cursor.moveToFirst()) {
			  playCount = cursor.getInt(5);
		  }
		  if (cursor != null) cursor.close();
		  return playCount;
	  }
	  
	  /**
	   * Returns the _id of the first row whose track id, source mode, file name, artist, album and
	   * device name all match, or -1 when none does. The four strings bind to the four ? markers
	   * in the order they appear.
	   */
	  public int getSongIDBaseOnFileName(String fileName, String artist, String album,
			  			String deviceName, int sourceMode, int trackID) throws SQLException
	  {
		  int songID = -1;
		  String[] projection = {
				  	KEY_ID,
				  	KEY_FILE_NAME, 
				  	KEY_ARTIST,
				  	KEY_ALBUM,
				  	KEY_DEVICE_NAME,
				  	KEY_SOURCE_MODE,
				  	KEY_TRACK_ID
			};
			Cursor cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_TRACK_ID+"="+trackID + " and " +
					KEY_SOURCE_MODE+"="+sourceMode + " and " +
					KEY_FILE_NAME+"=? and " +
					KEY_ARTIST+"=? and " +
					KEY_ALBUM+"=? and " +
					KEY_DEVICE_NAME+"=?",
					 						new String[] { fileName, artist, album, deviceName }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Column 0 is KEY_ID in the projection; columns 1 to 4 are read only to write them
				// to the debug log.
				songID = cursor.getInt(0);
				
				String fileName1 = cursor.getString(1);
				String artist1 = cursor.getString(2);
				String album1 = cursor.getString(3);
				String device1 = cursor.getString(4);
				
				Log.d(TAG, fileName1);
				Log.d(TAG, artist1);
				Log.d(TAG, album1);
				Log.d(TAG, device1);
	              
			}
			if (cursor != null) cursor.close();
			return songID;  
	  }
	  
	  /**
	   * Counts this device's rows whose source_mode belongs to the set chosen by srcFlag. Flag 1
	   * selects SD_1 to SD_4, 2 selects USB_1 and USB_2, and 3 selects SD plus USB. Flag 4 selects
	   * WIFI_AUDIO_1, 5 selects RADIO plus the SD modes, and 6 selects RADIO alone.
	   */
	  public long fetchCount(String deviceName, int srcFlag) throws SQLException
	  {
		  String sqlQueryString = "";
		  
		  // The mode numbers are read from DeviceSourceDefinition.MODES on every call and
		  // concatenated into the SQL as integer literals.
		  int sd1 = DeviceSourceDefinition.MODES.SD_1.getValue();
		  int sd2 = DeviceSourceDefinition.MODES.SD_2.getValue();
		  int sd3 = DeviceSourceDefinition.MODES.SD_3.getValue();
		  int sd4 = DeviceSourceDefinition.MODES.SD_4.getValue();
		  int usb1 = DeviceSourceDefinition.MODES.USB_1.getValue();
		  int usb2 = DeviceSourceDefinition.MODES.USB_2.getValue();
		  int wifi = DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue();
		  int radio = DeviceSourceDefinition.MODES.RADIO.getValue();
		  
		  // For example, flag 2 builds SELECT COUNT(*) FROM MusicHistory WHERE device_name=? and
		  // (source_mode=USB_1 or source_mode=USB_2), with the two mode numbers in place of the
		  // names.
		  switch (srcFlag) {
		  case 2:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and (" + 
				  		  		KEY_SOURCE_MODE+"="+usb1 + " or " +
				  		  		KEY_SOURCE_MODE+"="+usb2 +")";
		      break;
		  case 4:
				  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and " + 
				  		  		KEY_SOURCE_MODE+"="+wifi;
		      break;
		  case 5:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and (" + 
				  		  		KEY_SOURCE_MODE+"="+radio + " or "+ 
				  		  		KEY_SOURCE_MODE+"="+sd1 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd2 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd3 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd4 + ")";
		      break;
		  case 6:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and " + 
				  		  		KEY_SOURCE_MODE+"="+radio; 
			  break;
		  case 1:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and (" + 
				  		  		KEY_SOURCE_MODE+"="+sd1 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd2 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd3 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd4 + ")";
		      break;
		  case 3:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and (" + 
				  		  		KEY_SOURCE_MODE+"="+sd1 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd2 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd3 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd4 + " or " +
				  		  		KEY_SOURCE_MODE+"="+usb1 + " or " +
				  		  		KEY_SOURCE_MODE+"="+usb2 +")";
			  break;
		  // Any flag not listed, such as 0 or 7, gets the same SD plus USB set as flag 3.
		  default:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
			  					" WHERE " + KEY_DEVICE_NAME + "=? and (" + 
				  		  		KEY_SOURCE_MODE+"="+sd1 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd2 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd3 + " or "+
				  		  		KEY_SOURCE_MODE+"="+sd4 + " or " +
				  		  		KEY_SOURCE_MODE+"="+usb1 + " or " +
				  		  		KEY_SOURCE_MODE+"="+usb2 +")";
			  break;
		  }
          // Every branch leaves exactly one ? for the device name, so binding index 1 always fits;
          // simpleQueryForLong reads the single COUNT value, and the statement is closed before
          // returning.
          SQLiteStatement prog = myDatabase.compileStatement(
        		  sqlQueryString); 
          prog.bindString(1, deviceName);
          long count = prog.simpleQueryForLong();
          prog.close();
          return count;
	  }
	  
	  /**
	   * Same count as the flag overload, but the source set comes from sourceArray through
	   * constructSQLQueryString with SELECT_COUNT. Elements are cast to Integer there, so a null
	   * or a non-Integer element throws.
	   */
	  public long fetchCount(String deviceName, ArrayList sourceArray) throws SQLException
	  {
		  String sqlQueryString = "";
		  sqlQueryString = constructSQLQueryString(SELECT_COUNT, deviceName, sourceArray);		  
          SQLiteStatement prog = myDatabase.compileStatement(sqlQueryString); 
          prog.bindString(1, deviceName);
          long count = prog.simpleQueryForLong();
          prog.close();
          return count;
	  }
	  
	  // SELECT_COUNT builds a full count query with the device name as its one parameter, CONDITION only the closing source_mode clause
	  public String constructSQLQueryString(int condition, String deviceName, ArrayList sourceArray)
	  {
		  // Builds text by walking sourceArray in order and appending one source_mode = value term
		  // per recognised value. Terms are joined with " or ", and the term at the last index
		  // ends with ")" instead.
		  String sqlQueryString = "";
		  
		  int sd1 = DeviceSourceDefinition.MODES.SD_1.getValue();
		  int sd2 = DeviceSourceDefinition.MODES.SD_2.getValue();
		  int sd3 = DeviceSourceDefinition.MODES.SD_3.getValue();
		  int sd4 = DeviceSourceDefinition.MODES.SD_4.getValue();
		  int usb1 = DeviceSourceDefinition.MODES.USB_1.getValue();
		  int usb2 = DeviceSourceDefinition.MODES.USB_2.getValue();
		  int wifi = DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue();
		  int radio = DeviceSourceDefinition.MODES.RADIO.getValue();

		  // Set true only on the last index, which selects the closing parenthesis. For example,
		  // [SD_1, USB_1] gives source_mode = SD_1 or source_mode = USB_1), with the numbers in
		  // place of the names.
		  boolean endOfSrcArray = false;
		  
		  switch (condition) {
		  case SELECT_COUNT:
			  sqlQueryString = "SELECT COUNT(*) FROM "+ DATABASE_TABLE + 
					" WHERE " + KEY_DEVICE_NAME + "=? and (";
			  
			  // starter holds the count prefix ending in "and (", which the last term closes;
			  // combined is starter followed by the terms.
			  String starter = sqlQueryString;
			  String condit = "";
			  String combined = "";
			  
			  for (int i=0; i<sourceArray.size(); i++) {
				  
				  if (i == (sourceArray.size()-1)) {
					  endOfSrcArray = true;
					  
				  } else {
					  endOfSrcArray = false;
					  
				  }
				  
				  // Casting to Integer and comparing with an int unboxes the value, so == compares
				  // numbers, not objects. Only SD_1 to SD_4, USB_1, USB_2 and WIFI_AUDIO_1 are
				  // checked, and a value outside those adds no term. A repeated value adds a
				  // repeated term, which leaves an OR result unchanged.
				  if ((Integer)sourceArray.get(i) == sd1) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+sd1 + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+sd1 + " or ";
				
				  } else if ((Integer)sourceArray.get(i) == sd2) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+sd2 + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+sd2 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == sd3) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+sd3 + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+sd3 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == sd4) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+sd4 + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+sd4 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == usb1) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+usb1 + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+usb1 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == usb2) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+usb2 + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+usb2 + " or ";
				
				  } else if ((Integer)sourceArray.get(i) == wifi) {
					  if (endOfSrcArray)
						  condit = condit + KEY_SOURCE_MODE+" = "+wifi + ")";
					  else
						  condit = condit + KEY_SOURCE_MODE+" = "+wifi + " or ";
				  	
				  }
			  }//end of for loop
			  
			  combined = starter + condit;
			  Log.d(TAG, "condition : " + condit);
			  Log.d(TAG, "starter : " + starter);
			  Log.d(TAG, "combined : " + combined);
			  
			  sqlQueryString = combined;
			  
			  break;
		  // Leaves sqlQueryString as the empty string it started as.
		  case SELECT_ITEM:			  
			  break;
		  // Produces the same terms as SELECT_COUNT but without any prefix. The caller prepends
		  // its own "device_name=? and (", as the list overload of getLastPlayedSongArray does.
		  case CONDITION:
			  sqlQueryString = "";
			  
			  for (int i=0; i<sourceArray.size(); i++) {
				  
				  if (i == (sourceArray.size()-1)) {
					  endOfSrcArray = true;
					  
				  } else {
					  endOfSrcArray = false;
					  
				  }
				  
				  if ((Integer)sourceArray.get(i) == sd1) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd1 + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd1 + " or ";
				
				  } else if ((Integer)sourceArray.get(i) == sd2) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd2 + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd2 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == sd3) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd3 + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd3 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == sd4) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd4 + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+sd4 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == usb1) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+usb1 + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+usb1 + " or ";
					
				  } else if ((Integer)sourceArray.get(i) == usb2) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+usb2 + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+usb2 + " or ";
				
				  } else if ((Integer)sourceArray.get(i) == wifi) {
					  if (endOfSrcArray)
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+wifi + ")";
					  else
						  sqlQueryString = sqlQueryString + KEY_SOURCE_MODE+" = "+wifi + " or ";
				  	
				  }
			  }//end of for loop
			  
			  Log.d(TAG, "condition : " + sqlQueryString);
		      break;
		  default:
			  break;
		  }
		  return sqlQueryString;
	  }
	  
	  /**
	   * Returns up to arrayRowSize of this device's rows, newest last_played_time first, for flags
	   * 1 to 6 with the same source sets as fetchCount. Each row holds [0] title, [1] artist, [2]
	   * track id, [3] source mode, [4] _id, [5] file name and [6] extra_1, all as text. Returns
	   * null when nothing matches, when the flag is outside 1 to 6 (no branch sets the cursor), or
	   * when an exception is caught.
	   */
	  public String[][] getLastPlayedSongArray(String deviceName, int arrayRowSize, int srcFlag) throws SQLException 
	  {
		  // col is the number of String slots per output row, not the projection size; album and
		  // device name are fetched but never copied.
		  int col = 7;
		  int count = 0;
		  // Allocated before the try, so arrayRowSize must be at least 1 to hold a row; with fewer
		  // matches than rows, the remaining rows keep seven null entries that callers must
		  // expect.
		  String item[][] = new String [arrayRowSize][col];
		  Cursor cursor = null;
		  
		  try {
		  
		  int sd1 = DeviceSourceDefinition.MODES.SD_1.getValue();
		  int sd2 = DeviceSourceDefinition.MODES.SD_2.getValue();
		  int sd3 = DeviceSourceDefinition.MODES.SD_3.getValue();
		  int sd4 = DeviceSourceDefinition.MODES.SD_4.getValue();
		  int usb1 = DeviceSourceDefinition.MODES.USB_1.getValue();
		  int usb2 = DeviceSourceDefinition.MODES.USB_2.getValue();
		  int wifi = DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue();
		  int radio = DeviceSourceDefinition.MODES.RADIO.getValue();

		  count = 0;
		  String[] projection = {KEY_ID, KEY_TITLE, KEY_FILE_NAME, KEY_ARTIST, 
		  KEY_ALBUM, KEY_DEVICE_NAME, KEY_SOURCE_MODE, KEY_TRACK_ID, KEY_EXTRA_1};
	
		  switch (srcFlag) {
		  case 2:
			  Log.d(TAG, "case USBHOST_FLAG");
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+usb1 + " or "+KEY_SOURCE_MODE+"="+usb2+")",
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  case 4:
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and " + 
				  KEY_SOURCE_MODE+"="+wifi, 
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  case 5:
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+radio + " or "+ 
				  KEY_SOURCE_MODE+"="+sd1 + " or "+
				  KEY_SOURCE_MODE+"="+sd2 + " or "+
				  KEY_SOURCE_MODE+"="+sd3 + " or "+
				  KEY_SOURCE_MODE+"="+sd4 + ")", 
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  case 6:
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and " + 
				  KEY_SOURCE_MODE+"="+radio, 
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
			  break;
		  case 1:
			  Log.d(TAG, "case SDCARD_FLAG");
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+sd1 + " or "+
				  KEY_SOURCE_MODE+"="+sd2 + " or "+
				  KEY_SOURCE_MODE+"="+sd3 + " or "+
				  KEY_SOURCE_MODE+"="+sd4 + ")", 
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  case 3:
			  Log.d(TAG, "case BOTH_FLAG");
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+sd1 + " or "+
				  KEY_SOURCE_MODE+"="+sd2 + " or "+
				  KEY_SOURCE_MODE+"="+sd3 + " or "+
				  KEY_SOURCE_MODE+"="+sd4 + " or "+
				  KEY_SOURCE_MODE+"="+usb1 + " or "+
				  KEY_SOURCE_MODE+"="+usb2 + ")",
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
			  break;				
		  }
		  // An empty result skips the copy and reaches the final return null instead of an empty
		  // array.
		  if (cursor != null && cursor.moveToFirst()) {
			  
			  cursor.moveToFirst();
			  while (!cursor.isAfterLast()) {
				  
				  item[count][0] = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
				  Log.d(TAG, "item[count][0] "+ item[count][0]);  
				  
				  item[count][1] = cursor.getString(cursor.getColumnIndex(KEY_ARTIST));
				  
				  item[count][2] = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_TRACK_ID)));
				  
				  int col6 = cursor.getInt(cursor.getColumnIndex(KEY_SOURCE_MODE));
				  
				  item[count][4] = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				  
				  item[count][5] = cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME));
				  item[count][6] = cursor.getString(cursor.getColumnIndex(KEY_EXTRA_1));
			    
				  // Copies the row's mode number back as text only when it equals one of the eight
				  // listed modes; any other value leaves slot [3] null.
				  if (col6 == DeviceSourceDefinition.MODES.SD_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_1.getValue());
					 
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_2.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_2.getValue());
					
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_3.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_3.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_4.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_4.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.USB_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.USB_1.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.USB_2.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.USB_2.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.RADIO.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.RADIO.getValue());
					  
				  }
				  // Stops after filling index arrayRowSize - 1, so with a size of 10 and 25
				  // matches only the newest 10 are copied.
				  if (count == (arrayRowSize-1)) {
					  break;
				  }
		       count++;
	           cursor.moveToNext();
	          }
			  // Returning from inside the try still runs the finally block, which closes the
			  // cursor.
			  return (item);
		  }
		  } catch (Exception e) {
			  // Any exception in the try, including android.database.SQLException, which is
			  // unchecked, is printed here and turns into a null return.
			  e.printStackTrace();
		  } finally {
			  if (cursor != null) cursor.close();
		  }
		  return null;
	  }
	  
	  /**
	   * Same row layout and newest-first order as the flag overload, but the sources come from
	   * sourceArray through constructSQLQueryString with CONDITION. sourceArray must be non-empty,
	   * and its last value must be a mode the builder recognises, because only that term closes
	   * the parenthesis this method opens. Otherwise the query throws, the catch prints it, and
	   * null is returned.
	   */
	  public String[][] getLastPlayedSongArray(String deviceName, int arrayRowSize, ArrayList sourceArray) throws SQLException 
	  {
		  int col = 7;
		  int count = 0;
		  String item[][] = new String [arrayRowSize][col];
		  
		  try {
		  
		  count = 0;
		  String[] projection = {KEY_ID, KEY_TITLE, KEY_FILE_NAME, KEY_ARTIST, 
		  KEY_ALBUM, KEY_DEVICE_NAME, KEY_SOURCE_MODE, KEY_TRACK_ID, KEY_EXTRA_1};
		    
		  String sqlQueryString = constructSQLQueryString(CONDITION, deviceName, sourceArray);
		  // The builder's text is appended after "device_name=? and (", so the device name is the
		  // only bound argument.
		  Cursor cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + sqlQueryString, 
							  			new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
			
		  // Holds the current row's source_mode and is overwritten on each pass.
		  int col6 = 0;
		  if (cursor != null && cursor.moveToFirst()) {
			  
			  cursor.moveToFirst();
			  while (!cursor.isAfterLast()) {
				  
				  item[count][0] = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
				  
				  item[count][1] = cursor.getString(cursor.getColumnIndex(KEY_ARTIST));
				  
				  item[count][2] = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_TRACK_ID)));
				  
				  col6 = cursor.getInt(cursor.getColumnIndex(KEY_SOURCE_MODE));
				  
				  item[count][4] = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				  
				  item[count][5] = cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME));
				  item[count][6] = cursor.getString(cursor.getColumnIndex(KEY_EXTRA_1));
				  
				  // Same mapping as the flag overload, so slot [3] stays null for any mode outside
				  // the eight listed.
				  if (col6 == DeviceSourceDefinition.MODES.SD_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_1.getValue());
					 
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_2.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_2.getValue());
					
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_3.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_3.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_4.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_4.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.USB_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.USB_1.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.USB_2.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.USB_2.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue());
				  
				  } else if (col6 == DeviceSourceDefinition.MODES.RADIO.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.RADIO.getValue());
					  
				  }

				  // Caps the copy at arrayRowSize rows, as in the flag overload.
				  if (count == (arrayRowSize-1)) {
					  break;
				  }
				  count++;
				  cursor.moveToNext();
			  }
			  // This overload has no finally, so the cursor is closed here before returning and,
			  // for an empty result, just after the if block.
			  cursor.close();
			  return (item);
		  }
		  if (cursor != null) cursor.close();
		  } catch (Exception e) {
			  // Exceptions are printed and end in a null return.
			  e.printStackTrace();
		  }
		  return null;
	  }
	  
	  /**
	   * Works like the flag overload of getLastPlayedSongArray but accepts only flags 1 to 4 (SD,
	   * USB, both, WIFI_AUDIO_1); any other flag returns null. Each row has eight slots, the same
	   * seven plus [7] mimetype.
	   */
	  public String[][] getQuickPlaySongArray(String deviceName, int arrayRowSize, int srcFlag) throws SQLException 
	  {
		  // Eight slots because the mimetype column is copied to index 7.
		  int col = 8;
		  int count = 0;
		  String item[][] = new String [arrayRowSize][col];
		  Cursor cursor = null;
		  
		  try {
		  
		  int sd1 = DeviceSourceDefinition.MODES.SD_1.getValue();
		  int sd2 = DeviceSourceDefinition.MODES.SD_2.getValue();
		  int sd3 = DeviceSourceDefinition.MODES.SD_3.getValue();
		  int sd4 = DeviceSourceDefinition.MODES.SD_4.getValue();
		  int usb1 = DeviceSourceDefinition.MODES.USB_1.getValue();
		  int usb2 = DeviceSourceDefinition.MODES.USB_2.getValue();
		  int wifi = DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue();

		  count = 0;
		  String[] projection = {KEY_ID, KEY_TITLE, KEY_FILE_NAME, KEY_ARTIST, 
		  KEY_ALBUM, KEY_DEVICE_NAME, KEY_SOURCE_MODE, KEY_TRACK_ID, KEY_EXTRA_1, 
		  KEY_MIMETYPE};
	
		  // The sets match fetchCount for flags 1 to 4; the case order differs, but each flag
		  // selects the same modes.
		  switch (srcFlag) {
		  case 1:
			  Log.d(TAG, "case SDCARD_FLAG");
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+sd1 + " or "+
				  KEY_SOURCE_MODE+"="+sd2 + " or "+
				  KEY_SOURCE_MODE+"="+sd3 + " or "+
				  KEY_SOURCE_MODE+"="+sd4 + ")", 
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  case 2:
			  Log.d(TAG, "case USBHOST_FLAG");
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+usb1 + " or "+KEY_SOURCE_MODE+"="+usb2+")",
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  case 3:
			  Log.d(TAG, "case BOTH_FLAG");
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and (" + 
				  KEY_SOURCE_MODE+"="+sd1 + " or "+
				  KEY_SOURCE_MODE+"="+sd2 + " or "+
				  KEY_SOURCE_MODE+"="+sd3 + " or "+
				  KEY_SOURCE_MODE+"="+sd4 + " or "+
				  KEY_SOURCE_MODE+"="+usb1 + " or "+
				  KEY_SOURCE_MODE+"="+usb2 + ")",
						new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
			  break;
		  case 4:
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					KEY_DEVICE_NAME+"=? and " + KEY_SOURCE_MODE+"="+wifi, 
					new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" DESC");
		      break;
		  }

		  if (cursor != null && cursor.moveToFirst()) {
			  
			  cursor.moveToFirst();
			  while (!cursor.isAfterLast()) {
				  
				  item[count][0] = cursor.getString(cursor.getColumnIndex(KEY_TITLE));				  
				  item[count][1] = cursor.getString(cursor.getColumnIndex(KEY_ARTIST));				  
				  item[count][2] = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_TRACK_ID)));
				  
				  int col6 = cursor.getInt(cursor.getColumnIndex(KEY_SOURCE_MODE));
				  
				  item[count][4] = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				  
				  item[count][5] = cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME));
				  item[count][6] = cursor.getString(cursor.getColumnIndex(KEY_EXTRA_1));
				  // Index 7 exists only in this method's rows, so callers must not expect it from
				  // getLastPlayedSongArray.
				  item[count][7] = cursor.getString(cursor.getColumnIndex(KEY_MIMETYPE));
			    
				  // Every mode that flags 1 to 4 can select appears in this chain, so slot [3] is
				  // filled for each copied row.
				  if (col6 == DeviceSourceDefinition.MODES.SD_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_1.getValue());
					 
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_2.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_2.getValue());
					
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_3.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_3.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.SD_4.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.SD_4.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.USB_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.USB_1.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.USB_2.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.USB_2.getValue());
					  
				  } else if (col6 == DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue()) {
					  item[count][3] = String.valueOf(DeviceSourceDefinition.MODES.WIFI_AUDIO_1.getValue());
					  
				  }
				  // Stops at arrayRowSize rows, for example 5 rows when 5 is passed and 40 match.
				  if (count == (arrayRowSize-1)) {
					  break;
				  }
		       count++;
	           cursor.moveToNext();
	          } 
			  return (item);
		  }
		  } catch (Exception e) {
			  // Printed and turned into a null return; the finally still closes the cursor.
			  e.printStackTrace();
		  } finally {
			  if (cursor != null) cursor.close();
		  }
		  return null;
	  }
	  
	  /**
	   * Deletes the row with this _id and returns true only if a row was removed.
	   */
	  public boolean deleteEntry(int rowId) throws SQLException
	  {
		  return myDatabase.delete(DATABASE_TABLE, KEY_ID +
					"=" + rowId, null) > 0;
	  }
	  
	  /**
	   * Works out how many rows the whole table, across all devices, holds beyond arrayRowSize,
	   * then returns that many _ids from this device's rows, oldest last_played_time first.
	   * Returns null when the table holds arrayRowSize rows or fewer. Each returned id can be
	   * passed to deleteEntry.
	   */
	  public int[] getOldRecordID(String deviceName, int arrayRowSize) throws SQLException
	  {
		  int count = 0;
		  int item[] = null;
		  int deleteCount = 0;
		  
		  try {
			  SQLiteStatement prog = myDatabase.compileStatement(
					  	"SELECT COUNT(*) FROM "+ DATABASE_TABLE);
			  
			  long entryCount = prog.simpleQueryForLong();
			  prog.close();
			  
			  // For example, 105 rows in the table with a limit of 100 gives deleteCount 5, so
			  // five ids are collected.
			  deleteCount = ((int)entryCount - arrayRowSize);
			  
			  if (deleteCount <= 0)
				  return null;
			  
			  // New int arrays start at zero, so when the device has fewer rows than deleteCount
			  // the trailing slots stay 0. With AUTOINCREMENT, ids start at 1, so 0 never names a
			  // real row.
			  item = new int[deleteCount];

			  count = 0;
			  String[] projection = {KEY_ID, KEY_DEVICE_NAME, KEY_LAST_PLAYED_TIME};
	
			  Cursor cursor = null;
			
			  cursor = myDatabase.query(DATABASE_TABLE, projection, 
					  					KEY_DEVICE_NAME+"=?",
								new String[] { deviceName }, null, null, KEY_LAST_PLAYED_TIME+" ASC");
		
	
			  if (cursor != null && cursor.moveToFirst()) {
				  cursor.moveToFirst();
				  while (!cursor.isAfterLast()) {
					  
					  item[count] = cursor.getInt(cursor.getColumnIndex(KEY_ID));	
					  
					  // Stops once deleteCount ids have been stored.
					  if (count == (deleteCount-1)) {
						  break;
					  }
			       count++;
		           cursor.moveToNext();
		          } 
			  }
			  if (cursor != null) cursor.close();
		  } catch (Exception e) {
			  // Printed; item is then returned as it stands, which is null if the failure came
			  // before allocation and possibly part-filled after it.
			  e.printStackTrace();
		  }
		  return (item);
	  }
	  
	  /**
	   * Deletes every row whose source_mode equals the int argument, for all device names, and
	   * returns true if at least one row was removed.
	   */
	  public boolean deleteWholeSourceEntry(int sourceName) throws SQLException
	  {
		  return myDatabase.delete(DATABASE_TABLE, KEY_SOURCE_MODE +
					"=" + sourceName, null) > 0;
	  }
	  
	  public void AlterTable(){
	  }
	  
	  /**
	   * Opens the database file MusicHistoryDB at DATABASE_VERSION and owns the table's schema.
	   */
	  private static class DbHelper extends SQLiteOpenHelper	{
		  		  
		  public DbHelper(Context context)	{
			  super(context, DATABASE_NAME, null, DATABASE_VERSION);
		  }
		    
		  @Override
		  public void onCreate(SQLiteDatabase db)	{
			  // AUTOINCREMENT keeps _id values rising and never reuses a deleted id. Under
			  // SQLite's affinity rules the LONG columns get NUMERIC affinity, which still stores
			  // whole numbers as integers, so ORDER BY last_played_time sorts numerically.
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
					  KEY_EXTRA_5 + " TEXT " + 
					  ")");
		  }
		    
		  @Override
		  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			  // Dropping and recreating discards every stored row on upgrade; the new table is
			  // empty and has the current schema.
			  db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			  onCreate(db);			
			  // Logs through android.util.Log directly, not through the app's Log class used
			  // elsewhere in this class.
			  android.util.Log.w("Upgrade", "upgrade");
		  }
	  }
}
