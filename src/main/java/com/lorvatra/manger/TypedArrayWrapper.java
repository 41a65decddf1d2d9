/*
 * Wraps a TypedArray with its Context so attribute reads can resolve through AppCompat: drawables
 * and colour lists given as resource references load through AppCompatResources or a shared
 * drawable cache, fonts through ResourcesCompat, and the other getters pass straight to the
 * TypedArray. obtainStyled and obtainStyledWithDefault build one; no method here recycles the
 * array.
 */
package com.lorvatra.manger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.res.ResourcesCompat.FontCallback;

public class TypedArrayWrapper {

    /**
     * Scratch value for getFont, created on first use and reused by later calls.
     */
    public TypedValue outValue;
    public final Context context;
    public final TypedArray typedArray;

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    /**
     * Unlike getDrawable, inline values and missing attributes give null, as only resource ids
     * reach the cache. The lookup holds the singleton holder's lock, so callers on different
     * threads take turns.
     */
    public Drawable getCachedDrawable(int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                DrawableCacheHolder holder = DrawableCacheHolder.getInstance();
                Drawable drawable;
                synchronized (holder) {
                    drawable = holder.resourceManager.getDrawable(this.context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no resource id or the context is restricted. i2 and the callback
     * are handed to ResourcesCompat.getFont unchanged.
     */
    public Typeface getFont(int i, int i2, FontCallback fontCallback) {
        // getResourceId, not hasValue, decides here, so an attribute holding a non-reference value
        // returns null.
        int resourceId = typedArray.getResourceId(i, 0);
        if (resourceId == 0) {
            return null;
        }
        if (outValue == null) {
            outValue = new TypedValue();
        }
        // A restricted context gives null without loading the font.
        return !this.context.isRestricted() ? ResourcesCompat.getFont(this.context, resourceId, outValue, i2, fontCallback) : null;
    }

    /**
     * Each plain getter forwards to the TypedArray with the same index and default.
     */
    public boolean getBoolean(int i, boolean z) {
        return typedArray.getBoolean(i, z);
    }

    public int getColor(int i, int i2) {
        return typedArray.getColor(i, i2);
    }

    /**
     * Resource references resolve through AppCompatResources first. Inline colour values, or a null
     * compat result, fall back to the TypedArray's own parsing.
     */
    public ColorStateList getColorStateList(int i) {
        if (this.typedArray.hasValue(i)) {
            int resourceId = this.typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(this.context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // TypedArray.getColorStateList returns null when the attribute is undefined.
        return this.typedArray.getColorStateList(i);
    }

    public float getDimension(int i, float f) {
        return typedArray.getDimension(i, f);
    }

    public int getDimensionPixelOffset(int i, int i2) {
        return typedArray.getDimensionPixelOffset(i, i2);
    }

    public int getDimensionPixelSize(int i, int i2) {
        return typedArray.getDimensionPixelSize(i, i2);
    }

    /**
     * Only resource references go through AppCompatResources. Inline values fall back to the
     * TypedArray.
     */
    public Drawable getDrawable(int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(context, resourceId);
            }
        }
        // An undefined attribute gives null from the TypedArray.
        return typedArray.getDrawable(i);
    }

    public int getInt(int i, int i2) {
        return typedArray.getInt(i, i2);
    }

    public int getLayoutDimension(int i, int i2) {
        return typedArray.getLayoutDimension(i, i2);
    }

    public int getResourceId(int i, int i2) {
        return typedArray.getResourceId(i, i2);
    }

    public String getString(int i) {
        return typedArray.getString(i);
    }

    public CharSequence getText(int i) {
        return typedArray.getText(i);
    }

    public boolean hasValue(int i) {
        return typedArray.hasValue(i);
    }

    public static TypedArrayWrapper obtainStyled(Context context, AttributeSet attributeSet, int[] iArr) {
        // No default style, so only the AttributeSet and theme supply values.
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(attributeSet, iArr));
    }

    public static TypedArrayWrapper obtainStyledWithDefault(Context context, AttributeSet attributeSet, int[] iArr, int i, int i2) {
        // i and i2 go to obtainStyledAttributes as its default style attribute and default style
        // resource.
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(attributeSet, iArr, i, i2));
    }
}
