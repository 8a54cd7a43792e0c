package in.lorlara.beesmasher;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the raw sounds of the game with one MediaPlayer: a new sound replaces the one before it.
 */
public class Mediacontroller {
    Context context;
    MediaPlayer mediaPlayer;

    public Mediacontroller(Context context) {
        this.context = context;
    }

    // Loops one sound, such as the background music.
    public void startPlayingRepeatedly(int resId) {
        startPlaying(resId, true);
    }

    // Plays one sound once, such as a hit or the game over.
    public void startPlayingOnceNormally(int resId) {
        startPlaying(resId, false);
    }

    private void startPlaying(int resId, boolean looping) {
        stopPlaying();
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
        }
    }

    public void pausePlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
