/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): names of managed systems and the
 * completion actions of updates, read from the host's resource service.
 */
package com.ibm.usmi.services.updates.util;

import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageablecomponent.ManageableResource;
import com.ibm.usmi.services.updates.common.IManageableUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MesUtilities {

	public static String getElementName(IManageableComponent component) {
		Property name = component.getProperty("Name", Locale.getDefault());
		return name == null ? null : name.getValue();
	}

	/** The CompletionAction resources the update's SoftwarePatch "requires", as manageable elements. */
	public static List getCompletionActions(IManageableUpdate update) throws ResourceCachingException {
		ResourceFilter patch = new ResourceFilter("SoftwarePatch");
		patch.setFilterString("Id=" + update.getObjectID());
		RelationshipFilter requires = new RelationshipFilter("requires");
		requires.setSourceResourceFilter(patch);
		requires.setTargetResourceFilter(new ResourceFilter("CompletionAction"));
		RelationshipListCriteria criteria = new RelationshipListCriteria();
		criteria.setRelationshipFilters(new RelationshipFilter[] { requires });
		List actions = new ArrayList();
		for (RelationshipInstance relationship : RcsUtilities.getResourceCachingService().getRelationships(criteria)) {
			actions.add(new ManageableResource(relationship.getTargetReference()));
		}
		return actions;
	}
}
