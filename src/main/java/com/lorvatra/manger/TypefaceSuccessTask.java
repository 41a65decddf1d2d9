/*
 * Packages a loaded typeface and its FontRequestCallback as a Runnable, so it can be queued on a
 * handler or executor that decides where onTypefaceRetrieved fires.
 */
package com.lorvatra.manger;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/**
 * Hands a loaded typeface to the callback, on the thread that runs it.
 */
public class TypefaceSuccessTask implements Runnable {
    public final TypefaceResultDispatcher dispatcher;
    public final FontRequestCallback callback;
    public final Typeface typeface;

    public TypefaceSuccessTask(TypefaceResultDispatcher dispatcher, FontRequestCallback callback, Typeface typeface) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Each run delivers the same typeface again, since all three fields are final and fixed at
        // construction.
        callback.onTypefaceRetrieved(typeface);
    }
}
