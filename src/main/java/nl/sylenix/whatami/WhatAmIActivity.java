/*
 * Runs one round of a guessing game across three ViewFlipper pages. The start button draws a
 * random word from DataBaseHelper, shows page 0 telling the player to show the screen, plays a
 * sound and runs a 10-second countdown. When it ends, showToGuess() puts the word on page 1 and
 * starts the ShakeListener. A shake calls startGuess(), which stops the listener, vibrates and
 * moves to page 2 with a 300-second timer; its correct and wrong buttons cancel the timer and
 * rerun onCreate to rebuild the start screen. objectToGuess and guessingCountDownTimer carry state
 * between these steps.
 */
package nl.sylenix.whatami;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.AdView;

import java.io.IOException;
import java.util.Random;

public class WhatAmIActivity extends Activity  
{
  	public MediaPlayer myMediaPlayer;
  	public DataBaseHelper myDBHelper;
  	public String objectToGuess;
  	public TextView introTextView;
  	public TextView hintTextView;
  	public ViewFlipper flipper;
	public ScrollTextView myScrollTextView;
	public AdView adView;
  	public ScrollTextView toGuessText;
    public boolean countDownFinished; 
    public Button btn_start;
  	public View objectchallengeview;
 	public CountDownTimer guessingCountDownTimer;
    public OrientationEventListener myOrientationEventListener;
    public ShakeListener myShakeListener;
    public int state;


  	private ProgressBar pbar_showingToGuess; 
 	private ProgressBar pbar_guessTime; 	
 	private Vibrator myVibrator;

    /* Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        flipper = findViewById(R.id.flipper);

        //Link some variables to the view
        introTextView = findViewById(R.id.introTextView1);
        hintTextView = findViewById(R.id.hintTextView);
    	pbar_showingToGuess = findViewById(R.id.progressBar1);
    	pbar_showingToGuess.setVisibility(View.GONE);
	     pbar_guessTime =findViewById(R.id.pbar_guessTime);
        toGuessText = findViewById(R.id.toGuessText);

        adView =findViewById(R.id.adView);
      	myVibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
      	myShakeListener = new ShakeListener(this);
        
        // An IOException from createDataBase is only printed, and setup carries on to the start
        // button.
        myDBHelper = new DataBaseHelper(this);
    	try {
    		myDBHelper.createDataBase();
		} 
    	catch (IOException e) {
    		e.printStackTrace();
		}
    	
    	btn_start = findViewById(R.id.btn_Start);
    	// The word is picked first, so objectToGuess is already set when showToGuess() displays it
    	// ten seconds later.
    	btn_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	getRndWord();
              	pbar_showingToGuess.setVisibility(View.VISIBLE);
              	adView.setVisibility(View.GONE);
              	instructPlayerToShowScreen();
	                              	
           }
        });
    }//Oncreate end
    

    
    /**-> get random word from DB<- **/
	public void getRndWord()
	{
	 	Random rnd = new Random();
    	// nextInt gives 0 to getMaxRecord() - 1 and throws IllegalArgumentException if the count
    	// is zero or less; the number is passed straight to getWord.
    	int rndrecord = rnd.nextInt(myDBHelper.getMaxRecord());//Create random number
    	Log.d("WieBenIk", "Random : " + rndrecord);
    	//Select random object
    	this.objectToGuess = "--- " + myDBHelper.getWord(rndrecord);
	}
	
	/**->device should be shown to other players<- **/
	public void instructPlayerToShowScreen()
	{
		 flipper.setDisplayedChild(0);
    	 // The start button stays unclickable until showToGuess() enables it again, so a second
    	 // tap cannot start another countdown during this one.
    	 btn_start.setClickable(false);
    	 introTextView.setText(R.string.show_screen_to_other_players_txt);
    	 introTextView.setGravity(Gravity.CENTER);
    	 introTextView.setTextSize(20);
    	 PlaySound(R.raw.danzegikdiekenik_bite_11s) ;
    	 // When these ten seconds run out, the timer's onFinish moves on to showToGuess().
    	 startCountdownTimer(10000,pbar_showingToGuess);
	}

