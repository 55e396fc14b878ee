/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): an update the host can install.
 */
package com.ibm.usmi.services.updates.common;

public interface IManageableUpdate {

	long getObjectID();

	String getUpdateId();
}
