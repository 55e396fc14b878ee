/*
 * Stand-in for the update-manager host's API (the host is not rebuilt).
 */
package com.ibm.usmi.services.updates.common;

public interface IUpdateFileContent {
}
