package com.syrerio.twg.softwaredist.ioflash;

/**
 * SAS switch
 */
public class SASSwitch extends Switch {

    /**
     * Constructor for SAS Switch Object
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
    public SASSwitch(String targetip, String user, String password) throws SwitchException {
        // SASType is reached from two different VPD ids, 0x133 and 0x183, each with its own
        // position id.
        super(Switch.SASType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "SASSwitch: " + super.toString();
    }

}
