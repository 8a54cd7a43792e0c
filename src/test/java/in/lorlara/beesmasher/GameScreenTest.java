/*
 * Drives the game screen, ActivityMain, under Robolectric by running the main looper one task at a
 * time and tapping its views. Most game state lives in static fields of ActivityMain (Score,
 * lifeChances, the bee views and their positions, runnableAnt, bolPlay), so tests read those
 * fields directly and sometimes set them to reach a case quickly, such as the last life or a high
 * score. A tick is detected when runnableAnt is replaced, which lets tests count game-loop steps
 * instead of milliseconds. Sound is checked through the static Mediacontroller
 * FirstMainActivity.mc, and stored settings and scores through PreferenceData.
 */
package in.lorlara.beesmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The game screen as the player meets it: ticks of the main looper, taps on its views, its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Built fresh before every test, but its state is mostly read through ActivityMain's static
     * fields rather than through this reference.
     */
    ActivityMain game;

    @Before
    public void startGame() {
        // Robolectric's MediaPlayer shadow needs media info for a data source before it can create
        // and start a player; an empty MediaInfo for any source lets the game's raw sounds play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup() runs create, start and resume, so the game loop is already queued on the main
        // looper when the first tick runs.
        game = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    // Runs the main looper's tasks, advancing its clock, until the game loop has ticked count times.
    void tick(int count) {
        // A tick ends when the game loop has assigned a new Runnable to runnableAnt, so this
        // relies on every step of the loop, paused or not, creating a new one.
        for (int i = 0; i < count; i++) {
            // runOneTask runs the next queued main-looper task and moves the clock to its
            // scheduled time, so repeating it until runnableAnt changes also skips over any other
            // tasks queued before the loop's next step.
            Runnable current = ActivityMain.runnableAnt;
            while (ActivityMain.runnableAnt == current) shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static int frame(ImageView view) {
        // Returns the drawable resource id that the view's current image was created from, which
        // tells which animation frame or icon is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    long lastVibration() {
        // Reads the length in ms of the last vibration the shadow Vibrator recorded.
        return shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    int lifeIconsShown() {
        // Counts how many of the three life icons are visible; tests compare it with lifeChances.
        int shown = 0;
        for (int id : new int[]{R.id.ivlife1, R.id.ivlife2, R.id.ivlife3}) {
            if (game.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void beesFallTenPixelsATickWithAlternatingFrames() {
        // The first tick places the bees, so positions are measured from there rather than from
        // layout.
        tick(1);
        float y = ActivityMain.ivant1.getY();
        int firstFrame = frame(ActivityMain.ivant1);
        tick(1);
        // One tick moves a bee down exactly 10 px.
        assertEquals(y + 10, ActivityMain.ivant1.getY(), 0.01);
        // ivant1 falls 200 px below ivant2, a gap that holds tick after tick.
        assertEquals(ActivityMain.ivant2.getY() + 200, ActivityMain.ivant1.getY(), 0.01);
        // Frames alternate between two drawables: tick 2 shows the other frame and tick 3 brings
        // back the first.
        assertTrue(frame(ActivityMain.ivant1) != firstFrame);
        tick(1);
        assertEquals(firstFrame, frame(ActivityMain.ivant1));
    }

    // Robolectric's clock moves a few ms inside each tick, so periods are compared with the first.
    long period(int score) {
        // Score is set before ticking; the first tick lets the loop schedule itself with the
        // period for this score, and only the second tick is timed.
        ActivityMain.Score = score;
        tick(1);
        long start = SystemClock.uptimeMillis();
        tick(1);
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void tickSpeedsUpWithTheScore() {
        // The score-0 period is the base; the table implies it is 60 ms, so each expected value
        // minus 60 is compared with the measured difference from base.
        long base = period(0);
        int[][] periods = {{100, 60}, {150, 40}, {200, 20}, {250, 20}, {300, 10}, {350, 10}};
        for (int[] scoreAndPeriod : periods) {
            // Worked case: score 200 expects a 20 ms period, so its measured period must be 40 ms
            // shorter than the base; scores 250 and 350 fall in the same bands as 200 and 300.
            assertEquals("score " + scoreAndPeriod[0], scoreAndPeriod[1] - 60, period(scoreAndPeriod[0]) - base);
        }
    }

    @Test
    public void smashingABeeScoresOnceAndItComesBackFromTheTop() throws InterruptedException {
        // Twenty ticks bring ivant1 well onto the screen before it is tapped.
        tick(20);
        ActivityMain.ivant1.performClick();
        assertEquals(1, ActivityMain.Score);
        assertEquals("1", ActivityMain.tvScore.getText().toString());
        // A smashed bee shows the dying frame at once.
        assertEquals(R.drawable.eristalis_die, frame(ActivityMain.ivant1));
        // The hit sound goes through the same shared Mediacontroller as the home music; a
        // non-looping player means startPlayingOnceNormally was used.
        assertTrue(FirstMainActivity.mc.mediaPlayer.isPlaying());
        assertFalse(FirstMainActivity.mc.mediaPlayer.isLooping());
        // A smash vibrates for 50 ms when vibration is on.
        assertEquals(50, lastVibration());
        float hitY = ActivityMain.ivant1.getY();

        // A second tap on a dying bee scores nothing, and the dying bee stays where it was hit for
        // the next five ticks.
        ActivityMain.ivant1.performClick();
        tick(5);
        assertEquals(1, ActivityMain.Score);
        assertEquals(hitY, ActivityMain.ivant1.getY(), 0.01);

        // The second of death is counted on the wall clock.
        Thread.sleep(1000);
        // After a real second, one tick brings the bee back: bolant1 is set again, it sits above
        // the top edge and the dying frame is gone.
        tick(1);
        assertTrue(ActivityMain.bolant1);
        assertTrue(ActivityMain.ivant1.getY() < 0);
        assertTrue(frame(ActivityMain.ivant1) != R.drawable.eristalis_die);
    }

    @Test
    public void smashWithSoundAndVibrationOffIsSilent() {
        // Both settings are stored before the tap, so the smash reads them from preferences.
        PreferenceData.setSound(game, false);
        PreferenceData.setVibration(game, false);
        ActivityMain.ivant4.performClick();
        assertEquals(1, ActivityMain.Score);
        // No player was created for the hit sound.
        assertNull(FirstMainActivity.mc.mediaPlayer);
        // The last recorded vibration is 500 ms, not the 50 ms a smash gives, so this smash did
        // not vibrate.
        assertEquals(500, lastVibration());
    }

    @Test
    public void specialBeesAppearAfterTheirDelaysAndScoreFive() {
        // A large lifeChances keeps bees reaching the bottom from ending the game during the 400
        // ticks below.
        ActivityMain.lifeChances = 1000;
        // The multi-bee shows on exactly the 200th tick: hidden after 199, visible after 200.
        tick(199);
        assertEquals(View.GONE, ActivityMain.ivant10MultipleAnts.getVisibility());
        tick(1);
        assertEquals(View.VISIBLE, ActivityMain.ivant10MultipleAnts.getVisibility());
        assertEquals(View.GONE, ActivityMain.ivBigant.getVisibility());
        int score = ActivityMain.Score;
        // It scores 5 on the first tap and nothing on a second one.
        ActivityMain.ivant10MultipleAnts.performClick();
        assertEquals(score + 5, ActivityMain.Score);
        ActivityMain.ivant10MultipleAnts.performClick();
        assertEquals(score + 5, ActivityMain.Score);

        // The big bee appears 100 ticks later, at tick 300, and the scorpion 100 ticks after that,
        // at tick 400.
        tick(100);
        assertEquals(View.VISIBLE, ActivityMain.ivBigant.getVisibility());
        assertEquals(View.GONE, ActivityMain.ivant9bigScorpio.getVisibility());
        tick(100);
        assertEquals(View.VISIBLE, ActivityMain.ivant9bigScorpio.getVisibility());
        for (ImageView special : new ImageView[]{ActivityMain.ivBigant, ActivityMain.ivant9bigScorpio}) {
            score = ActivityMain.Score;
            // The first four taps on a big bee only start an animation and add nothing to the
            // score.
            for (int tap = 1; tap <= 4; tap++) {
                special.performClick();
                assertNotNull(special.getAnimation());
                assertEquals(score, ActivityMain.Score);
            }
            // The fifth tap adds 5 and shows the dying frame.
            special.performClick();
            assertEquals(score + 5, ActivityMain.Score);
            assertEquals(R.drawable.eristalis_die, frame(special));
        }
    }

    @Test
    public void bonusLabelAddsItsValue() {
        // Lives are raised so the game runs past the 100 ticks the bonus label needs.
        ActivityMain.lifeChances = 1000;
        // The bonus label stays hidden for 99 ticks and shows on the 100th.
        tick(99);
        assertEquals(View.GONE, ActivityMain.tvbonusScore.getVisibility());
        tick(1);
        assertEquals(View.VISIBLE, ActivityMain.tvbonusScore.getVisibility());
        // The label's text is its value, between 1 and 20; collecting it adds that value and hides
        // it.
        int bonus = Integer.parseInt(ActivityMain.tvbonusScore.getText().toString());
        assertTrue(bonus >= 1 && bonus <= 20);
        int score = ActivityMain.Score;
        ActivityMain.tvbonusScore.performClick();
        assertEquals(score + bonus, ActivityMain.Score);
        assertEquals(View.GONE, ActivityMain.tvbonusScore.getVisibility());

        // Each collection moves the next label to another of the seven columns, all on the screen.
        int width = DeviceDimensionsHelper.getDisplayWidth(game);
        // performClick fires the listener even while the label is hidden, so seven taps in a row
        // step it through the placements; its right edge, x plus width, must stay within the
        // display width.
        for (int column = 1; column <= 7; column++) {
            ActivityMain.tvbonusScore.performClick();
            assertTrue("column " + column, ActivityMain.tvbonusScore.getX() + ActivityMain.tvbonusScore.getWidth() <= width);
        }
    }

    @Test
    public void labelAndSpecialBeeThatLeftAtTheBottomComeBackFromTheTopAfterAPause() {
        // Lives are raised so the bees at the bottom cannot end the game while waiting.
        ActivityMain.lifeChances = 1000;
        View[] views = {ActivityMain.tvbonusScore, ActivityMain.ivant10MultipleAnts};
        // Each delay matches how long that view first takes to appear: 100 ticks for the label,
        // 200 for the multi-bee.
        int[] delays = {100, 200};
        for (int i = 0; i < views.length; i++) {
            while (views[i].getVisibility() != View.VISIBLE) tick(1);
            while (views[i].getVisibility() == View.VISIBLE) tick(1);
            // A pause followed by play; after the view's delay in ticks it is visible again above
            // the top edge.
            ActivityMain.ivPausePlay.performClick();
            ActivityMain.ivPausePlay.performClick();
            tick(delays[i]);
            assertEquals(View.VISIBLE, views[i].getVisibility());
            assertTrue(views[i].getY() < 0);
        }
    }

    @Test
    public void beesReachingTheBottomCostLivesUntilGameOver() {
        // A new game starts with three lives shown.
        assertEquals(3, lifeIconsShown());
        int lives = 3;
        // Runs at most 200 ticks; when lifeChances drops, one more tick lets the icons catch up
        // before they are compared.
        for (int i = 0; i < 200 && ActivityMain.lifeChances > 0; i++) {
            tick(1);
            if (ActivityMain.lifeChances < lives) {
                lives = ActivityMain.lifeChances;
                tick(1);
                // Math.max covers lifeChances going below zero when more than one bee reaches the
                // bottom on the same tick.
                assertEquals(Math.max(lives, 0), lifeIconsShown());
            }
        }
        assertEquals(0, lifeIconsShown());
        // Game over shows a dialog that has the play-again button.
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertNotNull(over.findViewById(R.id.ivPlayAgain));
    }

    @Test
    public void twoBeesReachingTheBottomTogetherOnTheLastLifeEndTheGame() {
        // One tick first places the bees, so the positions set next are not overwritten by the
        // start of the game.
        tick(1);
        ActivityMain.lifeChances = 1;
        // Both bees are placed 10 px above this bottom point, so at 10 px a tick they reach it
        // together within the three ticks.
        int bottom = DeviceDimensionsHelper.getDisplayHeight(game) - 250;
        ActivityMain.changingYant5 = bottom - 10;
        ActivityMain.changingYant8 = bottom - 10;
        tick(3);
        // Two lives lost at once on the last life still end the game: no icons, the game-over
        // dialog showing and bolPlay cleared.
        assertEquals(0, lifeIconsShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ActivityMain.bolPlay);
    }

    @Test
    public void pauseFreezesEverythingAndPlayResumes() {
        tick(10);
        // Pausing swaps the button to the play icon.
        ActivityMain.ivPausePlay.performClick();
        assertEquals(R.drawable.play2, frame(ActivityMain.ivPausePlay));
        float y = ActivityMain.ivant3.getY();
        tick(10);
        // While paused ticks still run but the bees do not move.
        assertEquals(y, ActivityMain.ivant3.getY(), 0.01);
        for (View v : new View[]{ActivityMain.ivant1, ActivityMain.ivant3, ActivityMain.ivBigant, ActivityMain.tvbonusScore}) {
            assertFalse(v.isClickable());
        }
        // Even a direct performClick scores nothing while paused.
        ActivityMain.ivant3.performClick();
        assertEquals(0, ActivityMain.Score);

        // Playing again restores the pause icon and clickable bees.
        ActivityMain.ivPausePlay.performClick();
        assertEquals(R.drawable.pause, frame(ActivityMain.ivPausePlay));
        assertTrue(ActivityMain.ivant3.isClickable());
        tick(2);
        // Two ticks after resuming give only one 10 px step.
        assertEquals(y + 10, ActivityMain.ivant3.getY(), 0.01);
    }

    @Test
    public void newHighScoreAsksForANameThenShowsGameOverAndPlaysAgain() {
        // Score 7 with no lives left ends the game on the next tick; 7 beats the stored high
        // score, so it is saved and the name dialog opens.
        ActivityMain.Score = 7;
        ActivityMain.lifeChances = 0;
        tick(1);
        assertEquals(7, PreferenceData.getHighestScore(game));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertEquals("New High Score: 7", ((TextView) nameDialog.findViewById(R.id.tvHighestScore)).getText().toString());
        EditText name = nameDialog.findViewById(R.id.etPlayerName);

        // A name of spaces only is rejected with a toast, and the dialog stays open.
        name.setText("   ");
        nameDialog.findViewById(R.id.ivOKPlayerName).performClick();
        assertEquals("Enter Player Name", ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());

        // A real name is stored, the name dialog closes and the game-over dialog shows both
        // scores.
        name.setText("Ann");
        nameDialog.findViewById(R.id.ivOKPlayerName).performClick();
        assertEquals("Ann", PreferenceData.getPlayerName(game));
        assertFalse(nameDialog.isShowing());
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("Score: 7", ((TextView) over.findViewById(R.id.tvCurrentScore)).getText().toString());
        assertEquals("High Score: 7", ((TextView) over.findViewById(R.id.tvHighestScore)).getText().toString());

        // Play again closes the dialog and resets score to 0 and lives to 3; after two ticks three
        // icons show and ivant1 is above the top.
        over.findViewById(R.id.ivPlayAgain).performClick();
        assertFalse(over.isShowing());
        assertEquals(0, ActivityMain.Score);
        assertEquals(3, ActivityMain.lifeChances);
        tick(2);
        assertEquals(3, lifeIconsShown());
        assertTrue(ActivityMain.ivant1.getY() < 0);
    }

    @Test
    public void lowerScoreShowsGameOverAndExitClosesTheGame() {
        // With a stored high score of 50, a score of 7 skips the name dialog.
        PreferenceData.setHighestScore(game, 50);
        ActivityMain.Score = 7;
        // The back button ends the game and shows the game-over dialog directly.
        game.onBackPressed();
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("High Score: 50", ((TextView) over.findViewById(R.id.tvHighestScore)).getText().toString());
        assertFalse(ActivityMain.bolPlay);
        // Exit finishes the activity and leaves the stored high score at 50.
        over.findViewById(R.id.ivExit).performClick();
        assertTrue(game.isFinishing());
        assertEquals(50, PreferenceData.getHighestScore(game));
    }

    @Test
    public void gameOverActivityPlaysAgain() {
        // GameOver as a separate activity: play again starts ActivityMain and finishes GameOver.
        GameOver gameOver = Robolectric.buildActivity(GameOver.class).setup().get();
        gameOver.findViewById(R.id.ivPlayAgain).performClick();
        Intent next = shadowOf(gameOver).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(gameOver.isFinishing());
    }
}
