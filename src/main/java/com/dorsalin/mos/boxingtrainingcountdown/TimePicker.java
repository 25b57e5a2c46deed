/*
 * Builds a minute-and-second picker out of two NumberPicker wheels, each limited to 0–59. The
 * constructor adds the minute wheel and then the second wheel to a centered LinearLayout, which
 * lays them out side by side. The setters and getters then read or write those two wheels
 * directly.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Minute-and-second picker shown by TimePreference: two wheels side by side, 0 to 59 each.
 */
public class TimePicker extends LinearLayout {

    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    public TimePicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        minutePicker = addPicker(context);
        secondPicker = addPicker(context);
    }

    /**
     * Wheels are added in call order, so the minute wheel is child 0 and the second wheel is child
     * 1. StartActivityTest reads the wheels by these indexes.
     */
    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(59);
        addView(picker);
        return picker;
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSeconds() {
        return secondPicker.getValue();
    }
}
