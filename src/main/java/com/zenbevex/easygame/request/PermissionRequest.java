/*
 * Narrows three permissions down to those not yet granted and requests them together in one system
 * prompt. When none are missing, no request is made, so the activity's result callback never
 * fires.
 */
package com.zenbevex.easygame.request;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PermissionRequest {
    /** Asks for the camera and storage permissions that are not granted yet; requestCode answers in onRequestPermissionsResult. */
    public static void askForUserPermission(Activity activity, byte requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        // checkSelfPermission and requestPermissions are Activity calls added in API 23.
        // requestCode is a byte, so only values from -128 to 127 can be passed; it is widened to
        // int for the request.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }
}
