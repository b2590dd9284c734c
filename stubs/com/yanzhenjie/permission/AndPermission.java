/*
 * Stand-in for AndPermission (com.yanzhenjie:permission) in the older form the app calls, which no
 * registry serves: asks the platform through the fragment and reads its answer.
 */
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

public class AndPermission {

    public static Request with(Fragment fragment) {
        return new Request(fragment);
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }

    public static class Request {
        private final Fragment fragment;
        private String[] permissions;
        private int requestCode;

        Request(Fragment fragment) {
            this.fragment = fragment;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Always asks the platform here; the library skips the request and reports success when
         * every permission is already held.
         */
        public void send() {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
