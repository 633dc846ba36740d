// Replacement for PermissionEverywhere's response: the permissions asked for and their results.
package com.permissioneverywhere;

public class PermissionResponse {
    private final String[] permissions;
    private final int[] grantResults;

    public PermissionResponse(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
