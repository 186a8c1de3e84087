/*
 * One shared CloudState value, exposed through the static INSTANCE field.
 */
package app.chat2;

public final class SingletonC extends CloudState {
    public static final SingletonC INSTANCE = new SingletonC();
}
