/*
 * Shared selection logic for the archive-type pickers: each subclass records its extension on its
 * fragment, then calls select with its own icon, so exactly one of the five icons shows as picked.
 */
package com.lorvatra.manger;

import android.view.View;
import android.widget.ImageView;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

/**
 * Base of the compress dialog's archive-type listeners: marks the chosen icon selected and the
 * other four unselected. The icons come in the order the dialogs hand them over.
 */
public abstract class ArchiveOptionListener implements View.OnClickListener {
    public final ImageView iconGzip;
    public final ImageView icon7z;
    public final ImageView iconRarAx;
    public final ImageView iconRar;
    public final ImageView iconZip;

    public ArchiveOptionListener(ImageView iconGzip, ImageView icon7z, ImageView iconRarAx, ImageView iconRar, ImageView iconZip) {
        this.iconGzip = iconGzip;
        this.icon7z = icon7z;
        this.iconRarAx = iconRarAx;
        this.iconRar = iconRar;
        this.iconZip = iconZip;
    }

    public void select(ImageView chosen) {
        // Comparison is by reference, so a view that is not one of the five leaves all of them
        // unselected.
        for (ImageView icon : new ImageView[]{iconGzip, icon7z, iconRarAx, iconRar, iconZip}) {
            icon.setImageResource(icon == chosen ? R.drawable.ic_selected : R.drawable.ic_un_selected);
        }
    }
}
