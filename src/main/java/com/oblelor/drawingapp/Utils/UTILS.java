/*
 * Holds the drawing state shared by every caller as static fields: one Paint, the pen color and
 * width, the eraser flag and the canvas that drawing goes to. INITIALIZE_PAINT must run before
 * getPaint, which otherwise dereferences a null Paint. getPaint then reconfigures and returns that
 * same Paint, so each call also changes the object earlier callers hold. The class also converts
 * between dp and pixels.
 */
package com.oblelor.drawingapp.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class UTILS {
    public static Canvas mCanvas;
    private static int mPenColor = Color.GRAY;
    private static int mBackgroundColor = Color.WHITE;
    private static Paint mPaint;
    private static int mStrokeWidth;
    public static boolean isEraserMode = false;

    // set paint
    public static void INITIALIZE_PAINT(Context context){
        mStrokeWidth = 10;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Getter
    public static Paint getPaint() {
        // The eraser paints white at three times the width, so a width of 10 gives a 30px stroke.
        // The pen uses the chosen color and width unchanged.
        if(isEraserMode){ // Eraser mode
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mStrokeWidth*3);
        } else { // General Drawing mode
            mPaint.setColor(mPenColor);
            mPaint.setStrokeWidth(mStrokeWidth);
        }
        return mPaint;
    }

    // Change PenColor
    public static void changePenColor(int newPenColor) {
        mPenColor = newPenColor;
    }

    // Change PenWidth
    public static void changePenWidth(int newPenWidth) {
        mStrokeWidth = newPenWidth;
    }

    // Getter PenWidth
    public static int getPenWidth() {
        return mStrokeWidth;
    }

    // Getter PenColor
    public static int getPenColor() {
        return mPenColor;
    }

    // Boolean Setter
    public static void setEraserMode(boolean isEraserMode) {
        UTILS.isEraserMode = isEraserMode;
    }

    // Boolean Toggle
    public static void toggleEraserMode() {
        UTILS.isEraserMode = (!UTILS.isEraserMode);
    }

    // Boolean Getter
    public static boolean getIsEraserMode() { return isEraserMode; }

    // Convert DP to Pixel
    public static int getPxFromDIP(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 8dp at density 1.33 gives 10.64, which returns 10.
        return (int) (dp*scale);
    }

    // Convert Pixel to DP
    public static int getDIPFromPx(int px, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(px/scale);
    }
}
