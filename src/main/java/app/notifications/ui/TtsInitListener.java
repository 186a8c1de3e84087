package app.notifications.ui;

import android.speech.tts.TextToSpeech;
import android.util.Log;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TextSpeaker speaker;
    public final String text;

    public TtsInitListener(TextSpeaker textSpeaker, String str) {
        this.speaker = textSpeaker;
        this.text = str;
    }

    @Override
    public final void onInit(int status) {
        TextSpeaker textSpeaker = this.speaker;
        // Any status but SUCCESS logs and drains the speaker's pending work the same way onDone and
        // onError do.
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech textToSpeech = textSpeaker.tts;
            if (textToSpeech != null) {
                // The progress listener is attached before speak, so this utterance's completion
                // reaches flushPending.
                textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener(textSpeaker, 0));
            }
            // tts is read again rather than reused, and each read is null-checked independently.
            TextToSpeech textToSpeech2 = textSpeaker.tts;
            if (textToSpeech2 != null) {
                // QUEUE_FLUSH: any utterance still queued is dropped in favour of this text.
                textToSpeech2.speak(this.text, TextToSpeech.QUEUE_FLUSH, null, "rai-report");
                return;
            }
            return;
        }
        Log.w("ReportSpeaker", "system TTS unavailable (" + status + ")");
        textSpeaker.flushPending();
    }
}
