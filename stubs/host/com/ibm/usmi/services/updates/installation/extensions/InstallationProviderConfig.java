/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): the provider's configuration, handed
 * back with each provider status.
 */
package com.ibm.usmi.services.updates.installation.extensions;

public class InstallationProviderConfig {
}
