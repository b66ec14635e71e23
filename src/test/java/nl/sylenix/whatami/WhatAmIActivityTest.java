/*
 * Drives the app through whole rounds on the main looper's simulated clock and checks the screens,
 * timers, sensor listener and word database after each step. The launch method registers an
 * accelerometer and the clip's media info, then builds the activity; every test then clicks
 * buttons, sends accelerometer samples and advances time through the helpers at the bottom. The
 * helpers build on one another: showWord presses start and waits out the countdown, and
 * showWordAndShake adds a rest-then-move pair of samples. The shadow sensor manager and the
 * controller are kept so tests can see listener registration and turn the phone.
 */
package nl.sylenix.whatami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The app's start and each step of a round from it, with Robolectric standing in for the phone. */
@RunWith(RobolectricTestRunner.class)
public class WhatAmIActivityTest
{
    /**
     * Kept so that turningThePhoneKeepsTheRound can send a configuration change to the running
     * activity.
     */
    private ActivityController<WhatAmIActivity> controller;
    private WhatAmIActivity activity;
    /**
     * The shadow of the app's sensor manager, used both to send samples to listeners and to check
     * whether the shake listener is registered.
     */
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /** The start: the phone's accelerometer and clip, then Android creating the activity. */
    @Before
    public void launch()
    {
        Context app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before setup() so the accelerometer is there when the activity is created.
        sensors.addSensor(accelerometer);
        // Registers an 11000 ms duration and a 0 ms preparation delay for the clip's
        // android.resource URI, so the shadow player has media info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.danzegikdiekenik_bite_11s), new ShadowMediaPlayer.MediaInfo(11000, 0));
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(WhatAmIActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchShowsStartPageAndMakesTheWordDatabase() throws Exception
    {
        assertEquals(0, activity.flipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.intro_text), activity.introTextView.getText().toString());
        assertTrue(activity.btn_start.isShown());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(wordList().size(), activity.myDBHelper.getMaxRecord());
    }

    @Test
    public void startPicksAWordPlaysTheClipAndCountsDown() throws Exception
    {
        activity.btn_start.performClick();

        assertTrue(activity.objectToGuess.startsWith("--- "));
        assertTrue(wordList().contains(activity.objectToGuess.substring(4)));
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(activity.getString(R.string.show_screen_to_other_players_txt), activity.introTextView.getText().toString());
        assertFalse(activity.btn_start.isClickable());
        ShadowMediaPlayer player = shadowOf(activity.myMediaPlayer);
        assertEquals(R.raw.danzegikdiekenik_bite_11s, player.getSourceResId());
        player.invokePreparedListener();
        assertTrue(activity.myMediaPlayer.isPlaying());
        idle(2500);
        // The tolerance of 1 fits a bar that runs down from 100 over the ten seconds showWord
        // waits: 2500 of 10000 ms gone leaves 75.
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.progressBar1)).getProgress(), 1);
        assertEquals(0, activity.flipper.getDisplayedChild());
    }

    @Test
    public void countdownEndShowsTheWordScrollingAndWatchesShaking()
    {
        showWord();

        assertEquals(1, activity.flipper.getDisplayedChild());
        assertEquals(activity.objectToGuess, activity.toGuessText.getText().toString());
        assertEquals(Color.BLACK, activity.toGuessText.getCurrentTextColor());
        assertTrue(sensors.hasListener(activity.myShakeListener));
        assertTrue(activity.btn_start.isClickable());

        // The text moves on, and after a full pass starts again.
        boolean moved = false, again = false;
        int last = activity.toGuessText.getScrollX();
        // At most 4000 frames of 15 ms, about a minute. At 100 dips a second, one pass of
        // ScrollTextView moves scrollX up from -width, and the next pass restarts it at -width, so
        // a drop marks a new pass.
        for (int frame = 0; frame < 4000 && !again; frame++) {
            idle(15);
            int x = activity.toGuessText.getScrollX();
            moved |= x > last;
            again |= x < last;
            last = x;
        }
        assertTrue(moved && again);
    }

    @Test
    public void shakeOpensTheGuessingPage() throws Exception
    {
        showWordAndShake(40);

        assertEquals(2, activity.flipper.getDisplayedChild());
        assertFalse(sensors.hasListener(activity.myShakeListener));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The guessing time starts at 300 s; after 100000 ms 200 s remain, and 200 of 300 is about
        // 66, hence the progress check with a tolerance of 1.
        assertEquals("300s", text(R.id.timeLeft));
        idle(100000);
        assertEquals("200s", text(R.id.timeLeft));
        assertEquals(66, ((ProgressBar) activity.findViewById(R.id.pbar_guessTime)).getProgress(), 1);
    }

    @Test
    public void timeUpAsksWhetherTheGuessWasRight() throws Exception
    {
        showWordAndShake(40);
        // 100 ms past the 300 s guessing time, so the time is surely up.
        idle(300100);

        assertEquals(activity.getString(R.string.did_you_guess_correctly_txt), text(R.id.hintTextView));
    }

    @Test
    public void correctAndWrongEndTheRoundAndStartOver() throws Exception
    {
        int[] buttons = { R.id.btn_correct, R.id.btn_wrong };
        String[] toasts = { "GOOD JOB!!", "Try Again" };
        for (int round = 0; round < 2; round++) {
            showWordAndShake(40);
            activity.findViewById(buttons[round]).performClick();

            assertEquals(toasts[round], ShadowToast.getTextOfLatestToast());
            assertEquals(0, activity.flipper.getDisplayedChild());
            assertTrue(activity.btn_start.isShown());
            // Waits out a full guessing time: the hint must still be the opening hint, so ending
            // the round left no guess timer to ask whether the guess was right.
            idle(300100);
            assertEquals(activity.getString(R.string.by_asking_the_right_questions_figure_out_who_or_what_you_are_txt),
                    text(R.id.hintTextView));
        }
    }

    @Test
    public void woopsShowsTheSameWordAgain() throws Exception
    {
        showWord();
        String word = activity.objectToGuess;
        // After the countdown the flipper is on page 1, so this first Woops is expected to go back
        // to page 0 even with no shake yet.
        activity.findViewById(R.id.Woops).performClick(); // first round, before any shake
        assertEquals(0, activity.flipper.getDisplayedChild());
        idle(10100);
        shake(40);
        activity.findViewById(R.id.Woops).performClick();

        assertFalse(sensors.hasListener(activity.myShakeListener));
        assertEquals(0, activity.flipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.show_screen_to_other_players_txt), activity.introTextView.getText().toString());
        idle(10100);
        assertEquals(1, activity.flipper.getDisplayedChild());
        assertEquals(word, activity.toGuessText.getText().toString());
        // A whole guessing time after the word shows again, the "did you guess" prompt must not
        // appear, so the timer from the earlier shake no longer runs.
        idle(300000);
        assertNotEquals(activity.getString(R.string.did_you_guess_correctly_txt), text(R.id.hintTextView));
    }

    @Test
    public void turningThePhoneKeepsTheRound() throws Exception
    {
        showWordAndShake(40);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // The same instance after the change means the activity was kept, not created anew; the
        // clock still counting, 299 s after 1000 ms, shows the round kept going.
        assertSame(activity, controller.get());
        assertEquals(2, activity.flipper.getDisplayedChild());
        idle(1000);
        assertEquals("299s", text(R.id.timeLeft));
    }

    /** ShakeListener's rules: a gentle motion, and a sample under 100 ms after the last, start no guess. */
    @Test
    public void gentleOrTooQuickMotionStartsNoGuess() throws Exception
    {
        // A move of 0.5 on x and y is the gentle motion. The sample of 30 right after it comes
        // within 100 ms of that one, which is the too-quick case.
        showWordAndShake(0.5f);
        sample(30, 30, 9.8f);

        assertEquals(1, activity.flipper.getDisplayedChild());
        assertTrue(sensors.hasListener(activity.myShakeListener));
    }

    /** The word database's rules: every word of the list by a 0-based index, stored only once. */
    @Test
    public void wordDatabaseHoldsTheListOnce() throws Exception
    {
        List<String> words = wordList();
        DataBaseHelper db = activity.myDBHelper;
        // A second call on a database that launch already filled; the guard on the row count in
        // createDataBase must keep the count at the list size.
        db.createDataBase();

        assertEquals(words.size(), db.getMaxRecord());
        assertEquals(words.get(0), db.getWord(0));
        // The last word sits at index count - 1, which checks that the index is 0-based and
        // follows the list's order.
        assertEquals(words.get(words.size() - 1), db.getWord(db.getMaxRecord() - 1));
    }

    private void showWord()
    {
        activity.btn_start.performClick();
        // 100 ms more than the ten-second countdown, so the word page is surely showing.
        idle(10100);
    }

    /** Rest, then 150 ms later x and y both moved by size. */
    private void showWordAndShake(float size) throws InterruptedException
    {
        showWord();
        shake(size);
    }

    private void shake(float size) throws InterruptedException
    {
        sample(0, 0, 9.8f);
        // Every event carries timestamp 0, so the gap between the two samples is made by real
        // waiting; 150 ms is past the 100 ms minimum that the gentle-motion test names.
        Thread.sleep(150);
        sample(size, size, 9.8f);
    }

    private void sample(float x, float y, float z)
    {
        // Each call builds a single event on the registered accelerometer, with z at 9.8 as if the
        // phone lay flat.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { x, y, z }).setTimestamp(0).build());
    }

    private String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> wordList() throws IOException
    {
        // Reads the same asset that DataBaseHelper loads, one entry a line, as the expected word
        // list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("words.txt"), "UTF-8"))) {
            return reader.lines().collect(Collectors.toList());
        }
    }

    private static void idle(long ms)
    {
        // Moves the paused main looper's clock on by ms and runs every task that falls due, so
        // timers and postDelayed frames fire with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
