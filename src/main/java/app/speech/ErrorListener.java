/*
 * Handles a TtsManager playback failure by logging the MediaPlayer codes, publishing a TtsError
 * and deleting the audio file.
 */
package app.speech;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final File audioFile;
    public final TtsManager owner;

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.owner.getClass();
        Log.e("TextToSpeech", "MediaPlayer error: what=" + what + ", extra=" + extra);
        owner.mutableState.setValue(new TtsError("Playback failed"));
        audioFile.delete();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    public ErrorListener(TtsManager ttsManager, File file) {
        this.owner = ttsManager;
        this.audioFile = file;
    }
}
