/*
 * A ConstraintLayout helper view that passes its own visibility and elevation on to the views it
 * references. loadAttributes only notes whether android:visibility or android:elevation appear in
 * XML; onAttachedToWindow then copies visibility to each referenced view and adds elevation to its
 * translationZ, while setElevation and setVisibility call updateReferencedViews after changing the
 * helper itself.
 */
package com.lorvatra.manger;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public abstract class ReferencedViewHelper extends ViewHelperBase {
    public boolean applyElevation;
    public boolean applyVisibility;

    protected ReferencedViewHelper(Context context) {
        super(context);
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        if (attrs != null) {
            // Only presence is recorded here; the values are read back at attach time through
            // getVisibility and getElevation.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    this.applyVisibility = true;
                } else if (attr == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    this.applyElevation = true;
                }
            }
            a.recycle();
        }
    }

    public void onReferencesChanged() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.applyVisibility || this.applyElevation) {
            ViewParent parent = getParent();
            // Nothing is pushed unless the parent is a ConstraintLayout, since ids resolve through
            // its getViewById.
            if (parent != null && (parent instanceof ConstraintLayout)) {
                ConstraintLayout cl = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = 0.0f;
                if (Build.VERSION.SDK_INT >= 21) {
                    elevation = getElevation();
                }
                // Ids with no matching view in the parent are skipped.
                for (int i = 0; i < this.referencedIdCount; i++) {
                    View view = cl.getViewById(this.referencedIds[i]);
                    if (view != null) {
                        if (this.applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation adds to the existing translationZ rather than replacing it:
                        // elevation 4 on a view at 2 leaves it at 6. Zero or negative elevation
                        // and pre-21 devices are skipped.
                        if (this.applyElevation && elevation > 0.0f && Build.VERSION.SDK_INT >= 21) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        updateReferencedViews();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateReferencedViews();
    }
}
