/*
 * Runs a tap game in which bee images fall down the screen and score points when tapped before
 * they reach a band near the bottom. A self-rescheduling tick on the main thread moves each live
 * view 10 px down, swaps between two walking frames, respawns killed views one second after the
 * kill, and takes a life for each view that reaches the band. Tap listeners and PausePlayGame
 * change the same static state the tick reads: the current heights, the frozen heights, the alive
 * flags and the kill timestamps. The three special views appear only after their delay counters
 * fill. The bonus label appears on its own timer and adds random points when tapped. onCreate
 * wires the views and builds the column positions, onResume resets positions and starts the tick,
 * and onPause stops it; when lives run out a dialog is shown and the game is paused.
 */
package in.lorlara.beesmasher;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class ActivityMain extends AppCompatActivity {
    /**
     * Static, so the tap listeners, the tick and the dialogs all reach the same score and bonus
     * label.
     */
    public static TextView tvbonusScore, tvScore;
    public static ImageView ivPausePlay;
    /**
     * The seven regular views (1 to 5, 7 and 8) fall without pause, while the multiple-ants,
     * big-ant and scorpio views stay hidden until their delay counters reach their thresholds.
     */
    public static ImageView ivant1, ivant2, ivant3, ivant4, ivant5, ivant7, ivant10MultipleAnts, ivBigant, ivant8, ivant9bigScorpio;
    Vibrator vibrator;
    public static Handler handlerAnt;
    public static Runnable runnableAnt;
    /**
     * Static, so it keeps its value across activity instances until onCreate or onDestroy sets it
     * to zero; handleAnts also reads it to pick the tick period.
     */
    public static int Score = 0;
    /**
     * While false, the delay counters stop, kills cannot respawn, and the tick pins every view at
     * its frozen height.
     */
    public static boolean bolPlay = true;
    /**
     * Each of these counters gains 100 on every playing tick, whatever the tick period, so the
     * thresholds count ticks. For example, 10000 is 100 ticks, which is about 6 s at the 60 ms
     * period and 1 s at the 10 ms period.
     */
    public static int bonusScoreTiming = 0;
    public static int bigAntDelayTiming = 0, multipleAntsDelayTiming = 0, ant9BigScorpioDelayTiming = 0;
    int displayheight, displaywidth;
    /**
     * True means the view is falling and a tap will score it. False means it was killed or the
     * game is paused, and the tick then holds it at its stopedY height.
     */
    public static boolean bolant1 = true, bolant2 = true, bolant3 = true, bolant4 = true, bolant5 = true, bolBigAnt = true, bolMultipleAnts = true, bolant7 = true, bolant8 = true, bolant9BigScorpio = true;
    /**
     * The next top position of each view, advanced by 10 px on each tick while its flag is true.
     * The start values are negative and differ from one another, so the views enter from above the
     * screen one after another.
     */
    public static float changingYant1 = -100, changingYant2 = -300, changingYant3 = -600, changingYant4 = -500, changingYant5 = -400, changingYBigAnt = -250, changingY10_multipleants = -500, changingYant7 = -200, changingYant8 = -400, changingY9BigScorpio = -500;
    /**
     * The height where a view was tapped or paused. While its flag is false, the tick places the
     * view here on every tick.
     */
    public static float stopedY10_MultipleAnts, stopedYant1, stopedYant2, stopedYant3, stopedYant4, stopedYant5, stopedYant7, stopedYant8, stopedYant9BigScorpio;
    public static float changingYbonusScore = -150;
    private static final float ROTATE_FROM = 0.0f;
    private static final float ROTATE_TO = -3600.0f;
    /**
     * Each view that reaches the bottom band takes one life. Any value of 0 or less ends the game,
     * and the game-over branch then sets it to -1.
     */
    public static int lifeChances = 3;
    int displaywidthDivider;
    /**
     * Frozen heights of the bonus label and the big ant, with different starting values.
     */
    public static float stopedYbonusScore = -100, stopedYBigAnt = -200;
    /**
     * Wall-clock milliseconds of the last kill of each view, or 0 while the view is alive. The
     * tick compares these with endingDeadtime to decide when to respawn.
     */
    private long startingDeadtime1;
    private long startingDeadtime2;
    private long startingDeadtime3;
    private long startingDeadtime4;
    private long startingDeadtime5;
    private long startingDeadtimeBigAnt;
    private long startingDeadtimeMultipleAnts;
    /**
     * Set by the tick to the current time while playing and to 0 while paused. With 0, every
     * difference is 0 or negative and below 1000, so nothing respawns during a pause.
     */
    private long endingDeadtime;
    private long startingDeadtime7;
    private long startingDeadtime8, startingDeadtime9BigScorpio;


    /**
     * Every frame array holds two drawables and is read with index, which the tick keeps at 0 or
     * 1.
     */
    int[] ant5Walking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};

    int[] ant7Walking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] ant8Walking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] ant9bigScorpioWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] antsWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] bigAantWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] eristalisWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] honeyWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] hongaWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    int[] multipleAntsWalking = {
            R.drawable.eristalis_1,
            R.drawable.eristalis_2};
    /**
     * Points added by the next bonus-label tap: 1 to 20 for the first one, then 1 to 50 after each
     * tap.
     */
    int bonusPoints = 0;
    /**
     * Running x value used while onCreate fills the seven column positions.
     */
    float constantX = 0;
    Dialog playerDialog;
    /**
     * Taps counted toward killing the two tough views. The fifth tap kills. A counter is cleared
     * only by a kill, so taps made on a pass that escaped still count toward the next pass.
     */
    private int counterDieBigAnt = 0, counterDieant9BigScorpio = 0;
    Dialog overDialog;

    /**
     * Resets every static field before use, because static values outlive a previous instance of
     * the activity in the same process. It then binds the views, attaches the tap listeners and
     * builds the column positions; the tick loop itself starts later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        index = 0;
        lifeChances = 3;
        constantX = 0;
        changingYant1 = -100;
        changingYant2 = -300;
        changingYant3 = -600;
        changingYant4 = -500;
        changingYant5 = -400;
        changingYant7 = -200;
        changingYant8 = -400;
        changingY9BigScorpio = -500;
        changingYbonusScore = -150;
        changingY10_multipleants = -500;
        changingYBigAnt = -250;
        stopedYant1 = -100;
        stopedYant2 = -300;
        stopedYant3 = -200;
        stopedYant4 = -500;
        stopedYant5 = -400;
        stopedYant7 = -200;
        stopedYant8 = -400;
        stopedYant9BigScorpio = -300;
        stopedY10_MultipleAnts = -500;
        stopedYbonusScore = -100;
        stopedYBigAnt = -200;
        bolant1 = true;
        bolant2 = true;
        bolant3 = true;
        bolant4 = true;
        bolant5 = true;
        bolBigAnt = true;
        bolMultipleAnts = true;
        bolant7 = true;
        bolant8 = true;
        bolant9BigScorpio = true;

        Score = 0;
        startingDeadtime1 = 0;
        startingDeadtime2 = 0;
        startingDeadtime3 = 0;
        startingDeadtime4 = 0;
        startingDeadtime5 = 0;
        startingDeadtimeBigAnt = 0;
        startingDeadtimeMultipleAnts = 0;
        startingDeadtime7 = 0;
        startingDeadtime8 = 0;
        startingDeadtime9BigScorpio = 0;
        endingDeadtime = 0;
        bolPlay = true;
        bonusScoreTiming = 0;
        bigAntDelayTiming = 0;
        multipleAntsDelayTiming = 0;
        ant9BigScorpioDelayTiming = 0;
        bonusPoints = 0;
        pos = 0;
        counterDieBigAnt = 0;
        counterDieant9BigScorpio = 0;
        // nextInt(20) returns 0 to 19, so the first bonus is worth 1 to 20 points.
        bonusPoints = new Random().nextInt(20) + 1;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 500 ms buzz when the game screen opens, only if vibration is enabled in the stored
        // preferences.
        if (PreferenceData.getVibration(ActivityMain.this)) {
            vibrator.vibrate(500);
        }
        ivant1 = (ImageView) findViewById(R.id.imageViewAnt1);
        ivant2 = (ImageView) findViewById(R.id.imageViewAnt2);
        ivant3 = (ImageView) findViewById(R.id.imageViewAnt3);
        ivant4 = (ImageView) findViewById(R.id.imageViewAnt4);
        ivant5 = (ImageView) findViewById(R.id.imageViewAnt5);
        ivant7 = (ImageView) findViewById(R.id.imageViewAnt7);
        ivant8 = (ImageView) findViewById(R.id.imageViewAnt8);
        ivPausePlay = (ImageView) findViewById(R.id.ivpausePlay);
        ivant10MultipleAnts = (ImageView) findViewById(R.id.imageViewMultipleAnts);
        ivBigant = (ImageView) findViewById(R.id.imageViewBigAnt);
        ivant9bigScorpio = (ImageView) findViewById(R.id.imageView9BigScorpio);
        tvbonusScore = (TextView) findViewById(R.id.tvBonusScore);
        tvScore = (TextView) findViewById(R.id.tvscore);
        tvbonusScore.setTypeface(FirstMainActivity.tf);
        tvScore.setTypeface(FirstMainActivity.tf);

        // Collecting the bonus adds bonusPoints and draws a new value. It also sets the timer back
        // to zero, so the label returns only after another 100 playing ticks. The label then moves
        // to the next column from the shared pos cursor and is hidden and made unclickable.
        tvbonusScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bonusScoreTiming = 0;
                changingYbonusScore = -150;
                tvbonusScore.setVisibility(View.GONE);
                Score = Score + bonusPoints;
                tvScore.setText("" + Score);
                // nextInt(50) returns 0 to 49, so later bonuses are worth 1 to 50.
                bonusPoints = new Random().nextInt(50) + 1;

                if (PreferenceData.getVibration(ActivityMain.this))
                    vibrator.vibrate(50);

                tvbonusScore.setClickable(false);
                stopedYbonusScore = -100;
                tvbonusScore.setY(stopedYbonusScore);

                // The cursor is wrapped before use, because other code can leave it at 7 or 8.
                if (pos > 6) {
                    pos = 0;
                }
                tvbonusScore.setX(xPositions[pos]);
                pos = pos + 1;

            }
        });


        // The death image and the frozen height are set on every tap, but the score, kill time,
        // vibration and sound happen only when the flag is still true. This way a second tap on a
        // dying bee scores nothing. Clearing the flag makes the tick hold the bee at stopedYant1,
        // and 1000 ms after the kill the tick restores it at height -100.
        ivant1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant1.setImageResource(R.drawable.eristalis_die);
                // Read before the flag is checked, so the bee freezes exactly where it was tapped.
                stopedYant1 = ivant1.getY();
                if (bolant1) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime1 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant1die);
                }
                bolant1 = false;
            }
        });
        // Follows the same kill pattern as ivant1, with its own sound and frozen height.
        ivant2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant2.setImageResource(R.drawable.eristalis_die);
                stopedYant2 = ivant2.getY();
                if (bolant2) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime2 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant2die);
                }
                bolant2 = false;
            }
        });
        // Follows the same kill pattern as ivant1. After the respawn delay it restarts at -600.
        ivant3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant3.setImageResource(R.drawable.eristalis_die);
                stopedYant3 = ivant3.getY();
                if (bolant3) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime3 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant3die);
                }
                bolant3 = false;
            }
        });
        // Follows the same kill pattern as ivant1. After the respawn delay it restarts at -500.
        ivant4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant4.setImageResource(R.drawable.eristalis_die);
                stopedYant4 = ivant4.getY();

                if (bolant4) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime4 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant4die);
                }
                bolant4 = false;
            }
        });
        // Follows the same kill pattern as ivant1. After the respawn delay it restarts at -400.
        ivant5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant5.setImageResource(R.drawable.eristalis_die);
                stopedYant5 = ivant5.getY();

                if (bolant5) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime5 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant5die);
                }
                bolant5 = false;
            }
        });
        // One tap kills this view for 5 points. Setting its delay counter to zero means that after
        // the one-second respawn hides it, it stays hidden until the counter reaches 20000 again.
        // Turning clicks off stops further taps from re-entering.
        ivant10MultipleAnts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bolMultipleAnts) {
                    multipleAntsDelayTiming = 0;
                    stopedY10_MultipleAnts = ivant10MultipleAnts.getY();
                    ivant10MultipleAnts.setImageResource(R.drawable.eristalis_die);
                    Score = Score + 5;
                    tvScore.setText("" + Score);
                    startingDeadtimeMultipleAnts = System.currentTimeMillis();
                    bolMultipleAnts = false;
                    ivant10MultipleAnts.setClickable(false);
                }
                // The buzz happens on any tap while playing, even when the tap scored nothing.
                if (PreferenceData.getVibration(ActivityMain.this) && bolPlay) {
                    vibrator.vibrate(50);
                }
            }
        });
        // The first four taps only replay the blink animation, and the fifth kills the view for 5
        // points. On the kill the counter goes back to 0, the blink is cleared, and the delay
        // counter restarts, so the big ant waits another 300 playing ticks before it appears
        // again.
        ivBigant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterDieBigAnt = counterDieBigAnt + 1;
                if (counterDieBigAnt < 5) {
                    Animation animBlink = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.blink);
                    ivBigant.startAnimation(animBlink);
                }
                // The kill happens only when the count is exactly 5 and the flag is still true.
                if (counterDieBigAnt == 5) {
                    if (bolBigAnt) {
                        bigAntDelayTiming = 0;
                        counterDieBigAnt = 0;
                        stopedYBigAnt = ivBigant.getY();
                        ivBigant.setImageResource(R.drawable.eristalis_die);
                        Score = Score + 5;
                        tvScore.setText("" + Score);
                        startingDeadtimeBigAnt = System.currentTimeMillis();
                        bolBigAnt = false;
                        ivBigant.clearAnimation();
                        ivBigant.setClickable(false);
                    }
                }
                if (PreferenceData.getVibration(ActivityMain.this) && bolPlay) {
                    vibrator.vibrate(50);
                }
            }
        });
        // Follows the same kill pattern as ivant1. After the respawn delay it restarts at -200.
        ivant7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant7.setImageResource(R.drawable.eristalis_die);
                stopedYant7 = ivant7.getY();

                if (bolant7) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime7 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant5die);
                }
                bolant7 = false;


            }
        });
        // Follows the same kill pattern as ivant1, and it also clears any running animation on the
        // view.
        ivant8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivant8.setImageResource(R.drawable.eristalis_die);
                ivant8.clearAnimation();
                stopedYant8 = ivant8.getY();
                if (bolant8) {
                    Score++;
                    tvScore.setText("" + Score);
                    startingDeadtime8 = System.currentTimeMillis();
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                    if (PreferenceData.getSound(ActivityMain.this))
                        FirstMainActivity.mc.startPlayingOnceNormally(R.raw.ant5die);
                }
                bolant8 = false;
            }
        });
        // Works like the big ant: taps one to four blink the view, and the fifth kills it for 5
        // points. Its delay counter then restarts, so it comes back only after another 400 playing
        // ticks.
        ivant9bigScorpio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                counterDieant9BigScorpio = counterDieant9BigScorpio + 1;
                if (counterDieant9BigScorpio < 5) {
                    Animation animBlink1 = AnimationUtils.loadAnimation(ActivityMain.this, R.anim.blink);
                    ivant9bigScorpio.startAnimation(animBlink1);

                }
                if (counterDieant9BigScorpio == 5) {
                    if (bolant9BigScorpio) {
                        ant9BigScorpioDelayTiming = 0;
                        counterDieant9BigScorpio = 0;
                        stopedYant9BigScorpio = ivant9bigScorpio.getY();
                        ivant9bigScorpio.setImageResource(R.drawable.eristalis_die);
                        Score = Score + 5;
                        tvScore.setText("" + Score);
                        startingDeadtime9BigScorpio = System.currentTimeMillis();
                        bolant9BigScorpio = false;
                        ivant9bigScorpio.clearAnimation();
                        ivant9bigScorpio.setClickable(false);

                    }
                }

                if (PreferenceData.getVibration(ActivityMain.this) && bolPlay) {
                    vibrator.vibrate(50);
                }
            }
        });


        // The icon is switched before the toggle. While playing, the tap is about to pause the
        // game, so it shows the play icon.
        ivPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bolPlay)
                    ivPausePlay.setImageResource(R.drawable.play2);
                else
                    ivPausePlay.setImageResource(R.drawable.pause);

                PausePlayGame();
            }
        });
        // bolPlay was just set true above, so this always shows the pause icon at creation.
        if (bolPlay) {
            ivPausePlay.setImageResource(R.drawable.pause);
        } else {
            ivPausePlay.setImageResource(R.drawable.play2);
        }
        // The height sets the bottom band used by the tick, and the width sets the seven column
        // positions.
        displayheight = DeviceDimensionsHelper.getDisplayHeight(ActivityMain.this);
        displaywidth = DeviceDimensionsHelper.getDisplayWidth(ActivityMain.this);


        // Integer division gives the column step of seven columns. For a 1080 px width it is 154,
        // so the positions become 0, 154, 308, 462, 616, 770 and 924. These replace the initial
        // xPositions entries before any tick runs, since the loop only starts in onResume.
        displaywidthDivider = displaywidth / 7;
        xPositions[0] = constantX;
        constantX = constantX + displaywidthDivider;
        xPositions[1] = constantX;
        constantX = constantX + displaywidthDivider;
        xPositions[2] = constantX;
        constantX = constantX + displaywidthDivider;
        xPositions[3] = constantX;
        constantX = constantX + displaywidthDivider;
        xPositions[4] = constantX;
        constantX = constantX + displaywidthDivider;
        xPositions[5] = constantX;
        constantX = constantX + displaywidthDivider;
        xPositions[6] = constantX;

    }

    /**
     * Toggles between paused and playing. On pause, every view's current height is stored in its
     * stopedY field and every alive flag is cleared, so the tick pins all views in place; all
     * clicks are turned off. The bonus label has no flag and is pinned by the tick's bolPlay check
     * instead.
     */
    public void PausePlayGame() {
        if (bolPlay) {
            bolPlay = false;
            stopedYant1 = ivant1.getY();
            bolant1 = false;

            stopedYant2 = ivant2.getY();
            bolant2 = false;

            stopedYant3 = ivant3.getY();
            bolant3 = false;

            stopedYant4 = ivant4.getY();
            bolant4 = false;

            stopedYant5 = ivant5.getY();
            bolant5 = false;

            stopedYant7 = ivant7.getY();
            bolant7 = false;

            stopedYant8 = ivant8.getY();
            bolant8 = false;

            // The bonus label has no flag, so only its height is stored here; the tick uses
            // bolPlay to hold it at this height.
            stopedYbonusScore = tvbonusScore.getY();

            stopedYBigAnt = ivBigant.getY();
            stopedY10_MultipleAnts = ivant10MultipleAnts.getY();
            bolBigAnt = false;
            bolMultipleAnts = false;
            stopedYant9BigScorpio = ivant9bigScorpio.getY();
            bolant9BigScorpio = false;

            ivant1.setClickable(false);
            ivant2.setClickable(false);
            ivant3.setClickable(false);
            ivant4.setClickable(false);
            ivant5.setClickable(false);
            ivBigant.setClickable(false);
            ivant10MultipleAnts.setClickable(false);
            ivant7.setClickable(false);
            ivant8.setClickable(false);
            ivant9bigScorpio.setClickable(false);
            tvbonusScore.setClickable(false);

        } else {
            // A zero hit time means the view was alive when paused, so it resumes falling from
            // where it stopped; a special view that was hidden keeps its start height. A view that
            // was mid-death keeps its flag false and is respawned by the 1000 ms check in the tick.
            // Paused time counts toward that second, since the wall clock keeps running.
            if (startingDeadtime1 == 0) {
                bolant1 = true;
                changingYant1 = stopedYant1;
            }
            if (startingDeadtime2 == 0) {
                bolant2 = true;
                changingYant2 = stopedYant2;
            }
            if (startingDeadtime3 == 0) {
                bolant3 = true;
                changingYant3 = stopedYant3;
            }
            if (startingDeadtime4 == 0) {
                bolant4 = true;
                changingYant4 = stopedYant4;
            }
            if (startingDeadtime5 == 0) {
                bolant5 = true;
                changingYant5 = stopedYant5;
            }
            if (startingDeadtimeMultipleAnts == 0) {
                bolMultipleAnts = true;
                ivant10MultipleAnts.setClickable(true);
                if (ivant10MultipleAnts.getVisibility() == View.VISIBLE)
                    changingY10_multipleants = stopedY10_MultipleAnts;
            }
            if (startingDeadtimeBigAnt == 0) {
                bolBigAnt = true;
                ivBigant.setClickable(true);
                if (ivBigant.getVisibility() == View.VISIBLE)
                    changingYBigAnt = stopedYBigAnt;
            }
            if (startingDeadtime7 == 0) {
                bolant7 = true;
                changingYant7 = stopedYant7;
            }
            if (startingDeadtime8 == 0) {
                bolant8 = true;
                changingYant8 = stopedYant8;
            }
            if (startingDeadtime9BigScorpio == 0) {
                bolant9BigScorpio = true;
                ivant9bigScorpio.setClickable(true);
                if (ivant9bigScorpio.getVisibility() == View.VISIBLE)
                    changingY9BigScorpio = stopedYant9BigScorpio;
            }

            // The bonus label has no dying state. Like the special views above, it takes back its
            // stopped position only while shown; a hidden one keeps its start height.
            if (tvbonusScore.getVisibility() == View.VISIBLE)
                changingYbonusScore = stopedYbonusScore;
            // Play resumes only after the flags and heights are restored, so the next tick moves
            // each view from its frozen spot. Dead regular views become clickable again, but their
            // flags stay false, so tapping one only resets its image and does not score.
            bolPlay = true;
            ivant1.setClickable(true);
            ivant2.setClickable(true);
            ivant3.setClickable(true);
            ivant4.setClickable(true);
            ivant5.setClickable(true);
            ivant10MultipleAnts.setClickable(true);
            ivBigant.setClickable(true);
            ivant7.setClickable(true);
            ivant8.setClickable(true);
            ivant9bigScorpio.setClickable(true);
            tvbonusScore.setClickable(true);
        }
    }

    /**
     * Animation frame index. The tick increments it and wraps it back to 0 once it passes 1.
     */
    int index = 0;
    /**
     * Column cursor shared by the bonus label and the three special respawns. Each user wraps it
     * when it is above 6 before indexing xPositions.
     */
    private int pos = 0;
    /**
     * Placeholder columns, replaced in onCreate by multiples of one seventh of the screen width.
     */
    private float[] xPositions = {100f, 200f, 300f, 400f, 500f, 150f, 250f};

    /**
     * Each call creates a new Handler on the calling thread and a new runnable, then posts one
     * tick with a delay chosen from the current Score. The runnable ends by calling handleAnts
     * again, so the loop is a chain of single delayed posts. Because handlerAnt is replaced on
     * every call, onPause can only cancel the latest pending post.
     */
    public void handleAnts() {

        handlerAnt = new Handler();
        runnableAnt = new Runnable() {

            @Override
            public void run() {
                // Wraps the frame index at the top of the tick, so the frame arrays are always
                // read with index 0 or 1.
                if (index > 1) {
                    index = 0;
                }
                // The delay counters advance only while playing, so time spent paused does not
                // bring the special views or the bonus label closer.
                if (bolPlay) {
                    bonusScoreTiming = bonusScoreTiming + 100;
                    bigAntDelayTiming = bigAntDelayTiming + 100;
                    multipleAntsDelayTiming = multipleAntsDelayTiming + 100;
                    ant9BigScorpioDelayTiming = ant9BigScorpioDelayTiming + 100;
                }
                // After 100 playing ticks the label is shown and drops 10 px per tick. While
                // paused, it is pinned at its stored height.
                if (bonusScoreTiming >= 10000) {
                    if (bolPlay) {
                        tvbonusScore.setVisibility(View.VISIBLE);
                        tvbonusScore.setText("" + bonusPoints);
                        tvbonusScore.setY(changingYbonusScore);
                        changingYbonusScore = changingYbonusScore + 10;
                        tvbonusScore.setClickable(true);
                    } else {
                        tvbonusScore.setY(stopedYbonusScore);
                    }
                }
                // After 200 playing ticks the multiple-ants view is shown and falls 10 px per
                // tick. The tap handler or the bottom band sets its counter back to zero.
                if (multipleAntsDelayTiming >= 20000) {
                    if (bolPlay) {
                        ivant10MultipleAnts.setVisibility(View.VISIBLE);
                        ivant10MultipleAnts.setImageResource(multipleAntsWalking[index]);
                        ivant10MultipleAnts.setY(changingY10_multipleants);
                        changingY10_multipleants = changingY10_multipleants + 10;
                        ivant10MultipleAnts.setClickable(true);
                    } else {
                        ivant10MultipleAnts.setY(stopedY10_MultipleAnts);
                    }
                }
                // After 300 playing ticks the big ant is shown and falls. It is pinned while
                // paused, like the other special views.
                if (bigAntDelayTiming >= 30000) {
                    if (bolPlay) {
                        ivBigant.setVisibility(View.VISIBLE);
                        ivBigant.setImageResource(bigAantWalking[index]);
                        ivBigant.setY(changingYBigAnt);
                        changingYBigAnt = changingYBigAnt + 10;
                        ivBigant.setClickable(true);
                    } else {
                        ivBigant.setY(stopedYBigAnt);
                    }
                }
                // After 400 playing ticks the scorpio is shown and falls, with the same pinning
                // rule while paused.
                if (ant9BigScorpioDelayTiming >= 40000) {
                    if (bolPlay) {
                        ivant9bigScorpio.setVisibility(View.VISIBLE);
                        ivant9bigScorpio.setImageResource(ant9bigScorpioWalking[index]);
                        ivant9bigScorpio.setY(changingY9BigScorpio);
                        changingY9BigScorpio = changingY9BigScorpio + 10;
                        ivant9bigScorpio.setClickable(true);
                    } else {
                        ivant9bigScorpio.setY(stopedYant9BigScorpio);
                    }
                }
                if (bolPlay) {
                    endingDeadtime = System.currentTimeMillis();
                } else {
                    endingDeadtime = 0;
                }
                // A view killed at least 1000 ms ago restarts at its start height with its walking
                // frame. For example, a kill at 5000 ms seen by a tick at 6010 ms gives 1010, so
                // the view respawns. An alive view skips this because its flag is true, and during
                // a pause endingDeadtime is 0, so the difference never reaches 1000.
                if ((endingDeadtime - startingDeadtime1) >= 1000) {
                    if (!bolant1) {
                        changingYant1 = -100;
                        bolant1 = true;
                        startingDeadtime1 = 0;
                        ivant1.setImageResource(antsWalking[index]);
                    }
                }
                if ((endingDeadtime - startingDeadtime2) >= 1000) {
                    if (!bolant2) {
                        changingYant2 = -300;
                        bolant2 = true;
                        startingDeadtime2 = 0;
                        ivant2.setImageResource(eristalisWalking[index]);
                    }
                }
                if ((endingDeadtime - startingDeadtime3) >= 1000) {
                    if (!bolant3) {
                        changingYant3 = -600;
                        bolant3 = true;
                        startingDeadtime3 = 0;
                        ivant3.setImageResource(hongaWalking[index]);
                    }
                }
                if ((endingDeadtime - startingDeadtime4) >= 1000) {
                    if (!bolant4) {
                        changingYant4 = -500;
                        bolant4 = true;
                        startingDeadtime4 = 0;
                        ivant4.setImageResource(honeyWalking[index]);
                    }
                }
                if ((endingDeadtime - startingDeadtime5) >= 1000) {
                    if (!bolant5) {
                        changingYant5 = -400;
                        bolant5 = true;
                        startingDeadtime5 = 0;
                        ivant5.setImageResource(ant5Walking[index]);
                    }
                }
                if ((endingDeadtime - startingDeadtime7) >= 1000) {
                    if (!bolant7) {
                        changingYant7 = -200;
                        bolant7 = true;
                        startingDeadtime7 = 0;
                        ivant7.setImageResource(ant7Walking[index]);
                    }
                }
                if ((endingDeadtime - startingDeadtime8) >= 1000) {
                    if (!bolant8) {
                        changingYant8 = -400;
                        bolant8 = true;
                        startingDeadtime8 = 0;
                        ivant8.setImageResource(ant8Walking[index]);
                    }
                }
                // The multiple-ants respawn does not bring the view back at once. It hides the
                // view at its start height and gives it a new column; the view shows again when
                // its delay counter next reaches 20000.
                if ((endingDeadtime - startingDeadtimeMultipleAnts) >= 1000) {
                    if (!bolMultipleAnts) {
                        changingY10_multipleants = -500;
                        bolMultipleAnts = true;
                        startingDeadtimeMultipleAnts = 0;
                        ivant10MultipleAnts.setVisibility(View.GONE);
                        // pos cycles through the seven xPositions entries (0 to 6) and is shared
                        // with the bonus label, so each respawn lands in a different column.
                        // Halving keeps these views in the left part of the grid: with a 1080 px
                        // width the values are 0, 77, 154, 231, 308, 385 and 462.
                        if (pos > 6) {
                            pos = 0;
                        }
                        ivant10MultipleAnts.setX(xPositions[pos] / 2);
                        pos = pos + 1;

                    }
                }
                // Same as the multiple-ants respawn: the big ant is hidden at -250 and gets the
                // next half-width column until its delay counter fills again.
                if ((endingDeadtime - startingDeadtimeBigAnt) >= 1000) {
                    if (!bolBigAnt) {
                        changingYBigAnt = -250;
                        bolBigAnt = true;
                        startingDeadtimeBigAnt = 0;
                        ivBigant.setVisibility(View.GONE);
                        if (pos > 6) {
                            pos = 0;
                        }
                        ivBigant.setX(xPositions[pos] / 2);
                        pos = pos + 1;
                    }
                }
                // Same pattern as the other special views, but the column cursor moves on by two,
                // so the next user of pos skips a column.
                if ((endingDeadtime - startingDeadtime9BigScorpio) >= 1000) {
                    if (!bolant9BigScorpio) {
                        changingY9BigScorpio = -500;
                        bolant9BigScorpio = true;
                        startingDeadtime9BigScorpio = 0;
                        ivant9bigScorpio.setVisibility(View.GONE);
                        if (pos > 6) {
                            pos = 0;
                        }
                        ivant9bigScorpio.setX(xPositions[pos] / 2);
                        pos = pos + 2;
                    }
                }

                // The life icons are refreshed on every tick from lifeChances. Icons are removed
                // in order ivlife1, then ivlife2, then ivlife3, and the layout is redrawn.
                if (lifeChances == 3) {
                    ImageView ivlife1 = (ImageView) findViewById(R.id.ivlife1);
                    ivlife1.setVisibility(View.VISIBLE);
                    ImageView ivlife2 = (ImageView) findViewById(R.id.ivlife2);
                    ivlife2.setVisibility(View.VISIBLE);
                    ImageView ivlife3 = (ImageView) findViewById(R.id.ivlife3);
                    ivlife3.setVisibility(View.VISIBLE);
                    View llMain = findViewById(R.id.llmain);
                    llMain.invalidate();
                } else if (lifeChances == 2) {
                    ImageView ivlife1 = (ImageView) findViewById(R.id.ivlife1);
                    ivlife1.setVisibility(View.GONE);
                    ImageView ivlife2 = (ImageView) findViewById(R.id.ivlife2);
                    ivlife2.setVisibility(View.VISIBLE);
                    ImageView ivlife3 = (ImageView) findViewById(R.id.ivlife3);
                    ivlife3.setVisibility(View.VISIBLE);
                    View llMain = findViewById(R.id.llmain);
                    llMain.invalidate();
                } else if (lifeChances == 1) {
                    ImageView ivlife1 = (ImageView) findViewById(R.id.ivlife1);
                    ivlife1.setVisibility(View.GONE);
                    ImageView ivlife2 = (ImageView) findViewById(R.id.ivlife2);
                    ivlife2.setVisibility(View.GONE);
                    ImageView ivlife3 = (ImageView) findViewById(R.id.ivlife3);
                    ivlife3.setVisibility(View.VISIBLE);
                    View llMain = findViewById(R.id.llmain);
                    llMain.invalidate();
                } else if (lifeChances <= 0 && bolPlay) {
                    try {
                        ImageView ivlife1 = (ImageView) findViewById(R.id.ivlife1);
                        ivlife1.setVisibility(View.GONE);
                        ImageView ivlife2 = (ImageView) findViewById(R.id.ivlife2);
                        ivlife2.setVisibility(View.GONE);
                        ImageView ivlife3 = (ImageView) findViewById(R.id.ivlife3);
                        ivlife3.setVisibility(View.GONE);
                        // Two bees can take the last lives on one tick, so any count below 1 ends
                        // the game. The game is paused below, so this branch runs only once; later
                        // ticks match none of the life branches and leave the icons hidden.
                        lifeChances = -1;
                        if (PreferenceData.getSound(ActivityMain.this))
                            FirstMainActivity.mc.startPlayingOnceNormally(R.raw.gameover);

                        // A score above the stored best is saved and a player-name dialog is
                        // shown; otherwise the game-over dialog is shown. Both paths pause the
                        // game. Any exception is printed, and the tick still goes on to reschedule
                        // itself.
                        if (Score > PreferenceData.getHighestScore(ActivityMain.this)) {
                            PreferenceData.setHighestScore(ActivityMain.this, Score);
                            Log.e("sdfsfds", "sdfsd");
                            AlertdialogsClass alertdialogsClass = new AlertdialogsClass(ActivityMain.this);
                            alertdialogsClass.setplayerNameDialog();
                            if (bolPlay) {
                                Log.e("bolPlay", "true");
                                PausePlayGame();
                            }
                        } else {
                            // Show Game Over Dialog

                            AlertdialogsClass alertdialogsClass = new AlertdialogsClass(ActivityMain.this);
                            alertdialogsClass.GameOverDialog();
                            PausePlayGame();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The bottom band is displayheight - 250, so with a 1920 px screen it starts at
                // 1670. A bonus label that reaches it costs no life; it is simply hidden and its
                // timer restarts.
                if (changingYbonusScore >= (displayheight - 250)) {
                    bonusScoreTiming = 0;
                    changingYbonusScore = -150;
                    tvbonusScore.setVisibility(View.GONE);
                    tvbonusScore.setClickable(false);

                }
                // A special view that reaches the band costs one life, is hidden and gets its
                // delay counter reset, so it returns only after the full delay. Falling from -500
                // to a band at 1670 takes (1670 + 500) / 10 = 217 ticks.
                if (changingY10_multipleants >= (displayheight - 250)) {
                    multipleAntsDelayTiming = 0;
                    changingY10_multipleants = -500;
                    ivant10MultipleAnts.setVisibility(View.GONE);
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingYBigAnt >= (displayheight - 250)) {
                    bigAntDelayTiming = 0;
                    changingYBigAnt = -250;
                    ivBigant.setVisibility(View.GONE);
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingY9BigScorpio >= (displayheight - 250)) {
                    ant9BigScorpioDelayTiming = 0;
                    changingY9BigScorpio = -500;
                    ivant9bigScorpio.setVisibility(View.GONE);
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                // A regular view that reaches the band costs one life and restarts at once from
                // its start height. It is not hidden, so it keeps falling on later ticks.
                if (changingYant1 >= (displayheight - 250)) {
                    changingYant1 = -100;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);

                }
                if (changingYant2 >= (displayheight - 250)) {
                    changingYant2 = -300;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingYant3 >= (displayheight - 250)) {
                    changingYant3 = -600;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingYant4 >= (displayheight - 250)) {
                    changingYant4 = -500;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingYant5 >= (displayheight - 250)) {
                    changingYant5 = -400;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingYant7 >= (displayheight - 250)) {
                    changingYant7 = -200;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }
                if (changingYant8 >= (displayheight - 250)) {
                    changingYant8 = -400;
                    lifeChances = lifeChances - 1;
                    if (PreferenceData.getVibration(ActivityMain.this))
                        vibrator.vibrate(50);
                }

                // Live views are drawn at their current height with the current frame and then
                // moved 10 px lower for the next tick; dead or paused views are drawn at their
                // frozen height. These checks run after the bottom-band checks, so a view that has
                // just been reset is drawn at its start height.
                if (bolant1) {
                    ivant1.setY(changingYant1);

                    ivant1.setImageResource(antsWalking[index]);

                    changingYant1 = changingYant1 + 10;
                } else {
                    ivant1.setY(stopedYant1);
                }
                if (bolant2) {
                    ivant2.setY(changingYant2);

                    ivant2.setImageResource(eristalisWalking[index]);

                    changingYant2 = changingYant2 + 10;
                } else {
                    ivant2.setY(stopedYant2);
                }
                if (bolant3) {
                    ivant3.setY(changingYant3);

                    ivant3.setImageResource(hongaWalking[index]);

                    changingYant3 = changingYant3 + 10;
                } else {
                    ivant3.setY(stopedYant3);
                }
                if (bolant4) {
                    ivant4.setY(changingYant4);

                    ivant4.setImageResource(honeyWalking[index]);

                    changingYant4 = changingYant4 + 10;
                } else {
                    ivant4.setY(stopedYant4);
                }
                if (bolant5) {
                    ivant5.setY(changingYant5);

                    ivant5.setImageResource(ant5Walking[index]);

                    changingYant5 = changingYant5 + 10;
                } else {
                    ivant5.setY(stopedYant5);
                }
                if (bolant7) {
                    ivant7.setY(changingYant7);
                    ivant7.setImageResource(ant7Walking[index]);
                    changingYant7 = changingYant7 + 10;
                } else {
                    ivant7.setY(stopedYant7);
                }
                if (bolant8) {
                    ivant8.setY(changingYant8);
                    ivant8.setImageResource(ant8Walking[index]);
                    changingYant8 = changingYant8 + 10;
                } else {
                    ivant8.setY(stopedYant8);
                }
                // Advances the frame, then schedules the next tick through handleAnts, which picks
                // the period from the score at that moment.
                index++;
                handleAnts();
            }
        };
        // The tick period shrinks as the score climbs: 60 ms up to 100 points, 40 ms for 101 to
        // 199, 20 ms for 200 to 299 and 10 ms from 300. Since each tick moves a view 10 px, this
        // is what speeds the game up.
        if (Score > 100 && Score < 200) {
            try {
                handlerAnt.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handlerAnt.postDelayed(runnableAnt, 40);
        } else if (Score >= 200 && Score < 300) {
            try {
                handlerAnt.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handlerAnt.postDelayed(runnableAnt, 20);
        } else if (Score >= 300) {
            try {
                handlerAnt.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handlerAnt.postDelayed(runnableAnt, 10);
        } else {
            handlerAnt.postDelayed(runnableAnt, 60);
        }
    }

    /**
     * Clears the static score so that a later instance does not show the old value.
     */
    @Override
    protected void onDestroy() {
        try {
            handlerAnt = null;
            Score = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Cancels the pending tick, which stops the loop until onResume starts a new one. Exceptions
     * are printed and do not block the pause.
     */
    @Override
    protected void onPause() {
        try {
            handlerAnt.removeCallbacksAndMessages(null);
            handlerAnt = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Creates a new media controller and starts the tick loop, then resets all falling heights and
     * special-view timers. The first tick is posted with a delay on the main thread, so it runs
     * only after these resets. Score and bolPlay are kept, so clicks are turned back on only if
     * the game was playing.
     */
    @Override
    protected void onResume() {
        FirstMainActivity.mc = new Mediacontroller(ActivityMain.this);
        handleAnts();

        changingYbonusScore = -150;
        tvbonusScore.setVisibility(View.GONE);
        tvbonusScore.setClickable(false);
        bonusScoreTiming = 0;
        bigAntDelayTiming = 0;
        multipleAntsDelayTiming = 0;
        ant9BigScorpioDelayTiming = 0;
        changingYant1 = -100;
        changingYant2 = -300;
        changingYant3 = -600;
        changingYant4 = -500;
        changingYant5 = -400;

        changingYBigAnt = -250;
        changingYant7 = -200;
        changingYant8 = -400;
        changingY10_multipleants = -500;
        changingY9BigScorpio = -500;

        tvScore.setText("" + Score);

        if (bolPlay) {
            ivant1.setClickable(true);
            ivant2.setClickable(true);
            ivant3.setClickable(true);
            ivant4.setClickable(true);
            ivant5.setClickable(true);
            ivant10MultipleAnts.setClickable(true);
            ivBigant.setClickable(true);
            ivant7.setClickable(true);
            ivant8.setClickable(true);
            ivant9bigScorpio.setClickable(true);
        }
        super.onResume();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The default back action is replaced, so back never closes the screen. It saves a new best
     * score with the name dialog, or shows the game-over dialog otherwise, and pauses the game if
     * it is running.
     */
    @Override
    public void onBackPressed() {
        if (Score > PreferenceData.getHighestScore(ActivityMain.this)) {
            PreferenceData.setHighestScore(ActivityMain.this, Score);
            AlertdialogsClass alertdialogsClass = new AlertdialogsClass(ActivityMain.this);
            alertdialogsClass.setplayerNameDialog();
            if (bolPlay) {
                PausePlayGame();
            }
        } else {
            AlertdialogsClass alertdialogsClass = new AlertdialogsClass(ActivityMain.this);
            alertdialogsClass.GameOverDialog();
            if (bolPlay) {
                PausePlayGame();
            }
        }
    }
}
