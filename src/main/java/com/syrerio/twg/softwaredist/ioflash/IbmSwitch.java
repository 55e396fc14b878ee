package com.syrerio.twg.softwaredist.ioflash;

/**
 * Ibm switch
 */
public class IbmSwitch extends Switch {

    /**
     * Constructor for Ibm Switch Object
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
    public IbmSwitch(String targetip, String user, String password) throws SwitchException {
        // IbmType is reached only from the 0x130 row with position id 0x0 in the identifier table.
        super(Switch.IbmType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "IbmSwitch: " + super.toString();
    }

}
