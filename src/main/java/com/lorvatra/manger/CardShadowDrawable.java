/*
 * Paints a rounded card with a soft shadow ring: four quarter-ring corners filled by a radial
 * gradient and straight edge strips filled by a linear gradient, around a content rect inset from
 * the bounds. Geometry and shaders are rebuilt lazily in draw only while dirty is set, which
 * setShadowSize, onBoundsChange and onStateChange raise. The card body is painted last by the
 * static shadowRenderer. getPadding reports the content rect's insets plus a corner allowance.
 */
package com.lorvatra.manger;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

public class CardShadowDrawable extends Drawable {
    /**
     * Shared by every instance and called at the end of each draw with no null check, so it must
     * be assigned before the first draw.
     */
    public static ShadowRenderer shadowRenderer;
    /**
     * About 0.7071; (1 - COS_45) * radius is the corner allowance, 2.34 for a radius of 8.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    public Paint backgroundPaint;
    public ColorStateList color;
    public float cornerRadius;
    public final RectF contentBounds;
    public float shadowOffset;
    public boolean dirty = true;
    public boolean addPaddingForCorners = true;
    public final int startShadowColor;
    public final int endShadowColor;
    public final int insetShadow;
    /**
     * Set to true the first time a shadow size exceeds the max; nothing here resets it.
     */
    public boolean maxShadowClamped = false;
    public float shadowSize;
    public float maxShadowSize;
    public Paint cornerShadowPaint;
    public Paint edgeShadowPaint;
    public Path path;

