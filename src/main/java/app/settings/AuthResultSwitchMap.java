/*
 * Builds, once when the class loads, a table from each AuthResult ordinal to a fixed index from 1
 * to 13. A switch over the result can then use these stable numbers whatever order the constants
 * are declared in. The table is sized from AuthResult.values(), and each constant is filled in by
 * its own try block.
 */
package app.settings;

/**
 * Maps {@link AuthResult} ordinals to switch case indices.
 */
public abstract class AuthResultSwitchMap {
    /**
     * Indexed by ordinal; a slot left at 0 belongs to no listed constant, because Java zero-fills
     * a new int array.
     */
    public static final int[] $SwitchMap$app$settings$AuthResult;

    static {
        int[] mapping = new int[AuthResult.values().length];
        try {
            // Each assignment is guarded on its own, so a constant missing at run time raises
            // NoSuchFieldError only for its entry, which stays 0 while the rest still fill in.
            mapping[AuthResult.GENERAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.MODELS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.LOCAL_MODELS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.MEMORY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.TEMPLATES.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.PROFILES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.DATA_CONTROLS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.SECURITY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.BILLING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.USAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.ACCOUNT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.CONNECTIONS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AuthResult.DEVICE_TOOLS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry has been tried, so readers of this field see the
        // finished table.
        $SwitchMap$app$settings$AuthResult = mapping;
    }
}
