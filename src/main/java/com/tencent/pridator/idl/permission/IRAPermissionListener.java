package com.tencent.pridator.idl.permission;

/**
 * Any nonzero result counts as failure, not one particular code.
 */
public interface IRAPermissionListener {
    /**
     * Permission result callback
     * result=0    Succeeded
     * result!=0   Failed
     */
    void onPermissionResult(RAPermissionType type,int result);
}
