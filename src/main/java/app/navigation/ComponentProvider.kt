/*
 * Builds objects of the app's dependency graph on request. The integer providerId picks one branch
 * of get(), which fetches what it needs from sibling providers held on component, casts each to
 * the expected type and calls a constructor or factory. Requests therefore cascade: an API service
 * asks for the Retrofit instance, which asks for the HTTP client, which asks for the auth
 * interceptor and authenticator, which ask for SecureAuthStore. Storage works the same way, from
 * SecureAuthStore's passphrase to the SQLCipher-backed Room database, its DAOs and the
 * repositories built on them. Some dependencies are passed through DoubleCheck.lazy so they are
 * built only on first use.
 */
package app.navigation

import app.assistant.ToolRegistry
import app.billing.TokenLimitManager
import app.billing.MemoryManager
import app.cache3.NotifAppDao
import app.cache3.NotifFeedbackDao
import app.cache3.NotifReportDao
import app.cache3.NotifRepository
import app.cache3.NotifRuleDao
import app.cache3.NotifSenderDao
import app.cache3.NotifSettingDao
import app.cache3.NotifEventDao
import app.chat.ChatStore
import app.chat.EmailVectorDao as ConversationDao
import app.chat.ConversationRepository
import app.chat.DatabaseLambda
import app.chat.MessageDao
import app.chat.VectorDatabase
import app.chat.VectorEmailDatabase
import app.chat2.BillingRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ConversationBranchRepository
import app.chat2.ChatRepository2
import app.chat2.ChatSettingsRepository
import app.chat2.ContextHolder
import app.chat2.GmailAuthManager
import app.chat2.LibraryRepository
import app.chat2.ProjectRepository
import app.chat2.AuthRepository
import app.chat3.ReportComposer
import app.chat3.ReportNotifier
import app.chat3.ReportProse2
import app.embedding2.AssistantPrompt
import app.embedding2.EmailEmbeddingService
import app.embedding2.EmbeddingService
import app.embedding2.LocalLlmService
import app.embedding2.RagService
import app.download.ModelLoader
import app.notes.NotificationScheduler
import app.security.AutoLockObserver
import app.security.DatabaseEncryptionMigrator
import app.security.E2EKeyManager
import app.security.EncryptionManager
import app.security.LocalDataResetter
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import app.messaging.ChatExporter
import app.auth.AuthInterceptor
import app.auth.ChatFlowCollector
import app.auth.RetryInterceptor
import app.auth.TokenAuthenticator
import app.data.email.EmailDao
import app.speech.ActivityRecognitionManager
import app.speech.DeviceInfoCollector
import app.embedding.MaintenanceManager
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.BillingApiService
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.ScheduledApiService
import com.ixrovio.rai.data.remote.WebApiService
import com.google.gson.Gson
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import androidx.room.Room
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import okhttp3.Authenticator
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 依存関係を作る/返す
 * providerId ごとに、component が保持する他のプロバイダから依存を取り出して
 * 対応するインスタンスを生成する。
 */
