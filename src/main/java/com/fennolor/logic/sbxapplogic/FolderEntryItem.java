package com.fennolor.logic.sbxapplogic;

/**
 * One folder of alarm rings on the speaker, as the chipset's alarm manager lists it.
 */
public class FolderEntryItem {
	private final int value;
	private final int modeCommand;
	private final String name;

	public FolderEntryItem(int value, int modeCommand, String name) {
		this.value = value;
		this.modeCommand = modeCommand;
		this.name = name;
	}

	@Override
	public String toString() {
		return "FolderEntryItem [value=" + value + ", modeCommand=" + modeCommand + ", name=" + name + "]";
	}
}
