/*
 * Sets up the emulated device before any activity runs. It grants the storage permissions, maps
 * this process's uid to the app's package, makes the given folder the mounted external storage and
 * creates MediaStoreStandIn. Call it before building SplshActivity, since the splash checks
 * storage access as it starts.
 */
package com.lorvatra.host;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in running the app: what Android and the user would provide on a phone.
 */
public class Host {

    /**
     * Grants storage and all-files access as a user would, points external storage at storage and
     * registers the media store stand-in over it.
     */
    public static MediaStoreStandIn prepare(File storage) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // With this, asking the package manager which packages belong to this process's uid
        // returns the app's own package name.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        // Marking the storage as MEDIA_MOUNTED makes Environment.getExternalStorageState report it
        // as available to the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get();
    }
}
