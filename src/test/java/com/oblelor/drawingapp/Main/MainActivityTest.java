/*
 * Robolectric tests drive MainActivity through real touch events, clicks and dialog buttons, then
 * check the drawing sheet's pixels, the views' state and the UTILS settings. setUp resets pen
 * colour and eraser mode through UTILS's static calls before building the activity, so no test
 * inherits another's settings. Native graphics mode makes strokes produce real pixels that can be
 * read at exact points. Dialogs and posted work run only when idle() advances the main looper.
 */
package com.oblelor.drawingapp.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblelor.drawingapp.R;
import com.oblelor.drawingapp.Utils.UTILS;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;
    private View drawingView;

    @Before
    public void setUp() {
        UTILS.changePenColor(Color.GRAY);
        UTILS.setEraserMode(false);
        // visible() attaches and lays out the window, so DrawingView gets its size, and with it
        // the sheet bitmap, before any stroke.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        drawingView = activity.findViewById(R.id.drawingView);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void idle() {
        // Lets the main looper run whatever is due within one second, such as showing a dialog or
        // work posted by a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatching, rather than calling onTouchEvent, sends the event through the view's own
        // touch handling.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void stroke(float x1, float y1, float x2, float y2) {
        touch(drawingView, MotionEvent.ACTION_DOWN, x1, y1);
        // For 20,100 to 200,100 the move lands at 110,100, so each stroke is a straight line
        // through the points the tests read.
        touch(drawingView, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(drawingView, MotionEvent.ACTION_UP, x2, y2);
    }

    private int sheet(int x, int y) {
        return drawingView.getDrawingCache().getPixel(x, y);
    }

    private AlertDialog click(int id) {
        view(id).performClick();
        idle();
        // getLatestDialog still returns an earlier dialog if this click opened none, so callers
        // rely on the click showing an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void startsWithSaveShownAndGreySwatch() {
        assertEquals(0.4f, view(R.id.btnSave).getAlpha(), 0);
        assertEquals(View.VISIBLE, view(R.id.btnSave).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btnNew).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btnEraser).getVisibility());
        assertEquals(0.4f, view(R.id.view1).getAlpha(), 0);
        GradientDrawable swatch = (GradientDrawable) view(R.id.view_color_circle).getBackground();
        assertEquals(Color.GRAY, UTILS.getPenColor());
        assertEquals(UTILS.getPenColor(), swatch.getColor().getDefaultColor());
    }

    @Test
    public void strokeDrawsPenColourAlongItsPath() {
        stroke(20, 100, 200, 100);
        assertEquals(Color.GRAY, sheet(110, 100));
        // At x 110 the line is grey 4 px off its axis and white 8 px off, so half the pen width
        // lies between 4 and 8 px.
        assertEquals(Color.GRAY, sheet(110, 104));
        assertEquals(Color.WHITE, sheet(110, 108));
        assertEquals(Color.WHITE, sheet(110, 150));
    }

    @Test
    public void eraserErasesThreeTimesWiderAndPenTurnsItOff() {
        stroke(20, 100, 200, 100);
        // The checks below show that this first tap on btnSave reveals btnNew, at 108 dp within
        // half a pixel, and btnEraser.
        click(R.id.btnSave);
        assertEquals(View.VISIBLE, view(R.id.btnNew).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnEraser).getVisibility());
        assertEquals(UTILS.getPxFromDIP(108, activity), view(R.id.btnNew).getX(), 0.5);

        click(R.id.btnEraser);
        assertTrue(UTILS.getIsEraserMode());
        assertEquals(1.0f, view(R.id.btnEraser).getAlpha(), 0);
        assertEquals(View.VISIBLE, view(R.id.btnEraser).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btnSave).getVisibility());
        stroke(100, 50, 100, 150);
        // Erasing down x 100 leaves white 13 px to either side but grey at 18 px, so the eraser's
        // half width of 13 to 18 px is about three times the pen's 4 to 8.
        assertEquals(Color.WHITE, sheet(87, 100));
        assertEquals(Color.WHITE, sheet(113, 100));
        assertEquals(Color.GRAY, sheet(82, 100));
        assertEquals(Color.GRAY, sheet(118, 100));

        click(R.id.btnChoosingPen);
        assertFalse(UTILS.getIsEraserMode());
        assertEquals(0.4f, view(R.id.btnEraser).getAlpha(), 0);
        assertEquals(View.VISIBLE, view(R.id.btnEraser).getVisibility());
    }

    @Test
    public void newSheetClearsOnlyWhenConfirmed() {
        stroke(20, 100, 200, 100);
        click(R.id.btnSave);
        press(click(R.id.btnNew), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.GRAY, sheet(110, 100));

        click(R.id.btnNew);
        AlertDialog dialog = click(R.id.btnNew);
        assertEquals(activity.getString(R.string.New_Sheet), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The flag is cleared first, so the check below proves that confirming is what makes the
        // view redraw.
        shadowOf(drawingView).clearWasInvalidated();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(drawingView).wasInvalidated());
        assertEquals(Color.WHITE, sheet(110, 100));
    }

    @Test
    public void saveStoresTheSketchAtTapThenShowsToast() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks now queue on this executor and run only at runAll(), so the line at y 150,
        // drawn after the tap, must not appear in the saved image.
        ShadowPausedAsyncTask.overrideExecutor(background);
        stroke(20, 100, 200, 100);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Robolectric's resolver answers the first insert with the table URI plus /1, so the image
        // the app writes there ends up in jpeg.
        shadowOf(activity.getContentResolver())
                .registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        click(R.id.btnSave);
        click(R.id.btnSave);
        stroke(20, 150, 200, 150);
        background.runAll();
        idle();
        assertEquals(activity.getString(R.string.Sketch_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("MySketch", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertEquals(drawingView.getWidth(), saved.getWidth());
        // Color.GRAY has red 0x88, and the tolerance of 8 allows for lossy compression; y 150
        // stays white because that stroke came after the tap.
        assertEquals(0x88, Color.red(saved.getPixel(110, 100)), 8);
        assertEquals(0xFF, Color.red(saved.getPixel(110, 150)), 8);

        // Nothing can be written to the gallery: the user is told so.
        click(R.id.btnSave);
        // This insert gets id 2, and no stream is registered for that URI, so writing the image
        // fails.
        click(R.id.btnSave);
        background.runAll();
        idle();
        assertEquals(activity.getString(R.string.Sketch_not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widthBarSetsPenAndEraserWidth() {
        SeekBar bar = (SeekBar) view(R.id.seekBar_penwidth);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The touch lands 24/49 of the way along the track between the paddings; the expected
        // progress of 25 fits a bar of 49 steps starting at 1.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + width * 24f / 49, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + width * 24f / 49, bar.getHeight() / 2f);
        assertEquals(25, bar.getProgress());
        assertEquals(25f, UTILS.getPaint().getStrokeWidth(), 0);
        UTILS.setEraserMode(true);
        assertEquals(75f, UTILS.getPaint().getStrokeWidth(), 0);
    }

    @Test
    public void colourPickerOkSetsPenAndSwatchCancelKeepsIt() {
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            AlertDialog dialog = click(R.id.btnColorpicker);
            View wheel = ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            Bitmap drawn = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
            // The wheel is drawn into a bitmap so the expected colour is the pixel under the
            // touch, not a value worked out here.
            wheel.draw(new Canvas(drawn));
            int x = wheel.getWidth() / 4;
            int y = wheel.getHeight() / 3;
            touch(wheel, MotionEvent.ACTION_DOWN, x, y);
            // Touching only selects on the wheel, and the pen stays grey until a button is
            // pressed.
            assertEquals(Color.GRAY, UTILS.getPenColor());
            press(dialog, button);
            int expected = button == DialogInterface.BUTTON_POSITIVE ? drawn.getPixel(x, y) : Color.GRAY;
            assertEquals(expected, UTILS.getPenColor());
            GradientDrawable swatch = (GradientDrawable) view(R.id.view_color_circle).getBackground();
            assertEquals(expected, swatch.getColor().getDefaultColor());
        }
    }
}
