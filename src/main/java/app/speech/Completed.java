/*
 * Shared singleton TtsResult value with no fields, reporting finished playback.
 */
package app.speech;

public final class Completed extends TtsResult {
    public static final Completed instance = new Completed();
}
