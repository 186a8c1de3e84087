/*
 * Shared singleton TtsResult value with no fields, reporting cancelled speech.
 */
package app.speech;

public final class Cancelled extends TtsResult {
    public static final Cancelled instance = new Cancelled();
}
