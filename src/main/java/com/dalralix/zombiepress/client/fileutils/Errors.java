/*
 * Error domain string and error code attached to the AppErrors that FileHelper builds.
 */
package com.dalralix.zombiepress.client.fileutils;

public class Errors
{
	public static final String DOMAIN = "FileUtils";

	public static final int ERR_FILE_NOT_FOUND = -1;
}
