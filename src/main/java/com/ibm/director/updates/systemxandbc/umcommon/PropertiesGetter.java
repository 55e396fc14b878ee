package com.ibm.director.updates.systemxandbc.umcommon;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the update manager's properties file, whose path the system property FILE_PROPERTY names.
 * No file gives empty Properties.
 */
public class PropertiesGetter {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	public static final String FILE_PROPERTY = "systemxandbc.properties";

	private static final Logger logger = Logger.getLogger("com.ibm.director.updates.systemxandbc.umcommon");

	public static Properties getAllProperties() {
		Properties properties = new Properties();
		String path = System.getProperty(FILE_PROPERTY);
		if (path != null) {
			try (InputStream in = new FileInputStream(path)) {
				properties.load(in);
			} catch (IOException e) {
				logger.logp(Level.WARNING, PropertiesGetter.class.getName(), "getAllProperties", "Unable to read " + path, e);
			}
		}
		return properties;
	}

	public static String getProperty(String key) {
		return getAllProperties().getProperty(key);
	}
}
