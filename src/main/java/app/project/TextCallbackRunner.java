/*
 * When invoked, calls the stored callback with the id of a ProjectDetails and returns Unit. Both
 * switch branches do the same, so every variant behaves alike.
 */
package app.project;

import app.chat2.ProjectDetails;

import kotlin.jvm.functions.Function1;

public final class TextCallbackRunner implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final Function1 callback;
    /**
     * This field holds a ProjectDetails object, and only its id is ever passed on.
     */
    public final ProjectDetails text;


    public TextCallbackRunner(Function1 function1, ProjectDetails text, int i) {
        this.variant = i;
        this.callback = function1;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ProjectDetails projectDetails = this.text;
                // getId is called on each invoke, so the callback gets the id current at that
                // moment.
                String str = projectDetails.getId();
                this.callback.invoke(str);
                return kotlin.Unit.INSTANCE;
            default:
                 projectDetails = this.text;
                str = projectDetails.getId();
                this.callback.invoke(str);
                return kotlin.Unit.INSTANCE;
        }
    }
}
