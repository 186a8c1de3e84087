package app.settings2;

public abstract class SharedStateHolder {
    /**
     * Built once by X5.V_2.b with null, and every caller receives this same instance.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow sharedState = X5.V_2.b(null);

    public static kotlinx.coroutines.flow.MutableStateFlow getSharedState() {
        return sharedState;
    }
}
