package app.state;

/**
 * A holder for one value that a later task reads (DelayedAnimationTask keeps the splash screen's view provider in
 * it between its two steps).
 */
public final class ValueHolder {
    public Object value;
}
