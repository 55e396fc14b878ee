/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): what one install request asks for.
 */
package com.ibm.usmi.services.updates.installation.extensions;

import com.ibm.usmi.services.manageablecomponent.IManageableComponent;

import java.util.List;

public interface IInstallationProviderRequestInspector {

	/** The IManageableUpdate objects to install. */
	List getUpdates();

	IManageableComponent getTarget();

	boolean isContinueOnError();
}
