/*
 * Recursive copier: folders are recreated and walked child by child, and files are streamed
 * through a buffer and keep their modification time.
 */
package com.lorvatra.manger;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    public final Context context;

    public FileCopier(Context context) {
        this.context = context;
    }

    /**
     * Copies source, a file or a whole folder, into targetDir under its own name. targetDir is
     * created when missing.
     */
    public static void copy(File source, File targetDir) throws IOException {
        File target = new File(targetDir, source.getName());
        if (source.isDirectory()) {
            // A folder whose listing fails and gives null is still created, but stays empty.
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, target);
                }
            }
            return;
        }
        targetDir.mkdirs();
        // FileOutputStream truncates an existing target, and try-with-resources closes both
        // streams even when a read or write throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Runs only after both streams are closed; copying /a/photos into /b ends with
        // /b/photos/x.jpg carrying the same time as /a/photos/x.jpg.
        target.setLastModified(source.lastModified());
    }
}
