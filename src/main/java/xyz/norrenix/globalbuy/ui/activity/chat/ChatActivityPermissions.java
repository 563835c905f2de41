/*
 * Checks and requests two runtime permission groups for ChatActivityV2 and reports the outcome
 * back to it. Each check method calls the activity's enable callback at once when every permission
 * in its group is already held, and otherwise asks the system using that group's request code. The
 * activity must forward its permission result to onRequestPermissionsResult, which matches the
 * code and calls the enable or denied callback.
 */
package xyz.norrenix.globalbuy.ui.activity.chat;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissions {
  /**
   * Request codes tell the two groups apart in onRequestPermissionsResult, so they must stay
   * distinct.
   */
  private static final int PERMISSION_REQUEST_AUDIO = 0;

  private static final int PERMISSION_REQUEST_LOCATION = 1;

  private static final String[] AUDIO_PERMISSIONS =
      new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * The location group also includes external storage read and write, so enableLocation needs all
   * four held or granted.
   */
  private static final String[] LOCATION_PERMISSIONS =
      new String[] {
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
      };

  private ChatActivityPermissions() {}

  static void checkAudioPermission(ChatActivityV2 target) {
    if (PermissionUtils.hasSelfPermissions(target, AUDIO_PERMISSIONS)) {
      target.enableRecordAudio();
    } else {
      ActivityCompat.requestPermissions(target, AUDIO_PERMISSIONS, PERMISSION_REQUEST_AUDIO);
    }
  }

  static void checkLocationPermission(ChatActivityV2 target) {
    if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
      target.enableLocation();
    } else {
      ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION);
    }
  }

  /**
   * A code other than the two defined here matches no case, and no callback is made.
   */
  static void onRequestPermissionsResult(ChatActivityV2 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case PERMISSION_REQUEST_AUDIO:
        // Grant results are read only when the app targets API 23 or above, or the group is
        // already held; otherwise the request counts as denied. For example, an app at
        // targetSdkVersion 22 without RECORD_AUDIO goes straight to onRecordAudioDenied.
        if (target.getApplicationInfo().targetSdkVersion >= 23
            || PermissionUtils.hasSelfPermissions(target, AUDIO_PERMISSIONS)) {
          // A single denied entry in grantResults is enough to take the denied branch.
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.enableRecordAudio();
          } else {
            target.onRecordAudioDenied();
          }
        } else {
          target.onRecordAudioDenied();
        }
        break;
      case PERMISSION_REQUEST_LOCATION:
        if (target.getApplicationInfo().targetSdkVersion >= 23
            || PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.enableLocation();
          } else {
            target.onLocationDenied();
          }
        } else {
          target.onLocationDenied();
        }
        break;
    }
  }
}
