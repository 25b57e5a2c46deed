/*
 * Dialog preference that edits a length in minutes and seconds and stores it as an "m:s" string.
 * The last minute and second are held in fields. onSetInitialValue fills them from the stored
 * string, they are pushed into the picker when the dialog opens, and they are read back from it on
 * OK.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class TimePreference extends DialogPreference {

    private int lastMinute = 0;
    private int lastSecond = 30;
    private TimePicker picker = null;

    /**
     * Splits on ":" and parses the part before it, so "2:05" gives 2. A string without ":", or
     * with a non-number part, throws.
     */
    public static int getMinute(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int getSecond(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    public TimePreference(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");
       }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        return(picker);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        picker.setCurrentMinute(lastMinute);
        picker.setCurrentSecond(lastSecond);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            lastMinute = picker.getCurrentMinute();
            lastSecond = picker.getCurrentSeconds();

            // There is no zero padding: 1 minute 5 seconds is stored as "1:5", which the
            // split-based parsers here and in RunActivity read back as 1 and 5.
            String time = String.valueOf(lastMinute)+":"+String.valueOf(lastSecond);

            if (callChangeListener(time)) {
                persistString(time);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time=null;

        // With no XML default, a first run falls back to "00:30", which gives 0 minutes and 30
        // seconds. When not restoring, defaultValue must be non-null.
        if (restoreValue) {
            if (defaultValue==null) {
                time = getPersistedString("00:30");
            }
            else {
                time = getPersistedString(defaultValue.toString());
            }
        }
        else {
            time = defaultValue.toString();
        }

        lastMinute=getMinute(time);
        lastSecond=getSecond(time);
    }



}
