/*
 * Stand-in for the update-manager host's API (the host is not rebuilt).
 */
package com.ibm.usmi.services.updates.extensions;

import java.util.Locale;

public interface ILabelProvider {

	String getLabel(Locale locale);
}
