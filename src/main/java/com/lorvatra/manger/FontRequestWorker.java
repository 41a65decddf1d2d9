/*
 * Carries a font request's outcome as one immutable value.
 */
package com.lorvatra.manger;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public class FontRequestWorker {

    /**
     * The outcome of one font request: a typeface with RESULT_OK, or only a failure code.
     */
    public static final class FontLoadResult {
        public final Typeface typeface;
        public final int resultCode;

        public FontLoadResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = FontRequestCallback.RESULT_OK;
        }

        /**
         * The failure form leaves typeface null, so callers must check resultCode before using the
         * typeface.
         */
        public FontLoadResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
    }
}
