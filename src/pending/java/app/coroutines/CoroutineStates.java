/*
 * Defines five static StateName constants. Each is built from a name string and the value 1, so
 * every user shares the same five instances.
 */
package app.coroutines;

import symbols.StateName;

public abstract class CoroutineStates {
    public static final StateName stateReg = new StateName("STATE_REG", 1);
    public static final StateName stateCompleted = new StateName("STATE_COMPLETED", 1);
    public static final StateName stateCancelled = new StateName("STATE_CANCELLED", 1);
    public static final StateName noResult = new StateName("NO_RESULT", 1);
    public static final StateName paramClause0 = new StateName("PARAM_CLAUSE_0", 1);
}
