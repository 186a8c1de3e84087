/*
 * Builds the object that a numbered slot stands for: get() switches on providerId and constructs
 * one of thirty types, ids 0 through 29, as a new instance on every call, with nothing cached
 * here. Shared dependencies come from appComponent's provider fields, each fetched with get() and
 * cast to the parameter's type. The scope's savedStateHandle comes from scopeHolder, and the app
 * Context or Application comes from the ApplicationContextModule factory calls. Arguments are
 * evaluated in order, so every provider a branch lists is asked for its value before that branch's
 * constructor runs.
 */
package app.navigation

import app.auth2.AuthViewModel
import app.cloudkey.CloudKeyViewModel
import app.chat4.ChatViewModel2
import app.chat4.HomeViewModel
import app.chat4.ChatViewModel
import app.chat4.RealtimeVoiceViewModel
import app.chat4.PasskeyNudgeViewModel
import app.chat5.ChatViewModel as ChatViewModel3
import app.settings2.ReferralViewModel
import app.chatui.ChatFragmentState
import app.settings2.ProfilesViewModel
import app.messaging.ExportViewModel
import app.facts.MemoryViewModel
import app.facts.FactsViewModel
import app.facts.StatusViewModel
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
import app.settings.SettingsBaseViewModel
import app.settings.UsageViewModel
import app.settings.LinksState
import app.feature.ai.SubscriptionViewModel
import app.links.LinksStateHolder
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.billing.TokenLimitManager
import app.cache3.NotifRepository
import app.chat.EmailVectorDao as ConversationDao
import app.chat.MessageDao
import app.chat.VectorDatabase
import app.chat.VectorEmailDatabase
import app.chat2.AuthRepository
import app.chat2.BillingRepository
import app.chat2.ChatRepository2
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ConversationBranchRepository
import app.chat2.ConversationRepository
import app.chat2.GmailAuthManager
import app.chat2.LibraryRepository
import app.chat2.ProjectRepository
import app.download.ModelLoader
import app.embedding2.EmailEmbeddingService
import app.embedding2.EmbeddingService
import app.embedding2.LocalLlmService
import app.messaging.ChatExporter
import app.notes.NotificationScheduler
import app.security.E2EKeyManager
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import app.speech.ActivityRecognitionManager
import app.speech.DeviceInfoCollector
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.ScheduledApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import javax.inject.Provider

/**
 * appComponent, scopeHolder and providerId are fixed at construction, so a given instance always
 * builds the same type and always draws on the same scope's savedStateHandle.
 */
