/*
 * A plain model for one row in a recent-items list: a card, a header, a shuffle entry or a blank
 * placeholder. Each instance holds display text, icon resource ints, a view state and a row type
 * drawn from the public constants, plus playback fields such as file name, path, source, duration
 * and play count. The no-argument and full constructors give each object a random UUID string as
 * its id. The third constructor takes the id from the caller. The static factories fill most
 * fields with EMPTY or ZERO and set only what that kind of row needs.
 */
package com.fennolor.libs.database.RecentItem;

import java.util.UUID;

public class RecentItemObject {

    /**
     * Defaults shared by the constructors and factories below.
     */
    private static String EMPTY = "";
    private static int ZERO = 0;

    /**
     * A random UUID string from the first two constructors. The third constructor and setId can
     * assign any value, including one already used by another instance.
     */
    private String id;

    private String title;
    private String subtitle;

    private int itemIcon;

    private int sourceIcon;

    private String alphabet;
    private int index;
    /**
     * viewState holds VISIBLE, INVISIBLE or GONE, and type holds a VIEW_ constant. The two groups
     * overlap in value (VISIBLE and VIEW_CARD_MUSIC are both 1), so compare each field only
     * against its own group.
     */
    private int viewState;
    private int type;

    private int prefIndex;

    private String fileName;
    private String urlPath;
    /**
     * The no-argument and id constructors set source to -1. Every factory passes ZERO, so
     * factory-made rows report source 0.
     */
    private int source;
    private int duration;
    private boolean favourited;
    private int playedCount;
    /**
     * DIM equals VIEW_CARD_SOURCE (3) in value, so a stored int alone cannot tell which constant
     * it came from.
     */
    public static final int DIM = 3;
    public static final int VIEW_SHUFFLE = 5;
    public static final int VIEW_DUMMY = 4;
    public static final int VIEW_HEADER_MUSIC = 0;
    public static final int VIEW_HEADER_BLASTERX = 6;
    public static final int VIEW_HEADER_SOURCES = 2;
    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 2;
    public static final int GONE = 4;
    public static final int VIEW_CARD_MUSIC = 1;
    public static final int VIEW_CARD_SOURCE = 3;
    public static final int VIEW_CARD_BLASTERX = 7;


    /**
     * The default row is a visible VIEW_HEADER_MUSIC (0) row with blank text and source -1.
     */
    public RecentItemObject() {
        this.id = UUID.randomUUID().toString();
        this.title = EMPTY;
        this.subtitle = EMPTY;
        this.itemIcon = ZERO;
        this.sourceIcon = ZERO;
        this.alphabet = EMPTY;
        this.index = ZERO;
        this.viewState = VISIBLE;
        this.type = VIEW_HEADER_MUSIC;
        this.prefIndex = 0;
        this.fileName = EMPTY;
        this.urlPath = EMPTY;
        this.source = -1;
        this.duration = 0;
        this.favourited = false;
        this.playedCount = ZERO;

    }

    /**
     * The viewCardMusic parameter sets type, whatever row type is passed in. Duration, favourited
     * and playedCount always start at 0 or false here, and setters must fill them in afterwards.
     */
    public RecentItemObject(String title, String subtitle, String alphabet, int itemIcon, int sourceIcon, int index, int vs, int viewCardMusic, int prefIndex, String fileName, String urlPath, int source) {
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.subtitle = subtitle;
        this.itemIcon = itemIcon;
        this.sourceIcon = sourceIcon;
        this.alphabet = alphabet;
        this.index = index;
        this.viewState = vs;
        this.type = viewCardMusic;
        this.prefIndex = prefIndex;
        this.fileName = fileName;
        this.urlPath = urlPath;
        this.source = source;
        this.duration = 0;
        this.favourited = false;
        this.playedCount = ZERO;
    }

    /**
     * This constructor never assigns alphabet, so it stays null rather than "". viewState is set
     * to VISIBLE.
     */
    public RecentItemObject(String id, String title, String subtitle, int itemIcon, int viewCardDevice) {
        // Because the caller supplies the id, two objects built this way can share one.
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.itemIcon = itemIcon;
        this.sourceIcon = 0;
        this.index = ZERO;
        this.viewState = VISIBLE;
        this.type = viewCardDevice;
        this.prefIndex = ZERO;
        this.fileName = EMPTY;
        this.urlPath = EMPTY;
        this.source = -1;
        this.duration = ZERO;
        this.favourited = false;
        this.playedCount = ZERO;
    }


    /**
     * A blank VIEW_CARD_MUSIC row with the given view state. For example, getEmpty(GONE) yields a
     * music card with viewState 4 and source 0.
     */
    public static RecentItemObject getEmpty(int vs) {
        return new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, vs, VIEW_CARD_MUSIC, ZERO, EMPTY, EMPTY, ZERO);
    }

    /**
     * A visible blank row whose type is the argument. For example,
     * getEmptyHeader(VIEW_HEADER_SOURCES) gives type 2.
     */
    public static RecentItemObject getEmptyHeader(int type) {
        return new RecentItemObject(EMPTY, EMPTY, EMPTY, ZERO, ZERO, ZERO, VISIBLE, type, ZERO, EMPTY, EMPTY, ZERO);
    }

    /**
     * A visible VIEW_SHUFFLE row carrying only its text and icons. Its fileName and urlPath stay
     * empty.
     */
    public static RecentItemObject getShuffle(String title, String subtitle, int itemIcon, int sourceIcon) {
        return new RecentItemObject(title, subtitle, EMPTY, itemIcon, sourceIcon, ZERO, VISIBLE, VIEW_SHUFFLE, ZERO, EMPTY, EMPTY, ZERO);
    }

    /**
     * The path goes into urlPath while fileName stays empty, and vcs becomes the row type.
     */
    public static RecentItemObject getObject(String title, int itemIcon, int vs, int vcs, String path) {
        return new RecentItemObject(title, EMPTY, EMPTY, itemIcon, ZERO, ZERO, vs, vcs, ZERO, EMPTY, path, ZERO);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSourceIcon() {
        return this.sourceIcon;
    }

    public void setSourceIcon(int sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

}
