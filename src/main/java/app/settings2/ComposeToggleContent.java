/*
 * Composable lambda bodies, one per kind, that each draw a single settings toggle in the
 * composition that calls invoke. On each pass a branch reads its checked value from stateRef. It
 * then fetches its change handler from the composer's remembered slot inside its own replace
 * group, creating and storing a handler only when needed. Both go to
 * SubscriptionComposables.ToggleSwitch. Every handler is built over the one stored view model, and
 * invoke returns x5.z_2.a whether it drew or skipped.
 */
package app.settings2;

import app.settings.SettingsUiState;
import app.settings.SettingsViewModel;
import app.ui.compose.SubscriptionComposables;

import kotlin.jvm.functions.Function1;

/**
 * Each kind renders one ToggleSwitch. Its checked value comes from stateRef, and its change
 * handler is a CloudSummaryContinuation (ViewModelActionHandler) whose kind is fixed per case: 2, 6, 7, 8, 9, 10, 17 and
 * 19. Kind 5 and the default kind expect stateRef to hold a Boolean, while the others expect
 * SettingsUiState. A holder of the other type throws ClassCastException.
 */
public final class ComposeToggleContent implements K5.d_2 {
    public final int kind;
    public final SettingsViewModel viewModel;
    public final androidx.compose.runtime.MutableState stateRef;

