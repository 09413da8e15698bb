/*
 * Receives the outcome of a runtime permission request, tagged with the caller's request code.
 */
package com.tencent.okweb.permission;

import java.util.List;

public interface PermissionCallback {

    void onGranted(String[] permissions, int requestCode);

    void onDenied(List<String> permissions, int requestCode);

}
