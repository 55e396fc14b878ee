package com.syrerio.twg.softwaredist.ioflash;

/**
 * Interface to allow the client to log messages
 */
public interface SwitchAppLogger {

    /**
     * Perform log
     * 
     * @param message
     *               The message to log
     */
    public void log(String message);
}
