package com.syrerio.twg.softwaredist.ioflash;

import java.net.Socket;

/**
 * Base class for switches whose firmware is updated through native code.
 */

public abstract class Switch {

    /**
     * Switch Types
     */
    public static final int CiscoType = 1;
    /**
     * Type codes start at 1, so getSwitchType can use 0 for "unknown"; a new type must take a
     * fresh positive value and a case in create.
     */
    public static final int IbmType = 2;
    public static final int NortelType = 3;
    public static final int QlogicType = 4;
    public static final int McDataType = 5;
    public static final int BrocadeType = 6;
    public static final int TopspinType = 7;
    public static final int IntelType = 8;
    public static final int CiscoFCType = 9;
    public static final int IBBridgeType = 10;
    public static final int SASType = 11;

    /**
     * Error codes
     */
    public static final int IO_SUCCESS_STOP = 1;
    /**
     * Success is 0 or the positive stop value, and every failure is negative, so a caller can test
     * the sign of the code.
     */
    public static final int IO_SUCCESS = 0;
    public static final int IO_FAILURE = -1;
    public static final int IO_BAD_PARAMS = -2;
    public static final int IO_INV_LOGIN = -3;
    public static final int IO_INV_IP = -4;
    public static final int IO_MISSING_URL = -5;
    public static final int IO_INV_URL_SYNTAX = -6;
    public static final int IO_INV_URL_LOGIN = -7;
    public static final int IO_INV_URL_SCHEME = -8;
    public static final int IO_INV_URL_HOST = -9;
    public static final int IO_INV_MOD = -10;
    public static final int IO_CONN_ERR = -11;
    public static final int IO_CONN_LOST = -12;
    public static final int IO_TIMEOUT = -13;
    public static final int IO_UPDATE_ERR = -14;
    public static final int IO_FILE_NOT_FOUND = -15;
    public static final int IO_SERVER_NOT_FOUND = -16;
    public static final int IO_BAD_FILE = -17;
    public static final int IO_BAD_SERV_LOGIN = -18;
    public static final int IO_BAD_SWITCH_LOGIN = -19;
    public static final int IO_BUSY_HARDWARE = -20;
    public static final int IO_NO_HARDWARE = -21;
    public static final int IO_NO_IPSTACK = -22;

    /**
     * Debug levels
     */
    public static final int DebugTerse = 0;
    public static final int DebugMedium = 1;
    public static final int DebugVerbose = 2;

    /**
     * Modification types
     */
    public static final int MOD_NONE = 0;
    public static final int MOD_NSSM_RSSM = 1;
    public static final int MOD_DSS_1 = 2;
    public static final int MOD_DSS_2 = 3;

    /**
     * vpdid, posid, swType array
     */
    private static final int vpdIdIndex = 0;
    private static final int posIdIndex = 1;
    private static final int swTypeIndex = 2;

    /**
     * Lookups scan rows in order and stop at the first match, so a duplicate vpdId/posId pair
     * would only ever resolve to its earlier row.
     */
    private static final int idArray[][] = {
            // vpdId, posid, swType,
            { 0x130, 0x0, IbmType },
            { 0x130, 0x1, NortelType },
            { 0x130, 0x2, IntelType },
            { 0x130, 0x3, CiscoType },
            { 0x130, 0x4, NortelType },
            { 0x130, 0x5, NortelType },
            { 0x130, 0x6, NortelType },
            { 0x130, 0x7, CiscoType },
            { 0x130, 0x8, NortelType },
            { 0x130, 0x9, NortelType },
            { 0x130, 0xa, NortelType },
            { 0x130, 0xb, CiscoType },
            { 0x130, 0xc, CiscoType },
            { 0x130, 0x10, CiscoType },
            { 0x130, 0xd, NortelType },
            { 0x130, 0xe, NortelType },
            { 0x133, 0x1, SASType },
            { 0x135, 0x0, QlogicType },
            { 0x135, 0x4, BrocadeType },
            { 0x135, 0x5, QlogicType },
            { 0x135, 0x6, QlogicType },
            { 0x135, 0x7, McDataType },
            { 0x135, 0x8, McDataType },
            { 0x135, 0x9, BrocadeType },
            { 0x135, 0xa, CiscoFCType },
            { 0x135, 0xb, QlogicType },
            { 0x135, 0xc, QlogicType },
            { 0x138, 0x1, TopspinType },
            { 0x138, 0x2, TopspinType },
            { 0x138, 0x4, IBBridgeType },
            { 0x138, 0x5, IBBridgeType },
            { 0x183, 0x5, SASType },
            // END OF ARRAY SENTINEL
            { -1, -1, -1 } };

