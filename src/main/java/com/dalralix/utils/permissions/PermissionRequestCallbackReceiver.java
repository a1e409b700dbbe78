/*
 * Callback that receives the permission names and grant results of a finished request.
 */
package com.dalralix.utils.permissions;

public interface PermissionRequestCallbackReceiver {

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);

}
