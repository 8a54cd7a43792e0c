/*
 * Builds and shows the game's four modal screens (game over, high score, settings and player
 * name), each as a new title-less Dialog with a transparent background on the supplied Context.
 * They read and write stored values through PreferenceData, namely the highest score, player name,
 * sound flag and vibration flag. They also change static fields of ActivityMain and
 * FirstMainActivity directly. Game over saves a new record before showing it, and its play-again
 * button puts the shared game state back to its starting values. The player-name dialog leads into
 * the game-over dialog once a non-blank name is saved.
 */
package in.lorlara.beesmasher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AlertdialogsClass
{
    /**
     * Used for dialogs, preferences, toasts and starting activities; the exit button casts it to
     * Activity, so it must be an Activity.
     */
    Context context;
    /**
     * Each field holds the latest dialog of its kind, and each show method replaces it with a
     * newly built one.
     */
    Dialog gameOverDialog, highScoreDialog, settingDialog, playerNameDialog;

    public AlertdialogsClass(Context context)
    {
        this.context = context;
    }


    /**
     * Shows the round's score and the stored record; it cannot be cancelled, so the player must
     * choose play again or exit.
     */
    public void GameOverDialog()
    {
        gameOverDialog = new Dialog(context);
        gameOverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gameOverDialog.setContentView(R.layout.gameoverdialog);
        gameOverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCurrentScore = gameOverDialog.findViewById(R.id.tvCurrentScore);
        TextView tvHighestScore = gameOverDialog.findViewById(R.id.tvHighestScore);
        TextView tvGameOver = gameOverDialog.findViewById(R.id.tvGameOver);

        tvGameOver.setTypeface(FirstMainActivity.tf);
        tvCurrentScore.setTypeface(FirstMainActivity.tf);
        tvHighestScore.setTypeface(FirstMainActivity.tf);

        // append adds the number after the text the layout already holds, so any label in front of
        // it stays.
        tvCurrentScore.append(ActivityMain.Score + "");
        // The record is updated before it is shown, so a new best appears on both lines: score 42
        // against a stored 30 saves 42 and shows 42 twice, while an equal score leaves the record
        // alone.
        if (ActivityMain.Score > PreferenceData.getHighestScore(context))
        {
            PreferenceData.setHighestScore(context, ActivityMain.Score);
        }
        tvHighestScore.append(PreferenceData.getHighestScore(context) + "");

        ImageView ivPlayAgain = gameOverDialog.findViewById(R.id.ivPlayAgain);
        ivPlayAgain.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                gameOverDialog.dismiss();
                // Play again restores every flag and Y offset ActivityMain uses for its ants, each
                // offset to its own negative start value, before the loop runs again.
                ActivityMain.bolPlay = true;

                ActivityMain.bolant1 = true;
                ActivityMain.bolant2 = true;
                ActivityMain.bolant3 = true;
                ActivityMain.bolant4 = true;
                ActivityMain.bolant5 = true;
                ActivityMain.bolBigAnt = true;
                ActivityMain.bolMultipleAnts = true;
                ActivityMain.bolant7 = true;
                ActivityMain.bolant8 = true;
                ActivityMain.bolant9BigScorpio = true;

                ActivityMain.changingYant1 = -100;
                ActivityMain.changingYant2 = -300;
                ActivityMain.changingYant3 = -200;
                ActivityMain.changingYant4 = -500;
                ActivityMain.changingYant5 = -400;
                ActivityMain.changingYBigAnt = -250;
                ActivityMain.changingY10_multipleants = -500;
                ActivityMain.changingYant7 = -200;
                ActivityMain.changingYant8 = -400;
                ActivityMain.changingY9BigScorpio = -500;

                // The multiple-ants, big-ant and big-scorpio views are hidden and made
                // unclickable, and their delay counters are zeroed so they must wait their full
                // delay again.
                ActivityMain.ivant10MultipleAnts.setClickable(false);
                ActivityMain.ivant10MultipleAnts.setVisibility(View.GONE);
                ActivityMain.multipleAntsDelayTiming = 0;

                ActivityMain.ivBigant.setClickable(false);
                ActivityMain.ivBigant.setVisibility(View.GONE);
                ActivityMain.bigAntDelayTiming = 0;

                ActivityMain.ivant9bigScorpio.setClickable(false);
                ActivityMain.ivant9bigScorpio.setVisibility(View.GONE);
                ActivityMain.ant9BigScorpioDelayTiming = 0;

                // Score is zeroed before the label is rewritten, so the label shows 0.
                ActivityMain.Score = 0;
                ActivityMain.tvScore.setText(ActivityMain.Score + "");

                // The seven regular ant views are made clickable again.
                ActivityMain.ivant1.setClickable(true);
                ActivityMain.ivant2.setClickable(true);
                ActivityMain.ivant3.setClickable(true);
                ActivityMain.ivant4.setClickable(true);
                ActivityMain.ivant5.setClickable(true);
                ActivityMain.ivant7.setClickable(true);
                ActivityMain.ivant8.setClickable(true);

                // Lives go back to 3 for the new round.
                ActivityMain.lifeChances = 3;

                // The bonus score is hidden, its position and timer reset, and the button shows
                // the pause icon again since bolPlay is now true.
                ActivityMain.changingYbonusScore = -150;
                ActivityMain.tvbonusScore.setClickable(false);
                ActivityMain.tvbonusScore.setVisibility(View.GONE);
                ActivityMain.bonusScoreTiming = 0;
                ActivityMain.ivPausePlay.setImageResource(R.drawable.pause);

            }
        });


        ImageView ivExit = gameOverDialog.findViewById(R.id.ivExit);
        ivExit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog is dismissed before the activity finishes.
                gameOverDialog.dismiss();
                ((Activity) context).finish();
            }
        });

        // Touching outside and the back button are both blocked, so only the two buttons close
        // this dialog.
        gameOverDialog.setCanceledOnTouchOutside(false);
        gameOverDialog.setCancelable(false);
        gameOverDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        gameOverDialog.show();
    }

    /**
     * Shows the saved player name and the record; touching outside closes it.
     */
    public void highestScoreDialog()
    {
        highScoreDialog = new Dialog(context);
        highScoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        highScoreDialog.setContentView(R.layout.highscoredialog);
        highScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvPlayerName = highScoreDialog.findViewById(R.id.tvPlayerName);
        tvPlayerName.setTypeface(FirstMainActivity.tf);
        // Concatenating with "" turns the stored value into text, so a null name would show as
        // "null".
        tvPlayerName.append(PreferenceData.getPlayerName(context) + "");

        TextView tvHighestScore = highScoreDialog.findViewById(R.id.tvHighestScore);
        tvHighestScore.setTypeface(FirstMainActivity.tf);
        tvHighestScore.append(PreferenceData.getHighestScore(context) + "");

        highScoreDialog.setCanceledOnTouchOutside(true);
        highScoreDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        highScoreDialog.show();
    }


    public void settingDialog()
    {
        settingDialog = new Dialog(context);
        settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingDialog.setContentView(R.layout.setting);
        // The cancel listener does nothing, so cancelling only closes the dialog.
        settingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
            }
        });

        settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Declared final so the click listener can swap its icon.
        final ImageView ivSound_ON_OFF = settingDialog.findViewById(R.id.ivSound_ON_OFF);
        ivSound_ON_OFF.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Flips the stored sound flag, swaps the icon to match, and stops or restarts the
                // looping background music through FirstMainActivity.mc.
                if (PreferenceData.getSound(context))
                {
                    PreferenceData.setSound(context, false);
                    ivSound_ON_OFF.setImageResource(R.drawable.off_btn);

                    FirstMainActivity.mc.stopPlaying();
                }
                else
                {
                    PreferenceData.setSound(context, true);
                    ivSound_ON_OFF.setImageResource(R.drawable.on_btn);

                    FirstMainActivity.mc.startPlayingRepeatedly(R.raw.backgroundmusic);
                }
            }
        });


        final ImageView ivVibrationON_OFF = settingDialog.findViewById(R.id.ivVibrationON_OFF);
        ivVibrationON_OFF.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Vibration only stores the flag and swaps the icon; nothing here vibrates.
                if (PreferenceData.getVibration(context))
                {
                    PreferenceData.setVibration(context, false);
                    ivVibrationON_OFF.setImageResource(R.drawable.off_btn);
                }
                else
                {
                    PreferenceData.setVibration(context, true);
                    ivVibrationON_OFF.setImageResource(R.drawable.on_btn);
                }
            }
        });


        ImageView ivResetHighestScore = settingDialog.findViewById(R.id.ivResetHighestScore);
        ivResetHighestScore.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The record is set to 0 at once with no confirmation, so the next game over with
                // any score above 0 saves a new record.
                PreferenceData.setHighestScore(context, 0);
                Toast.makeText(context, "Highest Score has been Reset", Toast.LENGTH_SHORT).show();
            }
        });

        // Icons are set from the stored flags before the dialog shows, so it opens in the current
        // state and the toggles above stay in step with it.
        if (PreferenceData.getSound(context)) ivSound_ON_OFF.setImageResource(R.drawable.on_btn);
        else ivSound_ON_OFF.setImageResource(R.drawable.off_btn);

        if (PreferenceData.getVibration(context)) ivVibrationON_OFF.setImageResource(R.drawable.on_btn);
        else ivVibrationON_OFF.setImageResource(R.drawable.off_btn);

        ImageView iMore = settingDialog.findViewById(R.id.ivMoreApps);
        iMore.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // ACTION_VIEW with a web address opens whichever app handles it; if none exists,
                // startActivity throws ActivityNotFoundException.
                Intent imore = new Intent(Intent.ACTION_VIEW);
                imore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example-developer"));
                context.startActivity(imore);

            }
        });

        ImageView iShare = settingDialog.findViewById(R.id.ivShareApp);
        iShare.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Sends plain text with a subject and body; createChooser makes the system ask for
                // the target app each time.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Ant Smasher 2D App");
                share.putExtra(Intent.EXTRA_TEXT, "Ant Smasher 2D App" +
                        " Available here..Play Link https://play.google.com/store/apps/details?id=com.ant.smasher.game");
                context.startActivity(Intent.createChooser(share, "Share this app via"));

            }
        });

        ImageView iRateApp = settingDialog.findViewById(R.id.ivRateUs);
        iRateApp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent irateus = new Intent(Intent.ACTION_VIEW);
                irateus.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ant.smasher.game"));
                context.startActivity(irateus);
            }
        });


        settingDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        settingDialog.show();
    }


    /**
     * Asks for a player name; the dialog cannot be cancelled until a valid name is accepted.
     */
    public void setplayerNameDialog()
    {
        playerNameDialog = new Dialog(context);
        playerNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playerNameDialog.setContentView(R.layout.playernamedialog);
        playerNameDialog.setCancelable(false);
        playerNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvPlayerName = playerNameDialog.findViewById(R.id.tvPlayerName);
        tvPlayerName.setTypeface(FirstMainActivity.tf);

        final EditText etPlayerName = playerNameDialog.findViewById(R.id.etPlayerName);
        etPlayerName.setTypeface(FirstMainActivity.tf);

        ImageView ivOKPlayerName = playerNameDialog.findViewById(R.id.ivOKPlayerName);
        ivOKPlayerName.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String playername = etPlayerName.getText().toString();
                // trim is used only for the check, so blank or space-only input is refused, but
                // the name is saved as typed: "  Sam " keeps its spaces.
                if (playername.trim().isEmpty())
                {
                    Toast.makeText(context, "Enter Player Name", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    PreferenceData.setPlayerName(context, playername);
                    // After saving, the dialog is made cancellable and dismissed, and the
                    // game-over dialog follows, so the name prompt always leads to the score
                    // screen.
                    playerNameDialog.setCancelable(true);
                    playerNameDialog.dismiss();
                    GameOverDialog();
                }
            }
        });

        // The current record is shown under the prompt, read before any new score is saved.
        TextView tvHighestScore = playerNameDialog.findViewById(R.id.tvHighestScore);
        tvHighestScore.setTypeface(FirstMainActivity.tf);
        tvHighestScore.append(PreferenceData.getHighestScore(context) + "");

        playerNameDialog.setCanceledOnTouchOutside(false);
        playerNameDialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        playerNameDialog.show();
    }
}
