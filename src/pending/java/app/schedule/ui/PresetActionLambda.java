/*
 * Adapts a label, a selected flag and a click callback to one of five composables chosen by
 * variant: 0 ClickableCard, 1 SelectableLabel, 2 ActionLink, 3 SelectableChip, and any other value
 * FilterChipRow. Each branch forwards the three fields unchanged together with the composer, then
 * returns Unit.
 */
package app.schedule.ui;

import app.settings2.ProfilesKt;

import app.auth2.AuthScreensKt;

import app.chat4.VoiceScreenKt;

import app.library.AttachmentScreensKt;

import kotlin.Unit;

public final class PresetActionLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onClick;
    public final String label;

    public PresetActionLambda(String label, boolean selected, kotlin.jvm.functions.Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.label = label;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // Both arguments are cast before the switch: composerArg must be an R.p_2 and changedArg
        // an Integer, or a ClassCastException is thrown whatever the variant.
        R.p_2 composer = (R.p_2)composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                // Flags come from R.d_2.a0 on each call rather than from the changed argument.
                int cardFlags = R.d_2.a0(1);
                boolean cardSelected = this.selected;
                kotlin.jvm.functions.Function0 cardClick = this.onClick;
                String cardLabel = this.label;
                ScheduleScreensKt.ClickableCard(cardLabel, cardSelected, cardClick, composer, cardFlags);
                return Unit.a;
            case 1:
                // Variants 1 and 2 pass R.d_2.a0(7), where the other variants pass R.d_2.a0(1).
                ProfilesKt.SelectableLabel(
                        this.label, this.selected, this.onClick, composer, R.d_2.a0(7));
                return Unit.a;
            case 2:
                AuthScreensKt.ActionLink(
                        this.label, this.selected, this.onClick, composer, R.d_2.a0(7));
                return Unit.a;
            case 3:
                int chipFlags = R.d_2.a0(1);
                boolean chipSelected = this.selected;
                kotlin.jvm.functions.Function0 chipClick = this.onClick;
                String chipLabel = this.label;
                VoiceScreenKt.SelectableChip(chipLabel, chipSelected, chipClick, composer, chipFlags);
                return Unit.a;
            default:
                int rowFlags = R.d_2.a0(1);
                boolean rowSelected = this.selected;
                kotlin.jvm.functions.Function0 rowClick = this.onClick;
                String rowLabel = this.label;
                AttachmentScreensKt.FilterChipRow(rowLabel, rowSelected, rowClick, composer, rowFlags);
                return Unit.a;
        }
    }
}
