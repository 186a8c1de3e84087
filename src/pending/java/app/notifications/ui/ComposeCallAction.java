/*
 * Stores the arguments for one of five composable calls and replays that call when the composer
 * invokes it with a ComposeContext and an Integer. Each constructor fixes variant, and invoke
 * switches on it to pick the composable. The loosely typed label and value fields are cast back to
 * whatever that constructor stored, so a mismatched pairing throws ClassCastException. The stored
 * bits become the changed-flags argument.
 */
package app.notifications.ui;

import kotlin.jvm.functions.Function1;

import app.chat4.ChatComponentsKt;
import app.chat4.ChatMenus;
import app.util2.ComposeHelpers;
import kotlin.Unit;
import lambdas.Callback0;
import lambdas.Callback2;
import runtime.ComposeContext;
import runtime.ComposeStates;
import ui.ModifierCompanion;
import ui.UiModifier;

public final class ComposeCallAction implements Callback2 {
    public final int variant;
    public final Object label;
    public final Object value;
    public final boolean flag;
    public final Callback0 action;
    public final int bits;

    /**
     * Sets variant 4, which routes invoke to the default branch and ChatMenus.MenuOptionRow; here
     * label and value both hold strings.
     */
    public ComposeCallAction(int i, Callback0 function0, String str, String str2, boolean z) {
        this.variant = 4;
        this.label = str;
        this.value = str2;
        this.flag = z;
        this.action = function0;
        this.bits = i;
    }

    /**
     * Variant 0: label holds the VoiceUiState and value holds the second callback, and both are
     * cast back for voiceStatusPanel.
     */
    public ComposeCallAction(VoiceUiState voiceUiState, boolean z, Callback0 function0, Callback0 function02, int i) {
        this.variant = 0;
        this.label = voiceUiState;
        this.flag = z;
        this.action = function0;
        this.value = function02;
        this.bits = i;
    }

    /**
     * Variant comes from i3, so 1 selects SelectableChip and 2 selects ActionButton; bits is taken
     * from i2, and value holds the modifier.
     */
    public ComposeCallAction(String str, Callback0 function0, UiModifier modifier, boolean z, int i, int i2, int i3) {
        this.variant = i3;
        this.label = str;
        this.action = function0;
        this.value = modifier;
        this.flag = z;
        this.bits = i2;
    }

    /**
     * Variant 3: value holds the Function1 that is handed on to PopupMenu.
     */
    public ComposeCallAction(String str, boolean z, Function1 function1, Callback0 function0, int i) {
        this.variant = 3;
        this.label = str;
        this.flag = z;
        this.value = function1;
        this.action = function0;
        this.bits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ComposeContext it = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                // Sets the lowest bit of the stored flags before calling
                // ComposeStates.updateFlags; for example, bits 6 becomes 7 and bits 7 stays 7.
                int changedFlags = ComposeStates.updateFlags(this.bits | 1);
                NotifReportScreens.voiceStatusPanel((VoiceUiState) this.label, this.flag, this.action, (Callback0) this.value, it, changedFlags);
                return Unit.INSTANCE;
            case 1:
                ComposeContext it2 = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                // Branches 1 and 2 pass a constant 7 to updateFlags and hand bits over as a
                // separate trailing argument instead of merging it in.
                int changedFlags2 = ComposeStates.updateFlags(7);
                String str = (String) this.label;
                boolean z = this.flag;
                Callback0 function0 = this.action;
                ComposeHelpers.SelectableChip(str, function0, (ModifierCompanion) this.value, z, it2, changedFlags2, this.bits);
                return Unit.INSTANCE;
            case 2:
                ComposeContext it3 = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                int changedFlags3 = ComposeStates.updateFlags(7);
                ComposeHelpers.ActionButton(changedFlags3, this.bits, this.action, it3, (UiModifier) this.value, (String) this.label, this.flag);
                return Unit.INSTANCE;
            case 3:
                ComposeContext it4 = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int changedFlags4 = ComposeStates.updateFlags(this.bits | 1);
                ChatComponentsKt.PopupMenu((String) this.label, this.flag, (Function1) this.value, this.action, it4, changedFlags4);
                return Unit.INSTANCE;
            default:
                ComposeContext it5 = (ComposeContext) obj;
                ((Integer) obj2).getClass();
                int changedFlags5 = ComposeStates.updateFlags(this.bits | 1);
                boolean z2 = this.flag;
                ChatMenus.MenuOptionRow(changedFlags5, this.action, it5, (String) this.label, (String) this.value, z2);
                return Unit.INSTANCE;
        }
    }
}
