/*
 * Holds one signed-in user's account details, activation and trial data, product list and head
 * profile collection. The main constructor stores the given values, clears the ready flag and
 * passes a UserInfoHolder wrapping the new object to ListenerRegistry for the trial check.
 * Readiness is a one-shot signal: listeners wait in a synchronized set until setReadyToUse calls
 * each of them once and empties the set. The nested HeadProfileCollection keeps a master profile
 * ID and date plus recent and personal lists, and its list setters carry each profile's profileGen
 * over to a newly fetched entry with the same ID.
 */
package com.fennolor.xfial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SXFIUserInfo {

    private static final String TAG = "SXFIUserInfo";

    /**
     * These are the activation status values; getUserActivationStatus reports ACTIVATION_STATUS_NO
     * when the stored status is null or empty.
     */
    public static final String ACTIVATION_STATUS_NO = "no";
    public static final String ACTIVATION_STATUS_TRIAL = "trial";
    public static final String ACTIVATION_STATUS_YES = "yes";

    private String mUserID;
    private boolean mIsVerified;
    private String mFirstName, mLastName;
    private String mCountry;
    private boolean mIsConsented;
    private List<ProductEntry> mProducts;
    private boolean mIsUsingDisplayId;
    private String mActivationStatus;
    private long mTrialExpiry;
    private SXFIUserInfo.HeadProfileCollection mUserHPC;
    /**
     * Starts as PENDING; isTrialPeriodExpired compares it against EXPIRED.
     */
    private int mTrialExpiryState = TRIAL_EXPIRY_STATE_PENDING;
    private static final int TRIAL_EXPIRY_STATE_PENDING = 0;
    private static final int TRIAL_EXPIRY_STATE_EXPIRED = 1;
    private static final int TRIAL_EXPIRY_STATE_VALID = 2;

    /**
     * Being transient, it is skipped by Gson. Adding and firing both lock it, so an add never
     * overlaps the iteration and clear in setReadyToUse.
     */
    private final transient Set<UserDataListener> mUserDataReadyToUseListener = Collections.synchronizedSet(new HashSet<UserDataListener>());
    private boolean isReadyToUse; //A trigger for the listener above

    /**
     * Used by Gson when the cached user data is read back: the field initializers run, so the
     * restored user gets an empty listener set (listeners are transient and never cached).
     */
    private SXFIUserInfo() {
    }

    /**
     * The lists and the collection are kept by reference, not copied, so later changes the caller
     * makes to them show up here.
     */
    SXFIUserInfo(String userID, boolean isVerified, String firstName, String lastName, String country,
                 boolean isConsented, List<ProductEntry> userProductList, String activationStatus,
                 long trialExpiry, HeadProfileCollection userHPC, boolean isUsingDisplayId)
    {
        mUserID = userID;
        mIsVerified = isVerified;
        mFirstName = firstName;
        mLastName = lastName;
        mCountry = country;
        mIsConsented = isConsented;
        mProducts = userProductList;
        mActivationStatus = activationStatus;
        mTrialExpiry = trialExpiry;
        mUserHPC = userHPC;
        mIsUsingDisplayId = isUsingDisplayId;
        // The state still holds its pending initializer value at this point, so the trial check
        // below runs for every object built through this constructor.
        isReadyToUse = false;

        /*
         * Check whether the trial has expired while the state is still pending
         */
        if (mTrialExpiryState == TRIAL_EXPIRY_STATE_PENDING)
            checkTrialExpiryState();
    }

    /**
     * Products are matched by ID only, so adding ("B", "42") returns false when an entry with ID
     * "42" exists, whatever its name. A null list is created on the first add. productID must not
     * be null, because equals is called on it.
     */
    boolean addProductToUser(final String productName, final String productID) {
        if (mProducts != null) {
            for (ProductEntry ele: mProducts) {
                if (productID.equals(ele.getId())) {
                    return false;
                }
            }
            mProducts.add(new ProductEntry(productName, productID));
            return true;
        }
        mProducts = new ArrayList<>();
        mProducts.add(new ProductEntry(productName, productID));
        return true;
    }

    void addUserDataReadyToUseListener (final UserDataListener listener) {
        // A listener added after setReadyToUse has fired is not called at once; it waits for the
        // next setReadyToUse.
        synchronized (mUserDataReadyToUseListener){
            mUserDataReadyToUseListener.add(listener);
        }
    }

    void checkTrialExpiryState(){
        ListenerRegistry.getInstance().setListener(new UserInfoHolder(this));
    }

    void clearReadyToUse () {isReadyToUse = false;}

    /**
     * Both ID and date must match the master. With master "p1" at date 5, a recent entry "p1" at
     * date 4 is skipped and a personal entry "p1" at date 5 is returned. The recent list is
     * searched before the personal one, and null comes back when there is no collection, no master
     * ID or no match.
     */
    public SXFIHeadProfileInfo getActiveSXFIHeadProfile() {
        if (mUserHPC != null) {
            final String masterProfileId = getUserMasterHeadProfileID();
            final long masterProfileDate = getUserMasterHeadProfileDate();
            if (masterProfileId != null) {
                for (SXFIHeadProfileInfo entry : getUserRecentHPCList()) {
                    if (masterProfileId.equals(entry.getID())
                            && masterProfileDate == entry.getDate()) {
                        return entry;
                    }
                }
                for (SXFIHeadProfileInfo entry : getUserPersonalHPCList()) {
                    if (masterProfileId.equals(entry.getID())
                            && masterProfileDate == entry.getDate()) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mapped profiles are the recent list and measured profiles are the personal list; both are
     * returned as the stored list objects.
     */
    public List<SXFIHeadProfileInfo> getMappedProfileList() {
        return getUserRecentHPCList();
    }

    public List<SXFIHeadProfileInfo> getMeasuredProfileList() {
        return getUserPersonalHPCList();
    }

    public String getUserActivationStatus() {
        if ((mActivationStatus != null) && !mActivationStatus.isEmpty())
            return mActivationStatus;
        else
            return SXFIUserInfo.ACTIVATION_STATUS_NO;
    }

    public String getUserID() {
        return mUserID;
    }

    /**
     * These getters return 0 or null when the user has no collection.
     */
    long getUserMasterHeadProfileDate() {
        if (mUserHPC !=null)
            return mUserHPC.getMasterDate();
        return 0;
    }

    String getUserMasterHeadProfileID() {
        if (mUserHPC!=null)
            return mUserHPC.getMasterId();
        return null;
    }

    List<SXFIHeadProfileInfo> getUserPersonalHPCList() {
        if (mUserHPC !=null)
            return mUserHPC.getPersonalList();
        return null;
    }

    List<SXFIHeadProfileInfo> getUserRecentHPCList() {
        if (mUserHPC !=null)
            return mUserHPC.getRecentList();
        return null;
    }

    public long getUserTrialExpiryTime() {return mTrialExpiry;}

    public boolean isHeadmappingRequired(){
        return mUserHPC.getMasterId() == null;
    }

    public boolean isNoValidEmailOrMobile() {
        return mIsUsingDisplayId;
    }

    /**
     * The status match ignores case, so "TRIAL" counts, and the state must also be EXPIRED.
     */
    public boolean isTrialPeriodExpired() {
        return getUserActivationStatus().equalsIgnoreCase(ACTIVATION_STATUS_TRIAL) && mTrialExpiryState == TRIAL_EXPIRY_STATE_EXPIRED;
    }

    boolean isUserDataReadyToUse() {
        return isReadyToUse;
    }

    public boolean isVerified() {
        return mIsVerified;
    }

    /**
     * The flag is set before any listener runs, so a listener that calls isUserDataReadyToUse from
     * onReady sees true. Each listener runs once, and then the set is emptied.
     */
    void setReadyToUse () {
        isReadyToUse = true;
        synchronized (mUserDataReadyToUseListener){
            final Iterator iter = mUserDataReadyToUseListener.iterator();
            while (iter.hasNext()){
                ((UserDataListener) iter.next()).onReady();
            }
            mUserDataReadyToUseListener.clear();
        }

    }

    /**
     * Only the ID, verification, names, country and consent are printed; products, activation and
     * profiles are left out.
     */
    @Override
    public String toString() {
        String output = "";
        output+="User Data --------- Start\n";
        output+="User ID: "+mUserID+"\n";
        output+="IsVerified: "+mIsVerified+"\n";
        output+="First Name: "+mFirstName+"\n";
        output+="Last Name: "+mLastName+"\n";
        output+="Country: "+mCountry+"\n";
        output+="Consent: "+mIsConsented+"\n";
        output+="User Data --------- End\n";
        return output;
    }

    void updateUserActivationStatus(String activationStatus, long expiryTime) {
        this.mActivationStatus = activationStatus;
        // The status is always replaced, but the expiry only when it is non-zero, so updating to
        // ("yes", 0) keeps the previous expiry time.
        if (expiryTime != 0) {
            this.mTrialExpiry = expiryTime;
        }
    }

    void updateUserMasterHeadProfileDate(long date) {
        // This update and the other profile updates below do nothing when the user has no
        // collection.
        if (mUserHPC!=null)
            mUserHPC.setMasterDate(date);
    }

    void updateUserMasterHeadProfileID(String id) {
        if (mUserHPC!=null)
            mUserHPC.setMasterId(id);
    }

    void updateUserPersonalHPCList(List<SXFIHeadProfileInfo> list) {
        if (mUserHPC!=null)
            mUserHPC.setPersonalList(list);
    }

    void updateUserProductList(List<ProductEntry> productList) {
        // Replaces the list reference as a whole, with none of the ID checks that addProductToUser
        // makes.
        mProducts = productList;
    }

    void updateUserRecentHPCList(List<SXFIHeadProfileInfo> list) {
        if (mUserHPC!=null)
            mUserHPC.setRecentList(list);
    }

    /**
     * Holds the master ID and date that getActiveSXFIHeadProfile matches against, plus the recent
     * and personal profile lists.
     */
    static class HeadProfileCollection {
        private String masterId;
        private long masterDate;
        private List<SXFIHeadProfileInfo> recentList, personalList;

        HeadProfileCollection (String id, long date, List<SXFIHeadProfileInfo> list){
            // The personal list starts empty, while the recent list is the one passed in.
            personalList = new ArrayList<>();
            masterId = id;
            masterDate = date;
            recentList = list;
        }

        long getMasterDate() {
            return masterDate;
        }

        String getMasterId() {
            return masterId;
        }

        List<SXFIHeadProfileInfo> getPersonalList() {
            return personalList;
        }

        List<SXFIHeadProfileInfo> getRecentList() {
            return recentList;
        }

        void setMasterDate(long date) {masterDate = date;}

        void setMasterId(String id) {masterId = id;}

        void setPersonalList(List<SXFIHeadProfileInfo> list) {
            //Store each known headProfileId with its profileGen in a map first,
            //then carry the profileGen over to the matching newly fetched headProfiles.
            if (personalList != null && !personalList.isEmpty()){
                final Map<String, String >oldProfileGenMap = new HashMap<>();
                for (final SXFIHeadProfileInfo entry : personalList) {
                    // Only the first entry for each ID is recorded, so when IDs repeat, the
                    // earliest entry's profileGen is the one carried.
                    if (!oldProfileGenMap.containsKey(entry.getID()))
                        oldProfileGenMap.put(entry.getID(), entry.getProfileGen());
                }
                // Example: an old entry "a" with gen "g1" and a new list holding "a" with "g2" and
                // "b" leave "a" with "g1" and "b" unchanged. list must be non-null whenever the
                // old list has entries.
                for (final SXFIHeadProfileInfo entry : list) {
                    if (oldProfileGenMap.containsKey(entry.getID())){
                        entry.updateProfileGen(oldProfileGenMap.get(entry.getID()));
                    }
                }
            }
            // The new list is stored as given, even when the old list was null or empty and
            // nothing was carried over.
            personalList = list;
        }

        void setRecentList(List<SXFIHeadProfileInfo> list) {
            //Store each known headProfileId with its profileGen in a map first,
            //then carry the profileGen over to the matching newly fetched headProfiles.
            if (recentList!= null && !recentList.isEmpty()) {
                final Map<String, String> oldProfileGenMap = new HashMap<>();
                for (final SXFIHeadProfileInfo entry : recentList) {
                    if (!oldProfileGenMap.containsKey(entry.getID()))
                        oldProfileGenMap.put(entry.getID(), entry.getProfileGen());
                }
                // Same carry-over as in setPersonalList, keyed on the IDs of the recent entries.
                for (final SXFIHeadProfileInfo entry : list) {
                    if (oldProfileGenMap.containsKey(entry.getID())){
                        entry.updateProfileGen(oldProfileGenMap.get(entry.getID()));
                    }
                }
            }
            recentList = list;
        }
    }

    static class ProductEntry {
        private String name, id, label;

        ProductEntry (final String productName, final String productID) {
            // The two-argument form gives an empty label.
            this(productName, productID, "");
        }

        ProductEntry(final String productName, final String productID, final String productLabel) {
            name = productName;
            id = productID;
            label = productLabel;
        }

        /**
         * Only the ID is exposed, and addProductToUser uses it for its duplicate check.
         */
        String getId() { return id; }
    }

    interface UserDataListener {
        /**
         * setReadyToUse calls this once per registration while it holds the listener set's lock.
         */
        void onReady ();
    }
}
