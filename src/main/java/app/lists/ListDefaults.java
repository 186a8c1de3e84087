package app.lists;

import java.util.Collections;
import java.util.List;

/**
 * The default entries a list starts with: none. DefaultsProvider(10) reads entries only to load this class.
 */
public final class ListDefaults {
    public static final List entries = Collections.emptyList();

    private ListDefaults() {
    }
}
