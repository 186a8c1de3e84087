/*
 * Shared singleton TtsResult value with no fields, for the idle state.
 */
package app.speech;

public final class Idle extends TtsResult {
    public static final Idle instance = new Idle();
}
