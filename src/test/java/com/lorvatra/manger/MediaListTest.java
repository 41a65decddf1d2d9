/*
 * Drives MediaListFragment opened as the image list, over a DCIM folder with an older jpg and a
 * newer png plus a song that the image list leaves out. It checks the newest-first order and
 * entering and leaving selection with a long press. It also checks the selection actions delete,
 * compress, copy, move, share and open, where copy and move hand over to FileBrowserFragment for
 * the paste. A last test opens the audio list and checks its row icons. Loading is awaited with
 * waitFor, since rows arrive after the fragment opens.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.syvelix.manger.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaListTest extends AppTestSupport {
    HomeActivity home;
    MediaListFragment images;
    /**
     * older is written at 1000 seconds and newer at 2000, so newer lists first.
     */
    File older, newer;

    @Before
    public void openImages() throws Exception {
        older = write("DCIM/older.jpg", "old", 1000_000);
        newer = write("DCIM/newer.png", "new!", 2000_000);
        write("Music/song.mp3", "la", 3000_000);
        home = startHome();
        home.Image(null);
        images = fragment(home);
        // Two rows, because the mp3 is not an image.
        waitFor(() -> images.adapter.getItemCount() == 2);
    }

    @Test
    public void listsNewestFirstAndLongPressStartsTheSelection() {
        assertEquals("Image", images.titleView.getText().toString());
        assertEquals(newer.getPath(), images.files.get(0));

        // The long click on row 1, the older file, is handled and starts selection with one of two
        // chosen.
        assertTrue(row(images.recyclerView, 1).performLongClick());
        assertTrue(images.selectionMode);
        assertEquals("1/2", images.countView.getText().toString());
        // While selecting, a tap adds its row instead of opening it.
        row(images.recyclerView, 0).performClick();
        assertEquals("2/2", images.countView.getText().toString());
        assertEquals(View.VISIBLE, images.selectionLayout.getVisibility());

        images.closeButton.performClick();
        assertFalse(images.selectionMode);
        assertEquals(View.GONE, images.selectionLayout.getVisibility());
        // With selection closed, the same tap opens the file.
        row(images.recyclerView, 0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void deleteRemovesTheSelectedFile() throws Exception {
        row(images.recyclerView, 1).performLongClick();
        images.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The row leaves files once the delete has run and the looper has been idled.
        waitFor(() -> !images.files.contains(older.getPath()));
        assertFalse(older.exists());
        assertTrue(newer.exists());
        // The deletion also reaches the media store, which records the path.
        assertTrue(mediaStore.deletedPaths.contains(older.getPath()));
        assertFalse(images.selectionMode);
    }

    @Test
    public void compressWritesTheChosenArchiveBesideTheFirstFile() throws Exception {
        row(images.recyclerView, 0).performLongClick();
        row(images.recyclerView, 1).performClick();
        images.zipButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rar option sets only the name's ending: the archive written still opens as a zip.
        dialog.findViewById(R.id.rar_ll).performClick();
        ((EditText) dialog.findViewById(R.id.enter_folder_name)).setText("pack");
        dialog.findViewById(R.id.btn_rename).performClick();
        // Both files sit in DCIM, so the archive lands there beside the first selected one.
        File archive = new File(storage, "DCIM/pack.rar");
        waitFor(() -> !images.selectionMode && archive.exists());
        // No folder named pack is left behind.
        assertFalse(new File(storage, "DCIM/pack").exists());
        try (ZipFile zip = new ZipFile(archive)) {
            assertNotNull(zip.getEntry("older.jpg"));
            assertNotNull(zip.getEntry("newer.png"));
        }
    }

    @Test
    public void copyOpensTheBrowserAndPastesIntoTheFolderOnScreen() throws Exception {
        row(images.recyclerView, 1).performLongClick();
        pasteIntoBackup(images.copyButton, false);
        assertTrue(new File(storage, "Backup/older.jpg").exists());
        // Copy leaves the original in place.
        assertTrue(older.exists());
    }

    @Test
    public void moveOpensTheBrowserAndMovesIntoTheFolderOnScreen() throws Exception {
        row(images.recyclerView, 0).performLongClick();
        pasteIntoBackup(images.moveButton, true);
        assertTrue(new File(storage, "Backup/newer.png").exists());
        // Move removes the original.
        assertFalse(newer.exists());
    }

    /**
     * Copy or move from the list: the browser opens with its panel, the user enters Backup,
     * pastes there and goes back.
     */
    void pasteIntoBackup(View action, boolean move) throws Exception {
        // The target folder is made before the browser lists the root, so it appears among the
        // rows.
        new File(storage, "Backup").mkdirs();
        action.performClick();
        FileBrowserFragment browser = fragment(home);
        // Move and copy each show their own panel in the browser, which must already be visible on
        // arrival.
        View panel = move ? browser.moveLayout : browser.copyLayout;
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Lists the storage root, then enters Backup with a tap.
        browser.storageButton.performClick();
        touch(browser.fileRecycler, browser.fileItems.indexOf(find(browser, "Backup")), false);
        (move ? browser.moveConfirmLayout : browser.copyButtonLayout).performClick();
        // The panel closes once the paste has finished.
        waitFor(() -> panel.getVisibility() == View.GONE);

        // Back from the browser's root returns past the media list to Home.
        browser.getView().findViewById(R.id.back_button).performClick();
        // The first back climbs from Backup to the root, and the second leaves from there.
        browser.getView().findViewById(R.id.back_button).performClick();
        assertNull(fragment(home));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        row(images.recyclerView, 0).performLongClick();
        row(images.recyclerView, 1).performClick();
        images.shareButton.performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both selected files go out as URIs.
        assertEquals(2, uris.size());
    }

    @Test
    public void menuOpensTheOneSelectedFile() {
        row(images.recyclerView, 0).performLongClick();
        images.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.open));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // With one file selected, open targets that file; row 0 is newer.png.
        assertTrue(view.getData().getPath().endsWith("newer.png"));
    }

    @Test
    public void audioRowsShowTheAudioIcon() throws Exception {
        // The wav at 4000 seconds joins the mp3, giving two audio rows.
        write("Music/tune.wav", "wave", 4000_000);
        home.Audio(null);
        MediaListFragment audio = fragment(home);
        waitFor(() -> audio.adapter.getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            ImageView icon = row(audio.recyclerView, i).findViewById(R.id.image_icon);
            assertEquals(View.VISIBLE, icon.getVisibility());
            // Each row shows the audio drawable rather than a picture of the file.
            assertEquals(R.drawable.ic_audio_bg, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Looks up a row by exact name; a missing name fails the test with an AssertionError.
     */
    static FileItem find(FileBrowserFragment browser, String name) {
        for (FileItem item : browser.fileItems) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
