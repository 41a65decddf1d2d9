/*
 * Shows the home screen: a storage usage bar, a list of recent archives under two tabs, and
 * buttons that swap fragments into the container view. On creation it may first send the user to
 * the all-files access settings page, then fills the list for the archive tab. Each tab click
 * rebuilds the list through loadFiles, which either scans MediaStore on a worker thread or lists
 * the Pictures folder. Media, file-browser and settings screens are pushed as fragments with
 * back-stack entries, and the static flags in FileUtils decide what a back press does. onResume
 * recomputes the storage figures whenever the activity comes to the front.
 */
package com.syvelix.manger.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatra.manger.AdHelper;
import com.lorvatra.manger.FileAdapter;
import com.lorvatra.manger.FileBrowserFragment;
import com.lorvatra.manger.FileUtils;
import com.lorvatra.manger.MediaListFragment;
import com.lorvatra.manger.SettingsFragment;
import com.lorvatra.manger.StorageCalculator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class HomeActivity extends AppCompatActivity {


    public RelativeLayout compressLayout;
    public RelativeLayout archiveLayout;
    public TextView compressText, archiveText;

    public TextView seeDetailsText;
    public ProgressBar storageProgress;
    public TextView inStorageText;
    public StorageCalculator storageCalculator;
    public RecyclerView recentRecycler;
    public FileAdapter fileAdapter;
    public ArrayList<String> filePaths;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_acitivity);

        // Created here so that onResume, which runs after onCreate, can call calculate on it.
        storageCalculator = new StorageCalculator(this);

        LinearLayout bannerContainer = findViewById(R.id.banner_ads);
        AdHelper.loadBanner(bannerContainer, this);

        // On Android 11+ ask for all-files access when it is not granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : true) {
        } else {
            // The outer condition can only reach this branch on Android 11 or later, so this
            // repeated check always passes there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // Opens the settings page for this package only; the package name is put into
                    // a "package:" URI.
                    Intent intent = new
                            Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                    startActivityForResult(intent, 2296);
                } catch (Exception e) {

                    // Used when the package-specific page cannot be started, and opens the general
                    // all-files access list instead.
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, 2296);
                }
            }
        }

        recentRecycler = findViewById(R.id.recent_recycle);
        compressLayout = findViewById(R.id.compress_layout);
        archiveLayout = findViewById(R.id.arrchive_layout);
        archiveText = findViewById(R.id.arrchive_text);
        LinearLayout expandingLayout = findViewById(R.id.ll_ex_layout);
        compressText = findViewById(R.id.compress_txt);
        ProgressBar expandProgressBar = findViewById(R.id.ex_progressBar);
        inStorageText = findViewById(R.id.in_storage);
        TextView exInStorageText = findViewById(R.id.ex_in_storage);
        storageProgress = findViewById(R.id.progressBar);
        seeDetailsText = findViewById(R.id.see_details);

        // Styles the archive tab as selected, to match the "Zip" list that is loaded just below.
        archiveLayout.setBackground(getResources().getDrawable(R.drawable.under_line));
        archiveText.setTextColor(getResources().getColor(R.color.comman));

        loadFiles("Zip");



        // Each tab click moves the underline and the highlight colour to its own tab, clears the
        // other tab, and reloads the list.
        archiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archiveLayout.setBackground(getResources().getDrawable(R.drawable.under_line));
                compressLayout.setBackground(null);
                archiveText.setTextColor(getResources().getColor(R.color.comman));
                compressText.setTextColor(getResources().getColor(R.color.black));
                loadFiles("Zip");
            }
        });

        compressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compressLayout.setBackground(getResources().getDrawable(R.drawable.under_line));
                archiveLayout.setBackground(null);
                compressText.setTextColor(getResources().getColor(R.color.comman));
                archiveText.setTextColor(getResources().getColor(R.color.black));
                // Any value other than "Zip" makes loadFiles list the Pictures folder.
                loadFiles("My File");
            }
        });

        seeDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, InfoActivity.class));
            }
        });


    }

    /**
     * Image, Audio, Video and File take a View so that they fit an android:onClick handler, and
     * each one only passes a category string to showMediaFragment.
     */
    public void Image(View view) {
        showMediaFragment("Image");
    }

    public void Audio(View view) {
        showMediaFragment("Audio");
    }

    public void Video(View view) {
        showMediaFragment("Video");
    }

    public void File(View view) {
        showMediaFragment("File");

    }

    public void FileManger(View view) {
        // Sets the same back-press gate as showFilesFragment. It does not look for an existing
        // entry, so each tap commits another transaction under the name "File".
        FileUtils.enabled = false;
        FileBrowserFragment fragment = new FileBrowserFragment();
        try {
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.addToBackStack("File");
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the back-stack name "Media", the same name used by showMediaFragment.
     */
    public void Settings(View view) {
        try {
            SettingsFragment fragment = new SettingsFragment();
            try {
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.addToBackStack("Media");
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back-stack name is the class name, so popBackStackImmediate can return to it; when it
     * returns true, no transaction is added.
     */
    public void showFilesFragment() {
        // While this flag is false, onBackPressed only logs and ignores the press.
        FileUtils.enabled = false;

        // A new fragment is built even when popBackStackImmediate below returns to an existing
        // one; in that case this instance is discarded.
        FileBrowserFragment fragment = new FileBrowserFragment();
        String id = FileBrowserFragment.class.getName();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.popBackStackImmediate(id, 0)) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(id);
        ft.commit();

    }

    public void showMediaFragment(String category) {
        try {
            MediaListFragment fragment = new MediaListFragment();
            // The category is assigned straight on the instance before the transaction is
            // committed.
            fragment.category = category;
            try {
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.addToBackStack("Media");
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Each call replaces the list and the adapter, so the entries from the previous tab are
     * dropped. Rows arrive later through posts to the main looper, which run addPath on the UI
     * thread, on the adapter of this call: rows that land after a tab switch stay off the new tab.
     * The worker does not use View.post, which can lose a post made while the list is attached.
     */
    public void loadFiles(String mime){
        filePaths = new ArrayList<>();
        fileAdapter = new FileAdapter(filePaths,this,null);
        // The anonymous runnables capture this local rather than the fileAdapter field, which the
        // next loadFiles call replaces.
        final FileAdapter adapter = fileAdapter;
        recentRecycler.setAdapter(fileAdapter);

        // Only the exact string "Zip" takes the MediaStore scan. The match is case-sensitive, so
        // "zip" would go to the Pictures branch.
        if (mime.equals("Zip")){
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query runs on the worker thread, so the UI thread is not blocked while
                    // the cursor is filled. Of the projected columns, only DATA is read below.
                    Cursor cursor = getContentResolver()
                            .query(
                                    MediaStore.Files.getContentUri("external"),
                                    new String[]{
                                            MediaStore.Files.FileColumns.MIME_TYPE,
                                            MediaStore.Files.FileColumns._ID,
                                            MediaStore.Files.FileColumns.DATA,
                                            MediaStore.Files.FileColumns.DATE_ADDED,
                                            MediaStore.Files.FileColumns.DATE_MODIFIED,
                                            MediaStore.Files.FileColumns.SIZE
                                    },
                                    null,
                                    null,
                                    MediaStore.Files.FileColumns.DATE_MODIFIED + " desc"
                            );


                    // Rows come newest-modified first. The main-looper handler runs its posts in
                    // the order they were made, so the list keeps that order.
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        if (path == null) continue;
                        // Skips hidden files, meaning names whose first character is a dot, such
                        // as ".nomedia".
                        if (new File(path).getName().indexOf('.') == 0) continue;
                        // These are plain substring tests on the whole path, so a match anywhere
                        // in any folder name drops the file.
                        if (path.contains("com.")) continue;
                        if (path.contains("Android")) continue;
                        if (path.contains("Telegram")) continue;


                        // For "/sdcard/a.b/x.zip", lastIndexOf finds the last dot and ext becomes
                        // "zip". For a path with no dot, lastIndexOf returns -1, ext becomes the
                        // whole path, and it matches none of the extensions.
                        String ext = path.substring(path.lastIndexOf(".") + 1);
                        if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z") || ext.equals("rarax") || ext.equals("gz")){
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addPath(path);
                                }
                            });


                        }
                    }
                    cursor.close();
                }
            });
            thread.start();

        }else {
        // Builds the path of the Pictures directory under external storage.
        File picturesDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_PICTURES + "/");


      // Creates the folder when it is absent; when it already exists this has no effect.
      picturesDir.mkdirs();
        File[] files = picturesDir.listFiles();

        // listFiles is null when Pictures cannot be listed; the tab then stays empty.
        for(int f=0 ;files != null && f < files.length; f++) {
            String ext = files[f].getAbsolutePath().substring(files[f].getAbsolutePath().lastIndexOf(".") + 1);
            if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z") || ext.equals("rarax") || ext.equals("gz")) {

                // The loop index changes on each pass, so it is copied into an effectively final
                // local for the runnable; the files array is captured as well.
                int finalF = f;
                recentRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addPath(files[finalF].getAbsolutePath());
                    }
                });

            }
        }
        }
        // Set after the scan starts. Rows are added by later posts, so the listener is in place
        // before any row can be tapped.
        fileAdapter.listener = new FileAdapter.ItemListener() {
            @Override
            public void onItemAction(int position) {

                // Reads the filePaths field at click time and indexes it by the tapped position.
                File file = new File(filePaths.get(position));
                FileUtils.openFile(file,HomeActivity.this);
            }
        };


    }

    /**
     * Back does nothing unless FileUtils.enabled is set. With a selection active, it clears
     * FileUtils.isSelected and pops back through the first back-stack entry instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (FileUtils.enabled) {
            if (FileUtils.isSelected) {
                FileUtils.isSelected = false;
                FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(0);
                // POP_BACK_STACK_INCLUSIVE also removes the bottom entry, so every fragment is
                // popped and the activity's own layout shows again.
                getSupportFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // popBackStack only queues the pop; this applies it right away, before the method
                // returns.
                getSupportFragmentManager().executePendingTransactions();
            } else {
                Log.d("MainBack", ">>>>>>>>>>>>>BACK<<<<<<<<<<<<<<<<<<<<<");
                // The default behaviour pops the top fragment when one is on the back stack, and
                // otherwise finishes the activity.
                super.onBackPressed();
            }
        } else Log.d("Back", ">>>>>>>>>>>>>B<<<<<<<<<<<<<<<<<<<<<");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On Android 11 or later without all-files access, this returns before any storage figures
        // are computed, and the bar and text keep their earlier values.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? !Environment.isExternalStorageManager() : false)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            try {
                // On IOException the stack trace is printed, and the views below show whatever
                // values the calculator already holds.
                storageCalculator.calculate();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cast truncates toward zero, so a fractional value such as 63.9 shows as 63 on
            // the bar.
            storageProgress.setProgress((int) storageCalculator.usedPercent);
            inStorageText.setText(storageCalculator.usedText + " of " + storageCalculator.totalSpaceText + " used");

        } else {

            try {
                storageCalculator.calculate();
            } catch (IOException e) {
                e.printStackTrace();
            }
            storageProgress.setProgress((int) storageCalculator.usedPercent);
            inStorageText.setText(storageCalculator.usedText + " of " + storageCalculator.totalSpaceText + " used");

        }
    }

}
