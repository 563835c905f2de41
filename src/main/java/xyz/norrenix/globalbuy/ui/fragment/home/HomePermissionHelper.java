/*
 * Checks and requests the home screen's location and storage permissions for a HomeViewPageFrag,
 * and reports the outcome back through the fragment's onPermissionsGranted or onPermissionsDenied.
 * Call checkAndRequestPermissions first. The fragment must then forward its permission result to
 * onPermissionResult, which acts only on this helper's request code.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

// 处理首页需要申请的权限
final class HomePermissionHelper {

    private HomePermissionHelper() {}

    private static final String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Request code passed to requestPermissions; onPermissionResult ignores results that carry any
     * other code.
     */
    private static final int requestCode = 2;

    static void checkAndRequestPermissions(HomeViewPageFrag frag) {
        // 检查权限
        if (PermissionUtils.hasSelfPermissions(frag.getActivity(), permissions)) {
            frag.onPermissionsGranted();
        } else {
            frag.requestPermissions(permissions, requestCode);
        }
    }

    static void onPermissionResult(HomeViewPageFrag frag, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case HomePermissionHelper.requestCode:
                // Apps targeting below Android M can get grant results that look granted, so the
                // actual permission state is checked again before grantResults is trusted.
                if (frag.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M &&
                        !PermissionUtils.hasSelfPermissions(frag.getActivity(), permissions)) {
                    frag.onPermissionsDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    frag.onPermissionsGranted();
                } else {
                    frag.onPermissionsDenied();
                }
                break;
        }
    }
}
