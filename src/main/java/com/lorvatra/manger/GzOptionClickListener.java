/*
 * Stores gz in the owner's zipExtension, which CompressConfirmClickListener reads when the dialog
 * is confirmed, then marks the gz icon as the only one picked.
 */
package com.lorvatra.manger;

import android.view.View;
import android.widget.ImageView;

/**
 * Picks gz as the archive type of the file browser compress dialog.
 */
public class GzOptionClickListener extends ArchiveOptionListener {
    public final FileBrowserFragment owner;

    public GzOptionClickListener(FileBrowserFragment owner, ImageView iconGzip, ImageView icon7z, ImageView iconRarAx, ImageView iconRar, ImageView iconZip) {
        super(iconGzip, icon7z, iconRarAx, iconRar, iconZip);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.zipExtension = "gz";
        select(iconGzip);
    }
}
