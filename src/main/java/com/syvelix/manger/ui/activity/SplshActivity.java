/*
 * Launch screen that checks storage permissions and, once they are granted, hands off to
 * HomeActivity through AppRestarter. Up to Android 10 it needs both read and write storage access;
 * on later versions it needs read access alone. When access is missing it requests it, together
 * with contacts access, and onRequestPermissionsResult uses the request code to decide whether to
 * continue. If the needed permission is refused, the activity stays on the splash layout.
 */
package com.syvelix.manger.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvatra.manger.AppRestarter;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class SplshActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splsh_activity);
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean permissionCheck;

        int READ = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Android 10 (Q) and earlier also require write access. Later versions check only the read
        // permission.
        if (sdkVersion <= Build.VERSION_CODES.Q) {
            int WRITE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            permissionCheck = ((READ == PackageManager.PERMISSION_GRANTED) && (WRITE == PackageManager.PERMISSION_GRANTED));
        } else {
            permissionCheck = (READ == PackageManager.PERMISSION_GRANTED);
        }


        // Contacts access is asked for in both requests, but neither check above nor the result
        // handler looks at its result.
        if (!permissionCheck) {
            if (sdkVersion <= Build.VERSION_CODES.Q) {
                // Request code 200 marks the three-permission request made on Android 10 and
                // earlier.
                ActivityCompat.requestPermissions (
                        SplshActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS
                        },
                        200
                );
            } else {
                // Request code 100 marks the two-permission request made on Android 11 and later.
                ActivityCompat.requestPermissions(
                        SplshActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS
                        },
                        100
                );
            }
        } else {
            // The same hand-off runs here and in both granted branches of
            // onRequestPermissionsResult.
            Intent mainActivityIntent = new Intent(getApplicationContext(), HomeActivity.class);
            AppRestarter.restart(
                    SplshActivity.this,
                    getPackageName(),
                    mainActivityIntent
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from the Android 11+ request. Only index 0, the read permission, decides;
        // the contacts result at index 1 is ignored.
        if (requestCode == 100) {
            boolean permissionCheck = false;
            if (grantResults.length > 0) {
                permissionCheck =
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
            if (permissionCheck) {

                Intent mainActivityIntent = new Intent(getApplicationContext(), HomeActivity.class);
                AppRestarter.restart(
                        SplshActivity.this,
                        getPackageName(),
                        mainActivityIntent
                );
            }
        } else if (requestCode == 200) {
            // Code 200 comes from the Android 10-and-earlier request. The results follow the order
            // of the request array: index 0 is read, index 1 is write, and index 2 (contacts) is
            // not examined.
            boolean rCheck = false;
            boolean wCheck = false;
            if (grantResults.length > 0) {
                rCheck = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                wCheck = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
            }
            // Both storage permissions must be granted to continue; otherwise nothing further
            // happens.
            if (rCheck && wCheck) {

                Intent mainActivityIntent = new Intent(getApplicationContext(), HomeActivity.class);
                AppRestarter.restart(
                        SplshActivity.this,
                        getPackageName(),
                        mainActivityIntent
                );
            }
        }
    }
}
