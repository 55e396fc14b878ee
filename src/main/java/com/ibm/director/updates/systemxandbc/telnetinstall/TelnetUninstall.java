/*
 * Implements IUninstallProvider for this extension. uninstall and restartResource both have empty
 * bodies, so each returns at once without reading its arguments, reporting status or throwing
 * UpdateServiceException.
 */
package com.ibm.director.updates.systemxandbc.telnetinstall;

import com.ibm.usmi.services.updates.common.UpdateServiceException;
import com.ibm.usmi.services.updates.installation.IRestartRequest;
import com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderRequestInspector;
import com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderStatus;
import com.ibm.usmi.services.updates.installation.extensions.IUninstallProvider;
import com.ibm.usmi.services.updates.installation.extensions.InstallationProviderConfig;

/**
 * Holds no instance state, so one instance can serve any number of calls.
 */
public class TelnetUninstall implements IUninstallProvider
{
	/**
	 * Copyright info for this source file.
	 */
	public static final String copyright = "(C) Copyright Example Company 2006, 2007.";
	
	/**
	 * Leaves the status object untouched, so anything the caller reads from it afterwards is
	 * whatever it held before the call.
	 */
	public void uninstall(IInstallationProviderRequestInspector requestInspector, IInstallationProviderStatus status, InstallationProviderConfig config) throws UpdateServiceException
	{

	}
	
	/* (non-Javadoc)
     * @see com.ibm.usmi.services.updates.installation.extensions.IUninstallProvider#restartResource(com.ibm.usmi.services.updates.installation.IRestartRequest, com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderStatus, com.ibm.usmi.services.updates.installation.extensions.InstallationProviderConfig)
     */
    public void restartResource(IRestartRequest request,IInstallationProviderStatus status,InstallationProviderConfig config) throws UpdateServiceException
    {

    }

}
