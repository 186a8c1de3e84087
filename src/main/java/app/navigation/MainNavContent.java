/*
 * Builds the callbacks for one destination's chat screen and hands them to
 * ChatScreenKt.renderChatScreen, taking their ids from the variant fixed at construction. Every
 * callback wraps the same NavHostController, except one ChatSettingsAction that wraps the
 * SettingsViewModel. Each callback is kept in a remembered composer slot, so a recomposition whose
 * change checks report nothing new reuses the same objects instead of allocating new ones. Two
 * replace groups bracket the work: the first holds the controller-based callbacks up to onHelp,
 * and the second holds onSettingsAction and onTemplates.
 */
package app.navigation;

import app.chat4.ChatScreenKt;
import app.settings.SettingsViewModel;
import app.settings2.ChatSettingsAction;
import app.util.ComposeUtils;

import kotlin.jvm.functions.Function1;

/**
 * Renders the chat screen for one navigation destination. variant picks the set of action ids: 0
 * builds SettingsNavigationAction callbacks, while 1 and every other value build
 * NavigateToRouteAction ones. All three branches pass their callbacks to renderChatScreen in the
 * same order, so a new callback has to be added to every branch.
 */
public final class MainNavContent implements K5.e_2 {
    /**
     * Set once in the constructor and read on every call to a, so one instance renders the same
     * branch for its whole life. 0 and 1 have their own branches, and every other value, such as 2
     * or -1, takes the default one.
     */
    public final int variant;
    /**
     * Captured by every callback except onSettingsAction. It is also the value that each branch
     * checks with changedInstance and passes to every restartGroupAndCheckChanged call.
     */
    public final androidx.navigation.NavHostController navController;
    /**
     * Used only for the ChatSettingsAction slot in each branch, whose rebuild is driven by
     * changedInstance on this field rather than on the controller.
     */
    public final SettingsViewModel viewModel;

    /**
     * The parameter order (controller, view model, variant) differs from the field order. All
     * three are stored as given, with no null or range check, and an out-of-range variant is not
     * rejected but lands in the default branch.
     */
    public MainNavContent(androidx.navigation.NavHostController navController, SettingsViewModel settingsViewModel, int variant) {
        this.variant = variant;
        this.navController = navController;
        this.viewModel = settingsViewModel;
    }

