/*
 * Runs one navigation step on a NavHostController, chosen by an int id fixed at construction. Each
 * id calls SettingsScreenContent.navigateSafely with a route name, calls navigateIfResumed for
 * "chat" with a NavAndDataLambdas, or calls popIfResumed. MainNavContent uses ids 4 to 16 for
 * variant 1 and 17 to 29 for its default branch, each later id being the earlier one plus 13.
 * invoke always returns x5.z_2.a.
 */
package app.navigation;

import app.settings2.SettingsScreenContent;

public final class NavigateToRouteAction implements K5.a_2 {
    /**
     * Has no range check, so any value outside 0 to 28 behaves like the default case.
     */
    public final int variant;
    public final androidx.navigation.NavHostController navController;

    public NavigateToRouteAction(androidx.navigation.NavHostController navController, int variant) {
        this.variant = variant;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Id 0 is the only id that leads to "shared_links", and none of the ids
                // MainNavContent passes reaches it.
                SettingsScreenContent.navigateSafely(this.navController, "shared_links");
                return x5.z_2.a;
            case 1:
                // Ids 1, 2 and 3 run the same popIfResumed call as 16 and the default case; they
                // are separate cases but behave identically.
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
            case 2:
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
            case 3:
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
            case 4:
                SettingsScreenContent.navigateSafely(this.navController, "settings");
                return x5.z_2.a;
            // Ids 5 and 18 are the only ones that go through navigateIfResumed, and they differ
            // only in the int passed to NavAndDataLambdas, 11 against 16.
            case 5: {
                NavAndDataLambdas navAndDataLambdas = new NavAndDataLambdas(11);
                SettingsScreenContent.navigateIfResumed(this.navController, "chat", navAndDataLambdas);
                return x5.z_2.a;
            }
            // Ids 6 to 15 and 19 to 28 cover the same ten routes in the same order. A route
            // renamed in one block must be renamed in the other, or the two screens will disagree.
            case 6:
                SettingsScreenContent.navigateSafely(this.navController, "conversations");
                return x5.z_2.a;
            case 7:
                SettingsScreenContent.navigateSafely(this.navController, "scheduled");
                return x5.z_2.a;
            case 8:
                SettingsScreenContent.navigateSafely(this.navController, "library");
                return x5.z_2.a;
            case 9:
                SettingsScreenContent.navigateSafely(this.navController, "projects");
                return x5.z_2.a;
            case 10:
                SettingsScreenContent.navigateSafely(this.navController, "ondevice");
                return x5.z_2.a;
            case 11:
                SettingsScreenContent.navigateSafely(this.navController, "project_edit");
                return x5.z_2.a;
            case 12:
                SettingsScreenContent.navigateSafely(this.navController, "notifications");
                return x5.z_2.a;
            case 13:
                SettingsScreenContent.navigateSafely(this.navController, "subscription");
                return x5.z_2.a;
            case 14:
                SettingsScreenContent.navigateSafely(this.navController, "help");
                return x5.z_2.a;
            case 15:
                SettingsScreenContent.navigateSafely(this.navController, "templates");
                return x5.z_2.a;
            case 16:
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
            // Id 17 repeats id 4's "settings" route for MainNavContent's default branch.
            case 17:
                SettingsScreenContent.navigateSafely(this.navController, "settings");
                return x5.z_2.a;
            case 18: {
                NavAndDataLambdas navAndDataLambdas = new NavAndDataLambdas(16);
                SettingsScreenContent.navigateIfResumed(this.navController, "chat", navAndDataLambdas);
                return x5.z_2.a;
            }
            case 19:
                SettingsScreenContent.navigateSafely(this.navController, "conversations");
                return x5.z_2.a;
            case 20:
                SettingsScreenContent.navigateSafely(this.navController, "scheduled");
                return x5.z_2.a;
            case 21:
                SettingsScreenContent.navigateSafely(this.navController, "library");
                return x5.z_2.a;
            case 22:
                SettingsScreenContent.navigateSafely(this.navController, "projects");
                return x5.z_2.a;
            case 23:
                SettingsScreenContent.navigateSafely(this.navController, "ondevice");
                return x5.z_2.a;
            case 24:
                SettingsScreenContent.navigateSafely(this.navController, "project_edit");
                return x5.z_2.a;
            case 25:
                SettingsScreenContent.navigateSafely(this.navController, "notifications");
                return x5.z_2.a;
            case 26:
                SettingsScreenContent.navigateSafely(this.navController, "subscription");
                return x5.z_2.a;
            case 27:
                SettingsScreenContent.navigateSafely(this.navController, "help");
                return x5.z_2.a;
            case 28:
                SettingsScreenContent.navigateSafely(this.navController, "templates");
                return x5.z_2.a;
            // Catches 29, which MainNavContent's default branch uses for onBack, as well as
            // negative ids and any id above 29.
            default:
                SettingsScreenContent.popIfResumed(this.navController);
                return x5.z_2.a;
        }
    }
}
