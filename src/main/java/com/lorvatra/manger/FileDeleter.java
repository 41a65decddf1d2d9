/*
 * Depth-first removal of everything under one folder.
 */
package com.lorvatra.manger;

import java.io.File;

/**
 * Empties a folder. The folder itself stays: callers delete it afterwards.
 */
public class FileDeleter {
    public final File file;

    public FileDeleter(File file) {
        this.file = file;
    }

    public void deleteContents() {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before their own delete because File.delete refuses a non-empty
            // folder; for a plain file listFiles gives null and the recursion stops.
            new FileDeleter(child).deleteContents();
            child.delete();
        }
    }
}
