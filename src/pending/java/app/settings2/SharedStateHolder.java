package app.settings2;

public abstract class SharedStateHolder {
    /**
     * Built once by X5.V_2.b with null, and every caller receives this same instance.
     */
    public static final X5.i0_2 sharedState = X5.V_2.b(null);

    public static X5.i0_2 getSharedState() {
        return sharedState;
    }
}