    /**
     * The four arguments arrive as Object and each branch casts them to AnimatedContentScope,
     * NavBackStackEntry, Composer and Number in that order, so passing them in another order fails
     * with ClassCastException. Every branch returns x5.z_2.a once renderChatScreen returns.
     */
    @Override
    public final Object a(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        // Switches on the stored field, not on any argument, so the same content object never
        // changes branch between recompositions.
        switch (this.variant) {
            case 0: {
                // Each cast throws ClassCastException on a different type; the scope and entry are
                // read only by the argument check below.
                androidx.compose.animation.AnimatedContentScope scope = (androidx.compose.animation.AnimatedContentScope) scopeArg;
                androidx.navigation.NavBackStackEntry entry = (androidx.navigation.NavBackStackEntry) entryArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // changedArg goes in as a Number, with the scope, the entry and the names
                // "$this$composable" and "it"; the default branch passes "backStackEntry" as the
                // second name instead.
                ComposeUtils.checkComposableArguments((Number) changedArg, scope, "$this$composable", entry, "it");
                // Opens the first replace group, which is closed by the endReplaceGroup after
                // onHelp. The start and end calls must stay paired, or the composer's group
                // structure is left unbalanced.
                composer.startReplaceGroup(-538302668);
                androidx.navigation.NavHostController navController = this.navController;
                // Only this first slot calls changedInstance directly. It compares the controller
                // with the instance recorded at this point in the previous composition, then
                // records the current one.
                boolean settingsChanged = composer.changedInstance(navController);
                Object settingsValue = composer.rememberedValue();
                // Each remembered value below is compared by identity with R.l.a, and every slot
                // in this branch reuses this one local.
                Object empty = R.l.a;
                // Rebuilds the callback when the controller check reports a change or when the
                // slot still holds R.l.a; either way the new object is stored for the next
                // composition.
                if (settingsChanged || settingsValue == empty) {
                    // Case 0 ids: SettingsNavigationAction 6 for settings, 18 for back and 7 to 17
                    // for the remaining entries. RouteNavigator 6, 4 and 5 serve the three
                    // selection callbacks.
                    settingsValue = new SettingsNavigationAction(navController, 6);
                    // Storing the object makes the next composition's rememberedValue at this
                    // position return it, so renderChatScreen keeps getting the same instance
                    // while nothing changes.
                    composer.updateRememberedValue(settingsValue);
                }
                // The cast assumes the slot holds what this branch stored. Remembered values are
                // read in call order, so moving, removing or conditionally skipping any
                // read-and-update pair shifts every later slot and can hand a line like this an
                // object of the wrong type.
                K5.a_2 onSettings = (K5.a_2) settingsValue;
                // From here on, each slot gets its change flag from
                // ComposeUtils.restartGroupAndCheckChanged. That call takes the composer, false, a
                // constant key used only once in this branch, and the controller, and its flag is
                // used exactly like settingsChanged above.
                boolean backChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538300283, navController);
                Object backValue = composer.rememberedValue();
                if (backChanged || backValue == empty) {
                    backValue = new SettingsNavigationAction(navController, 18);
                    composer.updateRememberedValue(backValue);
                }
                K5.a_2 onBack = (K5.a_2) backValue;
                boolean selectConversationChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538298170, navController);
                Object selectConversationValue = composer.rememberedValue();
                if (selectConversationChanged || selectConversationValue == empty) {
                    // Stored as a Function1, so renderChatScreen gets a one-argument callback in
                    // this position, unlike the no-argument K5.a_2 slots around it.
                    selectConversationValue = new RouteNavigator(navController, 6);
                    composer.updateRememberedValue(selectConversationValue);
                }
                Function1 onSelectConversation = (Function1) selectConversationValue;
                boolean newChatChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538294319, navController);
                Object newChatValue = composer.rememberedValue();
                if (newChatChanged || newChatValue == empty) {
                    // From onNewChat to onHelp the ids rise by one per SettingsNavigationAction
                    // slot in source order, and the RouteNavigator slots between them take no
                    // number from that run. Keep that pairing when inserting a new entry.
                    newChatValue = new SettingsNavigationAction(navController, 7);
                    composer.updateRememberedValue(newChatValue);
                }
                K5.a_2 onNewChat = (K5.a_2) newChatValue;
                boolean conversationsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538290151, navController);
                Object conversationsValue = composer.rememberedValue();
                if (conversationsChanged || conversationsValue == empty) {
                    conversationsValue = new SettingsNavigationAction(navController, 8);
                    composer.updateRememberedValue(conversationsValue);
                }
                K5.a_2 onConversations = (K5.a_2) conversationsValue;
                boolean scheduledChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538287691, navController);
                Object scheduledValue = composer.rememberedValue();
                if (scheduledChanged || scheduledValue == empty) {
                    scheduledValue = new SettingsNavigationAction(navController, 9);
                    composer.updateRememberedValue(scheduledValue);
                }
                K5.a_2 onScheduled = (K5.a_2) scheduledValue;
                boolean libraryChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538285421, navController);
                Object libraryValue = composer.rememberedValue();
                if (libraryChanged || libraryValue == empty) {
                    libraryValue = new SettingsNavigationAction(navController, 10);
                    composer.updateRememberedValue(libraryValue);
                }
                K5.a_2 onLibrary = (K5.a_2) libraryValue;
                boolean projectsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538283180, navController);
                Object projectsValue = composer.rememberedValue();
                if (projectsChanged || projectsValue == empty) {
                    projectsValue = new SettingsNavigationAction(navController, 11);
                    composer.updateRememberedValue(projectsValue);
                }
                K5.a_2 onProjects = (K5.a_2) projectsValue;
                boolean onDeviceChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538280908, navController);
                Object onDeviceValue = composer.rememberedValue();
                if (onDeviceChanged || onDeviceValue == empty) {
                    onDeviceValue = new SettingsNavigationAction(navController, 12);
                    composer.updateRememberedValue(onDeviceValue);
                }
                K5.a_2 onOnDevice = (K5.a_2) onDeviceValue;
                // RouteNavigator 4 here and 5 below bracket onProjectEdit; in variant 1 the same
                // two positions use 8 and 9, and in the default branch 11 and 12.
                boolean selectProjectChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538274803, navController);
                Object selectProjectValue = composer.rememberedValue();
                if (selectProjectChanged || selectProjectValue == empty) {
                    selectProjectValue = new RouteNavigator(navController, 4);
                    composer.updateRememberedValue(selectProjectValue);
                }
                Function1 onSelectProject = (Function1) selectProjectValue;
                boolean projectEditChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538267432, navController);
                Object projectEditValue = composer.rememberedValue();
                if (projectEditChanged || projectEditValue == empty) {
                    projectEditValue = new SettingsNavigationAction(navController, 13);
                    composer.updateRememberedValue(projectEditValue);
                }
                K5.a_2 onProjectEdit = (K5.a_2) projectEditValue;
                boolean selectItemChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538270516, navController);
                Object selectItemValue = composer.rememberedValue();
                if (selectItemChanged || selectItemValue == empty) {
                    selectItemValue = new RouteNavigator(navController, 5);
                    composer.updateRememberedValue(selectItemValue);
                }
                Function1 onSelectItem = (Function1) selectItemValue;
                // Ids 14, 15 and 16 fill onNotifications, onSubscription and onHelp. The
                // controller-only run ends with onHelp, after which the first group closes.
                boolean notificationsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538264871, navController);
                Object notificationsValue = composer.rememberedValue();
                if (notificationsChanged || notificationsValue == empty) {
                    notificationsValue = new SettingsNavigationAction(navController, 14);
                    composer.updateRememberedValue(notificationsValue);
                }
                K5.a_2 onNotifications = (K5.a_2) notificationsValue;
                boolean subscriptionChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538262472, navController);
                Object subscriptionValue = composer.rememberedValue();
                if (subscriptionChanged || subscriptionValue == empty) {
                    subscriptionValue = new SettingsNavigationAction(navController, 15);
                    composer.updateRememberedValue(subscriptionValue);
                }
                K5.a_2 onSubscription = (K5.a_2) subscriptionValue;
                boolean helpChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538260208, navController);
                Object helpValue = composer.rememberedValue();
                if (helpChanged || helpValue == empty) {
                    helpValue = new SettingsNavigationAction(navController, 16);
                    composer.updateRememberedValue(helpValue);
                }
                K5.a_2 onHelp = (K5.a_2) helpValue;
                // Closes the group opened before onSettings; the view-model-based slot lives in a
                // separate group that opens on the next line.
                composer.endReplaceGroup();
                composer.startReplaceGroup(-538258097);
                SettingsViewModel settingsViewModel = this.viewModel;
                // A different SettingsViewModel instance makes this true and rebuilds
                // onSettingsAction; none of the controller-based slots consults this check.
                boolean settingsActionChanged = composer.changedInstance(settingsViewModel);
                Object settingsActionValue = composer.rememberedValue();
                if (settingsActionChanged || settingsActionValue == empty) {
                    // ChatSettingsAction id 4 belongs to variant 0; variant 1 and the default
                    // branch use 5 and 6 in the same position.
                    settingsActionValue = new ChatSettingsAction(settingsViewModel, 4);
                    composer.updateRememberedValue(settingsActionValue);
                }
                K5.a_2 onSettingsAction = (K5.a_2) settingsActionValue;
                // onTemplates depends on the controller even though it sits in the second group,
                // so a controller change still reaches it through restartGroupAndCheckChanged.
                boolean templatesChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538255755, navController);
                Object templatesValue = composer.rememberedValue();
                if (templatesChanged || templatesValue == empty) {
                    templatesValue = new SettingsNavigationAction(navController, 17);
                    composer.updateRememberedValue(templatesValue);
                }
                K5.a_2 onTemplates = (K5.a_2) templatesValue;
                // Closes the second group, so renderChatScreen is called outside both replace
                // groups.
                composer.endReplaceGroup();
                // The first argument is always null and the last two (the $changed words) always 0. Callbacks are
                // positional: swapping two of the same type still compiles but wires the wrong
                // action to the control.
                ChatScreenKt.renderChatScreen(null, onSettings, onBack, onSelectConversation, onNewChat, onConversations,
                        onScheduled, onLibrary, onProjects, onOnDevice, onSelectProject, onProjectEdit, onSelectItem,
                        onNotifications, onSubscription, onHelp, onSettingsAction, onTemplates, composer, 0, 0);
                // Returns x5.z_2.a, as the other two branches do.
                return x5.z_2.a;
            }
            // Variant 1 repeats the variant 0 layout with its own group keys and
            // NavigateToRouteAction ids, so each id below can be traced through that class's
            // switch.
            case 1: {
                androidx.compose.animation.AnimatedContentScope scope = (androidx.compose.animation.AnimatedContentScope) scopeArg;
                androidx.navigation.NavBackStackEntry entry = (androidx.navigation.NavBackStackEntry) entryArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ComposeUtils.checkComposableArguments((Number) changedArg, scope, "$this$composable", entry, "it");
                // Opens this branch's first group with a key of its own; the later keys here also
                // differ from those in case 0 and in the default branch.
                composer.startReplaceGroup(-538781900);
                androidx.navigation.NavHostController navController = this.navController;
                // As in case 0, only this first slot uses changedInstance on the controller
                // directly.
                boolean settingsChanged = composer.changedInstance(navController);
                Object settingsValue = composer.rememberedValue();
                Object empty = R.l.a;
                if (settingsChanged || settingsValue == empty) {
                    // Id 4 makes NavigateToRouteAction call navigateSafely with the route
                    // "settings".
                    settingsValue = new NavigateToRouteAction(navController, 4);
                    composer.updateRememberedValue(settingsValue);
                }
                K5.a_2 onSettings = (K5.a_2) settingsValue;
                boolean backChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538779515, navController);
                Object backValue = composer.rememberedValue();
                if (backChanged || backValue == empty) {
                    // Id 16 calls popIfResumed, as do ids 1 to 3 and any id that
                    // NavigateToRouteAction's switch does not list.
                    backValue = new NavigateToRouteAction(navController, 16);
                    composer.updateRememberedValue(backValue);
                }
                K5.a_2 onBack = (K5.a_2) backValue;
                boolean selectConversationChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538777402, navController);
                Object selectConversationValue = composer.rememberedValue();
                if (selectConversationChanged || selectConversationValue == empty) {
                    // RouteNavigator ids 10, 8 and 9 fill this branch's three Function1 positions,
                    // in that source order.
                    selectConversationValue = new RouteNavigator(navController, 10);
                    composer.updateRememberedValue(selectConversationValue);
                }
                Function1 onSelectConversation = (Function1) selectConversationValue;
                boolean newChatChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538773551, navController);
                Object newChatValue = composer.rememberedValue();
                if (newChatChanged || newChatValue == empty) {
                    // Id 5 is the only one in this branch that uses navigateIfResumed: it goes to
                    // "chat" with a NavAndDataLambdas built from 11.
                    newChatValue = new NavigateToRouteAction(navController, 5);
                    composer.updateRememberedValue(newChatValue);
                }
                K5.a_2 onNewChat = (K5.a_2) newChatValue;
                boolean conversationsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538769383, navController);
                Object conversationsValue = composer.rememberedValue();
                if (conversationsChanged || conversationsValue == empty) {
                    // Ids 6 to 10 map one by one to "conversations", "scheduled", "library",
                    // "projects" and "ondevice", matching the names of the locals they fill.
                    conversationsValue = new NavigateToRouteAction(navController, 6);
                    composer.updateRememberedValue(conversationsValue);
                }
                K5.a_2 onConversations = (K5.a_2) conversationsValue;
                boolean scheduledChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538766923, navController);
                Object scheduledValue = composer.rememberedValue();
                if (scheduledChanged || scheduledValue == empty) {
                    scheduledValue = new NavigateToRouteAction(navController, 7);
                    composer.updateRememberedValue(scheduledValue);
                }
                K5.a_2 onScheduled = (K5.a_2) scheduledValue;
                boolean libraryChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538764653, navController);
                Object libraryValue = composer.rememberedValue();
                if (libraryChanged || libraryValue == empty) {
                    libraryValue = new NavigateToRouteAction(navController, 8);
                    composer.updateRememberedValue(libraryValue);
                }
                K5.a_2 onLibrary = (K5.a_2) libraryValue;
                boolean projectsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538762412, navController);
                Object projectsValue = composer.rememberedValue();
                if (projectsChanged || projectsValue == empty) {
                    projectsValue = new NavigateToRouteAction(navController, 9);
                    composer.updateRememberedValue(projectsValue);
                }
                K5.a_2 onProjects = (K5.a_2) projectsValue;
                boolean onDeviceChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538760140, navController);
                Object onDeviceValue = composer.rememberedValue();
                if (onDeviceChanged || onDeviceValue == empty) {
                    onDeviceValue = new NavigateToRouteAction(navController, 10);
                    composer.updateRememberedValue(onDeviceValue);
                }
                K5.a_2 onOnDevice = (K5.a_2) onDeviceValue;
                boolean selectProjectChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538754035, navController);
                Object selectProjectValue = composer.rememberedValue();
                if (selectProjectChanged || selectProjectValue == empty) {
                    // RouteNavigator 8 sits before onProjectEdit and 9 after it, mirroring 4 and 5
                    // in case 0.
                    selectProjectValue = new RouteNavigator(navController, 8);
                    composer.updateRememberedValue(selectProjectValue);
                }
                Function1 onSelectProject = (Function1) selectProjectValue;
                boolean projectEditChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538746664, navController);
                Object projectEditValue = composer.rememberedValue();
                if (projectEditChanged || projectEditValue == empty) {
                    // Id 11 leads to navigateSafely with "project_edit"; the id run carries on
                    // after the RouteNavigator slot with no gap.
                    projectEditValue = new NavigateToRouteAction(navController, 11);
                    composer.updateRememberedValue(projectEditValue);
                }
                K5.a_2 onProjectEdit = (K5.a_2) projectEditValue;
                boolean selectItemChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538749748, navController);
                Object selectItemValue = composer.rememberedValue();
                if (selectItemChanged || selectItemValue == empty) {
                    selectItemValue = new RouteNavigator(navController, 9);
                    composer.updateRememberedValue(selectItemValue);
                }
                Function1 onSelectItem = (Function1) selectItemValue;
                boolean notificationsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538744103, navController);
                Object notificationsValue = composer.rememberedValue();
                if (notificationsChanged || notificationsValue == empty) {
                    // Ids 12, 13 and 14 lead to "notifications", "subscription" and "help".
                    notificationsValue = new NavigateToRouteAction(navController, 12);
                    composer.updateRememberedValue(notificationsValue);
                }
                K5.a_2 onNotifications = (K5.a_2) notificationsValue;
                boolean subscriptionChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538741704, navController);
                Object subscriptionValue = composer.rememberedValue();
                if (subscriptionChanged || subscriptionValue == empty) {
                    subscriptionValue = new NavigateToRouteAction(navController, 13);
                    composer.updateRememberedValue(subscriptionValue);
                }
                K5.a_2 onSubscription = (K5.a_2) subscriptionValue;
                boolean helpChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538739440, navController);
                Object helpValue = composer.rememberedValue();
                if (helpChanged || helpValue == empty) {
                    helpValue = new NavigateToRouteAction(navController, 14);
                    composer.updateRememberedValue(helpValue);
                }
                K5.a_2 onHelp = (K5.a_2) helpValue;
                // Closes the controller group before the view-model slot, in the same place as
                // case 0.
                composer.endReplaceGroup();
                composer.startReplaceGroup(-538737329);
                SettingsViewModel settingsViewModel = this.viewModel;
                boolean settingsActionChanged = composer.changedInstance(settingsViewModel);
                Object settingsActionValue = composer.rememberedValue();
                if (settingsActionChanged || settingsActionValue == empty) {
                    // ChatSettingsAction 5 is built from the same SettingsViewModel field; only
                    // its id differs from case 0.
                    settingsActionValue = new ChatSettingsAction(settingsViewModel, 5);
                    composer.updateRememberedValue(settingsActionValue);
                }
                K5.a_2 onSettingsAction = (K5.a_2) settingsActionValue;
                boolean templatesChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538734987, navController);
                Object templatesValue = composer.rememberedValue();
                if (templatesChanged || templatesValue == empty) {
                    // Id 15 navigates to "templates". That completes the run 4 to 16, where 16
                    // went to onBack earlier.
                    templatesValue = new NavigateToRouteAction(navController, 15);
                    composer.updateRememberedValue(templatesValue);
                }
                K5.a_2 onTemplates = (K5.a_2) templatesValue;
                composer.endReplaceGroup();
                // Same 21-argument call as case 0, with this branch's callbacks in the same
                // positions.
                ChatScreenKt.renderChatScreen(null, onSettings, onBack, onSelectConversation, onNewChat, onConversations,
                        onScheduled, onLibrary, onProjects, onOnDevice, onSelectProject, onProjectEdit, onSelectItem,
                        onNotifications, onSubscription, onHelp, onSettingsAction, onTemplates, composer, 0, 0);
                return x5.z_2.a;
            }
            // Reached for every variant other than 0 and 1, for example 2. Each
            // NavigateToRouteAction id here is its case 1 id plus 13, so 4 becomes 17 and onBack's
            // 16 becomes 29.
            default: {
                androidx.compose.animation.AnimatedContentScope scope = (androidx.compose.animation.AnimatedContentScope) scopeArg;
                androidx.navigation.NavBackStackEntry backStackEntry = (androidx.navigation.NavBackStackEntry) entryArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Here the entry is reported under the name "backStackEntry" instead of "it"; the
                // call is otherwise the same.
                ComposeUtils.checkComposableArguments((Number) changedArg, scope, "$this$composable", backStackEntry,
                        "backStackEntry");
                composer.startReplaceGroup(-538717292);
                androidx.navigation.NavHostController navController = this.navController;
                boolean settingsChanged = composer.changedInstance(navController);
                Object settingsValue = composer.rememberedValue();
                Object empty = R.l.a;
                if (settingsChanged || settingsValue == empty) {
                    // Id 17 goes to "settings", the same route that id 4 reaches in case 1.
                    settingsValue = new NavigateToRouteAction(navController, 17);
                    composer.updateRememberedValue(settingsValue);
                }
                K5.a_2 onSettings = (K5.a_2) settingsValue;
                boolean backChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538714907, navController);
                Object backValue = composer.rememberedValue();
                if (backChanged || backValue == empty) {
                    // Id 29 has no case of its own in NavigateToRouteAction, so it falls to that
                    // switch's default, which calls popIfResumed. Adding a case 29 there would
                    // change this back action.
                    backValue = new NavigateToRouteAction(navController, 29);
                    composer.updateRememberedValue(backValue);
                }
                K5.a_2 onBack = (K5.a_2) backValue;
                boolean selectConversationChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538712794, navController);
                Object selectConversationValue = composer.rememberedValue();
                if (selectConversationChanged || selectConversationValue == empty) {
                    // RouteNavigator ids 13, 11 and 12 fill the Function1 positions, in that
                    // source order.
                    selectConversationValue = new RouteNavigator(navController, 13);
                    composer.updateRememberedValue(selectConversationValue);
                }
                Function1 onSelectConversation = (Function1) selectConversationValue;
                boolean newChatChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538708943, navController);
                Object newChatValue = composer.rememberedValue();
                if (newChatChanged || newChatValue == empty) {
                    // Id 18 navigates to "chat" through navigateIfResumed with
                    // NavAndDataLambdas(16), not the 11 that case 1 passes.
                    newChatValue = new NavigateToRouteAction(navController, 18);
                    composer.updateRememberedValue(newChatValue);
                }
                K5.a_2 onNewChat = (K5.a_2) newChatValue;
                boolean conversationsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538704775, navController);
                Object conversationsValue = composer.rememberedValue();
                if (conversationsChanged || conversationsValue == empty) {
                    // Ids 19 to 23 lead to "conversations", "scheduled", "library", "projects" and
                    // "ondevice", each 13 above its case 1 counterpart.
                    conversationsValue = new NavigateToRouteAction(navController, 19);
                    composer.updateRememberedValue(conversationsValue);
                }
                K5.a_2 onConversations = (K5.a_2) conversationsValue;
                boolean scheduledChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538702315, navController);
                Object scheduledValue = composer.rememberedValue();
                if (scheduledChanged || scheduledValue == empty) {
                    scheduledValue = new NavigateToRouteAction(navController, 20);
                    composer.updateRememberedValue(scheduledValue);
                }
                K5.a_2 onScheduled = (K5.a_2) scheduledValue;
                boolean libraryChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538700045, navController);
                Object libraryValue = composer.rememberedValue();
                if (libraryChanged || libraryValue == empty) {
                    libraryValue = new NavigateToRouteAction(navController, 21);
                    composer.updateRememberedValue(libraryValue);
                }
                K5.a_2 onLibrary = (K5.a_2) libraryValue;
                boolean projectsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538697804, navController);
                Object projectsValue = composer.rememberedValue();
                if (projectsChanged || projectsValue == empty) {
                    projectsValue = new NavigateToRouteAction(navController, 22);
                    composer.updateRememberedValue(projectsValue);
                }
                K5.a_2 onProjects = (K5.a_2) projectsValue;
                boolean onDeviceChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538695532, navController);
                Object onDeviceValue = composer.rememberedValue();
                if (onDeviceChanged || onDeviceValue == empty) {
                    onDeviceValue = new NavigateToRouteAction(navController, 23);
                    composer.updateRememberedValue(onDeviceValue);
                }
                K5.a_2 onOnDevice = (K5.a_2) onDeviceValue;
                boolean selectProjectChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538689427, navController);
                Object selectProjectValue = composer.rememberedValue();
                if (selectProjectChanged || selectProjectValue == empty) {
                    selectProjectValue = new RouteNavigator(navController, 11);
                    composer.updateRememberedValue(selectProjectValue);
                }
                Function1 onSelectProject = (Function1) selectProjectValue;
                boolean projectEditChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538682056, navController);
                Object projectEditValue = composer.rememberedValue();
                if (projectEditChanged || projectEditValue == empty) {
                    // Id 24 leads to "project_edit", just as 11 does in case 1.
                    projectEditValue = new NavigateToRouteAction(navController, 24);
                    composer.updateRememberedValue(projectEditValue);
                }
                K5.a_2 onProjectEdit = (K5.a_2) projectEditValue;
                boolean selectItemChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538685140, navController);
                Object selectItemValue = composer.rememberedValue();
                if (selectItemChanged || selectItemValue == empty) {
                    selectItemValue = new RouteNavigator(navController, 12);
                    composer.updateRememberedValue(selectItemValue);
                }
                Function1 onSelectItem = (Function1) selectItemValue;
                boolean notificationsChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538679495, navController);
                Object notificationsValue = composer.rememberedValue();
                if (notificationsChanged || notificationsValue == empty) {
                    // Ids 25 to 27 lead to "notifications", "subscription" and "help".
                    notificationsValue = new NavigateToRouteAction(navController, 25);
                    composer.updateRememberedValue(notificationsValue);
                }
                K5.a_2 onNotifications = (K5.a_2) notificationsValue;
                boolean subscriptionChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538677096, navController);
                Object subscriptionValue = composer.rememberedValue();
                if (subscriptionChanged || subscriptionValue == empty) {
                    subscriptionValue = new NavigateToRouteAction(navController, 26);
                    composer.updateRememberedValue(subscriptionValue);
                }
                K5.a_2 onSubscription = (K5.a_2) subscriptionValue;
                boolean helpChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538674832, navController);
                Object helpValue = composer.rememberedValue();
                if (helpChanged || helpValue == empty) {
                    helpValue = new NavigateToRouteAction(navController, 27);
                    composer.updateRememberedValue(helpValue);
                }
                K5.a_2 onHelp = (K5.a_2) helpValue;
                composer.endReplaceGroup();
                composer.startReplaceGroup(-538672721);
                SettingsViewModel settingsViewModel = this.viewModel;
                boolean settingsActionChanged = composer.changedInstance(settingsViewModel);
                Object settingsActionValue = composer.rememberedValue();
                if (settingsActionChanged || settingsActionValue == empty) {
                    // ChatSettingsAction 6 is the third id used for this position across the three
                    // branches.
                    settingsActionValue = new ChatSettingsAction(settingsViewModel, 6);
                    composer.updateRememberedValue(settingsActionValue);
                }
                K5.a_2 onSettingsAction = (K5.a_2) settingsActionValue;
                boolean templatesChanged = ComposeUtils.restartGroupAndCheckChanged(composer, false, -538670379, navController);
                Object templatesValue = composer.rememberedValue();
                if (templatesChanged || templatesValue == empty) {
                    // Id 28 leads to "templates", the last route in this branch's run.
                    templatesValue = new NavigateToRouteAction(navController, 28);
                    composer.updateRememberedValue(templatesValue);
                }
                K5.a_2 onTemplates = (K5.a_2) templatesValue;
                composer.endReplaceGroup();
                // Same positional call as the other branches; both groups are closed by this
                // point.
                ChatScreenKt.renderChatScreen(null, onSettings, onBack, onSelectConversation, onNewChat, onConversations,
                        onScheduled, onLibrary, onProjects, onOnDevice, onSelectProject, onProjectEdit, onSelectItem,
                        onNotifications, onSubscription, onHelp, onSettingsAction, onTemplates, composer, 0, 0);
                // Returns the same x5.z_2.a as the other branches.
                return x5.z_2.a;
            }
        }
    }
}
