/*
 * Passes the projectId of a stored ProjectSummary to a callback when invoked, then returns Unit.
 * All three switch branches do the same thing, so the variant number does not change the outcome.
 */
package app.project;

import app.chat2.ProjectSummary;

import kotlin.jvm.functions.Function1;

public final class StringCallbackRunner implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final Function1 callback;
    public final ProjectSummary value;

    public StringCallbackRunner(Function1 function1, ProjectSummary projectSummary, int i) {
        this.variant = i;
        this.callback = function1;
        this.value = projectSummary;
    }


    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ProjectSummary projectSummary = this.value;
                // projectId is read at invoke time, so the callback sees the field's current
                // value. A null summary throws NullPointerException here.
                String str = projectSummary.projectId;
                this.callback.invoke(str);
                return kotlin.Unit.INSTANCE;
            case 1:
                 projectSummary = this.value;
                str = projectSummary.projectId;
                this.callback.invoke(str);
                return kotlin.Unit.INSTANCE;
            default:
                projectSummary = this.value;
                str = projectSummary.projectId;
                this.callback.invoke(str);
                return kotlin.Unit.INSTANCE;
        }
    }
}
