/*
 * Shared singleton PermissionEnum value with no fields, for the paused state.
 */
package app.speech;

public final class Paused extends PermissionEnum {
    public static final Paused instance = new Paused();
}
