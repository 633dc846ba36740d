// Replacement for PermissionEverywhere's callback.
package com.permissioneverywhere;

public interface PermissionResultCallback {
    void onComplete(PermissionResponse permissionResponse);
}
