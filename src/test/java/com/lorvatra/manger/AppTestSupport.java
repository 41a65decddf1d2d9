/*
 * Base for the Robolectric screen tests. Before each test it empties and recreates
 * target/test-storage, prepares the host over it and resets the FileUtils statics. It then offers
 * helpers to write dated files, start HomeActivity, fetch the fragment in R.id.container, drain
 * the main looper and send touches to list rows. The wait helpers matter because the app's file
 * work runs on other threads, while its view updates queue on the main looper, which Robolectric
 * runs only when idled.
 */
package com.lorvatra.manger;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatra.host.Host;
import com.lorvatra.host.MediaStoreStandIn;
import com.syvelix.manger.ui.activity.HomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup for the screen tests: a storage folder with the host prepared over it, and ways
 * to wait for the app's worker threads and to touch list rows as a person would.
 */
public abstract class AppTestSupport {
    /**
     * Absolute path shared by every test; it is emptied and recreated before each one.
     */
    public File storage;
    /**
     * What Host.prepare returned for this storage; tests read it to see the paths deleted from the
     * media store.
     */
    public MediaStoreStandIn mediaStore;

    @Before
    public void prepareHost() throws IOException {
        // One folder for every test: FileProvider keeps the storage root it saw first.
        storage = new File("target/test-storage").getAbsoluteFile();
        if (storage.exists()) {
            try (Stream<Path> paths = Files.walk(storage.toPath())) {
                // Reverse path order puts each child before its folder, so every folder is already
                // empty when its delete runs.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        storage.mkdirs();
        mediaStore = Host.prepare(storage);
        // The app keeps its screen flags in statics, which outlive one test.
        FileUtils.enabled = true;
        FileUtils.isSelected = false;
        FileUtils.isRunning = false;
        FileUtils.isInitialized = false;
        FileUtils.cache.clear();
    }

    public File write(String path, String text, long modified) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        // The tests rely on these times to fix newest-first and oldest-last orders.
        file.setLastModified(modified);
        return file;
    }

    public HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    public <T> T fragment(HomeActivity home) {
        // Idling first lets pending fragment transactions commit before the lookup. The cast is
        // unchecked, so a wrong type fails only where the caller uses the result.
        idle();
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until condition holds, while worker threads and tasks finish.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 20 ms, about four seconds, before the final assert fails with
        // "timed out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 720 by 1280 makes the list bind its visible rows. A position
        // outside them has no holder and ends in a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A tap (or, with hold, a long press) on a row, sent to the list as touch events.
     */
    public static void touch(RecyclerView list, int position, boolean hold) {
        // A person's next touch comes later than a double tap would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = row(list, position);
        // Ten pixels in from the row's top-left corner, so the touch lands inside the row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Holding for a second of looper time passes the long-press timeout before the
            // release.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the release queued, such as the click.
        idle();
    }
}
