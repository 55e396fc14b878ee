package com.syrerio.twg.softwaredist.ioflash;

/**
 * Nortel switch
 */
public class NortelSwitch extends Switch {

    /**
     * Constructor for Nortel Switch Object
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
    public NortelSwitch(String targetip, String user, String password) throws SwitchException {
        // NortelType covers most of the 0x130 rows in the identifier table, so many position ids
        // land in this class.
        super(Switch.NortelType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "NortelSwitch: " + super.toString();
    }

}
