/*
 * Stores rar in the owner's archiveExtension, read by RenameCompressListener on confirm, then
 * marks the rar icon as the only one picked.
 */
package com.lorvatra.manger;

import android.view.View;
import android.widget.ImageView;

/**
 * Picks rar as the archive type of the media list compress dialog.
 */
public class RarOptionListener extends ArchiveOptionListener {
    public final MediaListFragment owner;

    public RarOptionListener(MediaListFragment owner, ImageView iconGzip, ImageView icon7z, ImageView iconRarAx, ImageView iconRar, ImageView iconZip) {
        super(iconGzip, icon7z, iconRarAx, iconRar, iconZip);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.archiveExtension = "rar";
        select(iconRar);
    }
}
