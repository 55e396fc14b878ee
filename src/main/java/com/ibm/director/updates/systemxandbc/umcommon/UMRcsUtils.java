package com.ibm.director.updates.systemxandbc.umcommon;

import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstallPlugin;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Queries on the resource service that the telnet install plug-in tracks.
 */
public class UMRcsUtils {

	/** Copyright */
	public static final String COPYRIGHT = "(C) Copyright Example Company 2006, 2007.";

	/**
	 * The RemoteServiceAccessPoint resources the component is "accessedVia".
	 */
	public static List<ResourceInstance> getSAPs(IManageableComponent component) throws ResourceCachingException {
		return getSAPs(String.valueOf(component.getObjectID()), component.getResourceType());
	}

	/**
	 * The RemoteServiceAccessPoint resources that the resource with this id and type is "accessedVia".
	 */
	public static List<ResourceInstance> getSAPs(String resourceId, String resourceType) throws ResourceCachingException {
		List<String> ids = new ArrayList<String>();
		ids.add(resourceId);
		return Arrays.asList(fetchRelatedResourceInstanceBySrc(resourceType, "Id", ids, "accessedVia", "RemoteServiceAccessPoint"));
	}

	/**
	 * The targetType resources that sourceType resources whose attribute has one of the values
	 * reach through the relationship.
	 */
	public static ResourceInstance[] fetchRelatedResourceInstanceBySrc(String sourceType, String attribute, List values,
			String relationship, String targetType) throws ResourceCachingException {
		ResourceCachingService rcs = TelnetInstallPlugin.getResourceCachingService();
		List<ResourceInstance> found = new ArrayList<ResourceInstance>();
		for (Object value : values) {
			ResourceFilter source = new ResourceFilter(sourceType);
			source.setFilterString(attribute + "=" + value);
			RelationshipFilter filter = new RelationshipFilter(relationship);
			filter.setSourceResourceFilter(source);
			filter.setTargetResourceFilter(new ResourceFilter(targetType));
			RelationshipListCriteria criteria = new RelationshipListCriteria();
			criteria.setRelationshipFilters(new RelationshipFilter[] { filter });
			for (RelationshipInstance related : rcs.getRelationships(criteria)) {
				ResourceListCriteria target = new ResourceListCriteria(targetType);
				target.setQueryString("Id=" + related.getTargetReference().getInternalId());
				found.addAll(Arrays.asList(rcs.getResources(target)));
			}
		}
		return found.toArray(new ResourceInstance[0]);
	}
}
