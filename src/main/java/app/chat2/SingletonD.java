/*
 * One shared CloudState value, exposed through the static INSTANCE field.
 */
package app.chat2;

public final class SingletonD extends CloudState {
    public static final SingletonD INSTANCE = new SingletonD();
}
