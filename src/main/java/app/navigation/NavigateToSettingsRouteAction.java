/*
 * Runs one navigation step on a NavHostController for an int id fixed at construction. Ids 1 to 11
 * call SettingsScreenContent.navigateSafely with a route, while 0, 12 and every other id call
 * popIfResumed. invoke always returns x5.z_2.a.
 */
package app.navigation;

import app.settings2.SettingsScreenContent;

public final class NavigateToSettingsRouteAction implements K5.a_2 {
    public final int variant;
    public final androidx.navigation.NavHostController navController;

    /**
     * Stores both arguments without checks; an unlisted id is not rejected and just calls
     * popIfResumed.
     */
    public NavigateToSettingsRouteAction(androidx.navigation.NavHostController navController, int variant) {
        this.variant = variant;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Id 0, id 12 and the default case run the same call, so any id outside 1 to 11,
                // for example 13 or -1, pops.
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
            case 1:
                // Each of ids 1 to 11 names a single route. "security", "instructions" and
                // "memory" appear only here, while "settings", "chat", "conversations", "projects"
                // and "project_edit" appear only in NavigateToRouteAction.
                SettingsScreenContent.navigateSafely(this.navController, "security");
                return x5.z_2.a;
            case 2:
                SettingsScreenContent.navigateSafely(this.navController, "notifications");
                return x5.z_2.a;
            case 3:
                SettingsScreenContent.navigateSafely(this.navController, "ondevice");
                return x5.z_2.a;
            case 4:
                SettingsScreenContent.navigateSafely(this.navController, "help");
                return x5.z_2.a;
            case 5:
                SettingsScreenContent.navigateSafely(this.navController, "subscription");
                return x5.z_2.a;
            case 6:
                SettingsScreenContent.navigateSafely(this.navController, "scheduled");
                return x5.z_2.a;
            case 7:
                SettingsScreenContent.navigateSafely(this.navController, "instructions");
                return x5.z_2.a;
            case 8:
                SettingsScreenContent.navigateSafely(this.navController, "templates");
                return x5.z_2.a;
            case 9:
                SettingsScreenContent.navigateSafely(this.navController, "library");
                return x5.z_2.a;
            case 10:
                SettingsScreenContent.navigateSafely(this.navController, "memory");
                return x5.z_2.a;
            case 11:
                SettingsScreenContent.navigateSafely(this.navController, "shared_links");
                return x5.z_2.a;
            case 12:
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
            default:
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
        }
    }
}
