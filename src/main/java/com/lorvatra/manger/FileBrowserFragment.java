/*
 * Shows a browsable list of device storage and lets the user open, select, share, delete, copy,
 * move, compress and extract entries. It starts on a screen of storage buttons: internal storage,
 * plus secondary storage when a second volume is mounted. loadDirectory appends one row per folder
 * entry to the shared fileItems list, sorted by the saved preferences. The click handlers push and
 * pop pathHistory to move between folders, and callers clear fileItems first because loadDirectory
 * only appends. The selection lives in selectedPaths, keyed by list position and holding paths;
 * the action buttons and the background tasks read it. Copy, move, delete, compress and extract
 * run as AsyncTasks that show a progress dialog, do the file work off the main thread, post row
 * changes through the recycler and reload currentDir when done (the extract and compress tasks
 * reload only while their dialog is still showing).
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelix.manger.Other.PreferenceManager;
import com.syvelix.manger.ui.activity.TextViewerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class FileBrowserFragment extends Fragment {

    public RecyclerView fileRecycler, pathRecycler;
    public TextView pathText, sizeText, exSizeText, homeText;
    public RelativeLayout actionLayout, storageButton, exStorageButton, recycleLayout;
    public LinearLayout  emptyLayout, zipButton, shareButton, copyLayout, moveLayout, moveButtonLayout,
            menuButton, moveConfirmLayout, moveCancelLayout, copyCancelLayout, copyButtonLayout;
    /**
     * Besides being a FileCopier, its context is the one the open-file branch of onItemClick uses
     * to build content URIs and start viewer activities.
     */
    public FileCopier fileOperations;
    public FileListAdapter adapter;
    public StorageCalculator storageInfo;
    public PopupMenu popupMenu;
    /**
     * currentPath is overwritten by every loadDirectory call, so it holds the folder loaded last;
     * currentDir is the folder navigated to, which the tasks and the back handling reload.
     * targetDir is read from pathText when a copy or move is confirmed. externalPath stays null
     * unless onCreateView finds a second storage volume.
     */
    public String currentDir, fileExtension, targetDir, currentPath, externalPath;
    /**
     * Static and shared by CopyTask and DeleteTask. MoveTask, ExtractTask, DecompressTask and
     * CompressTask keep their own dialog field instead.
     */
    public static ProgressDialog progressDialog;
    /**
     * Position of the row checked most recently, set by both a tap and a long press.
     */
    public int selectedIndex;
    public ArrayList<FileItem> fileItems;
    /**
     * Stack of folders visited from a storage root; the last entry is the folder on screen. One
     * entry means the list is at a root, and none means the storage buttons are showing.
     */
    public ArrayList<String> pathHistory;
    /**
     * Raw map from an Integer list position to a path string. Readers turn each key back into an
     * int with toString and parseInt, and get(position) autoboxes it to an equal Integer key. The
     * copy and move confirm handlers may replace the whole map with FileUtils.cache.
     */
    public HashMap selectedPaths = new HashMap();
    /**
     * True while rows show check boxes. A long press turns it on; the back handling and the copy
     * and move buttons turn it off.
     */
    public boolean selectionMode = false;
    /**
     * Paths DeleteTask removes, handled in list order.
     */
    public ArrayList<String> pendingDeletes = new ArrayList<>();
    public Menu menu;
    public String zipExtension = "zip";


    /**
     * Appends one FileItem per entry of path to fileItems without clearing it and without
     * notifying the adapter, so callers clear before and notify after. It also records path in
     * currentPath and writes it to pathText, which the copy and move confirm handlers later read
     * as the destination. New rows always start neither checkable nor checked, so a reload drops
     * any check marks.
     */
    public final void loadDirectory(String path) {
        currentPath = path;
        pathText.setText(path);
        File dir = new File(path);
        // listFiles returns null when path is not a folder or cannot be read; every step below
        // then skips the sort, the visibility change and the rows.
        File[] files = dir.listFiles();

        // A field other than name, size or date leaves the array in listFiles order, which the
        // platform does not fix. A null array, from a folder that cannot be listed, is not sorted.
        if (files != null && PreferenceManager.getSortField().equals("name")) {
            // Only the values ascending and dscending are matched; any other sort type leaves this
            // field's entries unsorted.
            if (PreferenceManager.getSortType().equals("ascending")) {
                Comparator comparator = new Comparator() {
                    // String.compareTo orders by UTF-16 code unit, so it is case-sensitive:
                    // Zebra.txt sorts before apple.txt because Z (90) is lower than a (97).
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;

                        String s1 = f1.getName();
                        String s2 = f2.getName();

                        return s1.compareTo(s2);
                    }
                };

                Arrays.sort(files, comparator);
            } else if (PreferenceManager.getSortType().equals("dscending")) {

                // The arguments are swapped relative to the ascending comparator, which reverses
                // the same case-sensitive order.
                Comparator comparator = new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;

                        String s1 = f1.getName();
                        String s2 = f2.getName();

                        return s2.compareTo(s1);
                    }
                };

                Arrays.sort(files, comparator);
            }
        } else if (files != null && PreferenceManager.getSortField().equals("size")) {
            if (PreferenceManager.getSortType().equals("ascending")) {
                Comparator comparator = new Comparator() {
                    // Compares the two longs directly rather than subtracting them, so very large
                    // sizes cannot overflow; 10 against 20 gives -1. File.length is unspecified
                    // for directories, so folders land wherever that value puts them.
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;

                        long s1 = f1.length();
                        long s2 = f2.length();

                        return s1 < s2 ? -1 : (s1 > s2 ? 1 : 0);
                    }
                };

                Arrays.sort(files, comparator);

            } else if (PreferenceManager.getSortType().equals("dscending")) {
                Comparator comparator = new Comparator() {
                    // Larger sizes come first: 10 against 20 gives 1, which places the 20-byte
                    // file ahead.
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;

                        long s1 = f1.length();
                        long s2 = f2.length();

                        return s2 < s1 ? -1 : (s2 > s1 ? 1 : 0);
                    }
                };

                Arrays.sort(files, comparator);
            }
        } else if (files != null && PreferenceManager.getSortField().equals("date")) {
            if (PreferenceManager.getSortType().equals("ascending")) {
                Comparator comparator = new Comparator() {
                    // Oldest first. lastModified returns 0 for an entry it cannot read, so such
                    // entries sort to the front here.
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;

                        long s1 = f1.lastModified();
                        long s2 = f2.lastModified();

                        return s1 > s2 ? 1 : (s1 == s2 ? 0 : -1);
                    }
                };

                Arrays.sort(files, comparator);
            } else if (PreferenceManager.getSortType().equals("dscending")) {
                Comparator comparator = new Comparator() {
                    // Newest first, mirroring the ascending comparator with its arguments swapped.
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;

                        long s1 = f1.lastModified();
                        long s2 = f2.lastModified();

                        return s2 > s1 ? 1 : (s2 == s1 ? 0 : -1);
                    }
                };

                Arrays.sort(files, comparator);
            }
        }

        if (files != null) {
            // The check uses the raw entry count, taken before hidden names are dropped, so a
            // folder holding only dot files shows an empty list rather than the empty layout.
            if (files.length == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                fileRecycler.setVisibility(View.GONE);
            } else {
                fileRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            for (File file : files) {

                Log.d("FFFFF", "" + file.getPath());
                FileItem item = new FileItem();
                item.name = file.getName();
                item.path = file.getPath();
                item.checkable = false;
                item.checked = false;
                file.isDirectory();

                // The hiden preference defaults to off. Off drops names starting with a dot, and
                // any other value keeps every entry.
                if (!PreferenceManager.preferences.getString("hiden", "off").equals("off")) {
                    fileItems.add(item);
                } else {
                    // indexOf returns 0 only for a leading dot, so .nomedia is dropped while
                    // notes.txt and a file with no dot (-1) are kept.
                    if (file.getName().indexOf('.') != 0) {
                        fileItems.add(item);
                    }
                }
            }
        }
    }

    public FileBrowserFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, measures storage, binds the views and attaches every listener. The
     * recycler gets its adapter only when a storage button is tapped, so no folder is listed until
     * then. The back button and the hardware back key share the same three-step logic: close the
     * action bar, leave selection mode, or go up a folder.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_all, container, false);

        storageInfo = new StorageCalculator(getContext());

        // On an IOException, storageInfo keeps whatever values it had; the internal size text
        // below is built from them anyway.
        try {
            storageInfo.load();
        } catch (IOException e) {
            e.printStackTrace();
        }

        fileOperations = new FileCopier(getContext());

        fileRecycler = v.findViewById(R.id.recycler_view);
        pathRecycler = v.findViewById(R.id.path_recycle);
        emptyLayout = v.findViewById(R.id.noMediaLayout);
        zipButton = v.findViewById(R.id.zip_button);
        shareButton = v.findViewById(R.id.share_button);
        actionLayout = v.findViewById(R.id.layout_open);
        recycleLayout = v.findViewById(R.id.recycle_layout);
        storageButton = v.findViewById(R.id.storage_button);
        exStorageButton = v.findViewById(R.id.ex_storage_button);
        homeText = v.findViewById(R.id.home);
        sizeText = v.findViewById(R.id.size);
        exSizeText = v.findViewById(R.id.ex_size);
        pathText = v.findViewById(R.id.id_file_path);
        LinearLayout deleteButton = v.findViewById(R.id.delete_button);
        LinearLayout copyButton = v.findViewById(R.id.copy_button);
        copyLayout = v.findViewById(R.id.fileCopyLayout);
        moveLayout = v.findViewById(R.id.fileMoveLayout);
        moveButtonLayout = v.findViewById(R.id.move_button);
        menuButton = v.findViewById(R.id.menu_button);
        moveConfirmLayout = v.findViewById(R.id.id_move);
        moveCancelLayout = v.findViewById(R.id.id_move_cancel);
        copyCancelLayout = v.findViewById(R.id.id_copy_cancel);
        copyButtonLayout = v.findViewById(R.id.id_copy);

        fileItems = new ArrayList<>();
        pathHistory = new ArrayList<>();
        // The adapter wraps this same list object, so every later clear, add and remove on
        // fileItems is what it shows once notified.
        adapter = new FileListAdapter(fileItems, getActivity());

        fileRecycler.setHasFixedSize(true);
        fileRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fileRecycler.setItemAnimator(new DefaultItemAnimator());
        boolean hasExternalStorage = false;
        // The call returns one entry per storage volume, with the primary volume first; an entry
        // is null when its volume is unavailable. Two non-null entries are taken to mean secondary
        // storage is mounted.
        File[] list = ContextCompat.getExternalFilesDirs(getActivity(), null);


        if (list.length > 1 && list[0] != null && list[1] != null) {
            Log.e("Utils", "storages: " + list.toString());

            hasExternalStorage = true;
        }

        storageButton.setVisibility(View.VISIBLE);
        // The internal figures are the formatted strings storageInfo.load produced.
        sizeText.setText(storageInfo.usedInternal + " of " + storageInfo.totalInternal + " used");


        if (hasExternalStorage) {
            // The first root from FileUtils.getStorageRoots is measured here, and the same call
            // later supplies externalPath.
            String path = FileUtils.getStorageRoots(storageInfo.context, false).get(0);
            File file = new File(path);
            String firstPath = file.getPath();
            android.os.StatFs stat = new android.os.StatFs(firstPath);
            long blockSize, availableBlocks, totalBlocks;

            // StatFs has only int getters below API 18; the long variants added in API 18 avoid
            // overflow on large volumes.
            if (Build.VERSION.SDK_INT < 18) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
                totalBlocks = stat.getBlockCount();
            } else {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
                totalBlocks = stat.getBlockCountLong();
            }

            // Example: 1,000,000 blocks of 4096 bytes give a total of 4,096,000,000; with 250,000
            // blocks available, free is 1,024,000,000 and used is 3,072,000,000, both passed to
            // FileUtils.formatSize for display.
            final long total = totalBlocks * blockSize;
            final long free = availableBlocks * blockSize;
            final long used = total - free;
            storageInfo.usedExternal = FileUtils.formatSize(used);
            storageInfo.totalExternal = FileUtils.formatSize(total);

            final long ratio = used * 100 / total;

            File externalFilesDir = Environment.getExternalStorageDirectory();
            String sdcardPath = externalFilesDir.getPath();
            StatFs stat1 = new StatFs(sdcardPath);
            long megAvailable = stat1.getBlockSize() * (long) stat1.getBlockCount();
            // Block size times block count of primary storage, in bytes, divided by 1,048,576 for
            // the log line; 4096 × 1,000,000 gives 3906.
            long megAvailable1 = megAvailable / 1048576;
            System.out.println("Megs :" + megAvailable1);

            exSizeText.setText(storageInfo.usedExternal + " of " + storageInfo.totalExternal + " used");

            externalPath = FileUtils.getStorageRoots(getContext(), false).get(0);
            exStorageButton.setVisibility(View.VISIBLE);
        } else {
            exStorageButton.setVisibility(View.GONE);
        }

        // Enters the primary storage root: clears the rows, swaps the storage buttons for the
        // list, attaches the adapter and pushes the root as the only pathHistory entry. Both the
        // home link and back-from-root empty pathHistory before returning here, so that entry is
        // the first. Clearing must come before loadDirectory, which only appends.
        storageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (fileItems.size() != 0) {
                    fileItems.clear();
                }
                recycleLayout.setVisibility(View.VISIBLE);
                storageButton.setVisibility(View.GONE);
                exStorageButton.setVisibility(View.GONE);
                fileRecycler.setAdapter(adapter);
                currentDir = currentPath;
                pathHistory.add(currentDir);
                loadDirectory(currentDir);
                refreshPathBar();
            }
        });


        exStorageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // externalPath is null when no second volume was found at creation, and the tap
                // then does nothing.
                if (externalPath != null) {
                    if (fileItems.size() != 0) {
                        fileItems.clear();
                    }

                    recycleLayout.setVisibility(View.VISIBLE);
                    exStorageButton.setVisibility(View.GONE);
                    storageButton.setVisibility(View.GONE);
                    fileRecycler.setAdapter(adapter);
                    currentDir = externalPath;
                    pathHistory.add(currentDir);
                    loadDirectory(currentDir);
                    refreshPathBar();
                }
            }
        });

        // Checks the states in order, and only the first match acts. A visible action bar means a
        // selection: it is cleared and the folder reloaded. Otherwise, in selection mode, the
        // check boxes are hidden. Otherwise the list moves up one folder.
        v.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloading currentDir builds fresh, unchecked rows, which drops the check marks
                // along with the selectedPaths entries.
                if (actionLayout.getVisibility() != View.GONE) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(),
                            R.anim.top_bottom);
                    actionLayout.startAnimation(animation);
                    actionLayout.setVisibility(View.GONE);
                    selectedPaths.clear();
                    fileItems.clear();
                    Log.d("AAA", "" + currentDir);
                    loadDirectory(currentDir);
                    selectionMode = false;
                    adapter.notifyDataSetChanged();
                } else if (selectionMode) {
                    Log.d("AAA", "222");
                    for (int index = 0; index < fileItems.size(); index++) {
                        FileItem item = fileItems.get(index);
                        item.checkable = false;
                    }

                    adapter.notifyDataSetChanged();
                    selectionMode = false;
                } else {
                    Log.d("AAA", "333");
                    // One entry means the list shows a storage root, so back returns to the
                    // storage buttons. pathHistory is then empty, so the size-zero check further
                    // down also runs in the same tap and hands back to the activity.
                    if (pathHistory.size() == 1) {
                        storageButton.setVisibility(View.VISIBLE);
                        if (FileUtils.hasSecondaryStorage(getActivity())) {
                            exStorageButton.setVisibility(View.VISIBLE);
                        } else {
                            exStorageButton.setVisibility(View.GONE);
                        }
                        recycleLayout.setVisibility(View.GONE);
                        fileItems.clear();
                        loadDirectory(currentPath);
                        pathHistory.clear();
                        adapter.notifyDataSetChanged();
                        refreshPathBar();
                    }
                    if (pathHistory.size() != 0) {
                        // Example: with history [/storage/emulated/0, /storage/emulated/0/DCIM],
                        // index 0 is loaded and DCIM is removed, leaving one entry and the root on
                        // screen.
                        if (pathHistory.size() >= 2) {
                            fileItems.clear();
                            currentDir = pathHistory.get(pathHistory.size() - 2);
                            loadDirectory(currentDir);
                            adapter.notifyDataSetChanged();
                            pathHistory.remove(pathHistory.size() - 1);
                            refreshPathBar();
                        }
                    }
                    // The FileUtils.enabled flag is set before the activity's back handling runs.
                    if (pathHistory.size() == 0) {
                        FileUtils.enabled = true;
                        getActivity().onBackPressed();
                    }
                }


            }
        });

        // Returns to the storage buttons from any depth in one tap. It empties pathHistory and
        // reloads the primary root behind the hidden list, but unlike back at the root it leaves
        // the activity alone.
        homeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageButton.setVisibility(View.VISIBLE);
                if (FileUtils.hasSecondaryStorage(getActivity())) {
                    exStorageButton.setVisibility(View.VISIBLE);
                } else {
                    exStorageButton.setVisibility(View.GONE);
                }
                recycleLayout.setVisibility(View.GONE);
                fileItems.clear();
                loadDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
                pathHistory.clear();
                adapter.notifyDataSetChanged();
                refreshPathBar();
            }
        });

        // ItemTouchListener turns a tap or long press on a row into a callback with that row's
        // adapter position, which is used directly as an index into fileItems.
        fileRecycler.addOnItemTouchListener(new ItemTouchListener(getContext(), fileRecycler, new SelectionCallback() {
            // In selection mode a tap toggles the row's check and its selectedPaths entry;
            // otherwise it opens the folder or file. Either way, the action bar then follows the
            // selection: it shows when something is selected and hides when nothing is.
            @Override
            public void onItemClick(int position) {
                FileItem item = fileItems.get(position);
                if (item.checkable) {
                    if (item.checked) {
                        item.checked = false;
                        fileItems.remove(position);
                        fileItems.add(position, item);
                        adapter.notifyDataSetChanged();
                        // The int position autoboxes to an Integer equal to the key stored by put
                        // below, so the entry for this row is removed.
                        selectedPaths.remove(position);
                    } else {
                        selectedPaths.put(position, item.path);
                        item.checked = true;
                        selectedIndex = position;
                        fileItems.remove(position);
                        fileItems.add(position, item);
                        adapter.notifyDataSetChanged();

                    }

                    // Re-derives whether share and the folder menu are enabled for the new
                    // selection.
                    updateActionButtons();

                } else {
                    // Text after the last dot. A name with no dot yields the whole name, since
                    // lastIndexOf returns -1 and substring starts at 0: README stays README, while
                    // a.tar.gz gives gz. The comparisons below are case-sensitive, so ZIP matches
                    // none of them.
                    fileExtension = item.name.substring(item.name.lastIndexOf(".") + 1);
                    File file = new File(item.path);
                    Date lastModDate = new Date();
                    new SimpleDateFormat("yyyyMMdd").format(lastModDate);

                    // A readable folder is pushed onto pathHistory and becomes currentDir; an
                    // unreadable one only shows a toast, and the history is left as it was.
                    if (file.isDirectory()) {
                        if (file.canRead()) {
                            fileItems.clear();
                            pathHistory.add(item.path);
                            currentDir = item.path;
                            loadDirectory(currentDir);
                            refreshPathBar();
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), "Folder can't be read!", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Both zip and rar open the same confirm dialog. The confirm listener
                        // receives the archive path, and the cancel listener receives the dialog
                        // and its message view.
                        if (fileExtension.equals("zip") ||
                                fileExtension.equals("rar")) {
                            String zipName = item.name;
                            String zipPath = item.path;

                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(R.layout.dialog_zip);

                            TextView btn_ok = dialog.findViewById(R.id.btn_okay);
                            TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
                            final TextView id_file_name = dialog.findViewById(R.id.id_file_name);
                            id_file_name.setText("Are you sure you want to extract " + zipName);

                            btn_cancel.setOnClickListener(new ExtractCancelClickListener(FileBrowserFragment.this, dialog, id_file_name));
                            btn_ok.setOnClickListener(new ExtractConfirmClickListener(FileBrowserFragment.this, dialog, zipPath));

                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.show();
                        }
                        else if (fileExtension.equals("txt")) {
                            // The text viewer gets the file path in the extra named text and reads
                            // the file itself.
                            Intent intent = new Intent(getContext(), TextViewerActivity.class);
                            intent.putExtra("text", item.path);
                            startActivity(intent);
                        }
                        else if (fileExtension.equals("apk")) {
                            // The authority must match a FileProvider declared for the app;
                            // getUriForFile throws IllegalArgumentException for a file outside
                            // that provider's configured paths.
                            Uri uri = FileProvider.getUriForFile(getContext(), "com.filemanager.filebrowser.fileexplorer.provider", file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                        else {
                            // Any other file goes to an ACTION_VIEW chooser, typed by its
                            // extension. API 23 and up use a content URI from FileUtils; older
                            // releases use a plain file URI.
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 23) {
                                new StringBuilder().append(fileOperations.context.getApplicationContext().getPackageName())
                                        .append(".provider");
                                uri = FileUtils.getUriForFile(file, fileOperations.context);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String absolutePath = file.getAbsolutePath();
                            // The MIME lookup trims the path at the first ?, takes the suffix from
                            // the last dot including the dot, cuts it at % and /, and lowercases
                            // it. /x/My.PDF gives .pdf, then pdf, then application/pdf. When the
                            // last dot is in a folder name, /x/v1.2/readme gives .2 after the cut
                            // at the slash.
                            if (absolutePath.contains("?")) {
                                absolutePath = absolutePath.substring(0, absolutePath.indexOf("?"));
                            }
                            String extension;
                            if (absolutePath.lastIndexOf(".") == -1) {
                                extension = null;
                            } else {
                                String suffix = absolutePath.substring(absolutePath.lastIndexOf("."));
                                if (suffix.contains("%")) {
                                    suffix = suffix.substring(0, suffix.indexOf("%"));
                                }
                                extension = (suffix.contains("/") ? suffix.substring(0, suffix.indexOf("/")) : suffix).toLowerCase();
                            }
                            // The type is null when the path has no dot or the extension is
                            // unknown, because getMimeTypeFromExtension returns null for
                            // extensions it does not know.
                            intent.setDataAndType(uri, extension == null ? null : mimeTypeMap.getMimeTypeFromExtension(extension.substring(1)));
                            // Lets the receiving app read the content URI for the length of its
                            // task.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                // With no app able to view the type, the exception is only logged,
                                // and the user sees nothing.
                                fileOperations.context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Runs after both branches, so unchecking the last selected row hides the bar, and
                // checking the first one slides it in.
                if (selectedPaths.isEmpty()) {

                    if (actionLayout.getVisibility() != View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(),
                                R.anim.top_bottom);
                        actionLayout.startAnimation(animation);
                        actionLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (actionLayout.getVisibility() != View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(),
                                R.anim.bottom_top);
                        actionLayout.startAnimation(animation);
                        actionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Turns on check boxes for every row, checks the pressed row and records it in
            // selectedPaths, then shows the action bar. Rows selected earlier keep their entries,
            // since nothing is cleared here.
            @Override
            public void onItemLongClick(int position) {
                if (!(actionLayout.getVisibility() == View.VISIBLE)) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(),
                            R.anim.bottom_top);
                    actionLayout.startAnimation(animation);
                    actionLayout.setVisibility(View.VISIBLE);
                }

                for (int index = 0; index < fileItems.size(); index++) {
                    FileItem item = fileItems.get(index);
                    item.checkable = true;
                    selectionMode = true;
                    if (position == index) {
                        item.checked = true;
                        selectedPaths.put(position, item.path);
                        selectedIndex = position;
                        updateActionButtons();
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }));

        // The delete confirm and cancel listeners receive this fragment and the dialog, and they
        // handle the selection from there.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_delete);

                TextView dialogButton = dialog.findViewById(R.id.ok_button);
                TextView cancelButton = dialog.findViewById(R.id.cancle_button);

                cancelButton.setOnClickListener(new DeleteCancelClickListener(FileBrowserFragment.this, dialog));

                dialogButton.setOnClickListener(new DeleteConfirmClickListener(FileBrowserFragment.this, dialog));

                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();


            }

        });
        // Any open popup is dismissed first so only one shows. The new menu is kept in the menu
        // field for the item listener, which is built on this fragment.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupMenu != null) popupMenu.dismiss();

                popupMenu = new PopupMenu(getContext(), view);
                popupMenu.inflate(R.menu.folder_menu);
                menu = popupMenu.getMenu();
                popupMenu.setOnMenuItemClickListener(new FolderMenuItemClickListener(FileBrowserFragment.this));
                popupMenu.show();
            }
        });

        // Leaves move mode: clears the selection without touching any files and hides the move
        // bar.
        moveCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPaths.clear();
                selectionMode = false;
                moveLayout.setVisibility(View.GONE);

            }

        });

        // The FileUtils flags are static, so they outlive this view. When one is set at creation,
        // the copy or move bar is shown again, and the matching confirm handler takes its
        // selection from FileUtils.cache.
        if (FileUtils.isRunning) {
            copyLayout.setVisibility(View.VISIBLE);
        }

        if (FileUtils.isInitialized) {
            moveLayout.setVisibility(View.VISIBLE);
        }
        moveConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches take the destination from pathText, which holds the folder last
                // loaded, and start a MoveTask. The first also resets both static flags and adopts
                // FileUtils.cache as the selection.
                if (FileUtils.isInitialized) {
                    FileUtils.isInitialized = false;
                    FileUtils.isRunning = false;
                    selectedPaths = FileUtils.cache;
                    targetDir = pathText.getText().toString();

                    new MoveTask().execute();

                } else {
                    targetDir = pathText.getText().toString();

                    new MoveTask().execute();

                }
            }

        });


        copyCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPaths.clear();
                selectionMode = false;
                copyLayout.setVisibility(View.GONE);

            }

        });
        // Hides the action bar and check boxes but keeps selectedPaths, so the user can browse to
        // a destination and confirm there with the move bar.
        moveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.VISIBLE);
                for (int index = 0; index < fileItems.size(); index++) {
                    FileItem item = fileItems.get(index);
                    item.checkable = false;
                }

                adapter.notifyDataSetChanged();
                selectionMode = false;
            }
        });

        // Acts only inside a folder, that is with a non-empty history. It gathers the selected
        // paths and opens the compress dialog, where each format listener receives all five icons
        // and the confirm listener receives the name field and the path list.
        zipButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                ArrayList<String> fileNames = new ArrayList<>();
                if (pathHistory.size() >= 1) {
                    Iterator iterator = selectedPaths.keySet().iterator();

                    while (iterator.hasNext()) {
                        // Each key's text is parsed back to an int; get then autoboxes it to an
                        // Integer equal to the stored key.
                        int position = Integer.parseInt(iterator.next().toString());
                        fileNames.add((String) selectedPaths.get(position));
                    }

                    Dialog d = new Dialog(getActivity());
                    d.setContentView(R.layout.compress_dlalog);
                    // Not cancelable, so only the dialog's own buttons close it.
                    d.setCancelable(false);
                    EditText editText = d.findViewById(R.id.enter_folder_name);
                    LinearLayout zip_ll = d.findViewById(R.id.zip_ll);
                    LinearLayout rar_ll = d.findViewById(R.id.rar_ll);
                    LinearLayout rarax_ll = d.findViewById(R.id.rarax_ll);
                    LinearLayout z7_ll = d.findViewById(R.id.z7_ll);
                    LinearLayout gz_ll = d.findViewById(R.id.gz_ll);
                    ImageView gz_iv = d.findViewById(R.id.gz_iv);
                    ImageView z7_iv = d.findViewById(R.id.z7_iv);
                    ImageView rarax_iv = d.findViewById(R.id.rarax_iv);
                    ImageView rar_iv = d.findViewById(R.id.rar_iv);
                    ImageView zip_iv = d.findViewById(R.id.zip_iv);

                    TextView btn_canel = d.findViewById(R.id.btn_cancel);
                    TextView btn_rename = d.findViewById(R.id.btn_rename);

                    zip_ll.setOnClickListener(new ZipOptionClickListener(FileBrowserFragment.this,
                            gz_iv, z7_iv, rarax_iv, rar_iv, zip_iv));

                    rar_ll.setOnClickListener(new RarOptionClickListener(FileBrowserFragment.this,
                            gz_iv, z7_iv, rarax_iv, rar_iv, zip_iv));

                    z7_ll.setOnClickListener(new SevenZipOptionClickListener(FileBrowserFragment.this,
                            gz_iv, z7_iv, rarax_iv, rar_iv, zip_iv));

                    rarax_ll.setOnClickListener(new RaraxOptionClickListener(FileBrowserFragment.this,
                            gz_iv, z7_iv, rarax_iv, rar_iv, zip_iv));

                    gz_ll.setOnClickListener(new GzOptionClickListener(FileBrowserFragment.this,
                            gz_iv, z7_iv, rarax_iv, rar_iv, zip_iv));

                    btn_canel.setOnClickListener(new CompressCancelClickListener(FileBrowserFragment.this, d));
                    btn_rename.setOnClickListener(new CompressConfirmClickListener(FileBrowserFragment.this, editText, d, fileNames));


                    d.show();
                }
            }

        });

        // Mirrors the move confirm handler, but is keyed on isRunning. Both branches copy the
        // selection into the folder shown in pathText.
        copyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FileUtils.isRunning) {
                    FileUtils.isInitialized = false;
                    FileUtils.isRunning = false;
                    selectedPaths = FileUtils.cache;
                    copyLayout.setVisibility(View.VISIBLE);
                    targetDir = pathText.getText().toString();

                    new CopyTask().execute();
                } else {
                    targetDir = pathText.getText().toString();

                    new CopyTask().execute();
                }

            }
        });


        // Like the move button: hides the check boxes but keeps selectedPaths for the copy bar's
        // confirm.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLayout.setVisibility(View.GONE);
                copyLayout.setVisibility(View.VISIBLE);
                for (int index = 0; index < fileItems.size(); index++) {
                    FileItem item = fileItems.get(index);
                    item.checkable = false;
                }

                adapter.notifyDataSetChanged();
                selectionMode = false;
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<File> fileArrayList = new ArrayList();
                Iterator iterator = selectedPaths.keySet().iterator();

                while (iterator.hasNext()) {
                    int position = Integer.parseInt(iterator.next().toString());
                    fileArrayList.add(new File((String) selectedPaths.get(position)));
                }

                Context context = getContext();
                try {
                    if (fileArrayList.size() <= 0) {
                        Toast.makeText(context, "Try after selecting images", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.setType("*/*");
                        ArrayList<Uri> uris = new ArrayList<>();
                        // URIs are built the same way as when opening a file: a content URI from
                        // FileUtils on API 23 and up, a file URI below.
                        for (int index = 0; index < fileArrayList.size(); index++) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 23) {
                                new StringBuilder().append(context.getApplicationContext().getPackageName())
                                        .append(".provider");
                                uri = FileUtils.getUriForFile(fileArrayList.get(index), context);
                            } else {
                                uri = Uri.fromFile(fileArrayList.get(index));
                            }
                            uris.add(uri);
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // sharing failures are ignored
                }
            }
        });


        // An OnKeyListener receives keys only while its view has focus, so the root view is made
        // focusable and focused.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP acts, so one press runs the logic once rather than for both its
                // down and up events. The steps repeat the back button's, except that with an
                // empty history this only sets FileUtils.enabled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (actionLayout.getVisibility() != View.GONE) {
                            Animation animation = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.top_bottom);
                            actionLayout.startAnimation(animation);
                            actionLayout.setVisibility(View.GONE);
                            selectedPaths.clear();
                            fileItems.clear();
                            Log.d("AAA", "" + currentDir);
                            loadDirectory(currentDir);
                            selectionMode = false;
                            adapter.notifyDataSetChanged();
                        } else if (selectionMode) {
                            Log.d("AAA", "222");
                            for (int index = 0; index < fileItems.size(); index++) {
                                FileItem item = fileItems.get(index);
                                item.checkable = false;
                            }

                            adapter.notifyDataSetChanged();
                            selectionMode = false;
                        } else {
                            Log.d("AAA", "333");
                            if (pathHistory.size() == 1) {
                                storageButton.setVisibility(View.VISIBLE);
                                if (FileUtils.hasSecondaryStorage(getActivity())) {
                                    exStorageButton.setVisibility(View.VISIBLE);
                                } else {
                                    exStorageButton.setVisibility(View.GONE);
                                }
                                recycleLayout.setVisibility(View.GONE);
                                fileItems.clear();
                                loadDirectory(currentPath);
                                pathHistory.clear();
                                adapter.notifyDataSetChanged();
                                refreshPathBar();
                            }
                            if (pathHistory.size() != 0) {
                                if (pathHistory.size() >= 2) {
                                    fileItems.clear();
                                    currentDir = pathHistory.get(pathHistory.size() - 2);
                                    loadDirectory(currentDir);
                                    adapter.notifyDataSetChanged();
                                    pathHistory.remove(pathHistory.size() - 1);
                                    refreshPathBar();
                                }
                            }
                            if (pathHistory.size() == 0) {
                                FileUtils.enabled = true;
                            }
                        }
                    }
                }
                // Returning false leaves the key unconsumed, so the activity's own back handling
                // still receives it.
                return false;
            }
        });
        return v;
    }

    /**
     * Moves each selected path into targetDir. A rename is tried first, and when it fails the
     * entry is copied and the source deleted. Exceptions are caught around the whole loop, so one
     * failure skips every later selection; doInBackground returns true either way.
     */
    public class MoveTask extends AsyncTask<File, Long, Boolean> {

        /**
         * This field shadows the fragment's static progressDialog, so this task's dialog is
         * separate from the one CopyTask and DeleteTask share.
         */
        public ProgressDialog progressDialog;

        @Override

        public void onPreExecute() {

            // Indeterminate spinner, shown on the main thread before the background work starts.
            this.progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);

        }

        @Override

        public Boolean doInBackground(File... path) {

            try {
                Log.d("path", "" + targetDir);
                // Reads the fragment's selectedPaths and targetDir from the background thread, as
                // they were when the confirm handler set them.
                Iterator iterator = selectedPaths.keySet().iterator();

                while (iterator.hasNext()) {
                    int position = Integer.parseInt(iterator.next().toString());

                    File sourceDir = new File((String) selectedPaths.get(position));
                    File file = new File((String) selectedPaths.get(position));
                    File destDir = new File(targetDir);

                    // When the source or the destination is missing, nothing is moved, but a row
                    // is still posted below.
                    if (file.exists() && destDir.exists()) {
                        // renameTo returns false rather than throwing when it cannot move, for
                        // example across file systems. The entry is then copied and the source
                        // deleted; a failed copy throws first and leaves the source in place.
                        if (!file.renameTo(new File(destDir, file.getName()))) {
                            // A copy that throws here skips the deletes, so the source stays where
                            // it was.
                            FileCopier.copy(file, destDir);
                            new FileDeleter(file).deleteContents();
                            file.delete();
                        }
                    }

                    FileItem item = new FileItem();
                    item.checked = false;
                    // The row path joins targetDir and the name with a slash: /sdcard/Music and
                    // a.mp3 give /sdcard/Music/a.mp3.
                    item.path = targetDir + "/" + sourceDir.getName();
                    item.name = sourceDir.getName();
                    new File(targetDir + "/" + sourceDir.getName()).isDirectory();
                    // These rows are posted to the main thread, and onPostExecute then clears the
                    // list and reloads currentDir, which rebuilds it from disk.
                    addOnMainThread(item);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }

        @Override

        public void onProgressUpdate(Long... progress) {

            this.progressDialog.setMessage("Transferred " + progress[0] + " bytes");

        }

        @Override

        public void onPostExecute(final Boolean success) {

            // Back on the main thread: reloads the current folder, empties the selection and hides
            // the move bar and the action bar.
            this.progressDialog.dismiss();
            fileItems.clear();
            loadDirectory(currentDir);
            adapter.notifyDataSetChanged();
            selectedPaths.clear();
            moveLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Copies each selected path into targetDir. A copy that throws is logged, and the remaining
     * selections are still copied.
     */
    public class CopyTask extends AsyncTask<File, Long, Boolean> {

        @Override
        public void onPreExecute() {
            // Writes the static progressDialog that DeleteTask also uses; onPostExecute dismisses
            // that same dialog.
            progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);
        }

        @Override
        public Boolean doInBackground(File... path) {

            try {
                Iterator iterator = selectedPaths.keySet().iterator();

                while (iterator.hasNext()) {
                    int position = Integer.parseInt(iterator.next().toString());
                    Log.e("CCCCC", (String) selectedPaths.get(position));

                    String sourcePath = (String) selectedPaths.get(position);
                    File file = new File((String) selectedPaths.get(position));

                    try {
                        FileCopier.copy(file, new File(targetDir));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    FileItem item = new FileItem();
                    item.checked = false;
                    item.path = targetDir + "/" + file.getName();
                    item.name = file.getName();
                    new File(targetDir + "/" + file.getName()).isDirectory();
                    addOnMainThread(item);

                }


            } catch (Exception e) {
                // An exception other than an IOException from the copy lands here and ends the
                // loop, so later selections are not copied.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onProgressUpdate(Long... progress) {

        }

        @Override
        public void onPostExecute(final Boolean success) {
            // Rebuilds the list from disk, so the rows posted during the copy are replaced by what
            // the folder now holds.
            progressDialog.dismiss();
            fileItems.clear();
            loadDirectory(currentDir);
            adapter.notifyDataSetChanged();
            selectedPaths.clear();
            actionLayout.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Deletes each path in pendingDeletes: first its contents through FileDeleter, then the entry
     * itself. Matching rows are removed on the main thread as it goes, and a full reload follows
     * in onPostExecute.
     */
    public class DeleteTask extends AsyncTask<File, Long, Boolean> {

        @Override

        public void onPreExecute() {

            progressDialog = ProgressDialog.show(getContext(), "", "Loading...", true);

        }

        @Override

        public Boolean doInBackground(File... arg0) {

            // The index advances only at the end of a pass that completed without an exception.
            int i = 0;
            while (i < pendingDeletes.size()) {
                try {
                    File file = new File(pendingDeletes.get(i));
                    FileDeleter fileDeleter = new FileDeleter(file);
                    fileDeleter.deleteContents();
                    file.delete();


                    // The rows change on the main thread, where the adapter is told of it.
                    final String deletedPath = pendingDeletes.get(i);
                    fileRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every row is compared against the deleted path, and
                            // notifyItemRemoved is sent with the index of each row removed, so
                            // only those rows animate out.
                            for (int i2 = 0; i2 < fileItems.size(); i2++) {
                                if (deletedPath.equals(fileItems.get(i2).path)) {
                                    fileItems.remove(i2);
                                    adapter.notifyItemRemoved(i2);
                                }
                            }
                        }
                    });
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;

        }

        @Override

        public void onProgressUpdate(Long... progress) {

            progressDialog.setMessage("Transferred " + progress[0] + " bytes");

        }

        @Override

        public void onPostExecute(final Boolean success) {

            // Dismisses the shared static dialog, reloads the folder, clears the selection, then
            // shows an interstitial through AdHelper.
            progressDialog.dismiss();
            actionLayout.setVisibility(View.GONE);
            fileItems.clear();
            loadDirectory(currentDir);
            adapter.notifyDataSetChanged();
            selectedPaths.clear();
            AdHelper.showInterstitialAd(getActivity());

        }

    }

    /**
     * Adds a row from a task's background thread: the list and the adapter change together on the
     * main thread.
     */
    public void addOnMainThread(final FileItem item) {
        // View.post runs the Runnable on the main thread, where the list and the adapter are
        // allowed to change.
        fileRecycler.post(new Runnable() {
            @Override
            public void run() {
                fileItems.add(item);
                // After the add, the new row's index is size minus one: a list of 3 rows grows to
                // 4, and row 3 is announced.
                adapter.notifyItemInserted(fileItems.size() - 1);
            }
        });
    }

    /**
     * Builds a new horizontal PathAdapter over the live pathHistory list on every call, so the
     * breadcrumb shows the history as it is at that moment; callers run it after each push or pop.
     */
    public void refreshPathBar() {
        pathRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        PathAdapter pathAdapter = new PathAdapter(getContext(), pathHistory);
        pathRecycler.setAdapter(pathAdapter);
    }


    /**
     * The folder menu is enabled only when exactly one entry is selected. Share starts enabled and
     * is then set by each selected directory in turn: a readable folder disables it and an
     * unreadable one enables it, so the last directory in HashMap order decides. A selection with
     * no folders leaves share enabled.
     */
    public void updateActionButtons() {

        shareButton.setEnabled(true);
        if (selectedPaths.size() == 1) {
            menuButton.setEnabled(true);
        } else {
            menuButton.setEnabled(false);
        }

        ArrayList<File> files = new ArrayList();
        files.clear();

        Iterator iterator = selectedPaths.keySet().iterator();

        while (iterator.hasNext()) {

            // Keys are parsed back to int and autoboxed again by get, matching the Integer keys
            // stored on selection.
            int position = Integer.parseInt(iterator.next().toString());
            files.add(new File((String) selectedPaths.get(position)));

        }

        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isDirectory()) {
                if (files.get(i).canRead()) {
                    shareButton.setEnabled(false);
                } else {
                    shareButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Maps a zip entry name to a canonical file and throws an IOException if it lands outside
     * destDir. The base is the canonical parent of destDir plus x. For destDir /sdcard/out/, that
     * is /sdcard/out. The entry a/b.txt resolves to /sdcard/out/a/b.txt and passes, while ../b.txt
     * resolves to /sdcard/b.txt and throws. Adding the separator to the prefix check rejects a
     * sibling such as /sdcard/outer. No directory is created here.
     */
    private static File resolveEntry(String destDir, String entryName) throws IOException {
        File base = new File(destDir + "x").getCanonicalFile().getParentFile();
        File target = new File(destDir + entryName).getCanonicalFile();
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Entry outside destination: " + entryName);
        }
        return target;
    }

    /**
     * Walks folder depth first and writes one entry per file; a folder with no files yields no
     * entry. Entry names are paths with the first basePathLength + 1 characters removed: with a
     * base /sdcard/tmp of 11 characters, /sdcard/tmp/a/b.txt becomes a/b.txt.
     */
    public static void addFolderToZip(ZipOutputStream zip, File folder, int basePathLength) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                addFolderToZip(zip, file, basePathLength);
            } else {
                byte[] buffer = new byte[2048];
                String filePath = file.getPath();
                String entryPath = filePath.substring(basePathLength + 1);
                FileInputStream input = new FileInputStream(filePath);
                BufferedInputStream origin = new BufferedInputStream(input, 2048);
                ZipEntry entry = new ZipEntry(entryPath);
                // Keeps the file's modification time in the archive entry.
                entry.setTime(file.lastModified());
                // putNextEntry must come before the data writes and closeEntry after them, so that
                // each file's bytes are bounded in the archive.
                zip.putNextEntry(entry);
                int count;
                while ((count = origin.read(buffer, 0, 2048)) != -1) {
                    zip.write(buffer, 0, count);
                }
                origin.close();
                zip.closeEntry();
            }
        }
    }

    /**
     * Extracts the archive at zipPath into destDir with a ZipInputStream. Every entry is checked
     * with resolveEntry before anything is written, and any exception ends the extraction where it
     * stands.
     */
    public class ExtractTask extends AsyncTask<Void, Integer, Integer> {

        public ProgressDialog progressDialog;
        public Context context;
        public String zipPath;
        public String destDir;

        public ExtractTask(String zipPath, String destDir, Context context) {
            this.context = context;
            this.zipPath = zipPath;
            this.destDir = destDir;
        }

        @Override

        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait... Unzipping");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Void... p) {
            try {
                ZipFile zipFile = new ZipFile(zipPath);
                // ZipFile reads the archive's central directory, so a damaged archive throws here
                // before any file is written. Its entry count is only used to set the dialog
                // maximum.
                progressDialog.setMax(zipFile.size());
                zipFile.close();

                FileInputStream is = new FileInputStream(zipPath);
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry ze;
                int count = 0;
                while ((ze = zis.getNextEntry()) != null) {
                    if (ze.isDirectory()) {
                        // Directory entries are checked and created, but nothing is written for
                        // them.
                        File dir = resolveEntry(destDir, ze.getName());
                        if (!dir.isDirectory())
                            dir.mkdirs();
                        continue;
                    }
                    File out = resolveEntry(destDir, ze.getName());
                    // Parent folders are created for each file, because an archive may list a file
                    // without a separate entry for its folder.
                    out.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(out);
                    byte[] buffer = new byte[8192];
                    int b;
                    while ((b = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, b);
                        // count counts buffer reads, not files or bytes: a 20,000-byte entry read
                        // 8192 bytes at a time typically adds 3.
                        count++;
                        publishProgress(count);
                    }
                    fout.close();
                    zis.closeEntry();
                }

                zis.close();
            } catch (Exception e) {
                // extraction errors are ignored
            }

            // Returns null, so onPostExecute receives null, not a count.
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        public void onPostExecute(Integer fileCount) {
            super.onPostExecute(fileCount);

            // The dialog is dismissed, and the list reloaded, only while the dialog is still
            // showing; the interstitial below is shown in either case.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                fileItems.clear();
                loadDirectory(currentDir);
                adapter.notifyDataSetChanged();
                selectedPaths.clear();
            }
            AdHelper.showInterstitialAd(getActivity());
        }

        @Override
        public void onCancelled(Integer result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Same extraction loop as ExtractTask, but it creates destDir when constructed, logs failures
     * and passes the read count to the dialog as progress. Unlike ExtractTask, it leaves the
     * selection alone and shows no ad.
     */
    public class DecompressTask extends AsyncTask<Void, Integer, Integer> {

        public String zipPath;
        public String destDir;
        public Context context;
        public ProgressDialog progressDialog;

        /**
         * The constructor runs on the caller's thread, so destDir already exists before the task
         * executes.
         */
        public DecompressTask(String zipPath, String destDir, Context context) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            this.context = context;

            // Create the target directory
            ensureDir("");
        }

        @Override

        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context,R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait... Unzipping");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Joins destDir and path by plain string concatenation, so destDir needs a trailing
         * separator: /sdcard/out/ with a/ gives /sdcard/out/a/, while /sdcard/out gives
         * /sdcard/outa/.
         */
        public void ensureDir(String path) {
            File dir = new File(destDir + path);
            if (!dir.isDirectory())
                dir.mkdirs();
        }

        @Override
        public Integer doInBackground(Void... p) {
            try {
                ZipFile zipFile = new ZipFile(zipPath);
                progressDialog.setMax(zipFile.size());
                zipFile.close();

                FileInputStream is = new FileInputStream(zipPath);
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry ze;
                int count = 0;
                byte[] buffer = new byte[8192];
                while ((ze = zis.getNextEntry()) != null) {
                    if (ze.isDirectory()) {
                        // Called here only as a check, and its result is not kept: an entry
                        // outside destDir throws and ends extraction before ensureDir runs.
                        resolveEntry(destDir, ze.getName());
                        ensureDir(ze.getName());
                        continue;
                    }
                    File out = resolveEntry(destDir, ze.getName());
                    out.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(out);
                    int b = 0;
                    while ((b = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, b);
                        count++;
                        publishProgress(count);
                    }
                    fout.close();
                    zis.closeEntry();
                }

                zis.close();
            } catch (Exception e) {
                Log.e("Decompress", "unzip", e);
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Integer fileCount) {
            super.onPostExecute(fileCount);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                fileItems.clear();
                loadDirectory(currentDir);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCancelled(Integer result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Stages the selection in the outputPath folder, zips that folder into a sibling archive and
     * deletes the staging folder afterwards. Its own selectedPaths list shadows the fragment's
     * map, which onPostExecute reaches through FileBrowserFragment.this.
     */
    public class CompressTask extends AsyncTask<Void, Integer, Integer> {

        public ArrayList<String> selectedPaths = new ArrayList<>();
        public Context context;
        public ProgressDialog progressDialog;
        public String outputPath, archiveName;

        public CompressTask(ArrayList<String> selectedPaths, String outputPath, String archiveName, Context context) {
            this.selectedPaths = selectedPaths;
            this.context = context;
            this.archiveName = archiveName;
            this.outputPath = outputPath;

        }

        @Override

        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait... Compress.........");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        public Integer doInBackground(Void... p) {
            if (selectedPaths.size() > 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    try {
                        // Each path is copied into the staging folder; a failed copy is logged,
                        // and the remaining paths are still copied.
                        FileCopier.copy(new File(selectedPaths.get(i)), new File(outputPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            File file = new File(outputPath);
            String name = archiveName;
            // The archive sits beside the staging folder and is named after it, with archiveName
            // as the extension: outputPath /sdcard/Docs/Bundle and archiveName zip give
            // /sdcard/Docs/Bundle.zip.
            File zipFile = new File(file.getParent(), String.format("%s." + name, file.getName()));

            // try-with-resources closes the stream, which writes the archive's central directory,
            // even when addFolderToZip throws.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
                // Passing the folder's own path length makes entry names relative to the folder,
                // so its name is not a top-level directory in the archive.
                addFolderToZip(zip, file, file.getPath().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        public void onPostExecute(Integer fileCount) {
            super.onPostExecute(fileCount);
            // The action bar is hidden in every case; the staging folder is deleted, and the list
            // reloaded, only while the dialog is still showing.
            actionLayout.setVisibility(View.GONE);

            if (progressDialog != null && progressDialog.isShowing()) {
                File file = new File(outputPath);
                FileDeleter fileDeleter = new FileDeleter(file);
                fileDeleter.deleteContents();
                file.delete();

                progressDialog.dismiss();
                fileItems.clear();
                loadDirectory(currentDir);
                adapter.notifyDataSetChanged();
                // Qualified to reach the fragment's selection map rather than this task's list of
                // the same name.
                FileBrowserFragment.this.selectedPaths.clear();
            }

        }

        @Override
        public void onCancelled(Integer result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public void onDetach() {
        super.onDetach();


    }


    /**
     * Feeds each touch on the recycler to a GestureDetector: a completed tap calls onItemClick,
     * and a long press calls onItemLongClick, each with the adapter position of the row under the
     * touch.
     */
    public static class ItemTouchListener implements RecyclerView.OnItemTouchListener {
        public SelectionCallback callback;
        public GestureDetector gestureDetector;

        public ItemTouchListener(
                Context context,
                final RecyclerView recyclerView,
                final SelectionCallback callback) {
            this.callback = callback;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                // Returning true makes onTouchEvent report the up event of a tap, which is the
                // moment onInterceptTouchEvent fires onItemClick.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && callback != null) {

                        // getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1,
                        // when the row has no current adapter position.
                        int pos = recyclerView.getChildAdapterPosition(child);
                        callback.onItemLongClick(pos);
                    }
                }
            });
        }


        /**
         * Always returns false, so the recycler keeps scrolling and its rows still get the
         * touches; this listener only observes them.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The row is the one under the event's point; the detector's answer decides whether
            // this event finished a tap.
            if (child != null && callback != null && gestureDetector.onTouchEvent(motionEvent)) {
                int pos = recyclerView.getChildAdapterPosition(child);
                callback.onItemClick(pos);
            }

            return false;
        }

        /**
         * RecyclerView sends events here only after onInterceptTouchEvent returns true, which it
         * never does.
         */
        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }

    // Receives taps and long presses on list items.
    public interface SelectionCallback {

        /**
         * The position comes from getChildAdapterPosition; the fragment uses it both as a
         * fileItems index and as the selectedPaths key.
         */
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
