package com.fennolor.logic.sbxapplogic;

/**
 * One device the speaker reports as linked to it (relay message): its id, its type, e.g. a
 * subwoofer, and its firmware version once the speaker reports it.
 */
public class ConnectedItem {
	public int id;
	public int type;
	public String fwversion;
}
