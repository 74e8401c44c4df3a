package com.jaltelin.seoulbusapp;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Run-time permission requests of main_loading. Each asks for one permission, and its answer comes
 * to the activity's onRequestPermissionsResult under the request code that main_loading expects,
 * also when the permission was granted before, so that main_loading's chain goes on.
 */
public class Cpermission {

    private final Activity activity;

    public Cpermission(Activity activity) {
        this.activity = activity;
    }

    public void CheckPermission_WRITE_EXTERNAL_STORAGE() {
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
    }

    public void CheckPermission_ACCESS_FINE_LOCATION() {
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 3);
    }
}
