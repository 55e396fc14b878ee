/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): its message is the text of its key
 * in the named resource bundle, formatted with its parameters.
 */
package com.ibm.usmi.services.updates.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UpdateServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public UpdateServiceException(String bundleName, ClassLoader loader, String key, String[] params) {
		this(bundleName, loader, key, null, params);
	}

	public UpdateServiceException(String bundleName, ClassLoader loader, String key, Throwable cause, String[] params) {
		super(text(bundleName, loader, key, params), cause);
	}

	private static String text(String bundleName, ClassLoader loader, String key, String[] params) {
		try {
			return MessageFormat.format(ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(key), (Object[]) params);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
