package app.navigation

import app.auth2.AuthViewModel
import app.billing.BillingViewModel
import app.chat4.ChatViewModel2
import app.feature.ai.ChatViewModel
import app.facts.FactsViewModel
import app.chat4.RealtimeVoiceViewModel
import app.chat4.PasskeyNudgeViewModel
import app.conversation.ChatViewModel3
import app.chatui.ExportViewModel2
import app.chatui.ChatFragmentState
import app.settings2.ProfilesViewModel
import app.messaging.ExportViewModel
import app.facts.MemoryViewModel
import app.facts.MemoryViewModel2
import app.facts.SettingsViewModel2
import app.account.AccountViewModel
import app.library.LibraryViewModel
import app.notifications.ui.VoiceAssistantViewModel
import app.notifications.ui.NotificationSettingsViewModel
import app.notifications.ui.ReportViewModel
import app.feature.usage.LlmViewModel
import app.project.ProjectEditorViewModel
import app.project.ProjectViewModel
import app.project.MoveViewModel
import app.schedule.ui.ScheduledEditorViewModel
import security.SecurityViewModel
import app.settings.SettingsViewModel
import app.cloudkey.CloudKeyViewModel
import app.settings.UsageViewModel
import app.settings.LinksState
import app.feature.ai.SubscriptionViewModel
import app.links.LinksStateHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import javax.inject.Provider

/**
 * Provider that builds one view model per call, chosen by providerId (0 to 29); any other id
 * throws AssertionError carrying the id.
 */
