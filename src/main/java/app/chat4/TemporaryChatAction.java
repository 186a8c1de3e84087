/*
 * Click handler for the temporary chat toggle. When isDisplaced is true, it calls onToggle with
 * enabled unchanged and touches no tooltip. Otherwise it acts only on a new chat, where it flips
 * enabled through onToggle and sets or clears the notice tooltip to match. On an existing chat it
 * leaves the setting unchanged and sets an explanatory tooltip.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class TemporaryChatAction implements K5.a_2 {
    public final boolean isDisplaced;
    public final Function1 onToggle;
    public final boolean enabled;
    public final boolean isNewChat;
    public final MutableState tooltip;

    public TemporaryChatAction(boolean isDisplaced, Function1 onToggle, boolean enabled, boolean isNewChat,
            MutableState tooltip) {
        this.isDisplaced = isDisplaced;
        this.onToggle = onToggle;
        this.enabled = enabled;
        this.isNewChat = isNewChat;
        this.tooltip = tooltip;
    }

    @Override
    public final Object invoke() {
        boolean isDisplaced = this.isDisplaced;
        Function1 onToggle = this.onToggle;
        boolean enabled = this.enabled;
        if (isDisplaced) {
            onToggle.invoke(enabled);
        } else {
            boolean isNewChat = this.isNewChat;
            MutableState tooltip = this.tooltip;
            if (!isNewChat) {
                tooltip.setValue("Temporary applies to a new chat.");
            } else {
                onToggle.invoke(!enabled);
                // Example: enabled false calls onToggle(true) and shows the notice; enabled true
                // calls onToggle(false) and sets the tooltip to null.
                tooltip.setValue(!enabled ? "Temporary chat. Nothing here is saved." : null);
            }
        }
        return x5.z_2.a;
    }
}
