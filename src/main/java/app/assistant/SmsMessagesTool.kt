package app.assistant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Telephony
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.ixrovio.rai.notifications.data.NotifEventEntity
import matching.isSimilar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tool: messages_info. Reads the phone's text messages (SMS and MMS, needs READ_SMS), optionally
 * only those with one contact (a name, resolved through the address book, or a number), containing
 * a keyword, or inside a time window, newest first. Texts of chat apps that only reached the phone
 * as notifications (recorded by triage, read through [loadNotificationEvents]) are added when they
 * match the same filters.
 */
class SmsMessagesTool(
    val context: Context,
    private val loadNotificationEvents: suspend () -> List<NotifEventEntity>,
) : Tool {

    /** Re-read on every call, so a grant or revocation at runtime is noticed. */
    private val permissionCheck: () -> Boolean = {
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The user's own numbers (last ten digits), read from the sender of the three newest sent MMS;
     * used to leave the user out of the recipients of a group MMS.
     */
    private val ownNumbers: Set<String> by lazy {
        val numbers = LinkedHashSet<String>()
        try {
            context.contentResolver.query(Telephony.Mms.CONTENT_URI, arrayOf("_id"), "msg_box = ?", arrayOf("2"), "date DESC")
                ?.use { cursor ->
                    var checked = 0
                    while (checked < 3 && cursor.moveToNext()) {
                        checked++
                        readMmsAddresses(cursor.getLong(0)).first?.let { numbers.add(lastTenDigits(it)) }
                    }
                }
        } catch (e: Exception) {
            Log.w("MessagesTool", "Own number lookup failed", e)
        }
        numbers
    }

    override val name: String get() = "messages_info"

    override val description: String
        get() = "Read the user's text messages (SMS/MMS and messaging-app notifications). Can filter by contact " +
            "name or number, by a keyword in the text, and by time (since/until, epoch milliseconds). Newest first."

    override val parameters: JsonObject
        get() = JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("contact", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Optional contact name or phone number the messages are with")
                })
                add("keyword", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Optional word or phrase the message text must contain")
                })
                add("limit", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional maximum number of messages (default $DEFAULT_LIMIT, at most $MAX_LIMIT)")
                })
                add("since", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional start of the time window, epoch milliseconds")
                })
                add("until", JsonObject().apply {
                    addProperty("type", "number")
                    addProperty("description", "Optional end of the time window (exclusive), epoch milliseconds")
                })
            })
        }

    override suspend fun execute(args: Map<String, Any?>): ToolOutcome {
        if (!permissionCheck()) {
            Log.w("MessagesTool", "READ_SMS permission not granted")
            return PermissionRequiredResult(
                permission = Manifest.permission.READ_SMS,
                rationale = "This permission is required to read your text messages. " +
                    "Please enable SMS access in Settings → Apps → RAI → Permissions → SMS."
            )
        }
        return try {
            // Blank strings count as absent; numbers may come as any Number.
            val contact = (args["contact"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
            val keyword = (args["keyword"] as? String)?.trim()?.takeIf { it.isNotEmpty() }
            val limit = ((args["limit"] as? Number)?.toInt() ?: DEFAULT_LIMIT).coerceIn(1, MAX_LIMIT)
            val since = (args["since"] as? Number)?.toLong()
            val until = (args["until"] as? Number)?.toLong()

            val messages = queryMessages(contact, keyword, since, until, limit)
            val data = linkedMapOf<String, Any?>(
                "messages" to messages,
                "total_messages" to messages.size,
                "permission_status" to "granted",
            )
            contact?.let { data["search_contact"] = it }
            keyword?.let { data["keyword"] = it }
            if (messages.isEmpty()) data["note"] = "No messages matched."
            SuccessResult(data)
        } catch (e: Exception) {
            Log.e("MessagesTool", "Error reading messages", e)
            ErrorResult("Failed to read messages: ${e.message}")
        }
    }

    /**
     * SMS, MMS and messaging-app notification texts matching the filters, merged newest first and
     * cut to [limit].
     */
    suspend fun queryMessages(contact: String?, keyword: String?, since: Long?, until: Long?, limit: Int): List<Map<String, Any?>> {
        val matchesContact = addressMatcher(contact)
        val found = ArrayList<Map<String, Any?>>()
        found.addAll(readSms(matchesContact, keyword, since, until, limit))
        found.addAll(readMms(matchesContact, keyword, since, until, limit))
        val bodies = found.map { it["body"] as String }.toSet()
        // A notification repeating a text already read from the provider is left out.
        found.addAll(filterNotificationTexts(messagingApps, keyword, since, until,
            { title: String -> contact == null || title.contains(contact, ignoreCase = true) || isSimilar(title, contact, 0.7) || matchesContact(title) },
            { text: String -> text in bodies }))
        return found.sortedByDescending { it["date_millis"] as Long }.take(limit)
    }

    /**
     * Texts of recorded notifications from [apps] inside the window and containing [keyword], whose
     * sender passes [senderMatches] and whose text is not [alreadyListed].
     */
    suspend fun filterNotificationTexts(
        apps: List<String>,
        keyword: String?,
        since: Long?,
        until: Long?,
        senderMatches: (String) -> Boolean,
        alreadyListed: (String) -> Boolean,
    ): List<Map<String, Any?>> {
        val events = try {
            loadNotificationEvents()
        } catch (e: Exception) {
            Log.w("MessagesTool", "Notification texts unavailable", e)
            return emptyList()
        }
        return events.filter { e ->
            val text = e.text
            val sender = e.senderName ?: e.title
            e.packageName in apps && text != null && sender != null &&
                (since == null || e.postedAt >= since) && (until == null || e.postedAt < until) &&
                (keyword == null || text.contains(keyword, ignoreCase = true)) &&
                senderMatches(sender) && !alreadyListed(text)
        }.map { e -> message(e.senderName ?: e.title, e.senderName ?: e.title, e.text!!, e.postedAt, "received", e.appLabel) }
    }

    private fun readSms(matches: (String) -> Boolean, keyword: String?, since: Long?, until: Long?, limit: Int): List<Map<String, Any?>> {
        val conditions = ArrayList<String>()
        val values = ArrayList<String>()
        since?.let { conditions.add("${Telephony.Sms.DATE} >= ?"); values.add(it.toString()) }
        until?.let { conditions.add("${Telephony.Sms.DATE} < ?"); values.add(it.toString()) }
        keyword?.let { conditions.add("${Telephony.Sms.BODY} LIKE ?"); values.add("%$it%") }
        val result = ArrayList<Map<String, Any?>>()
        context.contentResolver.query(
            Telephony.Sms.CONTENT_URI,
            arrayOf(Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.TYPE),
            conditions.joinToString(" AND ").ifEmpty { null },
            values.toTypedArray().takeIf { it.isNotEmpty() },
            "${Telephony.Sms.DATE} DESC"
        )?.use { c ->
            while (result.size < limit && c.moveToNext()) {
                val address = c.getString(0) ?: continue
                if (!matches(address)) continue
                val sent = c.getInt(3) == Telephony.Sms.MESSAGE_TYPE_SENT
                result.add(message(address, lookupContactName(address), c.getString(1) ?: "", c.getLong(2),
                    if (sent) "sent" else "received", "SMS"))
            }
        }
        return result
    }

    private fun readMms(matches: (String) -> Boolean, keyword: String?, since: Long?, until: Long?, limit: Int): List<Map<String, Any?>> {
        // MMS dates are stored in seconds.
        val conditions = ArrayList<String>()
        val values = ArrayList<String>()
        since?.let { conditions.add("date >= ?"); values.add((it / 1000).toString()) }
        until?.let { conditions.add("date < ?"); values.add((it / 1000).toString()) }
        val result = ArrayList<Map<String, Any?>>()
        context.contentResolver.query(
            Telephony.Mms.CONTENT_URI, arrayOf("_id", "date", "msg_box"),
            conditions.joinToString(" AND ").ifEmpty { null },
            values.toTypedArray().takeIf { it.isNotEmpty() }, "date DESC"
        )?.use { c ->
            while (result.size < limit && c.moveToNext()) {
                val id = c.getLong(0)
                val sent = c.getInt(2) == Telephony.Mms.MESSAGE_BOX_SENT
                val (from, to) = readMmsAddresses(id)
                // Received: the sender; sent: the first recipient that is not the user.
                val address = (if (sent) to.firstOrNull { lastTenDigits(it) !in ownNumbers } else from) ?: continue
                if (!matches(address)) continue
                val text = readMmsText(id)
                if (text.isEmpty() || (keyword != null && !text.contains(keyword, ignoreCase = true))) continue
                result.add(message(address, lookupContactName(address), text, c.getLong(1) * 1000,
                    if (sent) "sent" else "received", "MMS"))
            }
        }
        return result
    }

    /** The sender (first) and recipients (second) of MMS [mmsId], from its addr table. */
    fun readMmsAddresses(mmsId: Long): Pair<String?, List<String>> {
        var from: String? = null
        val to = ArrayList<String>()
        context.contentResolver.query(
            Uri.parse("content://mms/$mmsId/addr"), arrayOf(Telephony.Mms.Addr.ADDRESS, Telephony.Mms.Addr.TYPE),
            null, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                val address = c.getString(0) ?: continue
                // PduHeaders.FROM = 137, PduHeaders.TO = 151.
                when (c.getInt(1)) {
                    137 -> from = address
                    151 -> to.add(address)
                }
            }
        }
        return Pair(from, to)
    }

    private fun readMmsText(mmsId: Long): String {
        val parts = ArrayList<String>()
        context.contentResolver.query(
            Uri.parse("content://mms/part"), arrayOf(Telephony.Mms.Part.TEXT),
            "${Telephony.Mms.Part.MSG_ID} = ? AND ${Telephony.Mms.Part.CONTENT_TYPE} = ?",
            arrayOf(mmsId.toString(), "text/plain"), null
        )?.use { c -> while (c.moveToNext()) c.getString(0)?.let { parts.add(it) } }
        return parts.joinToString("\n")
    }

    /** The address book name for phone number [address], or null (unknown, or no READ_CONTACTS). */
    fun lookupContactName(address: String): String? = try {
        context.contentResolver.query(
            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
            arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null
        )?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
    } catch (e: Exception) {
        null
    }

    /** Last ten digits of each number of the contacts whose name is like [name]. */
    private fun contactNumbers(name: String): Set<String> = try {
        val numbers = LinkedHashSet<String>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE ?", arrayOf("%$name%"), null
        )?.use { c -> while (c.moveToNext()) c.getString(0)?.let { numbers.add(lastTenDigits(it)) } }
        numbers
    } catch (e: Exception) {
        emptySet()
    }

    /**
     * Whether an address belongs to [contact]: every address when it is null; for a number, the
     * last digits agree; for a name, the address is one of that contact's numbers or, when the
     * address book gives none, its contact name is like [contact].
     */
    private fun addressMatcher(contact: String?): (String) -> Boolean {
        if (contact == null) return { true }
        val digits = lastTenDigits(contact)
        if (digits.length >= 7) {
            return { addr -> val a = lastTenDigits(addr); a.isNotEmpty() && (a.endsWith(digits) || digits.endsWith(a)) }
        }
        val numbers = contactNumbers(contact)
        return if (numbers.isNotEmpty()) {
            { addr -> lastTenDigits(addr) in numbers }
        } else {
            { addr -> lookupContactName(addr)?.let { isSimilar(it, contact, 0.7) } ?: isSimilar(addr, contact, 0.7) }
        }
    }

    private fun message(address: String?, name: String?, text: String, millis: Long, direction: String, source: String): Map<String, Any?> {
        val fmt = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault())
        return linkedMapOf(
            "address" to address,
            "sender" to (name ?: address),
            "body" to text,
            "formatted_time" to fmt.format(Date(millis)),
            "date_millis" to millis,
            "direction" to direction,
            "source" to source,
        )
    }

    companion object {
        private const val DEFAULT_LIMIT = 10
        private const val MAX_LIMIT = 50

        private val messagingApps = listOf(
            "com.google.android.apps.messaging", "com.samsung.android.messaging", "com.android.mms",
            "com.whatsapp", "org.telegram.messenger", "org.thoughtcrime.securesms", "com.facebook.orca",
        )

        /** Packages of the chat apps whose notification texts count as messages. */
        @JvmStatic
        fun getMessagingApps(): List<String> = messagingApps

        /** The digits of a phone number, at most the last ten ("+1 (555) 010-1234" → "5550101234"). */
        @JvmStatic
        fun lastTenDigits(number: String): String = number.filter { it.isDigit() }.takeLast(10)
    }
}
