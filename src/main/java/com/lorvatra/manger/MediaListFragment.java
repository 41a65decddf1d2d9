/*
 * Lists the device's images, videos, audio or documents, chosen by the category string, and lets
 * the user select entries to delete, compress, copy, move or share. onCreateView starts a thread
 * that reads file paths from MediaStore and posts each one to the main thread for the adapter. The
 * fragment and its FileAdapter share the files and selectedFiles lists. Several handlers replace
 * selectedFiles with a new list, so refreshView has to be called afterwards to point the adapter
 * at it again. toggleSelection, updateVisibility and refreshView keep the selection bar, the
 * action bar and the button states in step with selectedFiles.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelix.manger.ui.activity.HomeActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

/**
 * The selection state lives in plain public fields. The nested tasks and the dialog listener
 * classes read and reset these fields directly.
 */
public class MediaListFragment extends Fragment {

    public RecyclerView recyclerView;
    public RelativeLayout openLayout, selectionLayout;
    public TextView titleView, countView;



    public ImageView closeButton;
    /**
     * noVideoLayout is assigned twice in onCreateView, and the R.id.no_video view found second is
     * the one kept. refreshView shows it whenever files is empty.
     */
    public LinearLayout zipButton, copyButton, moveButton, noVideoLayout, shareButton;
    public LinearLayout deleteButton, menuButton;

    /**
     * The adapter is built on the same files and selectedFiles lists as the fragment. Its
     * selectedPaths and paths fields are re-pointed by refreshView.
     */
    public FileAdapter adapter;
    public Menu menu;
    /**
     * category must be set before onCreateView runs, because it fills the title and chooses the
     * MediaStore query. Any value other than "Image", "Video", "Audio" or "File" leaves the list
     * empty.
     */
    public String category;
    /**
     * Created in onCreateView. The positions passed to the adapter callbacks and to
     * toggleSelection are indices into this list.
     */
    public ArrayList<String> files;

    // selected file paths for copying/moving/deleting
    public boolean selectionMode = false;
    /**
     * Handlers replace this list with a new one rather than clearing it, so any older reference,
     * such as the adapter's, keeps the old entries until refreshView runs.
     */
    public ArrayList<String> selectedFiles = new ArrayList<>();

    public String archiveExtension = "zip";
    /**
     * The popup is kept in a field so that opening the menu again first dismisses the popup that
     * is already showing.
     */
    public PopupMenu popupMenu;

    // removes the selected paths from the list, clears the selection and updates the views to match
    public void clearSelection() {
        // List.remove(Object) drops only the first equal entry. For example, files [a, b, c] with
        // selection [b] becomes [a, c].
        if (selectedFiles.size() > 0) {

            for (int i = 0; i < selectedFiles.size(); i++) {
                files.remove(selectedFiles.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        selectionLayout.setVisibility(View.GONE);
        selectionMode = false;
        // The new, empty list reaches the adapter only through the refreshView call that follows.
        selectedFiles = new ArrayList<>();
        refreshView();
        updateVisibility();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_audio, container, false);
        LinearLayout bannerContainer = rootView.findViewById(R.id.banner_ads);
        // AdHelper fills the banner container using the host activity.
        AdHelper.loadBanner(bannerContainer, getActivity());
        titleView = rootView.findViewById(R.id.title);
        openLayout = rootView.findViewById(R.id.layout_open);
        zipButton = rootView.findViewById(R.id.zip_button);
        copyButton = rootView.findViewById(R.id.copy_button);
        moveButton = rootView.findViewById(R.id.move_button);
        noVideoLayout = rootView.findViewById(R.id.noMediaLayout);
        shareButton = rootView.findViewById(R.id.share_button);
        deleteButton = rootView.findViewById(R.id.delete_button);
        menuButton = rootView.findViewById(R.id.menu_button);
        closeButton = rootView.findViewById(R.id.close_button);
        noVideoLayout = rootView.findViewById(R.id.no_video);
        selectionLayout = rootView.findViewById(R.id.selection_layout);
        countView = rootView.findViewById(R.id.count);
        titleView.setText(category);
        recyclerView = rootView.findViewById(R.id.inside_recycle);
        // A fresh files list is made on each view creation, and the adapter receives the same
        // files and selection objects.
        this.files = new ArrayList<>();
        this.adapter = new FileAdapter(this.files, getActivity(), MediaListFragment.this.selectedFiles);
        recyclerView.setAdapter(this.adapter);

        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the selection bar is visible, back only leaves selection mode. Otherwise
                // it is passed on to the activity.
                if (MediaListFragment.this.selectionLayout.getVisibility() == View.VISIBLE) {
                    MediaListFragment.this.selectionMode = false;
                    MediaListFragment.this.selectedFiles = new ArrayList<>();
                    MediaListFragment.this.selectionLayout.setVisibility(View.GONE);
                    MediaListFragment.this.updateVisibility();
                    MediaListFragment.this.refreshView();
                    return;
                }
                MediaListFragment.this.getActivity().onBackPressed();
            }
        });

