/*
 * Holds everything needed to call r2.t_2.SettingsScreen again later, keeping it in final fields so
 * that repeated calls pass identical arguments. The constructor drops its flags argument. The two
 * trailing integers take different routes: one goes through updateChangedFlags, and the other is
 * forwarded unchanged.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.feature.ai.SubscriptionViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A Function2 called with a Composer. It re-invokes r2.t_2.SettingsScreen with the view
 * models, callbacks, title and section captured at construction.
 */
public final class SettingsScreenLambda implements Function2 {

    public final SettingsViewModel viewModel;
    public final SubscriptionViewModel sync;
    public final Function0 onAction1;
    public final Function0 onAction2;
    public final Function0 onAction3;
    public final Function0 onAction4;
    public final Function0 onAction5;
    public final Function0 onAction6;
    public final Function0 onAction7;
    public final Function0 onAction8;
    public final Function0 onAction9;
    public final Function0 onAction10;
    public final Function0 onAction11;
    public final Function0 onAction12;
    public final String title;
    public final AuthResult section;
    /**
     * Set from the constructor's currentLimit argument and converted by updateChangedFlags before
     * use.
     */
    public final int minWidth;
    /**
     * Set from the constructor's dailyUsedTokens argument and passed to SettingsScreen as its last
     * argument, untouched.
     */
    public final int maxWidth;

    /**
     * The flags parameter is not stored, so its value has no effect on later calls.
     */
    public SettingsScreenLambda(SettingsViewModel viewModel, SubscriptionViewModel sync, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, Function0 function09, Function0 function010, Function0 function011, Function0 function012, String title, AuthResult section, int flags, int currentLimit, int dailyUsedTokens) {
        this.viewModel = viewModel;
        this.sync = sync;
        this.onAction1 = function0;
        this.onAction2 = function02;
        this.onAction3 = function03;
        this.onAction4 = function04;
        this.onAction5 = function05;
        this.onAction6 = function06;
        this.onAction7 = function07;
        this.onAction8 = function08;
        this.onAction9 = function09;
        this.onAction10 = function010;
        this.onAction11 = function011;
        this.onAction12 = function012;
        this.title = title;
        this.section = section;
        this.minWidth = currentLimit;
        this.maxWidth = dailyUsedTokens;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer or the cast throws ClassCastException; the second
        // argument is ignored.
        Composer composer = (Composer) obj;
        // The first flag word always comes from the constant 1, whatever was passed to the
        // constructor.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.minWidth);
        final AuthResult authResult = this.section;
        final String str = this.title;
        // The locals are named in reverse order, but the call below still passes onAction1 through
        // onAction12 in field order.
        final Function0 function0 = this.onAction12;
        final Function0 function02 = this.onAction11;
        final Function0 function03 = this.onAction10;
        final Function0 function04 = this.onAction9;
        final Function0 function05 = this.onAction8;
        final Function0 function06 = this.onAction7;
        final Function0 function07 = this.onAction6;
        final Function0 function08 = this.onAction5;
        final Function0 function09 = this.onAction4;
        final Function0 function010 = this.onAction3;
        final Function0 function011 = this.onAction2;
        final Function0 function012 = this.onAction1;
        final SubscriptionViewModel subscriptionViewModel = this.sync;
        final SettingsViewModel settingsViewModel = this.viewModel;
        r2.t_2.SettingsScreen(settingsViewModel, subscriptionViewModel, function012, function011, function010, function09, function08, function07, function06, function05, function04, function03, function02, function0, str, authResult, composer, changed, changed1, this.maxWidth);
        return Unit.INSTANCE;
    }
}
