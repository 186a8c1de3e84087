package app.state;

/**
 * Holds a single value together with its listeners.
 */
public final class ValueSlot {
    /**
     * Null until first set; the listener list is created once and never replaced.
     */
    public Object value = null;
    public final ListenerList listeners = new ListenerList();
}
