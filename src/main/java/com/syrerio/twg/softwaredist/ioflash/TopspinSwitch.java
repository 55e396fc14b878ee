package com.syrerio.twg.softwaredist.ioflash;

/**
 * Topspin switch
 */
public class TopspinSwitch extends Switch {

    /**
     * Constructor for Topspin Switch Object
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
    public TopspinSwitch(String targetip, String user, String password) throws SwitchException {
        // TopspinType is reached from the 0x138 rows with position ids 0x1 and 0x2 in the
        // identifier table.
        super(Switch.TopspinType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "TopspinSwitch: " + super.toString();
    }

}
