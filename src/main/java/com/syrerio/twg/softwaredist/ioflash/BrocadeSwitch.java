package com.syrerio.twg.softwaredist.ioflash;

/**
 * Brocade switch
 */
public class BrocadeSwitch extends Switch {

    /**
     * Constructor for Brocade Switch Object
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
    public BrocadeSwitch(String targetip, String user, String password) throws SwitchException {
        // The type code fixed here is what getType returns and is what Switch.create maps back to
        // this class, so the two must stay in step.
        super(Switch.BrocadeType, targetip, user, password);
    }

    /**
     * Obtain string representation of this object
     * 
     * @return String containing the values of this object's fields
     */
    public String toString() {
        // The class prefix lets logs tell subclasses apart, since the base text shows only the
        // numeric type and the password is masked there.
        return "BrocadeSwitch: " + super.toString();
    }

}
