package com.ibm.director.updates.systemxandbc.tftpftpsettings;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TFTP and FTP server settings that the chassis settings panel saves, kept in a properties file
 * whose path the system property FILE_PROPERTY names, one key for each getter (tftpModeOption,
 * tftpIp, ...). A mode option of "1" means that server is not used. A setting that was not loaded
 * stays null.
 */
public class TftpFtpSettingsBean {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	public static final String FILE_PROPERTY = "systemxandbc.tftpftpsettings";

	private static final Logger logger = Logger.getLogger("com.ibm.director.updates.systemxandbc.tftpftpsettings");

	private Properties settings = new Properties();

	public void loadData() {
		String path = System.getProperty(FILE_PROPERTY);
		Properties loaded = new Properties();
		if (path != null) {
			try (InputStream in = new FileInputStream(path)) {
				loaded.load(in);
			} catch (IOException e) {
				logger.logp(Level.WARNING, TftpFtpSettingsBean.class.getName(), "loadData", "Unable to read " + path, e);
			}
		}
		settings = loaded;
	}

	public String getTftpModeOption() {
		return settings.getProperty("tftpModeOption");
	}

	public String getTftpIp() {
		return settings.getProperty("tftpIp");
	}

	public String getTftpRelativePath() {
		return settings.getProperty("tftpRelativePath");
	}

	public String getFtpModeOption() {
		return settings.getProperty("ftpModeOption");
	}

	public String getFtpIp() {
		return settings.getProperty("ftpIp");
	}

	public String getFtpRelativePath() {
		return settings.getProperty("ftpRelativePath");
	}

	public String getFtpUser() {
		return settings.getProperty("ftpUser");
	}

	public String getFtpPassword() {
		return settings.getProperty("ftpPassword");
	}
}
