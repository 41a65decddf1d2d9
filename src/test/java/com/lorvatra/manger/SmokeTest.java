package com.lorvatra.manger;

import android.content.Intent;

import com.lorvatra.host.Host;
import com.syvelix.manger.ui.activity.HomeActivity;
import com.syvelix.manger.ui.activity.SplshActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void splashOpensHome() throws Exception {
        Host.prepare(folder.getRoot());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        System.out.println("UID " + android.os.Process.myUid() + " " + android.os.Binder.getCallingUid() + " " + java.util.Arrays.toString(app.getPackageManager().getPackagesForUid(android.os.Binder.getCallingUid())) + " " + app.getPackageName());
        folder.newFile("a.zip");
        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Thread.sleep(500);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, home.fileAdapter.getItemCount());
        System.out.println("IN STORAGE: " + home.inStorageText.getText());
    }
}
