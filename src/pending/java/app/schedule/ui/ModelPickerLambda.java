/*
 * Draws the model choice of a scheduled-task draft. The default variant wraps a variant-0 instance
 * in a section titled "Model"; that instance is built from the same draft, model list and picker
 * flag. Variant 0 renders a value row with the draft's model label, and the row's click callback
 * is a FlagUpdater holding the picker flag.
 */
package app.schedule.ui;

import app.notifications.ui.FlagUpdater;

import app.ui.compose.SubscriptionComposables;

import R.X_2;

import java.util.List;

import kotlin.Unit;

public final class ModelPickerLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final X_2 pickerVisible;
    public final List models;
    public final ScheduledTaskDraft draft;

    public ModelPickerLambda(
            ScheduledTaskDraft draft, List models, X_2 pickerVisible, int variant) {
        this.variant = variant;
        this.pickerVisible = pickerVisible;
        this.models = models;
        this.draft = draft;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                R.p_2 composer = (R.p_2)composerArg;
                int changed = ((Number) changedArg).intValue();
                // The body runs unless the low two bits of changed equal 2 and composer.E()
                // returns true; in that case composer.R() is called instead and nothing is drawn.
                if ((changed & 3) != 2 || !composer.E()) {
                    String model = this.draft.model;
                    // Without a chosen model the first available one is shown
                    String modelLabel =
                            ScheduleScreensKt.modelLabel(
                                    model == null ? (String) y5.m_2.Q(this.models) : model);
                    composer.W(617715996);
                    X_2 state = this.pickerVisible;
                    Object remembered = composer.N();
                    // A new FlagUpdater with 28 and the picker flag is made only when the value
                    // read back equals R.l.a, and it is then passed to g0. Otherwise the object
                    // read back is used as the click callback as it stands.
                    if (remembered == R.l.a) {
                        remembered = new FlagUpdater(28, state);
                        composer.g0(remembered);
                    }
                    composer.q(false);
                    SubscriptionComposables.ValueRow(
                            modelLabel,
                            (kotlin.jvm.functions.Function0) remembered,
                            androidx.compose.foundation.layout.c_2.c(d0.l.h, 1f),
                            0f,
                            composer,
                            432,
                            8);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            default:
                R.p_2 sectionComposer = (R.p_2)composerArg;
                int sectionChanged = ((Number) changedArg).intValue();
                // Applies the same skip test as variant 0, using this branch's own arguments.
                if ((sectionChanged & 3) != 2 || !sectionComposer.E()) {
                    // Each pass builds a new variant-0 lambda from the same three fields, so the
                    // section and its row always show the same draft and list.
                    ScheduleScreensKt.Section(
                            "Model",
                            Z.b_2.c(
                                    1141156102,
                                    new ModelPickerLambda(
                                            this.draft,
                                            this.models,
                                            this.pickerVisible,
                                            0),
                                    sectionComposer),
                            sectionComposer,
                            54);
                } else {
                    sectionComposer.R();
                }
                return Unit.INSTANCE;
        }
    }
}
