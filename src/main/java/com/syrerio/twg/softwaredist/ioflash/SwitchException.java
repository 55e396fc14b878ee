package com.syrerio.twg.softwaredist.ioflash;

/**
 * Switch Exception
 */
public class SwitchException extends Exception {

    /**
     * Fields
     */
    private int errCode;
    private String switchData;

    /**
     * Constructor for Switch Exception Object
     * 
     * @param e
     *               Switch error code
     * @param s
     *               Switch data
     */
    public SwitchException(int e, String s) {

        // The error code is meant to come from the IO_ constants in Switch, and toString hands it
        // to err2String.
        errCode = e;
        switchData = s;

    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values switch exception
     */
    public String toString() {

        // Because this calls a native method, it needs Switch to be loaded, and loading Switch
        // runs the native library setup in its static block.
        return "SwitchException: error=" + errCode + " (" + Switch.err2String(errCode) + ")";
    }

    /**
     * Obtain exception error code
     * 
     * @return Error code of exception
     */
    public int getErrorCode() {
        return errCode;
    }

    /**
     * Obtain exception switch data
     * 
     * @return Switch data of exception
     */
    public String getSwitchData() {
        return switchData;
    }

}
