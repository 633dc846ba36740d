// Replacement for PermissionEverywhere: checks the permissions from any context and hands the
// callback their current state (a request outside an activity cannot ask the user here).
package com.permissioneverywhere;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionEverywhere {
    public static class PermissionRequest {
        private final Context context;
        private final String[] permissions;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public void enqueue(PermissionResultCallback callback) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
            }
            callback.onComplete(new PermissionResponse(permissions, results));
        }
    }

    public static PermissionRequest getPermission(Context context, String[] permissions, int requestCode,
                                                  String notificationTitle, String notificationText, int notificationIcon) {
        return new PermissionRequest(context, permissions);
    }
}
