/*
 * Backs the chat-history lock screen. It keeps the dialog, busy and message state in one StateFlow
 * and reads the key vault's preferences to decide which dialog and which unlock wording to show.
 * It also builds AndroidKeyStore ciphers for the system biometric prompt. Suspend steps such as
 * passphrase unlock or setup run through runAuthFlow in viewModelScope and pass their result to a
 * VaultUnlockAction callback. The extension functions at the end are the dialog actions; they
 * write _uiState directly and call back into the members. biometricEnabledState is a copy of
 * whether the current user has a biometric key, so it has to be recomputed with
 * updateBiometricEnabled after that key changes.
 */
package app.cloudkey

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.MemoryManager
import app.chat2.CloudHistoryRepository
import app.chat2.SingletonA
import app.project.DispatchAction
import app.security.NudgeKind
import app.security.NudgeStore
import app.security.SealCrypto
import app.settings2.VaultUnlockAction
import app.ui.progress.ProgressIndicator
import app.work.ListUtils
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CloudKeyViewModel(
    val cloud: CloudHistoryRepository,
    mem: MemoryManager,
    val nudges: NudgeStore,
    appContext: Context,
) : ViewModel() {
    var started = false
    val memory: MemoryManager = mem
    val context: Context = appContext

    /**
     * Computed once, at construction: false when no user is signed in, otherwise whether the vault
     * holds this user's biometric key.
     */
    internal val biometricEnabledState = MutableStateFlow(
        cloud.currentUserId()?.let { cloud.keyVault.hasBiometricKey(it) } ?: false
    )
    val biometricEnabled: StateFlow<Boolean> = biometricEnabledState.asStateFlow()
    val cachedValue = ProgressIndicator.createLazy(DispatchAction(this, 18))
    val encryptionState = cloud.encryptionState

    init {
        cloud.settingsFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
        cloud.combinedState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
    }

    val autoLockFlow = cloud.biometricReadyFlow
    /**
     * Starts with no dialog, not busy and no messages; later changes go through update with copy,
     * so fields the caller doesn't name keep their values.
     */
    internal val _uiState = MutableStateFlow(CloudKeyUiState(UnlockMethod.NONE, false, null, null))
    val uiState: StateFlow<CloudKeyUiState> = _uiState.asStateFlow()
    internal val _recoveryVisible = MutableStateFlow(false)
    val recoveryVisible: StateFlow<Boolean> = _recoveryVisible.asStateFlow()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both flows above
     * already exist when these coroutines start. Both coroutines end when the ViewModel is
     * cleared.
     */
    init {
        viewModelScope.launch { keyUpdateLoop(this@CloudKeyViewModel) }
        viewModelScope.launch { AwaitSetupCoroutine(this@CloudKeyViewModel)(this) }
    }

    fun refresh() {
        viewModelScope.launch { refreshKeyState(this@CloudKeyViewModel) }
    }

    fun autoLockMinutes(): Int {
        // Returns 5 when the preference has never been written.
        return cloud.keyVault.prefs.getInt("autolock_minutes", 5)
    }

    /**
     * Builds a decrypting cipher for the stored biometric wrap, then shows the prompt. The cipher
     * stays null, and an error is shown instead, when there is no user, no biometric key or no
     * bio_wrapped_dek, or when the keystore key is missing or fails to initialize; those last two
     * cases also delete the wrap.
     */
    fun createBiometricPromptHelper(fragmentActivity: FragmentActivity) {
        val cloudHistoryRepository = cloud
        val userId = cloudHistoryRepository.currentUserId()
        val vaultStore = cloudHistoryRepository.keyVault
        var biometricCipher: Cipher? = null
        if (userId != null) {
            if (vaultStore.hasBiometricKey(userId)) {
                val string = vaultStore.prefs.getString("bio_wrapped_dek", null)
                if (string != null) {
                    try {
                        val keyStore = KeyStore.getInstance("AndroidKeyStore")
                        // The AndroidKeyStore has to be loaded, with a null parameter, before its
                        // entries can be read.
                        keyStore.load(null)
                        val key = keyStore.getKey("rai_chat_unlock_bio", null)
                        // A missing alias and an entry that is not a secret key both give null
                        // here.
                        val secretKey = key as? SecretKey
                        if (secretKey == null) {
                            vaultStore.clearBiometricKey()
                        } else {
                            // The part before ':' holds the IV of the wrapped key
                            val bytes = SealCrypto.decodeBase64Url(string.substringBefore(":"))
                            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                            // Mode 2 is Cipher.DECRYPT_MODE, with a 128-bit GCM tag; if the
                            // keystore key has been invalidated, init throws and control goes to
                            // the catch below.
                            cipher.init(2, secretKey, GCMParameterSpec(128, bytes))
                            biometricCipher = cipher
                        }
                    } catch (e: Exception) {
                        Log.w("E2EKeyManager", "Biometric key unusable, removing its wrap", e)
                        vaultStore.clearBiometricKey()
                    }
                }
            }
        }
        if (biometricCipher == null) {
            // clearBiometricKey above may have just removed the key, so the flag is recomputed
            // before the error appears.
            updateBiometricEnabled()
            _uiState.update { it.copy(error = context.getString(2131755126)) }
            return
        }
        // busy is set only once a usable cipher exists; each earlier failure returns without
        // changing it.
        _uiState.update { it.copy(busy = true, error = null) }
        val title = context.getString(2131755176)
        val subtitle = context.getString(2131755134)
        // Screen lock is offered only when bio_screen_lock was saved as true.
        showBiometricPrompt(
            fragmentActivity,
            title,
            subtitle,
            biometricCipher,
            vaultStore.prefs.getBoolean("bio_screen_lock", false),
            VaultUnlockAction(this, 4),
        )
    }

    fun canAuthenticate(authenticators: Int): Boolean {
        // Only BIOMETRIC_SUCCESS counts; any other status, such as no hardware or nothing
        // enrolled, gives false.
        return BiometricManager.from(context).canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun resetUiState() {
        // info keeps its value; dialog, busy and error go back to their starting values.
        _uiState.update { it.copy(dialog = UnlockMethod.NONE, busy = false, error = null) }
    }

    fun hasStoredKey(): Boolean {
        return cloud.keyVault.hasStoredKey()
    }

    fun isBiometricAvailable(): Boolean {
        // The combined strong-or-credential check runs only from API 30, the first level where a
        // device credential can authorize a crypto-bound prompt.
        return canAuthenticate(BIOMETRIC_STRONG) ||
            Build.VERSION.SDK_INT >= 30 && canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
    }

    /**
     * With strong biometrics, a saved key and bio_screen_lock true, this returns fingerprint or
     * screen lock; without a saved key, it needs API 30 and a passing combined check instead.
     * Without strong biometrics on API 31, where only the combined check passes, it returns screen
     * lock. Every other case, including a device with neither, falls through to fingerprint.
     */
    fun describeUnlockMethod(): String {
        val hasBiometric = canAuthenticate(BIOMETRIC_STRONG)
        // Starts true and is cleared only in the no-biometric branch, when the saved flag is false
        // or the combined check can't pass.
        var allowsScreenLock = true
        val cloudHistoryRepository = cloud
        if (hasBiometric) {
            val userId = cloudHistoryRepository.currentUserId()
            val vaultStore = cloudHistoryRepository.keyVault
            val screenLockAllowed = if (userId != null && vaultStore.hasBiometricKey(userId)) {
                vaultStore.prefs.getBoolean("bio_screen_lock", false)
            } else {
                Build.VERSION.SDK_INT >= 30 && canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
            }
            if (screenLockAllowed) {
                return "fingerprint or screen lock"
            }
        }
        if (!canAuthenticate(BIOMETRIC_STRONG)) {
            val userId = cloudHistoryRepository.currentUserId()
            val vaultStore = cloudHistoryRepository.keyVault
            if (userId != null && vaultStore.hasBiometricKey(userId)) {
                allowsScreenLock = vaultStore.prefs.getBoolean("bio_screen_lock", false)
            } else if (Build.VERSION.SDK_INT < 30 || !canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)) {
                allowsScreenLock = false
            }
            if (allowsScreenLock) {
                return "screen lock"
            }
        }
        return "fingerprint"
    }

    /**
     * Never names both methods. Whenever strong biometrics pass it returns fingerprint; it returns
     * screen lock only when they don't pass and either the saved flag or the API 30 combined check
     * allows it.
     */
    fun primaryUnlockMethod(): String {
        if (!canAuthenticate(BIOMETRIC_STRONG)) {
            val cloudHistoryRepository = cloud
            val userId = cloudHistoryRepository.currentUserId()
            var allowsScreenLock = false
            val vaultStore = cloudHistoryRepository.keyVault
            if (userId != null && vaultStore.hasBiometricKey(userId)) {
                allowsScreenLock = vaultStore.prefs.getBoolean("bio_screen_lock", false)
            } else if (Build.VERSION.SDK_INT >= 30 && canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)) {
                allowsScreenLock = true
            }
            if (allowsScreenLock) {
                return "screen lock"
            }
        }
        return "fingerprint"
    }

    fun shouldSkipLockConfirm(): Boolean {
        // Defaults to false, so the lock question is asked until declineLock stores true.
        return cloud.keyVault.prefs.getBoolean("skip_lock_confirm", false)
    }

    /**
     * SET_UP and BIOMETRIC also record their nudge as started; every dialog change clears error,
     * so an old message doesn't appear in the new dialog.
     */
    fun showDialog(dialog: ListUtils) {
        val nudgeStore = nudges
        if (dialog == UnlockMethod.SET_UP) {
            nudgeStore.markStarted(NudgeKind.ENCRYPTION)
        } else if (dialog == UnlockMethod.BIOMETRIC) {
            nudgeStore.markStarted(NudgeKind.BIOMETRIC)
        }
        _uiState.update { it.copy(dialog = dialog, error = null) }
    }

    fun openKeyDialog() {
        // A SingletonA state means setup. Otherwise UNLOCK needs both a device key and a stored
        // wrapped_dek; if either is missing, the passphrase dialog opens.
        val dialog = if (encryptionState.value is SingletonA) {
            UnlockMethod.SET_UP
        } else {
            val vaultStore = cloud.keyVault
            if (vaultStore.hasDeviceKey() && vaultStore.prefs.contains("wrapped_dek")) {
                UnlockMethod.UNLOCK
            } else {
                UnlockMethod.ENTER_PASSPHRASE
            }
        }
        showDialog(dialog)
    }

    /**
     * Binds cipher to the prompt through a CryptoObject, so the cipher is usable only after the
     * user authenticates; the callback runs on the activity's main executor.
     */
    fun showBiometricPrompt(
        fragmentActivity: FragmentActivity,
        title: String,
        subtitle: String,
        cipher: Cipher,
        allowScreenLock: Boolean,
        onAuthenticated: (Any?) -> Unit,
    ) {
        val authenticators: Int
        val negativeText: String?
        if (allowScreenLock) {
            authenticators = BIOMETRIC_STRONG or DEVICE_CREDENTIAL
            negativeText = null
        } else {
            negativeText = context.getString(2131755215)
            authenticators = BIOMETRIC_STRONG
        }
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(authenticators)
        if (negativeText != null) {
            builder.setNegativeButtonText(negativeText)
        }
        val promptInfo = builder.build()
        val callback = BiometricCallback(onAuthenticated, this)
        val prompt = BiometricPrompt(fragmentActivity, ContextCompat.getMainExecutor(fragmentActivity), callback)
        prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    fun updateBiometricEnabled() {
        val userId = cloud.currentUserId()
        // With no signed-in user the flag is false.
        val enabled = if (userId != null) cloud.keyVault.hasBiometricKey(userId) else false
        biometricEnabledState.value = enabled
    }

    /**
     * The coroutine belongs to viewModelScope, so a pending action is cancelled when the ViewModel
     * is cleared.
     */
    fun runAuthFlow(action: suspend () -> Any?, onSuccess: (Any?) -> Unit) {
        // authFlow runs the action, then hands its result to onSuccess.
        viewModelScope.launch { authFlow(this@CloudKeyViewModel, action, onSuccess) }
    }

    /**
     * The data screen's "Save chat history" switch: sends the preference; [autoLockFlow] follows
     * the server's answer.
     */
    fun setAutoLock(enabled: Boolean) {
        // The launched job isn't kept, so callers can neither await nor cancel it.
        viewModelScope.launch { cloud.setSaveChatHistory(enabled) }
    }
}

