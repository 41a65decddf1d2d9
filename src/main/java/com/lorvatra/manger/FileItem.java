/*
 * A plain mutable record that the file browser's adapter reads when it binds a row.
 */
package com.lorvatra.manger;

/**
 * One row of the file browser. checkable shows the check mark slot, checked fills it.
 */
public class FileItem {
    public String name;
    public String path;
    public boolean checkable;
    public boolean checked;
}
