/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): where a provider reports its
 * messages, statuses and progress to the console.
 */
package com.ibm.usmi.services.updates.installation.extensions;

import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.updates.common.IManageableUpdate;
import com.ibm.usmi.services.updates.common.UpdateServiceException;

public interface IInstallationProviderStatus {

	void publishMessage(ClassLoader loader, String bundleName, String key, String[] params, int severity, int objectId);

	void setProviderStatusValue(InstallationProviderConfig config, int status);

	void setProviderFailure(InstallationProviderConfig config, int status, UpdateServiceException error);

	void setUpdateStatus(IManageableUpdate update, IManageableComponent target, int status, UpdateServiceException error);

	void setUpdateProgress(IManageableUpdate update, IManageableComponent target, int percent);
}
