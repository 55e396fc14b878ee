package com.syrerio.twg.softwaredist.ioflash;

/**
 * Qlogic switch
 */
public class QlogicSwitch extends Switch {

    /**
     * Constructor for Qlogic Switch Object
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
    public QlogicSwitch(String targetip, String user, String password) throws SwitchException {
        // QlogicType is reached from several 0x135 rows in the identifier table, for position ids
        // 0x0, 0x5, 0x6, 0xb and 0xc.
        super(Switch.QlogicType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The prefix names the subclass in logs; the password stays masked by the base toString.
        return "QlogicSwitch: " + super.toString();
    }

}
