/*
 * A checked exception with one fixed message; callers must catch or declare it.
 */
package app.chat2;

public final class TokenLimitExceededException extends Exception {
    public TokenLimitExceededException() {
        super("Token limit exceeded. Please upgrade your plan.");
    }
}
