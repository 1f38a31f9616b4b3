/*
 * Carries one music entry as public fields, with isFolder set for folder entries, and is
 * Serializable. toString joins all ten fields with colons in declaration order, and string
 * concatenation prints unset strings as null.
 */
package com.fennolor.logic.sbxapplogic;

import java.io.Serializable;

public class MusicPlaylistItem implements Serializable {
    public int id;
    public String source;
    public String mimeType;
    public String filename;
    public String title;
    public String album;
    public String artist;
    public String genre;
    public boolean isFolder;
    public int favorite;

    @Override
    public String toString() {
        return this.id + ":"
                + this.source + ":"
                + this.mimeType + ":"
                + this.filename + ":"
                + this.title + ":"
                + this.album + ":"
                + this.artist + ":"
                + this.genre + ":"
                + this.isFolder + ":"
                + this.favorite;
    }
}
