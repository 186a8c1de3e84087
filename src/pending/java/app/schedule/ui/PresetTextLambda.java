/*
 * Adapts a title, subtitle, checked flag and click callback to one of three row composables chosen
 * by variant: 0 ScheduleScreensKt.SwitchCard, 1 ModelPicker.optionRow, and any other value
 * T5.c_2.h. Every branch passes the same argument order: flags first, then the callback, composer,
 * title, subtitle and checked flag.
 */
package app.schedule.ui;

import app.settings2.ModelPicker;

import kotlin.Unit;

public final class PresetTextLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final kotlin.jvm.functions.Function0 onClick;
    public final String title;
    public final String subtitle;
    public final boolean checked;

    /**
     * Stores the four display fields together with the variant that selects the branch in invoke.
     */
    public PresetTextLambda(
            String title, String subtitle, boolean checked, kotlin.jvm.functions.Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                R.p_2 composer = (R.p_2)composerArg;
                ((Integer) changedArg).getClass();
                // changedArg must be an Integer, or the cast above throws. The flags come from
                // R.d_2.a0(1), not from changedArg; the same holds in every branch.
                int switchFlags = R.d_2.a0(1);
                String switchTitle = this.title;
                boolean switchChecked = this.checked;
                kotlin.jvm.functions.Function0 switchClick = this.onClick;
                String switchSubtitle = this.subtitle;
                ScheduleScreensKt.SwitchCard(switchFlags, switchClick, composer, switchTitle, switchSubtitle, switchChecked);
                return Unit.a;
            case 1:
                R.p_2 optionComposer = (R.p_2)composerArg;
                ((Integer) changedArg).getClass();
                int optionFlags = R.d_2.a0(1);
                boolean optionChecked = this.checked;
                kotlin.jvm.functions.Function0 optionClick = this.onClick;
                String optionTitle = this.title;
                String optionSubtitle = this.subtitle;
                ModelPicker.optionRow(optionFlags, optionClick, optionComposer, optionTitle, optionSubtitle, optionChecked);
                return Unit.a;
            default:
                R.p_2 rowComposer = (R.p_2)composerArg;
                ((Integer) changedArg).getClass();
                int rowFlags = R.d_2.a0(1);
                String rowSubtitle = this.subtitle;
                boolean rowChecked = this.checked;
                kotlin.jvm.functions.Function0 rowClick = this.onClick;
                String rowTitle = this.title;
                T5.c_2.h(rowFlags, rowClick, rowComposer, rowTitle, rowSubtitle, rowChecked);
                return Unit.a;
        }
    }

    /**
     * This shorter form always builds variant 2, so invoke reaches the default branch and
     * T5.c_2.h. Its argument order differs from the six-argument constructor: the callback comes
     * before the title and subtitle.
     */
    public PresetTextLambda(int changed, kotlin.jvm.functions.Function0 onClick, String title, String subtitle, boolean checked) {
        this.variant = 2;
        this.title = title;
        this.checked = checked;
        this.subtitle = subtitle;
        this.onClick = onClick;
    }
}
