/*
 * Reads each posted notification into a NotificationInput and hands it, with the original
 * StatusBarNotification, to NotificationTriage on a background IO scope. It also records an
 * outcome when a tracked notification is removed. A mode collected from the repository's settings
 * flow gates both callbacks: while it is OFF, nothing is read or recorded. processNotification
 * stores an event row and, only for outcome "PASS", keeps the notification key mapped to the new
 * event id in heldIds. A later removal by click or cancel then becomes "opened" or "dismissed"
 * through RecordOutcome. cancelNotificationSafely records the shade source in NotificationTracker
 * before cancelling.
 */
package com.ixrovio.rai.notifications.listener

import app.notifications.actions.CatchUpNotifications
import app.notifications.actions.DndWarning
import app.notifications.actions.NotificationTracker
import app.notifications.actions.NotificationTriage
import app.notifications.actions.RecordOutcome
import app.notifications.actions.StarredContacts
import android.app.Notification
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import androidx.core.app.NotificationCompat
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.triage.ActionInput
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import app.interruption.PolicyController
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.cache3.NotifRepository
import triage.ChatEvent
import triage.CodeMatcher
import triage.NotificationInput
import triage.PackageCategories
import triage.TriageEngine

@AndroidEntryPoint
class RaiNotificationListener : Hilt_RaiNotificationListener() {
    @Inject lateinit var repository: NotifRepository

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the handler logs
     * uncaught failures instead of letting them crash the service; onDestroy cancels the whole
     * scope.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t ->
            Log.e("RaiNotifListener", "listener error", t)
        }
    )

    /**
     * starred and dnd are assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var starred: StarredContacts
    lateinit var dnd: PolicyController
    private val gson = Gson()

    /**
     * Volatile because the settings collector writes it on an IO thread while the listener
     * callbacks read it on another; it stays OFF until the first settings emission arrives.
     */
    @Volatile var state: ChatEvent = ChatEvent.OFF

    // Access-ordered maps that drop their eldest entry once they outgrow their initial capacity.
    val seenKeys = object : LinkedHashMap<String, Boolean>(128, 0.75f, true) {
        // The third constructor argument (true) makes reads and writes refresh an entry's recency,
        // so putting a 129th key evicts the least recently touched one; the map is not
        // thread-safe, hence every access is synchronized on it.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>?): Boolean = size > 128
    }
    /**
     * Maps a notification key to its event id, holding at most 64; a key evicted here can no
     * longer produce an outcome on removal.
     */
    private val heldIds = object : LinkedHashMap<String, String>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean = size > 64
    }

    override fun onCreate() {
        super.onCreate()
        starred = StarredContacts(this)
        // repository is usable only after super.onCreate(), where Hilt performs injection.
        dnd = PolicyController(this, repository)
        // The collector runs for the service's lifetime, and ensureCaptureWindow is called again
        // on every emission whose mode is not OFF.
        scope.launch {
            repository.settingsFlow.collect {
                state = it.mode
                if (it.mode != ChatEvent.OFF) {
                    repository.ensureCaptureWindow()
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling before super stops pending triage and outcome jobs once the service is going
        // away.
        scope.cancel()
        super.onDestroy()
    }

    override fun onListenerConnected() {
        // Catch-up: settings and starred contacts reloaded, tracked events re-attached, notifications
        // that arrived before the listener bound posted.
        scope.launch { CatchUpNotifications(this@RaiNotificationListener).run() }
    }

    override fun onListenerDisconnected() {
        Log.w("RaiNotifListener", "listener disconnected")
        scope.launch {
            repository.recordListenerDisconnect("service disconnected")
            DndWarning(this@RaiNotificationListener).run()
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (state == ChatEvent.OFF) {
            return
        }
        // Mark seen synchronously for catch-up dedup, then do heavy work on IO.
        val dataSnapshot = try {
            // The key is marked seen before reading, so a notification whose extras fail to read
            // is still counted as seen and then dropped.
            synchronized(seenKeys) { seenKeys.put(sbn.key, true) }
            // The snapshot is built on the callback thread, so the coroutine works on data read at
            // post time.
            toNotifData(sbn)
        } catch (e: Exception) {
            Log.w("RaiNotifListener", "could not read ${sbn.key}", e)
            return
        }
        // The listener's own cancel of a held notification arrives in onNotificationRemoved with a
        // reason the mapping there ignores, so no outcome is recorded for it.
        scope.launch { NotificationTriage(this@RaiNotificationListener, dataSnapshot, sbn).run() }
    }

    override fun onNotificationRemoved(
        sbn: StatusBarNotification,
        map: NotificationListenerService.RankingMap?,
        reason: Int
    ) {
        if (state == ChatEvent.OFF) {
            return
        }
        // Other reasons, such as an app cancelling its own notification, fall to else and record
        // nothing.
        val outcome = when (reason) {
            REASON_CANCEL, REASON_CANCEL_ALL -> "dismissed"
            REASON_CLICK -> "opened"
            else -> return
        }
        // null: not a tracked row, or already resolved — drop it.
        val id = synchronized(heldIds) { heldIds.remove(sbn.key) } ?: return
        scope.launch { RecordOutcome(this@RaiNotificationListener, id, outcome).run() }
    }

    // Remember the shade source by eventId, then cancel the notification from the shade; failures are only logged.
    fun cancelNotificationSafely(sbn: StatusBarNotification, evidenceEventId: String) {
        // Recording comes before the cancel, so the event id still resolves to the shade source
        // even if the cancel throws.
        NotificationTracker.record(evidenceEventId, sbn)
        runCatching { cancelNotification(sbn.key) }
            .exceptionOrNull()
            ?.let { Log.w("RaiNotifListener", "cancel failed for ${sbn.key}", it) }
    }

    // Persists the event for a triaged notification and tracks passed notifications for later outcomes.
    suspend fun processNotification(notification: StatusBarNotification, notifData: NotificationInput, score: Float, outcome: String, reason: String?, summaryExtra: String?, title: String?): String {
        // Each call makes a new random id, so a notification re-posted under the same key gets a
        // separate event.
        val eventId = UUID.randomUUID().toString()
        val settings = repository.getSettings()

        // Expiry is postedAt plus retentionDays days in milliseconds, e.g. 7 days gives postedAt +
        // 604,800,000; the Long literal keeps the product out of Int overflow. The last argument
        // is true only for outcome "HELD".
        repository.recordEvent(
            NotifEventEntity(
                eventId,
                notification.key,
                notifData.packageName,
                notifData.appLabel,
                notifData.channelId,
                notifData.postedAt,
                title ?: notifData.title,
                summaryExtra ?: notifData.text,
                if (reason == "code") {
                    // Every match of CodeMatcher.codePattern in subText becomes asterisks of equal
                    // length, e.g. a 6-character match becomes "******"; title and text are stored
                    // unmasked.
                    notifData.subText?.let { source ->
                        CodeMatcher.codePattern.replace(source) { "*".repeat(it.value.length) }
                    }
                } else {
                    notifData.subText
                },
                notifData.conversationId,
                notifData.senderName,
                notifData.category,
                notifData.channelImportance,
                score,
                outcome,
                reason,
                gson.toJson(notifData.actions),
                null,
                null,
                null,
                null,
                settings.retentionDays * 86_400_000L + notifData.postedAt
            ),
            PackageCategories.categoryFor(notifData.packageName).name,
            TriageEngine.senderKey(notifData),
            outcome == "HELD"
        )

        // Only "PASS" rows enter heldIds; putting a 65th key evicts the least recently used entry.
        if (outcome == "PASS") {
            synchronized(heldIds) { heldIds.put(notification.key, eventId) }
            // Remember the shade source by eventId so notification actions can cancel/mark the real row.
            NotificationTracker.record(eventId, notification)
        }

        // The score is formatted to two decimals using the default locale.
        Log.d("RaiNotifListener", "${notifData.packageName} → $outcome (${String.format("%.2f", score)})")
        return eventId
    }

    private fun toNotifData(sbn: StatusBarNotification): NotificationInput {
        val n = sbn.notification
        val extras = n.extras
        // Falls back to the package name when the app's info or label cannot be read.
        val appLabel = runCatching {
            val ai = packageManager.getApplicationInfo(sbn.packageName, 0)
            packageManager.getApplicationLabel(ai).toString()
        }.getOrNull() ?: sbn.packageName
        // -1 marks an importance the current ranking could not provide.
        val channelImportance = runCatching {
            val ranking = NotificationListenerService.Ranking()
            currentRanking.getRanking(sbn.key, ranking)
            ranking.importance
        }.getOrDefault(-1)
        val messagingStyle = runCatching {
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n)
        }.getOrNull()
        // The sender is the last message's person name, or else the conversation title for group
        // chats without one.
        val latestConversationMessage = messagingStyle?.messages?.lastOrNull()?.person?.name?.toString()
            ?: messagingStyle?.conversationTitle?.toString()
        val latestConversationText = messagingStyle?.messages?.lastOrNull()?.text?.toString()
        // EXTRA_TITLE counts as the sender only for CATEGORY_MESSAGE notifications; otherwise
        // senderName stays null.
        val senderName = latestConversationMessage
            ?: extras.getCharSequence(Notification.EXTRA_TITLE)?.takeIf { n.category == Notification.CATEGORY_MESSAGE }?.toString()
        // Text prefers the newest message, then the big text, then the plain text.
        val text = latestConversationText
            ?: (extras.getCharSequence(Notification.EXTRA_BIG_TEXT) ?: extras.getCharSequence(Notification.EXTRA_TEXT))?.toString()
        // One ActionInput per action index; a null title becomes an empty string, and the flag is
        // true when the action accepts remote input.
        val actionInputs = (n.actions ?: emptyArray<Notification.Action>()).indices.map { index ->
            val action = NotificationCompat.getAction(n, index)!!
            ActionInput(
                index,
                action.title?.toString() ?: "",
                action.semanticAction,
                !action.remoteInputs.isNullOrEmpty(),
            )
        }
        // channelId and shortcutId exist only from API 26 (O) on, so both are null on older
        // devices.
        return NotificationInput(
            key = sbn.key,
            packageName = sbn.packageName,
            appLabel = appLabel,
            channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) n.channelId else null,
            channelImportance = channelImportance,
            category = n.category,
            isOngoing = sbn.isOngoing,
            isGroupSummary = (n.flags and Notification.FLAG_GROUP_SUMMARY) != 0,
            isForegroundService = (n.flags and Notification.FLAG_FOREGROUND_SERVICE) != 0,
            hasMediaSession = extras.containsKey(Notification.EXTRA_MEDIA_SESSION),
            title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(),
            text = text,
            subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString(),
            conversationId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) n.shortcutId else null,
            senderName = senderName,
            actions = ArrayList(actionInputs),
            postedAt = sbn.postTime,
        )
    }

}
