package app.settings2;

public abstract class SharedStateHolder {
    /**
     * Built once by MutableStateFlow(null), and every caller receives this same instance.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow sharedState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    public static kotlinx.coroutines.flow.MutableStateFlow getSharedState() {
        return sharedState;
    }
}
