package com.lorvatra.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the device's media store (authority "media"), which the host here does not have.
 * It answers the app's queries on the images, video, audio and files tables from the files under
 * external storage as they are now, with the columns asked for, sorted by the one column the sort
 * order names (DESC for newest first). A delete by "_data=?" removes that path from its answers.
 */
public class MediaStoreStandIn extends ContentProvider {
    public final Set<String> deletedPaths = new HashSet<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the real media store, selection and selectionArgs are ignored here, so every file
        // of the table is returned rather than only the rows the WHERE clause matches.
        String table = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), table, files);
        if (sortOrder != null) {
            // Only the first column of sortOrder is used and any further sort keys are dropped,
            // whereas the real provider accepts a full SQL ORDER BY.
            String[] parts = sortOrder.trim().split("\\s+");
            boolean descending = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
            files.sort((a, b) -> compare(value(a, parts[0]), value(b, parts[0])));
            if (descending) {
                Collections.reverse(files);
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = value(file, projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private void collect(File dir, String table, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, table, out);
            } else if (!deletedPaths.contains(child.getPath())
                    && (table.equals("file") || mimeType(child).startsWith(table.equals("images") ? "image/" : table + "/"))) {
                out.add(child);
            }
        }
    }

    private static Object value(File file, String column) {
        String name = file.getName();
        switch (column) {
            case "_data": return file.getPath();
            case "_id": return (long) file.getPath().hashCode() & 0xffffffffL;
            case "_display_name": return name;
            case "title": return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            case "datetaken": return file.lastModified();
            case "date_modified": case "date_added": return file.lastModified() / 1000;
            case "size": return file.length();
            case "mime_type": return mimeType(file);
            case "bucket_display_name": return file.getParentFile().getName();
            case "bucket_id": return file.getParent().hashCode();
            case "orientation": case "duration": return 0;
            default: return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    private static String mimeType(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "gif": case "webp": case "bmp": return "image/" + ext;
            case "mp4": case "3gp": case "mkv": case "webm": case "avi": case "wmv": return "video/" + ext;
            case "mp3": case "m4a": case "aac": case "ogg": case "opus": case "wav": case "amr": case "flac": return "audio/" + ext;
            case "txt": return "text/plain";
            case "pdf": case "zip": return "application/" + ext;
            default: return "application/octet-stream";
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only a single "_data=?" path is honoured, and it only hides that path from later queries
        // without touching the file. The real media store deletes by any selection.
        if (!"_data=?".equals(selection) || selectionArgs == null || selectionArgs.length != 1) {
            return 0;
        }
        return deletedPaths.add(selectionArgs[0]) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is added and null is returned, whereas the real media store creates a row and
        // returns its Uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
