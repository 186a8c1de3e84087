/*
 * Callback for the Boolean outcome of a profile switch. On true, both kinds pass the profile's
 * settings to ProfilesKt.applySettings with the SettingsViewModel and ProfilesViewModel. They then
 * send "Switched to" plus the profile name to callback. On false, kind 0 sends a failure message
 * and any other kind stays silent.
 */
package app.settings2;

import kotlin.jvm.functions.Function1;

import app.settings.SettingsViewModel;

public final class ProfileSwitchCallback implements Function1 {
    public final int kind;
    public final Profile profile;
    public final Function1 callback;
    public final SettingsViewModel viewModel;
    public final ProfilesViewModel repository;

    public ProfileSwitchCallback(Profile profile, Function1 callback, SettingsViewModel viewModel, ProfilesViewModel repository, int kind) {
        this.kind = kind;
        this.profile = profile;
        this.callback = callback;
        this.viewModel = viewModel;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object switched) {
        switch (this.kind) {
            case 0:
                // A non-Boolean argument throws ClassCastException, and a null one throws
                // NullPointerException on unboxing.
                boolean booleanValue = ((Boolean) switched).booleanValue();
                Function1 function1 = this.callback;
                String message;
                if (booleanValue) {
                    Profile profile2 = this.profile;
                    // Settings are applied before the message is built, so callback only runs once
                    // applySettings has returned.
                    ProfilesKt.applySettings(this.viewModel, this.repository, profile2.settings);
                    message = "Switched to " + profile2.name;
                } else {
                    message = "Could not switch profile.";
                }
                function1.invoke(message);
                return x5.z_2.a;
            default:
                if (((Boolean) switched).booleanValue()) {
                    Profile profile3 = this.profile;
                    ProfilesKt.applySettings(this.viewModel, this.repository, profile3.settings);
                    this.callback.invoke("Switched to " + profile3.name);
                }
                return x5.z_2.a;
        }
    }
}