        // The MediaStore query runs off the main thread. Each path is posted back to the main
        // looper so that addPath only runs on the UI thread, in cursor order. View.post is not
        // used from this thread: a post made while the list is being attached can be lost.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor query;

                if (MediaListFragment.this.category.equals("Image")) {
                    // "_data" holds each file's path. Images come newest first by the date taken.
                    query = MediaListFragment.this.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title", "datetaken", "date_modified", "bucket_display_name", "bucket_id", "orientation"}, null, null, "datetaken DESC");
                    // Each cursor row posts its own runnable, so paths reach the adapter one at a
                    // time and in cursor order.
                    while(query.moveToNext()) {
                        int dataColumn = query.getColumnIndex("_data");
                        final String path  = query.getString(dataColumn);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addPath(path);
                            }
                        });
                    }
                } else if (MediaListFragment.this.category.equals("Video")) {
                    query = MediaListFragment.this.getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title", "datetaken", "date_modified", "bucket_display_name", "bucket_id", "duration", "resolution"}, null, null, "datetaken DESC");
                    while(query.moveToNext()) {
                        int dataColumn = query.getColumnIndex("_data");
                        final String path  = query.getString(dataColumn);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addPath(path);
                            }
                        });
                    }
                } else if (MediaListFragment.this.category.equals("Audio")) {
                    // No sort order is given for audio, so the provider's default order is used.
                    query = MediaListFragment.this.getActivity().getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "artist", "title", "_data", "_display_name", "duration"}, null, null, null);
                    while(query.moveToNext()) {
                        int dataColumn = query.getColumnIndex("_data");
                        final String path = query.getString(dataColumn);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addPath(path);
                            }
                        });
                    }
                } else {
                    // For an unknown category the thread returns before any query is made, so no
                    // cursor is opened and the list stays empty.
                    if (!MediaListFragment.this.category.equals("File")) {
                        return;
                    }
                    // The Files collection covers every file type, so entries are filtered by
                    // extension below.
                    query = MediaListFragment.this.getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "title", "datetaken", "date_modified", "bucket_display_name", "bucket_id", "orientation"}, null, null, "datetaken DESC");
                    while(query.moveToNext()) {
                        int dataColumn = query.getColumnIndex("_data");
                        final String path = query.getString(dataColumn);
                        // Only this branch skips rows that have no path.
                        if (path == null) continue;
                        // The extension is taken after the last dot, so "/sdcard/a/report.pdf"
                        // gives "pdf". A path with no dot gives the whole path, which matches
                        // nothing. The test is case-sensitive, so "REPORT.PDF" gives "PDF" and is
                        // not listed.
                        final String extension = path.substring(path.lastIndexOf(".") + 1);
                        // only documents and archives are listed
                        if(extension.equals("zip") || extension.equals("rar") ||extension.equals("pdf") ||extension.equals("xlsx") ||extension.equals("xls") ||
                        extension.equals("pptx") ||extension.equals("ppt") ||extension.equals("docx") || extension.equals("txt")) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addPath(path);
                                }
                            });
                        }
                    }
                }
                // The cursor is closed only after every row has been read and posted.
                query.close();
            }
        }).start();

        // A tap toggles the item while in selection mode. Otherwise it opens the file at that
        // index in files.
        adapter.listener = new FileAdapter.ItemListener() {
            @Override
            public void onItemAction(int i) {
                if (MediaListFragment.this.selectionMode) {
                    MediaListFragment.this.toggleSelection(i);
                } else {
                    FileUtils.openFile(new File(MediaListFragment.this.files.get(i)), MediaListFragment.this.getContext());
                }
            }
        };
        // A long press always toggles the item, which is how selection mode is first entered.
        adapter.callback = new FileAdapter.Callback() {
            @Override
            public void onItemLongClick(int i) {
                MediaListFragment.this.toggleSelection(i);
            }
        };
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves selection mode without changing files. A new empty selection list
                // replaces the old one, and refreshView hands it to the adapter.
                MediaListFragment.this.selectionLayout.setVisibility(View.GONE);
                MediaListFragment.this.selectionMode = false;
                MediaListFragment.this.selectedFiles = new ArrayList<>();
                MediaListFragment.this.updateVisibility();
                MediaListFragment.this.refreshView();
            }
        });
        deleteButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete dialog's buttons get the fragment and the dialog, so the listeners
                // can act on the selection and close the dialog.
                final Dialog dialog = new Dialog(MediaListFragment.this.getContext());
                dialog.setContentView(R.layout.dialog_delete);
                TextView textView = dialog.findViewById(R.id.ok_button);
                dialog.findViewById(R.id.cancle_button).setOnClickListener(new CancelDeleteListener(MediaListFragment.this, dialog));
                textView.setOnClickListener(new ConfirmDeleteListener(MediaListFragment.this, dialog));

                // The transparent window background lets the dialog layout's own shape show.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MediaListFragment.this.popupMenu != null) {
                    MediaListFragment.this.popupMenu.dismiss();
                }
                MediaListFragment.this.popupMenu = new PopupMenu(MediaListFragment.this.getContext(), view);
                MediaListFragment.this.popupMenu.inflate(R.menu.image);
                // menu refers to the newest popup's menu each time the button is pressed.
                MediaListFragment.this.menu = MediaListFragment.this.popupMenu.getMenu();
                MediaListFragment.this.popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(MediaListFragment.this));
                MediaListFragment.this.popupMenu.show();
            }
        });

        zipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the compression dialog with five format rows and one name field.
                final Dialog dialog = new Dialog(MediaListFragment.this.getActivity());
                dialog.setContentView(R.layout.compress_dlalog);
                // With the dialog not cancelable, back and outside touches are ignored, so only
                // its own buttons close it.
                dialog.setCancelable(false);
                final EditText editText = dialog.findViewById(R.id.enter_folder_name);
                LinearLayout zipLiner = dialog.findViewById(R.id.zip_ll);
                LinearLayout rarLiner = dialog.findViewById(R.id.rar_ll);
                LinearLayout rarAxLiner = dialog.findViewById(R.id.rarax_ll);
                LinearLayout z7Liner = dialog.findViewById(R.id.z7_ll);
                LinearLayout gzLiner = dialog.findViewById(R.id.gz_ll);
                ImageView gzIcon = dialog.findViewById(R.id.gz_iv);
                ImageView z7Icon = dialog.findViewById(R.id.z7_iv);
                ImageView rarAxIcon = dialog.findViewById(R.id.rarax_iv);
                ImageView rarIcon = dialog.findViewById(R.id.rar_iv);
                ImageView zipIcon = dialog.findViewById(R.id.zip_iv);
                TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
                TextView btn_rename = dialog.findViewById(R.id.btn_rename);
                // Every format listener receives the same five icon views along with the fragment.
                zipLiner.setOnClickListener( new ZipOptionListener(MediaListFragment.this, gzIcon,  z7Icon,  rarAxIcon,  rarIcon,zipIcon));

                rarLiner.setOnClickListener( new RarOptionListener(MediaListFragment.this, gzIcon,  z7Icon,  rarAxIcon,  rarIcon,zipIcon));
                z7Liner.setOnClickListener( new SevenZipOptionListener(MediaListFragment.this, gzIcon,  z7Icon,  rarAxIcon,  rarIcon,zipIcon));
                rarAxLiner.setOnClickListener( new RarAxOptionListener(MediaListFragment.this, gzIcon,  z7Icon, rarAxIcon,  rarIcon,zipIcon));
                gzLiner.setOnClickListener( new GzipOptionListener(MediaListFragment.this, gzIcon,  z7Icon,  rarAxIcon,  rarIcon,zipIcon));


                btn_cancel.setOnClickListener(new CancelCompressListener(MediaListFragment.this, dialog));
                // The rename listener gets the name field, so the archive name is read when that
                // button is pressed.
                btn_rename.setOnClickListener(new RenameCompressListener(MediaListFragment.this, editText, dialog));

                dialog.show();
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move sets isRunning false and isInitialized true, the reverse of copy, and both
                // set isSelected. The file browser that is shown next reads these flags together
                // with FileUtils.cache.
                FileUtils.isRunning = false;
                FileUtils.isInitialized = true;
                FileUtils.isSelected = true;
                int i = 0;
                while (true) {
                    if (i < MediaListFragment.this.selectedFiles.size()) {
                        // Selected paths are stored under keys 0 to n-1 in selection order.
                        // Entries at higher keys are not removed here.
                        FileUtils.cache.put(i, MediaListFragment.this.selectedFiles.get(i));
                        i++;

                    } else {
                        ((HomeActivity) MediaListFragment.this.getActivity()).showFilesFragment();
                        MediaListFragment.this.getActivity().onBackPressed();
                        return;
                    }
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy uses the opposite isRunning and isInitialized flags from move. It fills the
                // cache the same way.
                FileUtils.isRunning = true;
                FileUtils.isInitialized = false;
                FileUtils.isSelected = true;
                int i = 0;
                while (true) {
                    if (i < MediaListFragment.this.selectedFiles.size()) {
                        FileUtils.cache.put(i, MediaListFragment.this.selectedFiles.get(i));
                        i++;

                    } else {
                        ((HomeActivity) MediaListFragment.this.getActivity()).showFilesFragment();
                        MediaListFragment.this.getActivity().onBackPressed();
                        return;
                    }
                }
            }
        });

        shareButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the selected files as content URIs, as the file browser's share does.
                ArrayList<Uri> uris = new ArrayList<>();
                for (String path : MediaListFragment.this.selectedFiles) {
                    uris.add(FileUtils.getUriForFile(new File(path), getContext()));
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // The flag lets the receiving app read the content URIs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Called from onCreateView on the main thread, runOnUiThread runs this block straight
        // away.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The root view must be focusable in touch mode and focused, or its key listener
                // receives no key events.
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                // back key leaves selection mode first, otherwise goes back
                rootView.setOnKeyListener( new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // Returning true consumes the event, so the activity does not also handle
                        // it.
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (MediaListFragment.this.selectionLayout.getVisibility() == View.VISIBLE) {
                                MediaListFragment.this.selectionMode = false;
                                MediaListFragment.this.selectedFiles = new ArrayList<>();
                                MediaListFragment.this.selectionLayout.setVisibility(View.GONE);
                                MediaListFragment.this.updateVisibility();
                                MediaListFragment.this.refreshView();
                            } else {
                                MediaListFragment.this.getActivity().onBackPressed();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * Animates the action bar out when the selection becomes empty and in when it becomes
     * non-empty. It does nothing if the bar is already in the needed state, which stops the
     * animation from replaying. The selection bar is shown or hidden together with it.
     */
    public void updateVisibility() {
        if (this.selectedFiles.isEmpty()) {
            if (this.openLayout.getVisibility() != View.GONE) {
                Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_bottom);
                this.openLayout.startAnimation(loadAnimation);
                this.openLayout.setVisibility(View.GONE);
                this.selectionLayout.setVisibility(View.GONE);
            }
        } else if (this.openLayout.getVisibility() != View.VISIBLE) {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_top);
            this.openLayout.startAnimation(showAnimation);
            this.openLayout.setVisibility(View.VISIBLE);
            this.selectionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes every path in selectedFiles in the background and removes its MediaStore row. The
     * list must not be replaced while the task runs.
     */
    public class DeleteTask extends AsyncTask<File, Long, Boolean> {
        public ProgressDialog progressDialog;

        @Override
        public Boolean doInBackground(File... params) {
            // A failure on one path is logged and the loop moves on to the next. The result is
            // always true.
            for (int i = 0; i < MediaListFragment.this.selectedFiles.size(); i++) {
                try {
                    File file = new File(MediaListFragment.this.selectedFiles.get(i));
                    // The contents are removed first, because File.delete fails on a directory
                    // that is not empty.
                    new FileDeleter(file).deleteContents();
                    file.delete();
                    for (int i2 = 0; i2 < MediaListFragment.this.selectedFiles.size(); i2++) {
                        MediaListFragment.this.getContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{MediaListFragment.this.selectedFiles.get(i)});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the main thread. After the ad, clearSelection removes the deleted paths from
            // files and leaves selection mode.
            this.progressDialog.dismiss();
            AdHelper.showInterstitialAd(MediaListFragment.this.getActivity());
            MediaListFragment.this.clearSelection();
        }

        @Override
        public void onPreExecute() {
            // An indeterminate, non-cancelable spinner is shown before the background work starts.
            this.progressDialog = ProgressDialog.show(MediaListFragment.this.getContext(), "", "Loading...", true);
        }

        @Override
        public void onProgressUpdate(Long... values) {
        }
    }


    /**
     * Returns the index of the first file equal to path. When nothing matches it returns 0, which
     * cannot be told apart from a match at the first position.
     */
    public int indexOfFile(String path) {
        for (int i = 0; i < this.files.size(); i++) {
            if (this.files.get(i).equals(path)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Points the adapter at the current lists, which is needed after selectedFiles is replaced.
     * The change notice is posted to the RecyclerView's queue, and then the empty-list layout and
     * the action bar are updated to match.
     */
    public void refreshView() {
        this.adapter.selectedPaths = this.selectedFiles;
        this.adapter.paths = this.files;
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        // The empty view is visible only when no paths are loaded.
        this.noVideoLayout.setVisibility(this.files.size() == 0 ? View.VISIBLE : View.GONE);
        updateVisibility();
    }

    /**
     * Adds or removes the path at index i in files, then updates the count and the buttons. For
     * example, picking a second item out of 10 shows "2/10" and turns the menu button off.
     */
    public void toggleSelection(int i) {
        if (this.selectedFiles != null) {
            if (this.selectedFiles.contains(this.files.get(i))) {
                this.selectedFiles.remove(this.files.get(i));
            } else {
                this.selectedFiles.add(this.files.get(i));
            }
            this.countView.setText(this.selectedFiles.size() + "/" + this.files.size());
            if (this.selectedFiles.size() != 0) {
                // the menu only applies to a single selected file
                if (this.selectedFiles.size() == 1) {
                    // View.setForeground on a LinearLayout needs API 23, so older versions change
                    // only whether the button is clickable.
                    if (Build.VERSION.SDK_INT >= 23) {
                        this.menuButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click)));
                    }
                    this.menuButton.setClickable(true);
                } else {
                    this.menuButton.setClickable(false);
                    if (Build.VERSION.SDK_INT >= 23) {
                        this.menuButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click_di)));
                    }
                }

                // Delete, share and zip are enabled for any non-empty selection. The copy and move
                // buttons are not changed here.
                if (Build.VERSION.SDK_INT >= 23) {
                    this.deleteButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click)));
                    this.shareButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click)));
                    this.zipButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click)));

                }
                this.deleteButton.setClickable(true);
                this.shareButton.setClickable(true);
                this.zipButton.setClickable(true);
                this.selectionMode = true;
                this.selectionLayout.setVisibility(View.VISIBLE);
                updateVisibility();
            } else {
                // Emptying the selection leaves selection mode and disables delete, menu, share
                // and zip.
                this.selectionLayout.setVisibility( View.GONE);
                updateVisibility();
                this.selectionMode = false;
                this.deleteButton.setClickable(false);
                this.menuButton.setClickable(false);
                this.shareButton.setClickable(false);
                this.zipButton.setClickable(false);

                    if (Build.VERSION.SDK_INT >= 23) {
                        this.deleteButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click_di)));
                        this.menuButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click_di)));
                        this.shareButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click_di)));
                        this.zipButton.setForeground(new ColorDrawable(ContextCompat.getColor(this.getActivity(), R.color.click_di)));

                    }
            }
            refreshView();
        }
    }

    // copies the source paths into the output folder, zips that folder into a sibling archive
    // named with the given extension, then removes the folder
    public class CompressTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * archiveName is used as the archive's file extension, and outputPath is the folder that
         * is filled and then zipped.
         */
        public String archiveName, outputPath;
        public ProgressDialog progressDialog;
        public ArrayList<String> sourcePaths = new ArrayList<>();
        public Context context;

        @Override
        public Integer doInBackground(Void... voids) {
            if (this.sourcePaths.size() > 0) {
                for (int i = 0; i < sourcePaths.size(); i++) {
                    try {
                        // Each source is copied into the output folder. An IOException on one
                        // source is logged, and the rest are still copied.
                        FileCopier.copy(new File(this.sourcePaths.get(i)), new File(this.outputPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            File outputFile = new File(this.outputPath);
            // For example, outputPath "/sdcard/Docs/pack" with archiveName "zip" gives
            // "/sdcard/Docs/pack.zip" next to the folder.
            File file = new File(outputFile.getParent(), String.format("%s." + archiveName, outputFile.getName()));
            // try-with-resources closes the zip stream, which finishes the archive even when an
            // entry fails.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file))) {
                // Passing the folder path's length makes entry names relative to the folder. For
                // example, "/sdcard/Docs/pack/a.jpg" is stored as "a.jpg".
                MediaListFragment.addFilesToZip(zipOutputStream, outputFile, outputFile.getPath().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onCancelled(Integer num) {
            super.onCancelled(num);
        }

        @Override
        public void onPostExecute(Integer num) {
            super.onPostExecute(num);
            // The folder is removed only while the progress dialog is still showing, and then the
            // dialog is dismissed.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                File file = new File(this.outputPath);
                new FileDeleter(file).deleteContents();
                file.delete();
                this.progressDialog.dismiss();
            }
            // Leaves selection mode only if the selection bar is still visible, resetting the
            // selection as the close button does.
            if (MediaListFragment.this.selectionLayout.getVisibility() == View.VISIBLE) {
                MediaListFragment.this.selectionMode = false;
                MediaListFragment.this.selectedFiles = new ArrayList<>();
                MediaListFragment.this.selectionLayout.setVisibility(View.GONE);
                MediaListFragment.this.updateVisibility();
                MediaListFragment.this.refreshView();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * The context supplies the progress dialog. The sources list is kept as given.
         */
        public CompressTask(ArrayList<String> sourcePaths, String outputPath, String archiveName, Context context) {
            this.sourcePaths = sourcePaths;
            this.context = context;
            this.archiveName = archiveName;
            this.outputPath = outputPath;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so it stays up until onPostExecute.
            this.progressDialog = new ProgressDialog(this.context, R.style.AppCompatAlertDialogStyle);
            this.progressDialog.setMessage("Please Wait... Compress.........");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    // entry names are the file paths relative to the first basePathLength + 1 characters
    public static void addFilesToZip(ZipOutputStream zipOutputStream, File file, int basePathLength) throws IOException {
        // Recurses into subfolders and writes files in listFiles order. An empty folder adds no
        // entry.
        for (File child : file.listFiles()) {
            if (!child.isDirectory()) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(child.getPath()), 2048);
                byte[] buffer = new byte[2048];
                String path = child.getPath();
                // With basePathLength 17 for "/sdcard/Docs/pack", the child
                // "/sdcard/Docs/pack/sub/b.txt" becomes entry "sub/b.txt".
                ZipEntry zipEntry = new ZipEntry(path.substring(basePathLength + 1));
                // The entry keeps the file's last-modified time.
                zipEntry.setTime(child.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 2048);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                // Each input stream is closed before the entry is closed, so a folder with many
                // files does not keep their streams open.
                bufferedInputStream.close();
                zipOutputStream.closeEntry();
            } else {
                addFilesToZip(zipOutputStream, child, basePathLength);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only defers to Fragment, and the saved state is not read.
        super.onCreate(savedInstanceState);
    }
}
