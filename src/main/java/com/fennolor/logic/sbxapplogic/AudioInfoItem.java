package com.fennolor.logic.sbxapplogic;

/**
 * One audio control the speaker reports: its running index, its control type, whether its level is
 * in dB, and its step value.
 */
public class AudioInfoItem {
	public int index;
	public int audioControlType;
	public boolean isDbLevel;
	public int audioControlStepValue;

	public AudioInfoItem(int index, int audioControlType, boolean isDbLevel, int audioControlStepValue) {
		this.index = index;
		this.audioControlType = audioControlType;
		this.isDbLevel = isDbLevel;
		this.audioControlStepValue = audioControlStepValue;
	}

	public int getIndex() {
		return index;
	}

	public int getAudioControlType() {
		return audioControlType;
	}
}