// The steps of the chat-lock dialogs (RecoveryFlowKt.ChatLockContent) that no member above runs.

/** Continue on the recovery-key dialog: closes it and re-reads the key state. */
fun CloudKeyViewModel.recoveryKeySaved() {
    // Runs the same completion step that follows unlockWithSavedKey, here with no result.
    VaultUnlockAction(this, 2)(null)
}

/** Sets up encryption with a passphrase the screen has already confirmed; the recovery key is shown next. */
fun CloudKeyViewModel.setUpEncryption(passphrase: String) {
    // Reads the current stay-unlocked setting and passes it back in, so setup keeps what this
    // device already had.
    val stayUnlocked = cloud.keyVault.isStayUnlocked()
    // wrapPassphrase returns setUpEncryption's result, and that value becomes the argument of
    // VaultUnlockAction(this, 3).
    runAuthFlow({ wrapPassphrase(this, stayUnlocked, passphrase) }, VaultUnlockAction(this, 3))
}

/** Opens the history with the key saved on this device; a key that no longer works shows an error. */
fun CloudKeyViewModel.unlockWithSavedKey() {
    // rememberChoice is false, so this unlock never turns the auto_unlock preference on.
    runAuthFlow({ autoUnlockCheck(this, false) }, VaultUnlockAction(this, 2))
}

