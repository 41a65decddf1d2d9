/*
 * Turns the comma-separated referenced-ids attribute into resource ids held in referencedIds, of
 * which the first referencedIdCount slots are in use. Later it pushes this view's visibility and
 * elevation onto those ids' views in the parent ConstraintLayout. loadAttributes fills the array
 * that updateReferencedViews reads, so the second changes nothing until the first has run or the
 * fields have been set directly.
 */
package com.lorvatra.manger;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

import java.util.Arrays;

/**
 * A view that stands for other views of its ConstraintLayout, named in its layout by
 * app:constraint_referenced_ids, and passes its own visibility and elevation on to them.
 */
public abstract class ViewHelperBase extends View {
    /**
     * Starts with room for four ids and is replaced by a copy twice as long whenever it is full;
     * slots past referencedIdCount hold nothing meaningful.
     */
    public int[] referencedIds = new int[4];
    public int referencedIdCount;

    public ViewHelperBase(Context context) {
        super(context);
    }

    /**
     * Keeps the ids named in the comma-separated referenced-ids attribute. Names with no id in
     * this app are skipped.
     */
    public void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The attribute is read under the ConstraintLayout layout styleable, and the array is
        // recycled as soon as the one string is taken out.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
        String names = a.getString(R.styleable.ConstraintLayout_Layout_constraint_referenced_ids);
        a.recycle();
        if (names == null) {
            return;
        }
        for (String name : names.split(",")) {
            // Each name is trimmed, so "a, b" finds both ids; getIdentifier gives 0 for a name
            // with no id resource, and such names are dropped.
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            if (id != 0) {
                if (referencedIdCount == referencedIds.length) {
                    // The fifth id, for example, finds a count of 4 equal to a length of 4, so the
                    // array grows to 8 before the id is stored.
                    referencedIds = Arrays.copyOf(referencedIds, referencedIdCount * 2);
                }
                referencedIds[referencedIdCount++] = id;
            }
        }
    }

    /**
     * Gives every referenced view of the parent ConstraintLayout this view's visibility, and adds
     * its elevation to their translationZ.
     */
    public void updateReferencedViews() {
        ViewParent parent = getParent();
        // With no parent, or a parent that is not a ConstraintLayout, nothing is changed.
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout layout = (ConstraintLayout) parent;
        float elevation = getElevation();
        for (int i = 0; i < referencedIdCount; i++) {
            View view = layout.getViewById(referencedIds[i]);
            if (view != null) {
                // Ids with no matching view in the layout are skipped.
                view.setVisibility(getVisibility());
                if (elevation > 0.0f) {
                    // This adds rather than sets, so each call raises translationZ again: two
                    // calls with elevation 3 take a view from 0 to 6. Zero or negative elevation
                    // leaves translationZ alone.
                    view.setTranslationZ(view.getTranslationZ() + elevation);
                }
            }
        }
    }
}
