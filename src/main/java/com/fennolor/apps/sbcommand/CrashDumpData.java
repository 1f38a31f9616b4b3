/*
 * Serializable holder for one crash dump record: header fields, a 36-byte serial number, 15
 * reserved words and 128 samples.
 */
package com.fennolor.apps.sbcommand;

import java.io.Serializable;

public class CrashDumpData implements Serializable {

    public short pid;
    public short size;
    public int version;
    public int timestamp;

    public byte[] serialNumber = new byte[36];
    public short signature;
    public short counter;

    public int[] reserved = new int[15];

    public int[] samples = new int[128];
}
