/*
 * Plain data holder for one played-track row. Each of its 25 fields has a getter and a setter that
 * read or store the value as given, with no check or conversion. There is no explicit constructor,
 * so instances start from the implicit no-argument one and are filled field by field through the
 * setters.
 */
package com.fennolor.libs.database.MusicHistory;

/**
 * One played track in the MusicHistory table, keyed by id (the _id column). Rows are written
 * and read by MusicHistoryDAO_Impl.
 */
public class MusicHistory {
    /**
     * The key is a String rather than a number, and nothing here generates it. It stays null until
     * setId is called.
     */
    private String id;
    /**
     * Every String field here stays null until its setter runs, so readers must allow for null.
     */
    private String deviceName;
    private String friendlyBTName;
    /**
     * Primitive fields such as this one start at 0 (favourited starts at false), so an unset value
     * cannot be told apart from a real zero.
     */
    private int sourceMode;
    private String userProfile;
    private int trackId;
    private String fileName;
    private String folderName;
    private String playlist;
    private String mimeType;
    private String title;
    private String artist;
    private String album;
    private String genre;
    /**
     * albumArt, elapseTime and lastPlayedTime are long, while trackId, playedCount and duration
     * are int. Putting a long into one of the int fields needs a cast, and the cast drops the high
     * bits.
     */
    private long albumArt;
    private long elapseTime;
    private int playedCount;
    private int duration;
    /**
     * This is read through isFavourited rather than a get method, following the JavaBeans naming
     * for boolean properties.
     */
    private boolean favourited;
    private long lastPlayedTime;
    /**
     * The five extra fields are free text whose meaning this class does not fix.
     */
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;

    public String getId() {
        return id;
    }

    /**
     * Replacing the id makes this object stand for a different row, and the old key is not kept
     * anywhere here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFriendlyBTName() {
        return friendlyBTName;
    }

    public void setFriendlyBTName(String friendlyBTName) {
        this.friendlyBTName = friendlyBTName;
    }

    public int getSourceMode() {
        return sourceMode;
    }

    /**
     * Any int is accepted, negative values included; nothing here limits the range.
     */
    public void setSourceMode(int sourceMode) {
        this.sourceMode = sourceMode;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getPlaylist() {
        return playlist;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public long getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(long albumArt) {
        this.albumArt = albumArt;
    }

    public long getElapseTime() {
        return elapseTime;
    }

    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    /**
     * The class has no increment method, so raising the count means reading getPlayedCount and
     * setting the new value.
     */
    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isFavourited() {
        return favourited;
    }

    public void setFavourited(boolean favourited) {
        this.favourited = favourited;
    }

    public long getLastPlayedTime() {
        return lastPlayedTime;
    }

    /**
     * The value is stored unchanged, with no unit conversion or check against the other time
     * fields.
     */
    public void setLastPlayedTime(long lastPlayedTime) {
        this.lastPlayedTime = lastPlayedTime;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public String getExtra5() {
        return extra5;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }
}
