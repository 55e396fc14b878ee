/*
 * Stand-in for the update-manager host's API (the host is not rebuilt).
 */
package com.ibm.usmi.server.security.cts.impl.credential.password;

import com.ibm.usmi.server.security.cts.services.ICredential;

public class PasswordCredential implements ICredential {

	private final char[] password;

	public PasswordCredential(char[] password) {
		this.password = password.clone();
	}

	public char[] getPassword() {
		return password.clone();
	}
}
