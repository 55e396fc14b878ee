/*
 * Runs a command-line test harness for firmware updates on a set of switch modules, plus a
 * lookup-table check and an optional reachability check. main first builds the firmware URLs in
 * setURLs, then runs testVPDPOS, then turns each switch argument into one slot of the parallel
 * static arrays. For every filled slot it runs an update with a bad firmware URL and expects
 * IO_FILE_NOT_FOUND. It then runs the real update with reboot, either in sequence or with one
 * MySwitchThread per slot that are all started and then all joined. The "access" argument instead
 * runs testAccessible and ends main, so no update runs.
 */
import com.syrerio.twg.softwaredist.ioflash.BrocadeSwitch;
import com.syrerio.twg.softwaredist.ioflash.CiscoFCSwitch;
import com.syrerio.twg.softwaredist.ioflash.CiscoSwitch;
import com.syrerio.twg.softwaredist.ioflash.IBBridgeSwitch;
import com.syrerio.twg.softwaredist.ioflash.IbmSwitch;
import com.syrerio.twg.softwaredist.ioflash.IntelSwitch;
import com.syrerio.twg.softwaredist.ioflash.McDataSwitch;
import com.syrerio.twg.softwaredist.ioflash.NortelSwitch;
import com.syrerio.twg.softwaredist.ioflash.QlogicSwitch;
import com.syrerio.twg.softwaredist.ioflash.SASSwitch;
import com.syrerio.twg.softwaredist.ioflash.Switch;
import com.syrerio.twg.softwaredist.ioflash.SwitchException;
import com.syrerio.twg.softwaredist.ioflash.TopspinSwitch;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds all test state in static fields, so main is meant to run once per JVM; the slot arrays and
 * switch count are never reset.
 */
class TestSwitch {

	/*
	 * Firmware filenames, to be combined or modified into URLs according to 
	 * test cases and test machine environment (e.g. IP of the TFTP/FTP server)
	 */
	private static final String FW_BROCADE_EE  = "brocade/v4.4.1a/release.plist";
	private static final String FW_BROCADE_4GB = "brocade/v5.0.2/release.plist";
	private static final String FW_CISCO   = "cigesm-i6q4l2-tar.121-22.AY1.tar";
	private static final String FW_CISCOFC = "m9100-s2ek9-mz.3.1.1.5.bin";
	private static final String FW_IBM     = "ibmrun.096";
	private static final String FW_INTEL   = "brism147.opr";
	private static final String FW_MCDATA  = "5.2.0.26_mpc";
	private static final String FW_NORTEL10GUP  = "GbESM-10U-AOS-1.0.1.1_OS.img";
	private static final String FW_NORTEL10GHS  = "GbESM-10G-AOS-1.0.1.1_OS.img";
	private static final String FW_NORTEL23= "GbESM-AOS-1.2.2.0_OS.img";
	private static final String FW_NORTEL27= "GbESM-AOS-20.2.2.6-os.img";
	private static final String FW_NORTELZZ= "ibm_fw_bcio_wmy01010_anyos_anycpu.img";
	private static final String FW_QLOGIC  = "firmware_2.0.1.09";
	private static final String FW_QLOGICTS= "6.5.0.07.00_ipc";
	private static final String FW_TOPSPIN = "TopspinIBMBC-TopspinOS-2.2.0-build428.img";	
	private static final String FW_CISCO4XIB = "TopspinIBMBCH-TopspinOS-2.6.0-build195.img";	
	private static final String FW_NSSM    = "BRSASM0344_P4.fuf";
	private static final String FW_RSSM    = "UNKNOWN_RSSM_FILE.fuf";
	private static final String FW_DSS     = "S4SM06x47.DS1";
	private static final String FW_IB_ETH_BR = "uploads/testuser/VEx.bc2.pkg";
	private static final String FW_IB_FC_BR  = "uploads/testuser/VFx.bc2.pkg";

	
	/*
	 * URLs derived by combining the firmware filenames with the appropriate
	 * protocol, server IP, and base directory
	 */
	private static String URL_BROCADE_EE;
	private static String URL_BROCADE_4GB;
	private static String URL_CISCO;
	private static String URL_CISCOFC;
	private static String URL_IBM;
	private static String URL_INTEL;
	private static String URL_MCDATA;
	private static String URL_NORTEL10GUP;
	private static String URL_NORTEL10GHS;
	private static String URL_NORTEL23;
	private static String URL_NORTEL27;
	private static String URL_NORTELZZ;
	private static String URL_QLOGIC;
	private static String URL_QLOGICTS;
	private static String URL_TOPSPIN;
	private static String URL_CISCO4XIB;
	private static String URL_NSSM;
	private static String URL_RSSM;
	private static String URL_DSS;
	private static String URL_IB_ETH_BR;
	private static String URL_IB_FC_BR;

	
	/*
	 * Default FTP/TFTP server settings, used when the corresponding
	 * system properties are not set
	 */
	private static final String TFTP_SERV = "203.0.113.73";
	private static final String FTP_SERV = "203.0.113.73";
	private static final String FTP_ID = "ftptest";
	private static final String FTP_PW = "BADFTPPW";
	private static final String TFTP_SERV_DIR = "203.0.113.9";
	/**
	 * The _DIR values are not read from system properties. TFTP_SERV_DIR is read only to build the
	 * cisco4xib bad URL, and FTP_SERV_DIR only to build the two IB bridge bad URLs in main.
	 */
	private static final String FTP_SERV_DIR = "10.0.0.15";
	private static final String FTP_ID_DIR = "Administrator";
	private static final String FTP_PW_DIR = "FTP_PASSWORD_PLACEHOLDER";

	/**
	 * These placeholder texts stay in place until setURLs replaces them. Any slot filled before
	 * setURLs has run would carry a placeholder as its bad URL, which is why main calls setURLs
	 * before it parses arguments.
	 */
	private static String BadFTPURL     = "NOT INITIALIZED";
	private static String BadTFTPURL    = "NOT INITIAZLIZED";

	
	/*
	 * This isn't a URL because it's just a filename to be added to a path
	 */
	private static final String BadFileNameImg = "BadFileName.img";

