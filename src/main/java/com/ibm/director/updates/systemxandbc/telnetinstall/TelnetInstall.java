package com.ibm.director.updates.systemxandbc.telnetinstall;

import com.ibm.director.updates.systemxandbc.cimtosdd.CIMToSDDConstants;
import com.ibm.director.updates.systemxandbc.telnetinstall.mri.SystemxandbcTelnetInstallResources;
import com.ibm.director.updates.systemxandbc.tftpftpsettings.TftpFtpSettingsBean;
import com.ibm.director.updates.systemxandbc.umcommon.PropertiesGetter;
import com.ibm.director.updates.systemxandbc.umcommon.UMRcsUtils;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgt.chassis.subsystem.ChassisSubsystemInfo;
import com.ibm.sysmgt.chassis.subsystem.ChassisSubsystemManager;
import com.ibm.sysmgt.chassis.subsystem.IChassisSubsystemManager;
import com.ibm.usmi.client.services.IUsmiClientService;
import com.ibm.usmi.server.security.cts.impl.credential.password.PasswordCredential;
import com.ibm.usmi.server.security.cts.services.ICredential;
import com.ibm.usmi.server.security.cts.services.IIdentity;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.updates.common.IManageableUpdate;
import com.ibm.usmi.services.updates.common.IUpdateFileContent;
import com.ibm.usmi.services.updates.common.UpdateServiceException;
import com.ibm.usmi.services.updates.extensions.ILabelProvider;
import com.ibm.usmi.services.updates.installation.IRestartRequest;
import com.ibm.usmi.services.updates.installation.extensions.IInstallProvider;
import com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderRequestInspector;
import com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderStatus;
import com.ibm.usmi.services.updates.installation.extensions.InstallationProviderConfig;
import com.ibm.usmi.services.updates.util.MesUtilities;
import com.ibm.usmi.services.updates.util.RcsUtilities;
import com.syrerio.twg.softwaredist.ioflash.Switch;
import com.syrerio.twg.softwaredist.ioflash.SwitchException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TelnetInstall implements IInstallProvider, ILabelProvider {
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006, 2007.";
	
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.director.updates.systemxandbc.telnetinstall.mri.SystemxandbcTelnetInstallResources";
	
	static final Logger logger = Logger.getLogger("com.ibm.director.updates.systemxandbc.telnetinstall");	
	static final Logger swlogger = Logger.getLogger("com.syrerio.twg.softwaredist.ioflash.Switch");					//Logger for the Switch classes
	
	private boolean atLeastOneUpdateInstalled = false;												//Indicates at least one update was installed
	
	private static ResourceCachingService resourceCachingService;									//ResourcingCachingService used to get info from RCS
	private static IUsmiClientService usmiClientService;											//=UsmiClientService. USMI Plugin singleton used to get credentials to access switch
    private static TftpFtpSettingsBean settingsBean;												//Object used to read the FTP and TFTP settings
    
	
	private static final int 	MAX_TRIES = 10;														//Maximum number of installation attempts when the switch reports a retryable error
	private static final int 	RETRY_DELAY = 30000;												//Milliseconds
	
	private static final int VPDID_SAS = 0x0133;													//SAS modules VPDID
	private static final int POSID_SAS = 1;															//SAS modules POSID
	
	private int m_vpdID;																			//Switch VPDID
	private int m_posID;																			//Switch POSID
	private String m_ipSwitch;																		//Switch IP Address
	
	private boolean m_isDSMupdate;					//Whether the update that is being installed is a V-family DSMs update or not
	
	//==Related to DSMs
	private boolean[] m_DSMPresent;									//Array that says whether each hard disk (DSM) is present or not. [0]=DSM1 present? [1]=DSM2 present?
	//==End Related to DSMs
	
	private IInstallationProviderStatus m_providerStatus;			//Object used to send info to the console
	private String m_currentUpdateName;								//Name of the update we are currently installing
	private String m_switchName;									//The name of the Switch we are using to install the update
	private String m_endpointName;									//The name of the endpoint received in the request
	private long   m_endpointOID;									//The oid of the endpoint received in the request
	private String m_ftpTftpServerIP;								//IP Address of the FTP or TFTP server
	private boolean m_usingFTP;										//If false => m_usingTFTP is true
	private String m_pathForUpdateInServer;							//The path for the update in the FTP or TFTP server. It's calculated using the URL used to do the install
	
	private boolean m_NSSMfound;
	
	
	/**
	 * Returns the instructions for manually installing updates. Always returns null
	 */
	public IUpdateFileContent getManualInstructions( IManageableUpdate update) {
		logger.entering(this.getClass().getName(), "getManualInstructions");
				
		return null; 		//We don't need this method
	}

	
	/**
	 * Installs the updates onto the objects.
	 * 
	 * @param requestInspector the installation provider input
	 * @param providerStatus the installation provider status
	 * @param config the installation provider properties
	 * @exception UpdateServiceException complete fail.
	 */
	public void install( IInstallationProviderRequestInspector requestInspector, IInstallationProviderStatus providerStatus, InstallationProviderConfig config) throws UpdateServiceException {
		logger.entering(this.getClass().getName(), "install");
		
		Switch sw = null;														//Switch instance
		UpdateServiceException anyError = null;									//Variable used to store the first error that occurred
		List updates = null;													//The updates that were selected to install
		IManageableComponent endpoint=null;										//What is being updated
		
		// This is an instance field, so it is reset at the start of each install call. The value
		// left over from a previous request must not cause an unneeded wait.
		atLeastOneUpdateInstalled = false;
		
		this.m_providerStatus=providerStatus;
		// The provider status is set at the start. The matching end status (741) is reached only
		// when every update succeeded.
		m_providerStatus.setProviderStatusValue(config, 740);
		
		updates = requestInspector.getUpdates();		//Get the updates in order to iterate over them
		
		//We verify if there were any updates to perform
		if (updates == null || updates.isEmpty()) {
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "install", "No updates were specified to install");}
			throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),
				"ERROR_AT_INSTALL", new String[0]);
		}
		//End we verify if there were any updates to perform
		
		//Get the endpoint from the request
		endpoint = requestInspector.getTarget();
		if (endpoint == null) {			//If endpoint is null, it won't be possible to install the update, since we won't know to which switch we are going to connect with to install the update
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "install", "No System was specified in which the updates are going to be installed");}
			throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(), "ERROR_AT_INSTALL", new String[0]);
		}
		else {
			m_endpointOID = endpoint.getObjectID();
		}
		
		resourceCachingService = TelnetInstallPlugin.getResourceCachingService();
		usmiClientService = TelnetInstallPlugin.getUsmiClientService();
		
		if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "install", "Get parameters from settings config panel");}
    	// The FTP/TFTP settings are loaded once per install call and shared through a static field
    	// by buildUrlString and the configuration check.
    	settingsBean = new TftpFtpSettingsBean();
    	settingsBean.loadData();
		
		if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "install", "Getting credentials to access to the Switch");}
		//Getting credentials from CTS
		List saPoints = null;							//This will hold all the RemoteServiceAccessPoints received for this endpoint
		
		// Reset for each install call, so that a DSM request does not send the next request down
		// the DSM path.
		m_isDSMupdate = false;
		if ("SystemChassis".equals(endpoint.getResourceType())) {
			if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "Installing a DSM update. Endpoint received in the request: " + endpoint);}
			// A "SystemChassis" target means the update is for the DSMs. The install then goes
			// through an NSSM switch found in that chassis instead of through the endpoint.
			m_isDSMupdate = true;
		}
		if (m_isDSMupdate) {
			m_endpointName = MesUtilities.getElementName(endpoint);
			List<ResourceInstance> allSwitchInstances = findNSSMSwitchForDSMInstall(endpoint);
			
			if (allSwitchInstances !=null && !allSwitchInstances.isEmpty()){
				// When the chassis holds several NSSM switches, only the first one returned by RCS
				// is used.
				ResourceInstance swInstance = allSwitchInstances.get(0);			//The first NSSM switch found is used
				
				try {
					String resourceId = swInstance.getResourceId();
					String resourceType = swInstance.getResourceType();
					saPoints = UMRcsUtils.getSAPs(resourceId, resourceType);
				}
				catch (ResourceCachingException rce) {
					if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "Exception happened while getting RemoteServiceAccessPoints for switch: " + swInstance);}
				}	
				
				Property ipProp = swInstance.getProperty("IPv4Address");
				if (ipProp == null) {
					if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "Unable to find IP Address for the NSSM switch: " + swInstance);}
				}
				else {
					String[] ips = (String[]) ipProp.getValueObject();
					// Only the first IPv4 address of the switch is used.
					m_ipSwitch = ips[0];
				}
				
				Property nameProp = swInstance.getProperty("Name");
				if (nameProp == null) {
					if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "Unable to find the Name property for NSSM switch: " + swInstance);}
					m_switchName = "";
				}
				else {
					m_switchName = nameProp.getValueObject().toString();
				}
				
				// The NSSM switch is always addressed with the fixed SAS VPDID/POSID pair. The
				// values that findNSSMSwitchForDSMInstall read are not kept.
				m_vpdID = VPDID_SAS;								//SAS modules have same VPDID for all
				m_posID = POSID_SAS;
				m_NSSMfound = true;
			}
			else {
				
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "No NSSM switch was found in chassis " + endpoint);}
				// When no NSSM switch is found, the install goes on here. Each update then fails
				// in the loop below with the NO_NSSM_FOUND message.
				m_NSSMfound = false;
				
			}
			
			// The DSM bays found here decide in telnetInstallUpdate how many times each file is
			// flashed.
			m_DSMPresent  = findDSMsInChassis(endpoint);
		} else {
			// Outside a DSM update the endpoint is the switch, so both names are the same.
			m_endpointName = m_switchName = MesUtilities.getElementName(endpoint);
			try {
				saPoints = getSAPs(endpoint);
			} catch (ResourceCachingException rce) {
				logger.logp(Level.WARNING, this.getClass().getName(), "install", "Exception happened while getting RemoteServiceAccessPoint's from CTS", rce);
			}
			
			// The endpoint's object id is used as the "Id" of the ComputerSystem, because in the
			// non-DSM path the endpoint is itself the switch.
			String[] vpdPos = getVPDIDAndPOSIDFromChassis(String.valueOf(endpoint.getObjectID()));
			// getDecValue turns a null or unparsable id into 0, so a missing vpdid or posid
			// continues here as 0 instead of failing.
			m_vpdID = getDecValue(vpdPos[0]);
			m_posID = getDecValue(vpdPos[1]);
			m_ipSwitch = getSwitchIP(endpoint, saPoints, m_vpdID, m_posID);
		}
    	if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "install", "-> The IP Address of the switch is: " + m_ipSwitch + 
   				"\n-> vpdid/posid for the switch=" + m_vpdID + "/" + m_posID + "\n-> m_endpointName=" + m_endpointName + "\n-> m_switchName=" + m_switchName + "\n-> m_endpointOID=" + m_endpointOID);}
		
		List<SwitchCredential> credentials = null;			//List with all the credentials found for the switch
		boolean problemWithCredentials = false;
		
		// Any failure while reading CTS credentials is not fatal here. It only turns on the
		// properties-file fallback below.
		try {
			credentials = getCredentialsForSwitch(saPoints);
		}
		catch (Exception e) {
			problemWithCredentials = true;
			logger.logp(Level.WARNING, this.getClass().getName(), "install", "Exception happened while getting credentials from CTS", e);
		}
		
		if (credentials == null || credentials.isEmpty()) {
			problemWithCredentials = true;
		}
		
		if (problemWithCredentials) {
			logger.logp(Level.WARNING, this.getClass().getName(), "install", "Trying to read properties file to get credentials");
			// The properties file is the second source of credentials. If it holds no
			// user/password pair, every update later fails with ERROR_ACCESS_SYSTEM.
			credentials = this.getUserAndPasswordFromPropertiesFile();		//Never returns null, rather a list with 0 elements
		}
		
		if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "install", credentials.size() + " credentials for the switch were found.");}
		//== We got the credentials to access to the Switch from the CTS
		
		
    	if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "install", "Starting the install process");}
    	
    	IManageableUpdate mgUpdate = null;				//The current update we are trying to install
    	
    	for (int updCounter = 0; updCounter < updates.size(); updCounter++) {
    		
    		mgUpdate = (IManageableUpdate) updates.get(updCounter);
        	if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "install", "About to install update number " + (updCounter + 1) + "\n" + mgUpdate);}
    		
    		if (mgUpdate != null) {
        		
    			m_currentUpdateName = mgUpdate.getUpdateId();
    			
    			try {
    				
    				// Checked for each update so that every update gets its own failure status and
    				// console message.
    				if(m_isDSMupdate && !m_NSSMfound){											//If its a V-family DSMs install update and no NSSM was found, we throw an UpdateServiceException
    					
    					m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
    							"NO_NSSM_FOUND", new String[]{m_currentUpdateName, m_endpointName}, 75, (int)m_endpointOID);
    		    		throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(), "ERROR_AT_INSTALL", new String[0]);
        				
    				}
    				
    				if (credentials == null || credentials.isEmpty()) {
    					logger.logp(Level.WARNING, this.getClass().getName(), "install", "No credentials found. Unable to log-in with the Switch. Throwing Exception");
    					throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),
						"ERROR_ACCESS_SYSTEM", new String[] { MesUtilities.getElementName(endpoint) });
    				}
    				
    				boolean tryingToInstallWithCurrentCredential = true;
    				// Credentials are tried in order until one installs the update. Only
    				// IO_BAD_SWITCH_LOGIN moves on to the next credential. On the last credential it becomes
    				// ERROR_ACCESS_SYSTEM. Every other SwitchException ends the attempts for this
    				// update.
    				for (int credentialsCounter = 0; credentialsCounter < credentials.size() && tryingToInstallWithCurrentCredential; credentialsCounter++) {
    					
    					SwitchCredential cred = credentials.get(credentialsCounter);
    					if (logger.isLoggable(Level.FINE))  {logger.logp(Level.FINE, this.getClass().getName(), "install", "Trying installation with credential number " + credentialsCounter + ": " + cred);}
    			
    					// A new Switch instance is built for each credential. sw keeps the last
    					// one built, and the final wait uses that instance.
    					sw = createSwitchInstance(cred, m_vpdID, m_posID, m_ipSwitch);
    			
    					try {
    						telnetInstall(endpoint, mgUpdate, m_providerStatus, sw);
    						tryingToInstallWithCurrentCredential = false;
    						
    						// The switch gets RETRY_DELAY between consecutive updates, but not
    						// after the last one. The final wait happens after the loop instead.
    						if (updCounter < updates.size() - 1) {		//Delay after installing an update
    							if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "install", "Waiting " + RETRY_DELAY + " miliseconds after installing the update. updCounter=" + updCounter + ", updates.size()=" + updates.size());}
    							sleepThread(RETRY_DELAY);
    						}
    						else {
    							if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(),	"install", "The last update was just installed.");}
    						}
    					}
    					catch (SwitchException eSwitch) {
    						if (eSwitch.getErrorCode() == Switch.IO_BAD_SWITCH_LOGIN) {		//Bad switch login: the next credential is tried
    							if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "SwitchException happened while installing update with credential number: " + credentialsCounter + ". Continuing checking with the next credential (if any)", eSwitch);}
    							if (credentialsCounter == credentials.size() - 1) {						//If this catch block was executed in the last credential, we throw the error back
    								if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "install", "No more credentials were found!!!. Breaking the installing process.");}
    								throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(), 
    										"ERROR_ACCESS_SYSTEM", eSwitch, new String[]{MesUtilities.getElementName(endpoint) });
    							}
    						}
    						else {		//If the error code is different to IO_BAD_SWITCH_LOGIN, we throw it back
    							throw eSwitch;
    						}
    					}
    				}
    			}
    			catch (Exception ex) {

    				if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "install", "The installation process has thrown an error", ex);}
    				// Switch errors are turned into a specific console message before being
    				// wrapped.
    				if (ex instanceof SwitchException) {
    					publishIOFlashError((SwitchException) ex);
    				}
    				
    				UpdateServiceException currentError = null;
    				if (ex instanceof UpdateServiceException) {
    					currentError = (UpdateServiceException) ex;
    				}
    				else {
    					currentError = new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),
    					"ERROR_AT_INSTALL", ex, new String[0]);
    				}
    				
    				m_providerStatus.setUpdateStatus(mgUpdate, endpoint, -766, /* error */ currentError); 
    				// Only the first error is kept, and it is the one reported as the provider
    				// failure. Later errors are recorded only on their own updates.
    				if (anyError == null) {
    					anyError = currentError;
    					
    					m_providerStatus.setProviderFailure(config, -743, /* error */ anyError);
    					// When the request does not continue on error, the method still waits for
    					// the switch to come back before throwing. This way a switch that was
    					// already flashed is not left mid-restart.
    					if (!requestInspector.isContinueOnError()) {			//We wait for the switch to become available again, and then we leave
    						waitForSwitchToBecomeAvailable(sw);
    						throw anyError;
    					}	
    				}
    			}
    		}
    	}
    	
    	// This runs after all updates, whether or not some failed. It waits only if some update or
    	// sub-update was actually installed.
    	waitForSwitchToBecomeAvailable(sw);
    	
		// With continue-on-error set, the first error is reported here, after the remaining
		// updates have been tried.
		if (anyError != null) {
			throw anyError;
		}
        
        m_providerStatus.setProviderStatusValue(config, 741);
	}

	
	/**
	 * This method finds the DSMs that are installed in the given chassis. Returns array of boolean, with the first value indicating DSM1 is present and the second value, DSM2 is present
	 * 
	 * @param chassis
	 * @return
	 */
	private boolean[] findDSMsInChassis(IManageableComponent chassis) {
		logger.entering(this.getClass().getName(), "findDSMsInChassis");
		// Both bays start as absent. Any lookup failure below therefore returns "no DSMs", and a
		// DSM install then stops with NO_DSMS_FOUND.
		boolean[] dsmPresent = new boolean[]{false, false};			//Index [0] is for DSM1 and [1] is for DSM2
		
		IChassisSubsystemManager chassisManager = null;
		ChassisSubsystemInfo[] chassisInf = null;
		chassisManager = ChassisSubsystemManager.getInstance();
		if (chassisManager == null) {
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "findDSMsInChassis", "Error while getting the ChassisSubsystemManager Object. " +
					"Unable to find DSMs in the chassis: " + chassis);}
			return dsmPresent;
		}
		else {
			chassisInf = chassisManager.getSubsystemInfoByType(chassis.getObjectID(), 22);	
			if (chassisInf == null) {
				if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "findDSMsInChassis", "chassisInf==null. Unable to find DSMs install in chassis:\n" + chassis);}
				return dsmPresent;
			}
			else {
				if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "findDSMsInChassis","chassisInf[] has " + chassisInf.length + " elements.");}
				if (logger.isLoggable(Level.FINEST)) {
					for (int i = 0; i < chassisInf.length; i++) {
						logger.logp(Level.FINEST, this.getClass().getName(), "findDSMsInChassis","ChassisInf[" + i + "], type " + chassisInf[i].getType() + "\n" + chassisInf[i].getSubsystemInfoString() );	
					}
				}
			}
		}
		
		int n = chassisInf.length;
		for (int i = 0; i < n; i++) {
			if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "findDSMsInChassis", "Iterating over chassisinf. chassisInf[" + i + "]=" + chassisInf[i].getSubsystemInfoString() + "\n");}
			// Location 1 maps to DSM1 and location 2 to DSM2. Other locations are only logged and
			// do not count.
			if (chassisInf[i].getLocationID() == 1) {					//Location 1 is stored as DSM1 and location 2 as DSM2
				dsmPresent[0] = true;
				if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "findDSMsInChassis", "DSM1 is present");}
			}
			else if (chassisInf[i].getLocationID() == 2) {
				dsmPresent[1] = true;
				if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "findDSMsInChassis", "DSM2 is present");}
			}
			else {
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "findDSMsInChassis", "Unknown DSM location! " + chassisInf[i].getLocationID());}
			}
		}

		if (logger.isLoggable(Level.FINER)) {logger.exiting(this.getClass().getName(), "findDSMsInChassis", "dsmArray: [0],[1]=" + dsmPresent[0] + ", " + dsmPresent[1]);}
		
		return dsmPresent;
	}

	
	/**
	 * Searches the chassis for NSSM (SAS) switches and returns them in a List
	 * @param endpoint Used to search for the switch
	 * @return A List with the ResourceInstance's of the NSSM switches found
	 */
	@SuppressWarnings("unchecked")
	private List<ResourceInstance> findNSSMSwitchForDSMInstall(IManageableComponent endpoint) {
		logger.entering(this.getClass().getName(), "findNSSMSwitchForDSMInstall");
		
		// getSwitchesInBC never returns null, so the null checks here only guard against a change
		// there.
		List<ResourceInstance> allSwitchInstances = getSwitchesInBC(endpoint);		//All the switches installed in this chassis
		List<ResourceInstance> storedInstances = new ArrayList<ResourceInstance>();					//Stores the ResourceInstance instances of the NSSM switches found
		
		if (allSwitchInstances == null || allSwitchInstances.isEmpty()) {
			if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "No switches were found in Chassis. " + allSwitchInstances);}
		}
		
		for (int i = 0; allSwitchInstances != null && i < allSwitchInstances.size(); i++) {		//Processing the not null case
			ResourceInstance sw = allSwitchInstances.get(i);
			if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "Iterating over allSwitchesInstances, i=" + i + ", swInstance: " + sw);}
			
			try {
				Property oidProp = sw.getProperty("OID");
				if (oidProp == null) {
					if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "OID property for Switch not found: " + sw);}
				}
				else {
					String[] vpdidAndPosid = getVPDIDAndPOSIDFromChassis(oidProp.getDisplayValue());
					if (vpdidAndPosid == null){
						if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "Unable to find VPDID and POSID values for switch: " + sw);}
					}
					else {
						// The ids are parsed as in the non-DSM path, with or without a "0x" prefix. A
						// missing or unparsable value gives 0, and the switch is skipped.
						int vpdid = getDecValue(vpdidAndPosid[0]);
						int posid = getDecValue(vpdidAndPosid[1]);
						if (vpdid == VPDID_SAS && posid == POSID_SAS ) {					//The SAS switch has the same VPDID and POSID
							if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "NSSM switch has been found. i=" + i + "," +  " \nsw=" + sw);}
							storedInstances.add(sw);
						}
						else {
							if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "Not NSSM switch: " + sw);}
						}
					}
				}
			} catch (Exception e) {
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "findNSSMSwitchForDSMInstall", "Exception happened while looking for NSSM switch in chassis: " + endpoint);}
			}
		}

		if (logger.isLoggable(Level.FINER)) {logger.exiting(this.getClass().getName(), "findNSSMSwitchForDSMInstall", storedInstances.size()+" NSSM switches found: " + "Returning: " + storedInstances);}
		
		return storedInstances;
	}
	
	
	/**
	 * Calls RCS and returns the switches that are installed in this BladeCenter
	 * @param bladeCenter The BC for which we want to get the switches
	 * @return The List with the resource instances. If no switches were found or an exception happened, then an empty List is returned with 0 elements. IT'S NEVER == null
	 */
	@SuppressWarnings("unchecked")
	private List<ResourceInstance> getSwitchesInBC(IManageableComponent bladeCenter) {
		logger.entering(this.getClass().getName(), "getSwitchesInBC");
		
		ResourceInstance[] switchInstances = null;
		
		List sourceGUIDs = new ArrayList();
		sourceGUIDs.add(bladeCenter.getGUID());											//The GUID of the BladeCenter
		
		try {
			// This asks RCS for the "Switch" resources that the chassis, selected by its GUID,
			// "contains".
			switchInstances = UMRcsUtils.fetchRelatedResourceInstanceBySrc(bladeCenter.getResourceType(), "GUID", sourceGUIDs, "contains", "Switch");
		}
		catch (ResourceCachingException rce) {
			if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getSwitchesInBC", "Unable to fetch the Switches that are installed in the BC: " + bladeCenter, rce);}
		}
		
		List lswitchInstances = null;
		if (switchInstances == null){
			lswitchInstances = new ArrayList();
		}
		else {
			// This list is backed by the array and has a fixed size, so callers must not add or
			// remove items.
			lswitchInstances = Arrays.asList(switchInstances);
		}
		
		if (logger.isLoggable(Level.FINER)) {logger.exiting(this.getClass().getName(), "getSwitchesInBC", lswitchInstances.size() + " elements: " + "\n" + lswitchInstances);}
		
		return lswitchInstances;
	}
	
	
	/**
	 * Returns the Switch IP Address
	 * @param endpoint If the IP can't be taken from a TELNET SAP, the IPv4Address property of endpoint is used
	 * @param saPoints All the SAP related to the endpoint (Blade or BC)
	 * @param vpdid vpdid for the switch. Used to get the switch type
	 * @param posid posid for the switch. Used to get the switch type
	 * @return switch IP Address
	 */
	private String getSwitchIP(IManageableComponent endpoint, List<ResourceInstance> saPoints, int vpdid, int posid) {
		String switchIP = null;

		int switchType = Switch.getSwitchType(vpdid, posid);
		
		// Only Nortel switches take their address from the TELNET access point. All other types
		// use the endpoint's IPv4Address.
		if (switchType == Switch.NortelType) {
			try {
				if (saPoints == null) {
					if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "getSwitchIP", "No SAPs were received for endpoint: " + endpoint);}
				}
				else {
					if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "getSwitchIP", saPoints.size()	+ " RemoteServiceAccessPoint instances are available for endpoint: " + endpoint);}
					// The loop does not stop at the first match. If there are several TELNET
					// access points, the last one with a "://" in its AccessInfo gives the
					// address.
					for (int i = 0; i < saPoints.size(); i++) {
						ResourceInstance sapObjectInstance = saPoints.get(i);
						String accessType = sapObjectInstance.getProperty("AccessType").getValue();
						if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "getSwitchIP", "Searching for TELNET RSAP. i=" + i + " RemoteServiceAccessPoint with AccessType=" + accessType);}
						
						if ("TELNET".equalsIgnoreCase(accessType)) {
							if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getSwitchIP", "TELNET RSAP for switch has been found: " + sapObjectInstance);}
							String accessInfo = sapObjectInstance.getProperty("AccessInfo").getValue();

							if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "getSwitchIP", "AccessInfo is: " + accessInfo);}
							int index = accessInfo.indexOf("://");
							if (index == -1) {
								if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(),
										"getSwitchIP", "AccessInfo has an incorrect or unexpected structure!!!!!!!: " + accessInfo);}
							}
							else {
								switchIP = accessInfo.substring(index + 3);
							}
						}
					}
				}
			}
			catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "getSwitchIP", "An Exception happened while getting the IP Address for switch: " + endpoint, e);}
			}
		}

		// This is the fallback when a Nortel switch has no usable TELNET AccessInfo, and the
		// normal path for other types. The first IPv4 address of the endpoint is used.
		if (switchType != Switch.NortelType || switchIP == null) {
			if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "getSwitchIP", "Getting IP Address with no port number. switchType=" + switchType);}
			String switchIPs[] = (String[]) endpoint.getProperty("IPv4Address", Locale.getDefault()).getValueObject();
			switchIP = switchIPs[0];
		}
		
		logger.exiting(this.getClass().getName(), "getSwitchIP", switchIP);
		return switchIP;
	}
	
	
	/**
	 *	Is used to wait for the switch to become available again. It takes into consideration different scenarios. Such as there's no need to wait, or the switch can
	 *	become available immediately after the update is installed, etc.
	 * @param sw
	 */
	private void waitForSwitchToBecomeAvailable(Switch sw) {
		logger.entering(this.getClass().getName(), "waitForSwitchToBecomeAvailable");
		
		// The wait happens only after a real flash. Without one the switch was never restarted.
		if(atLeastOneUpdateInstalled) {
			if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, TelnetInstall.class.getName(), "waitForSwitchToBecomeAvailable","At least one update or subupdate was installed. Need to wait for the switch to be available");}
			
			// DSM updates are not polled through the switch. They get a fixed wait instead.
			if(m_isDSMupdate) {
				if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "waitForSwitchToBecomeAvailable", "Waiting for DSM to be back online: 300000 miliseconds");}
				sleepThread(300000);									//Wait 5 minutes
				return;
			}
			
			// This is used only for the FINEST timing log below.
			long before = System.currentTimeMillis();
			
			// The first check happens only after RETRY_DELAY, so the check does not run before the
			// switch has gone down to restart.
			sleepThread(RETRY_DELAY);
			
			boolean accessible = false;
			// In the worst case the wait is 30 s plus 20 rounds of 15 s, which is 330 s, plus the
			// time of the isAccessible calls. If the switch is still not reachable after that,
			// only a warning is logged.
			for (int retry = 0; retry < 20; retry++) {					//At most 20 checks, 15 seconds apart
				if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, TelnetInstall.class.getName(), "waitForSwitchToBecomeAvailable", "Calling the sw.isAccessible() method. retry=" + retry);}
				accessible = sw.isAccessible();
				if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, TelnetInstall.class.getName(), "waitForSwitchToBecomeAvailable", "sw.isAccessible() has returned: " + accessible);}
				
				if (accessible) {
					// The switch may answer before it is fully ready, so the method waits another
					// 15 s before returning.
					sleepThread(15000);						//After the switch becomes accessible, we wait another 15 secs
					break;
				}
				sleepThread(15000);
			}
			
			if (!accessible) {
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, TelnetInstall.class.getName(),	"waitForSwitchToBecomeAvailable", "The for loop to check if the switch is accessible has ended, and the switch " +
					"is not accessible. The switch might not have come back online.");}
			}
			
			if (logger.isLoggable(Level.FINEST))   {
				long elapsed = (System.currentTimeMillis()-before)/1000;			//Convert the milisecs to secs
				logger.logp(Level.FINEST, TelnetInstall.class.getName(), "waitForSwitchToBecomeAvailable", "The method took " + elapsed + " seconds determinating that the switch is back online");
			}
			
			logger.exiting(this.getClass().getName(), "waitForSwitchToBecomeAvailable");
		}
		else {
			if(logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, TelnetInstall.class.getName(), "waitForSwitchToBecomeAvailable", "No updates were installed. The switch is accessible. Returning.");}
			logger.exiting(this.getClass().getName(), "waitForSwitchToBecomeAvailable");
			return;
		}
	}
	
	
	/**
	 * Checks if the Protocol selected as installation option and the settings in BladeCenter panel tab are consistent and do not generate a failure
	 * @param mgUpdate Used to get the ProviderSubType
	 * @throws UpdateServiceException
	 */
	private void validateTFTPAndFTPServerConfiguration(IManageableUpdate mgUpdate) throws UpdateServiceException {
		try{
			// The sub type comes from the RCS resource of the update. Any failure to read it,
			// including a missing property, ends up as ERROR_AT_INSTALL below.
			String providerSubType = RcsUtilities.getResource(mgUpdate).getProperty("ProviderSubType").getValue();
			
			// "tftp" has to be tested before "ftp", because a sub type ending in "tftp" also ends
			// in "ftp".
			if (providerSubType.endsWith("tftp")) {
			    // A missing mode or the value "1" counts as "server not configured", and the
			    // install of this update is refused.
			    if (settingsBean.getTftpModeOption() == null || "1".equals(settingsBean.getTftpModeOption())) {
			        if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "validateTFTPAndFTPServerConfiguration(IManageableUpdate)", "TFTP settings are not configured correctly in the BladeCenter settings tab.");}
			        throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),"ERROR_AT_INSTALL", new String[0]);
			    }
			} else if (providerSubType.endsWith("ftp")) {
			    if (settingsBean.getFtpModeOption() == null || "1".equals(settingsBean.getFtpModeOption())) {
			        if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "validateTFTPAndFTPServerConfiguration(IManageableUpdate)", "FTP settings are not configured correctly in the BladeCenter settings tab.");}
					throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),"ERROR_AT_INSTALL", new String[0]);
				}
			}
			
		}catch (Exception e) {
		    // Everything thrown in the try is rewrapped as ERROR_AT_INSTALL, including the
		    // UpdateServiceExceptions raised just above. The original becomes the cause.
		    if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "validateTFTPAndFTPServerConfiguration(IManageableUpdate)", e.getMessage(), e);}
			throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),"ERROR_AT_INSTALL", e, new String[0]);
		}
	}

	
	/**
	 * Returns a instance of Switch. This Switch object has been constructed using the values passed
	 * @param cred
	 * @param vpdid
	 * @param posid
	 * @param switchIP
	 * @return The Switch instance or null if cred==null or switchIP==null
	 */
	private Switch createSwitchInstance(SwitchCredential cred, int vpdid, int posid, String switchIP) {
		if (logger.isLoggable(Level.FINER)) {logger.entering(this.getClass().getName(), "createSwitchInstance", new Object[]{cred, Integer.valueOf(vpdid), Integer.valueOf(posid), switchIP});}
		
		// A null result tells telnetInstall that no Switch instance could be built. That becomes
		// ERROR_ACCESS_SYSTEM there.
		if (cred == null || switchIP == null) {
			return null;
		}
		
		Switch telnetSwitch = null;
    	try {
    		if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "createSwitchInstance", "Creating switch with vpdID=" + vpdid + ", posId=" + posid + ", switchIP=" + switchIP + ", user=" + cred.getUser() + ", password: <NOT SHOWN>");
    		}
    		
        	if (switchIP == null || cred.getUser() == null || cred.getPassword() == null) {
        		if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "createSwitchInstance", "Unable to create Switch instance. One (or more) of the necessary information in null.");}
        		return null;
        	}
        	
    		telnetSwitch = Switch.create(vpdid, posid, switchIP, cred.getUser(), cred.getPassword());
    		// These debug and logger settings are static on Switch, so each new instance resets
    		// them for all instances.
    		telnetSwitch.setDebugLevel(Switch.DebugVerbose);
    		Switch.setTelnetDebugLevel(2);
    		Switch.setAppLogger(new SwitchLogger(swlogger));
    	} 
    	catch (Exception ex) {
    		if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "createSwitchInstance", "Error creating Switch instance with values: " + 
    				"vpdid - " + vpdid + ", " + "posid" + " - " + posid + ", " + "IPv4Address" + 
    				" - " + switchIP, 	ex);}
    		return null;
    	}
		
		return telnetSwitch;	
	}
	
	
	/**
	 * Calls the Switch update() method
	 * @param endpoint The Blade, Node Controller, etc. Is used to publish messages to the console
	 * @param mgUpdate
	 * @param providerStatus validated before being passed
	 * @param sw The Switch instance. If null, an UpdateServiceException is thrown
	 * @throws SwitchException
	 * @throws UpdateServiceException
	 * @throws Exception
	 */
	public void telnetInstall(IManageableComponent endpoint, IManageableUpdate mgUpdate, IInstallationProviderStatus providerStatus, Switch sw) throws SwitchException, UpdateServiceException, Exception {
		
    	// The server configuration is checked before anything is sent to the console or the
    	// switch. A wrong setup therefore fails before any progress is reported.
    	this.validateTFTPAndFTPServerConfiguration(mgUpdate);
		
		// For a DSM update, a missing Switch instance is reported as "no NSSM found" rather than
		// as an access error.
		if(m_isDSMupdate && sw == null) {
			providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
					"NO_NSSM_FOUND", new String[]{m_currentUpdateName, m_endpointName}, 75, (int)m_endpointOID);
    		throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(), "ERROR_AT_INSTALL", new String[]{MesUtilities.getElementName(endpoint)});
		}
		
		if (m_isDSMupdate) {
			providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
					"USING_NSSM_SWITCH", new String[]{m_switchName, m_currentUpdateName}, 150, (int)m_endpointOID);
		}
		
		providerStatus.setUpdateStatus(mgUpdate, endpoint, 760, /* error */ null);
		providerStatus.setUpdateProgress(mgUpdate, endpoint, 10);		//set some progress
		
		// This applies to non-DSM updates, or to DSM updates where the check above did not
		// trigger.
		if (sw == null) {		//If sw==null => It wasn't possible to create a Switch instance
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "telnetInstall", "It was not possible to access Switch");}
			throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),
					"ERROR_ACCESS_SYSTEM", new String[] { MesUtilities.getElementName(endpoint) });
		}
		
		// An empty map comes back when RCS fails. The values read below are then all null, and a
		// missing repositoryProtocol ends in MISSING_VALUE.
		Map<String, String> parameters = getTemplateParametersFromRCS(mgUpdate.getObjectID());
		
		//Get the protocol to use from the update we want to install. The value can be a list of values
		String[] protocol = parameters.get("repositoryProtocol") == null ? new String[0] : parameters.get("repositoryProtocol").split(",");
		List<String> lprotocol = Arrays.asList(protocol);
		
		if (lprotocol != null && !lprotocol.isEmpty()) {
			// A preferred protocol from the properties file wins if the update lists it. Otherwise
			// the first listed code is used. With no preference the code "1" is tried first.
			String preferedProtocol = PropertiesGetter.getProperty("DEFAULT_XFER_PROTOCOL");		//Check if there's a prefered protocol to select
			if (preferedProtocol == null) {
				preferedProtocol = "1"; 
			}
			
			String protocolToUse = null;
			if (lprotocol.contains(preferedProtocol)) {
				protocolToUse = preferedProtocol;
			}
			else {
				protocolToUse = lprotocol.get(0);
			}
			
			// The chosen code has to be a decimal index that lies inside transferProtocolValues.
			String protString = CIMToSDDConstants.transferProtocolValues[Integer.parseInt(protocolToUse)];
			
			if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "telnetInstall", "Protocol selected for this update: " + protString);}
			
			if ("tftp".equals(protString)) {
				m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
						"USING_TFTP", new String[]{m_currentUpdateName}, 150, (int)mgUpdate.getObjectID());
				// This flag only decides whether the "server not found" and "file not found"
				// messages name FTP or TFTP.
				m_usingFTP = false;
			}
			else {
				m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
						"USING_FTP", new String[]{m_currentUpdateName}, 150, (int)mgUpdate.getObjectID());
				m_usingFTP = true;
			}
			
			// The URL ends in "/", so a relative file path from the template is appended directly.
			String url = buildUrlString(protString);		//Build the url string to be used to install the update
			boolean restartAfterUpdate = getRestartAction(mgUpdate);
			String unpack = parameters.get("unpack");

			int progVal = 30;
			if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "telnetInstall", "Setting update percentage to: " + progVal + ". Update: "+mgUpdate.getUpdateId());}
			providerStatus.setUpdateProgress(mgUpdate, endpoint, progVal);
			
			
			//=== Install the update
			if (unpack == null || unpack.equals("0")) {		//unpack is not set or equal to 0
				if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "telnetInstall", "Update unpacked");}
				
				String fileNameAndPath = parameters.get("unattendedInstallCommandLine");
				
				String fullURL = url + fileNameAndPath;
				if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, TelnetInstall.class.getName(), "telnetInstall", "About to install update. url: " + hidePassword(fullURL));}
				
				telnetInstallUpdate(sw, fullURL, restartAfterUpdate);
			}
			else {
				if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "telnetInstall", "Update packed");}
			
				String[] fileNamesAndPaths = parameters.get("relativePathAndName").split(",");
				if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "telnetInstall", "There are: " + fileNamesAndPaths.length + " files for the update: " + mgUpdate.getUpdateId());}
			
				for(int fileCounter = 0; fileCounter < fileNamesAndPaths.length; fileCounter++) {
					String fileNameAndPath = fileNamesAndPaths[fileCounter];			//There can be more than one file to use to install the update
					String fullURL = url + fileNameAndPath;
						
					if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, TelnetInstall.class.getName(), "telnetInstall", "About to install update. fileCounter=" + fileCounter + ". url: " + hidePassword(fullURL));}
						
					telnetInstallUpdate(sw, fullURL, restartAfterUpdate);
						
					//Start of delay after installing the update
					if (fileCounter < fileNamesAndPaths.length - 1) {
						if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstall", "Waiting " + RETRY_DELAY + " miliseconds after installing the update. fileCounter=" + fileCounter + ", files.length=" + fileNamesAndPaths.length);}
						sleepThread(RETRY_DELAY);
					}
					else {
						if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstall", "The last subupdate was just installed.");}
					}
					//End of delay after installing the update
					progVal += 60/fileNamesAndPaths.length;		//Each file adds its share of 60%
						
					if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "telnetInstall", "Setting update percentage to: " + progVal + ". Update: "+mgUpdate.getUpdateId());}
					
					providerStatus.setUpdateProgress(mgUpdate, endpoint, progVal);
				}
			}
			//=== End install the update
			
			progVal = 100;
			if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "telnetInstall", "Setting update percentage to: " + progVal + ". Update: "+mgUpdate.getUpdateId());}
			providerStatus.setUpdateProgress(mgUpdate, endpoint, progVal);		//100%
			
			if(logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "telnetInstall", "Update installed: " + mgUpdate.getUpdateId());}
			// The installed status is set only after every file and every modifier has succeeded.
			// Any exception before this leaves the update in its running status for the caller to
			// fail it.
			providerStatus.setUpdateStatus(mgUpdate, endpoint, 764, /* error */ null);
		}
		else {
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "telnetInstall", "No repository protocols were found");}
			
			throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(), "MISSING_VALUE", new String[]{"repositoryProtocol"});
		}
	}
	
	
	/**
	 * Returns if the update needs to restart the bmc/uKM
	 * @param mgUpdate
	 * @return
	 * @throws ResourceCachingException
	 */
	private static boolean getRestartAction(IManageableUpdate mgUpdate) throws ResourceCachingException{
		// Only the first completion action is read.
		List actions = MesUtilities.getCompletionActions(mgUpdate);
		if (!actions.isEmpty()) {
		
			IManageableElement restartAction = (IManageableElement) actions.get(0);
			String obtainedRestart = restartAction.getProperty("RestartType", Locale.getDefault()).getValue();
			
			if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, TelnetInstall.class.getName(),
			        "getRestartAction", "The completion action found was: " + obtainedRestart);}
			
			// A restart is requested only for the restart types at indexes 2 and 3 of
			// restartTypeValues. The comparison ignores case.
			if (CIMToSDDConstants.restartTypeValues[2].equalsIgnoreCase(obtainedRestart)
			        || CIMToSDDConstants.restartTypeValues[3].equalsIgnoreCase(obtainedRestart)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
		    // With no completion action, the install goes on without a restart instead of failing.
		    if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, TelnetInstall.class.getName(), "getRestartAction", "Error trying to get the completion action");}
		}
		
		return false;
	}
	
	
	/**
	 * Use RCS API to calculate the credentials to access to the Switch.
	 * It will return all the credentials for all the TELNET or HTTP SAP for the switch
	 * @param saPoints All the SAPoints
	 * @return A List of SwitchCredential objects with the User and Password to access to the switch. NEVER RETURNS null: throws exception
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private List<SwitchCredential> getCredentialsForSwitch(List<ResourceInstance> saPoints) throws Exception {
		logger.entering(this.getClass().getName(), "getCredentialsForSwitch");

		// A missing list of access points is an exception here, not an empty result. install
		// catches it and falls back to the properties file.
		if (saPoints == null || saPoints.isEmpty()) {
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "getCredentialsForSwitch", "Error while getting credentials to access to the Switch");}
			throw new Exception("Error while getting credentials to access to the Switch");
		}
		
		List<ResourceInstance> telnetOrHTTPSAPs = new ArrayList<ResourceInstance>();						//Will contain the RSAPs that interest us: either Telnet or HTTP access
		for (ResourceInstance sapInstance: saPoints) {
			if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getCredentialsForSwitch", "RemoteServiceAccessPoint found:\n" + sapInstance);}
			String accessType = sapInstance.getProperty("AccessType").getValue();
			
			// Only TELNET and HTTP access points are asked for credentials. Other access types are
			// ignored.
			if ("TELNET".equalsIgnoreCase(accessType) || "HTTP".equalsIgnoreCase(accessType)) {		//Condition to look for HTTP or TELNET RSAPs
				if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getCredentialsForSwitch", "A valid RemoteServiceAccessPoint was found:\n" + sapInstance);}
				telnetOrHTTPSAPs.add(sapInstance);
			}
		}
		
		List typeFilter = new ArrayList();
		typeFilter.add(Integer.valueOf(1));
		
		List identitiesForSAP = null;
		List combinedIdentities = new ArrayList();
		
		// Identities from all matching access points are joined in order. The same account can
		// appear more than once, and it is then tried more than once.
		for (int i = 0; i < telnetOrHTTPSAPs.size(); i++) {
			ResourceInstance sapInstance = telnetOrHTTPSAPs.get(i);
			if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getCredentialsForSwitch", "Looking for credentials for RSAP " + i + ":\n" + sapInstance);}
			
			if (sapInstance == null) {
				continue;
			}
				
			String accessInfo = sapInstance.getProperty("AccessInfo").getValue();
			String accessType = sapInstance.getProperty("AccessType").getValue();
			if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getCredentialsForSwitch", "Calling the usmiClientService.getCredentials() method with: " + 
					accessInfo + ", " + accessType + ", " + typeFilter);}
			identitiesForSAP = usmiClientService.getCredentials(accessInfo, accessType, typeFilter);

			if (identitiesForSAP == null || identitiesForSAP.isEmpty()) {
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "getCredentialsForSwitch", "No IIdentity objects were found for RSAP with AccessInfo=" + 
						accessInfo + ", identitiesForSAP=" + identitiesForSAP);}
			}
			else {
				if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "getCredentialsForSwitch", identitiesForSAP.size() + " IIdentity objects were found for RSAP with AccessInfo=" + accessInfo);}
			}
			
			if (identitiesForSAP != null) {
				combinedIdentities.addAll(identitiesForSAP);
			}
		}

		// No identity at all is an exception. An identity list that yields no password credential
		// instead returns an empty list, and install treats that the same way.
		if (combinedIdentities == null || combinedIdentities.isEmpty()) {
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "getCredentialsForSwitch", "Error while getting credentials to access to the Switch");}
			throw new Exception("Error while getting credentials to access to the Switch");
		}
		
		//At this point we have the identities. Get the String user and password of each one
		if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "getCredentialsForSwitch", combinedIdentities.size() + " IIdentity objects were found in total");}
			
		List rightCredentials = new ArrayList();
				
		for (int i = 0; i < combinedIdentities.size(); i++) {
			IIdentity identity = (IIdentity) combinedIdentities.get(i);
			ICredential iCredential = null;
			
			if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getCredentialsForSwitch", "Processing IIdentity number: " + i);}
			
			iCredential = (ICredential) identity.getCredential();
			if (iCredential == null) {
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "getCredentialsForSwitch", "The ICredential for IIdentity number " + i + " is null... continuing");}
				continue;
			}
			else {
				// Only password credentials give a user/password pair. Other credential types are
				// skipped with a warning.
				if (iCredential instanceof PasswordCredential) {
					PasswordCredential passwordCredential = (PasswordCredential) iCredential;
					
					String user = identity.getUserPrincipal();
					String password = new String(passwordCredential.getPassword());
					if (user != null && password != null) {
						if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, this.getClass().getName(), "getCredentialsForSwitch", "User and password added to listWithUserPassword: " + user + " <NOT SHOWN>");}
						rightCredentials.add(new SwitchCredential(user, password));
					}
					else {
						if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "getCredentialsForSwitch", "The user and/or the password found is null: " + user + " " + (password == null ? "null" : "<NOT SHOWN>"));}
					}
				}
				else {
					if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "getCredentialsForSwitch", "The credencial is not an instance of PasswordCredential. " + "It's an instance of " + iCredential.getClass().getName());}
				}
			}
		}

		return rightCredentials;
	}
	
	
	/**
	 * Returns the user name and password read from the properties file
	 * @return A List with the SwitchCredential object with the user and password, or an empty List
	 */
	private List<SwitchCredential> getUserAndPasswordFromPropertiesFile() {
		if (logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "getUserAndPasswordFromPropertiesFile", "--> Entering: getUserAndPasswordFromPropertiesFile");}
		Properties properties = PropertiesGetter.getAllProperties();
		String user = properties.getProperty("telnet.switch_user");
		String password = properties.getProperty("telnet.switch_password");
		
		List credentials = new ArrayList();
		if (user !=null && password != null) {
			credentials.add(new SwitchCredential(user, password));
		}
		return credentials;
	}
	
	
	/**
	 * Returns the vpdid and posid of the Switch
	 * @param switchId This is the "Id" property of the Computer System, not the Local Id
	 * @return The array of two positions [0]=vpdid, [1]=posid. Possible that [0] or [1]==null, if for example the vpd or posid fails to be extracted from RCS
	 * @throws UpdateServiceException
	 */
	private String[] getVPDIDAndPOSIDFromChassis(String switchId) throws UpdateServiceException {
		if (logger.isLoggable(Level.FINER)) {logger.entering(this.getClass().getName(), "getVPDIDAndPOSIDFromChassis", switchId);}
		
	    // A slot stays null when its property is missing. Callers get the pair with possible null
	    // entries, not an exception.
	    String[] vpdidAndposid = new String[2];
	    try {
	    	RelationshipInstance[] relationPackages = fetchRelationshipInstanceBySrcAttribute("ComputerSystem",
	    			"Id=" + switchId, "contains", "PhysicalPackage", null);
	    	// This is thrown inside the try so that the catch below reports it as MISSING_VALUE
	    	// "vpdid/posid".
	    	if (relationPackages == null || relationPackages.length < 1) {
	    		if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "getVPDIDAndPOSIDFromChassis", "No PhysicalPackage was found related to this Switch");}
	    		throw new Exception("No PhysicalPackage was found related to this Switch");
	    	}
	    	
	    	// Each related package is read in turn, and a later package overwrites values taken
	    	// from an earlier one.
	    	for (RelationshipInstance relation: relationPackages) {
	    		Long idSW = relation.getTargetReference().getInternalId();
	    		ResourceListCriteria rlc = new ResourceListCriteria("PhysicalPackage");
			    rlc.setQueryString("Id = " + idSW);
			    ResourceInstance[] resources = resourceCachingService.getResources(rlc);
			    if (resources == null || resources.length < 1) {
			    	if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "getVPDIDAndPOSIDFromChassis", "No PhysicalPackage was found related to this Switch");}
			    	continue;
			    }
			    // Values are taken only when both properties exist on the package.
			    if (resources[0].getProperty("POSId") != null && resources[0].getProperty("VPDId") != null) {
			    	Object vpdid = resources[0].getProperty("VPDId").getValueObject();
			    	Object posid = resources[0].getProperty("POSId").getValueObject();
			    	if (vpdid != null) {
			    		vpdidAndposid[0] = vpdid.toString();
					}
					if (posid != null) {
						vpdidAndposid[1] = posid.toString();
					}
				}
	    	}
	    } catch (Exception e) {
	    	if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, TelnetInstall.class.getName(), "getVPDIDAndPOSIDFromChassis",
	    			"Error when trying to get the VPDID and POSID attributes of the Chassis", e);}
	    	throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(), 
	    			"MISSING_VALUE", new String[] { "vpdid/posid" });
	    }
	    
	    return vpdidAndposid;
	}

	
	/**
	 * Build the URL used to install the update
	 * @param protocol
	 * @return The string with the URL used to install the updates.
	 * In a TFTP scenario will look like:	tftp://{ip}/{relative directory path}/
	 * In an FTP scenario will look like:	ftp://{user}:{password}@{ip}/{relative directory path}/
	 * */
	private String buildUrlString(String protocol) {
		String url = "";
		if (protocol.equalsIgnoreCase("tftp")) {
			String tftpIp = settingsBean.getTftpIp();
			String tftpRelativePath = settingsBean.getTftpRelativePath();
			
			//If everything was OK reading from the settings panel, then "tftpIP!= null" and "!"".equals(tftpIP)
			if (tftpIp == null || "".equals(tftpIp) || tftpRelativePath == null) {
				logger.logp(Level.WARNING, this.getClass().getName(), "buildUrlString", "Error while TFTP server's info from BCSettings panel. Getting info from properties file instead.");
				
				Properties properties = PropertiesGetter.getAllProperties();
				tftpIp = properties.getProperty("BCSettings.tftp_ip");
				tftpRelativePath = properties.getProperty("BCSettings.tftp_relative_path");
			}
			
			m_ftpTftpServerIP = tftpIp;
			
			if (tftpRelativePath == null || "".equals(tftpRelativePath) || "/".equals(tftpRelativePath)) {
				url = protocol + "://" + tftpIp;
			}
			else {
				if (tftpRelativePath.charAt(0) == '/') {
					url = protocol + "://" + tftpIp + tftpRelativePath;						//CORRECT CASE
				}
				else {
					url = protocol + "://" + tftpIp + "/" + tftpRelativePath;				//Patch for when 'tftpRelativePath' does not begin with '/'
				}
			}
			
			if (!url.endsWith("/")) {		//Required "/" at the end, in case it's missing
        		url = url + "/";
        	}
		}
		else if (protocol.equalsIgnoreCase("ftp")) {
			String ftpIp = settingsBean.getFtpIp();
			String ftpUser = settingsBean.getFtpUser();
			String ftpRelativePath = settingsBean.getFtpRelativePath();
			String ftpPassword = settingsBean.getFtpPassword();
			m_ftpTftpServerIP = ftpIp;
			
			// Any missing FTP panel value makes all four values come from the properties file, so
			// the panel and the file are never mixed.
			if (ftpIp == null || "".equals(ftpIp) || ftpUser == null || ftpRelativePath == null || ftpPassword == null) {		//If everything was OK reading from the settings panel, then "ftpIP!= null" and "!"".equals(ftpIP)
				logger.logp(Level.WARNING, this.getClass().getName(), "buildUrlString", "Error while FTP server's info from BCSettings panel. Getting info from properties file instead.");
				
				Properties properties = PropertiesGetter.getAllProperties();
				ftpIp = properties.getProperty("BCSettings.ftp_ip");
				ftpRelativePath = properties.getProperty("BCSettings.ftp_relative_path");
				ftpUser = properties.getProperty("BCSettings.ftp_user");
				ftpPassword = properties.getProperty("BCSettings.ftp_password");
			}
			
			if (ftpRelativePath == null || "".equals(ftpRelativePath) || "/".equals(ftpRelativePath)) {
				url = protocol + "://" + ftpUser + ":" + ftpPassword + "@" + ftpIp;
			}
			else {
				if (ftpRelativePath.charAt(0) == '/') {
					url	= protocol + "://" + ftpUser + ":" + ftpPassword + "@" + ftpIp + ftpRelativePath;					//CORRECT CASE
				}
				else {
					url	= protocol + "://" + ftpUser + ":" + ftpPassword + "@" + ftpIp + "/" + ftpRelativePath;				//Patch for when 'ftpRelativePath' does not begin with '/'
				}
			}
			
			if (!url.endsWith("/")) {		//Required "/" at the end, in case it's missing
        		url = url + "/";
        	}
		}
		// For any protocol other than tftp or ftp, the result is an empty string, and the file
		// path alone is passed to the switch.
		return url;
	}

	
	/**
	 * This method calls the sw.update method, and thus installs the update. For a DSM update, sw.update() is called for every DSM present in the chassis
	 * @param sw The Switch instance. Validated before
	 * @param fullURL Full url used to do the install. Its content depends on "packed" information (true or false) and protocol used (tftp or ftp)
	 * @param restartAfterUpdate Whether to restart after installing the update
	 * @throws Exception In case the update installation fails. This exception is caught by the method that calls this method
	 */
	private void telnetInstallUpdate (Switch sw, String fullURL, boolean restartAfterUpdate) throws Exception {
		m_pathForUpdateInServer = getPathForUpdate(fullURL);

		int modifier;
		// Each modifier leads to one sw.update call for the same URL. A DSM update can have 0, 1
		// or 2 modifiers, and any other update has exactly 1.
		int[] modifiers;					//Should store the modifiers to use for each DSM. This could be at most 2 dsms.
		if (m_isDSMupdate) {				//If it's a DSM update, we need to know which hardware (DSM) will be updated

			//Count how many DSMs are installed in the chassis
			int numberOfDSMs = 0;
			if (m_DSMPresent[0]) {							//True for DSM 1
				numberOfDSMs += 1;
				m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
						"DSM_FOUND", new String[]{"1", m_endpointName}, 150, (int)m_endpointOID);
			}
			if (m_DSMPresent[1]) {							//True for DSM 2
				numberOfDSMs += 1;
				m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
						"DSM_FOUND", new String[]{"2", m_endpointName}, 150, (int)m_endpointOID);
			}
			
			// The array is sized by the number of DSMs found. The loop below fills it, always DSM1
			// before DSM2.
			modifiers = new int[numberOfDSMs];
			
			//One modifier per DSM installed in the chassis
			int posDSM = 0;
			if (m_DSMPresent[0]) {
				// MOD_DSS_1 addresses DSM1 and MOD_DSS_2 addresses DSM2. The loop below relies
				// on the same mapping to name the bay.
				modifiers[posDSM++] = Switch.MOD_DSS_1;
				if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "telnetInstallUpdate", "Disk Storage Module 1 is present");}
			}
			
			if (m_DSMPresent[1]) {
				modifiers[posDSM++] = Switch.MOD_DSS_2;
				if (logger.isLoggable(Level.FINER)) {logger.logp(Level.FINER, this.getClass().getName(), "telnetInstallUpdate", "Disk Storage Module 2 is present");}
			}
		}
		//When the update is not V-Family DSMs family:
		else {
			modifiers = new int[1];
			//If the switch is an NSSM, the update is installed with the NSSM modifier
			if (m_posID == POSID_SAS && m_vpdID == VPDID_SAS) {			//Host NSSM has the same VPDID and POSID as RSSM
				modifier = Switch.MOD_NSSM_RSSM;
				modifiers[0] = modifier;
				if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "telnetInstallUpdate", "The switch is an NSSM. VPDIS/POSID: " + m_vpdID + "/" +
						m_posID + "." + "Using modifier: Switch.MOD_NSSM_RSSM=" + modifier);}
			}
			else {
				// MOD_NONE is used for every switch that is not an NSSM.
				modifiers[0] = Switch.MOD_NONE;
			}
		}
			
		// A DSM update with no DSM present is an error: nothing would be flashed.
		if (m_isDSMupdate && modifiers.length == 0) {
			if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, this.getClass().getName(), "telnetInstallUpdate", "modifiers.length=0. Unable to install update. Possible reason: there's no hardware to install the update to.");}
			m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME, "NO_DSMS_FOUND",
					new String[]{m_currentUpdateName, m_endpointName}, 75, (int)m_endpointOID);
    		throw new UpdateServiceException(RESOURCE_BUNDLE_NAME, SystemxandbcTelnetInstallResources.class.getClassLoader(),	"ERROR_AT_INSTALL", new String[0]);
		}
		if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, this.getClass().getName(), "telnetInstallUpdate", "modifiers.length=" + modifiers.length);}
			
		for (int modifiersCounter = 0; modifiersCounter < modifiers.length; modifiersCounter++) {
			modifier = modifiers[modifiersCounter];
			
			String dsmBay = "";
			if (m_isDSMupdate) {
				// This turns the modifier back into the bay number used in the console messages.
				if (modifier == Switch.MOD_DSS_1) {
					dsmBay = "1";
				} else if (modifier == Switch.MOD_DSS_2) {
					dsmBay = "2";
				}

				m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
					"INSTALLING_DSM_UPDATE", new String[]{m_currentUpdateName, dsmBay, m_endpointName},
					75, (int)m_endpointOID);
			}
				
			//Wait between installs when more than one modifier is used
			if (modifiers.length > 1 && modifiersCounter != 0) {
				sleepThread(RETRY_DELAY);
			}
					
			boolean done = false;				//Indicates if the update was installed
			if (logger.isLoggable(Level.FINEST)) {
				StringBuilder strB = new StringBuilder("About to install update. \n -> Switch: ");
				strB.append(sw);
				strB.append("\n -> url: ");
				strB.append(hidePassword(fullURL));
				strB.append("\n -> restart? ");
				strB.append(restartAfterUpdate);
				strB.append("\n -> modifier: ");
				strB.append(modifier);
				logger.logp(Level.FINEST, this.getClass().getName(), "telnetInstallUpdate",	strB.toString());
			}
			// Each modifier gets up to MAX_TRIES attempts. IO_CONN_ERR and IO_BUSY_HARDWARE wait
			// RETRY_DELAY and try again, and rethrow once the last try fails. Any code not listed
			// is rethrown at once. For IO_NO_HARDWARE the switch block is left with done still
			// false, so the next attempt starts with no delay, and the last try rethrows it.
			for (int tries = 1; tries <= MAX_TRIES && !done; tries++) {
				try {
					if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, TelnetInstall.class.getName(), "telnetInstallUpdate", "Installation Attempt number: " + tries);}
					sw.update(fullURL, restartAfterUpdate, modifier);
					// Set only after sw.update returns normally. waitForSwitchToBecomeAvailable
					// reads this flag to decide whether to wait, so it has to stay true for the
					// rest of the install call.
					atLeastOneUpdateInstalled = true;			//Set to true to indicate an update or subupdate has been installed
					done = true;
					if(logger.isLoggable(Level.INFO)) {logger.logp(Level.INFO, this.getClass().getName(), "telnetInstallUpdate", "Update installed: " + hidePassword(fullURL));}
				}
				catch (SwitchException eSwitch) {
					if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, TelnetInstall.class.getName(), "telnetInstallUpdate", "Error installing update: ", eSwitch);}
					if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstallUpdate", "Switch data from SwitchException", eSwitch.getSwitchData());}
					int errcode = eSwitch.getErrorCode();
						
					switch (errcode)
					{
						case Switch.IO_CONN_ERR: {
							if (tries >= MAX_TRIES) {
								if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, TelnetInstall.class.getName(), "telnetInstallUpdate", "The MAX_TRIES value has been reached:" + tries + 
									". It won't try again. Throwing SwitchException.");}
								throw eSwitch;
							}
						
							if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstallUpdate", "Waiting " + RETRY_DELAY + " miliseconds to try installing the update again... tries=" + tries);}
							sleepThread(RETRY_DELAY);
							if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstallUpdate", "The waiting period has ended... about to try installing the update again...");}
							break;
						}
						case Switch.IO_BUSY_HARDWARE: {
							if (tries >= MAX_TRIES) {
								if (logger.isLoggable(Level.FINEST)) {logger.logp(Level.FINEST, TelnetInstall.class.getName(), "telnetInstallUpdate", "The MAX_TRIES value has been reached:" + tries + 
									". It won't try again. Throwing SwitchException.");}
								throw eSwitch;
							}

							if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstallUpdate", "Waiting " + RETRY_DELAY + " miliseconds to try installing the update again... tries=" + tries);}
							sleepThread(RETRY_DELAY);
							if (logger.isLoggable(Level.FINE)) {logger.logp(Level.FINE, TelnetInstall.class.getName(), "telnetInstallUpdate", "The waiting period has ended... about to try installing the update again...");}
							break;
						}
						case Switch.IO_NO_HARDWARE: {
							if (m_isDSMupdate) {
								m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
									"DSM_NOT_INSTALLED",
									new String[]{m_currentUpdateName, dsmBay, m_endpointName},
										75, (int)m_endpointOID);
							}
							if (tries >= MAX_TRIES) {
								throw eSwitch;
							}
							break;
						}
						default: {
							throw eSwitch;
						}
					}
				}
			}
		}
	}


	/**
	 * Indicates a resource to restart. Does nothing
	 * @param restartRequest the restart request 
	 * @param providerStatus the installation provider status
	 * @param providerConfig the installation provider properties
	 * @throws UpdateServiceException
	 */
	public void restartResource(IRestartRequest restartRequest, IInstallationProviderStatus providerStatus, InstallationProviderConfig providerConfig) throws UpdateServiceException {
		// No restart is done here. A restart happens only through the restart flag passed to
		// sw.update.
		logger.logp(Level.WARNING, this.getClass().getName(), "restartResource", "Doing nothing....");
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.usmi.services.updates.extensions.ILabelProvider#getLabel(java.util.Locale)
	 */
	public String getLabel(Locale locale) {
		return TelnetInstallPlugin.getMRI(locale, "EXTENSION_NAME");
	}
	
	
    /**
     * Fetch relationship to any target resource based on source resource attributes
     *
     * @param sourceResourceType type of the source resource
     * @param sourceResourceFilter filter for the source resource
     * @param relationshipType type of the relationship
     * @param targetResourceType type of the target resource
     * @param targetResourceFilter filter for the target resource
     * @return target resources to the filtered attribute values
     * @throws ResourceCachingException whenever internal RCS operation fails
     */
    private static RelationshipInstance[] fetchRelationshipInstanceBySrcAttribute(
            String sourceResourceType,
            String sourceResourceFilter,
            String relationshipType,
            String targetResourceType,
            String targetResourceFilter) throws ResourceCachingException {

        // A missing source type or relationship type gives null instead of a query. The callers
        // shown here always pass both.
        if(sourceResourceType == null || "".equals(sourceResourceType) ||
                relationshipType == null) {
            return null;
        }
        
        RelationshipFilter relationshipFilter = null;
        ResourceFilter resourceFilterSrc = new ResourceFilter(sourceResourceType);
        if(sourceResourceFilter != null) {
            resourceFilterSrc.setFilterString(sourceResourceFilter);
        }
        RelationshipInstance[] relationshipInstances = null;
        // The target filter always names the target type. The filter string is added only when one
        // is given.
        ResourceFilter resourceFilterTgt = new ResourceFilter(targetResourceType);
        if(targetResourceFilter != null) {
            resourceFilterTgt.setFilterString(targetResourceFilter);
        }
        
        relationshipFilter = new RelationshipFilter(relationshipType);
        relationshipFilter.setSourceResourceFilter(resourceFilterSrc);
        relationshipFilter.setTargetResourceFilter(resourceFilterTgt);
        RelationshipListCriteria relationshipListCriteria = new RelationshipListCriteria();
        relationshipListCriteria.setRelationshipFilters(new RelationshipFilter[] { relationshipFilter });
        relationshipInstances = resourceCachingService.getRelationships(relationshipListCriteria);
        return relationshipInstances;
    }
	
	 /**
     * Retrieves a list of template parameters that are used when installing the updates
     *
     * @param identifier The identifier of the update this method will retrieve
     *
     * @return A Map containing the template parameters for this update
     */
    private static Map<String, String> getTemplateParametersFromRCS(Long identifier){
        Map<String,String> templateArgs = new HashMap<String,String>();
        // Any failure while walking patch, template and parameters stops the walk. Only the
        // parameters gathered so far come back.
        try {
        	RelationshipInstance[] templInstances = fetchRelationshipInstanceBySrcAttribute(
        			"SoftwarePatch","Id="+identifier, "definedUsing",
                    "SoftwareResourceTemplate", null);
            for (RelationshipInstance templInstance : templInstances) {
    
    	        Long idSRT = templInstance.getTargetReference().getInternalId();
    	        
    	    	RelationshipInstance[] swParameters = fetchRelationshipInstanceBySrcAttribute(
    	    			"SoftwareResourceTemplate", "Id = " + idSRT, "configuredUsing",
    	    			"TemplateParameter", null);
    	                
    	    	for (RelationshipInstance swParameter : swParameters) {

    	    		Long idTP = swParameter.getTargetReference().getInternalId();
    	    		ResourceListCriteria rlc = new ResourceListCriteria("TemplateParameter");
    	    		rlc.setQueryString("Id = " + idTP);
    	    		ResourceInstance[] resources = resourceCachingService.getResources(rlc);

    	    		for (ResourceInstance templateParameter : resources) {

    	    			try {
    	    				String name  = templateParameter.getProperty("name").getValue();
    	    				String value = templateParameter.getProperty("value").getValue();
    	    				// Parameters are keyed by name. If two parameters share a name, the
    	    				// one read later wins.
    	    				templateArgs.put(name, value);
    	    				
    	    			} catch(Exception e){
    	    				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, TelnetInstall.class.getName(), "getTemplateParametersFromRCS", "The following argument was not found: "+ " " + templateParameter, e);}	
    	    			}
    	    		}
    	    	}
            }
        } catch (Exception e) {
        	if (logger.isLoggable(Level.SEVERE)) {logger.logp(Level.SEVERE, TelnetInstall.class.getName(), "getTemplateParametersFromRCS", "Error retrieving arguments", e);}
        }
        return templateArgs;
    }

    
    /**
     * Returns a List with all the SAPs associated to the managedElement
     *
     * @param managedElement Is used to get all the RemoteServiceAccessPoint instances for the endpoint
     *
     * @return All the SAPs associated to the managedElement= List of RemoteServiceAccessPoint objects of the system.
     * @throws ResourceCachingException
     */
    private static List<ResourceInstance> getSAPs(IManageableComponent managedElement) throws ResourceCachingException {
			return UMRcsUtils.getSAPs(managedElement);
    }
    
    
	/**
	 * Calls Thread.sleep(millis).
	 * Catches an InterruptedException that can be thrown inside the method
	 * @param millis The time the thread will be sleeping, in millisecs
	 */
	private void sleepThread(long millis) {
		
		logger.entering(this.getClass().getName(), "sleepThread", Long.valueOf(millis));
		try {
			// An interrupt only cuts this sleep short and is logged. The caller goes on as if the
			// full time had passed.
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {
			if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, TelnetInstall.class.getName(), "sleepThread", "InterruptedException while sleeping the Thread", e);}
		}
	}
	

	/**
	 * Returns the DEC value for the string passed as parameter
	 * @param value If it starts with '0x', it will be removed and the string will be parsed to hex. DEC is returned 
	 * @return DEC value for the string passed, or 0 if it can't be parsed
	 */
	private int getDecValue(String value) {
		logger.entering(this.getClass().getName(), "getDecValue", value);
		
		int decVal = 0;
		
		if (value == null) {
			if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, TelnetInstall.class.getName(), "getDecValue", "value is null.");}
		}
		else {
			try {
				if (value.startsWith("0x")) {
					// For example, "0x0133" becomes "0133", which parses as hex to 307. Any other
					// text is read as decimal. A null value or a parse failure gives 0.
					String valueWithoutTheZeroX = value.replaceFirst("0x", "");
					decVal = Integer.parseInt(valueWithoutTheZeroX, 16);
				}
				else {
					decVal = Integer.parseInt(value, 10);
				}
			} catch (Exception e) {
				if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, TelnetInstall.class.getName(), "getDecValue", "Exception happened while parsing the value", e);}
			}
		}
		
		logger.exiting(this.getClass().getName(), "getDecValue", Integer.valueOf(decVal));
		return decVal;
	}

	
	/**
	 * Publishes the appropriate error message according to the exception code
	 * @param se
	 */
	private void publishIOFlashError(SwitchException se) {
		int ioFlashError = se.getErrorCode();
		
		// This is checked at FINE but logged at INFO.
		if (logger.isLoggable(Level.FINE)) {logger.logp(Level.INFO, this.getClass().getName(), "publishIOFlashError", "Analizing Switch exception. ioFlashError=" + ioFlashError);}
		
		switch(ioFlashError) {
		
		// Both are shown as a bad switch login. The credential loop in install also uses
		// IO_BAD_SWITCH_LOGIN to move on to the next credential.
		case Switch.IO_BAD_SWITCH_LOGIN:
		case Switch.IO_INV_LOGIN:
				{
					m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
						"BAD_SWITCH_LOGIN", new String[]{m_currentUpdateName, m_switchName},
						75, (int)m_endpointOID);
				}
				break;
				
		case Switch.IO_TIMEOUT:
		case Switch.IO_CONN_LOST:
		// These three are shown as telnet connection errors. IO_CONN_ERR is also one of the
		// codes that telnetInstallUpdate retries.
		case Switch.IO_CONN_ERR:
			{
				m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
						"TELNET_CONN_ERROR", new String[]{m_currentUpdateName, m_switchName},
							75, (int)m_endpointOID);
				break;
			}
		
		case Switch.IO_BAD_SERV_LOGIN:
		{
			// The server IP here is the one recorded by buildUrlString for the current protocol.
			m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
				"BAD_SERV_LOGIN", new String[]{m_currentUpdateName, m_endpointName, m_ftpTftpServerIP},
					75, (int)m_endpointOID);
			break;
		}
		case Switch.IO_SERVER_NOT_FOUND:
		{
			String rsrcBundleMRI = "TFTP_SERVER_NOT_FOUND";
			if (m_usingFTP) {
				rsrcBundleMRI = "FTP_SERVER_NOT_FOUND";
			}
			m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
					rsrcBundleMRI, new String[]{m_currentUpdateName, m_endpointName, m_ftpTftpServerIP},
					75, (int)m_endpointOID);
			break;
		}
		case Switch.IO_FILE_NOT_FOUND:
		{
			String rsrcBundleMRI = "FILE_ON_TFTP_NOT_FOUND";
			if (m_usingFTP) {
				rsrcBundleMRI = "FILE_ON_FTP_NOT_FOUND";
			}
			// m_pathForUpdateInServer holds the path of the last file attempted, so the message
			// names the file that failed.
			m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
					rsrcBundleMRI, new String[]{m_currentUpdateName, m_endpointName, m_pathForUpdateInServer, m_ftpTftpServerIP}, 75,
					(int)m_endpointOID);
			break;
		}
		case Switch.IO_BAD_FILE:
		{
			m_providerStatus.publishMessage(SystemxandbcTelnetInstallResources.class.getClassLoader(), RESOURCE_BUNDLE_NAME,
					"BAD_UPDATE_FILE", new String[]{m_currentUpdateName, m_endpointName},
					75, (int)m_endpointOID);
			break;
		}
		// Codes without their own message get no console message. They appear only in the log and
		// in the generic install error.
		default: {		//For now it's not necessary to know about a Switch specific error	
			if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "publishIOFlashError", "IOFlash error: " + ioFlashError);}
		}
		}
	}	
	
	
	/**
	 * Returns the URL with the password of its user info hidden, so it can be logged
	 * @param url
	 * @return The URL without the password
	 */
	private static String hidePassword(String url) {
		if (url == null) {
			return null;
		}
		int start = url.indexOf("://");
		int at = url.lastIndexOf('@');
		// With no scheme, or no '@' after the scheme, there is no password to mask.
		if (start == -1 || at < start) {
			return url;
		}
		int colon = url.indexOf(':', start + 3);
		if (colon == -1 || colon > at) {
			return url;
		}
		return url.substring(0, colon + 1) + "<NOT SHOWN>" + url.substring(at);
	}
	
	
	/**
	 * Returns the path part of the URL (from the first '/' after "://"), or the URL itself if it has none
	 * @param url
	 * @return
	 */
	private String getPathForUpdate(String url) {
		logger.entering(this.getClass().getName(), "getPathForUpdate", hidePassword(url));
		String ret = "";
		
		try {
			if (url.contains("://")) {
				int index = url.indexOf("://") + 3;
				String tempURL = url.substring(index);
	
				if (tempURL.contains("/")) {
					index = tempURL.indexOf('/');
					ret = tempURL.substring(index);
					logger.exiting(this.getClass().getName(), "getPathForUpdate", ret);
					return ret;
				}
			}
		}
		catch (Exception e) {
			if (logger.isLoggable(Level.WARNING)) {logger.logp(Level.WARNING, this.getClass().getName(), "getPathForUpdate", "Exception happened while getting the path for update from URL", e);}
		}
		
		logger.exiting(this.getClass().getName(), "getPathForUpdate", hidePassword(url));
		// When there is no path, the whole URL is returned, which can still hold the FTP user
		// info.
		return url;
	}
}
