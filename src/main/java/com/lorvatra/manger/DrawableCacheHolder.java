/*
 * A lazily created, process-wide holder whose ResourceManager resolves drawable ids for a given
 * context.
 */
package com.lorvatra.manger;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * One shared drawable loader; callers lock the holder around each lookup.
 */
public class DrawableCacheHolder {
    public static DrawableCacheHolder instance;
    public final ResourceManager resourceManager = new ResourceManager();

    /**
     * Synchronized on the class, so two threads arriving together cannot each build an instance;
     * the first call creates it and later calls return the same one.
     */
    public static synchronized DrawableCacheHolder getInstance() {
        if (instance == null) {
            instance = new DrawableCacheHolder();
        }
        return instance;
    }

    public static class ResourceManager {

        /**
         * Loads resourceId through AppCompat, which also inflates vector drawables on old
         * releases. failIfNotKnown is kept for the callers' signature; AppCompat throws for an
         * unknown id either way.
         */
        public Drawable getDrawable(Context context, int resourceId, boolean failIfNotKnown) {
            return AppCompatResources.getDrawable(context, resourceId);
        }
    }
}
