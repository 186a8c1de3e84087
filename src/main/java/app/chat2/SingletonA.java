/*
 * One shared CloudState value, exposed through the static INSTANCE field.
 */
package app.chat2;

public final class SingletonA extends CloudState {
    public static final SingletonA INSTANCE = new SingletonA();
}
