/*
 * Empty base class that each script model type must extend.
 */
package com.dalralix.zombiepress.client.documents;

public class Script {

    public Script() {
    }
}
