/*
 * Packages a failure code and its FontRequestCallback as a Runnable, so it can be queued on a
 * handler or executor that decides where onTypefaceRequestFailed fires.
 */
package com.lorvatra.manger;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

/**
 * Hands a failed font request's code to the callback, on the thread that runs it.
 */
public class TypefaceErrorTask implements Runnable {
    public final TypefaceResultDispatcher dispatcher;
    public final FontRequestCallback callback;
    public final int resultCode;

    public TypefaceErrorTask(TypefaceResultDispatcher dispatcher, FontRequestCallback callback, int resultCode) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Each run repeats the callback with the same code, since all fields are final and fixed
        // at construction.
        callback.onTypefaceRequestFailed(resultCode);
    }
}
