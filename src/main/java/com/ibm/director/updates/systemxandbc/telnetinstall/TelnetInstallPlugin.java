package com.ibm.director.updates.systemxandbc.telnetinstall;

import com.ibm.director.updates.systemxandbc.telnetinstall.mri.SystemxandbcTelnetInstallResources;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.client.services.IUsmiClientService;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Simple plugin class for this package.
 * 
 *
 */
public class TelnetInstallPlugin extends Plugin implements ServiceTrackerCustomizer {

	/** Copyright */
	public static final String copyright = "(C) Copyright Example Company 2006, 2007.";
	
	/** ID for plugin */
	public static final String PLUGIN_ID = "telnetInstallPlugin"; //$NON-NLS-1$
	
	/**
	 * Set by the constructor and cleared in stop(), so getDefault() returns null before startup
	 * and after shutdown.
	 */
	private static TelnetInstallPlugin plugin;
	
	private static BundleContext bundleContext;
	private ServiceTracker resourceCachingServiceTracker;
	private static ResourceCachingService resourceCachingService;

	/** ServiceTracker for the USMI client service */
	private ServiceTracker usmiClientServiceTracker;

	/** Static references to USMI client service */
	private static IUsmiClientService usmiClientService;
	/**
	 * Fully qualified class name, used as the source class in log records.
	 */
	private static final String CLASS = "com.ibm.director.updates.systemxandbc.telnetinstall."+TelnetInstallPlugin.class.getSimpleName();
	
	/**
	 * Cache of resource bundles per locale. A <b>null</b> entry records a
	 * bundle that could not be loaded.
	 */
	private static Map<Locale, ResourceBundle> nlsResourceBundleCache = Collections.synchronizedMap(new HashMap<Locale, ResourceBundle>());

	/**
	 * Static and final, so it is never null; the null checks in getBundle and getMRI never fail.
	 */
	static final Logger logger = Logger.getLogger(TelnetInstallConstants.LOGGER);

	/**
	 * constructor
	 */
	public TelnetInstallPlugin() {
		plugin = this;
	}


	/**
	 * Start method service;
	 * 
	 * @param context
	 *            Bundle context
	 * @throws Exception
	 *             Exception
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		if (logger.isLoggable(Level.INFO)) {
			logger.logp(Level.INFO, this.getClass().getName(), "start", //$NON-NLS-1$
					"Start service");
		}
		super.start(context);
		bundleContext = context;
		// This object is the customizer for both trackers, so addingService has to tell the two
		// service types apart. Opening a tracker can call addingService right away, which is why
		// bundleContext has to be set first.
		usmiClientServiceTracker = new ServiceTracker(bundleContext, IUsmiClientService.class.getName(), this);
		usmiClientServiceTracker.open();
		
		resourceCachingServiceTracker = new ServiceTracker(bundleContext, ResourceCachingService.class.getName(),
				this);
		resourceCachingServiceTracker.open();
	}


	/**
	 * Stop method service;
	 * 
	 * @param context
	 *            Bundle context
	 * @throws Exception
	 *             Exception
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		if (logger.isLoggable(Level.INFO)) {
			logger.logp(Level.INFO, this.getClass().getName(), "stop", //$NON-NLS-1$
					"Stop service");
		}
		// Static references are cleared on stop so callers see null instead of services from a
		// stopped bundle. The trackers are not closed here.
		plugin = null;
		super.stop(context);
		usmiClientService = null;
		resourceCachingService = null;
	}


	/**
	 * This method returns the instance of the plug-in.
	 * 
	 * @return A reference to the current instance of the TelnetInstallPlugin.
	 */
	public static TelnetInstallPlugin getDefault() {
		return plugin;
	}

	
	/**
	 * @see org.osgi.util.tracker.ServiceTrackerCustomizer#addingService(org.osgi.framework.ServiceReference)
	 */
	public Object addingService(ServiceReference reference) {
		// Returning null for a service of neither type tells the tracker not to track it.
		Object service = bundleContext.getService(reference);
		if (service instanceof IUsmiClientService) {
			usmiClientService = (IUsmiClientService) service;
			return usmiClientService;
		} else if (service instanceof ResourceCachingService) {
			resourceCachingService = (ResourceCachingService) service;
			return resourceCachingService;
		} else {
			return null;
		}
	}