    public ComposeToggleContent(SettingsViewModel viewModel, androidx.compose.runtime.MutableState stateRef, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.stateRef = stateRef;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // kind is fixed at construction, so one instance always draws the same toggle, and every
        // value from 7 upward takes the default branch.
        switch (this.kind) {
            case 0:
                // changedArg carries the caller's Compose change flags, and only its two lowest
                // bits are tested below.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Skip when nothing changed and the composer allows skipping
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Reading stateRef during composition subscribes this lambda to that state, so
                    // a new value in stateRef schedules it to run again.
                    boolean detailsExpanded = ((SettingsUiState) this.stateRef.getValue()).getGmailEmailDetailsExpanded();
                    // Each branch passes its own literal group key, which keeps every branch's
                    // remembered handler in a separate group.
                    composer.startReplaceGroup(-989953343);
                    SettingsViewModel settingsViewModel = this.viewModel;
                    boolean changed = composer.changed(settingsViewModel);
                    Object rememberedValue = composer.rememberedValue();
                    // A handler is created when composer.changed reports a different view model
                    // from the last pass, or when the remembered slot holds R.l.a. Otherwise the
                    // stored handler is reused with the same identity.
                    if (changed || rememberedValue == R.l.a) {
                        rememberedValue = new CloudSummaryContinuation(settingsViewModel, 2);
                        // Storing the new handler lets the next pass find it through
                        // rememberedValue instead of building another one.
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The group closes before ToggleSwitch is called, so the toggle's own slots
                    // are not part of this replace group.
                    composer.endReplaceGroup();
                    // The handler object changes only with the view model, so a pass where only
                    // the checked value changed hands ToggleSwitch the same Function1 as before.
                    SubscriptionComposables.ToggleSwitch(detailsExpanded, (Function1) rememberedValue, null, false, composer, 0, 12);
                }
                return x5.z_2.a;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                // Worked example: changedArg 2 gives 2 & 3 = 2, so when composer2.getSkipping() is
                // true the previous drawing is kept and nothing below runs. changedArg 3 gives 3
                // and always redraws, even when skipping is allowed.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    boolean systemInfoEnabled = ((SettingsUiState) this.stateRef.getValue()).isSystemInfoToolEnabled();
                    composer2.startReplaceGroup(1174844401);
                    SettingsViewModel settingsViewModel2 = this.viewModel;
                    boolean changed2 = composer2.changed(settingsViewModel2);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changed2 || rememberedValue2 == R.l.a) {
                        // Handler kinds do not follow the branch number: branch 1 uses 6, branch 2
                        // uses 7, branch 3 uses 8 and branch 4 uses 9.
                        rememberedValue2 = new CloudSummaryContinuation(settingsViewModel2, 6);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    composer2.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(systemInfoEnabled, (Function1) rememberedValue2, null, false, composer2, 0, 12);
                }
                return x5.z_2.a;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // Branches 1 to 4 differ only in the SettingsUiState getter, the group key and
                    // the handler kind.
                    boolean batteryEnabled = ((SettingsUiState) this.stateRef.getValue()).isBatteryToolEnabled();
                    composer3.startReplaceGroup(1174848014);
                    SettingsViewModel settingsViewModel3 = this.viewModel;
                    boolean changed3 = composer3.changed(settingsViewModel3);
                    Object rememberedValue3 = composer3.rememberedValue();
                    if (changed3 || rememberedValue3 == R.l.a) {
                        rememberedValue3 = new CloudSummaryContinuation(settingsViewModel3, 7);
                        composer3.updateRememberedValue(rememberedValue3);
                    }
                    composer3.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(batteryEnabled, (Function1) rememberedValue3, null, false, composer3, 0, 12);
                }
                return x5.z_2.a;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    boolean storageEnabled = ((SettingsUiState) this.stateRef.getValue()).isStorageToolEnabled();
                    composer4.startReplaceGroup(1174851534);
                    SettingsViewModel settingsViewModel4 = this.viewModel;
                    boolean changed4 = composer4.changed(settingsViewModel4);
                    Object rememberedValue4 = composer4.rememberedValue();
                    if (changed4 || rememberedValue4 == R.l.a) {
                        rememberedValue4 = new CloudSummaryContinuation(settingsViewModel4, 8);
                        composer4.updateRememberedValue(rememberedValue4);
                    }
                    composer4.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(storageEnabled, (Function1) rememberedValue4, null, false, composer4, 0, 12);
                }
                return x5.z_2.a;
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    boolean networkEnabled = ((SettingsUiState) this.stateRef.getValue()).isNetworkToolEnabled();
                    composer5.startReplaceGroup(1174855054);
                    SettingsViewModel settingsViewModel5 = this.viewModel;
                    boolean changed5 = composer5.changed(settingsViewModel5);
                    Object rememberedValue5 = composer5.rememberedValue();
                    if (changed5 || rememberedValue5 == R.l.a) {
                        rememberedValue5 = new CloudSummaryContinuation(settingsViewModel5, 9);
                        composer5.updateRememberedValue(rememberedValue5);
                    }
                    composer5.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(networkEnabled, (Function1) rememberedValue5, null, false, composer5, 0, 12);
                }
                return x5.z_2.a;
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    // The value is unboxed, so a null in stateRef throws NullPointerException, and
                    // kind 5 needs a non-null Boolean.
                    boolean booleanValue = ((Boolean) this.stateRef.getValue()).booleanValue();
                    composer6.startReplaceGroup(1174912276);
                    SettingsViewModel settingsViewModel6 = this.viewModel;
                    boolean changed6 = composer6.changed(settingsViewModel6);
                    Object rememberedValue6 = composer6.rememberedValue();
                    if (changed6 || rememberedValue6 == R.l.a) {
                        rememberedValue6 = new CloudSummaryContinuation(settingsViewModel6, 10);
                        composer6.updateRememberedValue(rememberedValue6);
                    }
                    composer6.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(booleanValue, (Function1) rememberedValue6, null, false, composer6, 0, 12);
                }
                return x5.z_2.a;
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    boolean followUpsEnabled = ((SettingsUiState) this.stateRef.getValue()).isFollowUpsEnabled();
                    composer7.startReplaceGroup(1030773037);
                    SettingsViewModel settingsViewModel7 = this.viewModel;
                    boolean changed7 = composer7.changed(settingsViewModel7);
                    Object rememberedValue7 = composer7.rememberedValue();
                    if (changed7 || rememberedValue7 == R.l.a) {
                        // Kind 6 jumps to handler kind 17, and no branch in this class creates
                        // kinds 11 to 16.
                        rememberedValue7 = new CloudSummaryContinuation(settingsViewModel7, 17);
                        composer7.updateRememberedValue(rememberedValue7);
                    }
                    composer7.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(followUpsEnabled, (Function1) rememberedValue7, null, false, composer7, 0, 12);
                }
                return x5.z_2.a;
            default:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    // The default branch has the same non-null Boolean requirement as kind 5.
                    boolean booleanValue2 = ((Boolean) this.stateRef.getValue()).booleanValue();
                    composer8.startReplaceGroup(1169565668);
                    SettingsViewModel settingsViewModel8 = this.viewModel;
                    boolean changed8 = composer8.changed(settingsViewModel8);
                    Object rememberedValue8 = composer8.rememberedValue();
                    if (changed8 || rememberedValue8 == R.l.a) {
                        // Handler kind 19 is created only here, for every kind from 7 upward.
                        rememberedValue8 = new CloudSummaryContinuation(settingsViewModel8, 19);
                        composer8.updateRememberedValue(rememberedValue8);
                    }
                    composer8.endReplaceGroup();
                    SubscriptionComposables.ToggleSwitch(booleanValue2, (Function1) rememberedValue8, null, false, composer8, 0, 12);
                }
                return x5.z_2.a;
        }
    }
}
