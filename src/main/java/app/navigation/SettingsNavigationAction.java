/*
 * Maps an integer screen id, fixed at construction, to one navigation step on a NavHostController
 * when invoke is called. Most ids call SettingsScreenContent.navigateSafely with a route name,
 * four ids call popIfResumed instead, and two pass an extra NavAndDataLambdas argument through
 * navigateIfResumed. Several ids lead to the same route, so ids are not unique destinations, and
 * renumbering the cases changes where every holder of an existing id goes.
 */
package app.navigation;

import app.settings2.SettingsScreenContent;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsNavigationAction implements K5.a_2 {
    public final NavHostController navigator;
    /**
     * Chooses the switch case in invoke; it is final, so one instance performs the same step on
     * every call.
     */
    public final int screenId;

    public SettingsNavigationAction(final NavHostController navController, final int destination) {
        this.screenId = destination;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {
        // Routes repeat across ids: "settings" is reached from 0, 2, 4 and 6, "ondevice" from 12
        // and 22, and "help" from 16 and 23, so editing one case leaves the other ids with that
        // route untouched.
        switch (screenId) {
            case 0: {
                SettingsScreenContent.navigateSafely(navigator, "settings"); break;
            }
            case 1: {
                // Ids 1, 3, 18 and 19 pop the back stack instead of naming a route.
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            case 2: {
                SettingsScreenContent.navigateSafely(navigator, "settings"); break;
            }
            case 3: {
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            case 4: {
                SettingsScreenContent.navigateSafely(navigator, "settings"); break;
            }
            case 5: {
                // Ids 5 and 7 differ from the plain navigateSafely cases: they go through
                // navigateIfResumed and pass a NavAndDataLambdas built with its own selector (3
                // here, 8 for id 7) alongside the route.
                final NavAndDataLambdas action = new NavAndDataLambdas(3);
                SettingsScreenContent.navigateIfResumed(navigator, "projects", action); break;
            }
            case 6: {
                SettingsScreenContent.navigateSafely(navigator, "settings"); break;
            }
            case 7: {
                final NavAndDataLambdas action = new NavAndDataLambdas(8);
                SettingsScreenContent.navigateIfResumed(navigator, "chat", action); break;
            }
            case 8: {
                SettingsScreenContent.navigateSafely(navigator, "conversations"); break;
            }
            case 9: {
                SettingsScreenContent.navigateSafely(navigator, "scheduled"); break;
            }
            case 10: {
                SettingsScreenContent.navigateSafely(navigator, "library"); break;
            }
            case 11: {
                SettingsScreenContent.navigateSafely(navigator, "projects"); break;
            }
            case 12: {
                SettingsScreenContent.navigateSafely(navigator, "ondevice"); break;
            }
            case 13: {
                SettingsScreenContent.navigateSafely(navigator, "project_edit"); break;
            }
            case 14: {
                SettingsScreenContent.navigateSafely(navigator, "notifications"); break;
            }
            case 15: {
                SettingsScreenContent.navigateSafely(navigator, "subscription"); break;
            }
            case 16: {
                SettingsScreenContent.navigateSafely(navigator, "help"); break;
            }
            case 17: {
                SettingsScreenContent.navigateSafely(navigator, "templates"); break;
            }
            case 18: {
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            case 19: {
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            case 20: {
                SettingsScreenContent.navigateSafely(navigator, "security"); break;
            }
            case 21: {
                SettingsScreenContent.navigateSafely(navigator, "notifications"); break;
            }
            case 22: {
                SettingsScreenContent.navigateSafely(navigator, "ondevice"); break;
            }
            case 23: {
                SettingsScreenContent.navigateSafely(navigator, "help"); break;
            }
            case 24: {
                SettingsScreenContent.navigateSafely(navigator, "subscription"); break;
            }
            case 25: {
                SettingsScreenContent.navigateSafely(navigator, "scheduled"); break;
            }
            case 26: {
                SettingsScreenContent.navigateSafely(navigator, "instructions"); break;
            }
            case 27: {
                SettingsScreenContent.navigateSafely(navigator, "templates"); break;
            }
            case 28: {
                SettingsScreenContent.navigateSafely(navigator, "library"); break;
            }
            // Every id outside 0 to 28, including negatives and 29 upward, lands here and opens
            // "memory", which has no explicit case of its own.
            default: {
                SettingsScreenContent.navigateSafely(navigator, "memory"); break;
            }
        }
        // Unit is returned whichever case ran.
        return Unit.INSTANCE;
    }
}
