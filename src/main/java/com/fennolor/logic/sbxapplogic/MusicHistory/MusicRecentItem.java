/*
 * A serializable record of one recent track. toString joins all ten fields with ":" in declaration
 * order and prints "null" for unset strings, so a field that contains ":" makes the output
 * impossible to split back reliably.
 */
package com.fennolor.logic.sbxapplogic.MusicHistory;

import java.io.Serializable;

public class MusicRecentItem implements Serializable 
{
	public int index;
	public int id;
	public String source;
	public String mimeType;
	public String filename;
	public String title;
	public String album;
	public String artist;
	public String genre;
	public String url;

	@Override
	public String toString() 
	{
		return index + ":" + id + ":" + source + ":" + mimeType + ":" + filename + ":" + title + ":" + album + ":" + artist + ":" + genre + ":" + url;
	}
}
