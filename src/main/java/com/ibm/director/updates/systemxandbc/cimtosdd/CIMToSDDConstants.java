package com.ibm.director.updates.systemxandbc.cimtosdd;

/**
 * Values of the update descriptions' coded attributes, indexed by their code.
 */
public class CIMToSDDConstants {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	/** repositoryProtocol codes: 1 is TFTP and 2 is FTP, as in TelnetInstallConstants.REPOSITORY_PROTOCOLS. */
	public static final String[] transferProtocolValues = { "", "tftp", "ftp" };

	/** RestartType codes: 2 and 3 ask for a restart after the update. */
	public static final String[] restartTypeValues = { "Unknown", "None", "Required", "Immediate" };
}
