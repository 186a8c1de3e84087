/*
 * Holds a ChatActionLambda and an ActionHandler together; both are final and set only by the
 * constructor.
 */
package app.chat4;

import app.notifications.ui.ActionHandler;
import app.notifications.ui.ChatActionLambda;

public final class ServicePair {
    public final ChatActionLambda primary;
    public final ActionHandler secondary;
    public ServicePair(ChatActionLambda primary, ActionHandler secondary) {
        this.primary = primary; this.secondary = secondary;
    }
}
