/*
 * Stand-in for AndPermission's listener (com.yanzhenjie:permission, in the older form the app calls).
 */
package com.yanzhenjie.permission;

public interface PermissionListener {

    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
