/*
 * Stand-in for the update-manager host's resource service (the host is not rebuilt): holds
 * resources and relationships in memory and answers the queries the plug-in builds. A filter
 * string "Name=value" (spaces around '=' allowed) matches a resource whose property of that name
 * shows that value; a type matches itself and the types declared as its subtypes.
 */
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryResourceCachingService implements ResourceCachingService {

	private final List<ResourceInstance> resources = new ArrayList<ResourceInstance>();
	private final List<RelationshipInstance> relationships = new ArrayList<RelationshipInstance>();
	private final Map<String, String> superTypes = new HashMap<String, String>();

	/** Adds a resource of the given type under the next free id. */
	public synchronized ResourceInstance addResource(String type) {
		ResourceInstance resource = new ResourceInstance(type, resources.size() + 1);
		resources.add(resource);
		return resource;
	}

	public synchronized void relate(ResourceInstance source, String type, ResourceInstance target) {
		relationships.add(new RelationshipInstance(source, type, target));
	}

	/** A filter for superType then matches resources of type too (a Switch is a ComputerSystem). */
	public synchronized void declareSubtype(String type, String superType) {
		superTypes.put(type, superType);
	}

	public synchronized ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException {
		List<ResourceInstance> found = new ArrayList<ResourceInstance>();
		for (ResourceInstance resource : resources) {
			if (matches(criteria, resource)) {
				found.add(resource);
			}
		}
		return found.toArray(new ResourceInstance[0]);
	}

	public synchronized RelationshipInstance[] getRelationships(RelationshipListCriteria criteria) throws ResourceCachingException {
		List<RelationshipInstance> found = new ArrayList<RelationshipInstance>();
		for (RelationshipInstance relationship : relationships) {
			for (RelationshipFilter filter : criteria.getRelationshipFilters()) {
				if (filter.getRelationshipType().equals(relationship.getType())
						&& matches(filter.getSourceResourceFilter(), relationship.getSourceReference())
						&& matches(filter.getTargetResourceFilter(), relationship.getTargetReference())) {
					found.add(relationship);
					break;
				}
			}
		}
		return found.toArray(new RelationshipInstance[0]);
	}

	private boolean matches(ResourceFilter filter, ResourceInstance resource) throws ResourceCachingException {
		if (filter == null) {
			return true;
		}
		String type = resource.getResourceType();
		while (type != null && !type.equals(filter.getResourceType())) {
			type = superTypes.get(type);
		}
		if (type == null) {
			return false;
		}
		String filterString = filter.getFilterString();
		if (filterString == null) {
			return true;
		}
		int equals = filterString.indexOf('=');
		if (equals == -1) {
			throw new ResourceCachingException("Filter has no '=': " + filterString);
		}
		Property property = resource.getProperty(filterString.substring(0, equals).trim());
		return property != null && filterString.substring(equals + 1).trim().equals(property.getDisplayValue());
	}
}
