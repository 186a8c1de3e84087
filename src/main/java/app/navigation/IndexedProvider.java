/*
 * Immutable pair of a ComponentProvider and an int index, both set once in the constructor.
 */
package app.navigation;

final public class IndexedProvider {

    public final int index;

    public final ComponentProvider singletonCImpl;

    public IndexedProvider(ComponentProvider singletonCImpl, int index) {
        this.index = index;
        this.singletonCImpl = singletonCImpl;
    }
}
