/*
 * Checks each of the three permissions in PERMISSIONS, asks the system only for those not yet
 * granted, and wires the open-camera button. Nothing is asked when all three are granted.
 */
package lanrotix.hdcamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lanrotix.hdcamera.Activity.CameraActivity;
import unnamed.BaseActivity;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;

/** The app's start: asks for the permissions the camera needs and opens the camera screen. */
public class MainActivity extends BaseActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // PERMISSION_GRANTED is 0, and any other result counts the permission as missing.
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 10 comes back with the user's answer in onRequestPermissionsResult.
            PermissionRequester.requestPermissions(this, missing.toArray(new String[0]), 10);
        }
        // The button is wired whatever the permission state and does not wait for the request to
        // be answered.
        findViewById(R.id.btn_open_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
            }
        });
    }
}