/**
 * Unlocks with the passphrase; [stayUnlocked] keeps the key on this device. With [enableBiometric]
 * the biometric dialog opens once the history is open.
 */
fun CloudKeyViewModel.unlockWithPassphrase(passphrase: String, stayUnlocked: Boolean, enableBiometric: Boolean) {
    val unlocked = VaultUnlockAction(this, 7)
    // unwrapPassphrase returns Unit, which unlocked receives; the biometric dialog opens only from
    // this callback, after unlocked has run.
    runAuthFlow({ unwrapPassphrase(this, stayUnlocked, passphrase) }) { result ->
        unlocked(result)
        if (enableBiometric) showDialog(UnlockMethod.BIOMETRIC)
    }
}

/**
 * Makes the second, biometric key: a new keystore key behind the system prompt; on success the
 * open history key is wrapped with it (VaultUnlockAction's default case).
 */
fun CloudKeyViewModel.setUpSecondKey(activity: FragmentActivity) {
    // If creating the key fails, busy is cleared and the exception message, which may be null,
    // becomes the error; no prompt is shown.
    val cipher = try {
        cloud.createBiometricCipher()
    } catch (e: Exception) {
        Log.w("E2EKeyManager", "Biometric key could not be created", e)
        _uiState.update { it.copy(busy = false, error = e.message) }
        return
    }
    _uiState.update { it.copy(busy = true, error = null) }
    // saveBiometricWrappedDek records screen lock as allowed from API 30, so the prompt matches it.
    showBiometricPrompt(
        activity,
        context.getString(2131755176),
        context.getString(2131755134),
        cipher,
        Build.VERSION.SDK_INT >= 30,
        VaultUnlockAction(this, 8),
    )
}

/** Locks the chats on this device now: the key leaves memory and storage, so opening the chats needs unlocking. */
fun CloudKeyViewModel.enableLock() {
    // Runs before refresh, so the key state that refresh re-reads in its coroutine is the state
    // after clearing.
    cloud.clearSession()
    resetUiState()
    refresh()
}

/** Keeps the chats open on this device; [dontAskAgain] stops the lock question from coming back. */
fun CloudKeyViewModel.declineLock(dontAskAgain: Boolean = false) {
    if (dontAskAgain) {
        // shouldSkipLockConfirm reads this same key, so the question stops appearing once the
        // asynchronous apply has written it.
        cloud.keyVault.prefs.edit().putBoolean("skip_lock_confirm", true).apply()
    }
    resetUiState()
}
