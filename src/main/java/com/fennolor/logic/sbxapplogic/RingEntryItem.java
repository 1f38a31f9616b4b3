package com.fennolor.logic.sbxapplogic;

/**
 * One alarm ring on the speaker, as the chipset's alarm manager lists it.
 */
public class RingEntryItem {
	private final int source;
	private final int id;
	private final String name;

	public RingEntryItem(int source, int id, String name) {
		this.source = source;
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return "RingEntryItem [source=" + source + ", id=" + id + ", name=" + name + "]";
	}
}
