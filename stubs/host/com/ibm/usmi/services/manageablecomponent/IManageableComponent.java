/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): a system the host manages, such as a
 * switch or a chassis.
 */
package com.ibm.usmi.services.manageablecomponent;

import com.ibm.usmi.services.manageableelement.IManageableElement;

public interface IManageableComponent extends IManageableElement {

	long getObjectID();

	String getResourceType();

	String getGUID();
}
