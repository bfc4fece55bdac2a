/*
 * Handles the buttons of the storage-permission rationale dialog that Gallery119141 shows. Only
 * the positive button requests WRITE_EXTERNAL_STORAGE, using the activity's permissionRequest as
 * request code so its result callback can resume the wallpaper; any other button does nothing.
 */
package com.mivorio.dev660614.app721450;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery119141 activity;

    PermissionRationaleListener(Gallery119141 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, activity.permissionRequest);
                break;
            default:
                break;
        }
    }
}
