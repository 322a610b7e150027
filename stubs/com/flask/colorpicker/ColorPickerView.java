// Stand-in for QuadFlask's colour picker, which no registry here serves: a round wheel of
// `density` hue steps around the centre and `density` steps paler towards it, that selects the
// colour under the user's finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * The library's enum also has CIRCLE, but only FLOWER exists here.
     */
    public enum WHEEL_TYPE { FLOWER }

    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener listener;
    private Bitmap wheel;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = colorAt(i % w, i / w);
        }
        wheel = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(wheel, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int color = colorAt((int) event.getX(), (int) event.getY());
        // Outside the wheel nothing is drawn, and nothing is selected.
        if (color != Color.TRANSPARENT) {
            selectedColor = color;
            listener.onColorSelected(color);
        }
        return true;
    }

    /**
     * Unlike the library, which picks the nearest drawn circle, this stub computes the colour from
     * the point: at density 10, a point 100° round and 0.35 out gives hue 72 and saturation 0.4.
     */
    private int colorAt(int x, int y) {
        float radius = getWidth() / 2f;
        double distance = Math.hypot(x - radius, y - radius) / radius;
        if (distance >= 1) {
            return Color.TRANSPARENT;
        }
        double degrees = (Math.toDegrees(Math.atan2(y - radius, x - radius)) + 360) % 360;
        int hueStep = (int) (degrees * density / 360);
        int ring = (int) (distance * density);
        return Color.HSVToColor(new float[]{hueStep * 360f / density, (ring + 1f) / density, 1f});
    }
}
