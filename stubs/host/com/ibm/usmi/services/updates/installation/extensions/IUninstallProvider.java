/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): an extension that uninstalls updates.
 */
package com.ibm.usmi.services.updates.installation.extensions;

import com.ibm.usmi.services.updates.common.UpdateServiceException;
import com.ibm.usmi.services.updates.installation.IRestartRequest;

public interface IUninstallProvider {

	void uninstall(IInstallationProviderRequestInspector request, IInstallationProviderStatus status, InstallationProviderConfig config) throws UpdateServiceException;

	void restartResource(IRestartRequest request, IInstallationProviderStatus status, InstallationProviderConfig config) throws UpdateServiceException;
}
