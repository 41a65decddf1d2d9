/*
 * Stores rar in the owner's zipExtension, read by CompressConfirmClickListener on confirm, then
 * marks the rar icon as the only one picked.
 */
package com.lorvatra.manger;

import android.view.View;
import android.widget.ImageView;

/**
 * Picks rar as the archive type of the file browser compress dialog.
 */
public class RarOptionClickListener extends ArchiveOptionListener {
    public final FileBrowserFragment owner;

    public RarOptionClickListener(FileBrowserFragment owner, ImageView iconGzip, ImageView icon7z, ImageView iconRarAx, ImageView iconRar, ImageView iconZip) {
        super(iconGzip, icon7z, iconRarAx, iconRar, iconZip);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.zipExtension = "rar";
        select(iconRar);
    }
}
