/*
 * Keeps a device's chat history in step with a server copy whose titles and messages are encrypted
 * under a data-encryption key (DEK) held by the key manager. refreshEncryptionState reads the
 * server's key envelope and publishes a state in encryptionState. Setup, passphrase, recovery-key,
 * biometric and auto-unlock paths put a DEK in place and then call ensureSealKeys for the
 * sealed-delivery key pair. Sync, pull, push, share and project calls are gated by
 * canUnlockWithBiometrics and pass content through encryptContent and decryptContent. syncMutex
 * orders list sync, pushes and truncation, and refreshMutex orders refreshes with setup; the
 * cached envelope, seal keys and refresh timestamp are shared by all of them.
 */
package app.chat2

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import app.chat.DatabaseLambda
import app.chat.EmailVectorDao
import app.chat.MessageDao
import app.security.E2EKeyManager
import app.security.SealCrypto
import app.security.SecureAuthStore
import app.security.WrappedKeyEnvelope
import app.speech.AppContextHolder
import com.ixrovio.rai.data.models.AppendMessageRequest
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.CloudConversation
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.CreateConversationRequest
import com.ixrovio.rai.data.models.EncryptionRotateRequest
import com.ixrovio.rai.data.models.EncryptionSetupRequest
import com.ixrovio.rai.data.models.FollowUps
import com.ixrovio.rai.data.models.MessageContentPatch
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.PatchConversationRequest
import com.ixrovio.rai.data.models.Rating
import com.ixrovio.rai.data.models.SealKeysRequest
import com.ixrovio.rai.data.models.ShareCreateRequest
import com.ixrovio.rai.data.models.StoredContentCodec
import com.ixrovio.rai.data.models.WebPreferences
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import java.net.URLEncoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Local rows are found by a local id and carry the server's id as cloudId; every server call goes
 * through api and every local read or write through the two DAOs.
 */
