/*
 * Shows a list of file paths in a RecyclerView, one row per path, with the name, the formatted
 * size, an icon and a selection mark. Binding looks up the path by position. Image and video rows
 * get a Glide thumbnail, document rows get a tinted, rounded icon chosen by extension, and audio
 * rows get a fixed icon. The selectedPaths list comes from the caller: when it is non-empty every
 * row shows its selection slot, which is filled only for selected paths. Click and long-click
 * listeners are built with this adapter and the row position; the callback and listener fields are
 * never assigned in this class.
 */
package com.lorvatra.manger;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class FileAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public Callback callback;
    public ItemListener listener;
    /**
     * Backing list held by reference from the constructor; addPath appends to it, so the caller's
     * list changes too.
     */
    public ArrayList<String> paths;
    /**
     * May be null, in which case binding leaves the selection icon untouched.
     */
    public ArrayList<String> selectedPaths;
    public int viewType;

    public interface Callback {
        void onItemLongClick(int position);
    }

    public interface ItemListener {
        void onItemAction(int position);
    }

    public FileAdapter(ArrayList<String> paths, Activity activity, ArrayList<String> selectedPaths) {
        this.viewType = 1;
        this.paths = paths;
        this.activity = activity;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout, so the value from getItemViewType does not
        // change how a row looks.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every sixth position starting at 2 reports type 0, and the rest report viewType:
        // position 8 gives 8 % 6 = 2, so type 0; position 3 gives type 1.
        return i % 6 == 2 ? 0 : this.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.nameText.setText(new File(this.paths.get(i)).getName());
        // File.length returns 0 for a path that does not exist, so a missing file shows its size
        // as 0.
        viewHolder.detailsText.setText(FileUtils.formatSize(new File(this.paths.get(i)).length()));
        // The text after the last dot, compared case-sensitively below. "a.tar.gz" gives "gz", and
        // a name with no dot gives the whole name because lastIndexOf returns -1.
        String extension = new File(this.paths.get(i)).getName().substring(new File(this.paths.get(i)).getName().lastIndexOf(".") + 1);
        if (FileUtils.getFileCategory(this.paths.get(i)).equals("Image")) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.fileIcon.setVisibility(View.GONE);
            // The placeholder shows while Glide loads the file itself as the thumbnail; fileIcon
            // is hidden so only the thumbnail shows.
            Glide.with(this.activity).load(this.paths.get(i)).placeholder(R.drawable.ic_image_bg).into(viewHolder.icon);
        } else if (FileUtils.getFileCategory(this.paths.get(i)).equals("Video")) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.fileIcon.setVisibility(View.GONE);
            Glide.with(this.activity).load(this.paths.get(i)).placeholder(R.drawable.ic_video_bg).into(viewHolder.icon);
        } else if (FileUtils.getFileCategory(this.paths.get(i)).equals("Doucuments")) {
            if (extension.equals("pdf")) {
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.fileIcon.setVisibility(View.VISIBLE);
                // The drawable from createIconBackground is tinted with a color picked by index
                // from FileUtils.colors and rounded by the 8sdp dimension before it becomes the
                // icon's background.
                GradientDrawable background = StringUtils.createIconBackground(viewHolder.fileIcon, R.drawable.ic_pdf);
                background.setColor(Color.parseColor(FileUtils.colors[0]));
                background.setCornerRadius((int) this.activity.getResources().getDimension(R.dimen._8sdp));
                viewHolder.fileIcon.setBackground(background);
            } else if (extension.equals("txt")) {
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.fileIcon.setVisibility(View.VISIBLE);
                GradientDrawable background = StringUtils.createIconBackground(viewHolder.fileIcon, R.drawable.ic_txt);
                background.setColor(Color.parseColor(FileUtils.colors[4]));
                background.setCornerRadius((int) this.activity.getResources().getDimension(R.dimen._8sdp));
                viewHolder.fileIcon.setBackground(background);
            } else {
                // Archive extensions share one icon and color; any extension not matched in this
                // chain falls through to the generic file icon.
                if (extension.equals("zip") || extension.equals("rar") || extension.equals("7z") || extension.equals("rarax") || extension.equals("gz")) {
                    GradientDrawable background = StringUtils.createIconBackground(viewHolder.fileIcon, R.drawable.ic_zip);
                    background.setColor(Color.parseColor(FileUtils.colors[5]));
                    background.setCornerRadius((int) this.activity.getResources().getDimension(R.dimen._8sdp));
                    viewHolder.fileIcon.setBackground(background);
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.fileIcon.setVisibility(View.VISIBLE);
                } else if (extension.equals("html") || extension.equals("xml")) {
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.fileIcon.setVisibility(View.VISIBLE);
                    GradientDrawable background = StringUtils.createIconBackground(viewHolder.fileIcon, R.drawable.ic_xls);
                    background.setColor(Color.parseColor(FileUtils.colors[1]));
                    background.setCornerRadius((int) this.activity.getResources().getDimension(R.dimen._8sdp));
                    viewHolder.fileIcon.setBackground(background);
                } else if (extension.equals("apk")) {
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.fileIcon.setVisibility(View.VISIBLE);
                    GradientDrawable background = StringUtils.createIconBackground(viewHolder.fileIcon, R.drawable.ic_apk);
                    background.setColor(Color.parseColor(FileUtils.colors[6]));
                    background.setCornerRadius((int) this.activity.getResources().getDimension(R.dimen._8sdp));
                    viewHolder.fileIcon.setBackground(background);
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.fileIcon.setVisibility(View.VISIBLE);
                    GradientDrawable background = StringUtils.createIconBackground(viewHolder.fileIcon, R.drawable.ic_dfile);
                    background.setColor(Color.parseColor(FileUtils.colors[8]));
                    background.setCornerRadius((int) this.activity.getResources().getDimension(R.dimen._8sdp));
                    viewHolder.fileIcon.setBackground(background);
                }
            }
            // Applies a 12sdp inset on all four sides to every document icon, whichever branch
            // above chose it.
            viewHolder.fileIcon.setPadding((int) this.activity.getResources().getDimension(R.dimen._12sdp), (int) this.activity.getResources().getDimension(R.dimen._12sdp), (int) this.activity.getResources().getDimension(R.dimen._12sdp), (int) this.activity.getResources().getDimension(R.dimen._12sdp));
        } else if (FileUtils.getFileCategory(this.paths.get(i)).equals("Audio")) {
            // Audio sets the image directly and clears the background and padding that a recycled
            // document row may have left.
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.fileIcon.setVisibility(View.VISIBLE);
            viewHolder.fileIcon.setImageResource(R.drawable.ic_audio_bg);
            viewHolder.fileIcon.setBackground(null);
            viewHolder.fileIcon.setPadding(0, 0, 0, 0);
        }
        // The position is captured when the row is bound and passed into both listener objects.
        viewHolder.itemView.setOnClickListener(new FileItemClickListener(this, i));
        viewHolder.itemView.setOnLongClickListener(new FileItemLongClickListener(this, i));
        if (this.selectedPaths != null) {
            // Any selection at all shows the slot on every row, giving the list a visible
            // selection mode.
            if (this.selectedPaths.size() != 0) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            // Matching uses String equality, so a selected entry must be the exact same path text.
            if (this.selectedPaths.contains(this.paths.get(i))) {
                viewHolder.selectedIcon.setImageResource(R.drawable.ic_selected);
            } else {
                // Resource 0 clears the image, leaving the slot empty for rows that are not
                // selected.
                viewHolder.selectedIcon.setImageResource(0);
            }
        }
    }

    public void addPath(String path) {
        this.paths.add(path);
        // Refreshes every row rather than only the inserted one.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views by id once per inflated row, so binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView detailsText;
        public ImageView fileIcon;
        public ImageView icon;
        public TextView nameText;
        public ImageView selectedIcon;

        public ViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.file_name);
            this.detailsText = view.findViewById(R.id.file_details);
            this.selectedIcon = view.findViewById(R.id.seleted);
            this.icon = view.findViewById(R.id.icon);
            this.fileIcon = view.findViewById(R.id.image_icon);
        }
    }
}
