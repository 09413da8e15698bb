package com.tencent.pridator.idl.permission;

/**
 * requestPermission returns a boolean directly, and the listener separately reports zero for
 * success.
 */
public interface IRAPermissionModule {
    /**
     * Whether the permission has been acquired
     *         true  Permissioned
     *         false No permission
     */
    boolean isGranted(RAPermissionType type);

    /**
     * Request the given type of system permission
     */
    boolean requestPermission(RAPermissionType type,IRAPermissionListener listener);
}
