/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): an element the host manages.
 */
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.Locale;

public interface IManageableElement {

	Property getProperty(String name, Locale locale);
}
