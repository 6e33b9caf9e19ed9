// Stand-in for LineColorPicker's OnColorChangedListener (library not served here).
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