    /**
     * Example: maxShadowSize 8 and radius 10 with corners give 8 + 0.2929 * 10 = 10.93, which
     * getPadding ceils to 11.
     */
    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + ((1.0d - COS_45) * cornerRadius));
        }
        return maxShadowSize;
    }

    /**
     * The shadow reaches 1.5 times further vertically, matching contentBounds in draw: max 8 and
     * radius 10 give 12 + 2.93 = 14.93, ceiled to 15.
     */
    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        maxShadowSize *= 1.5f;
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + ((1.0d - COS_45) * cornerRadius));
        }
        return maxShadowSize;
    }

    public CardShadowDrawable(Resources resources, ColorStateList backgroundColor, float radius, float shadowSize, float maxShadowSize) {
        this.startShadowColor = resources.getColor(R.color.cardview_shadow_start_color);
        this.endShadowColor = resources.getColor(R.color.cardview_shadow_end_color);
        this.insetShadow = resources.getDimensionPixelSize(R.dimen.cardview_compat_inset_shadow);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        setBackground(backgroundColor);
        this.cornerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.cornerShadowPaint.setStyle(Paint.Style.FILL);
        // Rounded to the nearest whole pixel, so 7.6 becomes 8.
        this.cornerRadius = (float) ((int) (radius + 0.5f));
        this.contentBounds = new RectF();
        // Copies the corner paint's fill style and flags, then drops anti-aliasing for the edge
        // strips; draw clears it again after setting the shader.
        this.edgeShadowPaint = new Paint(this.cornerShadowPaint);
        this.edgeShadowPaint.setAntiAlias(false);
        setShadowSize(shadowSize, maxShadowSize);
    }

    public final void setBackground(ColorStateList colorStateList) {
        if (colorStateList == null) {
            colorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        this.color = colorStateList;
        this.backgroundPaint.setColor(colorStateList.getColorForState(getState(), this.color.getDefaultColor()));
    }

    public final void setShadowSize(float shadowSize, float maxShadowSize) {
        int i = 1;
        if (shadowSize < 0.0f) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Invalid shadow size ");
            stringBuilder.append(shadowSize);
            stringBuilder.append(". Must be >= 0");
            throw new IllegalArgumentException(stringBuilder.toString());
        } else if (maxShadowSize < 0.0f) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Invalid max shadow size ");
            stringBuilder2.append(maxShadowSize);
            stringBuilder2.append(". Must be >= 0");
            throw new IllegalArgumentException(stringBuilder2.toString());
        } else {
            // Both sizes are rounded to the nearest integer and then forced even: 5.4 rounds to 5
            // and drops to 4, 6.6 rounds to 7 and drops to 6, 4.2 stays 4.
            float shadow = (float) ((int) (shadowSize + 0.5f));
            if (((int) shadow) % 2 != 1) {
                i = 0;
            }
            shadow = i != 0 ? shadow - 1.0f : shadow;
            float maxShadow = (float) ((int) (maxShadowSize + 0.5f));
            i = ((int) maxShadow) % 2 == 1 ? 1 : 0;
            if (i != 0) {
                maxShadow -= 1.0f;
            }
            // A shadow larger than the max is cut down to it: sizes 8 and 6 end as 6 and 6.
            if (shadow > maxShadow) {
                if (!this.maxShadowClamped) {
                    this.maxShadowClamped = true;
                }
                shadow = maxShadow;
            }
            // Work and invalidation happen only on a real change. shadowOffset for shadow 4 and
            // inset 1 is 4 * 1.5 + 1 + 0.5 = 7.5, truncated to 7.
            if (this.shadowSize != shadow || this.maxShadowSize != maxShadow) {
                this.shadowSize = shadow;
                this.maxShadowSize = maxShadow;
                this.shadowOffset = (float) ((int) ((shadow * 1.5f) + this.insetShadow + 0.5f));
                this.dirty = true;
                invalidateSelf();
            }
        }
    }

    @Override
    public boolean getPadding(Rect rect) {
        int vertical = (int) Math.ceil(calculateVerticalPadding(this.maxShadowSize, this.cornerRadius, this.addPaddingForCorners));
        int horizontal = (int) Math.ceil(calculateHorizontalPadding(this.maxShadowSize, this.cornerRadius, this.addPaddingForCorners));
        rect.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.backgroundPaint.setAlpha(alpha);
        this.cornerShadowPaint.setAlpha(alpha);
        this.edgeShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.dirty) {
            Rect bounds = getBounds();
            float f3 = this.maxShadowSize * 1.5f;
            // Content is inset by maxShadowSize at the sides and 1.5 times that at top and bottom:
            // bounds 0,0,100,60 with max 8 give 8,12,92,48.
            this.contentBounds.set(((float) bounds.left) + this.maxShadowSize, ((float) bounds.top) + f3, ((float) bounds.right) - this.maxShadowSize, ((float) bounds.bottom) - f3);
            // rectF is the corner circle centred on the origin; rectF2 grows it by shadowOffset to
            // the ring's outer edge.
            RectF rectF = new RectF(-this.cornerRadius, -this.cornerRadius, this.cornerRadius, this.cornerRadius);
            RectF rectF2 = new RectF(rectF);
            rectF2.inset(-this.shadowOffset, -this.shadowOffset);
            if (this.path == null) {
                this.path = new Path();
            } else {
                this.path.reset();
            }
            this.path.setFillType(Path.FillType.EVEN_ODD);
            // Traces a quarter ring in the top-left quadrant: out along the x axis by
            // shadowOffset, round the outer arc from 180 to 270 degrees, then back along the inner
            // arc.
            this.path.moveTo(-this.cornerRadius, 0.0f);
            this.path.rLineTo(-this.shadowOffset, 0.0f);
            this.path.arcTo(rectF2, 180.0f, 90.0f, false);
            this.path.arcTo(rectF, 270.0f, -90.0f, false);
            this.path.close();
            // f5 places the inner edge on the radial gradient, so colour stays at start up to the
            // card edge and fades across the ring; radius 8 and offset 7 give 8 / 15, about 0.53.
            float f5 = this.cornerRadius / (this.shadowOffset + this.cornerRadius);
            this.cornerShadowPaint.setShader(new RadialGradient(0.0f, 0.0f, this.cornerRadius + this.shadowOffset, new int[]{this.startShadowColor, this.startShadowColor, this.endShadowColor}, new float[]{0.0f, f5, 1.0f}, Shader.TileMode.CLAMP));
            float f = -this.cornerRadius;
            // Runs from y = -radius + offset to -radius - offset with its midpoint at -radius, so
            // the fade covers exactly the strip between -radius - offset and -radius.
            this.edgeShadowPaint.setShader(new LinearGradient(0.0f, f + this.shadowOffset, 0.0f, f - this.shadowOffset, new int[]{this.startShadowColor, this.startShadowColor, this.endShadowColor}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
            this.edgeShadowPaint.setAntiAlias(false);
            this.dirty = false;
        }
        // The shadow is drawn shifted down by half shadowSize, 2 px for a size of 4, and shifted
        // back before the body.
        canvas.translate(0.0f, this.shadowSize / 2.0f);
        // f7 is the outer edge of the shadow ring, the far side of every edge strip.
        float f7 = (-this.cornerRadius) - this.shadowOffset;
        // f9 is the distance from a content edge to a corner centre and f10 the length two corners
        // take; width 84, radius 8, shadow 4 and inset 1 give f9 11, f10 22 and a 62 px strip.
        // Strips are skipped when nothing is left between corners.
        float f9 = this.shadowSize / 2.0f + (this.cornerRadius + ((float) this.insetShadow));
        float f10 = f9 * 2.0f;
        boolean drawHorizontalEdges = this.contentBounds.width() - f10 > 0.0f;
        boolean drawVerticalEdges = this.contentBounds.height() - f10 > 0.0f;
        // Each corner reuses the same path, rotated around the content bounds
        int save = canvas.save();
        canvas.translate(this.contentBounds.left + f9, this.contentBounds.top + f9);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (drawHorizontalEdges) {
            canvas.drawRect(0.0f, f7, this.contentBounds.width() - f10, -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(save);
        save = canvas.save();
        canvas.translate(this.contentBounds.right - f9, this.contentBounds.bottom - f9);
        // A 180-degree turn makes the path the bottom-right corner; this strip's inner side runs
        // to -radius + offset instead of -radius.
        canvas.rotate(180.0f);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (drawHorizontalEdges) {
            canvas.drawRect(0.0f, f7, this.contentBounds.width() - f10, (-this.cornerRadius) + this.shadowOffset, this.edgeShadowPaint);
        }
        canvas.restoreToCount(save);
        save = canvas.save();
        canvas.translate(this.contentBounds.left + f9, this.contentBounds.bottom - f9);
        // 270 degrees turns the strip's x axis into the left edge, so its length uses the content
        // height.
        canvas.rotate(270.0f);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (drawVerticalEdges) {
            canvas.drawRect(0.0f, f7, this.contentBounds.height() - f10, -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(save);
        save = canvas.save();
        canvas.translate(this.contentBounds.right - f9, this.contentBounds.top + f9);
        canvas.rotate(90.0f);
        canvas.drawPath(this.path, this.cornerShadowPaint);
        if (drawVerticalEdges) {
            canvas.drawRect(0.0f, f7, this.contentBounds.height() - f10, -this.cornerRadius, this.edgeShadowPaint);
        }
        canvas.restoreToCount(save);
        canvas.translate(0.0f, (-this.shadowSize) / 2.0f);
        // Painted after the shift is undone, so the body lies over the shadow at the unshifted
        // contentBounds.
        shadowRenderer.drawShadow(canvas, this.contentBounds, this.cornerRadius, this.backgroundPaint);
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // Returns false and leaves the drawable alone when the state maps to the colour already in
        // use.
        int colorForState = this.color.getColorForState(stateSet, this.color.getDefaultColor());
        if (this.backgroundPaint.getColor() == colorForState) {
            return false;
        }
        this.backgroundPaint.setColor(colorForState);
        this.dirty = true;
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        if (this.color != null && this.color.isStateful()) {
            return true;
        }
        return super.isStateful();
    }

    public interface ShadowRenderer {
        void drawShadow(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }
}
