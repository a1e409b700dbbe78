/*
 * A callback contract with one method, playerNeedsSynching, which takes no arguments and returns
 * nothing.
 */
package com.dalralix.zombiesrunclient.playerdata;

public interface RunSyncRequestListener {

	public void playerNeedsSynching();
	
}
