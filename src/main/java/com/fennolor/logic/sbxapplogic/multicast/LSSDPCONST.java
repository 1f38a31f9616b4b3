/*
 * Integer codes for LSSDP discovery results and LUCI get, set and message kinds.
 */
package com.fennolor.logic.sbxapplogic.multicast;

public class LSSDPCONST {


    public static final int LSSDP_HTTP_OK_IN_MULTICAST =  0x50;		/* Response for msearch: 80 */
    /**
     * Shares 0x50 with the previous constant, so a switch cannot list both as separate cases.
     */
    public static final int LSSDP_NEW_NODE_FOUND =        0x50;		/* New node found: 80 */
    public static final int LSSDP_OLD_NODE_LOST	=         0x51;		/* Old node lost: 81 */

    public static final int LUCI_GET =        0x01;
    public static final int LUCI_SET =    0x02;
    public static final int LUCI_COMMAND_RECIEVED =   0x60;
    public static final int LUCI_RESP_RECIEVED =         0x61;
    public static final int LUCI_SOCKET_NOT_CREATED =0x19;
    /**
     * Same value as LUCI_RESP_RECIEVED, so the two cannot be told apart.
     */
    public static final int LUCI_RESP_LMP=0x61;
}
