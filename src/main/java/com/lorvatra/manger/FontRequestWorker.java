package com.lorvatra.manger;

import android.graphics.Typeface;

public class FontRequestWorker {

    /**
     * The outcome of one font request: a typeface with result code 0, or only a failure code.
     */
    public static final class FontLoadResult {
        public final Typeface typeface;
        public final int resultCode;

        public FontLoadResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        public FontLoadResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
    }
}
