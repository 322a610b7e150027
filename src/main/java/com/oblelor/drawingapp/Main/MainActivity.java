/*
 * Builds the drawing screen: a banner ad, the drawing view, a pen-width slider, a color picker and
 * a small toolbox of Save, New and Eraser buttons that overlap while closed. The first tap on a
 * visible toolbox button spreads all three out. A second tap runs that button's action and closes
 * the toolbox again, leaving the tapped button as the one shown. Pen color, width, eraser flag and
 * the canvas all live as static state in UTILS, which this activity writes and reads back. Saving
 * copies the view's rendered bitmap on the UI thread and inserts it into the device image store on
 * a background thread.
 */
package com.oblelor.drawingapp.Main;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.oblelor.drawingapp.R;
import com.oblelor.drawingapp.Utils.UTILS;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MainActivity extends AppCompatActivity {
    private Activity activity;
    private DrawingView drawingView;
    private RippleView btnSave, btnNew, btnEraser;
    /**
     * True while the toolbox buttons are spread out. Every branch that runs an animation also
     * flips this flag, which keeps the flag in step with the on-screen layout.
     */
    private boolean isToolboxMode = false;
    private View view1, view2;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.activity_main);

        // Add Banner Ad
        AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        this.drawingView = findViewById(R.id.drawingView);
        // Enabled so SaveSketch can copy the rendered view as a bitmap through getDrawingCache.
        drawingView.setDrawingCacheEnabled(true);

        // Set Pen Color Button View
        final View view_color_circle = findViewById(R.id.view_color_circle);
        // The swatch is built from UTILS.getPenColor, so it shows the shared pen color rather than
        // a layout default. The same construction is repeated after each color pick.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(UTILS.getPenColor());
        // getPxFromDIP converts the 32dp radius to pixels, for example 64px at density 2.0.
        gd.setCornerRadius(UTILS.getPxFromDIP(32, activity));
        view_color_circle.setBackgroundDrawable(gd);

        // Toolbox views
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        // Pen width seekBar
        final DiscreteSeekBar seekBar_penwidth = findViewById(R.id.seekBar_penwidth);
        seekBar_penwidth.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                // Writes the progress value straight into the shared stroke width on every change,
                // including while dragging, so the next getPaint call uses it. Eraser strokes come
                // out at three times this value.
                UTILS.changePenWidth(i);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });

        // Color Picker Button
        RippleView btnColorpicker = findViewById(R.id.btnColorpicker);
        btnColorpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open ColorPickerDialog
                ColorPickerDialogBuilder
                        .with(activity)
                        .setTitle(activity.getResources().getString(R.string.cp_choose_color))
                        .initialColor(UTILS.getPenColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            // Live selection is ignored, so a new color takes effect only when OK
                            // is pressed. Cancel leaves the pen color as it was.
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton(activity.getResources().getString(R.string.ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int selectedColor, Integer[] allColors) {
                                // The color is stored first and then read back for the swatch, so
                                // the swatch and the paint always agree.
                                UTILS.changePenColor(selectedColor);
                                GradientDrawable gd = new GradientDrawable();
                                gd.setColor(UTILS.getPenColor());
                                gd.setCornerRadius(UTILS.getPxFromDIP(32, activity));
                                view_color_circle.setBackgroundDrawable(gd);
                            }
                        })
                        .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        // Open Toolbox Mode Button (Eraser button)
        this.btnEraser = findViewById(R.id.btnEraser);
        btnEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap switches eraser mode on before closing, because the end of the
                // closing animation reads getIsEraserMode to set the eraser button's alpha (1.0
                // when on, 0.4 when off). A first tap only expands and does not change the mode.
                if (isToolboxMode) {
                    UTILS.setEraserMode(true);
                    ToolboxMode_Animation(false, 2);
                    isToolboxMode = false;
                } else {
                    ToolboxMode_Animation(true, 2);
                    isToolboxMode = true;
                }
            }
        });

        // Open Toolbox Mode Button (Save button)
        this.btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isToolboxMode) {
                    // execute() runs onPreExecute synchronously on this UI thread, so the bitmap
                    // is copied before the closing animation below begins.
                    new SaveSketch().execute();
                    ToolboxMode_Animation(false, 0);
                    isToolboxMode = false;
                } else {
                    ToolboxMode_Animation(true, 0);
                    isToolboxMode = true;
                }
            }
        });

        // Open Toolbox Mode Button (New button)
        this.btnNew = findViewById(R.id.btnNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isToolboxMode) {
                    // show() returns immediately, so the toolbox closes while the dialog is still
                    // open. The sheet is cleared only if the user confirms.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(R.string.New_Sheet))
                            .setMessage(activity.getResources().getString(R.string.New_Sheet_Warning))
                            .setPositiveButton(activity.getResources().getString(R.string.New_Sheet), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int which) {
                                    // Fills the whole shared canvas with white, then invalidates
                                    // the view so it redraws. UTILS.mCanvas must already be
                                    // assigned, or this call throws a NullPointerException.
                                    UTILS.mCanvas.drawColor(Color.WHITE);
                                    drawingView.invalidate();
                                }
                            })
                            .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    // Tag 1 leaves New as the single visible button once the toolbox has closed.
                    ToolboxMode_Animation(false, 1);
                    isToolboxMode = false;
                } else {
                    ToolboxMode_Animation(true, 1);
                    isToolboxMode = true;
                }
            }
        });

        // Choosing Pen Button
        RippleView btnChoosingPen = findViewById(R.id.btnChoosingPen);
        btnChoosingPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the pen and closes with tag 2 even when the toolbox is not
                // open. The eraser button then ends as the visible button, dimmed to 0.4 alpha.
                UTILS.setEraserMode(false);
                ToolboxMode_Animation(false, 2);
                isToolboxMode = false;
            }
        });

        // Set Button Views On Default
        btnSave.setAlpha(0.4F);
        view1.setAlpha(0.4F);
        btnNew.setVisibility(View.INVISIBLE);
        btnEraser.setVisibility(View.INVISIBLE);
    }

    /**
     * Expanding slides Eraser and New out to 58dp and 108dp; collapsing brings both back to 8dp.
     * btnSave never moves. button_tag (0 Save, 1 New, 2 Eraser) selects which single button stays
     * visible after a collapse. Visibility changes hang only on btnNew's animation listener.
     * setListener replaces the previous listener, so the expand start handler does not run again
     * during a collapse.
     */
    private void ToolboxMode_Animation(boolean isExpand, final int button_tag) {
        if(isExpand) {
            // Targets are absolute x positions in pixels, for example 58dp becomes 87px at density
            // 1.5. The overshoot interpolator lets each button pass its target and settle back.
            btnEraser.animate()
                    .x(UTILS.getPxFromDIP(58, activity))
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(500);
            btnNew.animate()
                    .x(UTILS.getPxFromDIP(108, activity))
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // All three buttons are shown at full alpha as soon as the slide
                            // starts, whichever button opened the toolbox. view1 and view2 stay
                            // hidden while the toolbox is open.
                            view1.setVisibility(View.INVISIBLE);
                            view2.setVisibility(View.INVISIBLE);

                            btnSave.setAlpha(1.0F);
                            btnNew.setAlpha(1.0F);
                            btnEraser.setAlpha(1.0F);
                            btnNew.setVisibility(View.VISIBLE);
                            btnEraser.setVisibility(View.VISIBLE);
                            btnSave.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
        }
        else {
            btnEraser.animate()
                    .x(UTILS.getPxFromDIP(8, activity))
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(400);
            btnNew.animate()
                    .x(UTILS.getPxFromDIP(8, activity))
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(400)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Visibility is restored only after the slide-in ends, so all three
                            // buttons stay visible while they move back to 8dp.
                            view1.setVisibility(View.VISIBLE);
                            view2.setVisibility(View.VISIBLE);

                            switch(button_tag) {
                                case 0: // 0 : Save
                                    btnSave.setAlpha(0.4F);
                                    btnSave.setVisibility(View.VISIBLE);
                                    btnNew.setVisibility(View.INVISIBLE);
                                    btnEraser.setVisibility(View.INVISIBLE);
                                    break;
                                case 1: // 1 : New
                                    btnNew.setAlpha(0.4F);
                                    btnNew.setVisibility(View.VISIBLE);
                                    btnSave.setVisibility(View.INVISIBLE);
                                    btnEraser.setVisibility(View.INVISIBLE);
                                    break;
                                case 2: // 2 : Eraser
                                    if(UTILS.getIsEraserMode()) {
                                        btnEraser.setAlpha(1.0F);
                                    } else {
                                        btnEraser.setAlpha(0.4F);
                                    }
                                    btnEraser.setVisibility(View.VISIBLE);
                                    btnSave.setVisibility(View.INVISIBLE);
                                    btnNew.setVisibility(View.INVISIBLE);
                                    break;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
        }
    }

    /**
     * Saves the sketch in three steps: the copy is taken on the UI thread, the insert runs off it,
     * and the result toast appears back on the UI thread.
     */
    private class SaveSketch extends AsyncTask<Void, Void, String> {
        private Bitmap sketch;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread: copy the cached bitmap before destroying the cache.
            sketch = Bitmap.createBitmap(drawingView.getDrawingCache());
            drawingView.destroyDrawingCache();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The image is stored with title "MySketch" and description "Sketch"; null means it
            // was not stored.
            return MediaStore.Images.Media.insertImage(getContentResolver(), sketch,
                    "MySketch", "Sketch");
        }

        @Override
        protected void onPostExecute(String url) {
            // The URI string returned by insertImage is only tested for null, to choose between
            // the saved and not-saved messages.
            Toast.makeText(getApplicationContext(), activity.getResources().getString(url != null ? R.string.Sketch_saved : R.string.Sketch_not_saved), Toast.LENGTH_LONG).show();
        }
    }
}