	/**
	 * Upper bound on filled slots. main checks the count against it before filling a slot, so the
	 * arrays below never overflow; extra switch arguments are reported and dropped.
	 */
	private static final int MAX_SWITCHES = 20;

	/**
	 * Number of filled slots. Slots 0..switches-1 of every array below describe the same switch,
	 * and main increments this count only after all of a slot's fields are set.
	 */
	private static int switches = 0;
	/**
	 * Parallel arrays indexed by slot: device type, address (which may carry a ":port" suffix),
	 * good and bad firmware URLs, login pair, and the modifier passed to update().
	 */
	private static int[] SwitchType       = new int[MAX_SWITCHES];
	private static String[] SwitchIP      = new String[MAX_SWITCHES];
	private static String[] FirmwareURL   = new String[MAX_SWITCHES];
	private static String[] FirmwareBadURL= new String[MAX_SWITCHES];
	private static String[] SwitchUserID  = new String[MAX_SWITCHES];
	private static String[] SwitchPassword= new String[MAX_SWITCHES];
	/**
	 * Holds Switch.MOD_* values. Only the SAS-type arguments set a value other than MOD_NONE.
	 */
	private static int[] UpdateModifier   = new int[MAX_SWITCHES];

	/**
	 * One thread per slot, built during the bad-URL pass with the good firmware URL. Only the
	 * parallel branch starts them, and any slot left null is skipped.
	 */
	private static MySwitchThread[] SwitchThreads = new MySwitchThread [ MAX_SWITCHES ];

    /**
     * Class logger. It is assigned in the static block so that it exists before main's first logp
     * call.
     */
    private static Logger mainlogger = null;

	static { 
    	// Runs once at class initialisation, before main, so mainlogger is set by the time main
    	// logs "starting".
    	mainlogger = Logger.getLogger( "TestSwitch" );
		if ( mainlogger == null ) {
			System.out.println("MySwitchThread: Couldn't create JSR47 Logger TestSwitch");
		}
    }


    /*
     * Test the VPDID->POS->getType() portions of the create() method.
     * ip, userID, and pw are dummies.
     */
    private static void testVPDPOS() {
        // Reused for each row's created switch; a row that throws leaves it unused for that row.
        Switch sw;

        // the vpdPosTable is an array of {vpd, pos, expected type} triplets;
        // an expected type of -1 means a SwitchException is expected.
        // Switch types: 1 Cisco, 2 IBM, 3 Nortel, 4 QLogic, 5 McData, 6 Brocade,
        // 7 Topspin, 8 Intel, 9 Cisco FC, 10 IB bridge, 11 SAS
        final int[][] vpdPosTable = 
		{
			{ 304,     0,  2 },
			{ 304,     1,  3 },
			{ 304,     2,  8 },
			{ 304,     3,  1 },
			{ 304,     4,  3 },
			{ 304,     5,  3 },
			{ 304,     6,  3 },
			{ 304,     7,  1 },
			{ 304,     8,  3 },
			{ 304,     9,  3 },
			{ 304,    10,  3 },
			{ 304,    11,  1 },
			{ 304,    12,  1 },
			{ 304,    13,  3 },
			{ 304,    14,  3 },
			{ 304,    15, -1 },
			{ 304,    16,  1 },
			{ 307,     1, 11 },
			{ 309,     0,  4 },
			{ 309,     1, -1 },
			{ 309,     2, -1 },
			{ 309,     3, -1 },
			{ 309,     4,  6 },
			{ 309,     5,  4 },
			{ 309,     6,  4 },
			{ 309,     7,  5 },
			{ 309,     8,  5 },
			{ 309,     9,  6 },
			{ 309,    10,  9 },
			{ 309,    11,  4 },
			{ 309,    12,  4 },
			{ 312,     1,  7 },
			{ 312,     2,  7 },
			{ 312,     3, -1 },
			{ 312,     4, 10 },
			{ 312,     5, 10 },
			{ 387,     5, 11 },
			{ 0,       0, -1 },
			{ 304, 65535, -1 },
			{ 0,       5, -1 },
		};
		
		// Set by any bad row but never reset, and the loop keeps going after it is set. Every row
		// is checked, and a single bad row makes the final verdict BAD.
		boolean failed = false;
		
		System.out.println("\nNow running VPDID/POSID test");
		/* create static IP, userID and PW dummies */
        final String ip       = "dummyip";
        final String userID   = "dummyuser";
        final String password = "dummypw";
		// Each row goes through two checks: the numeric type from getType() must equal the third
		// column, and then the object must be the subclass that matches that type.
		for (int i = 0; i < vpdPosTable.length; i++) {
			try {
				// The dummy address and login are never used to connect here; only the vpd/pos
				// pair decides the result. Example: row {309, 4, 6} must give type 6, which the
				// table comment lists as Brocade, and then the BrocadeType case checks the
				// subclass.
				sw = Switch.create( vpdPosTable[i][0], vpdPosTable[i][1], ip, userID, password );
				int gotType = sw.getType();
				// A row that expects -1 but gets a switch lands in the else branch, because no
				// real type equals -1. It is reported as a type mismatch instead of passing.
				if (gotType == vpdPosTable[i][2]) {
					switch (sw.getType()) {
						case Switch.NortelType:
							if (!(sw instanceof NortelSwitch)) {
								System.out.println("i="+i+": object not NortelSwitch");
								failed = true;
							}
							break;
						case Switch.QlogicType:
							if (!(sw instanceof QlogicSwitch)) {
								System.out.println("i="+i+": object not QlogicSwitch");
								failed = true;
							}
							break;
						case Switch.McDataType:
							if (!(sw instanceof McDataSwitch)) {
								System.out.println("i="+i+": object not McDataSwitch");
								failed = true;
							}
							break;
						case Switch.BrocadeType:
							if (!(sw instanceof BrocadeSwitch)) {
								System.out.println("i="+i+": object not BrocadeSwitch");
								failed = true;
							}
							break;
						case Switch.CiscoType:
							if (!(sw instanceof CiscoSwitch)) {
								System.out.println("i="+i+": object not CiscoSwitch");
								failed = true;
							}
							break;
						case Switch.IbmType:
							if (!(sw instanceof IbmSwitch)) {
								System.out.println("i="+i+": object not IbmSwitch");
								failed = true;
							}
							break;
						case Switch.IBBridgeType:
							if (!(sw instanceof IBBridgeSwitch)) {
								System.out.println("i="+i+": object not IBBridgeSwitch");
								failed = true;
							}
							break;
						case Switch.TopspinType:
							if (!(sw instanceof TopspinSwitch)) {
								System.out.println("i="+i+": object not TopspinSwitch");
								failed = true;
							}
							break;
						case Switch.CiscoFCType:
							if (!(sw instanceof CiscoFCSwitch)) {
								System.out.println("i="+i+": object not CiscoFCSwitch");
								failed = true;
							}
							break;
	                    case Switch.SASType:
		                        if (!(sw instanceof SASSwitch)) {
                                    System.out.println("i="+i+": object not SASSwitch");
                                    failed = true;
		                        }
					            break;
						case Switch.IntelType:
							if (!(sw instanceof IntelSwitch)) {
								System.out.println("i="+i+": object not IntelSwitch");
								failed = true;
							}
							break;
						// Reached when the type matched the table but has no subclass check in
						// this switch. It is counted as a failure, so a new type added to the
						// table needs its own case here.
						default:
							System.out.println("i="+i+": Got unknown type="+sw.getType());
							failed = true;
					}
				}
				else {
					// getType() is called again for the message. It is the same object, so it
					// reports the same value as gotType.
					System.out.println("i="+i+": Expected type="+vpdPosTable[i][2]+" but got type="+sw.getType());
					failed = true;
				}
			} catch (SwitchException e) {
				if (vpdPosTable[i][2] == -1) {
					// For rows that expect -1, the exception alone is not enough; its error code
					// must be exactly IO_BAD_PARAMS. Any other code marks the test bad.
					if (e.getErrorCode() != Switch.IO_BAD_PARAMS) {
						System.out.println("Got expected SwitchException with bad error code="+e.getErrorCode());
						failed = true;
					}
				}
				else {
					// A row with a real expected type must never throw; any SwitchException there
					// fails the test, whatever its error code.
					System.out.println("Got unexpected SwitchException="+e);
					failed = true;
				}
			}
		}
		// Prints only the verdict. Each bad row was already printed with its index i, which points
		// into vpdPosTable.
		if (failed) System.out.println("VPDID/POSID test BAD!");
		else System.out.println("VPDID/POSID test GOOD!");
	}

