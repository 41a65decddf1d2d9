/*
 * The media list's 7z picker. Unlike the other pickers, it does not extend ArchiveOptionListener;
 * it keeps its own five icon fields and sets each icon itself, with the same outcome as select.
 */
package com.lorvatra.manger;

import android.view.View;
import android.widget.ImageView;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class SevenZipOptionListener implements View.OnClickListener {
    public final MediaListFragment owner;
    public final ImageView iconGzip;
    public final ImageView icon7z;
    public final ImageView iconRarAx;
    public final ImageView iconRar;
    public final ImageView iconZip;

    /**
     * Icons arrive in the same order the other pickers take them, gz first and zip last, so a
     * dialog can pass one argument list to every picker.
     */
    public SevenZipOptionListener(MediaListFragment owner, ImageView iconGzip, ImageView icon7z, ImageView iconRarAx, ImageView iconRar, ImageView iconZip) {
        this.owner = owner;
        this.iconGzip = iconGzip;
        this.icon7z = icon7z;
        this.iconRarAx = iconRarAx;
        this.iconRar = iconRar;
        this.iconZip = iconZip;
    }

    /**
     * Picks 7z no matter which view was clicked. It sets the owner's archiveExtension and marks
     * only icon7z selected, so exactly one of the five icons shows as selected.
     */
    @Override
    public void onClick(View v) {
        owner.archiveExtension = "7z";
        iconGzip.setImageResource(R.drawable.ic_un_selected);
        icon7z.setImageResource(R.drawable.ic_selected);
        iconRarAx.setImageResource(R.drawable.ic_un_selected);
        iconRar.setImageResource(R.drawable.ic_un_selected);
        iconZip.setImageResource(R.drawable.ic_un_selected);
    }
}
