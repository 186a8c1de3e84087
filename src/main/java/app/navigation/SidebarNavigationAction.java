/*
 * Invoking an instance performs one sidebar navigation step on a NavHostController, chosen by an
 * integer id fixed at construction. Ids 0 to 28 walk the same twelve-step cycle: templates,
 * library, memory, shared_links, a back-stack pop, security, notifications, ondevice, help,
 * subscription, scheduled and instructions, so any id in that range behaves like its remainder
 * modulo 12. Every other id opens "project_edit".
 */
package app.navigation;

import app.settings2.SettingsScreenContent;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SidebarNavigationAction implements Function0 {
    public final NavHostController navigator;
    /**
     * Selects the case in invoke; being final, the step an instance performs is set once.
     */
    public final int screenId;

    public SidebarNavigationAction(final NavHostController navController, final int destination) {
        this.screenId = destination;
        this.navigator = navController;
    }

    @Override
    public final Object invoke() {
        // Worked example: 17 mod 12 = 5, and both case 5 and case 17 navigate to "security"; the
        // cycle stops at 28, so id 29 does not wrap to "security" but falls through to the
        // default.
        switch (screenId) {
            case 0: {
                SettingsScreenContent.navigateSafely(navigator, "templates"); break;
            }
            case 1: {
                SettingsScreenContent.navigateSafely(navigator, "library"); break;
            }
            case 2: {
                SettingsScreenContent.navigateSafely(navigator, "memory"); break;
            }
            case 3: {
                // "shared_links" has no case in SettingsNavigationAction, so the two actions are
                // not interchangeable for the same id.
                SettingsScreenContent.navigateSafely(navigator, "shared_links"); break;
            }
            case 4: {
                // Ids 4, 16 and 28 are the only ones here that pop instead of navigating to a
                // named route.
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            case 5: {
                SettingsScreenContent.navigateSafely(navigator, "security"); break;
            }
            case 6: {
                SettingsScreenContent.navigateSafely(navigator, "notifications"); break;
            }
            case 7: {
                SettingsScreenContent.navigateSafely(navigator, "ondevice"); break;
            }
            case 8: {
                SettingsScreenContent.navigateSafely(navigator, "help"); break;
            }
            case 9: {
                SettingsScreenContent.navigateSafely(navigator, "subscription"); break;
            }
            case 10: {
                SettingsScreenContent.navigateSafely(navigator, "scheduled"); break;
            }
            case 11: {
                SettingsScreenContent.navigateSafely(navigator, "instructions"); break;
            }
            case 12: {
                SettingsScreenContent.navigateSafely(navigator, "templates"); break;
            }
            case 13: {
                SettingsScreenContent.navigateSafely(navigator, "library"); break;
            }
            case 14: {
                SettingsScreenContent.navigateSafely(navigator, "memory"); break;
            }
            case 15: {
                SettingsScreenContent.navigateSafely(navigator, "shared_links"); break;
            }
            case 16: {
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            case 17: {
                SettingsScreenContent.navigateSafely(navigator, "security"); break;
            }
            case 18: {
                SettingsScreenContent.navigateSafely(navigator, "notifications"); break;
            }
            case 19: {
                SettingsScreenContent.navigateSafely(navigator, "ondevice"); break;
            }
            case 20: {
                SettingsScreenContent.navigateSafely(navigator, "help"); break;
            }
            case 21: {
                SettingsScreenContent.navigateSafely(navigator, "subscription"); break;
            }
            case 22: {
                SettingsScreenContent.navigateSafely(navigator, "scheduled"); break;
            }
            case 23: {
                SettingsScreenContent.navigateSafely(navigator, "instructions"); break;
            }
            case 24: {
                SettingsScreenContent.navigateSafely(navigator, "templates"); break;
            }
            case 25: {
                SettingsScreenContent.navigateSafely(navigator, "library"); break;
            }
            case 26: {
                SettingsScreenContent.navigateSafely(navigator, "memory"); break;
            }
            case 27: {
                SettingsScreenContent.navigateSafely(navigator, "shared_links"); break;
            }
            case 28: {
                SettingsScreenContent.popIfResumed(navigator); break;
            }
            // Catches 29 upward and every negative id; "project_edit" is reachable only through
            // this branch.
            default: {
                SettingsScreenContent.navigateSafely(navigator, "project_edit"); break;
            }
        }
        // Unit is returned for every id, so the caller learns nothing about which case ran.
        return Unit.INSTANCE;
    }
}
