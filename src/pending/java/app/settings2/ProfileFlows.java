/*
 * Holds four static values, each built lazily by ProgressIndicator.lazy from a StartupTask of kind
 * 2, 3, 4 or 5, and returned as q0.f_2 by the getters.
 */
package app.settings2;

import app.ui.progress.ProgressIndicator;

public abstract class ProfileFlows {
    public static final x5.o_2 lazyFlowA = ProgressIndicator.lazy(new StartupTask(2));
    public static final x5.o_2 lazyFlowB = ProgressIndicator.lazy(new StartupTask(3));
    public static final x5.o_2 lazyFlowC = ProgressIndicator.lazy(new StartupTask(4));
    public static final x5.o_2 lazyFlowD = ProgressIndicator.lazy(new StartupTask(5));

    public static q0.f_2 getFlowA() {
        return (q0.f_2) lazyFlowA.getValue();
    }

    /**
     * Getter letters do not match field letters: getFlowB reads lazyFlowD (StartupTask 5),
     * getFlowC reads lazyFlowB (3) and getFlowD reads lazyFlowC (4).
     */
    public static q0.f_2 getFlowB() {
        return (q0.f_2) lazyFlowD.getValue();
    }

    public static q0.f_2 getFlowC() {
        return (q0.f_2) lazyFlowB.getValue();
    }

    public static q0.f_2 getFlowD() {
        return (q0.f_2) lazyFlowC.getValue();
    }
}
