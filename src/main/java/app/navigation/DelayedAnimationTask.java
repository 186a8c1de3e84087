/*
 * Runnable that runs one of two splash-screen steps, chosen by taskId. Step 0 marks the intro
 * event active if it is not active yet, fades the splash view to transparent over 180 ms, and
 * schedules a new task with id 1 as the end action. Any other id removes the splash view. Both
 * steps read the SplashScreenViewProvider from the shared holder, so the holder's value must be
 * set before run.
 */
package app.navigation;

import app.state.ValueHolder;

import com.ixrovio.rai.MainActivity;

public final class DelayedAnimationTask implements Runnable {

    public final ValueHolder activityHolder;
    public final int taskId;

    public DelayedAnimationTask(ValueHolder activityHolder, int taskId) {
        this.taskId = taskId;
        this.activityHolder = activityHolder;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Reading the static field makes sure MainActivity is initialized.
                kotlin.text.Regex sessionPattern = MainActivity.SESSION_ID_PATTERN;
                // The start time is recorded only on the first activation, so a later run while
                // the event is still active keeps the earlier timestamp.
                if (!app.intro.EventItem.isActive()) {
                    app.intro.EventItem.activeState.setValue(true);
                    app.intro.EventItem.activatedAt = System.currentTimeMillis();
                }
                ((androidx.core.splashscreen.SplashScreenViewProvider) activityHolder.value).getView()
                        .animate()
                        .alpha(0f)
                        .setDuration(180)
                        .withEndAction(new DelayedAnimationTask(activityHolder, 1))
                        .start();
                break;
            // Reached for id 1 from the fade's end action, so removal happens only after the alpha
            // animation finishes.
            default:
                kotlin.text.Regex pattern = MainActivity.SESSION_ID_PATTERN;
                ((androidx.core.splashscreen.SplashScreenViewProvider) activityHolder.value).remove();
                break;
        }
    }
}
