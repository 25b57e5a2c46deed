/*
 * Robolectric tests for MainActivity. Each test launches the activity and drains the main looper
 * so that the ad load result, posted there, reaches the screen's listener. A successful load must
 * set up French speech and open StartActivity. Error code 2 must show the network dialog, whose
 * button closes the screen. Error code 3 must open StartActivity and still leave the dialog
 * showing. Returning to the screen after it is stopped must finish it.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setupActivity runs create through resume. The idle call then delivers the queued load
     * outcome, so assertions see the listener's effects rather than a pending message.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the next intent the activity started. If nothing was started, getComponent is called
     * on null, so use this only where a start is expected.
     */
    private static String startedClass(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loadedAdCreatesFrenchSpeechAndOpensStartActivityOnceClosed() {
        MainActivity activity = launch();
        // The engine reports that it is ready.
        shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // tts and speakParams are static, so they outlive this activity. RunActivityTest relies on
        // this and resets tts itself.
        assertEquals(Locale.FRANCE, shadowOf(MainActivity.tts).getCurrentLanguage());
        assertEquals(String.valueOf(AudioManager.STREAM_NOTIFICATION),
                MainActivity.speakParams.get(TextToSpeech.Engine.KEY_PARAM_STREAM));
        assertEquals(StartActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void noConnectionShowsNetworkDialogWhoseOkClosesTheScreen() {
        // This must be set before launch, because the load happens while the activity is created
        // and failNextLoad only affects the next load.
        InterstitialAd.failNextLoad(2);
        MainActivity activity = launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Information réseau",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Aucune connexion internet"));
        // The negative button carries the dialog's only action here. The idle call runs the queued
        // click and dismiss work before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Null shows that this path closes the screen without opening StartActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherLoadErrorOpensStartActivityAndStillShowsTheDialog() {
        InterstitialAd.failNextLoad(3);
        MainActivity activity = launch();

        // Unlike code 2, this error still moves on to StartActivity, and the activity stays open
        // with the dialog on top.
        assertEquals(StartActivity.class.getName(), startedClass(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comingBackClosesTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        // stop then restart mirrors the user leaving the screen and coming back to it.
        controller.stop().restart();

        assertTrue(controller.get().isFinishing());
    }
}
