/*
 * Handles the end of a TtsManager playback: it publishes Completed, deletes the played audio file
 * and releases the player, then clears owner's mediaPlayer so the released player is not used
 * again.
 */
package app.speech;

import android.media.MediaPlayer;

import java.io.File;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final File audioFile;
    public final TtsManager owner;
    public final MediaPlayer player;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.getClass();
        owner.mutableState.setValue(Completed.instance);
        audioFile.delete();
        player.release();
        owner.mediaPlayer = null;
    }

    public CompletionListener(TtsManager ttsManager, File file, MediaPlayer mediaPlayer) {
        this.owner = ttsManager;
        this.audioFile = file;
        this.player = mediaPlayer;
    }
}
