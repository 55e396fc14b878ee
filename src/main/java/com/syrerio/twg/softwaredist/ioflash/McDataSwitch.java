package com.syrerio.twg.softwaredist.ioflash;

/**
 * McData switch
 */
public class McDataSwitch extends Switch {

    /**
     * Constructor for McData Switch Object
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

    public McDataSwitch(String targetip, String user, String password) throws SwitchException {
        // McDataType is reached from the 0x135 rows with position ids 0x7 and 0x8 in the
        // identifier table.
        super(Switch.McDataType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "McDataSwitch: " + super.toString();
    }

}
