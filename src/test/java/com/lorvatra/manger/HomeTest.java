/*
 * Checks HomeActivity's storage summary, the InfoActivity media breakdown and the recent-archive
 * tabs against files written into the test storage. The breakdown test holds the media store's
 * answers on a latch, so a text watcher can be attached first and record whether any count is set
 * from a thread other than the main one. The tab tests wait on the adapters because the archive
 * lists fill in after the activity starts.
 */
package com.lorvatra.manger;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lorvatra.host.MediaStoreStandIn;
import com.syvelix.manger.ui.activity.HomeActivity;
import com.syvelix.manger.ui.activity.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    @Test
    public void storageSummaryComesFromTheStorageFigures() {
        HomeActivity home = startHome();
        long total = storage.getTotalSpace();
        // Used space is total minus free; both are formatted by FileUtils.formatSize and joined as
        // "X of Y used".
        String expected = FileUtils.formatSize(total - storage.getFreeSpace()) + " of " + FileUtils.formatSize(total) + " used";
        assertEquals(expected, home.inStorageText.getText().toString());
        // Any used space at all gives a progress above zero.
        assertTrue(home.storageProgress.getProgress() > 0);

        home.seeDetailsText.performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsCountEachKindOfMedia() throws Exception {
        // Two images of 4 and 2 bytes make "2 Files" and "6 B"; there is one audio file, and the
        // pdf and txt are the two documents.
        write("DCIM/a.jpg", "1234", 1000);
        write("DCIM/b.png", "12", 2000);
        write("Music/song.mp3", "123", 1000);
        write("Documents/report.pdf", "12345", 1000);
        write("Documents/notes.txt", "1", 1000);
        // Registers the held store under the media authority before InfoActivity starts querying
        // it.
        Robolectric.buildContentProvider(HeldMediaStore.class).create("media");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView images = info.findViewById(R.id.total_imagefiles);
        TextView documents = info.findViewById(R.id.total_filefiles);
        AtomicBoolean offMainThread = new AtomicBoolean();
        images.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // compareAndSet from false keeps the first off-main-thread change recorded: once
                // the flag is true, later main-thread changes cannot clear it.
                offMainThread.compareAndSet(false, Looper.myLooper() != Looper.getMainLooper());
            }
        });
        // Only now may queries return, so every text change happens after the watcher is attached.
        HeldMediaStore.answer.countDown();
        // Waits until the document count has text, then checks it along with the others.
        waitFor(() -> documents.getText().length() > 0);
        assertFalse("views set off the main thread", offMainThread.get());
        assertEquals("2 Files", images.getText().toString());
        assertEquals("6 B", ((TextView) info.findViewById(R.id.used_storage_image)).getText().toString());
        assertEquals("1 Files", ((TextView) info.findViewById(R.id.total_audiofiles)).getText().toString());
        assertEquals("2 Files", documents.getText().toString());
        // The total shown is the storage's total space, put through the same formatter.
        assertEquals(FileUtils.formatSize(storage.getTotalSpace()), info.totalStorageText.getText().toString());
    }

    /**
     * The media store, answering only once let go, so that a test can watch the screen first.
     */
    public static class HeldMediaStore extends MediaStoreStandIn {
        /**
         * Static and counted down only once, so after the first release later queries in the same
         * run pass without waiting.
         */
        static final CountDownLatch answer = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                answer.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting fails the query rather than answering early.
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void recentTabsListArchivesAndATapOpensOne() throws Exception {
        // Three archives at 1000, 2000 and 3000 seconds, plus a jpg that is not an archive, so the
        // list holds exactly three rows.
        write("Download/old.zip", "z", 1000_000);
        write("Download/new.rar", "r", 3000_000);
        write("Pictures/album.7z", "7", 2000_000);
        write("Pictures/cat.jpg", "c", 2000_000);
        HomeActivity home = startHome();
        waitFor(() -> home.fileAdapter.getItemCount() == 3);
        // Newest first: new.rar at 3000 leads and old.zip at 1000 comes last.
        assertEquals(new File(storage, "Download/new.rar").getPath(), home.filePaths.get(0));
        assertEquals(new File(storage, "Download/old.zip").getPath(), home.filePaths.get(2));

        row(home.recentRecycler, 0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The tapped archive is opened through a content URI from the app's own provider.
        assertEquals(home.getPackageName() + ".provider", view.getData().getAuthority());

        // The other tab is tapped while the archive query is still adding its rows.
        home.archiveLayout.performClick();
        // Keeps the archive tab's adapter, since the next tap replaces home.fileAdapter.
        FileAdapter archives = home.fileAdapter;
        home.compressLayout.performClick();
        // The earlier adapter still reaches three rows after the switch, while the new tab shows
        // only album.7z from Pictures.
        waitFor(() -> archives.getItemCount() == 3);
        assertEquals(1, home.fileAdapter.getItemCount());
        assertEquals(new File(storage, "Pictures/album.7z").getPath(), home.filePaths.get(0));
    }

    @Test
    public void myFileTabStaysEmptyWhenPicturesCannotBeListed() throws Exception {
        // A plain file named Pictures cannot be listed as a folder.
        write("Pictures", "not a folder", 1000);
        HomeActivity home = startHome();
        home.compressLayout.performClick();
        idle();
        // The tab shows no rows instead of failing.
        assertEquals(0, home.fileAdapter.getItemCount());
    }
}
