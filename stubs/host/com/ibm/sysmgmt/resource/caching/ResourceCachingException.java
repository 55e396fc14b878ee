/*
 * Stand-in for the update-manager host's API (the host is not rebuilt).
 */
package com.ibm.sysmgmt.resource.caching;

public class ResourceCachingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResourceCachingException(String message) {
		super(message);
	}
}
