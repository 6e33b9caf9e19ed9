// Stand-in for the ColorPicker library's OnColorSelectedListener (library not served here).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