class DependencyProvider<T : Any>(
    val appComponent: SingletonComponentImpl,
    val scopeHolder: ViewModelComponentImpl,
    val providerId: Int
) : Provider<T> {

    /**
     * T is erased at runtime, so each `as T` below is unchecked: an id paired with the wrong T is
     * not caught here but fails with ClassCastException where the caller first uses the result as
     * T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        val scope = scopeHolder
        val component = appComponent
        // Any id outside 0 to 29 reaches the else branch and throws AssertionError carrying that
        // id, so a new type needs its own branch with an unused id.
        return when (providerId) {
            // Each `as X` cast gives the argument its static type, so the compiler matches it
            // against the constructor parameter, while a provider field that yields another type
            // throws ClassCastException here at construction.
            0 -> AuthViewModel(
                component.providerX.get() as AuthRepository,
                component.providerT.get() as GmailAuthManager,
                component.providerV.get() as NudgeStore) as T
            // This is one of three branches, with ids 18 and 19, that pass scope.savedStateHandle,
            // so the instance gets the handle of the scope this provider was created with; the
            // other branches take nothing from scopeHolder.
            1 -> ChatViewModel2(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.providerE0.get() as ChatRepository2,
                component.providerY.get() as ConversationRepository,
                component.providerK.get() as ActivityRecognitionManager,
                component.provider14.get() as ChatSettingsRepository,
                component.providerC0.get() as TokenLimitManager,
                component.providerD0.get() as MemoryManager,
                component.providerF0.get() as ConversationBranchRepository,
                component.providerI.get() as CloudHistoryRepository,
                scope.savedStateHandle) as T
            2 -> CloudKeyViewModel(
                component.providerI.get() as CloudHistoryRepository,
                component.providerD0.get() as MemoryManager,
                component.providerV.get() as NudgeStore,
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            // provider14, cast to ChatSettingsRepository, feeds eleven branches (ids 1, 3, 4, 7,
            // 14, 15, 16, 17, 21, 24 and 25), so a change to what that field yields affects all of
            // them at once.
            3 -> HomeViewModel(
                component.provider14.get() as ChatSettingsRepository,
                component.provider19.get() as RelayApiService,
                component.provider16.get() as ModelLoader,
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.providerX.get() as AuthRepository) as T
            // ChatViewModel3 is the import alias for app.chat5.ChatViewModel, a different class
            // from the app.chat4.ChatViewModel built for id 7; lazySlot, cast to VectorDatabase,
            // is read only here and by id 24.
            4 -> ChatViewModel3(
                component.providerY.get() as ConversationRepository,
                component.provider14.get() as ChatSettingsRepository,
                component.provider17.get() as EmbeddingService,
                component.lazySlot.get() as VectorDatabase,
                component.providerI.get() as CloudHistoryRepository,
                component.provider5.get() as SecureAuthStore,
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            // ConversationDao is the import alias for app.chat.EmailVectorDao; providerG supplies
            // it to ids 5, 11 and 24, and providerD supplies WebApiService to ids 5, 22 and 29.
            5 -> ReferralViewModel(
                component.providerD.get() as WebApiService,
                component.providerI.get() as CloudHistoryRepository,
                component.providerG.get() as ConversationDao) as T
            6 -> ExportViewModel(
                component.providerG0.get() as ChatExporter) as T
            7 -> ChatViewModel(
                component.provider19.get() as RelayApiService,
                component.provider14.get() as ChatSettingsRepository) as T
            // providerD0, cast to MemoryManager, is passed to eight branches: ids 1, 2, 8, 11, 12,
            // 15, 17 and 28.
            8 -> MemoryViewModel(
                component.providerD0.get() as MemoryManager) as T
            9 -> AccountViewModel(
                component.providerX.get() as AuthRepository) as T
            10 -> LibraryViewModel(
                component.providerH0.get() as LibraryRepository,
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            11 -> ChatFragmentState(
                component.providerD0.get() as MemoryManager,
                component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao
            ) as T
            12 -> FactsViewModel(
                component.providerD0.get() as MemoryManager,
                component.providerE.get() as E2EKeyManager) as T
            // provider2, cast to NotifRepository, feeds ids 13, 14 and 15, and provider24, cast to
            // NotificationScheduler, feeds ids 14 and 15; all three of these branches take the app
            // Context as their first argument.
            13 -> VoiceAssistantViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider2.get() as NotifRepository) as T
            14 -> NotificationSettingsViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider2.get() as NotifRepository,
                component.provider14.get() as ChatSettingsRepository,
                component.provider24.get() as NotificationScheduler) as T
            15 -> ReportViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider2.get() as NotifRepository,
                component.provider24.get() as NotificationScheduler,
                component.provider14.get() as ChatSettingsRepository,
                component.providerB0.get() as ToolRegistry,
                component.provider5.get() as SecureAuthStore,
                component.providerD0.get() as MemoryManager) as T
            16 -> LlmViewModel(
                component.provider16.get() as ModelLoader,
                component.provider14.get() as ChatSettingsRepository) as T
            17 -> ProfilesViewModel(
                component.providerD0.get() as MemoryManager,
                component.provider14.get() as ChatSettingsRepository) as T
            // Like ids 1 and 19, this branch reads savedStateHandle from scopeHolder, here as the
            // first argument, followed by the ProjectRepository from providerI0 that ids 19 and 20
            // also use.
            18 -> ProjectEditorViewModel(
                scope.savedStateHandle,
                component.providerI0.get() as ProjectRepository,
                component.providerY.get() as ConversationRepository) as T
            19 -> ProjectViewModel(
                scope.savedStateHandle,
                component.providerI0.get() as ProjectRepository,
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)) as T
            20 -> MoveViewModel(
                component.providerI0.get() as ProjectRepository) as T
            21 -> RealtimeVoiceViewModel(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider19.get() as RelayApiService,
                component.provider14.get() as ChatSettingsRepository,
                component.providerB0.get() as ToolRegistry) as T
            22 -> ScheduledEditorViewModel(
                component.providerD.get() as WebApiService,
                component.providerJ0.get() as ScheduledApiService,
                component.providerI.get() as CloudHistoryRepository) as T
            // providerV, cast to NudgeStore, is shared with ids 0, 2 and 25, and providerN, cast
            // to PasskeyAuth, is shared with id 25.
            23 -> SecurityViewModel(
                component.providerL.get() as AuthApiService,
                component.provider5.get() as SecureAuthStore,
                component.providerN.get() as PasskeyAuth,
                component.providerX.get() as AuthRepository,
                component.providerV.get() as NudgeStore) as T
            // This is the only branch that passes the Application from provideApplication rather
            // than a Context, and the largest, with sixteen arguments, each fetched with get()
            // every time this id is built.
            24 -> SettingsViewModel(
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule),
                component.provider14.get() as ChatSettingsRepository,
                component.providerK.get() as ActivityRecognitionManager,
                component.providerM.get() as DeviceInfoCollector,
                component.lazySlot.get() as VectorDatabase,
                component.providerY.get() as ConversationRepository,
                component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao,
                component.provider19.get() as RelayApiService,
                component.provider15.get() as LocalLlmService,
                component.provider4.get() as RAIDatabase,
                component.providerA0.get() as EmailEmbeddingService,
                component.providerS.get() as VectorEmailDatabase,
                component.providerT.get() as GmailAuthManager,
                component.providerL0.get() as BillingRepository,
                component.providerX.get() as AuthRepository) as T
            25 -> PasskeyNudgeViewModel(
                component.providerV.get() as NudgeStore,
                component.providerN.get() as PasskeyAuth,
                component.provider14.get() as ChatSettingsRepository) as T
            // SettingsBaseViewModel is built with no constructor arguments, and the registration
            // below happens before the view model is returned.
            26 -> {
                component.providerI.get() as CloudHistoryRepository
                val viewModel = SettingsBaseViewModel()
                // Runs on every get() for id 26, so each new SettingsBaseViewModel registers a new
                // LinksState with the holder.
                LinksStateHolder.register(LinksState())
                viewModel as T
            }
            // providerL0, cast to BillingRepository, is also passed to SettingsViewModel in id 24.
            27 -> SubscriptionViewModel(
                component.providerL0.get() as BillingRepository) as T
            28 -> StatusViewModel(
                component.providerD0.get() as MemoryManager) as T
            29 -> UsageViewModel(
                component.providerD.get() as WebApiService) as T
            else -> throw AssertionError(providerId)
        }
    }
}
