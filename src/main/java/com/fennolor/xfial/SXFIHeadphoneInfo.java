package com.fennolor.xfial;

import java.util.ArrayList;
import java.util.List;

/**
 * One supported headphone: its cloud id, name, maker, type and certification, and the
 * compensation formats the cloud holds for it (eqGainEx, hcp1 and hcp3, each a list of variants
 * such as "48k" or "unified"). Headphones bundled with the app carry the asset file names and
 * content keys of their 44.1 kHz and 48 kHz compensation files instead.
 */
public class SXFIHeadphoneInfo {
    private String mID;
    private String mName;
    private String mMaker;
    private String mType;
    private String mCertStat;
    private boolean mCertified;
    private List<String> mEqGain;
    private List<String> mEqGainEx;
    private List<String> mHCP1;
    private List<String> mHCP3;
    private long mUpdatedAt;
    private String mHCPFile44k, mHCPFile44kCKey, mHCPFile48k, mHCPFile48kCKey;

    /**
     * A bundled headphone: it has no cloud id and supports no cloud format.
     */
    SXFIHeadphoneInfo(String name, String maker, String type, String certStat, boolean certified,
                      String file44k, String file44kCKey, String file48k, String file48kCKey) {
        this(null, name, maker, type, certStat, certified, new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>(), 0);
        mHCPFile44k = file44k;
        mHCPFile44kCKey = file44kCKey;
        mHCPFile48k = file48k;
        mHCPFile48kCKey = file48kCKey;
    }

    SXFIHeadphoneInfo(String id, String name, String maker, String type, String certStat, boolean certified,
                      List<String> eqGain, List<String> eqGainEx, List<String> hcp1, long updatedAt) {
        this(id, name, maker, type, certStat, certified, eqGain, eqGainEx, hcp1, new ArrayList<String>(), updatedAt);
    }

    SXFIHeadphoneInfo(String id, String name, String maker, String type, String certStat, boolean certified,
                      List<String> eqGain, List<String> eqGainEx, List<String> hcp1, List<String> hcp3, long updatedAt) {
        mID = id;
        mName = name;
        mMaker = maker;
        mType = type;
        mCertStat = certStat;
        mCertified = certified;
        mEqGain = eqGain;
        mEqGainEx = eqGainEx;
        mHCP1 = hcp1;
        mHCP3 = hcp3;
        mUpdatedAt = updatedAt;
    }

    public String getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getMaker() {
        return mMaker;
    }

    public String getType() {
        return mType;
    }

    public boolean isCertified() {
        return mCertified;
    }

    public List<String> getSupportedEqGainEx() {
        return mEqGainEx;
    }

    public List<String> getSupportedHCP1() {
        return mHCP1;
    }

    public List<String> getSupportedHCP3() {
        return mHCP3;
    }

    long getUpdatedAt() {
        return mUpdatedAt;
    }

    String getHCPFile44k() {
        return mHCPFile44k;
    }

    String getHCPFile44kCKey() {
        return mHCPFile44kCKey;
    }

    String getHCPFile48k() {
        return mHCPFile48k;
    }

    String getHCPFile48kCKey() {
        return mHCPFile48kCKey;
    }
}