	/**
	 * Asks whether isAccessible() returns the expected boolean for a fixed list of address
	 * strings, and counts mismatches. It needs real devices on the ACCESS_NET network and nothing
	 * at NO_DEVICE_IP.
	 */
	private static void testAccessible () {
			// While true, passing rows are printed too; mismatches are printed either way.
			boolean debug = true;
			boolean result;
			int failures = 0;
			Switch sw;
			// The network of the switches the test expects to reach: the ibm module at .142 and
			// the nortelSCM host at .140.
			String net = System.getProperty("ACCESS_NET");
			if (net == null) {
				net = "203.0.113";
				System.out.println("Property ACCESS_NET not set, using "+net+" for the accessible test network");
			}
			String noDevice = System.getProperty("NO_DEVICE_IP");
			if (noDevice == null) {
				noDevice = "0.0.0.1";
				System.out.println("Property NO_DEVICE_IP not set, using "+noDevice+" for the address with no device");
			}
			// The address list and the expected results are matched by position, so an entry added
			// to one array needs its partner at the same index in the other.
			final String[] ipArray = {
				net + ".142",
				net + ".142:23",
				net + ".140",
				noDevice,		/* should be no device here */
				"127.0.0.1",
				"BADHOSTNAME",
				net + ".42:",	/* should be unconfigured port */
				noDevice + ":23",		/* should be no device here */
				net + ".140:X",	/* should be bad port */
				net + ".140:2",	/* should be unconfigured port */
			};
			// Only the first three entries, the real devices on the test network, should be
			// reachable. Every malformed, empty-port, loopback, unresolvable or empty address must
			// report false.
			final boolean[] resultArray = {
				true,
				true,
				true,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
			};

			System.out.println("Now running Accessible test");
			/* sanity check that every address has an expected result */
			if (ipArray.length != resultArray.length) {
				// The mismatch is only printed and does not stop the run, so the loop below still
				// runs over ipArray.length entries.
				System.out.println("PROBLEM: NOT EQUAL: ipArray.length="+ipArray.length+" resultArray.length="+resultArray.length);
			}
			// Each address is tried once, and no result changes how later addresses are handled.
			for (int i = 0; i < ipArray.length; i++) {
				try {
					// Every address is tried as a Cisco switch with fixed credentials. The strings
					// cover forms with no port, an empty port, a non-numeric port, an unused port and an
					// unresolvable name, and all except the first three should be unreachable.
					sw = Switch.create( Switch.CiscoType, ipArray[i], "USERID", "PW" );
					// Whether a connection is made, and how a port suffix is parsed, is up to the
					// switch implementation. The test only compares its boolean result.
					result = sw.isAccessible();
					// Exactly one of these four conditions matches for each result, and only the
					// two mismatch branches add to failures.
					if ( result && resultArray[i] && debug ) {
						System.out.println("testAccessible: "+ipArray[i]+" SUCCESS - expected true, got true");
					}
					if (!result && resultArray[i]) {
						failures++;
						System.out.println("testAccessible: "+ipArray[i]+" FAILURE - expected true, got false");
					}
					if (result && !resultArray[i]) {
						failures++;
						System.out.println("testAccessible: "+ipArray[i]+" FAILURE - expected false, got true");
					}
					if (!result && !resultArray[i] && debug) {
						System.out.println("testAccessible: "+ipArray[i]+" SUCCESS - expected false, got false");
					}
				} catch (SwitchException e) {
					// An exception from create or isAccessible is printed but does not add to
					// failures, so the GOOD/BAD verdict reflects only the boolean comparisons.
					System.out.println("testAccessible: "+ipArray[i]+": Got unexpected SwitchException="+e);
				}
			}
			// Example: if the .140 host does not answer, that row prints FAILURE, failures becomes
			// 1, and the test prints BAD.
			if (failures == 0) {
				System.out.println("Accessible test GOOD!\n");
			}
			else {
				System.out.println("Accessible test BAD!\n");
			}
	}


