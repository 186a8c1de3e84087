package app.tools

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import androidx.core.content.ContextCompat
import app.assistant.ErrorResult
import app.assistant.SuccessResult
import app.assistant.Tool
import app.assistant.ToolOutcome
import app.cache3.NotifRepository
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import com.ixrovio.rai.notifications.listener.NotificationActionReceiver
import com.ixrovio.rai.notifications.triage.ActionInput
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import triage.AppCategory
import triage.MuteMode
import triage.PackageCategories
import java.io.IOException
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NotificationActionTool(
    private val context: Context,
    private val repo: NotifRepository,
    /** Sends an email reply: recipient first, then the message (the reply_to_email run; the minified build merged the lambda into SuspendTaskRunner). */
    private val settings: suspend (String, String) -> ToolOutcome
) : Tool {

    override val name: String
        get() = "notification_action"

    override val description: String
        get() = "Act on a notification on the user's phone. action=reply answers the person: chat and text replies go through the notification's own reply button, email notifications are answered by email. action=mute holds a person or app with no sound (with minutes, or until=morning, only for a while: \"mute Instagram for an hour\", \"until tomorrow\"); unmute undoes it, and also undoes let_through (\"stop letting Chase through\" is action=unmute); let_through always lets them ring; quiet_hours_add holds them only during quiet hours (the do-not-disturb list), quiet_hours_remove takes them off it. target is the person or app as notifications_report named them; leave it empty for the newest notification. Before action=reply, read the exact message back and get a yes, unless the user dictated it word for word."

    override val hasSideEffects: Boolean
        get() = true

    override val parameters: JsonObject
        get() {
            val schema = JsonObject()
            schema.addProperty("type", "object")
            val properties = JsonObject()
            properties.add("action", stringEnumSchema("What to do", "reply", "mute", "unmute", "let_through", "quiet_hours_add", "quiet_hours_remove"))
            val target = JsonObject()
            target.addProperty("type", "string")
            target.addProperty("description", "Person or app, e.g. \"Mom\" or \"Instagram\"; empty for the newest notification")
            properties.add("target", target)
            val message = JsonObject()
            message.addProperty("type", "string")
            message.addProperty("description", "The reply text, for action=reply")
            properties.add("message", message)
            properties.add("scope", stringEnumSchema("For mute/let_through/quiet hours: just this person, or the whole app", "person", "app"))
            properties.add("channel", stringEnumSchema("Which kind of notification the user means", "text", "email", "any"))
            val minutes = JsonObject()
            minutes.addProperty("type", "integer")
            minutes.addProperty("description", "For action=mute: mute only this many minutes (\"for an hour\" = 60). Leave out to mute until unmuted.")
            properties.add("minutes", minutes)
            properties.add("until", stringEnumSchema("For action=mute: \"morning\" mutes until the end of quiet hours tomorrow morning (\"until tomorrow\")", "morning"))
            schema.add("properties", properties)
            val required = JsonArray()
            required.add("action")
            schema.add("required", required)
            return schema
        }

    @Throws(IOException::class)
    override suspend fun execute(input: Map<String, Any?>): ToolOutcome {
        // a missing or blank action means reply, so a call with only a message still answers the
        // newest notification.
        val action = (input["action"] as? String)?.trim()?.lowercase().orEmpty().ifEmpty { "reply" }
        val message = (input["message"] as? String)?.trim().orEmpty()
        val rawTarget = input["target"] as? String
        // the scope check below reads rawTarget, not target, because cleanTarget strips "all",
        // "app" and "everything" as filler. For example, "all Instagram" cleans to "Instagram" but
        // still sets scope to app.
        val target = cleanTarget(rawTarget)

        // scope is the "whole app vs this one person" choice; when it is missing, words
        // like "all" or "app" in the target mean the whole app
        val scope = (input["scope"] as? String)?.lowercase() ?: rawTarget?.lowercase()
            ?.split(Regex("[^a-z']+"))?.let { w -> if (w.any { it in appWords }) "app" else null }
        val channel = (input["channel"] as? String)?.lowercase() ?: "any"

        // nothing can be acted on until the notification manager is set up
        val settings = repo.getSettings()
        if (!settings.enabled) {
            return SuccessResult(mapOf(
                "status" to "not_set_up",
                "hint" to "The notification manager is not set up. Tell the user to open Settings > Device tools > Notification manager > Set up."
            ))
        }

        // looked up once for every action, before the dispatch, so reply, mute and quiet hours all
        // act on the same notification.
        val event = findNotification(target, channel)

        return when (action) {
            "reply" -> reply(event, target, message, channel)
            "quiet_hours_add", "quiet_hours_remove" -> updateQuietHours(event, target, scope, add = action == "quiet_hours_add")
            "let_through", "unmute", "mute" -> {
                // computed for unmute and let_through too, but applyAction only honours it when
                // action is mute.
                val muteUntil = computeMuteUntil(input)
                applyAction(action, event, target, scope, muteUntil)
            }
            else -> ErrorResult("Unknown action '$action'")
        }
    }

    // pick the notification the user most plausibly means. a specific name matches the
    // sender or the conversation title, else the app. with no name, take the newest
    // notification with a person behind it, else the newest one
    private suspend fun findNotification(target: String?, channel: String?): NotifEventEntity? {
        // 48 hours matches the "last 2 days" in notFoundResult. Channel "any", or any other value,
        // keeps every event.
        val recent = repo.recentEvents(48, limit = 60).filter { e ->
            when (channel) {
                "email" -> PackageCategories.categoryFor(e.packageName) == AppCategory.MAIL || e.category == "email"
                "text" -> PackageCategories.categoryFor(e.packageName) == AppCategory.MESSAGING || e.category == "msg"
                else -> true
            }
        }
        if (target == null) {
            // "first" means first in the order recentEvents returns. A notification with a person
            // behind it wins over a newer broadcast.
            return recent.firstOrNull { conversationKey(it) != null } ?: recent.firstOrNull()
        }
        val t = target.lowercase()
        // case-insensitive substring match. Sender and title are tried before the app label, so a
        // person's name beats an app whose label happens to contain it.
        return recent.firstOrNull { e ->
            listOfNotNull(e.senderName, e.title).any { it.lowercase().contains(t) }
        } ?: recent.firstOrNull { it.appLabel.orEmpty().lowercase().contains(t) }
    }

    // the contact key a notification belongs to: the sender, else the title of a
    // messaging notification. null = broadcast, no specific person
    private fun conversationKey(e: NotifEventEntity): String? {
        e.senderName?.takeIf { it.isNotBlank() }?.let { return it }
        e.title?.takeIf { it.isNotBlank() }?.let {
            val cat = PackageCategories.categoryFor(e.packageName)
            if (cat == AppCategory.MESSAGING || e.category == "msg") return it
        }
        return null
    }

    // strip filler words from both ends of the target; null when nothing meaningful
    // is left (e.g. "that guy", "it")
    private fun cleanTarget(raw: String?): String? {
        // quotes and punctuation come off the ends only. "the last one from Mom." becomes "Mom",
        // and filler inside the name, as in "Mom and the kids", is kept.
        val cleaned = raw?.trim()?.trim('"', '\'', '.', ',') ?: return null
        if (cleaned.isBlank()) return null
        val words = cleaned.split(Regex("\\s+"))
        val start = words.indexOfFirst { !isFiller(it) }
        // every word is filler ("the newest one"), so findNotification falls back to the newest
        // notification.
        if (start < 0) return null
        val end = words.indexOfLast { !isFiller(it) }
        return words.subList(start, end + 1).joinToString(" ")
    }

    // resolve the target and a scope hint to the package and, for one person, the sender
    // key that actually gets muted or let through; null when no app matches
    private suspend fun resolveTarget(
        event: NotifEventEntity?, target: String?, scope: String?
    ): Pair<String, String?>? {
        // a matched notification's package always wins. The app list is searched by label only
        // when no notification matched.
        val packageName = event?.packageName ?: target?.let { t ->
            repo.getAllApps().firstOrNull { it.label.orEmpty().lowercase().contains(t.lowercase()) }?.packageName
        } ?: return null
        // a target that names the app rather than the sender means the whole app
        val namesApp = event != null && target != null &&
            event.appLabel.orEmpty().lowercase().contains(target.lowercase()) &&
            listOfNotNull(event.senderName, event.title).none { it.lowercase().contains(target.lowercase()) }
        // a null sender key means the whole app. With no event it is always app-level.
        val senderKey = when {
            scope == "app" || namesApp -> null
            event != null -> NotifRepository.eventKey(event)
            else -> null
        }
        return Pair(packageName, senderKey)
    }

    // a duration only when the user named one: minutes (a number or a numeric string,
    // capped at a week) or until=morning (the end of quiet hours). null = until un-muted
    private suspend fun computeMuteUntil(input: Map<String, Any?>): Long? {
        val now = System.currentTimeMillis()
        // a Number is truncated by toLong (1.5 becomes 1). A string like "1.5" does not parse and
        // counts as absent.
        val minutes = when (val m = input["minutes"]) {
            is Number -> m.toLong()
            is String -> m.trim().toLongOrNull()
            else -> null
        }
        // zero or negative minutes fall through to until or an indefinite mute. The cap is 10_080
        // minutes, one week, so 60 gives now + 3,600,000 ms.
        if (minutes != null && minutes > 0) return now + minutes.coerceAtMost(10_080L) * 60_000L

        val until = (input["until"] as? String)?.lowercase()
        if (until == "morning") {
            val s = repo.getSettings()
            // quietHoursEnd is minutes of the day. If it is 420, this is the next 07:00: today if that
            // is still ahead, else tomorrow.
            return nextOccurrenceMillis(now, s.quietHoursEnd)
        }
        return null
    }

    private suspend fun applyAction(
        action: String, event: NotifEventEntity?, target: String?, scope: String?, muteUntil: Long?
    ): ToolOutcome {
        val (packageName, senderKey) = resolveTarget(event, target, scope)
            ?: return notFoundResult(target)
        val mode = when (action) {
            "mute" -> MuteMode.SILENCE
            "let_through" -> MuteMode.ALWAYS_THROUGH
            else -> MuteMode.NONE
        }

        // label from the notification, else the stored app, else the raw package name.
        val who = event?.appLabel ?: repo.getAppByPackage(packageName)?.label ?: packageName
        val appliesTo = if (senderKey != null) "${event?.senderName ?: senderKey} in $who" else who
        // only mute can be timed. let_through and unmute always change the lasting disposition.
        val timed = action == "mute" && muteUntil != null
        // a timed mute is stored as a runtime row that lifts on its own; the override is left untouched
        if (timed && senderKey != null) repo.muteFor(muteUntil!!, "sender", "$packageName|$senderKey")
        else if (timed) repo.muteFor(muteUntil!!, "app", packageName)
        else if (senderKey != null) repo.setSenderDisposition("$packageName|$senderKey", mode)
        else repo.setAppDisposition(packageName, mode)

        // un-muting a sender also lifts a manual app-level mute, which would otherwise
        // keep silencing them
        if (action == "unmute" && senderKey != null &&
            repo.getAppByPackage(packageName)?.override == MuteMode.SILENCE.name
        ) repo.setAppDisposition(packageName, MuteMode.NONE)

        // a timed mute also reports through the SILENCE branch, though only a runtime row was
        // written.
        val done = when (mode) {
            MuteMode.ALWAYS_THROUGH -> "$appliesTo will always come straight through."
            MuteMode.SILENCE -> if (timed)
                "Muted $appliesTo until ${formatTimestamp(muteUntil!!)}; after that they ring again."
            else
                "Muted $appliesTo: RAI holds them silently for your report."
            else -> "$appliesTo is back to normal."
        }
        val result = buildMap<String, Any?> {
            put("status", "ok")
            put("action", action)
            put("applies_to", appliesTo)
            put("done", done)
            // until appears in the result only for a timed mute.
            if (timed) put("until", formatTimestamp(muteUntil!!))
        }
        return SuccessResult(result)
    }

    // quiet hours is a scheduled window set in the settings screen; from chat the user
    // just adds or removes a sender/app from the list, one «quiet» rule per sender/app
    private suspend fun updateQuietHours(
        event: NotifEventEntity?, target: String?, scope: String?, add: Boolean
    ): ToolOutcome {
        val (packageName, senderKey) = resolveTarget(event, target, scope) ?: return notFoundResult(target)
        // add and remove must build this same key. The app-level key ends in an empty sender part,
        // so removing an app leaves per-sender quiet rules in place.
        val key = "quiet|$packageName|${senderKey.orEmpty()}"
        if (add) {
            val kind = if (senderKey != null) "quiet_sender" else "quiet_app"
            repo.upsertRule(NotifRuleEntity(
                key, kind, packageName, senderKey, null, "quiet", "USER", "ACTIVE",
                "Added from chat", System.currentTimeMillis(), System.currentTimeMillis(), null
            ))
        } else {
            repo.deleteRuleByKey(key)
        }
        val s = repo.getSettings()
        val who = event?.appLabel ?: repo.getAppByPackage(packageName)?.label ?: packageName
        val applies = if (senderKey != null) "${event?.senderName ?: senderKey} in $who" else who
        val window = "${formatMinutesOfDay(s.quietHoursStart)} to ${formatMinutesOfDay(s.quietHoursEnd)}"
        // the rule is still saved when quiet hours are off; the user is only told it has no effect
        // yet.
        val onHint = if (s.quietHoursEnabled) "" else
            " Quiet hours are off right now; turn them on in Notification manager settings."
        val done = if (add)
            "$applies is on your quiet-hours list: held from $window, normal the rest of the day.$onHint"
        else
            "$applies is off your quiet-hours list."
        return SuccessResult(mapOf(
            "status" to "ok",
            "applies_to" to applies,
            "quiet_hours" to window,
            "quiet_hours_on" to s.quietHoursEnabled,
            "done" to done
        ))
    }

    // someone to send it to: the notification's sender, else its conversation title
    // (e.g. an SMS from "Mom" titles the chat "Mom"), then anything explicit the LLM gave
    @Throws(IOException::class)
    private suspend fun reply(
        event: NotifEventEntity?, target: String?, message: String, channel: String?
    ): ToolOutcome {
        // if the event gives neither a conversation key nor a title, the target from the call is
        // used.
        val recipient = event?.let { conversationKey(it) ?: it.title } ?: target

        // nothing is sent without text. The model is told to ask and call again.
        if (message.isEmpty()) {
            return SuccessResult(mapOf(
                "status" to "need_message",
                "to" to (recipient ?: "them"),
                "hint" to "Ask the user what to say, then call again with message."
            ))
        }

        // email notifications are answered by email
        val isEmail = event?.let {
            PackageCategories.categoryFor(it.packageName) == AppCategory.MAIL || it.category == "email"
        } ?: (channel == "email")
        if (isEmail) {
            val to = event?.senderName ?: event?.title ?: target
                ?: return ErrorResult("Say who to email back.")
            // this is the constructor's runner, not the repo settings read in execute; that local
            // does not reach here.
            return settings.invoke(to, message)
        }

        // reply via the notification's own inline-reply action when it has one
        if (event != null) {
            // null or malformed actionsJson gives an empty list, and the inline reply is skipped.
            val actions = runCatching {
                Gson().fromJson<List<ActionInput>?>(
                    event.actionsJson, object : TypeToken<List<ActionInput>>() {}.type
                )
            }.getOrNull().orEmpty()
            val actionIndex = actions.firstOrNull { it.hasRemoteInput }?.index
            if (actionIndex != null) {
                // taken before the broadcast, so a receipt written immediately still counts as
                // this reply.
                val firedAt = System.currentTimeMillis()
                // only receivers holding this permission get the intent.
                context.sendBroadcast(
                    NotificationActionReceiver.buildNotifActionIntent(
                        context, event.id, actionIndex, message
                    ),
                    "com.ixrovio.rai.permission.NOTIF_ACTIONS"
                )
                // confirm the reply landed before claiming it: a receipt at/after our
                // broadcast is this reply, not an old one; waiting is bounded
                repeat(20) {
                    // 20 polls of 250 ms is about 5 s. A receipt with any other outcome is logged
                    // and polling continues.
                    delay(250)
                    val ev = repo.getEventById(event.id)
                    if (ev?.actedAt != null && ev.actedAt!! >= firedAt) {
                        val outcome = ev.actedAction
                        if (outcome == "replied") {
                            val who = recipient ?: event.appLabel
                            val app = event.appLabel
                            return SuccessResult(mapOf(
                                "status" to "sent", "to" to who, "app" to app, "message" to message,
                                "done" to "Replied to $who in $app."
                            ))
                        }
                        Log.w("NotifActionTool", "reply action for ${event.id} ended as $outcome")
                    }
                }
                // no receipt in 5s -> fall through to the Messages relay
            }
        }

        // otherwise resolve a name to a number from the contacts the user granted and open
        // Messages with the body pre-filled. RAI never taps Send; the user confirms in
        // Messages. No contact or no grant -> not_found.
        if (recipient != null) {
            var number: String? = null
            // without READ_CONTACTS the number stays null, unless the recipient is already
            // written as a phone number.
            if (recipient.matches(Regex("""^\+?[\d\s()-]{6,}$""")) ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // a phone number needs no lookup; a name resolves through the phone book
                number = if (recipient.matches(Regex("""^\+?[\d\s()-]{6,}$"""))) {
                    recipient.filter { it.isDigit() || it == '+' }
                } else {
                    val uri = Uri.withAppendedPath(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                        Uri.encode(recipient)
                    )
                    // a failed query gives null, and only the first matching row's number is used.
                    runCatching {
                        context.contentResolver.query(
                            uri,
                            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                            null, null, null
                        )?.use { if (it.moveToFirst()) it.getString(0) else null }
                    }.getOrNull()
                }
            }
            if (number != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity.
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("smsto:$number")
                ).putExtra("sms_body", message)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // a failure to start, such as no app handling smsto, becomes an error instead of a
                // thrown exception.
                return runCatching { context.startActivity(intent) }.fold(
                    onSuccess = {
                        SuccessResult(mapOf(
                            "status" to "compose_opened", "to" to recipient, "number" to number,
                            "message" to message,
                            "done" to "The text to $recipient is written in Messages; the user taps Send."
                        ))
                    },
                    onFailure = { ErrorResult("Could not open Messages: ${it.message}") }
                )
            }
        }
        // no number to text
        val who = target ?: "that"
        // reached with no recipient, no contacts grant, or no matching contact.
        return SuccessResult(mapOf(
            "status" to "not_found",
            "hint" to "No recent notification or contact matches '$who'. Ask who they mean."
        ))
    }

    private fun notFoundResult(target: String?): ToolOutcome {
        val who = target ?: "that"
        return SuccessResult(
            mapOf(
                "status" to "not_found",
                "hint" to "No notification in the last 2 days matches '$who'. Ask which app or person they mean."
            )
        )
    }

    private companion object {
        // words to strip from the ends of an extracted target
        val fillerWords = setOf(
            "the", "that", "this", "person", "who", "them", "him", "her", "it",
            "notification", "notifications", "one", "last", "latest", "newest", "me",
            "sms'd", "smsd", "texted", "messaged", "emailed", "just", "back", "my",
            "guy", "girl", "sender", "from"
        ) + setOf("all", "every", "any", "app", "apps", "alerts", "of", "about", "everything")

        // scope hints can land in the target as plain words; detect them when no scope is given
        val appWords = setOf("all", "every", "app", "apps", "everything")

        /**
         * case-insensitive whole-word match. A word with punctuation, like "Mom's", is never
         * filler.
         */
        fun isFiller(word: String): Boolean = word.lowercase() in fillerWords

        fun stringEnumSchema(description: String, vararg values: String): JsonObject {
            val schema = JsonObject()
            schema.addProperty("type", "string")
            schema.addProperty("description", description)
            val options = JsonArray()
            for (value in values) {
                options.add(value)
            }
            schema.add("enum", options)
            return schema
        }

        // minutes since midnight as a clock time, e.g. 22:00
        fun formatMinutesOfDay(minutes: Int): String =
            String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60)

        // the next moment after now at which the clock shows the given minute of the day
        fun nextOccurrenceMillis(now: Long, minutesOfDay: Int): Long {
            // works in the device's default time zone. A time equal to now moves to the next day,
            // so the result is always after now.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = now
            calendar.set(Calendar.HOUR_OF_DAY, minutesOfDay / 60)
            calendar.set(Calendar.MINUTE, minutesOfDay % 60)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            if (calendar.timeInMillis <= now) calendar.add(Calendar.DAY_OF_YEAR, 1)
            return calendar.timeInMillis
        }

        /**
         * short date and time in the device's default locale and time zone.
         */
        fun formatTimestamp(millis: Long): String =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(millis))
    }
}
