/*
 * Two RecognitionResult instances with no fields, told apart only by identity.
 */
package app.speech;

public final class ReadyState extends RecognitionResult {
    public static final ReadyState instance = new ReadyState();
    public static final ReadyState secondInstance = new ReadyState();
}
