/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): reads the resource behind an update
 * from the host's resource service.
 */
package com.ibm.usmi.services.updates.util;

import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.updates.common.IManageableUpdate;

public class RcsUtilities {

	private static ResourceCachingService service;

	/** The host sets the resource service these utilities read. */
	public static void setResourceCachingService(ResourceCachingService resourceCachingService) {
		service = resourceCachingService;
	}

	static ResourceCachingService getResourceCachingService() {
		return service;
	}

	/** The SoftwarePatch resource of the update, or null. */
	public static ResourceInstance getResource(IManageableUpdate update) throws ResourceCachingException {
		ResourceListCriteria criteria = new ResourceListCriteria("SoftwarePatch");
		criteria.setQueryString("Id=" + update.getObjectID());
		ResourceInstance[] found = service.getResources(criteria);
		return found.length == 0 ? null : found[0];
	}
}
