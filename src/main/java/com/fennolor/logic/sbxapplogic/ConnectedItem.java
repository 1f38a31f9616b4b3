package com.fennolor.logic.sbxapplogic;

/**
 * One device the speaker reports as linked to it (relay message): its id, its type, e.g. a
 * subwoofer, its connection state and its firmware version once the speaker reports them.
 */
public class ConnectedItem {
	public int id;
	public int type;
	public String fwversion;
	private int state;

	public void setState(int state) {
		this.state = state;
	}
}
