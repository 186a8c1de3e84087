/*
 * Replays one of two composables depending on kind: kinds 0 and 1 draw SectionListKt.SectionList
 * from a title, a List, a flag, a Function1, a modifier and two actions, and any other kind draws
 * ProfilesKt.ProfileCard from a ProfileEntry and four actions. The shared fields are typed loosely
 * and cast back in invoke, so the constructor used decides which branch can succeed.
 */
package app.chat4;

import app.settings2.ProfileEntry;
import app.settings2.ProfilesKt;
import app.sections.SectionListKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MessageListContent implements K5.d_2 {
    public final String text;
    /**
     * Holds a List for the section variant or a ProfileEntry for the profile variant.
     */
    public final Object content;
    public final boolean flag;
    public final K5.a_2 primaryAction;
    public final K5.a_2 secondaryAction;
    public final x5.e_2 callback;
    public final Object extra;
    public final int kind;

    /**
     * Callers must pass kind 0 or 1 here; any other value reaches the default branch, whose
     * ProfileEntry cast on the stored List throws ClassCastException.
     */
    public MessageListContent(String str, List list, boolean enabled, Function1 function1, d0.o_2 modifier, K5.a_2 function0, K5.a_2 function02, int n, int kind) {
        this.kind = kind;
        this.text = str;
        this.content = list;
        this.flag = enabled;
        this.callback = function1;
        this.extra = modifier;
        this.primaryAction = function0;
        this.secondaryAction = function02;
    }

    /**
     * Always sets kind 2; the four actions go into primaryAction, secondaryAction, callback and
     * extra in that order.
     */
    public MessageListContent(ProfileEntry profileEntry, boolean enabled, String str, K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, K5.a_2 function04, int n) {
        this.kind = 2;
        this.content = profileEntry;
        this.flag = enabled;
        this.text = str;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.callback = function03;
        this.extra = function04;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                final R.p_2 composer2 = (R.p_2) object;
                // Kinds 0 and 1 pass the constant 0b110000000000001 through R.d_2.a0, and the two
                // branches are otherwise identical.
                final int a0 = R.d_2.a0(0b110000000000001);
                String title = this.text;
                List messages = (List) this.content;
                boolean expanded = this.flag;
                Function1 onItemClick = (Function1) this.callback;
                d0.o_2 modifier = (d0.o_2) this.extra;
                K5.a_2 onPrimary = this.primaryAction;
                K5.a_2 onSecondary = this.secondaryAction;
                SectionListKt.SectionList(title, messages, expanded, onItemClick, modifier, onPrimary, onSecondary, composer2, a0);
                return x5.z_2.a;
            }
            case 1: {
                final R.p_2 composer3 = (R.p_2) object;
                final int a2 = R.d_2.a0(0b110000000000001);
                String title2 = this.text;
                List messages2 = (List) this.content;
                boolean expanded2 = this.flag;
                Function1 onItemClick2 = (Function1) this.callback;
                d0.o_2 modifier2 = (d0.o_2) this.extra;
                K5.a_2 onPrimary2 = this.primaryAction;
                K5.a_2 onSecondary2 = this.secondaryAction;
                SectionListKt.SectionList(title2, messages2, expanded2, onItemClick2, modifier2, onPrimary2, onSecondary2, composer3, a2);
                return x5.z_2.a;
            }
            default: {
                final R.p_2 composer4 = (R.p_2) object;
                // The profile card gets R.d_2.a0 of 0b1, and the actions are passed in field
                // order: primaryAction, secondaryAction, callback, extra.
                final int a3 = R.d_2.a0(0b1);
                ProfileEntry profile = (ProfileEntry) this.content;
                boolean isSelected = this.flag;
                String subtitle = this.text;
                K5.a_2 onLongPress = this.primaryAction;
                K5.a_2 onContentColors = this.secondaryAction;
                K5.a_2 onItemClick3 = (K5.a_2) this.callback;
                K5.a_2 modifier3 = (K5.a_2) this.extra;
                ProfilesKt.ProfileCard(profile, isSelected, subtitle, onLongPress, onContentColors, onItemClick3, modifier3, composer4, a3);
                return x5.z_2.a;
            }
        }
    }
}
