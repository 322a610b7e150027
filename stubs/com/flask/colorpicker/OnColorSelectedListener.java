// Stand-in for QuadFlask's colour picker, which no registry here serves: told of each colour that
// the user touches on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
