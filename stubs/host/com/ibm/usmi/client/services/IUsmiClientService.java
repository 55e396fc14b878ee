/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): the service that hands out the
 * stored credentials of an access point.
 */
package com.ibm.usmi.client.services;

import java.util.List;

public interface IUsmiClientService {

	/** The IIdentity objects stored for the access point, of the credential types in typeFilter. */
	List getCredentials(String accessInfo, String accessType, List typeFilter);
}
