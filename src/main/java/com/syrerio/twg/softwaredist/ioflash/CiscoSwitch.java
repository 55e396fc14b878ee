package com.syrerio.twg.softwaredist.ioflash;

/**
 * Cisco switch
 */
public class CiscoSwitch extends Switch {

    /**
     * Constructor for Cisco Switch Object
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
    public CiscoSwitch(String targetip, String user, String password) throws SwitchException {
        // CiscoType is the type that most 0x130 rows in the identifier table resolve to; create
        // maps it back to this class.
        super(Switch.CiscoType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "CiscoSwitch: " + super.toString();
    }

}
