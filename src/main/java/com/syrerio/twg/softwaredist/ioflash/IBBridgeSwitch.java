package com.syrerio.twg.softwaredist.ioflash;

/**
 * IB Bridge switch
 */
public class IBBridgeSwitch extends Switch {

    /**
     * Constructor for IB Bridge Switch Object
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
    public IBBridgeSwitch(String targetip, String user, String password) throws SwitchException {
        // IBBridgeType is reached from the 0x138 rows with position ids 0x4 and 0x5 in the
        // identifier table.
        super(Switch.IBBridgeType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "IBBridgeSwitch: " + super.toString();
    }

}
