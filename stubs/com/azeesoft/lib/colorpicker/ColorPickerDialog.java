/*
 * Stand-in for the colour picker library com.azeesoft.lib.colorpicker, which no package registry
 * here serves. It has only the members FingerPainActivity calls: a dialog that lists a few named
 * colours and hands the chosen one to the listener as an int and as a "#AARRGGBB" string.
 */
package com.azeesoft.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

public class ColorPickerDialog {
    public static final int DARK_THEME = android.R.style.Theme_DeviceDefault_Dialog_Alert;

    private static final String[] COLOR_NAMES = {"Black", "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta", "Gray"};
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};

    private final AlertDialog.Builder builder;
    private OnColorPickedListener onColorPickedListener;

    private ColorPickerDialog(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme).setTitle("Pick a colour")
                .setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onColorPickedListener != null) {
                            onColorPickedListener.onColorPicked(COLORS[which], String.format("#%08X", COLORS[which]));
                        }
                    }
                });
    }

    public static ColorPickerDialog createColorPickerDialog(Context context, int theme) {
        return new ColorPickerDialog(context, theme);
    }

    public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
        this.onColorPickedListener = onColorPickedListener;
    }

    public void show() {
        builder.show();
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color, String hexVal);
    }
}
