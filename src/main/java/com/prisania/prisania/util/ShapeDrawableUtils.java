/*
 * Builds GradientDrawable backgrounds in code: filled rounded rectangles with one shared radius or
 * per-corner radii, optionally with a fixed intrinsic size, a stroke outline or a two-color
 * gradient. Each call creates a new drawable, so callers never share drawable state with each
 * other.
 */
package com.prisania.prisania.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableUtils {

    /**
     * setSize gives the drawable an intrinsic width and height in pixels; the overloads without it
     * report no intrinsic size and simply fill whatever bounds the view assigns.
     */
    public static Drawable createBorder(int width, int height, int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    public static Drawable createBorder(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * 创建可以自定义每个角的圆角的矩形边框.
     * @param color 颜色
     * @param lt 左上角弧度
     * @param tr 右上角弧度
     * @param br 右下角弧度
     * @param bl 左下角弧度
     * @return 可以自定义每个角的圆角的矩形边框
     */
    public static Drawable createBorder(int color, int lt, int tr, int br, int bl) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // setCornerRadii takes eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left; writing the same value into each pair
        // keeps every corner circular.
        float[] cornerRadii = new float[8];
        cornerRadii[0] = cornerRadii[1] = lt;
        cornerRadii[2] = cornerRadii[3] = tr;
        cornerRadii[4] = cornerRadii[5] = br;
        cornerRadii[6] = cornerRadii[7] = bl;
        gradientDrawable.setCornerRadii(cornerRadii);
        return gradientDrawable;
    }

    public static Drawable createStrokeBorder(int color, int radius, int strokeColor, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        //设置描边
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        //设置圆角
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * The colors run from fromColor to toColor along orientation; for example, LEFT_RIGHT starts
     * fromColor at the left edge. The corner radius rounds the gradient shape the same way it
     * rounds the solid fill in the other methods.
     */
    public static Drawable createGradientBorder(int fromColor, int toColor, GradientDrawable.Orientation orientation, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(new int[]{fromColor, toColor});
        return gradientDrawable;
    }
}
