/*
 * Holds twelve values for one item as a mutable bean: all are set through the constructor, then
 * read or replaced one at a time through matching getters and setters, with no checks or derived
 * state.
 */
package com.fennolor.apps.sbcommand;

public class RecentItemObject {

    private String title;
    private String artist;
    private String alphabet;
    private String fileName;
    private String urlPath;
    /**
     * albumArt and sourceIcon are plain ints that the class stores as given and never resolves or
     * validates.
     */
    private int albumArt;
    private int sourceIcon;
    private int index;
    private int viewState;
    private int type;
    private int prefIndex;
    private int source;

    /**
     * Arguments are positional and their order differs from the field order (title, artist,
     * alphabet, six ints from albumArt to prefIndex, then fileName, urlPath and source), so
     * swapping two Strings or two ints compiles silently; passing artist before title, for
     * example, stores the two reversed.
     */
    public RecentItemObject(
            String title,
            String artist,
            String alphabet,
            int albumArt,
            int sourceIcon,
            int index,
            int viewState,
            int type,
            int prefIndex,
            String fileName,
            String urlPath,
            int source) {

        // Each argument is stored as is, nulls included, and the getters later return those same
        // references.
        this.title = title;
        this.albumArt = albumArt;
        this.sourceIcon = sourceIcon;
        this.artist = artist;
        this.alphabet = alphabet;
        this.index = index;
        this.viewState = viewState;
        this.type = type;
        this.prefIndex = prefIndex;
        this.fileName = fileName;
        this.urlPath = urlPath;
        this.source = source;
    }

    /**
     * The accessors read or write a single field with no validation or side effects, so changing
     * one value never updates any other.
     */
    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAlbumArt() {
        return this.albumArt;
    }

    public void setAlbumArt(int albumArt) {
        this.albumArt = albumArt;
    }

    public int getSourceIcon() {
        return this.sourceIcon;
    }

    public void setSourceIcon(int sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrefIndex() {
        return prefIndex;
    }

    public void setPrefIndex(int prefIndex) {
        this.prefIndex = prefIndex;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
