/*
 * Robolectric tests that drive RunActivity on virtual time. setUp stores short settings, start
 * builds the activity, and seconds advances the main looper clock so every one-second tick due in
 * that span runs. The tests check the countdown text, number calls and speech, warning colors and
 * tone, the rest phase, the lap counter and the end of training. They also check pause and
 * continue, stop, and how each behaves across lifecycle changes.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.ToneGenerator;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class RunActivityTest {

    private ActivityController<RunActivity> controller;
    private RunActivity activity;
    private TextView time;
    private TextView number;

    /** Settings as the settings screen stores them: work 0:7, rest 0:3, 2 rounds, a number every 2 ticks, up to 3. */
    @Before
    public void setUp() {
        // Times are stored as "m:s" strings and the other settings as ints, matching what
        // StartActivityTest sees the settings screen write. commit finishes writing before the
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_pref_time", "0:7").putString("key_pref_restTime", "0:3")
                .putInt("key_pref_frequency", 2).putInt("key_pref_rounds", 2)
                .putInt("key_pref_random_number", 3).commit();
        // tts is static and outlives each test. Clearing it means only the test that sets an
        // engine gets speech, and the others run RunActivity with tts null.
        MainActivity.tts = null;
    }

    private void start() {
        controller = Robolectric.buildActivity(RunActivity.class).setup();
        activity = controller.get();
        time = activity.findViewById(R.id.countdown_text_id);
        number = activity.findViewById(R.id.number_text_id);
    }

    /**
     * idleFor moves the looper clock forward and runs each message that falls due within that
     * span.
     */
    private static void seconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Resolves a color resource so it can be compared with a TextView's current text color.
     */
    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void trainingCallsNumbersWarnsRestsAndEnds() {
        MainActivity.tts = new TextToSpeech(RuntimeEnvironment.getApplication(), null);
        start();
        TextView laps = activity.findViewById(R.id.laps_text_id);
        assertEquals("0/2", laps.getText().toString());

        // The first tick after one second shows the full work time, 00:07, calls a number between
        // 1 and 3 and speaks it.
        seconds(1);
        assertEquals("00:07", time.getText().toString());
        int called = Integer.parseInt(number.getText().toString());
        assertTrue(called >= 1 && called <= 3);
        assertEquals(String.valueOf(called), shadowOf(MainActivity.tts).getLastSpokenText());
        assertFalse(time.getCurrentTextColor() == color(R.color.colorDanger));

        // At 4 s the display reads 00:04, the text has turned to the danger color, and the most
        // recent tone is a prompt.
        seconds(3);
        assertEquals("00:04", time.getText().toString());
        assertEquals(color(R.color.colorDanger), time.getCurrentTextColor());
        ShadowToneGenerator.Tone last = ShadowToneGenerator.getPlayedTones()
                .get(ShadowToneGenerator.getPlayedTones().size() - 1);
        assertEquals(ToneGenerator.TONE_PROP_PROMPT, last.type());

        // At 8 s work is over: the label shows the rest text in the success color and the laps
        // read 1/2.
        seconds(4);
        assertEquals("Repos", number.getText().toString());
        assertEquals(color(R.color.colorSuccess), number.getCurrentTextColor());
        assertEquals("1/2", laps.getText().toString());

        // 3 + 1 + 7 more seconds brings the elapsed time to 19 s, inside the second and final
        // round. The screen is still open at this point.
        seconds(3 + 1 + 7);
        assertEquals("2/2", laps.getText().toString());
        assertFalse(activity.isFinishing());

        // Within 3 more seconds the last round ends: the label shows the end text and the activity
        // finishes.
        seconds(3);
        assertEquals("Fin", number.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheCountdownAndContinueResumesIt() {
        start();
        Button pause = activity.findViewById(R.id.button_pause);
        seconds(2);
        assertEquals("00:06", time.getText().toString());

        // The button label toggles to Continue. Ten seconds of ticks then leave 00:06 unchanged,
        // so no timer runs while paused.
        pause.performClick();
        assertEquals("Continue", pause.getText().toString());
        seconds(10);
        assertEquals("00:06", time.getText().toString());

        // Continuing resumes from the remaining time: one second later the display reads 00:05,
        // not 00:07.
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        seconds(1);
        assertEquals("00:05", time.getText().toString());
    }

    @Test
    public void stopEndsTheCountdownAndClosesTheScreen() {
        start();
        seconds(1);

        activity.findViewById(R.id.button_stop).performClick();
        // The display stays at 00:07 after ten more seconds, so stop cancels the countdown as well
        // as finishing.
        seconds(10);

        assertTrue(activity.isFinishing());
        assertEquals("00:07", time.getText().toString());
    }

    /**
     * Each case uses a fresh activity. Lifecycle pause and stop before the first tick leave the
     * text empty, and start and resume begin from 00:07.
     */
    @Test
    public void leavingPausingOrStoppingBeforeTheFirstTimerStartsNoTimer() {
        start();
        controller.pause().stop();
        seconds(3);
        assertEquals("", time.getText().toString());
        controller.start().resume();
        seconds(1);
        assertEquals("00:07", time.getText().toString());

        start();
        Button pause = activity.findViewById(R.id.button_pause);
        // A pause click before the first tick also leaves the text empty. After continue,
        // seconds(0) runs only messages already due, which shows the first tick is posted without
        // delay.
        pause.performClick();
        seconds(3);
        assertEquals("", time.getText().toString());
        pause.performClick();
        seconds(0);
        assertEquals("00:07", time.getText().toString());

        start();
        // Stop before any tick still finishes the screen.
        activity.findViewById(R.id.button_stop).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restResumesAfterPauseOrLeavingTheScreen() {
        start();
        Button pause = activity.findViewById(R.id.button_pause);
        // The first tick, seven work ticks and one more second put the countdown in the rest phase
        // at 00:02.
        seconds(1 + 7 + 1);
        assertEquals("00:02", time.getText().toString());

        pause.performClick();
        // Leaving and returning while paused does not restart the countdown. Continue then shows
        // 00:02 at once.
        controller.pause().stop().start().resume();
        seconds(3);
        assertEquals("00:02", time.getText().toString());
        pause.performClick();
        seconds(0);
        assertEquals("00:02", time.getText().toString());

        // Leaving without pausing: one second after returning the display still reads 00:02 in the
        // rest phase, then 00:01 a second later.
        controller.pause().stop().start().resume();
        seconds(1);
        assertEquals("00:02", time.getText().toString());
        assertEquals("Repos", number.getText().toString());
        seconds(1);
        assertEquals("00:01", time.getText().toString());
        // A lifecycle pause and resume alone keeps training going: three seconds later the next
        // work round shows 00:07.
        controller.pause().resume();
        seconds(3);
        assertEquals("00:07", time.getText().toString());
    }
}
