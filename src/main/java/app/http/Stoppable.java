/*
 * Lets callers ask whether a component runs and stop it.
 */
package app.http;

public interface Stoppable {
    boolean isRunning();

    void shutdown();
}
