/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): a user and the credential that
 * proves it.
 */
package com.ibm.usmi.server.security.cts.services;

public interface IIdentity {

	ICredential getCredential();

	String getUserPrincipal();
}
