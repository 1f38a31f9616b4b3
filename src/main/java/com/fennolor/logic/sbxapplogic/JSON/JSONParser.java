package com.fennolor.logic.sbxapplogic.JSON;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennolor.logic.sbxapplogic.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET helpers for JSONHelper: one reads a JSON object, the other an image. Call them
 * off the main thread.
 */
public class JSONParser
{
	private static final String TAG = "SbxAppLogic.JSONParser";
	private static final int TIMEOUT = 15000;

	/**
	 * Returns the body parsed as a JSON object. A failed request or a body that is not a JSON
	 * object throws.
	 */
	public JSONObject makeHttpRequest(String url) throws Exception
	{
		Log.d(TAG, "[makeHttpRequest] " + url);
		byte[] body = get(url);
		return new JSONObject(new String(body, "UTF-8"));
	}

	/**
	 * Returns the decoded image, or null when the body is not an image. A failed request throws.
	 */
	public Bitmap httpRequestTask(String url) throws Exception
	{
		Log.d(TAG, "[httpRequestTask] " + url);
		byte[] body = get(url);
		return BitmapFactory.decodeByteArray(body, 0, body.length);
	}

	private byte[] get(String url) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
			{
				throw new java.io.IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toByteArray();
		}
		finally
		{
			connection.disconnect();
		}
	}
}
