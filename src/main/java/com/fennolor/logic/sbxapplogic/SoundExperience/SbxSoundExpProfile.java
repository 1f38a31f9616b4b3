/*
 * Holds one sound-experience profile as a mutable record of an id, names, descriptive strings,
 * image references and integer and boolean flags, and carries it between Android components as a
 * Parcelable. Every int field starts at UNKNOWN_INT and every string at null, so -1 or null means
 * the value was never set. writeToParcel and the private Parcel constructor must handle the
 * parceled fields in the same order and with the same types, because a Parcel is read back by
 * position, not by name. syncup overwrites this object's fields from another profile through the
 * setters, and the nested enums list the values for type and state along with storage, operation
 * and operation-error codes.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

import android.os.Parcel;
import android.os.Parcelable;

public class SbxSoundExpProfile implements Parcelable {

    /**
     * The Android framework looks up this public static field to rebuild profiles from a Parcel.
     * createFromParcel hands the Parcel to the private constructor, and newArray returns an array
     * whose slots all start as null.
     */
    public static final Creator<SbxSoundExpProfile> CREATOR =
            new Creator<SbxSoundExpProfile>() {
                @Override
                public SbxSoundExpProfile createFromParcel(Parcel in) {
                    return new SbxSoundExpProfile(in);
                }

                @Override
                public SbxSoundExpProfile[] newArray(int size) {
                    return new SbxSoundExpProfile[size];
                }
            };
    /**
     * Sentinel for unset numbers. It is a mutable static read by each field initializer when an
     * object is built, so changing it alters the default only for profiles created after the
     * change.
     */
    public static int UNKNOWN_INT = -1;
    private int mId = UNKNOWN_INT;
    private String mName = null;
    private String mShortName = null;
    private Type mType = Type.UNKNOWN;
    private State mState = State.UNKNOWN;
    private boolean mIsModifiable = false;

    /**
     * Rebuilds a profile by reading values in exactly the order writeToParcel wrote them. Reading
     * one value out of order or with the wrong type shifts every later read into the wrong field.
     * Many of these fields are declared further down, but their initializers run before this body,
     * so the values read here are not overwritten by the defaults.
     */
    private SbxSoundExpProfile(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mShortName = in.readString();
        // Booleans travel as a single byte: true is written as 1 and any nonzero byte reads back
        // as true, e.g. mIsModifiable true is written as 1, and 1 != 0 restores true.
        mIsModifiable = in.readByte() != 0;

        mIndex = in.readInt();
        mDescType = in.readInt();
        mDescSubType = in.readInt();
        mSlotIndex = in.readInt();

        mDescriptionShort = in.readString();
        mDescriptionLong = in.readString();
        mImageSmall = in.readString();
        mImageLarge = in.readString();
        mImageBackground = in.readString();
        mProductName = in.readString();
        mCreatorName = in.readString();
        mCreatorProfession = in.readString();
        mOrder = in.readString();
        // Same order as writeToParcel: LED index before lighting
        mLEDIndex = in.readInt();
        mLighting = in.readString();

        // These two are plain ints rather than booleans, so they are read with readInt and hold
        // UNKNOWN_INT (-1) when never set.
        mEnable = in.readInt();
        mIsLightingOn = in.readInt();
        mIsDefaultSettingChanged = in.readByte() != 0;

        // The four extra ints close the parcel, so they must stay the last reads to match the last
        // writes.
        mExtraColumn1 = in.readInt();
        mExtraColumn2 = in.readInt();
        mExtraColumn3 = in.readInt();
        mExtraColumn4 = in.readInt();
    }

    /**
     * Leaves every field at its declared default: ints at -1, strings null, type and state
     * UNKNOWN, booleans false.
     */
    public SbxSoundExpProfile() {
    }

    /**
     * Copies another profile onto this one field by field through the setters; a null argument
     * leaves this object unchanged. The id is not copied, so the receiver keeps its own id.
     * Strings and enum values are assigned by reference, which is harmless because both are
     * immutable.
     */
    public void syncup(SbxSoundExpProfile profile) {
        if (null != profile) {
            setDescType(profile.getDescType());
            setDescSubType(profile.getDescSubType());
            setName(profile.getName());
            setType(profile.getType());
            setState(profile.getState());
            setModifiable(profile.isModifiable());
            setIndex(profile.getIndex());
            setShortName(profile.getShortName());
            setSlotIndex(profile.getSlotIndex());
            setDescriptionShort(profile.getDescriptionShort());
            setDescriptionLong(profile.getDescriptionLong());
            setImageSmall(profile.getImageSmall());
            setImageLarge(profile.getImageLarge());
            setImageBackground(profile.getImageBackground());
            setProductName(profile.getProductName());
            setCreatorName(profile.getCreatorName());
            setCreatorProfession(profile.getCreatorProfession());
            setOrder(profile.getOrder());
            // getLigting and setLigting are the accessors for mLighting.
            setLigting(profile.getLigting());
            setEnable(profile.getEnable());
            setIsLightingOn(profile.getIsLightingOn());
        }
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public boolean isModifiable() {
        return mIsModifiable;
    }

    public void setModifiable(boolean modifiable) {
        mIsModifiable = modifiable;
    }

    /**
     * Kind of profile stored in mType; UNKNOWN is the value a new object starts with.
     */
    public enum Type {
        UNKNOWN,
        ALL,
        DEFAULT,
        CUSTOM
    }

    public enum Storage {
        UNKNOWN,
        LOCAL,
        DEVICE
    }

    /**
     * Status values stored in mState; a new profile starts at UNKNOWN until a caller or syncup
     * sets one.
     */
    public enum State {
        UNKNOWN,
        ACTIVATED_NOT_INSTALLED,
        ACTIVATED_AND_INSTALLED,
        INSTALLED,
        NOT_INSTALLED,
        ADDED,
        RENAMED,
        REMOVED
    }

    public enum Operation {
        UNKNOWN,
        ACTIVATE,
        INSTALL,
        INSTALL_AND_REPLACE,
        UNINSTALL,
        ADD,
        RENAME,
        REMOVE
    }

    /**
     * Result codes in which success is its own constant, NO_ERROR, distinct from UNKNOWN.
     */
    public enum OperationError {
        UNKNOWN,
        OPERATION_NOT_SUPPORTED,
        ARGUMENTS_INCORRECT,
        PROFILE_NOT_FOUND,
        PROFILE_NOT_REMOVABLE,
        PROFILE_NOT_RENAMABLE,
        PROFILE_IS_ALREADY_CREATED,
        PROFILE_IS_ALREADY_INSTALLED,
        DEVICE_ERROR,
        NO_ERROR
    }

    /**
     * Declared after the constructor yet initialized before its body runs. A profile made with the
     * no-argument constructor keeps these defaults until a setter or syncup changes them.
     */
    private int mIndex = UNKNOWN_INT;
    private int mDescType = UNKNOWN_INT;
    private int mDescSubType = UNKNOWN_INT;
    private int mSlotIndex = UNKNOWN_INT;
    private String mDescriptionShort = null;
    private String mDescriptionLong = null;
    private String mImageSmall = null;
    private String mImageLarge = null;
    private String mImageBackground = null;
    private String mProductName = null;
    private String mCreatorName = null;
    private String mCreatorProfession = null;
    private String mOrder = null;
    private int mLEDIndex = UNKNOWN_INT;
    private String mLighting = null;
    private int mEnable = UNKNOWN_INT;
    private int mIsLightingOn = UNKNOWN_INT;
    /**
     * A boolean, so it is parceled as a 1 or 0 byte like mIsModifiable.
     */
    private boolean mIsDefaultSettingChanged = false;
    private int mExtraColumn1 = UNKNOWN_INT;
    private int mExtraColumn2 = UNKNOWN_INT;
    private int mExtraColumn3 = UNKNOWN_INT;
    private int mExtraColumn4 = UNKNOWN_INT;


    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getDescType() {
        return mDescType;
    }

    public void setDescType(int descType) {
        mDescType = descType;
    }

    public int getDescSubType() {
        return mDescSubType;
    }

    public void setDescSubType(int descSubType) {
        mDescSubType = descSubType;
    }

    public int getSlotIndex() {
        return mSlotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        mSlotIndex = slotIndex;
    }

    public String getDescriptionShort() {
        return mDescriptionShort;
    }

    public void setDescriptionShort(String descriptionShort) {
        mDescriptionShort = descriptionShort;
    }

    public String getDescriptionLong() {
        return mDescriptionLong;
    }

    public void setDescriptionLong(String descriptionLong) {
        mDescriptionLong = descriptionLong;
    }

    public String getImageSmall() {
        return mImageSmall;
    }

    public void setImageSmall(String imageSmall) {
        mImageSmall = imageSmall;
    }

    public String getImageLarge() {
        return mImageLarge;
    }

    public void setImageLarge(String imageLarge) {
        mImageLarge = imageLarge;
    }

    public String getImageBackground() {
        return mImageBackground;
    }

    public void setImageBackground(String imageBackground) {
        mImageBackground = imageBackground;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public String getCreatorName() {
        return mCreatorName;
    }

    public void setCreatorName(String creatorName) {
        mCreatorName = creatorName;
    }

    public String getCreatorProfession() {
        return mCreatorProfession;
    }

    public void setCreatorProfession(String creatorProfession) {
        mCreatorProfession = creatorProfession;
    }

    public String getOrder() {
        return mOrder;
    }

    public void setOrder(String order) {
        mOrder = order;
    }

    public String getLigting() {
        return mLighting;
    }

    public void setLigting(String ligting) {
        mLighting = ligting;
    }

    public int getLEDIndex() {
        return mLEDIndex;
    }

    public void setLEDIndex(int lEDIndex) {
        mLEDIndex = lEDIndex;
    }

    public int getIsLightingOn() {
        return mIsLightingOn;
    }

    public void setIsLightingOn(int isLightingOn) {
        mIsLightingOn = isLightingOn;
    }

    public int getEnable() {
        return mEnable;
    }

    public void setEnable(int enable) {
        mEnable = enable;
    }

    public boolean isDefaultSettingChanged() {
        return mIsDefaultSettingChanged;
    }

    public void setIsDefaultSettingChanged(boolean isDefaultSettingChanged) {
        mIsDefaultSettingChanged = isDefaultSettingChanged;
    }

    public int getExtraColumn1() {
        return mExtraColumn1;
    }

    public void setExtraColumn1(int extraColumn1) {
        mExtraColumn1 = extraColumn1;
    }

    public int getExtraColumn2() {
        return mExtraColumn2;
    }

    public void setExtraColumn2(int extraColumn2) {
        mExtraColumn2 = extraColumn2;
    }

    public int getExtraColumn3() {
        return mExtraColumn3;
    }

    public void setExtraColumn3(int extraColumn3) {
        mExtraColumn3 = extraColumn3;
    }

    public int getExtraColumn4() {
        return mExtraColumn4;
    }

    public void setExtraColumn4(int extraColumn4) {
        mExtraColumn4 = extraColumn4;
    }

    /**
     * Returns 0 because the parcel holds only ints, bytes and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parceled fields in a fixed order that the Parcel constructor mirrors; adding a
     * field means adding a write here and a read at the same position there. The flags argument is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mShortName);
        // true becomes byte 1 and false byte 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mIsModifiable ? 1 : 0));

        dest.writeInt(mIndex);
        dest.writeInt(mDescType);
        dest.writeInt(mDescSubType);
        dest.writeInt(mSlotIndex);

        dest.writeString(mDescriptionShort);
        dest.writeString(mDescriptionLong);
        dest.writeString(mImageSmall);
        dest.writeString(mImageLarge);
        dest.writeString(mImageBackground);
        dest.writeString(mProductName);
        dest.writeString(mCreatorName);
        dest.writeString(mCreatorProfession);
        dest.writeString(mOrder);
        dest.writeInt(mLEDIndex);
        dest.writeString(mLighting);

        dest.writeInt(mEnable);
        dest.writeInt(mIsLightingOn);
        // Same byte encoding as mIsModifiable, read back with the != 0 test.
        dest.writeByte((byte) (mIsDefaultSettingChanged ? 1 : 0));


        // The four extra ints are written last, so they are also the last values read back.
        dest.writeInt(mExtraColumn1);
        dest.writeInt(mExtraColumn2);
        dest.writeInt(mExtraColumn3);
        dest.writeInt(mExtraColumn4);
    }
}
