package com.sylelix.tools.apkextractor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Checks the storage permissions and asks for them when missing.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when both are granted; otherwise asks for them and returns false, and the answer comes
     * to the activity's onRequestPermissionsResult.
     */
    public boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the result answers hasPermission's request; a refusal is toasted.
     */
    public boolean handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "需要存储权限", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return true;
    }
}
