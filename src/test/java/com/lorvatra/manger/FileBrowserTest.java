/*
 * Drives FileBrowserFragment inside HomeActivity over a storage folder holding two folders, a text
 * file, a hidden file, a 5000-character file and a small zip. The tests check listing and
 * navigation, the sort and hidden-file settings, opening each kind of file, and the selection
 * actions delete, compress, move, share and the popup menu. Each test starts with the browser
 * showing the storage root. Rows are found by name in fileItems and tapped or held through touch
 * events, and work done on other threads is awaited with waitFor so its view changes reach the
 * list.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syvelix.manger.Other.PreferenceManager;
import com.syvelix.manger.ui.activity.HomeActivity;
import com.syvelix.manger.ui.activity.TextViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest extends AppTestSupport {
    HomeActivity home;
    FileBrowserFragment browser;

    @Before
    public void openBrowser() throws Exception {
        // The modification times of 1000, 2000 and 3000 seconds, given in milliseconds, and the
        // 5000-character size give the sort settings something to order by.
        write("Beta/inner.txt", "in", 1000_000);
        new File(storage, "Zeta").mkdirs();
        write("alpha.txt", "text one\n", 2000_000);
        write(".hidden", "h", 2000_000);
        write("big.bin", new String(new char[5000]), 3000_000);
        // An archive holding one entry inside a docs folder, so extracting it must create that
        // folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(storage, "archive.zip")))) {
            zip.putNextEntry(new ZipEntry("docs/a.txt"));
            zip.write("zipped".getBytes());
        }
        home = startHome();
        openFileManager();
    }

    void openFileManager() {
        // Opens the browser on the storage chooser; the storage button then lists the storage
        // root.
        home.FileManger(null);
        browser = fragment(home);
        browser.storageButton.performClick();
    }

    /**
     * Row names in adapter order, read from the list behind the adapter rather than from the
     * screen.
     */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileItem item : browser.fileItems) {
            names.add(item.name);
        }
        return names;
    }

    void press(String name, boolean hold) {
        // A name that is not listed gives index -1; row then finds no holder and the test fails
        // there.
        touch(browser.fileRecycler, names().indexOf(name), hold);
    }

    @Test
    public void browsesFoldersAndBackLeavesAtTheRoot() {
        // With default settings .hidden is left out, and the storage button is hidden while a
        // folder is listed.
        assertEquals(List.of("Beta", "Zeta", "alpha.txt", "archive.zip", "big.bin"), names());
        assertEquals(View.GONE, browser.storageButton.getVisibility());

        press("Beta", false);
        assertEquals(List.of("inner.txt"), names());
        // The path bar shows two entries, the root and Beta.
        assertEquals(2, browser.pathRecycler.getAdapter().getItemCount());
        browser.getView().findViewById(R.id.back_button).performClick();
        // Back from Beta returns to the root's five rows and leaves one entry in pathHistory.
        assertEquals(5, names().size());
        assertEquals(1, browser.pathHistory.size());

        browser.homeText.performClick();
        // The home text leaves the listing for the storage chooser: the button shows again and the
        // file list is hidden.
        assertEquals(View.VISIBLE, browser.storageButton.getVisibility());
        assertEquals(View.GONE, browser.recycleLayout.getVisibility());

        browser.storageButton.performClick();
        browser.getView().findViewById(R.id.back_button).performClick();
        // Back while at the root closes the browser, so the container holds no fragment.
        assertNull(fragment(home));
    }

    @Test
    public void aStorageRootThatCannotBeListedShowsNothing() {
        browser.homeText.performClick();
        // The root now points at a folder that does not exist; listing it yields no rows rather
        // than an error.
        ShadowEnvironment.setExternalStorageDirectory(new File(storage, "removed").toPath());
        browser.storageButton.performClick();
        assertEquals(List.of(), names());
    }

    @Test
    public void settingsChooseTheOrderAndHiddenFiles() {
        // Leaves the browser so the settings fragment can be opened in its place.
        home.onBackPressed();
        home.Settings(null);
        View settings = ((SettingsFragment) fragment(home)).getView();
        settings.findViewById(R.id.sort_size).performClick();
        settings.findViewById(R.id.order_descending).performClick();
        settings.findViewById(R.id.show_hidden).performClick();
        // The clicks are saved as preferences with these exact values and under the "hiden" key.
        assertEquals("size", PreferenceManager.getSortField());
        assertEquals("dscending", PreferenceManager.getSortType());
        assertEquals("on", PreferenceManager.preferences.getString("hiden", "off"));

        home.onBackPressed();
        openFileManager();
        // Sorted by size with the largest first, big.bin and its 5000 characters lead, and .hidden
        // now shows.
        assertEquals("big.bin", names().get(0));
        assertTrue(names().contains(".hidden"));
    }

    @Test
    public void opensArchivesTextApksAndOtherFiles() throws Exception {
        press("archive.zip", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tap on an archive asks before extracting rather than opening the archive.
        assertEquals("Are you sure you want to extract archive.zip", ((TextView) dialog.findViewById(R.id.id_file_name)).getText().toString());
        dialog.findViewById(R.id.btn_okay).performClick();
        // Extraction runs away from the main thread into the folder on screen, so docs appears
        // only after the looper has run the refresh.
        waitFor(() -> names().contains("docs"));
        assertTrue(new File(storage, "docs/a.txt").exists());

        press("alpha.txt", false);
        Intent text = shadowOf(home).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), text.getComponent().getClassName());
        // A viewer built from the started intent shows the file's text unchanged, trailing newline
        // included.
        TextViewerActivity viewer = Robolectric.buildActivity(TextViewerActivity.class, text).setup().get();
        assertEquals("text one\n", viewer.contentText.getText().toString());

        write("app.apk", "apk", 1000);
        write("song.mp3", "la", 1000);
        // The new files exist only on disk, so the list is rebuilt by hand from the current folder
        // and the adapter is told.
        browser.fileItems.clear();
        browser.loadDirectory(browser.currentDir);
        browser.adapter.notifyDataSetChanged();
        press("app.apk", false);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk goes out as a content URI from the app's file provider under this authority,
        // with the package-archive type.
        assertEquals("com.filemanager.filebrowser.fileexplorer.provider", install.getData().getAuthority());
        press("song.mp3", false);
        // Any other file type is handed to other apps with a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressSelectsAndDeleteRemoves() throws Exception {
        // A long press starts selection mode: the action bar shows, the row is checked and every
        // row becomes checkable.
        press("alpha.txt", true);
        assertEquals(View.VISIBLE, browser.actionLayout.getVisibility());
        assertTrue(browser.fileItems.get(names().indexOf("alpha.txt")).checked);
        assertTrue(browser.fileItems.get(0).checkable);

        List<String> shown = names();
        File alpha = new File(storage, "alpha.txt");
        browser.getView().findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // Waits up to about two seconds for the worker thread to remove the file, without running
        // the main looper.
        for (int i = 0; i < 200 && alpha.exists(); i++) {
            Thread.sleep(10);
        }
        // Gives the worker time to finish whatever follows the delete, still without idling.
        Thread.sleep(100);
        // The rows under the adapter change only on the main thread, where the list hears of it.
        assertEquals(shown, names());
        // waitFor idles the looper, which lets the queued update leave selection mode and drop the
        // row.
        waitFor(() -> browser.actionLayout.getVisibility() == View.GONE);
        assertFalse(new File(storage, "alpha.txt").exists());
        assertFalse(names().contains("alpha.txt"));
    }

    @Test
    public void compressPacksTheSelectionIntoTheFolderOnScreen() throws Exception {
        press("alpha.txt", true);
        // In selection mode a plain tap adds a second file rather than opening it.
        press("big.bin", false);
        browser.zipButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the gz option, so the name entered below becomes both.gz.
        dialog.findViewById(R.id.gz_ll).performClick();
        ((EditText) dialog.findViewById(R.id.enter_folder_name)).setText("both");
        dialog.findViewById(R.id.btn_rename).performClick();
        waitFor(() -> names().contains("both.gz"));
        // The archive is written directly, with no folder named both left behind. Despite the gz
        // name it reads as a zip holding both files at its top level.
        assertFalse(new File(storage, "both").exists());
        try (ZipFile zip = new ZipFile(new File(storage, "both.gz"))) {
            assertNotNull(zip.getEntry("alpha.txt"));
            assertNotNull(zip.getEntry("big.bin"));
        }
    }

    @Test
    public void movePastesIntoTheFolderEntered() throws Exception {
        press("alpha.txt", true);
        browser.moveButtonLayout.performClick();
        assertEquals(View.VISIBLE, browser.moveLayout.getVisibility());
        // During a move a tap on a folder enters it, and confirming pastes into the folder then on
        // screen.
        press("Zeta", false);
        browser.moveConfirmLayout.performClick();
        // The move panel closes once the paste has finished.
        waitFor(() -> browser.moveLayout.getVisibility() == View.GONE);
        assertTrue(new File(storage, "Zeta/alpha.txt").exists());
        assertFalse(new File(storage, "alpha.txt").exists());
    }

    @Test
    public void moveToAnotherVolumeCopiesAndRemovesTheSource() throws Exception {
        // /dev/shm is a file system of its own, so a rename into it fails as onto a memory card.
        Path volume = Files.createTempDirectory(Path.of("/dev/shm"), "volume");
        // Card appears in the storage root as a link to the other file system.
        Files.createSymbolicLink(new File(storage, "Card").toPath(), volume);
        // Going back to the chooser and in again lists the root afresh, so Card shows.
        browser.homeText.performClick();
        browser.storageButton.performClick();
        press("alpha.txt", true);
        browser.moveButtonLayout.performClick();
        press("Card", false);
        browser.moveConfirmLayout.performClick();
        waitFor(() -> browser.moveLayout.getVisibility() == View.GONE);
        // The file reaches the other volume and the source is gone, so the move did not stop at
        // the failed rename.
        assertTrue(volume.resolve("alpha.txt").toFile().exists());
        assertFalse(new File(storage, "alpha.txt").exists());
        // Clears the temporary volume, which lies outside the storage folder that setup empties.
        new FileDeleter(volume.toFile()).deleteContents();
        volume.toFile().delete();
    }

    @Test
    public void shareSendsTheSelection() {
        press("alpha.txt", true);
        browser.shareButton.performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // One selected file gives one stream URI in a send-multiple intent.
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void menuOpensOrExtractsIntoAFolderNamedAfterTheArchive() throws Exception {
        // Selects the archive by a long press, then opens the action menu.
        press("archive.zip", true);
        browser.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.open));
        // Open hands the archive to another app with a view intent instead of extracting it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.extract));
        // Unlike the tap, extract from the menu goes into a new folder named after the archive
        // minus its .zip ending.
        waitFor(() -> names().contains("archive"));
        assertTrue(new File(storage, "archive/docs/a.txt").exists());
    }
}
