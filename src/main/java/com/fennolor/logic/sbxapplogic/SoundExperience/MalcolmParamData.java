/*
 * Holds a module id, a command id and a float value; the constructor fills all three, and setters
 * may replace them.
 */
package com.fennolor.logic.sbxapplogic.SoundExperience;

public class MalcolmParamData {
	public static int UNKNOWN_INT = -1;

	private int mModuleID;
	private int mCommandID;
	private float mValue;

	public MalcolmParamData(int moduleID, int commandID, float val) {
		// These placeholders are overwritten by the arguments immediately below.
		mModuleID = UNKNOWN_INT;
		mCommandID = UNKNOWN_INT;
		mValue = UNKNOWN_INT;

		mModuleID = moduleID;
		mCommandID = commandID;
		mValue = val;
	}

	public int getModuleID() {
		return mModuleID;
	}

	public void setModuleID(int mModuleID) {
		this.mModuleID = mModuleID;
	}

	public int getCommandID() {
		return mCommandID;
	}

	public void setCommandID(int mCommandID) {
		this.mCommandID = mCommandID;
	}

	public float getValue() {
		return mValue;
	}

	public void setValue(float mValue) {
		this.mValue = mValue;
	}

}
