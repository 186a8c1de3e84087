/*
 * Shared singleton TtsResult value with no fields, for the stopped state.
 */
package app.speech;

public final class Stopped extends TtsResult {
    public static final Stopped instance = new Stopped();
}
