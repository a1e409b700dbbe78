package com.dalralix.utils.permissions;

/**
 * Registers a receiver for the result of the permission request with the given id.
 */
public interface PermissionReceiverRegister {

    /**
     * The receiver is tied to requestId and gets the results for that request.
     */
    void setPermissionRequestReceiverForId(PermissionRequestCallbackReceiver customReceiverToSetToActivity, int requestId);

}
