/*
 * Shows a storage breakdown: overall used and total space from StorageCalculator, followed by file
 * counts and sizes for images, videos, audio and documents. The overall figures are computed and
 * shown synchronously in onCreate. The per-category figures come from one worker thread that
 * queries MediaStore four times in turn, collects the _data paths and posts each category's text
 * to the UI thread as soon as that scan ends. The categories therefore fill in one at a time:
 * images first, then videos, audio and documents.
 */
package com.syvelix.manger.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatra.manger.AdHelper;
import com.lorvatra.manger.FileUtils;
import com.lorvatra.manger.StorageCalculator;

import java.io.IOException;
import java.util.ArrayList;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class InfoActivity extends AppCompatActivity {

    public StorageCalculator storageCalculator;

    public TextView totalStorageText;
    public TextView totalUsedText;
    public ProgressBar storageProgress;
    public TextView storageText;
    public TextView totalImageCount,usedImageText;
    public TextView totalAudioCount,usedAudioText;
    public TextView totalVideoCount,usedVideoText;
    public TextView totalFileCount,usedFileText;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_storage_info);

        storageCalculator = new StorageCalculator(this);

        LinearLayout bannerContainer = findViewById(R.id.banner_ads);
        AdHelper.loadBanner(bannerContainer,this);

        try {
            // Runs on the UI thread before the views are looked up. On IOException only the stack
            // trace is printed, and the text fields are shown with whatever they hold.
            storageCalculator.calculate();
        } catch (IOException e) {
            e.printStackTrace();
        }

        totalStorageText = findViewById(R.id.total_storage);
        totalFileCount = findViewById(R.id.total_filefiles);
        usedFileText = findViewById(R.id.used_storage_file);
        totalAudioCount = findViewById(R.id.total_audiofiles);
        usedAudioText = findViewById(R.id.used_storage_audio);
        totalVideoCount = findViewById(R.id.total_videofiles);
        usedVideoText = findViewById(R.id.used_storage_video);
        totalImageCount = findViewById(R.id.total_imagefiles);
        usedImageText = findViewById(R.id.used_storage_image);
        totalUsedText = findViewById(R.id.total_used_storage);
        storageProgress = findViewById(R.id.storage);
        storageText = findViewById(R.id.storage_text);

        // These four values come from the single calculate call above and are not refreshed while
        // the activity stays open.
        totalStorageText.setText(storageCalculator.totalSpaceText);
        totalUsedText.setText(storageCalculator.usedText);
        storageText.setText(storageCalculator.percentText);
        // The cast truncates toward zero, so a fractional value such as 41.7 gives 41.
        storageProgress.setProgress((int) storageCalculator.usedPercent);


        // Reuses the system back handling, which finishes this activity when it has no fragments
        // on its back stack.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // All four scans run in sequence on this one thread, so a slow query delays the categories
        // that follow it.
        Thread scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each category gets its own list. The worker stops adding to a list before it
                // posts the runnable that reads it.
                ArrayList<String> images = new ArrayList<>();
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_data"}, null, null, "datetaken DESC");
                while (imageCursor.moveToNext()) {
                    // Every row adds one entry, so the count shown equals the number of rows the
                    // provider returned.
                    images.add(imageCursor.getString(imageCursor.getColumnIndex("_data")));
                }
                imageCursor.close();
                // Errors while filling a category's text are swallowed, so one failing category
                // does not stop the later scans. The views are set on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Three collected paths, for example, give the text "3 Files"; the
                            // size text comes from FileUtils.getTotalSize over the same list.
                            totalImageCount.setText(images.size() + " Files");
                            usedImageText.setText(FileUtils.getTotalSize(images));
                        } catch (Exception e) {

                        }
                    }
                });
                ArrayList<String> videos = new ArrayList<>();
                Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_data"}, null, null, "datetaken DESC");
                while (videoCursor.moveToNext()) {
                    videos.add(videoCursor.getString(videoCursor.getColumnIndex("_data")));
                }
                videoCursor.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            totalVideoCount.setText(videos.size() + " Files");
                            usedVideoText.setText(FileUtils.getTotalSize(videos));
                        } catch (Exception e) {

                        }
                    }
                });
                ArrayList<String> audios = new ArrayList<>();
                // No sort order is passed, so rows come in the provider's default order. Only the
                // count and total size are shown, so the order has no effect.
                Cursor audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_data"}, null, null, null);
                while (audioCursor.moveToNext()) {
                    audios.add(audioCursor.getString(audioCursor.getColumnIndex("_data")));
                }
                audioCursor.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            totalAudioCount.setText(audios.size() + " Files");
                            usedAudioText.setText(FileUtils.getTotalSize(audios));
                        } catch (Exception e) {

                        }
                    }
                });
                // Archives and documents, picked by file extension
                ArrayList<String> zips = new ArrayList<>();
                Cursor fileCursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        new String[]{"_data"}, null, null, "datetaken DESC");
                while (fileCursor.moveToNext()) {
                    String path = fileCursor.getString(fileCursor.getColumnIndex("_data"));
                    // Rows without a path are skipped before the extension is taken.
                    if (path == null) continue;
                    // For "/docs/report.pdf", ext is "pdf" and the path is kept. The match is
                    // case-sensitive, so "report.PDF" yields "PDF" and is not counted.
                    String ext = path.substring(path.lastIndexOf(".") + 1);
                    if (ext.equals("zip") || ext.equals("rar") || ext.equals("pdf") || ext.equals("xlsx")
                            || ext.equals("xls") || ext.equals("pptx") || ext.equals("ppt") || ext.equals("docx")
                            || ext.equals("txt")) {
                        // Reads the same column again, which gives the value already held in path.
                        zips.add(fileCursor.getString(fileCursor.getColumnIndex("_data")));
                    }
                }
                fileCursor.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            totalFileCount.setText(zips.size() + " Files");
                            usedFileText.setText(FileUtils.getTotalSize(zips));
                        } catch (Exception e) {

                        }
                    }
                });

            }
        });
        // Started after the overall figures are set, so the totals are on screen before any
        // category count arrives.
        scanThread.start();

    }


}