class DependencyProvider<T : Any>(
    val appComponent: SingletonComponentImpl,
    val scopeHolder: ViewModelComponentImpl,
    val providerId: Int
) : Provider<T> {

    /**
     * The cast is unchecked: a caller asking for a T that does not match providerId gets a
     * ClassCastException where the result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // Both fields are read into locals once, so every branch uses the same component pair.
        val scope = scopeHolder
        val component = appComponent
        // Each call constructs a new instance. Dependencies come from the component's providers on
        // every call, so their lifetimes are whatever those providers give.
        return when (providerId) {
            0 -> AuthViewModel(
                component.authRepositoryProvider.get(),
                component.billingRepositoryProvider.get(),
                component.sessionStoreProvider.get()) as T
            // Gets the per-view-model savedStateHandle from scopeHolder. Ids 1, 18 and 19 depend
            // on it.
            1 -> ChatViewModel2(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.conversationRepositoryProvider.get(),
                component.chatRepositoryProvider.get(),
                component.motionDetectorProvider.get(),
                component.settingsRepositoryProvider.get(),
                component.speechServiceProvider.get(),
                component.modelLoaderProvider.get(),
                component.toolRepositoryProvider.get(),
                component.cloudHistoryRepositoryProvider.get(),
                scope.savedStateHandle) as T
            2 -> BillingViewModel(
                component.cloudHistoryRepositoryProvider.get(),
                component.modelLoaderProvider.get(),
                component.sessionStoreProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            3 -> ChatViewModel(
                component.settingsRepositoryProvider.get(),
                component.relayApiServiceProvider.get(),
                component.relayConnectionProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.authRepositoryProvider.get()) as T
            4 -> ChatViewModel3(
                component.chatRepositoryProvider.get(),
                component.settingsRepositoryProvider.get(),
                component.notificationSchedulerProvider.get(),
                component.localLlmServiceProvider.get(),
                component.cloudHistoryRepositoryProvider.get(),
                component.secureAuthStoreProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            5 -> ExportViewModel2(
                component.webApiServiceProvider.get(),
                component.cloudHistoryRepositoryProvider.get(),
                component.embeddingServiceProvider.get()) as T
            6 -> ExportViewModel(
                component.exportRepositoryProvider.get()) as T
            7 -> FactsViewModel(
                component.relayApiServiceProvider.get(),
                component.settingsRepositoryProvider.get()) as T
            8 -> MemoryViewModel(
                component.modelLoaderProvider.get()) as T
            9 -> AccountViewModel(
                component.authRepositoryProvider.get()) as T
            10 -> LibraryViewModel(
                component.libraryRepositoryProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            11 -> ChatFragmentState(
                component.modelLoaderProvider.get(),
                component.embeddingServiceProvider.get(),
                component.emailVectorDaoProvider.get()
            ) as T
            12 -> MemoryViewModel2(
                component.modelLoaderProvider.get(),
                component.nudgeStoreProvider.get()) as T
            13 -> VoiceAssistantViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.messageReaderProvider.get()) as T
            14 -> NotificationSettingsViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.messageReaderProvider.get(),
                component.settingsRepositoryProvider.get(),
                component.vectorDatabaseProvider.get()) as T
            15 -> ReportViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.messageReaderProvider.get(),
                component.vectorDatabaseProvider.get(),
                component.settingsRepositoryProvider.get(),
                component.toolRegistryProvider.get(),
                component.secureAuthStoreProvider.get(),
                component.memoryManagerProvider.get()) as T
            16 -> LlmViewModel(
                component.relayConnectionProvider.get(),
                component.settingsRepositoryProvider.get()) as T
            17 -> ProfilesViewModel(
                component.modelLoaderProvider.get(),
                component.settingsRepositoryProvider.get()) as T
            18 -> ProjectEditorViewModel(
                scope.savedStateHandle,
                component.projectRepositoryProvider.get(),
                component.chatRepositoryProvider.get()) as T
            19 -> ProjectViewModel(
                scope.savedStateHandle,
                component.projectRepositoryProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            20 -> MoveViewModel(
                component.projectRepositoryProvider.get()) as T
            21 -> RealtimeVoiceViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.relayApiServiceProvider.get(),
                component.settingsRepositoryProvider.get(),
                component.memoryManagerProvider.get()) as T
            22 -> ScheduledEditorViewModel(
                component.webApiServiceProvider.get(),
                component.scheduledApiServiceProvider.get(),
                component.cloudHistoryRepositoryProvider.get()) as T
            23 -> SecurityViewModel(
                component.authApiServiceProvider.get(),
                component.secureAuthStoreProvider.get(),
                component.passkeyStoreProvider.get(),
                component.authRepositoryProvider.get(),
                component.sessionStoreProvider.get()) as T
            // Takes the Application rather than a plain Context, unlike the other context-taking
            // branches.
            24 -> SettingsViewModel(
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule),
                component.settingsRepositoryProvider.get(),
                component.motionDetectorProvider.get(),
                component.motionHistoryProvider.get(),
                component.localLlmServiceProvider.get(),
                component.chatRepositoryProvider.get(),
                component.embeddingServiceProvider.get(),
                component.emailVectorDaoProvider.get(),
                component.relayApiServiceProvider.get(),
                component.notifRepositoryProvider.get(),
                component.raiDatabaseProvider.get(),
                component.notificationChannelManagerProvider.get(),
                component.emailEmbeddingServiceProvider.get(),
                component.billingRepositoryProvider.get(),
                component.subscriptionRepositoryProvider.get(),
                component.authRepositoryProvider.get()) as T
            25 -> PasskeyNudgeViewModel(
                component.sessionStoreProvider.get(),
                component.passkeyStoreProvider.get(),
                component.settingsRepositoryProvider.get()) as T
            // The repository is resolved before the view model is built, although its result is
            // not passed on.
            26 -> {
                component.cloudHistoryRepositoryProvider.get()
                val viewModel = CloudKeyViewModel()
                // Runs on every get() for id 26, so each new CloudKeyViewModel registers a new
                // LinksState with the holder.
                LinksStateHolder.register(LinksState())
                viewModel as T
            }
            27 -> SubscriptionViewModel(
                component.subscriptionRepositoryProvider.get()) as T
            28 -> SettingsViewModel2(
                component.modelLoaderProvider.get()) as T
            29 -> UsageViewModel(
                component.webApiServiceProvider.get()) as T
            else -> throw AssertionError(providerId)
        }
    }
}
