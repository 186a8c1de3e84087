/*
 * Keeps a set of starred contact names that refresh rebuilds; @Volatile fields let other threads
 * read it without locking.
 */
package app.notifications.actions

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import java.util.Locale

/**
 * Caches the trimmed, lowercased display names of starred contacts.
 */
class StarredContacts(private val context: RaiNotificationListener) {
    @Volatile
    var starredNames: Set<String> = emptySet()

    @Volatile
    var lastRefreshMillis: Long = 0L

    fun refresh() {
        // Stamped before the permission check and query, so a denied or failed refresh still
        // counts as fresh for an hour.
        lastRefreshMillis = System.currentTimeMillis()
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            starredNames = emptySet()
            return
        }
        // Filled privately and published in one assignment, so readers never see a half-built set;
        // if the query throws, whatever was collected is published.
        val next = HashSet<String>()
        runCatching {
            context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY),
                "${ContactsContract.Contacts.STARRED} = 1",
                null,
                null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0) ?: continue
                    val display = name.trim().toString()
                    val low = display.lowercase(Locale.ROOT)
                    // For example, "  Ann Lee " is stored as "ann lee"; blank names are dropped.
                    if (!low.isBlank()) next.add(low)
                }
            }
        }
        starredNames = next
    }
}
