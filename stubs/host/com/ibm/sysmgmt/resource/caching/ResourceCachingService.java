/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): the resource service that
 * the host registers in the OSGi service registry.
 */
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

public interface ResourceCachingService {

	ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException;

	RelationshipInstance[] getRelationships(RelationshipListCriteria criteria) throws ResourceCachingException;
}
