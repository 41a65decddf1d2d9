package com.lorvatra.manger;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public class TypefaceResultDispatcher {
    public final FontRequestCallback callback;
    public final Handler handler;

    public TypefaceResultDispatcher(FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Result code 0 means success. Any other code goes to the error task with that code. Both are
     * posted to the handler, so the callback never runs inline here.
     */
    public void dispatchResult(FontRequestWorker.FontLoadResult result) {
        int resultCode = result.resultCode;
        if (resultCode == 0) {
            Typeface typeface = result.typeface;
            FontRequestCallback callback = this.callback;
            this.handler.post(new TypefaceSuccessTask(this, callback, typeface));
            return;
        }
        FontRequestCallback callback = this.callback;
        this.handler.post(new TypefaceErrorTask(this, callback, resultCode));
    }
}
