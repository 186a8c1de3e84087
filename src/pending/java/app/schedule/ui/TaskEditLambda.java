/*
 * Forwards one scheduled task's display state and its five callbacks to ScheduleScreensKt.TaskCard
 * when invoked with a composer and a changed value, then returns Unit.
 */
package app.schedule.ui;

import com.ixrovio.rai.data.models.ScheduledTaskView;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class TaskEditLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean expanded;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onEdit;
    public final kotlin.jvm.functions.Function0 onRunNow;
    public final kotlin.jvm.functions.Function0 onDelete;
    public final Function1 onChange;
    public final ScheduledTaskView task;
    public final boolean enabled;
    public final String statusText;

    /**
     * Keeps the task, the expanded and enabled flags, the status text, and the click, edit,
     * run-now, delete and change callbacks, all of which are passed to TaskCard as they stand.
     */
    public TaskEditLambda(
            ScheduledTaskView task, boolean expanded, boolean enabled, String statusText, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onEdit, kotlin.jvm.functions.Function0 onRunNow, kotlin.jvm.functions.Function0 onDelete, Function1 onChange, int changed) {
        this.task = task;
        this.expanded = expanded;
        this.enabled = enabled;
        this.statusText = statusText;
        this.onClick = onClick;
        this.onEdit = onEdit;
        this.onRunNow = onRunNow;
        this.onDelete = onDelete;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be an R.p_2 and changedArg an Integer, or the casts throw
        // ClassCastException before anything is drawn.
        R.p_2 composer = (R.p_2)composerArg;
        ((Integer) changedArg).getClass();
        // The flags passed to TaskCard come from R.d_2.a0(1) on each call, not from changedArg.
        int flags = R.d_2.a0(1);
        ScheduledTaskView task = this.task;
        kotlin.jvm.functions.Function0 onDelete = this.onDelete;
        Function1 onChange = this.onChange;
        // The argument order follows the constructor's order, with the composer and flags last.
        ScheduleScreensKt.TaskCard(
                task,
                this.expanded,
                this.enabled,
                this.statusText,
                this.onClick,
                this.onEdit,
                this.onRunNow,
                onDelete,
                onChange,
                composer,
                flags);
        return Unit.a;
    }
}
