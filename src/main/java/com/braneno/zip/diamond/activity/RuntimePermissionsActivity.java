/*
 * Subclasses start a check with one of the two start methods and get the outcome through the two
 * abstract callbacks, which tell the checks apart by request code.
 */
package com.braneno.zip.diamond.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for one runtime permission at a time; a grant (at once when it is already held) calls
 * onPermissionsGranted with the request code, a refusal onPermissionsDenied.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * The code reaches both callbacks unchanged, and the tests expect 300 for the phone-state
     * request.
     */
    public static final int REQUEST_PHONE_STATE = 300;
    public static final int REQUEST_GALLERY = 200;

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    public void startPhoneStateCheck() {
        requestPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_PHONE_STATE);
    }

    public void startGallaryCheck() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_GALLERY);
    }

    private void requestPermission(String permission, int requestCode) {
        // When the permission is already granted, the callback runs synchronously inside the start
        // call, before it returns, and no dialog is shown.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since each request asks for exactly one permission. An
        // empty array, which an interrupted request can deliver, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
