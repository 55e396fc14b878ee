/*
 * Stand-in for the update-manager host's API (the host is not rebuilt).
 */
package com.ibm.usmi.server.security.cts.services;

public interface ICredential {
}
