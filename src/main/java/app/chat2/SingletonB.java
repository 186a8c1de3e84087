/*
 * One shared CloudState value, exposed through the static INSTANCE field.
 */
package app.chat2;

public final class SingletonB extends CloudState {
    public static final SingletonB INSTANCE = new SingletonB();
}
