/*
 * Robolectric tests for StartActivity and the SettingsFragment that its layout places under the id
 * settings. open taps a preference's list row as a user would, so the DialogPreference builds its
 * dialog, and wheel pulls the NumberPickers out of that dialog. The tests cover the start button,
 * the default summaries, a time dialog that stores "m:s" or discards on cancel, and a number
 * dialog. The number dialog's value is stored both in the default preferences and in a separate
 * key_number file.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings);
    }

    private String summary(String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    /** Taps the setting's row in the list, as a user does, and returns its dialog. */
    private AlertDialog open(String key) {
        DialogPreference preference = (DialogPreference) settings.findPreference(key);
        ListView list = settings.getView().findViewById(android.R.id.list);
        // The preference's order is passed as both the row position and the id, so the tap lands
        // on that preference's row as long as rows follow that order.
        list.performItemClick(null, preference.getOrder(), preference.getOrder());
        return (AlertDialog) preference.getDialog();
    }

    private static NumberPicker wheel(AlertDialog dialog, int index) {
        // android.R.id.custom holds the dialog's custom view. Its first child is the picker
        // layout, whose children are the wheels: for a time, 0 is minutes and 1 is seconds.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        return (NumberPicker) picker.getChildAt(index);
    }

    /**
     * These are the default preferences that RunActivityTest also writes its settings into.
     */
    private SharedPreferences stored() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void startButtonStartsATraining() {
        activity.findViewById(R.id.button_start).performClick();

        assertEquals(RunActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunSummariesShowTheDefaults() {
        // With nothing stored, the summaries show a 2:00 work time, a 0:30 rest, 3 seconds, 4
        // rounds and 4.
        assertEquals("2 min : 00 sec", summary("key_pref_time"));
        assertEquals("0 min : 30 sec", summary("key_pref_restTime"));
        assertEquals("3 sec", summary("key_pref_frequency"));
        assertEquals("4 rounds", summary("key_pref_rounds"));
        assertEquals("4", summary("key_pref_random_number"));
    }

    @Test
    public void timeDialogOpensAtStoredTimeSetStoresItAndCancelKeepsIt() {
        AlertDialog dialog = open("key_pref_restTime");
        assertEquals(0, wheel(dialog, 0).getValue());
        assertEquals(30, wheel(dialog, 1).getValue());
        wheel(dialog, 0).setValue(1);
        wheel(dialog, 1).setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle call runs the dialog's queued button handling, so the value is stored before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Times are stored without zero padding: 1 min 5 sec becomes "1:5".
        assertEquals("1:5", stored().getString("key_pref_restTime", null));
        assertEquals("1 min : 5 sec", summary("key_pref_restTime"));

        // Reopening shows the stored 1:5, so the dialog loads its wheels from storage each time it
        // opens.
        dialog = open("key_pref_restTime");
        assertEquals(1, wheel(dialog, 0).getValue());
        assertEquals(5, wheel(dialog, 1).getValue());
        wheel(dialog, 1).setValue(40);
        // The negative button discards the change to 40 seconds, and the stored value stays "1:5".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1:5", stored().getString("key_pref_restTime", null));
    }

    @Test
    public void numberDialogStoresThePickedNumber() {
        AlertDialog dialog = open("key_pref_rounds");
        assertEquals(4, wheel(dialog, 0).getValue());
        wheel(dialog, 0).setValue(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, stored().getInt("key_pref_rounds", 0));
        // The picked number is also written under key_number in a private preferences file named
        // key_number, and it must match the default store.
        assertEquals(6, activity.getSharedPreferences("key_number", Context.MODE_PRIVATE).getInt("key_number", 0));
        assertEquals("6 rounds", summary("key_pref_rounds"));
    }
}