    /**
     * Fields
     */
    private String targetip; // IP address
    private String user; // user name
    private String password; // password
    private int switchType; // Connection type
    private int debugLevel;

    /**
     * Initialize native code library.
     */
    static {
        // The native library has to load before platform_init or any other native method can be
        // called.
        System.loadLibrary("SwitchNative");

        //
        // Do platform initialization
        //
        try {

            platform_init();

        } catch (SwitchException e) {

            System.err.println("Switch.platform_init failed: " + e);
            // If platform initialization fails, the whole JVM exits while this class is still
            // loading, not just this object.
            System.exit(1);
        }
    }

    /**
     * Constructor for Switch Object
     * 
     * @param t
     *               Switch connection type. Has compile time constants
     * @param ip
     *               Switch IP address
     * @param u
     *               Login to Switch as user
     * @param p
     *               Password for Login
     * @exception SwitchException
     *                   - Switch Exception
     */
    public Switch(int t, String ip, String u, String p) throws SwitchException {

        // The type is stored as given and not checked here; only create rejects an unknown type.
        switchType = t;
        targetip = ip;
        user = u;
        password = p;
        // A new switch starts at the terse debug level.
        debugLevel = DebugTerse;

    }

    /**
     * Create a switch. The object, corresponding to the specific switch type, is
     * returned.
     * 
     * @param type
     *               Switch type
     * @param ip
     *               The IP address of this switch
     * @param user
     *               User id for this switch
     * @param password
     *               Password for this switch
     * 
     * @return The switch corresponding to the type specified
     */
    static public Switch create(int type, String ip, String user, String password)
            throws SwitchException {

        Switch swObj;

        //
        // Create the correct type of switch
        //
        switch (type) {

            case Switch.CiscoType:
                swObj = new CiscoSwitch(ip, user, password);
                break;

            case Switch.IbmType:
                swObj = new IbmSwitch(ip, user, password);
                break;

            case Switch.NortelType:
                swObj = new NortelSwitch(ip, user, password);
                break;

            case Switch.QlogicType:
                swObj = new QlogicSwitch(ip, user, password);
                break;

            case Switch.McDataType:
                swObj = new McDataSwitch(ip, user, password);
                break;

            case Switch.BrocadeType:
                swObj = new BrocadeSwitch(ip, user, password);
                break;

            case Switch.TopspinType:
                swObj = new TopspinSwitch(ip, user, password);
                break;

            case Switch.IntelType:
                swObj = new IntelSwitch(ip, user, password);
                break;

            case Switch.CiscoFCType:
                swObj = new CiscoFCSwitch(ip, user, password);
                break;

            case Switch.IBBridgeType:
                swObj = new IBBridgeSwitch(ip, user, password);
                break;

            case Switch.SASType:
                swObj = new SASSwitch(ip, user, password);
                break;

            default:
            	// An unknown type ends in an exception rather than a null return, so swObj is
            	// always set when the switch finishes.
            	throw new SwitchException(IO_BAD_PARAMS, "BAD SWITCH TYPE - NO SWITCH DATA");
        }
        return swObj;

    } // create

    /**
     * Get the switch type corresponding to the given vpdId and posId.
     * 
     * @param vpdId
     *               VPDID of this switch
     * @param posId
     *               POSID of this switch
     * 
     * @return The switch type, or 0 if unknown.
     */
    static public int getSwitchType(int vpdId, int posId) {
        int swType = 0;
        // This scan includes the sentinel row, so the pair (-1,-1) returns -1 rather than 0.
        for (int index = 0; index < idArray.length; index++) {

            // found a match
            if ((idArray[index][vpdIdIndex] == vpdId) && (idArray[index][posIdIndex] == posId)) {
                swType = idArray[index][swTypeIndex];
                break;
            }
        }
        return swType;
    }

