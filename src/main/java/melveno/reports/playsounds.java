/*
 * Plays one sound resource at a time. Unless MPOSStatic.opt5 is set, playsound releases any
 * previous MediaPlayer, then creates and starts a new one. releaseResources stops, resets and
 * releases the current player and clears the field. Errors in either method are ignored.
 */
package melveno.reports;

import android.content.Context;
import android.media.MediaPlayer;

public class playsounds {

    public MediaPlayer player = null;


    public void playsound(Context context, int resid) {
        try {
            if (MPOSStatic.opt5) {
            } else {
                if (player != null) {
                    releaseResources();
                }
                player = MediaPlayer.create(context, resid);
                player.start();
            }
        } catch (Exception ex) {

        }
    }


    public void Vibrator(Context context, int resid) {
    }

    public void releaseResources() {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        } catch (Exception ex) {

        }
    }

}
