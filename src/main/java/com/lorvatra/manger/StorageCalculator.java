/*
 * Measures the primary external storage volume and formats its used and total space as text for
 * display.
 */
package com.lorvatra.manger;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Reads the total and free space of the primary external storage and keeps them as text.
 */
public class StorageCalculator {
    public final Context context;
    public double usedPercent;
    public String usedText, totalSpaceText, percentText;
    public String usedInternal, totalInternal, usedExternal, totalExternal;

    public StorageCalculator(Context context) {
        this.context = context;
    }

    public void calculate() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        long total = root.getTotalSpace();
        long used = total - root.getFreeSpace();
        // A total of 0 gives 0 instead of NaN; 48 GB used of 64 GB gives 75.0.
        usedPercent = total == 0 ? 0 : used * 100.0 / total;
        usedText = FileUtils.formatSize(used);
        totalSpaceText = FileUtils.formatSize(total);
        // The cast truncates, so 74.9 shows as 74%.
        percentText = (int) usedPercent + "%";
    }

    /**
     * Fills the internal-storage texts that the file browser shows.
     */
    public void load() throws IOException {
        // load needs fresh figures from calculate before it copies them into the internal fields.
        calculate();
        usedInternal = usedText;
        totalInternal = totalSpaceText;
    }
}
