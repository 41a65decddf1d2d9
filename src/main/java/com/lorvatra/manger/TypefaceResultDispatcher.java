package com.lorvatra.manger;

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
     * RESULT_OK means success. Any other code goes to the error task with that code. Both are
     * posted to the handler, so the callback never runs inline here.
     */
    public void dispatchResult(FontRequestWorker.FontLoadResult result) {
        int resultCode = result.resultCode;
        if (resultCode == FontRequestCallback.RESULT_OK) {
            this.handler.post(new TypefaceSuccessTask(this, this.callback, result.typeface));
            return;
        }
        this.handler.post(new TypefaceErrorTask(this, this.callback, resultCode));
    }
}
