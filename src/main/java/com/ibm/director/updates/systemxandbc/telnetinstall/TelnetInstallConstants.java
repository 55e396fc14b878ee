/*
 * Holds the fixed strings the telnet install extension shares: logger names, English log and error
 * messages, repository protocol names and access types. It also holds the resource, relationship,
 * attribute and property names the extension uses. Callers compare against these strings exactly
 * as written.
 */
package com.ibm.director.updates.systemxandbc.telnetinstall;

/**
 * Class where all the constants used by the telnet install extension are defined.
 * 
 *
 */
public class TelnetInstallConstants {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	/**
	 * Same text as the package name; TelnetInstallPlugin gets its Logger by this name, so logging
	 * configuration for the extension must use it too.
	 */
	public static final String LOGGER = "com.ibm.director.updates.systemxandbc.telnetinstall";

	/**
	 * Same text as the fully qualified name of the Switch class that the other files import.
	 */
	public static final String IOFLASH_LOGGER = "com.syrerio.twg.softwaredist.ioflash.Switch";
	
	/**
	 * Like ERROR_INSTALLING_UPDATE and ARGUMENT_NOT_FOUND, this text ends in a colon and space so
	 * a value can be appended directly after it.
	 */
	public static final String LOGGER_NOT_CONFIGURED = "Logging is not configured correctly for: ";
	
	public static final String NO_UPDATES = "No updates were specified to install";
	
	public static final String NO_ENDPOINT = "No System was specified in which the updates are going to be installed";
	
	public static final String STARTING_INSTALL = "Starting the install process";
	
	public static final String INSTALLATION_ERROR = "The installation process has thrown an error";

	public static final String GETTING_AUTHENTICATION = "Getting credentials to access to the Switch";
	
	public static final String ERROR_GETTING_CREDENTIALS = "Error while getting credentials to access to the Switch";
	
	public static final String ERROR_GETTING_POSID_VPDID = "Error when trying to get the VPDID and POSID attributes of the Chassis";
	
	public static final String GETTING_IPV4 = "Getting IP v4 address from the Switch";
	
	public static final String ERROR_INSTALLING_UPDATE = "Error installing update: ";
		
	/**
	 * Entries 1 and 2 equal TFTP_PROTOCOL and FTP_PROTOCOL, so indexing this array at those
	 * positions gives the same text as those constants.
	 */
	public static final String[] REPOSITORY_PROTOCOLS = {"", "tftp", "ftp"};
	
	/**
	 * Access types are upper case, unlike the protocol names, and String.equals is case-sensitive,
	 * so they must be matched in exactly this case.
	 */
	public static final String ACCESS_TYPE_TELNET = "TELNET";
	
	public static final String ACCESS_TYPE_HTTP = "HTTP";
	
	public static final String ARGUMENT_NOT_FOUND = "The following argument was not found: ";
	
	public static final String GETTING_PARAMS_FROM_SETTINGS = "Get parameters from settings config panel";
	
	public static final String NO_REPOSITORY_PROTOCOLS = "No repository protocols were found";
	
	public static final String PROTOCOL_SELECTED = "Protocol selected for this update: ";
	
	public static final String UPDATE_PACKED = "Update packed";
	
	public static final String UPDATE_UNPACKED = "Update unpacked";
	
	public static final String UPDATE_INSTALLED = "Update installed: ";
	
	public static final String ERROR_RETRIEVING_ARGUMENTS = "Error retrieving arguments";
	
	public static final String ERROR_CREATING_SWITCH = "Error creating Switch instance with values: ";
	
	public static final String RESOURCE_TYPE_REMOTE_SAP = "RemoteServiceAccessPoint";
	
	public static final String REPOSITORY_PROTOCOL = "repositoryProtocol";
	
	public static final String ERROR_ACCESSING_SWITCH = "It was not possible to access Switch";
	
	public static final String ERROR_GETTING_COMPLETION = "Error trying to get the completion action";
	
	public static final String ERROR_GETTING_PHYSICAL_PACKAGE = "No PhysicalPackage was found related to this Switch";
	
	public static final String COMPLETION_ACTION_FOUND = "The completion action found was: ";
	
	public static final String EXTENSION_NAME = "System X and BC telnet install extension";
	
	public static final String TFTP_PROTOCOL = "tftp";
	
	public static final String FTP_PROTOCOL = "ftp";
	
	/**
	 * Lower-case vpdid and posid differ from VPDID_ATTRIBUTE and POSID_ATTRIBUTE only in case, so
	 * a case-sensitive comparison treats them as different keys.
	 */
	public static final String VPDID = "vpdid";
	
	public static final String POSID = "posid";
	
	public static final String IPV4_ADDRESS = "IPv4Address";
	
	public static final String SOFTWARE_INSTALLABLE = "SoftwareInstallable";
	
	public static final String COMPLETION_ACTION = "CompletionAction";
	
	public static final String RESTART_TYPE = "RestartType";
	
	public static final String SOFTWARE_MODULE = "SoftwareModule";
	
	public static final String COMPUTER_SYSTEM = "ComputerSystem";
	
	public static final String PHYSICAL_PACKAGE = "PhysicalPackage";
	
	public static final String SOFTWARE_PATCH = "SoftwarePatch";
	
	/**
	 * Relationship names like this one, hosts, accessedVia, requires, definedUsing,
	 * configuredUsing and contains are lower camel case, while resource types such as
	 * SoftwarePatch are upper camel case.
	 */
	public static final String REPRESENTS = "represents";
	
	public static final String SOFTWARE_RESOURCE_TEMPLATE = "SoftwareResourceTemplate";
	
	public static final String TEMPLATE_PARAMETER = "TemplateParameter";
	
	public static final String HOSTS = "hosts";
	
	public static final String ACCESSED_VIA = "accessedVia";
	
	public static final String REQUIRES = "requires";
	
	public static final String DEFINED_USING = "definedUsing";
	
	public static final String CONFIGURED_USING = "configuredUsing";
	
	public static final String ACCESS_TYPE = "AccessType";
	
	public static final String ACCESS_INFO = "AccessInfo";
	
	public static final String CONTAINS = "contains";
	
	/**
	 * name and value are lower case, while NAME_PROP is Name, so the two cannot stand in for each
	 * other in a case-sensitive lookup.
	 */
	public static final String NAME = "name";
	
	public static final String VALUE = "value";
	
	public static final String POSID_ATTRIBUTE = "POSId";
		
	public static final String VPDID_ATTRIBUTE = "VPDId";
		
	public static final String OID_PROP = "OID";
			
	public static final String GUID_PROP = "GUID";
	
	public static final String SYSTEM_CHASSYS_RESOURCE = "SystemChassis";
	
	public static final String SWITCH_RESOURCE = "Switch";
	
	public static final String NAME_PROP = "Name";	
}
