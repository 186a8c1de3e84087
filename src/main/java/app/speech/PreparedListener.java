/*
 * Starts the captured MediaPlayer as soon as preparation completes, so playback begins only once
 * its data source is ready.
 */
package app.speech;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer player;
    public final TtsManager owner;

    @Override
    public final void onPrepared(MediaPlayer it) {
        this.owner.getClass();
        this.player.start();
    }

    public PreparedListener(TtsManager ttsManager, MediaPlayer mediaPlayer) {
        this.owner = ttsManager;
        this.player = mediaPlayer;
    }
}