	/**
	 * @see org.osgi.util.tracker.ServiceTrackerCustomizer#modifiedService(org.osgi.framework.ServiceReference,
	 *      java.lang.Object)
	 */
	public void modifiedService(ServiceReference reference, Object service) {
	}


	/**
	 * @see org.osgi.util.tracker.ServiceTrackerCustomizer#removedService(org.osgi.framework.ServiceReference,
	 *      java.lang.Object)
	 */
	public void removedService(ServiceReference reference, Object service) {
		if (service instanceof IUsmiClientService)
			usmiClientService = null;
		else if (service instanceof ResourceCachingService)
			resourceCachingService = null;
		// Releases the reference obtained in addingService, whichever service it was.
		bundleContext.ungetService(reference);
	}


	/**
	 * Get the IUsmiClientService service which may be <b>null</b>. This can
	 * happen if the plugin is shutdown or not yet started or other problem.
	 * 
	 * @return The IUsmiClientService.
	 */
	public static IUsmiClientService getUsmiClientService() {
		// May be null before start, after stop, or after the service is removed, so callers must
		// check.
		return usmiClientService;
	}


	/** Get the resource caching service. */
	public static ResourceCachingService getResourceCachingService() {
		return resourceCachingService;
	}

	
	/**
	 * Get the ResourceBundle for the provided {@link Locale}. The returned
	 * resource bundle may be <b>null</b> if it cannot be loaded.
	 * 
	 * @param locale
	 *            The locale to retrieve the bundle for.
	 * @return The resource bundle or <b>null</b> if it cannot be loaded.
	 */
	public static ResourceBundle getBundle(Locale locale) {
		if (logger != null && logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS, "getBundle", "Getting the bundle for the given locale.");
		}
		
		// Double-checked lookup on a synchronized map, whose lock is the one taken below; the first
		// read is a fast path.
		// containsKey tells a cached failure (a null value) apart from a locale that has never
		// been looked up.
		ResourceBundle bundle = nlsResourceBundleCache.get(locale);
		if (bundle == null && !nlsResourceBundleCache.containsKey(locale)) {
			synchronized (nlsResourceBundleCache) {
				// Reads again under the lock so that two threads racing here do not both load the
				// bundle.
				bundle = nlsResourceBundleCache.get(locale);
				if (bundle == null && !nlsResourceBundleCache.containsKey(locale)) {
					try {
						bundle = ResourceBundle.getBundle(SystemxandbcTelnetInstallResources.class.getName(), locale);
					}
					catch (MissingResourceException ex) {
						if (logger.isLoggable(Level.WARNING)) {
							logger.logp(Level.WARNING, CLASS, "getBundle", "Failed to get resource bundle for bundle '" + "" + "'. Cause: " + ex.getLocalizedMessage(), ex);
						}
						bundle = null;
					}
					// Cache the result, even a null one, so the lookup is not repeated.
					nlsResourceBundleCache.put(locale, bundle);
				}
			}
		}
		return bundle;
    }

	public static String getMRI(Locale locale, String key, String... params){
		if (logger != null && logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, "com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstallPlugin", "getMRI", "Getting the MRI String. locale=" + locale +
						", key=" + key);
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// If the bundle or the key is missing, the key itself is returned as the text.
		String mri = key;
		ResourceBundle resourceBundle = getBundle(locale);
    	if (resourceBundle != null) {
    		try {
    			mri = resourceBundle.getString(key);
    		}
    		catch (MissingResourceException ex) {
    			if (logger.isLoggable(Level.WARNING)) {
    				logger.logp(Level.WARNING, "com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstallPlugin", "getMRI", "Failed to get message for resource bundle '" + resourceBundle.getClass().getName() + "' and key '" + key + "'. Cause: " + ex.getLocalizedMessage(), ex);
    			}
    		}
    		// Parameters are filled in only when the bundle was loaded. MessageFormat treats
    		// quotes and braces as syntax, so a pattern like "{0} items" with params ["3"] gives
    		// "3 items".
    		if (mri != null && params != null) {
    			MessageFormat messageFormat = new MessageFormat(mri, locale);
    			mri = messageFormat.format(params);    			
    		}
    	}
		
		return mri;
	}

}
