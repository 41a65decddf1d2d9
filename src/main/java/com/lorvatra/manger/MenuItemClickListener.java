/*
 * Handles only the open item, passing the first selected file to FileUtils.openFile.
 */
package com.lorvatra.manger;

import android.view.MenuItem;
import android.widget.PopupMenu;

import java.io.File;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

/**
 * The media list's menu for one selected file.
 */
public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MediaListFragment owner;

    public MenuItemClickListener(MediaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.open) {
            // Needs a non-empty selectedFiles; otherwise get(0) throws IndexOutOfBoundsException.
            FileUtils.openFile(new File(owner.selectedFiles.get(0)), owner.getContext());
            return true;
        }
        // False lets any other item reach another handler.
        return false;
    }
}