class ComponentProvider(
    val component: SingletonComponentImpl,
    val providerId: Int
) : Provider<Any> {

    /**
     * Returns Any, so the type a caller expects is enforced only by the as casts, and a provider
     * yielding another type fails there with ClassCastException. Each call runs the chosen branch
     * again, and branches that call a constructor return a fresh object every time. An id with no
     * branch throws AssertionError carrying that id.
     */
    override fun get(): Any = when(providerId) {
        // Builds the HTTP client every Retrofit service uses. Interceptors added with
        // addInterceptor run in the order added, so the logging interceptor sees each request
        // before the interceptor from provider22 and RetryInterceptor handle it. With level NONE,
        // it passes requests through without writing anything.
        21 -> {
            val apiKeyInterceptor = component.provider22.get() as Interceptor
            val tokenAuthenticator = component.provider23.get() as Authenticator
            val loggingInterceptor = HttpLoggingInterceptor()

            // OkHttp のログ出力は常に NONE にする。
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            // A connection to a listed host succeeds only if the server's certificate chain holds
            // a key whose SHA-256 hash matches one of that host's pins. Either of the two pins per
            // host is enough. Hosts not listed here are not pinned.
            val certificatePinner = CertificatePinner.Builder()
                .add("api.service-dev.example", "sha256/G9LNNAql897egYsabashkzUCTEJkWBzgoEtk8X/678c=")
                .add("api.service-dev.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
                .add("service-dev.example", "sha256/G9LNNAql897egYsabashkzUCTEJkWBzgoEtk8X/678c=")
                .add("service-dev.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
                .build()

            // Connect and write time out after 30 seconds, but a read timeout of 0 means OkHttp
            // never times out a read, so a slow response is not cut off. retryOnConnectionFailure
            // lets OkHttp retry some connection-level failures by itself, separately from
            // RetryInterceptor.
            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(apiKeyInterceptor)
                .addInterceptor(RetryInterceptor())
                .authenticator(tokenAuthenticator) // OkHttp が 401 を受けたときに呼ばれるオーセンティケーター
                .certificatePinner(certificatePinner)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

            // checkNotNullFromProvides throws NullPointerException on null and otherwise returns
            // its argument unchanged, so the client is this branch's result.
            Preconditions.checkNotNullFromProvides(client)
        }
        // This Retrofit instance is what the RelayApiService, AuthApiService, WebApiService,
        // ScheduledApiService and BillingApiService branches turn into API clients via provider20.
        // Every service therefore runs through a client configured as in the branch above.
        20 -> {
            val okHttpClient = component.provider21.get() as OkHttpClient

            // Retrofit requires the base URL to end with '/'. A value given through rai.server.url
            // must follow that, or build() throws IllegalArgumentException.
            Retrofit.Builder()
                .client(okHttpClient)
                // The start and the tests point the app at the backend stand-in on this machine with this setting.
                .baseUrl(System.getProperty("rai.server.url") ?: "https://api.service-dev.example/")
                // Gsonを使ってJSONとデータクラスをシリアライズ(Object->Json),デシリアライズ(Json->Object)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
        }
        // Retrofit.create returns a proxy that implements the interface by turning each annotated
        // method call into an HTTP request against the base URL.
        19 -> {
            val retrofit = component.provider20.get() as Retrofit

            retrofit.create(RelayApiService::class.java)
        }
        // Builds app.chat.ConversationRepository, the imported class. The branch for id 49 builds
        // the app.chat2 class of the same name, which is why it spells out the package.
        30 -> {  // ConversationRepository
            val chatStore = component.providerF.get() as ChatStore
            ConversationRepository(chatStore)
        }
        // This branch and those for ids 3 and 7–11 each ask provider4 for the RAIDatabase and
        // return one of its DAOs. Getting any DAO therefore goes through the database provider
        // first.
        6 -> {  // NotifAppDao
            val db = component.provider4.get() as RAIDatabase

            Preconditions.checkNotNullFromProvides(db.notifAppDao())
        }
        7 -> {  // NotifSenderDao
            val db = component.provider4.get() as RAIDatabase

            Preconditions.checkNotNullFromProvides(db.notifSenderDao())
        }
        8 -> {  // NotifRuleDao
            val db = component.provider4.get() as RAIDatabase // 依存を取る
            Preconditions.checkNotNullFromProvides(db.notifRuleDao())
        }
        9 -> {  // NotifReportDao
            val db = component.provider4.get() as RAIDatabase // 依存を取る
            Preconditions.checkNotNullFromProvides(db.notifReportDao())
        }
        10 -> { // NotifFeedbackDao
            val db = component.provider4.get() as RAIDatabase // 依存を取る
            Preconditions.checkNotNullFromProvides(db.notifFeedbackDao())
        }
        11 -> { // NotifSettingDao
            val db = component.provider4.get() as RAIDatabase // 依存を取る
            Preconditions.checkNotNullFromProvides(db.notifSettingDao())
        }
        // ReportProse2 needs settings, the on-device model service and the relay API. Building it
        // pulls in LocalLlmService with its loader, embedding service and prompt, as well as the
        // relay API and thus the HTTP client stack.
        13 -> {
            ReportProse2(
                component.provider14.get() as ChatSettingsRepository,
                component.provider15.get() as LocalLlmService,
                component.provider19.get() as RelayApiService
            )
        }
        // ChatSettingsRepository takes only the application context, yet many other branches read
        // it: the local model service, the model loader, the auth interceptor, memory, tool and
        // chat repositories. Building it never reaches back into those branches.
        14 -> { // ChatSettingsRepository
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            ChatSettingsRepository(context)
        }
        // ChatSettingsRepository reaches this service twice: once directly and once inside
        // ModelLoader, which gets it from the same provider14.
        15 -> { // LocalLlmService
            LocalLlmService(
                component.provider16.get() as ModelLoader,
                component.provider17.get() as EmbeddingService,
                component.provider18.get() as AssistantPrompt,
                component.provider14.get() as ChatSettingsRepository
            )
        }
        16 -> { // ModelLoader
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            ModelLoader(context, component.provider14.get() as ChatSettingsRepository)
        }
        17 -> { // EmbeddingService
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            EmbeddingService(context)
        }
        18 -> { // AssistantPrompt
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            AssistantPrompt(context)
        }
        12 -> {
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            ReportNotifier(context)
        }
        3 -> {  // NotifEventDao
            val db = component.provider4.get() as RAIDatabase // 依存を取る
            Preconditions.checkNotNullFromProvides(db.notifEventDao())
        }
        // ReportComposer combines the notification repository, the notifier and ReportProse2.
        // Creating it builds the whole notification DAO set as well as the local model and network
        // chains behind ReportProse2.
        1 -> {  // ReportComposer
            val repo = component.provider2.get() as NotifRepository
            val notifier = component.provider12.get() as ReportNotifier
            ReportComposer(repo, notifier, component.provider13.get() as ReportProse2)
        }
        // Ids 0, 25 and 26 each return an AssistedFactoryImpl given this provider and a different
        // index. Through this provider the factory can reach component and its other providers.
        0 -> {
            AssistedFactoryImpl(this, 0)
        }
        // Order matters here. The native library is loaded before SQLCipher is used. The same
        // passphrase is used to migrate the file and then to open it through Room, so both steps
        // agree on the key. The flag is written only after migrate returns. If migrate throws,
        // neither the flag nor a database is produced.
        4 -> {
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            val authStore = component.provider5.get() as SecureAuthStore

            // The sqlcipher native library must be loaded before DatabaseEncryptionMigrator or
            // SupportOpenHelperFactory touch SQLCipher, which both happen below.
            System.loadLibrary("sqlcipher")
            val pass = authStore.getOrCreateDbPassphrase()

            // 既存DBファイルを SQLCipher の暗号化形式へ移行する
            val dbFile = context.getDatabasePath("rai_database")
            // Runs every time this branch runs, against the file Room opens below under the same
            // name.
            DatabaseEncryptionMigrator.migrate(pass, dbFile)

            // 暗号化済みフラグを立てる
            authStore.prefs.edit().putBoolean("db_sqlcipher_migrated", true).apply()

            // SupportOpenHelperFactory takes the key as bytes. Encoding with UTF-8 makes the same
            // passphrase string always produce the same key bytes.
            val passphrase = pass.toByteArray(Charsets.UTF_8)
            val supportFactory = SupportOpenHelperFactory(passphrase)

            // DB生成（本体DB）
            Room.databaseBuilder(
                    context,
                    RAIDatabase::class.java,
                    "rai_database"
            )
                .openHelperFactory(supportFactory)
                .addMigrations(
                    RAIDatabase.MIGRATION_6_7,
                    RAIDatabase.MIGRATION_7_8,
                    RAIDatabase.MIGRATION_8_9,
                    RAIDatabase.MIGRATION_9_10,
                    RAIDatabase.MIGRATION_10_11,
                    RAIDatabase.MIGRATION_11_12,
                    RAIDatabase.MIGRATION_12_13,
                )
                .enableMultiInstanceInvalidation()
                .fallbackToDestructiveMigration()
                .build()
        }
        5 -> {
            SecureAuthStore(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            )
        }
        // ConversationDao here is the import alias for app.chat.EmailVectorDao. This repository
        // draws on both the Room DAOs and the VectorDatabase held in lazySlot.
        49 -> {
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)

            app.chat2.ConversationRepository(
                context,
                component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao,
                component.providerR.get() as MaintenanceManager,
                component.lazySlot.get() as VectorDatabase,
                component.providerI.get() as CloudHistoryRepository,
                component.providerF.get() as ChatStore
            )
        }
        // RagService reads the VectorDatabase through lazySlot, as the branches for ids 43, 49 and
        // 39 also do.
        50 -> {
            RagService(
            component.provider17.get() as EmbeddingService,
            component.lazySlot.get() as VectorDatabase,
            component.providerH.get() as MessageDao,
            component.providerK.get() as ActivityRecognitionManager
        )}
        51 -> {
            EmailEmbeddingService(component.provider17.get() as EmbeddingService,
                component.providerS.get() as VectorEmailDatabase,
                component.provider4.get() as RAIDatabase,
            )
        }
        // ToolRegistry gathers the database, settings, local model, email embedding, Gmail auth,
        // notification repository and report composer. Creating it builds most of the storage,
        // notification and model parts of the graph.
        52 -> { // ToolRegistry
            ToolRegistry(
            ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
            component.provider4.get() as RAIDatabase,
            component.provider14.get() as ChatSettingsRepository,
            component.provider15.get() as LocalLlmService,
            component.providerA0.get() as EmailEmbeddingService,
            component.providerT.get() as GmailAuthManager,
            component.provider2.get() as NotifRepository,
            component.provider1.get() as ReportComposer
        )}
        53 -> {
            TokenLimitManager()
        }
        // MemoryManager uses both remote APIs and the E2E key manager, alongside the local
        // conversation and message DAOs.
        54 -> { // MemoryManager
            val webApiService = component.providerD.get() as WebApiService
            val relayApiService = component.provider19.get() as RelayApiService
            val e2eKeyManager = component.providerE.get() as E2EKeyManager
            val chatSettingsRepository = component.provider14.get() as ChatSettingsRepository
            val conversationDao = component.providerG.get() as ConversationDao
            val messageDao = component.providerH.get() as MessageDao

            MemoryManager(webApiService, relayApiService, e2eKeyManager, chatSettingsRepository, conversationDao, messageDao)
        }
        56 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)

            ChatExporter(context,
                component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao,
                component.providerD0.get() as MemoryManager,
                component.provider5.get() as SecureAuthStore,
                component.providerI.get() as CloudHistoryRepository)
        }
        45 -> { // GmailAuthManager のDI
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            GmailAuthManager(context)
        }
        // Builds ConversationBranchRepository from the DAOs, cloud history and settings.
        55 -> { // ChatRepository
            val messageDao = component.providerH.get() as MessageDao
            val conversationDao = component.providerG.get() as ConversationDao
            val cloudHistoryRepository = component.providerI.get() as CloudHistoryRepository
            val chatSettingsRepository = component.provider14.get() as ChatSettingsRepository

            ConversationBranchRepository(messageDao, conversationDao, cloudHistoryRepository, chatSettingsRepository)
        }
        57 -> { // LibraryRepository
            val api = component.providerD.get() as WebApiService
            val e2eKeyManager = component.providerE.get() as E2EKeyManager
            val cloudHistoryRepository = component.providerI.get() as CloudHistoryRepository

            LibraryRepository(api, e2eKeyManager, cloudHistoryRepository, component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao)
        }
        34 -> { // ActivityRecognitionManager
            ActivityRecognitionManager(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            )
        }
        38 -> { // PasskeyAuth
            PasskeyAuth(component.providerL.get() as AuthApiService)
        }
        // AuthRepository takes seven collaborators, from the auth API to ContextHolder. Its
        // LocalDataResetter brings in every local store that resetter is given.
        35 -> { // AuthRepository
            val authApiService = component.providerL.get() as AuthApiService
            val authStore = component.provider5.get() as SecureAuthStore
            val deviceInfoCollector = component.providerM.get() as DeviceInfoCollector
            val passkeyAuth = component.providerN.get() as PasskeyAuth
            val localDataResetter = component.providerU.get() as LocalDataResetter
            val nudgeStore = component.providerV.get() as NudgeStore
            val contextHolder = component.providerW.get() as ContextHolder
            AuthRepository(authApiService, authStore, deviceInfoCollector, passkeyAuth, localDataResetter, nudgeStore, contextHolder)
        }
        // TokenAuthenticator and AuthInterceptor are themselves used to build the HTTP client.
        // They depend only on SecureAuthStore and ChatSettingsRepository, both built from the
        // context alone, so building the client does not loop back to it.
        23 -> { // TokenAuthenticator
            TokenAuthenticator(component.provider5.get() as SecureAuthStore)
        }
        22 -> { // AuthInterceptor
            AuthInterceptor(
                component.provider5.get() as SecureAuthStore,
                component.provider14.get() as ChatSettingsRepository)
        }
        // VectorDatabase receives MaintenanceManager through DoubleCheck.lazy, and
        // MaintenanceManager in turn takes a VectorDatabase. The Lazy defers that get until first
        // use and then returns the cached value. The VectorDatabase and the background collector
        // both use the same ChatStore.
        41 -> { // VectorDatabase
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            val chatStore = component.providerF.get() as ChatStore

            val vectorDatabase = VectorDatabase(
                context,
                component.providerP.get() as EncryptionManager,
                component.provider5.get() as SecureAuthStore,
                DoubleCheck.lazy(component.providerR as Provider<MaintenanceManager>),
                DatabaseLambda(3, chatStore)
            )

            // チャットストアの変更をバックグラウンドで監視する
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                // The collector runs on Dispatchers.IO in a new scope that this code does not
                // keep, so nothing here cancels it. SupervisorJob keeps a failing child from
                // cancelling other children of that scope. The branch returns vectorDatabase
                // without waiting for collection.
                ChatFlowCollector(chatStore, vectorDatabase)(this)
            }

            vectorDatabase
        }
        // NotifRepository takes seven DAOs, each obtained from RAIDatabase through its own
        // provider.
        2 -> {
            val notifEventDao = component.provider3.get() as NotifEventDao // 依存を取る
            val notifAppDao = component.provider6.get() as NotifAppDao
            val notifSenderDao = component.provider7.get() as NotifSenderDao
            val notifRuleDao = component.provider8.get() as NotifRuleDao
            val notifReportDao = component.provider9.get() as NotifReportDao
            val notifFeedbackDao = component.provider10.get() as NotifFeedbackDao
            val notifSettingDao = component.provider11.get() as NotifSettingDao

            NotifRepository(notifEventDao, notifAppDao, notifSenderDao, notifRuleDao,
                notifReportDao, notifFeedbackDao, notifSettingDao)
        }
        // The RAIDatabase is passed as a Lazy. Its passphrase lookup, migration and Room build
        // happen only when ChatStore first calls get, not when ChatStore is built.
        31 -> { // ChatStore
            ChatStore(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.providerE.get() as E2EKeyManager,
                component.provider5.get() as SecureAuthStore,
                DoubleCheck.lazy(component.provider4 as Provider<RAIDatabase>),
            )
        }
        32 -> {
            app.chat.ChatRepository(component.providerF.get() as ChatStore)
        }
        // The Lazy keeps CloudHistoryRepository, with its web API, key manager and DAOs, from
        // being built until AutoLockObserver first uses it.
        33 -> {
            AutoLockObserver(
                DoubleCheck.lazy(component.providerI as Provider<CloudHistoryRepository>),
            )
        }
        42 -> {
            EncryptionManager(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
            )
        }
        43 -> { // MaintenanceManager
            MaintenanceManager(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.lazySlot.get() as VectorDatabase,
            )
        }
        44 -> { // VectorEmailDatabase
            VectorEmailDatabase(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider5.get() as SecureAuthStore,
            )
        }
        46 -> { // NudgeStore
            NudgeStore(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider5.get() as SecureAuthStore,
            )
        }
        47 -> { // ContextHolder
            ContextHolder(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
            )
        }
        // ChatRepository2 takes fourteen collaborators, including the relay API, both conversation
        // stores, RAG and email embedding, tools, the local model, token limits, memory and auth.
        // Obtaining it builds nearly the whole graph.
        48 -> {
            ChatRepository2(
                component.provider19.get() as RelayApiService,
                component.providerH.get() as MessageDao,
                component.providerM.get() as DeviceInfoCollector,
                component.providerK.get() as ActivityRecognitionManager,
                component.provider14.get() as ChatSettingsRepository,
                component.providerY.get() as app.chat2.ConversationRepository,
                component.providerZ.get() as RagService,
                component.providerA0.get() as EmailEmbeddingService,
                component.providerB0.get() as ToolRegistry,
                component.provider15.get() as LocalLlmService,
                component.providerC0.get() as TokenLimitManager,
                component.providerI.get() as CloudHistoryRepository,
                component.providerD0.get() as MemoryManager,
                component.providerX.get() as AuthRepository,
            )
        }
        36 -> {
            val retrofit = component.provider20.get() as Retrofit

            retrofit.create(AuthApiService::class.java)
        }
        37 -> {
            val context =
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            DeviceInfoCollector(context)
        }
        // Returns the email DAO from the same RAIDatabase, checked for null like the other DAO
        // branches.
        40 -> {
            val db = component.provider4.get() as RAIDatabase
            Preconditions.checkNotNullFromProvides(db.emailDao())
        }
        58 -> { // ProjectRepository
            ProjectRepository(
                component.providerD.get() as WebApiService,
                component.providerE.get() as E2EKeyManager,
                component.providerI.get() as CloudHistoryRepository,
                component.providerG.get() as ConversationDao,
                component.providerD0.get() as MemoryManager,
            )
        }
        // LocalDataResetter receives the conversation, message and email DAOs, both vector
        // databases, Gmail auth, the E2E key manager, settings and the chat store.
        39 -> { // LocalDataResetter
            LocalDataResetter(
                component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao,
                component.providerO.get() as EmailDao,
                component.lazySlot.get() as VectorDatabase,
                component.providerS.get() as VectorEmailDatabase,
                component.providerT.get() as GmailAuthManager,
                component.providerE.get() as E2EKeyManager,
                component.provider14.get() as ChatSettingsRepository,
                component.providerF.get() as ChatStore
            )
        }
        24 -> {
            NotificationScheduler(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.provider2.get() as NotifRepository
            )
        }
        25 -> {
            AssistedFactoryImpl(this, 1)
        }
        26 -> {
            AssistedFactoryImpl(this, 2)
        }
        // changeListener is not a constructor argument, so it is assigned after construction. The
        // repository is fully wired only once this branch returns it.
        27 -> { // CloudHistoryRepository
            val cloudHistoryRepository = CloudHistoryRepository(
                component.providerD.get() as WebApiService,
                component.providerE.get() as E2EKeyManager,
                component.provider5.get() as SecureAuthStore,
                component.provider14.get() as ChatSettingsRepository,
                component.providerG.get() as ConversationDao,
                component.providerH.get() as MessageDao
            )
            val chatStore = component.providerF.get() as ChatStore
            cloudHistoryRepository.changeListener = DatabaseLambda(2, chatStore)
            cloudHistoryRepository
        }
        29 -> { // E2EKeyManager
            E2EKeyManager(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
            )
        }
        28 -> {
            val retrofit = component.provider20.get() as Retrofit

            retrofit.create(WebApiService::class.java)
        }
        59 -> {
            val retrofit = component.provider20.get() as Retrofit

            retrofit.create(ScheduledApiService::class.java)
        }
        // BillingRepository uses the Retrofit billing service, the auth store and
        // TokenLimitManager, which the branch for id 53 builds with no dependencies.
        60 -> { // BillingRepository
            BillingRepository(
                component.providerK0.get() as BillingApiService,
                component.provider5.get() as SecureAuthStore,
                component.providerC0.get() as TokenLimitManager,
            )
        }
        61 -> {
            (component.provider20.get() as Retrofit)
                .create(BillingApiService::class.java)
        }
        else -> throw AssertionError(providerId)
    }
}
