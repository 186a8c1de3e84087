/*
 * Wraps a K5.a_2 so that invoking this object invokes the wrapped action once and returns
 * x5.z_2.a.
 */
package app.chat4;

public final class DelegatingAction implements K5.a_2 {
    public final K5.a_2 action;
    public final int kind;

    public DelegatingAction(K5.a_2 action, int n) {
        this.kind = n;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Every kind value, including values outside 0 to 4, takes the same path: the wrapped
        // action's result is discarded and x5.z_2.a is returned.
        switch (kind) {
            case 0: {
                action.invoke();
                return x5.z_2.a;
            }
            case 1: {
                action.invoke();
                return x5.z_2.a;
            }
            case 2: {
                action.invoke();
                return x5.z_2.a;
            }
            case 3: {
                action.invoke();
                return x5.z_2.a;
            }
            case 4: {
                action.invoke();
                return x5.z_2.a;
            }
            default: {
                action.invoke();
                return x5.z_2.a;
            }
        }
    }
}
