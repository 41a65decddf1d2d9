/*
 * Holds parallel colour and position arrays for a gradient, with even stops for two or three
 * colours or stops copied from lists.
 */
package com.lorvatra.manger;

import java.util.List;

public final class GradientStops {
    public final int[] colors;
    public final float[] positions;

    public GradientStops(int color1, int color2) {
        this.colors = new int[]{color1, color2};
        this.positions = new float[]{0.0f, 1.0f};
    }

    public GradientStops(int color1, int color2, int color3) {
        this.colors = new int[]{color1, color2, color3};
        this.positions = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Size comes from colorList; positionList must be at least that long or get throws, and extra
     * positions are ignored.
     */
    public GradientStops(List<Integer> colorList, List<Float> positionList) {
        int size = colorList.size();
        this.colors = new int[size];
        this.positions = new float[size];
        for (int i = 0; i < size; i++) {
            this.colors[i] = colorList.get(i).intValue();
            this.positions[i] = positionList.get(i).floatValue();
        }
    }
}
