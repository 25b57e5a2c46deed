/*
 * Settings screen, built from the preferences XML, that shows each chosen value as the summary of
 * its entry. onCreate fills all five summaries from the stored values. While the screen is in the
 * foreground, a change listener rewrites the summary of whichever key changed. The keys and
 * fallback defaults are the ones RunActivity reads, so each summary shows the value a run will
 * use.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        addPreferencesFromResource(R.xml.preferences);
        SharedPreferences sharedPref = getPreferenceScreen().getSharedPreferences();

       // Set Summaries
        TimePreference timePreference = (TimePreference) findPreference("key_pref_time");
        // TimePreference stores times without zero padding, so a stored "2:5" shows as "2 min : 5
        // sec".
        String timeString = sharedPref.getString("key_pref_time", "2:00");
        String minString = timeString.split(":")[0];
        String secString = timeString.split(":")[1];
        timePreference.setSummary(minString+" min : "+secString+" sec");

        TimePreference restTimePreference = (TimePreference) findPreference("key_pref_restTime");
        String restTimeString = sharedPref.getString("key_pref_restTime", "0:30");
        String minString2 = restTimeString.split(":")[0];
        String secString2 = restTimeString.split(":")[1];
        restTimePreference.setSummary(minString2+" min : "+secString2+" sec");

        NumberPickerPreference frequencyPreference = (NumberPickerPreference) findPreference("key_pref_frequency");
        // In RunActivity this value counts one-second ticks between spoken numbers, hence the
        // "sec" label.
        frequencyPreference.setSummary(String.valueOf(sharedPref.getInt("key_pref_frequency",3))+" sec");

        NumberPickerPreference nbRoundsPreference = (NumberPickerPreference) findPreference("key_pref_rounds");
        nbRoundsPreference.setSummary(String.valueOf(sharedPref.getInt("key_pref_rounds",4))+" rounds");

        NumberPickerPreference maxNumberPreference = (NumberPickerPreference) findPreference("key_pref_random_number");
        // Shown as stored. RunActivity adds one internally, but the numbers drawn still run from 1
        // up to this value.
        maxNumberPreference.setSummary(String.valueOf(sharedPref.getInt("key_pref_random_number",4)));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the fragment hears changes only while
        // it is visible and the listener is not left attached afterwards.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Each key is tested separately, and only the summary of the matching preference is rebuilt,
     * from the same defaults as onCreate.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
        if (key.equals("key_pref_time")) {
            Preference timePref = findPreference(key);
            // Set summary to be the user-description for the selected value
            String timeString = sharedPref.getString("key_pref_time", "2:00");
            String minString = timeString.split(":")[0];
            String secString = timeString.split(":")[1];
            timePref.setSummary(minString+" min : "+secString+" sec");
        }

        if (key.equals("key_pref_restTime")) {
            Preference restTimePref = findPreference(key);
            String restTimeString = sharedPref.getString("key_pref_restTime", "0:30");
            String minString = restTimeString.split(":")[0];
            String secString = restTimeString.split(":")[1];
            restTimePref.setSummary(minString+" min : "+secString+" sec");
        }

        if (key.equals("key_pref_frequency")) {
            Preference freqPref = findPreference(key);
            freqPref.setSummary(String.valueOf(sharedPref.getInt(key,3))+" sec");
        }
        if (key.equals("key_pref_rounds")) {
            Preference nbRoundPref = findPreference(key);
            nbRoundPref.setSummary(String.valueOf(sharedPref.getInt(key,4))+" rounds");
        }

        if (key.equals("key_pref_random_number")) {
            Preference maxNumbPref = findPreference(key);
            maxNumbPref.setSummary(String.valueOf(sharedPref.getInt(key,4)));
        }
    }
}
