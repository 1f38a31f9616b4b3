package com.fennolor.xfial;

/**
 * One head profile of the signed-in user, as listed by the cloud: its cluster id, the description
 * shown to the user, its creation date, the RR generation ("profile gen") and the MRR version the
 * server reported. Instances are cached with the user data through Gson, so the fields stay plain.
 */
public class SXFIHeadProfileInfo {
    private String mID;
    private String mDescription;
    private long mDate;
    private int mType;
    private String mProfileGen;
    private long mMRRVer;

    /**
     * Recent-list entries carry no generation or MRR version; they start as generation "1" and MRR
     * version 0 until the update check fills them in.
     */
    SXFIHeadProfileInfo(String id, String description, long date) {
        this(id, description, date, 0, "1", 0);
    }

    SXFIHeadProfileInfo(String id, String description, long date, int type, String profileGen, long mrrVer) {
        mID = id;
        mDescription = description;
        mDate = date;
        mType = type;
        mProfileGen = profileGen;
        mMRRVer = mrrVer;
    }

    public String getID() {
        return mID;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getDate() {
        return mDate;
    }

    public String getProfileGen() {
        return mProfileGen;
    }

    long getMRRVer() {
        return mMRRVer;
    }

    void updateProfileGen(String profileGen) {
        mProfileGen = profileGen;
    }
}
