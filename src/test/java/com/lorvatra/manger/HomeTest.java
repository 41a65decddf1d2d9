package com.lorvatra.manger;

import android.content.Intent;
import android.widget.TextView;

import com.syvelix.manger.ui.activity.HomeActivity;
import com.syvelix.manger.ui.activity.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    @Test
    public void storageSummaryComesFromTheStorageFigures() {
        HomeActivity home = startHome();
        long total = storage.getTotalSpace();
        String expected = FileUtils.formatSize(total - storage.getFreeSpace()) + " of " + FileUtils.formatSize(total) + " used";
        assertEquals(expected, home.inStorageText.getText().toString());
        assertTrue(home.storageProgress.getProgress() > 0);

        home.seeDetailsText.performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsCountEachKindOfMedia() throws Exception {
        write("DCIM/a.jpg", "1234", 1000);
        write("DCIM/b.png", "12", 2000);
        write("Music/song.mp3", "123", 1000);
        write("Documents/report.pdf", "12345", 1000);
        write("Documents/notes.txt", "1", 1000);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView images = info.findViewById(R.id.total_imagefiles);
        TextView documents = info.findViewById(R.id.total_filefiles);
        waitFor(() -> documents.getText().length() > 0);
        assertEquals("2 Files", images.getText().toString());
        assertEquals("6 B", ((TextView) info.findViewById(R.id.used_storage_image)).getText().toString());
        assertEquals("1 Files", ((TextView) info.findViewById(R.id.total_audiofiles)).getText().toString());
        assertEquals("2 Files", documents.getText().toString());
        assertEquals(FileUtils.formatSize(storage.getTotalSpace()), info.totalStorageText.getText().toString());
    }

    @Test
    public void recentTabsListArchivesAndATapOpensOne() throws Exception {
        write("Download/old.zip", "z", 1000_000);
        write("Download/new.rar", "r", 3000_000);
        write("Pictures/album.7z", "7", 2000_000);
        write("Pictures/cat.jpg", "c", 2000_000);
        HomeActivity home = startHome();
        waitFor(() -> home.fileAdapter.getItemCount() == 3);
        assertEquals(new File(storage, "Download/new.rar").getPath(), home.filePaths.get(0));
        assertEquals(new File(storage, "Download/old.zip").getPath(), home.filePaths.get(2));

        row(home.recentRecycler, 0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(home.getPackageName() + ".provider", view.getData().getAuthority());

        home.compressLayout.performClick();
        idle();
        assertEquals(1, home.fileAdapter.getItemCount());
        assertEquals(new File(storage, "Pictures/album.7z").getPath(), home.filePaths.get(0));
    }
}
