/*
 * A single K5.d_2 class that renders one of six screens, chosen by which constructor ran: 0 a
 * selection dialog, 1 the project editor, 2 the project screen, 3 the scheduled editor, 4 engine
 * content and 5 a confirm dialog. Each constructor fixes the variant and spreads its arguments
 * over the shared slots first to fifth and action. invoke reads them back from the same slots in
 * that screen's parameter order. The last int of every constructor is ignored, and p2 in invoke is
 * only cast.
 */
package app.notifications.ui;

import app.download.ChatAction;
import app.download.EngineState;
import app.feature.usage.LlmViewModel;
import app.helpers.AppHelpers;
import app.project.MoveViewModel;
import app.project.ProjectEditorViewModel;
import app.project.ProjectScreens;
import app.project.ProjectViewModel;
import app.schedule.ui.ScheduleScreensKt;
import app.schedule.ui.ScheduledEditorState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ReportComposable implements K5.d_2 {
    public final int variant;
    /**
     * The slots are typed Object and change meaning per variant. Moving an argument to another
     * slot in a constructor needs the same change in the matching case of invoke, or the cast
     * there throws ClassCastException.
     */
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;
    public final Object fifth;
    public final K5.a_2 action;

    /**
     * items goes to fourth and engineState to second; invoke passes viewModel, items, engineState,
     * chatAction, callback and action in this order.
     */
    public ReportComposable(LlmViewModel viewModel, List items, EngineState engineState, ChatAction chatAction, Function1 callback, K5.a_2 action, int ignored) {
        this.variant = 4;
        this.first = viewModel;
        this.fourth = items;
        this.second = engineState;
        this.third = chatAction;
        this.fifth = callback;
        this.action = action;
    }

    /**
     * Slots are not filled in name order here: the text goes to first and the state to second, and
     * invoke passes the state first to scheduledEditor.
     */
    public ReportComposable(ScheduledEditorState state, List items, String text, Function1 callback, K5.a_2 action, K5.a_2 secondAction, int ignored) {
        this.variant = 3;
        this.second = state;
        this.fourth = items;
        this.first = text;
        this.fifth = callback;
        this.action = action;
        this.third = secondAction;
    }

    public ReportComposable(K5.a_2 action, K5.d_2 content, K5.a_2 secondAction, ProjectViewModel projectViewModel, K5.a_2 thirdAction, MoveViewModel moveViewModel, int ignored) {
        this.variant = 2;
        this.action = action;
        this.first = content;
        this.second = secondAction;
        this.third = projectViewModel;
        this.fourth = thirdAction;
        this.fifth = moveViewModel;
    }

    /**
     * firstCallback is kept in fifth and the next two callbacks in first and second; invoke hands
     * them to projectEditorScreen in constructor order.
     */
    public ReportComposable(K5.a_2 action, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, K5.a_2 secondAction, ProjectEditorViewModel editorViewModel, int ignored) {
        this.variant = 1;
        this.action = action;
        this.fifth = firstCallback;
        this.first = secondCallback;
        this.second = thirdCallback;
        this.third = secondAction;
        this.fourth = editorViewModel;
    }

    public ReportComposable(String firstText, String secondText, String thirdText, String fourthText, K5.a_2 action, K5.a_2 secondAction, int ignored) {
        this.variant = 5;
        this.first = firstText;
        this.second = secondText;
        this.third = thirdText;
        this.fourth = fourthText;
        this.action = action;
        this.fifth = secondAction;
    }

    /**
     * selected is stored in third, and invoke passes it last, after action, to selectionDialog.
     */
    public ReportComposable(String title, String text, List items, Function1 callback, K5.a_2 action, String selected, int ignored) {
        this.variant = 0;
        this.first = title;
        this.second = text;
        this.fourth = items;
        this.fifth = callback;
        this.action = action;
        this.third = selected;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                R.p_2 composer = (R.p_2) p1;
                ((Integer) p2).intValue();
                // Every case builds its changed argument from a fixed constant rather than a
                // captured mask: case 4 uses 221185 and the others use 1.
                int changed = R.d_2.a0(1);
                NotificationComposables.selectionDialog((String) this.first, (String) this.second, (List) this.fourth, (Function1) this.fifth, this.action, (String) this.third, composer, changed);
                return x5.z_2.a;
            }
            case 1: {
                R.p_2 composer = (R.p_2) p1;
                ((Integer) p2).intValue();
                int changed = R.d_2.a0(1);
                ProjectScreens.projectEditorScreen(this.action, (Function1) this.fifth, (Function1) this.first, (Function1) this.second, (K5.a_2) this.third, (ProjectEditorViewModel) this.fourth, composer, changed);
                return x5.z_2.a;
            }
            case 2: {
                R.p_2 composer = (R.p_2) p1;
                ((Integer) p2).intValue();
                int changed = R.d_2.a0(1);
                ProjectScreens.projectScreen(this.action, (K5.d_2) this.first, (K5.a_2) this.second, (ProjectViewModel) this.third, (K5.a_2) this.fourth, (MoveViewModel) this.fifth, composer, changed);
                return x5.z_2.a;
            }
            case 3: {
                R.p_2 composer = (R.p_2) p1;
                ((Integer) p2).intValue();
                int changed = R.d_2.a0(1);
                ScheduleScreensKt.scheduledEditor((ScheduledEditorState) this.second, (List) this.fourth, (String) this.first, (Function1) this.fifth, this.action, (K5.a_2) this.third, composer, changed);
                return x5.z_2.a;
            }
            case 4: {
                R.p_2 composer = (R.p_2) p1;
                ((Integer) p2).intValue();
                int changed = R.d_2.a0(221185);
                AppHelpers.engineContent((LlmViewModel) this.first, (List) this.fourth, (EngineState) this.second, (ChatAction) this.third, (Function1) this.fifth, this.action, composer, changed);
                return x5.z_2.a;
            }
            default: {
                R.p_2 composer = (R.p_2) p1;
                ((Integer) p2).intValue();
                int changed = R.d_2.a0(1);
                AppHelpers.confirmDialog((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, this.action, (K5.a_2) this.fifth, composer, changed);
                return x5.z_2.a;
            }
        }
    }
}
