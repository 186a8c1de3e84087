/*
 * Adapts a K5.a_2 action to Runnable: run() calls action.invoke() once, whatever the variant
 * holds, and discards the returned value.
 */
package app.notifications.ui;

public final class ActionRunnable implements Runnable {
    public final int variant;
    public final K5.a_2 action;

    public ActionRunnable(K5.a_2 action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    /**
     * Any exception thrown by invoke() propagates out of run() unchanged.
     */
    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.action.invoke();
                break;
            case 1:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
                break;
        }
    }
}
