/*
 * Writes a value into one ValueState each time it is invoked, with variant choosing that value: a
 * Boolean toggle, a constant true or false, null, or one ActionKind constant. The state is held by
 * reference, so every FlagUpdater built around the same ValueState changes the same value, and the
 * most recent invoke wins. The caller must pair each variant with a state whose stored type fits
 * what that variant writes.
 */
package app.notifications.ui;

import java.util.List;

import app.project.ProjectScreens;
import app.schedule.ui.ActionKind;
import app.schedule.ui.ScheduleScreensKt;
import kotlin.Unit;
import lambdas.Callback0;
import runtime.ValueState;
import text.TypeStyle;

public final class FlagUpdater implements Callback0 {
    public final int variant;
    /**
     * Must hold a non-null Boolean before any toggling variant runs on it.
     */
    public final ValueState state;

    public FlagUpdater(int i, ValueState valueState) {
        this.variant = i;
        this.state = valueState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ValueState valueState = this.state;
        switch (this.variant) {
            case 0:
                // Variants 0, 9, 10, 11 and 12 flip the current value: true becomes false, and the
                // next call makes it true again. A null value throws NullPointerException on
                // unboxing, and a non-Boolean value throws ClassCastException.
                valueState.setValue(Boolean.valueOf(!((Boolean) valueState.getValue()).booleanValue()));
                return unit;
            case 1:
                // Variants 1, 2, 4, 7, 13 and 17 set false, so calling them again changes nothing
                // further.
                valueState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                valueState.setValue(Boolean.FALSE);
                return unit;
            case 3:
                // Variants 3, 5, 6, 8 and 18 set true whatever the current value is, including
                // null.
                valueState.setValue(Boolean.TRUE);
                return unit;
            case 4:
                valueState.setValue(Boolean.FALSE);
                return unit;
            case 5:
                valueState.setValue(Boolean.TRUE);
                return unit;
            case 6:
                valueState.setValue(Boolean.TRUE);
                return unit;
            case 7:
                valueState.setValue(Boolean.FALSE);
                return unit;
            case 8: {
                List hours = NotificationSettingsScreens.daytimeHours;
                valueState.setValue(Boolean.TRUE);
                return unit;
            }
            case 9:
                valueState.setValue(Boolean.valueOf(!((Boolean) valueState.getValue()).booleanValue()));
                return unit;
            case 10:
                valueState.setValue(Boolean.valueOf(!((Boolean) valueState.getValue()).booleanValue()));
                return unit;
            case 11: {
                List ids = NotificationComposables.defaultIds;
                valueState.setValue(Boolean.valueOf(!((Boolean) valueState.getValue()).booleanValue()));
                return unit;
            }
            case 12: {
                List ids = NotificationComposables.defaultIds;
                valueState.setValue(Boolean.valueOf(!((Boolean) valueState.getValue()).booleanValue()));
                return unit;
            }
            case 13: {
                List ids = NotificationComposables.defaultIds;
                valueState.setValue(Boolean.FALSE);
                return unit;
            }
            case 14:
                // Variants 14, 15, 16, 19 and 20 clear the state to null, after which a toggling
                // variant on the same state would throw.
                valueState.setValue(null);
                return unit;
            case 15:
                valueState.setValue(null);
                return unit;
            case 16:
                valueState.setValue(null);
                return unit;
            case 17:
                valueState.setValue(Boolean.FALSE);
                return unit;
            case 18: {
                TypeStyle captionStyle = ProjectScreens.captionStyle;
                valueState.setValue(Boolean.TRUE);
                return unit;
            }
            case 19:
                valueState.setValue(null);
                return unit;
            case 20:
                valueState.setValue(null);
                return unit;
            case 21: {
                ActionKind actionKind = ActionKind.WINDOW;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                // Variants 21 to 28 each store one fixed ActionKind: 21 WINDOW, 22 FROM, 23 TO, 24
                // FREQ, 25 WEEKDAY, 26 HOUR, 27 MINUTE and 28 MODEL.
                valueState.setValue(actionKind);
                return unit;
            }
            case 22: {
                ActionKind actionKind2 = ActionKind.FROM;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind2);
                return unit;
            }
            case 23: {
                ActionKind actionKind3 = ActionKind.TO;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind3);
                return unit;
            }
            case 24: {
                ActionKind actionKind4 = ActionKind.FREQ;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind4);
                return unit;
            }
            case 25: {
                ActionKind actionKind5 = ActionKind.WEEKDAY;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind5);
                return unit;
            }
            case 26: {
                ActionKind actionKind6 = ActionKind.HOUR;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind6);
                return unit;
            }
            case 27: {
                ActionKind actionKind7 = ActionKind.MINUTE;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind7);
                return unit;
            }
            case 28: {
                ActionKind actionKind8 = ActionKind.MODEL;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind8);
                return unit;
            }
            // Every other variant, including 29 and any negative value, stores ActionKind.DELIVER.
            default: {
                ActionKind actionKind9 = ActionKind.DELIVER;
                TypeStyle labelStyle = ScheduleScreensKt.labelStyle;
                valueState.setValue(actionKind9);
                return unit;
            }
        }
    }
}
