/*
 * Immutable carrier of one alarm: its hour, minute, index, repeat flags, ring id and type, on/off
 * state and title. All values are fixed in the constructor without range checks and are read back
 * through getters.
 */
package com.fennolor.logic.sbxapplogic;

import java.util.Arrays;

/**
 * One alarm of the speaker, as the remote managers pass it between the app and the chipset's
 * alarm manager.
 */
public class AlarmEntryItem {
	private final int hour;
	private final int min;
	private final int index;
	private final boolean[] repeat;
	private final int ringId;
	private final int ringType;
	private final boolean state;
	private final String title;

	public AlarmEntryItem(int hour, int min, int index, boolean[] repeat, int ringId, int ringType, boolean state, String title) {
		this.hour = hour;
		this.min = min;
		this.index = index;
		// The array is stored as passed, and getRepeat returns that same array. Later changes to
		// its elements therefore show in this item even though the field is final.
		this.repeat = repeat;
		this.ringId = ringId;
		this.ringType = ringType;
		this.state = state;
		this.title = title;
	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
	}

	public int getIndex() {
		return index;
	}

	public boolean[] getRepeat() {
		return repeat;
	}

	public int getRingId() {
		return ringId;
	}

	public int getRingType() {
		return ringType;
	}

	public boolean getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the repeat flags themselves, e.g. [true, false], rather than the
		// array's identity, and it prints null for a null array.
		return "AlarmEntryItem [hour=" + hour + ", min=" + min + ", index=" + index + ", repeat=" + Arrays.toString(repeat)
				+ ", ringId=" + ringId + ", ringType=" + ringType + ", state=" + state + ", title=" + title + "]";
	}
}
