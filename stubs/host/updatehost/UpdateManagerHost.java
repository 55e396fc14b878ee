/*
 * Stand-in for the update-manager host (the host is not rebuilt): the part of it that loads the
 * telnet install plug-in and hands it one install request, and no more.
 *   1. starts an OSGi framework and registers the in-memory resource service and a credentials
 *      service in its bundle context;
 *   2. starts TelnetInstallPlugin with that context, so the plug-in's trackers pick both up;
 *   3. fills the resource service from a request file (see install-*.properties beside this file);
 *   4. runs TelnetInstall.install, printing what the plug-in reports, then stops the plug-in.
 * Usage: java ... updatehost.UpdateManagerHost <request file>
 */
package updatehost;

import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstall;
import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstallPlugin;
import com.ibm.sysmgmt.resource.caching.InMemoryResourceCachingService;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgt.chassis.subsystem.ChassisSubsystemInfo;
import com.ibm.sysmgt.chassis.subsystem.ChassisSubsystemManager;
import com.ibm.usmi.client.services.IUsmiClientService;
import com.ibm.usmi.server.security.cts.impl.credential.password.PasswordCredential;
import com.ibm.usmi.server.security.cts.services.ICredential;
import com.ibm.usmi.server.security.cts.services.IIdentity;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageablecomponent.ManageableResource;
import com.ibm.usmi.services.updates.common.IManageableUpdate;
import com.ibm.usmi.services.updates.common.UpdateServiceException;
import com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderRequestInspector;
import com.ibm.usmi.services.updates.installation.extensions.IInstallationProviderStatus;
import com.ibm.usmi.services.updates.installation.extensions.InstallationProviderConfig;
import com.ibm.usmi.services.updates.util.RcsUtilities;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.ServiceLoader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class UpdateManagerHost {

	/** Subsystem type of a disk storage module bay. */
	private static final int DSM_TYPE = 22;
	private static final String[] TEMPLATE_PARAMETERS = { "repositoryProtocol", "unpack", "unattendedInstallCommandLine", "relativePathAndName" };

	private final PrintStream out;
	private final Framework framework;
	private final TelnetInstallPlugin plugin = new TelnetInstallPlugin();
	private final InMemoryResourceCachingService resources = new InMemoryResourceCachingService();
	private final Map<String, List<IIdentity>> identities = new HashMap<String, List<IIdentity>>();
	private final List<IManageableUpdate> updates = new ArrayList<IManageableUpdate>();
	private final boolean continueOnError;
	private IManageableComponent target;

	public static void main(String[] args) throws Exception {
		Properties request = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			request.load(in);
		}
		UpdateManagerHost host = new UpdateManagerHost(request, System.out);
		try {
			host.install();
		} catch (UpdateServiceException e) {
			System.out.println("install threw: " + e.getMessage());
		} finally {
			host.stop();
		}
	}

	/** Starts the framework and the plug-in, and fills the resource service from the request. */
	public UpdateManagerHost(Properties request, PrintStream out) throws Exception {
		this.out = out;
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/osgi");
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		RcsUtilities.setResourceCachingService(resources);
		context.registerService(ResourceCachingService.class.getName(), resources, null);
		IUsmiClientService credentials = (accessInfo, accessType, typeFilter) -> identities.get(accessInfo);
		context.registerService(IUsmiClientService.class.getName(), credentials, null);
		plugin.start(context);

		continueOnError = Boolean.parseBoolean(request.getProperty("continueOnError"));
		resources.declareSubtype("Switch", "ComputerSystem");
		ResourceInstance sw = resources.addResource("Switch");
		sw.setProperty("Name", request.getProperty("switch.name"));
		sw.setProperty("IPv4Address", new String[] { request.getProperty("switch.ip") });
		sw.setProperty("OID", sw.getResourceId());
		ResourceInstance physicalPackage = resources.addResource("PhysicalPackage");
		physicalPackage.setProperty("VPDId", request.getProperty("switch.vpdid"));
		physicalPackage.setProperty("POSId", request.getProperty("switch.posid"));
		resources.relate(sw, "contains", physicalPackage);
		for (int i = 1; request.containsKey("switch.sap." + i + ".type"); i++) {
			String prefix = "switch.sap." + i + ".";
			ResourceInstance sap = resources.addResource("RemoteServiceAccessPoint");
			sap.setProperty("AccessType", request.getProperty(prefix + "type"));
			sap.setProperty("AccessInfo", request.getProperty(prefix + "info"));
			resources.relate(sw, "accessedVia", sap);
			List<IIdentity> stored = new ArrayList<IIdentity>();
			for (String credential : request.getProperty(prefix + "credentials", "").split(",")) {
				int colon = credential.indexOf(':');
				if (colon != -1) {
					stored.add(identity(credential.substring(0, colon).trim(), credential.substring(colon + 1).trim()));
				}
			}
			identities.put(request.getProperty(prefix + "info"), stored);
		}
		target = new ManageableResource(sw);

		if (request.containsKey("chassis.name")) {
			ResourceInstance chassis = resources.addResource("SystemChassis");
			chassis.setProperty("Name", request.getProperty("chassis.name"));
			chassis.setProperty("GUID", request.getProperty("chassis.guid"));
			resources.relate(chassis, "contains", sw);
			for (String bay : request.getProperty("chassis.dsmBays", "").split(",")) {
				if (!bay.isBlank()) {
					ChassisSubsystemManager.getInstance().register(chassis.getInternalId().longValue(), new ChassisSubsystemInfo(DSM_TYPE, Integer.parseInt(bay.trim())));
				}
			}
			target = new ManageableResource(chassis);
		}

		for (int i = 1; request.containsKey("update." + i + ".name"); i++) {
			String prefix = "update." + i + ".";
			ResourceInstance patch = resources.addResource("SoftwarePatch");
			patch.setProperty("Name", request.getProperty(prefix + "name"));
			patch.setProperty("ProviderSubType", request.getProperty(prefix + "providerSubType"));
			ResourceInstance template = resources.addResource("SoftwareResourceTemplate");
			resources.relate(patch, "definedUsing", template);
			for (String name : TEMPLATE_PARAMETERS) {
				if (request.containsKey(prefix + name)) {
					ResourceInstance parameter = resources.addResource("TemplateParameter");
					parameter.setProperty("name", name);
					parameter.setProperty("value", request.getProperty(prefix + name));
					resources.relate(template, "configuredUsing", parameter);
				}
			}
			ResourceInstance action = resources.addResource("CompletionAction");
			action.setProperty("RestartType", request.getProperty(prefix + "restartType"));
			resources.relate(patch, "requires", action);
			updates.add(new ManageableResource(patch));
		}
	}

	private static IIdentity identity(String user, String password) {
		PasswordCredential credential = new PasswordCredential(password.toCharArray());
		return new IIdentity() {
			public ICredential getCredential() {
				return credential;
			}

			public String getUserPrincipal() {
				return user;
			}
		};
	}

	/** Hands the request to a new provider of the plug-in. */
	public void install() throws UpdateServiceException {
		install(new TelnetInstall());
	}

	/** Hands the request to the given provider, printing each message, status and progress it reports. */
	public void install(TelnetInstall provider) throws UpdateServiceException {
		IInstallationProviderRequestInspector request = new IInstallationProviderRequestInspector() {
			public List getUpdates() {
				return updates;
			}

			public IManageableComponent getTarget() {
				return target;
			}

			public boolean isContinueOnError() {
				return continueOnError;
			}
		};
		IInstallationProviderStatus status = new IInstallationProviderStatus() {
			public void publishMessage(ClassLoader loader, String bundleName, String key, String[] params, int severity, int objectId) {
				String text = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(key);
				out.println("message " + key + ": " + MessageFormat.format(text, (Object[]) params));
			}

			public void setProviderStatusValue(InstallationProviderConfig config, int value) {
				out.println("provider status " + value);
			}

			public void setProviderFailure(InstallationProviderConfig config, int value, UpdateServiceException error) {
				out.println("provider status " + value + ": " + error.getMessage());
			}

			public void setUpdateStatus(IManageableUpdate update, IManageableComponent on, int value, UpdateServiceException error) {
				out.println("update " + update.getUpdateId() + " status " + value + (error == null ? "" : ": " + error.getMessage()));
			}

			public void setUpdateProgress(IManageableUpdate update, IManageableComponent on, int percent) {
				out.println("update " + update.getUpdateId() + " progress " + percent);
			}
		};
		provider.install(request, status, new InstallationProviderConfig());
	}

	/** Stops the plug-in and the framework. */
	public void stop() throws Exception {
		plugin.stop(framework.getBundleContext());
		framework.stop();
		framework.waitForStop(10000);
	}
}
