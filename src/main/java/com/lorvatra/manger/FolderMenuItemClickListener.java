/*
 * Acts on the first value of the owner's selectedPaths: open passes it to FileUtils, and extract
 * starts a DecompressTask.
 */
package com.lorvatra.manger;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

/**
 * The file browser's menu for one selected item: open it, or extract a zip into a folder named
 * after the archive.
 */
public class FolderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FileBrowserFragment owner;

    public FolderMenuItemClickListener(FileBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Needs at least one selected path; an empty map makes next() throw
        // NoSuchElementException.
        File file = new File((String) owner.selectedPaths.values().iterator().next());
        if (item.getItemId() == R.id.open) {
            FileUtils.openFile(file, owner.getContext());
            return true;
        }
        if (item.getItemId() == R.id.extract) {
            String name = file.getName();
            // The check is case-sensitive, so ARCHIVE.ZIP is refused.
            if (!name.endsWith(".zip")) {
                Toast.makeText(owner.getContext(), "Only zip archives can be extracted", Toast.LENGTH_SHORT).show();
                return true;
            }
            // Drops the four characters of .zip: /sdcard/A/photos.zip extracts into
            // /sdcard/A/photos/.
            File destDir = new File(file.getParentFile(), name.substring(0, name.length() - 4));
            owner.new DecompressTask(file.getPath(), destDir.getPath() + File.separator, owner.getActivity()).execute();
            return true;
        }
        // False leaves any other menu item to other handlers.
        return false;
    }
}
