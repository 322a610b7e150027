// Stand-in for QuadFlask's colour picker, which no registry here serves: the dialog's OK button,
// handed the selected colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
