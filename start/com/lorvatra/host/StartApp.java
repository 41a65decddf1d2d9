/*
 * Entry point that runs the app end to end under Robolectric with native graphics. Host.prepare
 * sets up storage first. The splash's next intent is then used to build a visible HomeActivity,
 * and the main looper is pumped until the recent list settles. Finally the decor view is laid out
 * at 720x1280, its visible text is printed and it is drawn into a PNG.
 */
package com.lorvatra.host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvelix.manger.ui.activity.HomeActivity;
import com.syvelix.manger.ui.activity.SplshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: launches SplshActivity, follows it to Home, prints the text on
 * Home's screen and saves a screenshot. Run by the README's start command, not by the tests:
 * -Dstorage names the folder that stands for the phone's storage, -Dscreenshot the PNG to write.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Taking the absolute file means getParentFile at the mkdirs step is never null, even for
        // a bare name such as "home.png". Storage defaults to the working directory.
        File storage = new File(System.getProperty("storage", ".")).getAbsoluteFile();
        File screenshot = new File(System.getProperty("screenshot", "target/home.png")).getAbsoluteFile();
        // The returned provider is not needed. Registering it and granting access must happen
        // before the splash is built.
        Host.prepare(storage);

        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("The splash screen did not move on to Home");
        }
        // Passing the splash's intent gives Home whatever extras the splash put on it. visible()
        // attaches the window so the decor view can be measured and drawn.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        // The recent list fills from a worker thread; wait until it stops growing.
        int count = -1;
        // count starts at -1, so the first round always runs. The loop stops when two reads taken
        // 100 ms and one idle apart match, or after 50 rounds. For example, reads of 0, 12 and
        // then 12 stop it on the third check. A list still empty after one pause also stops it (0
        // then 0).
        for (int i = 0; i < 50 && count != home.fileAdapter.getItemCount(); i++) {
            count = home.fileAdapter.getItemCount();
            Thread.sleep(100);
            // Work the worker thread posts to the main thread reaches the adapter only when the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = home.getWindow().getDecorView();
        // With no real display, the view is measured exactly to 720x1280 and laid out to the same
        // bounds, so it fills the bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Home screen:\n" + text);

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is not checked. If the folder can't be made, the FileOutputStream
        // constructor throws instead.
        screenshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot);
    }

    /**
     * Walks the tree depth first in on-screen child order. Any view that is not VISIBLE is skipped
     * together with its whole subtree. Only non-empty TextView text is taken, which includes
     * buttons but not hints.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