	// get the server host/user/pw info from system properties if they're there,
	// otherwise use the defaults, and build the firmware URLs from them
	
	public static void setURLs() {
		// Each of the four settings comes from its system property if set, and otherwise from the
		// matching constant, with a message that names the fallback.
		String serverIP; 
		String ftpServerIP;
		String userID; 
		String password;

		// The TFTP server setting is the only one used by the tftp URLs; the FTP host, ID and
		// password feed only the ftp URLs.
		serverIP = System.getProperty("TFTP_SERV");
		if (serverIP == null) {
			serverIP = TFTP_SERV;
			System.out.println("Property TFTP_SERV not set, using " + serverIP + " for TFTP Server IP address");
		}
		ftpServerIP = System.getProperty("FTP_SERV");
		if (ftpServerIP == null) {
			ftpServerIP = FTP_SERV;
			System.out.println("Property FTP_SERV not set, using " + ftpServerIP + " for FTP Server IP address");
		}
		userID = System.getProperty("FTP_ID");
		if (userID == null) {
			userID = FTP_ID;
			System.out.println("Property FTP_ID not set, using " + userID + " for FTP Server User ID");
		}
		password= System.getProperty("FTP_PW");
		if (password == null) {
			password = FTP_PW;
			System.out.println("Property FTP_PW not set, using " + password + " for FTP Server Password");
		}

		URL_BROCADE_EE  = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_BROCADE_EE;
		URL_BROCADE_4GB = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_BROCADE_4GB;
		URL_CISCO   = "tftp://" + serverIP + "/" + FW_CISCO;
		URL_CISCOFC = "tftp://" + serverIP + "/" + FW_CISCOFC;
		URL_IBM     = "tftp://" + serverIP + "/" + FW_IBM;
		URL_INTEL   = "tftp://" + serverIP + "/" + FW_INTEL;
		URL_MCDATA  = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_MCDATA;
		URL_NORTEL10GUP  = "tftp://" + serverIP + "/" + FW_NORTEL10GUP;
		URL_NORTEL10GHS  = "tftp://" + serverIP + "/" + FW_NORTEL10GHS;
		URL_NORTEL23= "tftp://" + serverIP + "/" + FW_NORTEL23;
		URL_NORTEL27= "tftp://" + serverIP + "/" + FW_NORTEL27;
		URL_NORTELZZ= "tftp://" + serverIP + "/" + FW_NORTELZZ;
		URL_QLOGIC  = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_QLOGIC;
		URL_QLOGICTS= "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_QLOGICTS;
		URL_TOPSPIN = "tftp://" + serverIP + "/" + FW_TOPSPIN;
		URL_CISCO4XIB = "tftp://" + serverIP + "/" + FW_CISCO4XIB;
		URL_NSSM    = "tftp://" + serverIP + "/" + FW_NSSM;
		URL_RSSM    = "tftp://" + serverIP + "/" + FW_RSSM;
		URL_DSS     = "tftp://" + serverIP + "/" + FW_DSS;
		URL_IB_ETH_BR = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_IB_ETH_BR;
		URL_IB_FC_BR  = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + FW_IB_FC_BR;
		// The bad URLs reuse the same servers with a file name that is not expected to exist. main
		// hands one of them to most switch types for the IO_FILE_NOT_FOUND test, picking FTP or
		// TFTP to match each switch's good URL.
		BadFTPURL      = "ftp://" + userID + ":" + password + "@" + ftpServerIP + "/" + "BadFileName";
		BadTFTPURL     = "tftp://" + serverIP + "/" + "BadFileName";
	}
	
	
    /**
     * Order matters: setURLs must run before argument parsing copies the URL fields into slots,
     * and every slot must be filled before either update pass reads the arrays.
     */
    public static void main(String[] args) {
		// Non-zero means parallel mode. Later "parallel" or "sequential" arguments overwrite
		// earlier ones, so the last one given wins.
		int parallel = 0;
		// One flag per argument kind, so that a repeated argument (or an alias such as nortel for
		// nortel27) adds only one slot. The SAS kinds nssm, rssm and dss have separate flags, so
		// all three can be given for the same SAS_IP.
		int brocadeFound = 0;
		int ciscoFound = 0;
		int ciscoFcFound = 0;
		int ibEthFound = 0;
		int ibFcFound = 0;
		int ibmFound = 0;
		int intelFound = 0;
		int mcDataFound = 0;
		int nortel10GupFound = 0;
		int nortel10GhsFound = 0;
		int nortel23Found = 0;
		int nortel27Found = 0;
		int nortelScmFound = 0;
		int qlogicFound = 0;
		int qlogicTsFound = 0;
		int topspinFound = 0;
		int cisco4XibFound = 0;
		int nssmFound = 0;
		int rssmFound = 0;
		int dssFound = 0;
		int i;
		int index;
		// Passed to Switch.setAppLogger only in the sequential good pass, on even slots.
		TestAppLogger appLogger = null;
		final String logFile = "switch.log";
		// Lists every accepted argument with its default address and the system property that
		// overrides it. It is printed when there are no arguments, when an argument is unknown, or
		// when no switch was given.
		final String usage = 
"\nUsage: TestSwitch [option] switch ...\n" +
"\twhere option can be zero or more of the following: \n" +
"\t  access     - test isAccessible() method\n" +
"\t  parallel   - run tests concurrently in separate threads\n" +
"\t  sequential - run tests sequentially in single thread (default)\n" +
"\tand where switch can be zero or more of the following: \n" +
"\t  brocade    - Brocade FC SM or 4Gb FC SM (203.0.113.52 or $(BROCADE_IP))\n" +
"\t  cisco      - Cisco IGESM (203.0.113.145 or $(CISCO_IP))\n" +
"\t  ciscofc    - Cisco FC SM (203.0.113.152 or $(CISCOFC_IP))\n" +
"\t  cisco4xib  - Cisco 4X IB SM (172.16.13.144 or $(CISCO4XIB_IP))\n" +
"\t  dss        - Disk Storage Subsystem (through SAS SM) (203.0.113.246 or $(SAS_IP))\n" +
"\t  ibethbridge- IB Ethernet BM (10.128.65.185 or $(IB_ETH_BR_IP))\n" +
"\t  ibfcbridge - IB FibreChannel BM (10.128.65.185 or $(IB_FC_BR_IP))\n" +
"\t  ibm        - IBM (Dlink) GbE SM (203.0.113.142 or $(IBMDLINK_IP))\n" +
"\t  intel      - Intel GbE SM for Telco (203.0.113.142 or $(INTEL_IP))\n" +
"\t  mcdata     - McData FC SM (203.0.113.109 or $(MCDATA_IP))\n" +
"\t  nortel     - alias for nortel27\n" +
"\t  nortel23   - Nortel L2/3 GbESM (203.0.113.143 or $(NORTEL_L23_IP))\n" +
"\t  nortel27   - Nortel L2-7 GbE SM (203.0.113.115 or $(NORTEL_L27_IP))\n" +
"\t  nortelSCM  - Nortel SCM (203.0.113.140:3023 or $(NORTEL_SCM_IP))\n" +
"\t  nortel10GUP- Nortel 10Gb Uplink SM (203.0.113.152 or $(NORTEL_10GUP_IP))\n" +
"\t  nortel10GHS- Nortel 10Gb High Speed SM (10.128.65.149 or $(NORTEL_10GHS_IP))\n" +
"\t  nssm       - Non-RAIDed SAS Switch (203.0.113.246 or $(SAS_IP))\n" +
"\t  qlogic     - QLogic FC SM (203.0.113.108 or $(QLOGIC_IP))\n" +
"\t  qlogicts   - QLogic Transparent FC SM (203.0.113.152 or $(QLOGICTS_IP))\n" +
"\t  rssm       - RAIDed SAS Switch (203.0.113.246 or $(SAS_IP))\n" +
"\t  topspin    - Topspin IB SM (203.0.113.51 or $(TOPSPIN_IP))\n" +
"\t  zizzy      - alias for nortelSCM\n" +
"\n" +
"\tUse java -D<property>=<value> TestSwitch switch ... to set any *_IP properties\n" +
"\tCan also set TFTP_SERV, FTP_SERV, FTP_ID, FTP_PW properties,\n" +
"\tand ACCESS_NET, the network (203.0.113) of the access test's switches,\n" +
"\tand NO_DEVICE_IP, the access test's address with no device (0.0.0.1)";
		
		// Uses the logger assigned in the static initialiser.
		mainlogger.logp(Level.INFO, "TestSwitch", "main", "starting");		
		// Must run before the argument loop, which copies URL_* and BadFTPURL/BadTFTPURL into
		// slots; until then those fields still hold null or the placeholder text.
		setURLs();
		try {
			// If applog.log cannot be opened, the program ends with status 1 before any test runs.
			appLogger = new TestAppLogger("applog.log");
		} catch (IOException e) {
			System.err.println("IOException on applog.log: "+e);
			System.exit(1);
		}

		// Set once, globally, before any Switch object is created.
		Switch.setTelnetDebugLevel( 2 );

		// With no arguments the usage text is printed and the program exits, so testVPDPOS runs
		// only when at least one argument is present, even if that argument is later rejected.
		if (args.length < 1) {
			System.err.println(usage);
			System.exit(1);
		}

		/* test VPD/POS functionality */
		testVPDPOS();

		// Arguments are handled left to right. An unknown word ends the program at once, and
		// "access" ends main at once, so arguments after either one are never looked at.
		for (i = 0; i < args.length; i++) {
			// Fixed switch login pair used by most switch kinds; only the Nortel L2/3, L2-7 and
			// 10Gb entries use their own fixed pair.
			final String userID = "USERID";
			final String password = "PASSW0RD";
			String serverIP;
			// Default bad URL; only the IB bridge branches overwrite it, and no branch shown
			// stores the default into a slot.
			String badHost = "BAD://badip/dummyfile";

			/* now handle arguments */
			if (args[i].equals("access")) {
				// Runs only the reachability test and returns. Any slots filled from earlier
				// arguments are dropped, and no update test runs.
				testAccessible();
				return;
			}
			// Option words set the flag here and then fall through the switch chain below, where
			// the last branch takes them so they are not rejected as unknown.
			if (args[i].equals("parallel")) {
				parallel = 1;
			}
			else if (args[i].equals("sequential")) {
				parallel = 0;
			}
			// Checked before the argument's name, so once MAX_SWITCHES slots are filled, every
			// later argument, option words included, prints this message. An option word still
			// sets the flag above.
			if (switches >= MAX_SWITCHES) {
				System.out.println("Too many switches - ignoring "+args[i]);
			}
			else if (args[i].equals("cisco")) {
				// Each switch branch follows the same pattern: skip a duplicate, read the address
				// property or fall back to a default, fill all fields of slot [switches], then
				// increment switches.
				if (ciscoFound != 0) {
					System.out.println("Warning: already have Cisco switch - ignoring");
				}
				else {
					ciscoFound = 1;
					serverIP = System.getProperty("CISCO_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.145";
						System.out.println("Property CISCO_IP not set, using "+serverIP+" for switch IP address");
					}
					// Good firmware uses TFTP here, so the bad URL is the TFTP one, matching the
					// protocol the update will try.
					SwitchType[switches]  = Switch.CiscoType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_CISCO;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("ciscofc")) {
				if (ciscoFcFound != 0) {
					System.out.println("Warning: already have Cisco FC switch - ignoring");
				}
				else {
					ciscoFcFound = 1;
					serverIP = System.getProperty("CISCOFC_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.152";
						System.out.println("Property CISCOFC_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.CiscoFCType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_CISCOFC;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("cisco4xib")) {
				if (cisco4XibFound != 0) {
					System.out.println("Warning: already have Cisco 4X IB switch - ignoring");
				}
				else {
					cisco4XibFound = 1;
					serverIP = System.getProperty("CISCO4XIB_IP");
					if (serverIP == null) {
						serverIP = "172.16.13.144";
						System.out.println("Property CISCO4XIB_IP not set, using "+serverIP+" for switch IP address");
					}
					// This argument uses the Topspin device type but its own firmware file,
					// URL_CISCO4XIB.
					SwitchType[switches]  = Switch.TopspinType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_CISCO4XIB;
					// The bad URL is built from the TFTP_SERV_DIR constant, not from the TFTP_SERV
					// property that BadTFTPURL uses, so setting TFTP_SERV does not move this
					// entry's bad-file server.
					FirmwareBadURL[switches] = "tftp"+"://"+TFTP_SERV_DIR+"/"+BadFileNameImg;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("ibethbridge")) {
				if (ibEthFound != 0) {
					System.out.println("Warning: already have IB Ethernet Bridge - ignoring");
				}
				else {
					ibEthFound = 1;
					serverIP = System.getProperty("IB_ETH_BR_IP");
					if (serverIP == null) {
						serverIP = "10.128.65.185";
						System.out.println("Property IB_ETH_BR_IP not set, using "+serverIP+" for switch IP address");
					}
					// The FTP_ID and FTP_PW lookups repeat the defaulting in setURLs, so their
					// "not set" messages print again for each IB bridge argument.
					String ftpUserID = System.getProperty("FTP_ID");
					if (ftpUserID == null) {
						ftpUserID = FTP_ID;
						System.out.println("Property FTP_ID not set, using "+ftpUserID+" for FTP Server User ID");
					}
					String ftpPassword = System.getProperty("FTP_PW");
					if (ftpPassword == null) {
						ftpPassword = FTP_PW;
						System.out.println("Property FTP_PW not set, using "+ftpPassword+" for FTP Server Password");
					}
					// The bad URL puts a fixed prefix and a backslash before the FTP user ID, and
					// uses the FTP_SERV_DIR constant rather than the FTP_SERV property. It differs
					// from BadFTPURL in both the login and the host.
					badHost = "ftp://" + "Netfinity\\" + ftpUserID + ":" + ftpPassword + "@" + FTP_SERV_DIR + "/" + "BadFileName";

					SwitchType[switches]  = Switch.IBBridgeType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_IB_ETH_BR;
					FirmwareBadURL[switches] = badHost;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("ibfcbridge")) {
				if (ibFcFound != 0) {
					System.out.println("Warning: already have IB FC Bridge - ignoring");
				}
				else {
					ibFcFound = 1;
					serverIP = System.getProperty("IB_FC_BR_IP");
					if (serverIP == null) {
						serverIP = "10.128.65.185";
						System.out.println("Property IB_FC_BR_IP not set, using "+serverIP+" for switch IP address");
					}
					String ftpUserID = System.getProperty("FTP_ID");
					if (ftpUserID == null) {
						ftpUserID = FTP_ID;
						System.out.println("Property FTP_ID not set, using "+ftpUserID+" for FTP Server User ID");
					}
					String ftpPassword = System.getProperty("FTP_PW");
					if (ftpPassword == null) {
						ftpPassword = FTP_PW;
						System.out.println("Property FTP_PW not set, using "+ftpPassword+" for FTP Server Password");
					}
					// Same construction as the Ethernet bridge entry. The two bridge kinds share a
					// device type and default address and differ only in firmware file and address
					// property.
					badHost = "ftp://" + "Netfinity\\" + ftpUserID + ":" + ftpPassword + "@" + FTP_SERV_DIR + "/" + "BadFileName";

					SwitchType[switches]  = Switch.IBBridgeType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_IB_FC_BR;
					FirmwareBadURL[switches] = badHost;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("ibm")) {
				if (ibmFound != 0) {
					System.out.println("Warning: already have IBM switch - ignoring");
				}
				else {
					ibmFound = 1;
					serverIP = System.getProperty("IBMDLINK_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.142";
						System.out.println("Property IBMDLINK_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.IbmType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_IBM;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("nortel") || args[i].equals("nortel27")) {
				// nortel and nortel27 share this flag, so giving both adds only one slot.
				if (nortel27Found != 0) {
					System.out.println("Warning: already have Nortel L27 switch - ignoring");
				}
				else {
					nortel27Found = 1;
					serverIP = System.getProperty("NORTEL_L27_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.115";
						System.out.println("Property NORTEL_L27_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.NortelType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_NORTEL27;
					FirmwareBadURL[switches] = BadTFTPURL;
					// Nortel entries use fixed switch credentials here. The SCM entry, also a
					// Nortel switch, uses the shared userID/password instead.
					SwitchUserID[switches]= "NEMO";
					SwitchPassword[switches]= "admin";
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("nortel23")) {
				if (nortel23Found != 0) {
					System.out.println("Warning: already have Nortel L23 switch - ignoring");
				}
				else {
					nortel23Found = 1;
					serverIP = System.getProperty("NORTEL_L23_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.143";
						System.out.println("Property NORTEL_L23_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.NortelType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_NORTEL23;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= "NEMO";
					SwitchPassword[switches]= "admin";
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("nortel10GUP")) {
				if (nortel10GupFound != 0) {
					System.out.println("Warning: already have Nortel 10GUP switch - ignoring");
				}
				else {
					nortel10GupFound = 1;
					serverIP = System.getProperty("NORTEL_10GUP_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.152";
						System.out.println("Property NORTEL_10GUP_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.NortelType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_NORTEL10GUP;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= "NEMO";
					SwitchPassword[switches]= "admin";
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("nortel10GHS")) {
				if (nortel10GhsFound != 0) {
					System.out.println("Warning: already have Nortel 10GHS switch - ignoring");
				}
				else {
					nortel10GhsFound = 1;
					serverIP = System.getProperty("NORTEL_10GHS_IP");
					if (serverIP == null) {
						serverIP = "10.128.65.149";
						System.out.println("Property NORTEL_10GHS_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.NortelType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_NORTEL10GHS;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= "NEMO";
					SwitchPassword[switches]= "admin";
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("nortelSCM") || args[i].equals("zizzy")) {
				if (nortelScmFound != 0) {
					System.out.println("Warning: already have Nortel SCM/ZZ switch - ignoring");
				}
				else {
					nortelScmFound = 1;
					serverIP = System.getProperty("NORTEL_SCM_IP");
					if (serverIP == null) {
						// The default carries a ":port" suffix, so the address string in a slot
						// may be host:port and not only an IP.
						serverIP = "203.0.113.140:3023";
						System.out.println("Property NORTEL_SCM_IP not set, using "+serverIP+" for switch IP address");
					}
					// All five Nortel arguments share NortelType; only the address and firmware
					// URL tell them apart.
					SwitchType[switches]  = Switch.NortelType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_NORTELZZ;
					FirmwareBadURL[switches] = BadTFTPURL;
					// Unlike the other Nortel entries, this one uses the shared login pair.
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("qlogic")) {
				if (qlogicFound != 0) {
					System.out.println("Warning: already have Qlogic switch - ignoring");
				}
				else {
					qlogicFound = 1;
					serverIP = System.getProperty("QLOGIC_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.108";
						System.out.println("Property QLOGIC_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.QlogicType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_QLOGIC;
					FirmwareBadURL[switches] = BadFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("qlogicts")) {
				if (qlogicTsFound != 0) {
					System.out.println("Warning: already have Qlogic Transparent switch - ignoring");
				}
				else {
					qlogicTsFound = 1;
					serverIP = System.getProperty("QLOGICTS_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.152";
						System.out.println("Property QLOGICTS_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.QlogicType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_QLOGICTS;
					FirmwareBadURL[switches] = BadFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("mcdata")) {
				if (mcDataFound != 0) {
					System.out.println("Warning: already have McData switch - ignoring");
				}
				else {
					mcDataFound = 1;
					serverIP = System.getProperty("MCDATA_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.109";
						System.out.println("Property MCDATA_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.McDataType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_MCDATA;
					FirmwareBadURL[switches] = BadFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("brocade")) {
				if (brocadeFound != 0) {
					System.out.println("Warning: already have Brocade switch - ignoring");
				}
				else {
					brocadeFound = 1;
					serverIP = System.getProperty("BROCADE_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.52";
						System.out.println("Property BROCADE_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.BrocadeType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_BROCADE_4GB;
					FirmwareBadURL[switches] = BadFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("topspin")) {
				if (topspinFound != 0) {
					System.out.println("Warning: already have Topspin switch - ignoring");
				}
				else {
					topspinFound = 1;
					serverIP = System.getProperty("TOPSPIN_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.51";
						System.out.println("Property TOPSPIN_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.TopspinType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_TOPSPIN;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("intel")) {
				if (intelFound != 0) {
					System.out.println("Warning: already have Intel switch - ignoring");
				}
				else {
					intelFound = 1;
					serverIP = System.getProperty("INTEL_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.142";
						System.out.println("Property INTEL_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.IntelType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_INTEL;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NONE;
					switches++;
				}
			}
			else if (args[i].equals("nssm")) {
				if (nssmFound != 0) {
					System.out.println("Warning: already have NSSM - ignoring");
				}
				else {
					nssmFound = 1;
					// nssm, rssm and dss all read SAS_IP, so they address the same device by
					// default and differ in firmware file and modifier.
					serverIP = System.getProperty("SAS_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.246";
						System.out.println("Property SAS_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.SASType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_NSSM;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					// UpdateModifier is passed unchanged to update() and to the thread. Only the
					// SAS-type entries set it to something other than MOD_NONE: MOD_NSSM_RSSM here
					// and for rssm, MOD_DSS_1 for dss.
					UpdateModifier[switches] = Switch.MOD_NSSM_RSSM;
					switches++;
				}
			}
			else if (args[i].equals("rssm")) {
				if (rssmFound != 0) {
					System.out.println("Warning: already have RSSM - ignoring");
				}
				else {
					rssmFound = 1;
					serverIP = System.getProperty("SAS_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.246";
						System.out.println("Property SAS_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.SASType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_RSSM;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					UpdateModifier[switches] = Switch.MOD_NSSM_RSSM;
					switches++;
				}
			}
			else if (args[i].equals("dss")) {
				if (dssFound != 0) {
					System.out.println("Warning: already have DSS - ignoring");
				}
				else {
					dssFound = 1;
					serverIP = System.getProperty("SAS_IP");
					if (serverIP == null) {
						serverIP = "203.0.113.246";
						System.out.println("Property SAS_IP not set, using "+serverIP+" for switch IP address");
					}
					SwitchType[switches]  = Switch.SASType;
					SwitchIP[switches]    = serverIP;
					FirmwareURL[switches] = URL_DSS;
					FirmwareBadURL[switches] = BadTFTPURL;
					SwitchUserID[switches]= userID;
					SwitchPassword[switches]= password;
					// The DSS update is told apart from the NSSM/RSSM ones only by this modifier,
					// since all three share SASType.
					UpdateModifier[switches] = Switch.MOD_DSS_1;
					switches++;
				}
			}
			else if (args[i].equals("parallel") || args[i].equals("sequential")) {
				// Option words were already handled at the top of the loop; this empty branch only
				// keeps them from reaching the error branch.
				;
			}
			else {
				// Ends the program even if earlier arguments were valid, so no update runs for any
				// of them.
				System.err.println("Error: bad switch="+args[i]);
				System.err.println(usage);
				System.exit(1);
			}
		}

		// Reached when every argument was an option word or a duplicate; the program exits with
		// status 1.
		if (switches == 0) {
			System.err.println("\nError: no switches specified");
			System.err.println(usage);
			System.exit(1);
		}
		
		/* first do bad version of update */
		for (index = 0; index < switches; index++) {
			// This pass always runs in sequence, for all slots, whatever the parallel flag says.
			System.out.println("\nNow running BAD test (IO_FILE_NOT_FOUND):");
			System.out.println("URL="+FirmwareBadURL[index]);
			System.out.println("modifier="+UpdateModifier[index]);
			System.out.println("using default logger to file "+logFile);
			// Set before every bad update, so later updates in this pass log to the same file.
			Switch.setLogFile( logFile );
			try {
				// The thread for the later parallel pass is built here, before create, with the
				// good URL. If create or the bad update throws, the thread slot is already filled.
				SwitchThreads[index] = new MySwitchThread ( SwitchType[index], SwitchIP[index], SwitchUserID[index], SwitchPassword[index], FirmwareURL[index], UpdateModifier[index] );
				// Each update builds a fresh Switch object; nothing is kept between the bad and
				// good runs of a slot.
				Switch sw = Switch.create(SwitchType[index], SwitchIP[index], SwitchUserID[index], SwitchPassword[index]);
				sw.setDebugLevel(Switch.DebugVerbose);
				System.out.println(sw.toString());
				// The second argument is false here and true in the good pass, whose banner says
				// "with REBOOT". The bad update should throw before the firmware is changed.
				sw.update( FirmwareBadURL[index], false, UpdateModifier[index] );
				// Reached only when update returned normally with the bad URL. This is printed but
				// not counted in any error total.
				System.out.println("PROBLEM: ERROR CASE DIDN'T FAIL!");
			} catch (SwitchException e) {
				System.out.println("Got expected SwitchException="+e);
				// Only IO_FILE_NOT_FOUND is the expected code. Other codes are printed with their
				// err2String text, and the switch data is printed in both cases.
				int errCode = e.getErrorCode();
				// Only IO_FILE_NOT_FOUND is the expected outcome. Any other code is printed with its
				// err2String text but is not counted as an error anywhere.
				if (errCode == Switch.IO_FILE_NOT_FOUND) {
					System.out.println("Got expected error code IO_FILE_NOT_FOUND");
					System.out.println("Switch data="+e.getSwitchData());
				}
				else {
					System.out.println("Got unexpected error code="+errCode+" ("+Switch.err2String(errCode)+")");
					System.out.println("Switch data="+e.getSwitchData());
				}
			}
		}
		
		/* now do good version of update (concurrently in threads if "parallel" was given) */
		if (parallel != 0) {
			// Prints every banner first, so the output of running threads is not mixed between the
			// banners.
			for (index = 0; index < switches; index++) {
				if (SwitchThreads[index] != null) {
					System.out.println("\nRunning GOOD test (with REBOOT) with:");
					System.out.println("Switch="+SwitchIP[index]);
					System.out.println("URL="+FirmwareURL[index]);
					System.out.println("modifier="+UpdateModifier[index]);
				}
			}
			// The start and join messages and the summary appear only with more than one slot;
			// with one switch, only the thread's own output shows the outcome.
			if (switches > 1) {
				System.out.println("\nNow starting threads");
			}
			/* behold the concurrent start() happening here, folks! :-) */
			for (index = 0; index < switches; index++) {
				// All threads are started before any join, so the updates overlap in time. A null
				// slot is one whose thread was never assigned in the bad pass.
				if (SwitchThreads[index] != null) {
					try {
						// start() throws IllegalThreadStateException only for a thread that was
						// already started; it is reported and the remaining threads still start.
						SwitchThreads[index].start();
					} catch (IllegalThreadStateException e) {
						System.err.println("Got IllegalThreadStateException when doing start() for switchip="+SwitchIP[index]);
					}
				}
			}
			// Joins in slot order. The loop ends only after every started thread has finished, so
			// errors() below is read after all updates are done.
			for (index = 0; index < switches; index++) {
				if (SwitchThreads[index] != null) {
					try {
						// An interrupt is reported and the loop moves on to the next slot without
						// waiting for this thread again.
						SwitchThreads[index].join();
					} catch (InterruptedException e) {
						System.err.println("Got InterrputedException when doing join() for switchip="+SwitchIP[index]);
					}
				}
			}
			if (switches > 1) {
				// The failure count comes from MySwitchThread's static errors(), which sums over
				// all threads, not from a local counter.
				if (MySwitchThread.errors () == 0) {
					System.out.println("\nALL TESTS SUCCEEDED");
				}
				else {
					System.out.println("\nPROBLEM: "+MySwitchThread.errors()+" TESTS FAILED");
				}
			}
		}
		else {
			/* now just do update sequentially */
			int errors = 0;
			// Sequential mode still requires a thread object in the slot, even though it never
			// starts it; a slot with no thread gets no good update.
			for (index = 0; index < switches; index++) {
				if (SwitchThreads[index] != null) {
					System.out.println("\nRunning GOOD test (with REBOOT) with:");
					System.out.println("Switch="+SwitchIP[index]);
					System.out.println("URL="+FirmwareURL[index]);
					System.out.println("modifier="+UpdateModifier[index]);
					// Alternates logging by slot: even slots use the Java app logger, odd slots
					// the log file. Example: three switches give app logger, file, app logger.
					if (index % 2 == 0) {
						System.out.println("using Java SwitchAppLogger object");
						Switch.setAppLogger(appLogger);
					}
					else {
						System.out.println("using default logger to file "+logFile);
						Switch.setLogFile( logFile );
					}
					try {
						Switch sw = Switch.create(SwitchType[index], SwitchIP[index], SwitchUserID[index], SwitchPassword[index]);
						sw.setDebugLevel(Switch.DebugVerbose);
						// true asks update() to reboot after the update; a failure for one slot
						// does not stop the remaining slots.
						sw.update( FirmwareURL[index], true, UpdateModifier[index] );
						System.out.println("\nUPDATE SUCCEEDED\n");
					} catch (SwitchException e) {
						System.err.println("\nUPDATE FAILED: "+e);
						System.err.println("Error Code = "+e.getErrorCode());
						System.err.println("Switch data="+e.getSwitchData());
						// Counts failed good updates only; bad-URL results from the first pass
						// never add to it.
						errors++;
					}
				}
			}
			// Like the parallel branch, the summary line appears only when more than one switch
			// was tested.
			if (switches > 1) {
				if (errors == 0) {
					System.out.println("\nALL TESTS SUCCEEDED");
				}
				else {
					System.out.println("\nPROBLEM: "+errors+" TESTS FAILED");
				}
			}		
		}
    }
}
