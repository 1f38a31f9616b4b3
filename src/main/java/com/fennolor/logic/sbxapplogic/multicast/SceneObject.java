package com.fennolor.logic.sbxapplogic.multicast;

/**
 * The playback scene of one Libre speaker, kept in ScanningHandler's central scene repository under
 * the speaker's IP address.
 */
public class SceneObject {
}
