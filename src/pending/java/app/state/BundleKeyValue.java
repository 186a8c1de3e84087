/*
 * Adds no state to LabeledOption: equality defers to the superclass after a type check, and the
 * hash is the superclass hash times 961, so for example 2 becomes 1922.
 */
package app.state;

public final class BundleKeyValue extends LabeledOption {

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || !(other instanceof BundleKeyValue)) return false;
        if (!super.equals(other)) return false;
        BundleKeyValue that = (BundleKeyValue) other;
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 961;
    }

    public BundleKeyValue(OptionSource source) {
        super(source);
    }
}
