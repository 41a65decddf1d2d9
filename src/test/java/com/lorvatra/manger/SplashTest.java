/*
 * Robolectric tests of how SplshActivity starts up. When storage can be read, it starts
 * HomeActivity and finishes. When READ_EXTERNAL_STORAGE is denied, it requests that permission
 * under code 100 and starts Home only after a result whose first entry is a grant.
 */
package com.lorvatra.manger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syvelix.manger.ui.activity.HomeActivity;
import com.syvelix.manger.ui.activity.SplshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestSupport {

    @Test
    public void grantedStorageOpensHomeAndCloses() {
        // Nothing in this test grants storage, so the expected Home launch depends on
        // READ_EXTERNAL_STORAGE already being granted when setup() runs through create, start and
        // resume.
        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        // getNextStartedActivity takes the oldest started intent off the queue, so Home has to be
        // the first thing the splash starts.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingStorageAsksAndOpensHomeOnlyOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Draining this intent here means the later getNextStartedActivity calls see only what
        // onRequestPermissionsResult starts.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog

        // The results array has two entries for a one-permission request. The two calls pin that
        // only the first entry decides: DENIED first starts nothing, and GRANTED first starts Home
        // whatever follows it.
        splash.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