    /**
     * Create a switch. The object, corresponding to the switch with the given
     * vpdId and posId, is returned.
     * 
     * @param vpdId
     *               VPDID of this switch
     * @param posId
     *               POSID of this switch
     * @param ip
     *               The IP address of this switch
     * @param user
     *               User id for this switch
     * @param password
     *               Password for this switch
     * 
     * @return The switch corresponding to the vpdId and posId passed in.
     */
    static public Switch create(int vpdId, int posId, String ip, String user, String password)
            throws SwitchException {

        int swType = -1;
        int index = 0;
        // swType stays -1 when nothing matches, but the sentinel row also yields -1 for the pair
        // (-1,-1), so both cases throw below.
        for (index = 0; index < idArray.length; index++) {

            // found match
            if ((idArray[index][vpdIdIndex] == vpdId) && (idArray[index][posIdIndex] == posId)) {
                swType = idArray[index][swTypeIndex];
                break;
            }
        }

        // Is this an unknown switch vpdid/posid?
        if (swType == -1) {
            throw new SwitchException(IO_BAD_PARAMS, "UNKNOWN SWITCH VPDID/POSID - NO SWITCH DATA");
        }

        // Lookup and construction are split, so a table type with no case in the type switch still
        // throws from that default case.
        return Switch.create(swType, ip, user, password);
    }

    /**
     * Update a switch firmware.
     * 
     * @param url
     *               The update URL
     * @param disruptive
     *               Indicates whether update is disruptive or not
     * @param modification
     *               The modification type
     * 
     */

    public native void update(String url, boolean disruptive, int modification) throws SwitchException;

    /**
     * Determine if the switch is on-line and accepts a connection
     * 
     * @return boolean indicating hardware status
     * 
     */
    public boolean isAccessible() {

        String host;
        Socket socket;

        //
        // First see if we have a port number provided.
        //
        int index = targetip.indexOf(":");

        //
        // If there is no port number, use the default (23)
        //
        int portNum;
        if (index == -1) {

            host = targetip;
            portNum = 23;

        } else {

            host = targetip.substring(0, index);
            String port = targetip.substring(index + 1);

            try {

                portNum = Integer.parseInt(port);

            } catch (NumberFormatException e) {

                // A port that does not parse, for example an empty one after a trailing colon,
                // counts as not accessible and no connection is tried.
                return (false);
            }
        }

        //
        // Try to open the socket
        //
        try {

            // This is a blocking connect with no timeout set, so it can stall for as long as the
            // OS connect timeout before returning false.
            socket = new Socket(host, portNum);

        } catch (Exception e) {
            // Any connect failure, including an unknown host, is reported as false instead of
            // being thrown.
            return (false);
        }

        //
        // Try to close the socket
        //
        try {

            // The socket is opened only to test reachability; a failure while closing it does not
            // change the true result.
            socket.close();

        } catch (Exception e) {
            // no op
        }

        return (true);
    }

    /**
     * Get value of switchType field.
     * 
     * @return The switch type
     */
    public int getType() {
        return switchType;
    }

    /**
     * Set debug level
     * 
     * @param value
     *               Debug level
     */
    public void setDebugLevel(int value) {

        debugLevel = value;
    }

    /**
     * Get debug level
     * 
     * @return debug level
     */
    public int getDebugLevel() {

        return debugLevel;
    }

    /**
     * Set log file
     * 
     * @param fileName
     *               log file
     */
    public static native void setLogFile(String fileName);

    /**
     * Turn on telnet debug.
     * 
     * @param level
     *               The debug level
     * 
     * @return The current debug level
     */
    public static native int setTelnetDebugLevel(int level);

    /**
     * Set SwitchAppLogger object
     * 
     * @param logger
     *               SwitchAppLogger object to use
     */
    public static native void setAppLogger(SwitchAppLogger logger);

    /**
     * Obtain string describing the passed-in error code
     * 
     * @return String associated with the passed-in error code
     */
    public static native String err2String(int errCode);

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The password is never printed: it shows as "null" or as asterisks.
        return ("Switch: type=" + switchType + " targetip=" + targetip + " user=" + user + " password="
                + (password == null ? "null" : "********") + " debugLevel=" + debugLevel);
    }

    //
    // Method to perform one time platform specific initialization
    //
    private static native void platform_init() throws SwitchException;
}
