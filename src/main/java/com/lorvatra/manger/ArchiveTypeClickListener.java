package com.lorvatra.manger;

import android.view.View;
import android.widget.ImageView;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class ArchiveTypeClickListener implements View.OnClickListener {
    public final MediaListFragment owner;
    public final ImageView iconZip;
    public final ImageView icon7z;
    public final ImageView iconRar;
    public final ImageView iconTar;
    public final ImageView iconGzip;

    public ArchiveTypeClickListener(MediaListFragment owner, ImageView iconZip, ImageView icon7z, ImageView iconRar, ImageView iconTar, ImageView iconGzip) {
        this.owner = owner;
        this.iconZip = iconZip;
        this.icon7z = icon7z;
        this.iconRar = iconRar;
        this.iconTar = iconTar;
        this.iconGzip = iconGzip;
    }

    /**
     * Picks 7z no matter which view was clicked. It sets the owner's archiveExtension and marks
     * only icon7z selected, so exactly one of the five icons shows as selected.
     */
    @Override
    public void onClick(View v) {
        owner.archiveExtension = "7z";
        iconZip.setImageResource(R.drawable.ic_un_selected);
        icon7z.setImageResource(R.drawable.ic_selected);
        iconRar.setImageResource(R.drawable.ic_un_selected);
        iconTar.setImageResource(R.drawable.ic_un_selected);
        iconGzip.setImageResource(R.drawable.ic_un_selected);
    }
}
