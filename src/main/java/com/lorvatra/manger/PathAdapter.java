/*
 * Shows the list of entered folder paths as breadcrumb labels, each a bare TextView holding the
 * last path segment.
 */
package com.lorvatra.manger;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * The path bar: one entry per folder entered, oldest first.
 */
public class PathAdapter extends RecyclerView.Adapter<PathAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<String> paths;

    public PathAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        // Kept by reference; appending a path and notifying the adapter grows the bar.
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Padding is in pixels, not density-independent units.
        view.setPadding(12, 6, 12, 6);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // /storage/emulated/0/Download shows as "Download >"; a root path "/" has an empty name
        // and shows only " >".
        holder.name.setText(new File(paths.get(position)).getName() + " >");
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(TextView view) {
            super(view);
            this.name = view;
        }
    }
}
