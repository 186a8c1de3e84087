/*
 * Shared singleton PermissionEnum value with no fields, for the starting state.
 */
package app.speech;

public final class Starting extends PermissionEnum {
    public static final Starting instance = new Starting();
}