    /*-> Called when the orientation changes. <-*/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		myShakeListener.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The word page is the one that watches shaking, see showToGuess().
		if (flipper.getDisplayedChild() == 1) myShakeListener.start();
	}
	
	/*-> Sets up the countdown timer and updates the progress bar <-*/
	private void startCountdownTimer(final int totalMsecs,final  ProgressBar progress) {
		countDownFinished =false;
		pbar_showingToGuess.setProgress(totalMsecs);
		int callInterval = 100;
		new CountDownTimer(totalMsecs, callInterval) 
		{
			public void onTick(long millisUntilFinished) 
			{
				// Progress is the share of time left as a whole percentage: with 10000 ms total
				// and 2500 ms left, 0.25 gives 25.
				float fraction = (float)millisUntilFinished / totalMsecs;
				
			 	progress.setProgress((int) (fraction * 100));
			 
				
			}//ontick
			
			public void onFinish() 
			{	
				// The only path from page 0 to page 1; the Woops button later loops back to
				// instructPlayerToShowScreen().
				showToGuess(); 
			}//OnFinish
        }.start();
		
	}
	/*-> Play sound on the emulator and / or the mobile phone<- */	
	public void PlaySound(int sound) {
		if (myMediaPlayer != null) {
			myMediaPlayer = null;
		}
		
		//NIEUWE MEDIA PLAYER SOUND INLADEN
		myMediaPlayer = MediaPlayer.create(getApplicationContext(),sound);
	               
		myMediaPlayer.setOnPreparedListener(new OnPreparedListener() 	{
			public void onPrepared(MediaPlayer player) {
				myMediaPlayer.start();}
	    });
		    
		//INDICATEIE WANNEER SOUND GESTOPT IS			   
		myMediaPlayer.setOnCompletionListener(new OnCompletionListener() 	{
			
			public void onCompletion(MediaPlayer player) {
				//Indicateie Finito
				Log.d("Sound", "Sound Finito");
				player.release();}            
	    });             
	}/*** <- end of the play sound method -> ****/
	
	
	
	
	
	/**->  word is shown to the user. The phone starts listening for shaking<- **/
	private void  showToGuess() {
	
		btn_start.setClickable(true);
		 // Set before setDisplayedChild so the switch to page 1 slides in from below and out to
		 // the top; they stay set for later page changes as well.
		 flipper.setInAnimation(inFromBottomAnimation(200));
		 flipper.setOutAnimation(outToTopAnimation(200));
		 flipper.setDisplayedChild(1);
		 
		 toGuessText.setText(objectToGuess);
		 toGuessText.setTextColor(Color.BLACK);
		 toGuessText.startScroll();
		 
		 // Shaking is only watched from here, after the word is shown, until startGuess() or Woops
		 // stops it; onPause() stops it too and onResume() starts it again.
		 myShakeListener.start();
		
		// The click listener is set again on every showToGuess() call, replacing the previous one
		// on the same button.
		Button btn_Woops = findViewById(R.id.Woops);
		btn_Woops.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
			 myShakeListener.stop();
			 // guessingCountDownTimer is only assigned in startGuess(); before any guess phase it is null.
			 if (guessingCountDownTimer != null) guessingCountDownTimer.cancel();
			 instructPlayerToShowScreen();
		 }//onclick
	 });//Woops
	}



/**->  guessing the word - TIMER starts<- **/
	public void startGuess() {// game is in progress
		// Stopping first keeps further shakes from calling startGuess() again and starting a
		// second timer.
		myShakeListener.stop();
		 
		adView.setVisibility(View.VISIBLE);
		flipper.setDisplayedChild(2);
	    final TextView timeLeft = findViewById(R.id.timeLeft);	
 		timeLeft.setText("300s");
 		
 		
		// Vibrates for 500 ms so the guesser knows the timer has begun without looking at the
		// screen.
		myVibrator.vibrate(500);
 		
 		// Ticks every 100 ms: with 123456 ms left the bar reads 41 (0.41152 of 300000) and the
 		// label "123s", since integer division drops the remainder.
 		guessingCountDownTimer =  new CountDownTimer(300000, 100){
 			public void onTick( long millisUntilFinished){
				    float fraction = (float)millisUntilFinished / 300000;
			 		pbar_guessTime.setProgress((int) (fraction * 100));
			 		timeLeft.setText(""+millisUntilFinished/1000 +"s");}
 			
   			public void onFinish() {
				// On timeout only the hint text changes; the correct and wrong buttons remain the
				// way to end the round.
				hintTextView.setText(R.string.did_you_guess_correctly_txt);
			}
	  }.start();
			 
 		Button btn_correct = findViewById(R.id.btn_correct);
 		btn_correct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Toast.makeText(getApplicationContext(), "GOOD JOB!!", Toast.LENGTH_LONG).show();
				guessingCountDownTimer.cancel();
				// Calling onCreate again reloads the main layout and reruns all setup, which
				// brings back the start screen with a new ShakeListener and DataBaseHelper; the
				// wrong button below does the same.
				onCreate(null);
				}
        });
 		
 		Button btn_wrong = findViewById(R.id.btn_wrong);
 		btn_wrong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
				guessingCountDownTimer.cancel();
				onCreate(null);
					
			}
        });

 	}
 	
	/**
	 * Moves a view from one parent height below its place up into place, accelerating over
	 * duration ms.
	 */
	private Animation inFromBottomAnimation(int duration) {
	    Animation infromBottom = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	        Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f
	        );
	    infromBottom.setDuration(duration);
	    infromBottom.setInterpolator(new AccelerateInterpolator());
	    return infromBottom;
	}

	/**
	 * Moves a view from its place up by one parent height, accelerating over duration ms.
	 */
	private Animation outToTopAnimation(int duration) {
	    Animation outToTop = new TranslateAnimation(
	        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f
	        );
	    outToTop.setDuration(duration);
	    outToTop.setInterpolator(new AccelerateInterpolator());
	    return outToTop;
	}
	

	
	/**
	 * Enters from one parent height above, over a fixed 500 ms.
	 */
	private Animation inFromTopAnimation() {
	    Animation inFromTop = new TranslateAnimation(
	            Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	            Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
	    );
	    inFromTop.setDuration(500);
	    inFromTop.setInterpolator(new AccelerateInterpolator());
	    return inFromTop;
	    }

	/**
	 * Leaves downwards by one parent height over a fixed 500 ms.
	 */
	private Animation outToBottomAnimation() {
	    Animation outToBottom = new TranslateAnimation(
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	            Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f
	    );
	    outToBottom.setDuration(500);
	    outToBottom.setInterpolator(new AccelerateInterpolator());
	    return outToBottom;
	    }


}//eof class
