/*
 * Static helpers for a file browser: opening a file in an external viewer through a content or
 * file URI with a MIME type taken from its extension, finding storage mount roots from the app's
 * external dirs, turning byte counts into readable sizes, and sorting names into broad categories
 * by extension. Each method stands alone, and none reads the static fields.
 */
package com.lorvatra.manger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileUtils {
    public static String[] colors = new String[]{"#E53935", "#2196F3", "#00BCD4", "#FFC107", "#E91E63", "#2196F3", "#B43F51B5", "#009688", "#33691E"};
    public static boolean enabled = true;
    public static boolean isInitialized = false;
    public static boolean isRunning;
    public static boolean isSelected = false;
    public static HashMap cache = new HashMap<>();

    public static Uri getUriForFile(File file, Context context) {
        // The authority is the package name plus .provider, so a FileProvider with exactly that
        // authority must be declared.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static String openFile(File file, Context context) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // API 23 and up share a content URI; older versions pass a plain file URI.
        Uri uri = Build.VERSION.SDK_INT >= 23 ? getUriForFile(file.getAbsoluteFile(), context) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = null;
        String absolutePath = file.getAbsolutePath();
        // The extension is cut from the whole path: /x/Report.PDF%20old gives .PDF%20old, trimmed
        // at % and lowercased to .pdf, then looked up without the dot as pdf. For /a.b/c the slice
        // is .b/c and the slash trim leaves .b.
        if (absolutePath.contains("?")) {
            absolutePath = absolutePath.substring(0, absolutePath.indexOf("?"));
        }
        if (absolutePath.lastIndexOf(".") != -1) {
            extension = absolutePath.substring(absolutePath.lastIndexOf("."));
            if (extension.contains("%")) {
                extension = extension.substring(0, extension.indexOf("%"));
            }
            if (extension.contains("/")) {
                extension = extension.substring(0, extension.indexOf("/"));
            }
            extension = extension.toLowerCase();
        }
        // No dot, or an extension MimeTypeMap does not know, leaves the type null.
        intent.setDataAndType(uri, extension == null ? null : mimeTypeMap.getMimeTypeFromExtension(extension.substring(1)));
        // Lets the viewer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no matching viewer the exception is only printed; the method returns an empty
        // string in every case.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasSecondaryStorage(Activity activity) {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(activity, null);
        // True only when there are at least two dirs and the first two are non-null; a null entry
        // marks a volume that is not currently available.
        if (externalFilesDirs.length <= 1 || externalFilesDirs[0] == null || externalFilesDirs[1] == null) {
            return false;
        }
        return true;
    }

    public static String formatSize(long size) {
        try {
            // Zero and negative sizes give a bare 0 with no unit.
            if (size <= 0) {
                return "0";
            }
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // unitIndex is the whole part of log base 1024: 1536 gives 1.06, so index 1 and 1.5
            // KB. Sizes from 1024^5 up index past TB, and the caught exception yields an empty
            // string.
            int unitIndex = (int) (Math.log10(size) / Math.log10(1024.0d));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTotalSize(ArrayList<String> paths) {
        long totalSize = 0;
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }
        for (int i = 0; i < files.size(); i++) {
            // File.length gives 0 for paths that do not exist, so they add nothing.
            totalSize += files.get(i).length();
        }
        return formatSize(totalSize);
    }

    public static String getMountRoot(File file) {
        if (file == null) {
            return null;
        }
        long totalSpace = file.getTotalSpace();
        // Climbs parent dirs while the total space matches the start file's, ending at the topmost
        // dir on the same volume.
        for (File dir = file; dir != null && dir.getTotalSpace() == totalSpace; dir = dir.getParentFile()) {
            file = dir;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null, never an empty list. The first dir is included only when includePrimary is
     * true or it is the only one. Later dirs are included only while mounted.
     */
    public static List<String> getStorageRoots(Context context, boolean includePrimary) {
        File[] storageDirs = ContextCompat.getExternalCacheDirs(context);
        if (storageDirs == null || storageDirs.length == 0) {
            return null;
        }
        // With a single dir, null comes back when it is missing or unmounted, or when the primary
        // is excluded and emulated.
        if (storageDirs.length == 1 && (storageDirs[0] == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(storageDirs[0])) || (!includePrimary && Environment.isExternalStorageEmulated()))) {
            return null;
        }
        ArrayList<String> roots = new ArrayList<>();
        if (includePrimary || storageDirs.length == 1) {
            roots.add(getMountRoot(storageDirs[0]));
        }
        for (int i = 1; i < storageDirs.length; i++) {
            if (storageDirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(storageDirs[i]))) {
                roots.add(getMountRoot(storageDirs[i]));
            }
        }
        return roots.isEmpty() ? null : roots;
    }

    /**
     * Matching is case-sensitive on the text after the last dot, so photo.JPG and unknown
     * extensions give an empty string.
     */
    public static String getFileCategory(String file) {
        String name = new File(file).getName();
        String extension = name.substring(name.lastIndexOf(".") + 1);
        if (extension.equals("png") || extension.equals("jpeg") || extension.equals("jpg") || extension.equals("webp")) {
            return "Image";
        }
        if (extension.equals("mp4") || extension.equals("3gp") || extension.equals("wmv") || extension.equals("avi") || extension.equals("mkv")) {
            return "Video";
        }
        if (extension.equals("pdf") || extension.equals("xlsx") || extension.equals("xls") || extension.equals("pptx") || extension.equals("ppt")
                || extension.equals("docx") || extension.equals("txt") || extension.equals("zip") || extension.equals("rar") || extension.equals("7z") || extension.equals("rarax") || extension.equals("gz")
        ) {
            return "Doucuments";
        }
        if (extension.equals("ogg") || extension.equals("mp3") || extension.equals("amr") || extension.equals("m4a") || extension.equals("wav") || extension.equals("aac") || extension.equals("opus")) {
            return "Audio";
        }
        return "";
    }
}
