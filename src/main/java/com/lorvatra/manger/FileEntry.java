/*
 * Immutable record of a Uri with start and end indexes, a cached flag and an id; the constructor
 * throws NullPointerException for a null Uri.
 */
package com.lorvatra.manger;

import android.net.Uri;

import java.util.Objects;

public class FileEntry {
    public final int endIndex;
    public final int id;
    public final boolean isCached;
    public final int startIndex;
    public final Uri uri;

    @Deprecated
    public FileEntry(Uri uri, int startIndex, int endIndex, boolean isCached, int id) {
        Objects.requireNonNull(uri);
        this.uri = uri;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.isCached = isCached;
        this.id = id;
    }
}
