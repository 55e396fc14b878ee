package com.ibm.director.updates.systemxandbc.telnetinstall;

import java.io.IOException;
import java.util.logging.FileHandler;

/**
 * Direct JSR47Logger logs to a file.
 */

public class SwitchFileHandler
    extends FileHandler
{
	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	/**
	 * SwitchFileHandler constructor
	 * 
	 * @throws IOException
	 *             If it's not possible to create the file handler
	 */
	public SwitchFileHandler() throws IOException {

	}
	
}
