package com.ibm.director.updates.systemxandbc.telnetinstall.mri;

import java.util.ListResourceBundle;

/**
 * Console texts of the telnet install extension. Each text is a MessageFormat pattern whose
 * parameters come in the order TelnetInstall passes them.
 */
public class SystemxandbcTelnetInstallResources extends ListResourceBundle {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	private static final Object[][] CONTENTS = {
		{ "EXTENSION_NAME", "System X and BC telnet install extension" },
		{ "ERROR_AT_INSTALL", "An error occurred while installing the updates." },
		{ "ERROR_ACCESS_SYSTEM", "The system {0} could not be accessed." },
		{ "MISSING_VALUE", "The required value {0} is missing." },
		{ "NO_NSSM_FOUND", "Update {0} was not installed: no NSSM switch was found in chassis {1}." },
		{ "USING_NSSM_SWITCH", "Switch {0} is used to install update {1}." },
		{ "USING_TFTP", "Update {0} is transferred with TFTP." },
		{ "USING_FTP", "Update {0} is transferred with FTP." },
		{ "DSM_FOUND", "Disk storage module {0} was found in chassis {1}." },
		{ "NO_DSMS_FOUND", "Update {0} was not installed: no disk storage module was found in chassis {1}." },
		{ "INSTALLING_DSM_UPDATE", "Installing update {0} on disk storage module {1} of chassis {2}." },
		{ "DSM_NOT_INSTALLED", "Update {0} was not installed on disk storage module {1} of chassis {2}: the module is not present." },
		{ "BAD_SWITCH_LOGIN", "Update {0}: the login to switch {1} was refused." },
		{ "TELNET_CONN_ERROR", "Update {0}: the telnet connection to switch {1} failed." },
		{ "BAD_SERV_LOGIN", "Update {0} for {1}: the login to server {2} was refused." },
		{ "TFTP_SERVER_NOT_FOUND", "Update {0} for {1}: the TFTP server {2} was not found." },
		{ "FTP_SERVER_NOT_FOUND", "Update {0} for {1}: the FTP server {2} was not found." },
		{ "FILE_ON_TFTP_NOT_FOUND", "Update {0} for {1}: the file {2} was not found on the TFTP server {3}." },
		{ "FILE_ON_FTP_NOT_FOUND", "Update {0} for {1}: the file {2} was not found on the FTP server {3}." },
		{ "BAD_UPDATE_FILE", "Update {0} for {1}: the switch refused the update file." },
	};

	protected Object[][] getContents() {
		return CONTENTS;
	}
}
