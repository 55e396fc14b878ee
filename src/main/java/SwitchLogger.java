/*
 * Adapts the switch library's SwitchAppLogger callback to a JDK Logger: each message is written at
 * FINE under fixed source class and method names, or dropped when FINE is off.
 */
import com.syrerio.twg.softwaredist.ioflash.SwitchAppLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

class SwitchLogger implements SwitchAppLogger {

    private Logger logger;

    /**
     * Construct a SwitchLogger instance.
     *
     * @exception Threw if logger is null.
     */

    SwitchLogger(Logger logger) throws Exception {
	// A null logger is rejected here, so log never has to check for one.
	if (logger == null) {
	    throw new Exception("IOFLASH.Switch Null logger");
	}
        this.logger   = logger;
    }

    /**
     * Log message.
     */

    public void log(String msg) {
	if (logger.isLoggable(Level.FINE)) {
	     logger.logp(Level.FINE, "IOFLASH.Switch", "update", msg);
	}
    }
}
