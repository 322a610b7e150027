/*
 * Finger drawing surface: finished strokes live in a white bitmap the size of the view, drawn into
 * through the shared UTILS.mCanvas, while the stroke under the finger lives in mPath and is only
 * drawn over that bitmap until the finger lifts. Both use the Paint from UTILS.getPaint(), so
 * colour, width and eraser settings changed elsewhere take effect on the next draw.
 */
package com.oblelor.drawingapp.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblelor.drawingapp.Utils.UTILS;

public class DrawingView extends View {
    private Bitmap mBitmap;
    private final Path mPath = new Path();

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        UTILS.INITIALIZE_PAINT(context);
    }

    // The sheet: a white bitmap of the view's size, drawn on through UTILS.mCanvas.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change makes a new blank bitmap, so anything drawn before it is dropped.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        UTILS.mCanvas = new Canvas(mBitmap);
        UTILS.mCanvas.drawColor(Color.WHITE);
    }

    // Shows the sheet and the stroke in progress.
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(mPath, UTILS.getPaint());
    }

    // A finger stroke: down starts it, move extends it, up leaves it on the sheet.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                UTILS.mCanvas.drawPath(mPath, UTILS.getPaint());
                // The path is cleared only after it is painted into the sheet, and the next down
                // then starts a fresh path.
                mPath.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
