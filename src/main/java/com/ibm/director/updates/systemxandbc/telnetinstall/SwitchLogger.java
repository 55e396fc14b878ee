package com.ibm.director.updates.systemxandbc.telnetinstall;

import com.syrerio.twg.softwaredist.ioflash.SwitchAppLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger for Switch class
 */

public class SwitchLogger implements SwitchAppLogger {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	/**
	 * Never null after construction, so log() needs no null check.
	 */
	private Logger logger;

	
    /**
	 * SwitchLogger constructor
	 * 
	 * @param logger Logger instance
	 * @throws Exception Only if the logger is null it will throw an
	 *         Exception
	 */
	SwitchLogger(Logger logger) throws Exception {
		// Rejecting null here means log() can call the logger without a guard.
		if (logger == null) {
			throw new Exception("IOFLASH.Switch Null logger");
		}
        this.logger = logger;
	}
	
   
	/**
	 * Log messages
	 * 
	 * @param msg Message for logging
	 * 
	 */
	public void log(String msg) {
		// Messages are logged at FINE under source class "IOFLASH.Switch" and method "update", so
		// a handler has to allow FINE for them to appear.
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, "IOFLASH.Switch", "update", msg);
		}
	}
}