class CloudHistoryRepository(
    private val api: WebApiService,
    private val keys: E2EKeyManager,
    private val tokens: SecureAuthStore,
    private val settings: ChatSettingsRepository,
    private val conversationDao: EmailVectorDao,
    private val messageDao: MessageDao
) {
    /**
     * The state starts as SingletonC (signed out, not yet checked) until a refresh or unlock runs.
     */
    val encryptionState = MutableStateFlow<CloudState>(SingletonC.INSTANCE)
    /**
     * Read-only view for observers; the value is written only through encryptionState, by refresh,
     * setup, the unlock paths and clearSession.
     */
    val encryptionStateFlow = encryptionState.asStateFlow()
    /**
     * Starts true, is set from the server's answer in setSaveChatHistory and is cleared when
     * creating a cloud conversation returns 403; while false, canUnlockWithBiometrics returns
     * false and the gated sync, push, pull, share and project calls do nothing.
     */
    private val biometricReady = MutableStateFlow(true)
    val biometricReadyFlow = biometricReady.asStateFlow()
    /** The names PreferencesFetchJob reads: the account's "Save chat history" flag and the web API. */
    internal val saveChatHistory get() = biometricReady
    internal val web get() = api

    /**
     * True only while syncConversations is inside syncMutex; it is reset in a finally block, so
     * neither a failure nor a cancellation can leave it stuck at true.
     */
    private val _syncing = MutableStateFlow(false)
    val syncing = _syncing.asStateFlow()
    /**
     * Message of the last failed sync or push; cleared by a successful refresh, sync or push.
     */
    private val _syncError = MutableStateFlow<String?>(null)

    /**
     * Emits the inverse of settings.tokenFlow; canUnlockWithBiometrics reads the same flow
     * directly and refuses while it is true.
     */
    val settingsFlow = settings.tokenFlow.map { !it }
    /**
     * Emits again whenever any of the three inputs changes; the mapping to a single value is done
     * by encryptionStatus.
     */
    val combinedState = combine(
        settingsFlow,
        encryptionStateFlow,
        biometricReadyFlow,
        ::encryptionStatus
    )
    /**
     * SupervisorJob keeps one failed launch, such as a patch or a push, from cancelling the
     * others; the work is database and network bound, hence the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The key store behind this history, under the name the auto-lock observer and the key screen use. */
    val keyVault: E2EKeyManager get() = keys

    /**
     * Orders list sync, single pushes and truncation, so a push cannot append messages while a
     * sync is reading or deleting the same conversations.
     */
    private val syncMutex = Mutex()
    /**
     * Orders refreshes with setUpEncryption. A kotlinx Mutex is not reentrant, so code already
     * holding it must call refreshEncryptionState directly and never refreshIfStale.
     */
    private val refreshMutex = Mutex()

    /**
     * Called through notifyChanged after each refresh; Volatile so a listener set on the main
     * thread is seen by IO coroutines.
     */
    @Volatile
    var changeListener: DatabaseLambda? = null

    /**
     * Unwrapped private key that decryptContent uses for content starting with "s1:"; it lives
     * only in memory and is dropped on clearSession, on an account change and when the server
     * reports no setup.
     */
    @Volatile
    private var sealPrivateKey: String? = null

    /**
     * The private key as stored on the server, wrapped under the DEK; clearSession keeps it, so
     * ensureSealKeys can unwrap it again after the next unlock without a network call.
     */
    private var sealPrivateKeyWrapped: String? = null

    /**
     * Milliseconds taken from System.nanoTime, not the wall clock, so changing the device clock
     * cannot widen or shrink the two-second window in refreshIfStale.
     */
    @Volatile
    private var lastRefreshedAt = 0L

    /**
     * Account of the last successful refresh; refreshIfStale compares it for throttling and the
     * refresh uses it to drop another account's seal key.
     */
    private var lastRefreshUserId: String? = null

    /**
     * Cached key envelope. Null means it is unknown or encryption is not set up, and the unlock
     * paths then refresh once before giving up.
     */
    private var encryptionParams: WrappedKeyEnvelope? = null

    /**
     * parseTimestamp tries these in order: the pattern with milliseconds first, then the one
     * without. Locale.US keeps digits and symbols independent of the device locale.
     */
    private val dateFormats = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX"
    ).map { pattern ->
        SimpleDateFormat(pattern, Locale.US).apply {
            // UTC is only the default zone; the offset or Z that XXX reads from the string is what
            // fixes the instant.
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    /**
     * Loads the server's encryption settings for this account and moves encryptionState to match,
     * caching the envelope locally so the state can be rebuilt offline.
     */
    suspend fun refreshEncryptionState(id: String) {
        try {
            // PreferencesFetchJob runs in a child scope, so its failure or cancellation surfaces
            // here and reaches the catch blocks below.
            val remote = coroutineScope { PreferencesFetchJob(this@CloudHistoryRepository).run(this) }
            // The server reports no setup: the cached envelope, seal keys, persisted wrapped DEK,
            // in-memory DEK and key account are all cleared, so no key from an earlier setup stays
            // usable.
            if (!remote.setup) {
                encryptionParams = null
                sealPrivateKey = null
                sealPrivateKeyWrapped = null
                keys.clearWrappedDek()
                keys.dekFlow.value = null
                keys.setKeyAccountUser(null)
                encryptionState.value = SingletonA.INSTANCE
                notifyChanged()
                return
            }
            // A missing scheme, kdf or iteration count falls back to "v1", "PBKDF2-SHA256" and
            // 100000; a missing salt or wrapped key throws on !! and lands in the failure branch
            // below.
            val params = WrappedKeyEnvelope(
                scheme = remote.scheme ?: "v1",
                kdf = remote.kdf ?: "PBKDF2-SHA256",
                iterations = remote.iters ?: 100000,
                saltPass = remote.saltPass!!,
                saltRec = remote.saltRec!!,
                wrappedDekPass = remote.wrappedDekPass!!,
                wrappedDekRec = remote.wrappedDekRec!!
            )
            encryptionParams = params
            // The unwrapped sealed-delivery key of an account signed out before is not this one's.
            if (lastRefreshUserId != id) sealPrivateKey = null
            sealPrivateKeyWrapped = remote.sealPrivateKeyWrapped
            keys.setKeyAccountUser(id)
            // The envelope is saved per account, so the failure branch and clearSession can still
            // build a Locked state without the network.
            keys.saveEnvelope(id, serializeEncryptionParams(params))
            // A DEK already in memory wins; otherwise a persisted one is restored only when
            // stay-unlocked and auto-unlock are both on and restoreDek succeeds; in any other case
            // the user has to unlock.
            encryptionState.value = if (keys.hasDek()) {
                SingletonD.INSTANCE
            } else if (
                keys.isStayUnlocked() &&
                keys.isAutoUnlock() &&
                keys.restoreDek(id)
            ) {
                SingletonD.INSTANCE
            } else {
                Locked(params)
            }
            // Sealed-delivery keys are wrapped under the DEK, so they are set up only in the
            // unlocked state.
            if (encryptionState.value is SingletonD) {
                ensureSealKeys()
            }
            _syncError.value = null
            lastRefreshUserId = id
            // The timestamp is written only on success, so after a failed refresh the next
            // refreshIfStale call fetches again at once.
            lastRefreshedAt = System.nanoTime() / 1000000
            notifyChanged()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.w("CloudHistory", "refresh failed: ${throwable.message}")
            // Falls back to the cached envelope, then to the one saved for this account;
            // parseEncryptionParams yields null for a corrupt saved entry.
            val params = encryptionParams ?: keys.getEnvelope(id)?.let { serialized ->
                parseEncryptionParams(serialized)
            }
            if (params != null) {
                encryptionParams = params
            }
            // The same order as the success path; with no envelope anywhere the state becomes
            // SingletonB, which encryptionStatusMessage turns into a connectivity message.
            encryptionState.value = when {
                keys.hasDek() -> SingletonD.INSTANCE
                params != null &&
                    keys.isStayUnlocked() &&
                    keys.isAutoUnlock() &&
                    keys.restoreDek(id) -> SingletonD.INSTANCE
                params != null -> Locked(params)
                else -> SingletonB.INSTANCE
            }
            notifyChanged()
        }
    }

    /**
     * Makes sure sealPrivateKey is available: it unwraps the server's copy, creates and uploads a
     * new pair, or adopts the pair another device stored first. No failure other than cancellation
     * leaves this method, so setup and unlock succeed even when this step does not.
     */
    suspend fun ensureSealKeys() {
        if (sealPrivateKey != null) {
            return
        }
        // Without a DEK nothing can be wrapped or unwrapped; the next unlock calls this again.
        val dek = keys.dekView.value ?: return
        val wrapped = sealPrivateKeyWrapped
        var regenerate = false
        // A stored key that does not unwrap under this DEK is replaced, and regenerate tells the
        // server in the request that this is a replacement.
        if (wrapped != null) {
            try {
                sealPrivateKey = SealCrypto.decryptCompressed(wrapped, dek)
                return
            } catch (throwable: Exception) {
                Log.w("CloudHistory", "sealed-delivery key did not unwrap, generating a new pair: ${throwable.message}")
                regenerate = true
            }
        }
        try {
            // The private JWK is wrapped under the DEK and only the public key and the wrapped
            // copy are sent; the local fields are set only after the server accepts, so a failed
            // upload stores nothing.
            val keyPairJson = SealCrypto.generateEcKeyPair()
            val newWrapped = SealCrypto.encryptCompressed(keyPairJson.privateJwk!!, dek)
            api.setSealKeys(SealKeysRequest(keyPairJson.publicKey!!, newWrapped, regenerate))
            sealPrivateKeyWrapped = newWrapped
            sealPrivateKey = keyPairJson.privateJwk
        } catch (throwable: HttpException) {
            // Any status other than 409 gives up for now; sealPrivateKey stays null, so a later
            // unlock or refresh tries again.
            if (throwable.code() != 409) {
                Log.w("CloudHistory", "could not store sealed-delivery key: ${throwable.message()}")
                return
            }
            // Another device already stored a key pair; adopt the one on the server.
            val remote = runCatching {
                api.getEncryption()
            }.getOrNull()
            // If the server copy cannot be fetched or does not unwrap, sealPrivateKey stays null
            // and sealed content shows the lock text.
            val remoteWrapped = remote?.sealPrivateKeyWrapped
            if (remoteWrapped != null) {
                sealPrivateKeyWrapped = remoteWrapped
                sealPrivateKey = runCatching {
                    SealCrypto.decryptCompressed(remoteWrapped, dek)
                }.getOrNull()
            }
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.w("CloudHistory", "sealed-delivery key setup failed: ${throwable.message}")
        }
    }

    /**
     * Runs under the refresh lock: a refresh answered before the server stored this setup would
     * otherwise wipe the key stored here.
     */
    @JvmName("setUpEncryption")
    suspend fun setUpEncryption(passphrase: String): Result<String> = refreshMutex.withLock { runCatching {
        // A 7-character passphrase fails here with this message inside the returned Result; 8
        // characters pass.
        require(passphrase.length >= 8) { "Passphrase must be at least 8 characters" }
        val id = currentUserId() ?: error("Not signed in")
        // createEnvelope yields the envelope, a fresh DEK and the recovery key; nothing is stored
        // locally until the server has accepted the envelope.
        val outcome = SealCrypto.createEnvelope(passphrase)
        val params = outcome.envelope
        try {
            api.setUpEncryption(
                EncryptionSetupRequest(
                    scheme = params.scheme,
                    kdf = params.kdf,
                    iters = params.iterations,
                    saltPass = params.saltPass,
                    saltRec = params.saltRec,
                    wrappedDekPass = params.wrappedDekPass,
                    wrappedDekRec = params.wrappedDekRec
                )
            )
        } catch (throwable: Throwable) {
            // Only 409 is taken to mean an existing setup; any other error becomes the failed
            // Result.
            if (throwable !is HttpException || throwable.code() != 409) {
                throw throwable
            }
            // refreshIfStale would wait on the lock this setup holds.
            refreshEncryptionState(id)
            // The refresh above has loaded the server's envelope, so the caller can move straight
            // to passphrase unlock.
            error("Encryption is already set up for this account. Unlock with your passphrase instead.")
        }
        // Cache and persist the envelope, store the DEK, mark unlocked, then set up seal keys;
        // ensureSealKeys reads the DEK, so it has to come last.
        encryptionParams = params
        keys.setKeyAccountUser(id)
        keys.saveEnvelope(id, serializeEncryptionParams(params))
        keys.storeDek(id, outcome.dek)
        encryptionState.value = SingletonD.INSTANCE
        ensureSealKeys()
        // The recovery key is handed back once as the Result value and is not stored here.
        outcome.recoveryKey
    } }

    @JvmName("unlockWithPassphrase")
    suspend fun unlockWithPassphrase(passphrase: String): Result<Unit> = runCatching {
        val id = currentUserId() ?: error("Not signed in")
        // With no cached envelope it refreshes once, throttled by refreshIfStale, and fails with
        // the status message if the envelope is still unknown.
        val params = encryptionParams ?: run {
            refreshIfStale()
            encryptionParams ?: error(encryptionStatusMessage())
        }
        // Every unwrap failure is reported as a wrong passphrase, whatever its cause.
        val dek = try {
            SealCrypto.unwrapDek(params, passphrase)
        } catch (throwable: Exception) {
            error("Wrong passphrase")
        }
        // The DEK goes to the key manager before the state changes, because ensureSealKeys and the
        // sync gate read it from there.
        keys.storeDek(id, dek)
        encryptionState.value = SingletonD.INSTANCE
        ensureSealKeys()
    }

    @JvmName("recoverWithKey")
    suspend fun recoverWithKey(key: String): Result<Unit> = runCatching {
        val id = currentUserId() ?: error("Not signed in")
        val params = encryptionParams ?: run {
            refreshIfStale()
            encryptionParams ?: error(encryptionStatusMessage())
        }
        // The recovery key is hex for 32 bytes, so 64 hex characters; 62 characters give 31 bytes
        // and fail here before any key derivation is attempted.
        check(SealCrypto.hexToBytes(key).size == 32) { "That does not look like a recovery key" }
        val dek = try {
            // The recovery key is stretched with the envelope's recovery salt and iteration count
            // and then opens the recovery-wrapped DEK; the passphrase half of the envelope is not
            // used.
            val recoveryKey = SealCrypto.pbkdf2(
                SealCrypto.hexToBytes(key),
                SealCrypto.decodeBase64Url(params.saltRec),
                params.iterations
            )
            SealCrypto.decryptBlob(params.wrappedDekRec, recoveryKey)
        } catch (throwable: Exception) {
            error("Recovery key did not match")
        }
        keys.storeDek(id, dek)
        encryptionState.value = SingletonD.INSTANCE
        ensureSealKeys()
    }

    /**
     * Returns true when already unlocked or when restoreDek brings back a persisted DEK; unlike
     * refreshEncryptionState it does not check the stay-unlocked and auto-unlock flags itself.
     */
    suspend fun tryAutoUnlock(): Boolean {
        val id = currentUserId() ?: return false
        if (encryptionState.value is SingletonD) {
            return true
        }
        if (!keys.restoreDek(id)) {
            return false
        }
        encryptionState.value = SingletonD.INSTANCE
        ensureSealKeys()
        return true
    }

    @JvmName("rotatePassphrase")
    suspend fun rotatePassphrase(passphrase: String): Result<Unit> = runCatching {
        require(passphrase.length >= 8) { "Passphrase must be at least 8 characters" }
        // The new passphrase wraps the DEK already in memory, so existing content stays readable
        // after rotation.
        val dek = keys.dekView.value
        checkNotNull(dek) { "Unlock first" }
        val params = encryptionParams ?: error("No key on the server")
        val rotated = SealCrypto.rewrapEnvelope(params, passphrase, dek)
        // Only the new passphrase salt and wrapped copy go to the server; the recovery-wrapped
        // copy there is not sent.
        api.rotateEncryption(EncryptionRotateRequest(rotated.saltPass, rotated.wrappedDekPass))
        // The new envelope is cached and saved locally only after the server accepted it.
        encryptionParams = rotated
        currentUserId()?.let { id ->
            keys.saveEnvelope(id, serializeEncryptionParams(rotated))
        }
    }

    suspend fun completeBiometricUnlock(cipher: Cipher): Result<Unit> = runCatching {
        val id = currentUserId() ?: error("Not signed in")
        // Refreshes when no envelope is cached but carries on either way, since the DEK comes from
        // unlockWithBiometric.
        if (encryptionParams == null) {
            refreshIfStale()
        }
        // If this throws, the Result fails and encryptionState is left unchanged.
        keys.unlockWithBiometric(cipher, id)
        encryptionState.value = SingletonD.INSTANCE
        ensureSealKeys()
    }

    /**
     * Runs in the background on scope: conversations without a cloud id are skipped and any API
     * failure is dropped.
     */
    fun updateLocalUnlock(localId: String, key: Boolean? = null, record: Boolean? = null) {
        scope.launch {
            val cloudId = conversationDao.getConversation(localId)?.cloudId ?: return@launch
            runCatching {
                // The first field, which renameCloudConversation fills with the sealed title, is
                // null here; key and record are sent as given and are null when not passed.
                api.patchConversation(cloudId, PatchConversationRequest(null, key, record))
            }
        }
    }

    /**
     * Runs in the background through pushConversationLocked, which waits on syncMutex while a sync
     * is running.
     */
    fun launchLocalUpdate(localId: String, unlockMasterKey: String? = null) {
        scope.launch {
            pushConversationLocked(localId, unlockMasterKey)
        }
    }

    /**
     * Pulls the server's conversation list into the local table, pushes pending local messages,
     * then removes local rows the server no longer has.
     */
    suspend fun syncConversations() {
        if (!canUnlockWithBiometrics()) {
            return
        }
        syncMutex.withLock {
            val remoteConversations: List<CloudConversation>
            _syncing.value = true
            try {
                remoteConversations = api.listConversations().conversations
                val remoteIds = remoteConversations.map { it.id }.toSet()
                // Each remote conversation is inserted or updated locally before any local push
                // happens.
                remoteConversations.forEach { remoteConversation ->
                    syncConversation(remoteConversation)
                }
                // Read before the push: a chat pushed in this run has a new cloud id that the list
                // above lacks, and must not be removed below.
                val syncedBefore = conversationDao.getSyncedConversations()
                // Conversations for which getCloudIdsByConversation returns rows are pushed;
                // pushConversation2 is called directly because syncMutex is already held here.
                conversationDao.getAll().forEach { local ->
                    if (messageDao.getCloudIdsByConversation(local.id).isNotEmpty()) {
                        pushConversation2(
                            localId = local.id,
                            unlockMasterKey = null
                        )
                    }
                }
                // A local row is removed only when it was synced at least once and its cloud id is
                // absent from the list fetched above.
                syncedBefore.forEach { local ->
                    val cloudId = local.cloudId ?: return@forEach
                    if (cloudId !in remoteIds && local.cloudSyncedAt != null) {
                        messageDao.getMessageById(local.id)
                        conversationDao.deleteConversation(local.id)
                    }
                }
                _syncError.value = null
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                Log.w("CloudHistory", "syncList failed: ${throwable.message}")
                _syncError.value = throwable.message
            } finally {
                _syncing.value = false
            }
        }
    }

    /**
     * Inserts or updates one local conversation from a server record.
     */
    private suspend fun syncConversation(remote: CloudConversation) {
        // A missing or unparsable server time falls back to the current time.
        val cloudUpdatedAt = parseTimestamp(remote.updatedAt) ?: System.currentTimeMillis()
        // Titles are decrypted, or replaced by lock text, and cut to 200 characters.
        val title = decryptContent(remote.title).take(200)
        val local = conversationDao.findConversation(remote.id)
        val archivedAt = parseTimestamp(remote.archivedAt)
        // An unknown conversation is inserted straight from the server record, its creation time
        // falling back to the update time.
        if (local == null) {
            conversationDao.insertConversation(
                ConversationEntity(
                    remote.id,
                    title,
                    parseTimestamp(remote.createdAt) ?: cloudUpdatedAt,
                    cloudUpdatedAt,
                    0,
                    remote.id,
                    null,
                    cloudUpdatedAt,
                    remote.projectId,
                    remote.isPinned,
                    archivedAt
                )
            )
            return
        }
        // A changed update time, title or project triggers updateFromCloud.
        if (
            local.cloudUpdatedAt != cloudUpdatedAt ||
            local.title != title ||
            local.projectId != remote.projectId
        ) {
            // Local updatedAt takes the later of the two, so a newer local edit is not moved back:
            // local 5000 against cloud 3000 keeps 5000.
            conversationDao.updateFromCloud(
                local.id,
                title,
                maxOf(cloudUpdatedAt, local.updatedAt),
                cloudUpdatedAt,
                remote.projectId
            )
        }
        // Pin and archive state are written only when either differs.
        if (local.isPinned == remote.isPinned && local.archivedAt == archivedAt) {
            return
        }
        conversationDao.updatePinnedState(local.id, remote.isPinned, archivedAt)
    }

    suspend fun pullConversation2(localId: String, force: Boolean) {
        if (!canUnlockWithBiometrics()) {
            return
        }
        val conversation = conversationDao.getConversation(localId) ?: return
        val cloudId = conversation.cloudId ?: return
        val syncedAt = conversation.cloudSyncedAt
        val updatedAt = conversation.cloudUpdatedAt
        // Skipped unless forced when the last sync is at or after the last known cloud update:
        // synced 2000 with update 1500 skips, update 2500 pulls, and a missing value always pulls.
        if (!force && syncedAt != null && updatedAt != null && syncedAt >= updatedAt) {
            return
        }
        try {
            val conversationVar = api.getConversation(cloudId).conversation
            val localIds = messageDao.getLatestMessage(localId).toSet()
            val cloudMessages = conversationVar.messages.orEmpty()
            val cloudIds = cloudMessages.map { it.id }.toSet()
            // Local ids the server does not have, except "local", are passed to updateMessageIds.
            val missing = localIds.filter { id ->
                id != "local" && id !in cloudIds
            }
            if (missing.isNotEmpty()) {
                messageDao.updateMessageIds(localId, missing)
            }
            val inserts = mutableListOf<MessageEntity>()
            // Messages already present locally only get their rating refreshed; all others are
            // decrypted, decoded and collected for one batch insert.
            cloudMessages.forEach { cloudMessage ->
                if (cloudMessage.id in localIds) {
                    cloudMessage.rating?.let { rating ->
                        messageDao.updateMessageField(cloudMessage.id, Rating.fromWire(rating))
                    }
                    return@forEach
                }
                val decoded = StoredContentCodec.decode(decryptContent(cloudMessage.content))
                val text = if (cloudMessage.role == "assistant") {
                    // Assistant text goes through FollowUps.answer before it is stored.
                    FollowUps.answer(decoded.text)
                } else {
                    decoded.text
                }
                inserts.add(
                    MessageEntity(
                        role = cloudMessage.role,
                        content = text,
                        timestamp = parseTimestamp(cloudMessage.createdAt) ?: System.currentTimeMillis(),
                        conversationId = localId,
                        rating = Rating.fromWire(cloudMessage.rating),
                        cloudId = cloudMessage.id,
                        citations = StoredContentCodec.citationsToJson(decoded.citations),
                        attachments = Attachment.toJson(decoded.attachments)
                    )
                )
            }
            if (inserts.isNotEmpty()) {
                messageDao.insertMessages(inserts)
            }
            // The sync state records now, the server's update time and the local message count;
            // the skip check at the top compares the first two next time.
            val cloudUpdatedAt = parseTimestamp(conversationVar.updatedAt) ?: System.currentTimeMillis()
            val syncedNow = System.currentTimeMillis()
            val messageCount = messageDao.countMessages(localId)
            conversationDao.updateSyncState(
                localId,
                syncedNow,
                cloudUpdatedAt,
                messageCount
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.w(
                "CloudHistory",
                "pullConversation($localId) failed: ${throwable.message}"
            )
        }
    }

    private suspend fun pushConversationLocked(localId: String, unlockMasterKey: String?) {
        if (!canUnlockWithBiometrics()) {
            return
        }
        syncMutex.withLock {
            pushConversation2(localId, unlockMasterKey)
        }
    }

    /**
     * Creates the server conversation on first push, then appends each pending message encrypted
     * and records the server's message ids.
     */
    private suspend fun pushConversation2(localId: String, unlockMasterKey: String?) {
        try {
            var conversation = conversationDao.getConversation(localId) ?: return
            // Temporary conversations are never pushed.
            if (conversation.temporary) {
                return
            }
            if (conversation.cloudId == null) {
                val cloudMessages = messageDao.deleteByConversationId(localId)
                val firstUserMessage = cloudMessages
                    .firstOrNull { it.role == "user" }
                    ?.content
                // A blank or placeholder title is replaced by the first user message.
                val needsTitle = conversation.title.isBlank() || isPlaceholderTitle(conversation.title)
                // A blank title with no user message becomes "New chat"; a placeholder title with
                // first user message "hello there" becomes "hello there"; every result is cut to
                // 80 characters.
                val title = when {
                    !needsTitle -> conversation.title
                    firstUserMessage == null -> conversation.title.ifBlank { "New chat" }
                    else -> firstUserMessage
                }.take(80)
                // The local title is rewritten only when it was taken from a user message.
                if (needsTitle && firstUserMessage != null) {
                    conversationDao.updateTitle(localId, title)
                }
                try {
                    val createResponse = api.createConversation(
                        CreateConversationRequest(
                            title = encryptContent(title),
                            projectId = conversation.projectId
                        )
                    )
                    val conversationVar = createResponse.conversation
                    // Stores the new cloud id and the server's update time on the local row.
                    conversationDao.setCloudId(
                        localId,
                        conversationVar.id,
                        parseTimestamp(conversationVar.updatedAt)
                    )
                } catch (throwable: HttpException) {
                    // A 403 clears the save-history flag, which stops all gated sync until
                    // setSaveChatHistory sets it again; the error still goes to the outer catch.
                    if (throwable.code() == 403) {
                        biometricReady.value = false
                    }
                    throw throwable
                }
                // Read again so the row carries the cloud id that setCloudId just wrote.
                conversation = conversationDao.getConversation(localId) ?: return
            }
            val cloudId = conversation.cloudId ?: return
            messageDao.getCloudIdsByConversation(localId).forEach { message ->
                val storedAttachments = message.attachments
                // Assistant messages with attachment JSON are encoded with encodeUser and their
                // attachments, other assistant messages with their citations, and every remaining
                // message with encodeUser and its attachments.
                val safeContent = if (
                    message.role == "assistant" &&
                    storedAttachments != null &&
                    storedAttachments.isNotBlank()
                ) {
                    StoredContentCodec.encodeUser(
                        message.content,
                        Attachment.fromJson(message.attachments)
                    )
                } else if (message.role == "assistant") {
                    StoredContentCodec.encodeAssistant(
                        message.content,
                        StoredContentCodec.citationsFromJson(message.citations)
                    )
                } else {
                    StoredContentCodec.encodeUser(
                        message.content,
                        Attachment.fromJson(message.attachments)
                    )
                }
                // unlockMasterKey is sent only with assistant messages; every other role sends
                // null.
                val appendResponse = api.appendMessage(
                    cloudId,
                    AppendMessageRequest(
                        message.role,
                        encryptContent(safeContent),
                        if (message.role == "assistant") unlockMasterKey else null
                    )
                )
                // Passes the local message id and the id the server gave the appended message.
                messageDao.updateMessageContent(message.id, appendResponse.message.id)
                val attachments = Attachment.fromJson(message.attachments)
                if (attachments.isEmpty()) {
                    return@forEach
                }
                // When withEncodedPartIndices changes the attachment list, the updated JSON is
                // written back; an unchanged list writes nothing.
                val indexed = StoredContentCodec.withEncodedPartIndices(message.content, attachments)
                if (indexed == attachments) {
                    return@forEach
                }
                messageDao.updateMessageCitations(message.id, Attachment.toJson(indexed), message.content)
            }
            val syncedNow = System.currentTimeMillis()
            // The cloud update time is taken from the device clock, not from the server's
            // responses.
            val cloudUpdatedAt = System.currentTimeMillis()
            val messageCount = messageDao.countMessages(localId)
            conversationDao.updateSyncState(localId, syncedNow, cloudUpdatedAt, messageCount)
            _syncError.value = null
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.w("CloudHistory", "pushConversation($localId) failed: ${throwable.message}")
            // Logged and published, so the failure shows up through _syncError.
            _syncError.value = throwable.message
        }
    }

    fun isPlaceholderTitle(t: String): Boolean {
        // True for blank text and for text matching an entry of ChatTitles.PLACEHOLDERS after
        // trimming.
        return t.isBlank() || ChatTitles.PLACEHOLDERS.contains(t.trim())
    }

    /**
     * Maps a server id to a local id; an unknown id triggers a full sync, whose failure is
     * ignored, and the result stays null if it is still unknown.
     */
    suspend fun resolveCloudId(cloudId: String): String? {
        if (conversationDao.findConversation(cloudId) == null) {
            runCatching {
                syncConversations()
            }
        }
        return conversationDao.findConversation(cloudId)?.id
    }

    suspend fun truncateMessages(localId: String, idAfter: String) {
        if (!canUnlockWithBiometrics()) {
            return
        }
        val cloudId = (conversationDao.getConversation(localId) ?: return).cloudId
            ?: return
        // Under syncMutex so truncation cannot interleave with a push; unlike a push, an API
        // failure here is thrown to the caller.
        syncMutex.withLock {
            api.truncateMessages(cloudId, idAfter)
        }
    }

    suspend fun patchUserMessage(
        conversationId: String?,
        messageId: String?,
        content: String,
        attachments: List<Attachment>
    ): Boolean {
        // Returns false without a call when either id is missing or there is no DEK; an API
        // failure is thrown to the caller.
        if (
            conversationId == null ||
            messageId == null ||
            keys.dekView.value == null
        ) {
            return false
        }
        val encoded = StoredContentCodec.encodeUser(content, attachments)
        api.patchMessageContent(
            conversationId,
            messageId,
            MessageContentPatch(encryptContent(encoded))
        )
        return true
    }

    @JvmName("setSaveChatHistory")
    suspend fun setSaveChatHistory(enabled: Boolean): Result<Unit> = runCatching {
        val response = api.patchPreferences(WebPreferences(saveChatHistory = enabled))
        // Stores the server's answer rather than the requested value, so the flag follows what the
        // server accepted.
        biometricReady.value = response.saveChatHistory
    }

    fun setStayUnlocked(enabled: Boolean) {
        val id = currentUserId() ?: return
        keys.prefs.edit().putBoolean("stay_unlocked", enabled).apply()
        val dek = keys.dekFlow.value
        // Turning it on while locked stores only the flag; turning it off also deletes the
        // persisted wrapped DEK.
        when {
            enabled && dek != null -> keys.persistWrappedDek(id, dek)
            !enabled -> keys.clearWrappedDek()
        }
    }

    /**
     * Builds a JSON snapshot of the conversation, encrypts it under a fresh random key and returns
     * a link carrying that key.
     */
    suspend fun createShareLink(conversationId: String, expiryDays: Int?): ShareLink? {
        if (!canUnlockWithBiometrics()) {
            return null
        }
        val conversation = conversationDao.getConversation(conversationId) ?: return null
        // With no local messages it first forces one pull; a failure there is ignored and the
        // snapshot may come out empty.
        if (messageDao.deleteByConversationId(conversationId).isEmpty()) {
            runCatching {
                pullConversation2(conversationId, true)
            }
        }
        val localMessages = messageDao.deleteByConversationId(conversationId)
        val messagesArray = JSONArray()
        // Each message carries role, text and an ISO-8601 time; assistant messages add their
        // citations, untitled ones as "", and other messages with images add the image data URLs.
        localMessages.forEach { message ->
            val messageJson = JSONObject()
                .put("role", message.role)
                .put("text", message.content)
                .put("at", Instant.ofEpochMilli(message.timestamp).toString())
            val attachments = Attachment.fromJson(message.attachments)
            if (message.role == "assistant") {
                val citations = JSONArray()
                StoredContentCodec.citationsFromJson(message.citations).forEach { citation ->
                    citations.put(
                        JSONObject()
                            .put("url", citation.url)
                            .put("title", citation.title ?: "")
                    )
                }
                messageJson.put("citations", citations)
            } else if (attachments.any { it.kind == Attachment.Kind.IMAGE }) {
                val imageArray = JSONArray()
                attachments
                    .filter { attachment ->
                        attachment.kind == Attachment.Kind.IMAGE
                    }
                    .forEach { image ->
                        imageArray.put(image.dataUrl)
                    }
                messageJson.put("images", imageArray)
            }
            messagesArray.put(messageJson)
        }
        val title = conversation.title.ifBlank { "Shared chat" }
        var shareJsonVar = JSONObject()
            .put("v", 1)
            .put("title", title)
            .put("sharedAt", Instant.now().toString())
            .put("messages", messagesArray)
        // Over 2,400,000 characters, each image list is replaced by one placeholder entry and the
        // snapshot rebuilt; if it is still over, an error is thrown to the caller.
        if (shareJsonVar.toString().length > 2400000) {
            for (index in 0 until messagesArray.length()) {
                val item = messagesArray.getJSONObject(index)
                if (item.has("images")) {
                    item.put("images", JSONArray().put("(image not included)"))
                }
            }
            shareJsonVar = JSONObject()
                .put("v", 1)
                .put("title", title)
                .put("sharedAt", Instant.now().toString())
                .put("messages", messagesArray)
            if (shareJsonVar.toString().length > 2400000) {
                error("This chat is too large to share as a link.")
            }
        }
        // The server receives only the ciphertext and a title encrypted under the account's DEK,
        // never the share key.
        val shareKey = SealCrypto.randomBytes(32)
        val encrypted = SealCrypto.encryptCompressed(shareJsonVar.toString(), shareKey)
        val encryptedTitle = encryptContent(title.take(80))
        val response = api.createShare(
            ShareCreateRequest(
                encrypted,
                encryptedTitle,
                expiryDays.takeIf { it == 7 || it == 30 }
            )
        )
        // The key follows '#', in the URL fragment, which browsers do not send to the server when
        // the link is opened.
        val url = "https://chat.example/share.html?id=" +
            URLEncoder.encode(response.share.id, "UTF-8") +
            "#" +
            SealCrypto.encodeBase64Url(shareKey)
        // Returns the link and how many messages the snapshot holds.
        return ShareLink(url, messagesArray.length())
    }

    suspend fun listShares(): List<SharedLink> {
        return api.listShares()
            .shares
            .map { item ->
                val label = item
                    .labelEnc
                    ?.takeIf {
                        // Labels are decrypted only when a DEK is present; a missing,
                        // undecryptable or blank label becomes "Shared chat". An error from
                        // listShares itself is thrown to the caller.
                        keys.hasDek()
                    }
                    ?.let { encryptedLabel ->
                        runCatching {
                            decryptContent(encryptedLabel)
                        }.getOrNull()
                    }
                    ?.takeIf { it.isNotBlank() }
                    ?: "Shared chat"
                SharedLink(item.id, label, item.createdAt, item.expiresAt, item.views)
            }
    }

    suspend fun listProjects(): List<ProjectSummary> {
        if (!canUnlockWithBiometrics()) {
            return emptyList()
        }
        return try {
            // Archived projects are dropped, undecryptable names get a lock label, names are cut
            // to 80 characters, and any failure yields an empty list.
            api.listProjects().projects
                .filter { it.archivedAt == null }
                .map { project ->
                    val name = runCatching {
                        decryptContent(project.name)
                    }.getOrElse { "\ud83d\udd12 (cannot decrypt)" }
                    ProjectSummary(
                        project.id,
                        name.take(80),
                        project.conversationCount,
                        project.updatedAt
                    )
                }
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.w("CloudHistory", "listProjects failed: ${throwable.message}")
            emptyList()
        }
    }

    fun clearSession() {
        // Synchronous and local only: no server call is made here.
        keys.clearWrappedDek()
        keys.dekFlow.value = null
        sealPrivateKey = null
        // The DEK is dropped from memory and from persisted storage, but the envelope is kept. The
        // state therefore becomes Locked rather than SingletonA (not set up) when params exist.
        val params = encryptionParams ?: currentUserId()?.let { id ->
            keys.getEnvelope(id)?.let { serialized ->
                parseEncryptionParams(serialized)
            }?.also { params ->
                encryptionParams = params
            }
        }
        encryptionState.value = if (params != null) {
            Locked(params)
        } else {
            SingletonA.INSTANCE
        }
    }

    private fun notifyChanged() {
        // Exceptions from the listener are swallowed so they cannot break the refresh that called
        // it.
        runCatching {
            changeListener?.invoke()
        }
    }

    fun currentUserId(): String? {
        return tokens.getUserInfo()?.id
    }

    /**
     * Turns stored content into display text and never throws for bad content; each failure
     * becomes a short lock message instead.
     */
    fun decryptContent(stored: String): String {
        val dek = keys.dekView.value
        // The "s1:" prefix is checked first, before any DEK check, because sealed content needs
        // the seal private key and not the DEK.
        if (stored.startsWith("s1:")) {
            val privateKey = sealPrivateKey
            return if (privateKey == null) {
                "🔒 (sealed to your key — unlock to read)"
            } else {
                try {
                    SealCrypto.unseal(privateKey, stored)
                } catch (throwable: Exception) {
                    "🔒 (sealed to your key — unlock to read)"
                }
            }
        }
        // Content that is neither sealed nor a v1 blob is returned unchanged as plain text.
        if (!SealCrypto.isV1Blob(stored)) {
            return stored
        }
        if (dek == null) {
            return "🔒 Encrypted"
        }
        return try {
            SealCrypto.decryptCompressed(stored, dek)
        } catch (throwable: Exception) {
            "🔒 (cannot decrypt)"
        }
    }

    fun encryptContent(plain: String): String {
        // Throws IllegalStateException "locked" with no DEK, so every caller that sends content
        // fails while locked.
        val dek = keys.dekView.value ?: error("locked")
        return SealCrypto.encryptCompressed(plain, dek)
    }

    private fun parseTimestamp(value: String?): Long? {
        if (value == null) {
            return null
        }
        // SimpleDateFormat is not thread-safe, so each shared instance is locked while it parses;
        // the first pattern that parses wins, and null comes back when none does.
        for (format in dateFormats) synchronized(format) {
            try {
                return format.parse(value)?.time
            } catch (throwable: Exception) {
                // Try the next accepted pattern.
            }
        }
        return null
    }

    suspend fun countCloudConversations(): Int {
        return runCatching {
            // Requests one page of 100 and counts that page; any failure counts as 0.
            api.listConversations(100, null).conversations.size
        }.getOrDefault(0)
    }

    suspend fun deleteCloudConversations() {
        // Deletes each synced conversation on the server and leaves local rows in place; each
        // failure is logged and the loop continues.
        conversationDao.getSyncedConversations().forEach { conversation ->
            runCatching {
                api.deleteConversation(conversation.cloudId!!)
            }.onFailure { throwable ->
                Log.w("CloudHistory", "cloud delete failed: ${throwable.message}")
            }
        }
    }

    suspend fun deleteCloudConversation(localId: String) {
        // Does nothing for a conversation that was never synced; a failure is only logged.
        val cloudId = conversationDao.getConversation(localId)?.cloudId ?: return
        runCatching {
            api.deleteConversation(cloudId)
        }.onFailure { throwable ->
            Log.w("CloudHistory", "cloud delete failed: ${throwable.message}")
        }
    }

    /** Sends the new title, sealed and cut to 80 characters; the body of RenameCloudConversationJob.run. */
    suspend fun renameCloudConversation(localConversationId: String, title: String) {
        if (!canUnlockWithBiometrics()) return
        val local = conversationDao.getConversation(localConversationId) ?: return
        val cloudId = local.cloudId ?: return
        // Sealing the title needs the DEK; when it is missing the throw is caught here and only
        // logged.
        runCatching {
            api.patchConversation(
                cloudId,
                PatchConversationRequest(encryptContent(title.take(80))),
            )
        }.onFailure {
            Log.w("CloudHistory", "rename failed: ${it.message}")
        }
    }

    suspend fun canUnlockWithBiometrics(): Boolean {
        // False when tokenFlow's first value is true, when there is no DEK or when the
        // save-history flag is off.
        if (
            settings.tokenFlow.first() ||
            !keys.hasDek() ||
            !biometricReady.value
        ) {
            return false
        }
        return true
    }

    suspend fun refreshIfStale() {
        val id = currentUserId()
        // Without a user id, a token and user info, the state resets to SingletonC and nothing is
        // fetched.
        if (
            id == null ||
            tokens.getJwtToken() == null ||
            tokens.getUserInfo() == null
        ) {
            encryptionState.value = SingletonC.INSTANCE
            return
        }
        refreshMutex.withLock {
            // A refresh for the same account within 2000 ms is skipped: last refresh at 10000 with
            // now 11500 skips, with now 12100 it fetches.
            if (
                lastRefreshUserId == id &&
                System.nanoTime() / 1000000 - lastRefreshedAt < 2000L
            ) {
                return
            }
            refreshEncryptionState(id)
        }
    }

    private fun encryptionStatusMessage(): String {
        // SingletonB means the last refresh failed with no envelope known; the wording then
        // depends on AppContextHolder.isFeatureEnabled(), and every other state gets the no-key
        // text.
        return if (encryptionState.value == SingletonB.INSTANCE) {
            if (AppContextHolder.isFeatureEnabled()) {
                "Can't reach RAI right now. Try again."
            } else {
                "You're offline. Check your connection and try again."
            }
        } else {
            "No encryption key on the server yet"
        }
    }

    /**
     * Creates a fresh AES key in the Android keystore that needs biometric authentication, and
     * returns a cipher on that key for encrypting.
     */
    fun createBiometricCipher(): Cipher {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
        // The previous key under this alias is deleted first, so anything encrypted under it can
        // no longer be decrypted.
        runCatching { keyStore.deleteEntry("rai_chat_unlock_bio") }
        val parameterSpec = KeyGenParameterSpec.Builder(
            "rai_chat_unlock_bio",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(true)
            .apply {
                // On API 30 and later a zero timeout with strong biometrics needs authentication
                // for each use; the -1 validity on older versions asks for the same per-use
                // authentication.
                if (Build.VERSION.SDK_INT >= 30) {
                    setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG)
                } else {
                    setUserAuthenticationValidityDurationSeconds(-1)
                }
            }
        var secretKey: SecretKey? = null
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // On API 28 and later a StrongBox key is tried first; if that fails, the regular keystore
        // key below is generated instead.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                keyGenerator.init(parameterSpec.setIsStrongBoxBacked(true).build())
                secretKey = keyGenerator.generateKey()
            } catch (throwable: Exception) {
                // StrongBox is not available; fall back to the regular keystore below.
            }
        }
        if (secretKey == null) {
            // The flag is set back to false on the same builder, because the failed attempt left
            // it true.
            keyGenerator.init(parameterSpec.setIsStrongBoxBacked(false).build())
            secretKey = keyGenerator.generateKey()
        }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // In encrypt mode the keystore picks the GCM IV itself; the key still needs the user's
        // biometric authentication before the cipher can finish an operation.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher
    }

    companion object {
        /**
         * Any missing key or malformed JSON yields null; the key names, including "iters", must
         * match serializeEncryptionParams.
         */
        private fun parseEncryptionParams(serialized: String): WrappedKeyEnvelope? {
            return try {
                val json = JSONObject(serialized)
                WrappedKeyEnvelope(
                    scheme = json.getString("scheme"),
                    kdf = json.getString("kdf"),
                    iterations = json.getInt("iters"),
                    saltPass = json.getString("saltPass"),
                    saltRec = json.getString("saltRec"),
                    wrappedDekPass = json.getString("wrappedDekPass"),
                    wrappedDekRec = json.getString("wrappedDekRec")
                )
            } catch (throwable: Throwable) {
                null
            }
        }

        /**
         * Writes the same seven keys that parseEncryptionParams reads, so a saved envelope reads
         * back unchanged.
         */
        @Throws(JSONException::class)
        private fun serializeEncryptionParams(params: WrappedKeyEnvelope): String {
            return JSONObject()
                .put("scheme", params.scheme)
                .put("kdf", params.kdf)
                .put("iters", params.iterations)
                .put("saltPass", params.saltPass)
                .put("saltRec", params.saltRec)
                .put("wrappedDekPass", params.wrappedDekPass)
                .put("wrappedDekRec", params.wrappedDekRec)
                .toString()
        }
    }
}
