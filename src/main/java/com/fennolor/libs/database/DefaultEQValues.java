/*
 * Holds equalizer preset data in public static fields shared across the process, filled through
 * setters and read through getters. getRscFromTag finds a tag's index in TAGS and returns the
 * ICONS entry at that same index, so both arrays must be set and aligned before it is called.
 */
package com.fennolor.libs.database;

import android.util.Log;

public class DefaultEQValues {

	static final String TAG = "DefaultEQValues";

	/**
	 * Array fields start null until their setters run. Getters and setters hand over the array
	 * reference itself, so a change made through one holder is seen by every reader.
	 */
	public static float[][] EQ = null;
	public static String[] TAGS = null;

	public static float[][] STAND_ALONE_EQ = null;
	public static int[] STAND_ALONE_EQ_NAME = null;
	public static String[] STAND_ALONE_EQ_TAG = null;
	public static int[] STAND_ALONE_EQ_GROUP = null;
	public static int[] STAND_ALONE_EQ_USAGE = null;
	/**
	 * Defaults to 0, and DEF_EQ_TAG to null, until set.
	 */
	public static int DEF_EQ_NAME_ID;
	public static String DEF_EQ_TAG;
	public static int[] ICONS = null;

	public static int[] CATEGORY = null;
	public static String[] FULL_NAMES = null;
	public static int[] DESC = null;
	
	
	/**
	 * Does a linear search and returns -1 when no element matches. A null Tag also gives -1,
	 * because equals is called on the array element. A null TAGS throws NullPointerException, as
	 * does a null element met before the match. Example: with TAGS {"rock","pop"} and Tag "pop",
	 * the result is ICONS[1].
	 */
	public static int getRscFromTag(String Tag){
		
		int RscId  = -1;
		int PosId = 0;
		
		for(String ArrayTag : DefaultEQValues.TAGS){
			
			if(ArrayTag.equals(Tag)){
				RscId = DefaultEQValues.getICONS()[PosId];
				break;
			}
			
			PosId+=1;
		}
		
		// On no match PosId ends at TAGS.length, for example 2 for two tags, so the logged
		// position is a real index only when RscId is not -1.
		Log.d(TAG, " Get Rsc from Tag " + RscId + " @ " + PosId);
		
		return RscId;
		
	}

	public static String[] getFullNames() {
		return FULL_NAMES;
	}

	public static void setFullNames(String[] strings) {
		FULL_NAMES = strings;
	}

	public static int[] getDESC() {
		return DESC;
	}

	public static void setDESC(int[] desc) {
		DESC = desc;
	}

	public static int[] getICONS() {
		return ICONS;
	}

	public static void setICONS(int[] icons) {
		ICONS = icons;
	}

	public static int[] getCATEGORY() {
		return CATEGORY;
	}

	public static void setCATEGORY(int[] category) {
		CATEGORY = category;
	}

	public static float[][] getEQ() {
		return EQ;
	}

	public static void setEQ(float[][] eq) {
		EQ = eq;
	}

	public static String[] getTAGS() {
		return TAGS;
	}

	public static void setTAGS(String[] tags) {
		TAGS = tags;
	}

	public static float[][] getStandAloneEq() {
		return STAND_ALONE_EQ;
	}

	public static void setStandAloneEq(float[][] standAloneEq) {
		STAND_ALONE_EQ = standAloneEq;
	}

	public static int[] getStandAloneEqName() {
		return STAND_ALONE_EQ_NAME;
	}

	public static void setStandAloneEqName(int[] standAloneEqName) {
		STAND_ALONE_EQ_NAME = standAloneEqName;
	}

	public static String[] getStandAloneEqTag() {
		return STAND_ALONE_EQ_TAG;
	}

	public static void setStandAloneEqTag(String[] standAloneEqTag) {
		STAND_ALONE_EQ_TAG = standAloneEqTag;
	}

	public static int[] getStandAloneEqGroup() {
		return STAND_ALONE_EQ_GROUP;
	}

	public static void setStandAloneEqGroup(int[] standAloneEqGroup) {
		STAND_ALONE_EQ_GROUP = standAloneEqGroup;
	}
	
	public static int[] getStandAloneEqUsage() {
		return STAND_ALONE_EQ_USAGE;
	}

	public static void setStandAloneEqUsage(int[] standAloneEqUsage) {
		STAND_ALONE_EQ_USAGE = standAloneEqUsage;
	}
	
	public static int getDefEqNameID() {
		return DEF_EQ_NAME_ID;
	}

	public static void setDefEqNameID(int defEqNameID) {
		DEF_EQ_NAME_ID = defEqNameID;
	}

	public static String getDefEqTag() {
		return DEF_EQ_TAG;
	}

	public static void setDefEqTag(String defEqTag) {
		DEF_EQ_TAG = defEqTag;
	}
}
