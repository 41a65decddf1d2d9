/*
 * Binds each FileItem into FileAdapter.ViewHolder rows, reusing that class's holder instead of
 * declaring its own. The items list is kept by reference, so changes made through it show on the
 * next bind.
 */
package com.lorvatra.manger;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

/**
 * Rows of the file browser, one FileItem each. Taps reach the fragment through its touch
 * listener, not through this adapter.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    public final ArrayList<FileItem> items;
    public final Activity activity;

    public FileListAdapter(ArrayList<FileItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public FileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(FileAdapter.ViewHolder holder, int position) {
        FileItem item = items.get(position);
        // Folder or file is decided from the disk on every bind, not stored in the item.
        File file = new File(item.path);
        boolean folder = file.isDirectory();
        holder.nameText.setText(item.name);
        // Folders show the word Folder; files show FileUtils.formatSize of their length in bytes.
        holder.detailsText.setText(folder ? "Folder" : FileUtils.formatSize(file.length()));
        // The holder's other icon slot is always hidden in this list.
        holder.icon.setVisibility(View.GONE);
        // Resource id 0 clears the image, so folders show no icon while files show ic_dfile.
        holder.fileIcon.setImageResource(folder ? 0 : R.drawable.ic_dfile);
        // The check mark slot shows while selecting; only checked rows are filled.
        holder.selectedIcon.setVisibility(item.checkable ? View.VISIBLE : View.GONE);
        holder.selectedIcon.setImageResource(item.checked ? R.drawable.ic_selected : R.drawable.ic_un_selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
