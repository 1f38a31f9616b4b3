/*
 * Fetches a firmware update description as JSON through JSONParser and turns it into a
 * JSONFWUpdateItem; it also fetches an image bitmap from a URL. One shared instance is reached
 * through getInstance, and init keeps the application context in a static field. parseJson reads
 * each required key in turn and builds the item only after all reads succeed; any exception gives
 * null instead. getAppIcon calls JSONParser directly, while the inner AsyncTask runs the same
 * request in doInBackground and keeps the result in its own field.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fennolor.logic.sbxapplogic.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper
{
	/**
	 * Static, so the context stored by init is shared regardless of which instance called it.
	 */
	private static Context mAppContext;
	
	private JSONFWUpdateItem jsonfwUpdateItem = null;
	
	private static JSONHelper INSTANCE;
	
	private static String TAG = "SbxAppLogic.JSONHelper";
	
	protected JSONHelper()
	{ }
	
	/**
	 * ensures single instance of this class 
	 * 
	 * @return instance of this class, if it has not existed, then instantiates it and return it.
	 */
	public static synchronized JSONHelper getInstance()
	{
		// Lazy creation under the method's lock, so concurrent first callers all receive the same
		// object.
		if ( INSTANCE == null )
		{
			INSTANCE = new JSONHelper();

			com.fennolor.logic.sbxapplogic.Log.v( TAG, "[JSONHelper] Instantiated." );
		}

		return INSTANCE;
	}
	
	/**
	 * Initialize the JSONHelper and provide application context for it to use.
	 * 
	 * @param appContext    Any valid application context.
	 */
	public void init( Context appContext )
	{
		// Keeps the process-wide application context rather than the one passed in, so this static
		// field cannot hold a shorter-lived Activity alive.
		mAppContext = appContext.getApplicationContext();
	}
	
	public void release()
	{

	}
	
	public JSONFWUpdateItem parseJson( String url )
	{
		JSONFWUpdateItem firmwareUpdateItem = null;
		
		try
		{
			Log.d(TAG, "[parseJson]");

			JSONParser jsonParser = new JSONParser();

			// From here on, any exception (failed request, missing key, wrong value type) jumps to
			// the catch, so the caller gets null rather than a partly filled item.
			JSONObject json = jsonParser.makeHttpRequest(url);
			Log.d(TAG, "json.toString() = " + json.toString());

			String jsonversion = json.getString("JSONversion");
			Log.d(TAG, "jsonVersion = " + jsonversion );

			String app = json.getString("App");
			Log.d(TAG, "appName " + app);

			String name = json.getString("prodName");
			Log.d(TAG, "prodName " + name);

			int code = json.getInt("prodCode");
			Log.d(TAG, "prodCode " + String.valueOf(code));

			int fwVerCode = json.getInt("fWVerCode");
			Log.d(TAG, "fwVersionCode " + String.valueOf(fwVerCode));

			String fwVersion = json.getString("fWVersion");
			Log.d(TAG, "fwVersion " + fwVersion);

			String type = json.getString("type");
			Log.d(TAG, "type " + type);

			String message = json.getString("message");
			Log.d(TAG, "updateMessage " + message);

			int unixtime = json.getInt("unixTime");
			Log.d(TAG, "unixTime " + String.valueOf(unixtime));

			String urlSupported = json.getString("urlSupport");
			Log.d(TAG, "urlSupported " + urlSupported);

			boolean isOTASupported = json.getBoolean("isOTASupported");
			Log.d(TAG, "isOTASupported " + isOTASupported);

			String urlDownload = json.getString("urlDownload");
			Log.d(TAG, "urlDownload " + urlDownload);

			String countryCode = json.getString("countryCode");
			Log.d(TAG, "countryCode = " + countryCode);


			JSONArray jTargetArray = json.getJSONArray("target");
			Log.d(TAG, "jTargetArray.length() = " + jTargetArray.length());

			// Example: target [{"MAC":true,"Win":false,"iOS":true,"Android":false}] yields
			// {true,false,true,false}; an empty array leaves all four false.
			boolean RequestTarget[] = { false, false, false, false }; // index 0 = MAC, 1 = Win, 2 = iOS, 3 = Android
			
			for (int i = 0; i < jTargetArray.length(); i++) 
			{
				JSONObject jObject = jTargetArray.getJSONObject(i);
				
				// Only the first element sets the flags; a first element missing any of the four
				// keys makes getBoolean throw and the whole parse return null.
				if ( i == 0 )
				{
					// MAC
					RequestTarget[0] = jObject.getBoolean("MAC");
					// Win
					RequestTarget[1] = jObject.getBoolean("Win");
					// iOS
					RequestTarget[2] = jObject.getBoolean("iOS");
				
					RequestTarget[3] = jObject.getBoolean("Android");					
				}
				
				// Android support is always logged as false, whatever the parsed value
                Log.d( TAG, "isAndroidSupported = " + false );
			}

			firmwareUpdateItem = new JSONFWUpdateItem( app, name, 
													   code, fwVerCode, fwVersion, type, 
													   message, unixtime, urlSupported, 
													   isOTASupported, urlDownload, 
													   countryCode, RequestTarget );

			Log.d(TAG, "*** returning firmwareUpdateItem");
		}
		catch ( Exception e )
		{
			// Reset so no earlier value can leak out after a failure.
			firmwareUpdateItem = null;

			e.printStackTrace();
		}

		return firmwareUpdateItem;
	}

	public Bitmap getAppIcon( String sImgUrl )
	{
		Bitmap bitmap = null;

		try
		{	
			Log.d( TAG, "getAppIcon url " + sImgUrl );

			/** With URL Task **/
			JSONParser jsonParser = new JSONParser();
			// Whatever JSONParser returns is passed through; an exception leaves the result null.
			bitmap = jsonParser.httpRequestTask(sImgUrl);
		}
		catch ( Exception e )
		{
			bitmap = null;

			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * The bitmap lands in the bitmap field, not in the String result, so onPostExecute always
	 * receives null.
	 */
	class getAppIcon extends AsyncTask<String, String, String>
	{
		private Context context;

		Bitmap bitmap = null;

		public void setContext(Context contextf)
		{
			context = contextf;
		}

		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				JSONParser jsonParser = new JSONParser();
				// args[0] must be the image URL; executing with no arguments throws
				// ArrayIndexOutOfBoundsException, which the catch below absorbs.
				bitmap = jsonParser.httpRequestTask(args[0]);
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Log.d(TAG, "onPreExecute ");
		}

		@Override
		protected void onPostExecute(String file_url)
		{
            super.onPostExecute(file_url);		
			Log.d(TAG, "onPostExecute ");
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			super.onProgressUpdate(progress);
			Log.d(TAG, "onProgressUpdate ");		
		
		}
	}
}
