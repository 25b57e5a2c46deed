/*
 * Dialog preference that picks a whole number from 1 to 10 on a wheel. The dialog view is a
 * centred NumberPicker, built when the dialog is created and set to the held value when it is
 * shown. On OK the choice is saved under this preference's own key and also in a separate private
 * file.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerPreference  extends DialogPreference {

    /**
     * Scrolling past 10 wraps to 1, and past 1 wraps to 10.
     */
    public static final boolean WRAP_SELECTOR_WHEEL = true;
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 10;
    private NumberPicker picker;
    private int value;


    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
      }

    @Override
    protected View onCreateDialogView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        picker = new NumberPicker(getContext());
        picker.setLayoutParams(params);

        FrameLayout dialogView = new FrameLayout(getContext());
        dialogView.addView(picker);

        return dialogView;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        picker.setMinValue(MIN_VALUE);
        picker.setMaxValue(MAX_VALUE);
        picker.setWrapSelectorWheel(WRAP_SELECTOR_WHEEL);
        // onSetInitialValue fills value before any dialog opens, so the wheel starts on the saved
        // number.
        picker.setValue(getValue());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus first lets the picker take in a number typed into its text field
            // before getValue reads it.
            picker.clearFocus();
            int newValue = picker.getValue();
            if (callChangeListener(newValue)) {
                setValue(newValue);
                // Besides persistInt in setValue, the number also goes to the "key_number" file
                // under the same name, committed at once. Every instance of this class writes to
                // that one entry.
                SharedPreferences.Editor editor = getContext().getSharedPreferences("key_number",
                        Context.MODE_PRIVATE).edit();
                editor.putInt("key_number", newValue);
                editor.commit();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return array.getInt(index, MIN_VALUE);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // With nothing stored, a restored value is 1. When not restoring, the XML default must be
        // present, because unboxing a null default throws.
        setValue(restoreValue ? getPersistedInt(MIN_VALUE) : (Integer) defaultValue);
    }

    public void setValue(int value) {
        this.value = value;
        persistInt(this.value);
    }

    public int getValue() {
        return this.value;
    }
}
