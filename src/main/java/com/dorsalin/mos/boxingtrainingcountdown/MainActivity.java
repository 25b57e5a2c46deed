/*
 * Launch screen that shows an interstitial ad and prepares the shared speech engine before the
 * trainer opens. onCreate starts the ad load, and the listener drives every later step. A loaded
 * ad is shown and the French text-to-speech engine is built. Closing the ad opens StartActivity. A
 * failed load either shows a network message and ends, or goes straight on to StartActivity. The
 * engine and its parameters sit in static fields so RunActivity can read them.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private Button btn;
    /**
     * Static so that RunActivity can reach it. It stays null when no ad has loaded, because it is
     * only created in onAdLoaded.
     */
    public static TextToSpeech tts;
    /**
     * Passed with each speak call in RunActivity. It routes speech to the notification stream,
     * which RunActivity's tones also use.
     */
    public static HashMap<String, String> speakParams;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_main);

        // Charger l'ads
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        //Initialisation
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                //Initialiser le TextToSpeech
                speakParams = new HashMap<String, String>();
                speakParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));
                // An engine from an earlier launch is released before it is replaced.
                if (tts != null) {
                    tts.shutdown();
                }
                tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if(status == TextToSpeech.SUCCESS){
                            // The language is set only after the engine reports SUCCESS. A missing
                            // or unsupported French voice is only logged, and the engine is kept.
                            int result = tts.setLanguage(Locale.FRANCE);
                            if(result == TextToSpeech.LANG_MISSING_DATA ||
                                    result == TextToSpeech.LANG_NOT_SUPPORTED){
                                Log.e("TTS", "This Language is not supported");
                            }
                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

                // Code 2 is handled as a lost connection, and OK then closes this screen. Any
                // other code opens StartActivity at once, and the dialog is still shown, with no
                // title or message set.
                if(errorCode==2){
                    alertDialog.setTitle("Information réseau");
                    alertDialog.setMessage("Aucune connexion internet n'est disponible en ce moment. Veuillez réessayer ultérieurement.");
                }
                else {
                    startCountDownActivity();
                }
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishing here means that OK never leaves the user on the launch
                                // screen.
                                finish();
                            }
                        });
                alertDialog.show();
            }

            @Override
            public void onAdClosed() {
                startCountDownActivity();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen from a later one closes it at once, so the ad flow runs only
        // from a fresh onCreate.
        MainActivity.this.finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public void startCountDownActivity(){
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }
}
