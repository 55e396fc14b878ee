package com.ibm.director.updates.systemxandbc.telnetinstall;

/**
 * Object to store the credentials to access to the switches
 * 
 *
 */
public class SwitchCredential {
	

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	/**
	 * Both fields are set once in the constructor and then take part in equals and hashCode, so
	 * instances can serve as map keys.
	 */
	private String user;
	private String password;
	
	
	/**
	 * SwitchCredential constructor
	 * 	
	 * @param user
	 * @param password
	 */
	SwitchCredential(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * 
	 * @return user
	 */
	String getUser() {
		return user;
	}

	/**
	 * 
	 * @return password
	 */
	String getPassword() {
		return password;
	}


	/**
	 * toString
	 * 
	 */
	public String toString() {
		// The password is never shown, so the object can be logged.
		return "[User: " + user + ", password: <NOT SHOWN>"
				+ "]";
	}


	/**
	 * hashCode method
	 * 
	 * @return result hashCode instance
	 */
	public int hashCode() {
		// Combines password first and then user, with null counted as 0. For example, null for
		// both gives 31*(31*1+0)+0 = 961.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((password == null) ? 0 : password.hashCode());
		result = PRIME * result + ((user == null) ? 0 : user.hashCode());
		return result;
	}


	/**
	 * equals method
	 * 
	 * @param obj Object for comparison
	 * @return true if objects are equals, false otherwise
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Matching on the exact class keeps equals symmetric if a subclass adds fields.
		if (getClass() != obj.getClass())
			return false;
		final SwitchCredential other = (SwitchCredential) obj;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}
}
