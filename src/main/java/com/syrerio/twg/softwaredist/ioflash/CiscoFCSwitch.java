package com.syrerio.twg.softwaredist.ioflash;

/**
 * Cisco Fibre Channel switch
 */
public class CiscoFCSwitch extends Switch {

    /**
     * Constructor for Cisco Fibre Channel Switch Object
     * 
     * @param targetip
     *               Switch IP address
     * @param user
     *               Login to Switch as user
     * @param password
     *               Password for Login
     * @exception SwitchException
     *                   - Switch Exception
     */
    public CiscoFCSwitch(String targetip, String user, String password) throws SwitchException {
        // CiscoFCType is kept separate from CiscoType, and create builds a different class for
        // each, so a Fibre Channel Cisco must not reuse CiscoType.
        super(Switch.CiscoFCType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix tells this apart from CiscoSwitch in logs, because the base text shows only
        // the numeric type code.
        return "CiscoFCSwitch: " + super.toString();
    }

}
