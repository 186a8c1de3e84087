/*
 * Pairs a long time-to-live in milliseconds with a Map, which is stored in a field typed Object.
 */
package app.assistant;

import java.util.Map;

public final class ExpiringValues {
    public final long ttlMillis;
    public final Object values;

    public ExpiringValues(long ttlMillis, Map values) {
        this.ttlMillis = ttlMillis;
        this.values = values;
    }
}
