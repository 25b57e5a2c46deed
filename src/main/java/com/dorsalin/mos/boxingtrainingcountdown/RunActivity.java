/*
 * Runs a boxing session of timed work rounds, each followed by a rest, until the set number of
 * rounds is done. During work, a random number is shown and spoken every few seconds. Settings are
 * read from the default shared preferences in onCreate. Only one CountDownTimer is held at a time,
 * and work and rest timers start each other from onFinish. workingTime, restTime and isResting
 * keep the time left, so pause, Continue and onResume restart the current phase from where it
 * stopped.
 */
package com.dorsalin.mos.boxingtrainingcountdown;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RunActivity extends AppCompatActivity {

    /**
     * Time left in the current work round. It shrinks on each tick and is reset to the full length
     * when the round ends.
     */
    private long workingTime;
    /**
     * Final stretch of a phase, in ms, during which the clock turns red and a tone plays on each
     * tick.
     */
    private long warning = 5000;
    private long restTime;
    private CountDownTimer countdownTimer;
    private long workingTimeInMillis;
    private long restTimeInMillis;
    private int frequency;
    private TextView nTimeLabel;
    private TextView nLapLabel;
    private TextView numberLabel;
    private Random randomNumber;
    private int maxNumber = 5;
    private ColorStateList defaultTextColor;
    private int totalLaps=4;
    Button pauseButton ;
    private boolean isPaused = false;
    private boolean isResting = false;
    private Handler handlerTimer = new Handler();
    private int nbLaps=0;
    TextToSpeech tts;
    ToneGenerator tg;


   /**
    * Parses the "m:s" setting into ms. The default "2:00" gives (2*60+0)*1000 = 120000; the int
    * result is widened to long on return.
    */
   private long getWorkingTimeInMillis(SharedPreferences sharedPref) {
        String workingTimeString = sharedPref.getString("key_pref_time", "2:00");
        String minString = workingTimeString.split(":")[0];
        String secString = workingTimeString.split(":")[1];
        return ((Integer.valueOf(minString))*60+(Integer.valueOf(secString)))*1000;
    }

    /**
     * Same parsing for the rest length: the default "0:30" gives 30000.
     */
    private long getRestTimeInMillis(SharedPreferences sharedPref) {
        String restTimeString = sharedPref.getString("key_pref_restTime", "0:30");
        String minString = restTimeString.split(":")[0];
        String secString = restTimeString.split(":")[1];
        return ((Integer.valueOf(minString))*60+(Integer.valueOf(secString)))*1000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_run);


        // Lecture des Préférences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
       workingTimeInMillis = getWorkingTimeInMillis(sharedPref);
       restTimeInMillis = getRestTimeInMillis(sharedPref);
       frequency = sharedPref.getInt("key_pref_frequency",3);
       totalLaps = sharedPref.getInt("key_pref_rounds",4);
       // Held one above the setting because setNumberOnTick draws from 1 to maxNumber - 1. A
       // setting of 4 gives the numbers 1 to 4.
       maxNumber = sharedPref.getInt("key_pref_random_number",4)+1;

       randomNumber = new Random();
       nLapLabel = findViewById(R.id.laps_text_id);
       nLapLabel.setText(String.valueOf(nbLaps)+"/"+String.valueOf(totalLaps));
       nTimeLabel = findViewById(R.id.countdown_text_id);
       defaultTextColor = nTimeLabel.getTextColors();
       numberLabel = findViewById(R.id.number_text_id);
       workingTime=workingTimeInMillis;
       restTime=restTimeInMillis;

       tg  = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,ToneGenerator.MAX_VOLUME);

       pauseButton = findViewById(R.id.button_pause);
       pauseButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Continue restarts whichever phase was cut off, from its saved time left. Pause
              // removes any pending delayed start as well as the running timer, so nothing
              // restarts by itself.
              if(isPaused){
                  pauseButton.setText("Pause");
                  startCurrentPhase();
              } else {
                  pauseButton.setText("Continue");
                  handlerTimer.removeCallbacksAndMessages(null);
                  if (countdownTimer != null) {
                      countdownTimer.cancel();
                  }
              }
              isPaused = !isPaused;
          }
       });
        Button stopButton = findViewById(R.id.button_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Plays on every resume, the first start included, as the signal that the phase is about
        // to run.
        tg.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD,5000);

        // Read on every resume. This is null when MainActivity never created the engine.
        tts = MainActivity.tts;
        if (isPaused) {
            // Paused by the user: Continue starts the current phase again.
            return;
        }
        // The current phase starts again 1000 ms after the tone begins.
        handlerTimer.postDelayed(new Runnable(){
            @Override
            public void run() {
                startCurrentPhase();
            }
        }, 1000);
    }

    /**
     * Starts the rest or the work timer, whichever phase was running, from the time left in it.
     */
    private void startCurrentPhase() {
        if (isResting) {
            startCountDownTimerforRest();
        } else {
            startCountDownTimer();
        }
    }

    @Override
    protected void onPause() {
        if(tts !=null){
            tts.stop();
           }
        // The timer and any pending start stop whenever the screen leaves the foreground. onResume
        // replays the tone and schedules a new timer from the time left in the current phase.
        handlerTimer.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onPause();
    }

    private void setTextOnTick( long millisUntilFinished){
        // Affiche le temps restant
        long tempsRestant = Math.round((float) millisUntilFinished/1000);
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(tempsRestant*1000) % 60,
                TimeUnit.MILLISECONDS.toSeconds(tempsRestant*1000) % 60);
        nTimeLabel.setText(timeLeftFormatted);

        // Below 5000 ms, every tick sets the red colour and starts a new tone. Above it, the
        // default colour is restored, which also resets the clock when the next phase starts.
        if(millisUntilFinished<warning){
            nTimeLabel.setTextColor(getResources().getColor(R.color.colorDanger));
            tg.startTone(ToneGenerator.TONE_PROP_PROMPT,5000);

        }else{
            nTimeLabel.setTextColor(defaultTextColor);
        }
    }

    private void startCountDownTimer() {

        // A one-element array lets the anonymous timer change the counter. Because it is local,
        // each new timer (after a pause or resume) counts from zero and speaks on its first tick.
        final int[] count = {0};
         countdownTimer = new CountDownTimer(workingTime, 1000) {
             private boolean first = true;
             @Override
             public void onTick( long millisUntilFinished){

                 workingTime=millisUntilFinished;

                 // With frequency 3, numbers change on ticks 1, 4, 7 and so on. Tick 1 speaks
                 // through the first flag, then the counter reaches 3 every three ticks and is
                 // reset to 0 before the increment.
                 if (count[0] == frequency) {
                       setNumberOnTick();
                       count[0]=0;
                   }
                 if(first){
                     setNumberOnTick();
                     first=false;
                 }
                 setTextOnTick(millisUntilFinished);
                 count[0]++;

           }
             private void setNumberOnTick() {
                // nextInt needs a positive bound, so maxNumber must be at least 2. The lowest
                // setting, 1, gives maxNumber 2, so the number is always 1.
                int number = randomNumber.nextInt(maxNumber - 1) + 1;
                // The speech engine is missing when the ad did not load
                if (tts != null) {
                    // QUEUE_FLUSH drops a number still being spoken, so the voice keeps up with
                    // the display.
                    tts.speak(String.valueOf(number), TextToSpeech.QUEUE_FLUSH, MainActivity.speakParams);
                }
                numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,200);
                numberLabel.setText(String.valueOf(number));
                numberLabel.setTextColor(defaultTextColor);
                }

           @Override
           public void onFinish(){
                first=true;
                workingTime=workingTimeInMillis;
                numberLabel.setText("Repos");
                numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,100);
                numberLabel.setTextColor(getResources().getColor(R.color.colorSuccess));
                // The rest starts before nbLaps is raised. Its onFinish runs later, when the count
                // already includes this round.
                startCountDownTimerforRest();
                nbLaps=nbLaps+1;
                nLapLabel.setText(String.valueOf(nbLaps)+"/"+String.valueOf(totalLaps));
                tg.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD,5000);
           }
         }.start();
    }

    private void startCountDownTimerforRest() {

        isResting = true;
        countdownTimer = new CountDownTimer(restTime, 1000) {
            @Override
            public void onTick( long millisUntilFinished){

                restTime=millisUntilFinished;
                setTextOnTick(millisUntilFinished);
            }
            @Override
            public void onFinish(){
                // nbLaps counts finished work rounds. With 4 rounds, the rests after rounds 1 to 3
                // lead into a new round, and the rest after round 4 ends the session.
                if(nbLaps<totalLaps){
                    restTime=restTimeInMillis;
                    // isResting is cleared before the one-second delay, so a pause during that gap
                    // resumes into the work round.
                    isResting = false;
                    tg.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD,5000);
                    handlerTimer.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            startCountDownTimer();
                        }
                    }, 1000);
                } else {
                    nTimeLabel.setText("");
                    numberLabel.setText("Fin");
                    numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,100);
                    numberLabel.setTextColor(getResources().getColor(R.color.colorSuccess));
                    tg.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD,5000);
                    finish();
                }

            }
        }.start();
    }

}
