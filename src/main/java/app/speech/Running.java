/*
 * Shared singleton PermissionEnum value with no fields, for the running state.
 */
package app.speech;

public final class Running extends PermissionEnum {
    public static final Running instance = new Running();
}
