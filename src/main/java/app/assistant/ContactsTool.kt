/*
 * Implements the assistant tool that reads the device address book and returns contacts as nested
 * maps. execute first checks READ_CONTACTS, then either runs a name search or loads every contact
 * that has a phone number, and wraps the list with counts and notes in a SuccessResult. Both
 * loaders read the phone-number table sorted by display name, group its rows by contact id, keep
 * at most MAX_CONTACTS contacts, and then fill each contact's email list through loadEmails. If a
 * search finds nothing, searchContacts retries with isSimilar, and after that execute falls back
 * to the full list.
 */
package app.assistant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import matching.isSimilar

class ContactsTool(private val context: Context) : Tool {

    private val permissions = listOf(Manifest.permission.READ_CONTACTS)
    /**
     * Evaluated anew on every call, so a permission granted or revoked while the tool object
     * exists takes effect on the next execute.
     */
    private val permissionCheck: () -> Boolean = {
        permissions.all { perm ->
            ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
        }
    }

    companion object {
        // Upper limit on the number of contacts listed
        private const val MAX_CONTACTS = 50

        /**
         * Used only when a phone row has no LABEL text. Any type code not listed here, including
         * the custom type, maps to "Custom".
         */
        private fun getContactTypeDescription(type: Int): String {
            return when (type) {
                ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> "Home"
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> "Mobile"
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> "Work"
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> "Work Fax"
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> "Home Fax"
                ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> "Pager"
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> "Other"
                ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK -> "Callback"
                ContactsContract.CommonDataKinds.Phone.TYPE_CAR -> "Car"
                ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN -> "Company"
                ContactsContract.CommonDataKinds.Phone.TYPE_ISDN -> "ISDN"
                ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> "Main"
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> "Other Fax"
                ContactsContract.CommonDataKinds.Phone.TYPE_RADIO -> "Radio"
                ContactsContract.CommonDataKinds.Phone.TYPE_TELEX -> "Telex"
                ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD -> "TTY/TDD"
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> "Work Mobile"
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> "Work Pager"
                ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT -> "Assistant"
                ContactsContract.CommonDataKinds.Phone.TYPE_MMS -> "MMS"
                else -> "Custom"
            }
        }
    }

    override val name: String get() = "contacts_info"

    override val description: String
        get() = "Get contact information from the device including names, phone numbers, and emails. Can search for specific contacts or retrieve all contacts (limited to 50)"

    /**
     * Built fresh on each access: a schema with one optional string property "query" and no
     * required list, so calls without arguments are valid.
     */
    override val parameters: JsonObject
        get() = JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject().apply {
                add("query", JsonObject().apply {
                    addProperty("type", "string")
                    addProperty("description", "Optional search query to find specific contacts by name")
                })
            })
        }

    override val isEnabled: Boolean get() = true

    override suspend fun execute(args: Map<String, Any?>): ToolOutcome {
        // Check permission first
        if (!permissionCheck()) {
            Log.w("ContactsTool", "READ_CONTACTS permission not granted")
            // Returns before any provider query, so the caller gets a permission request instead
            // of an error or an empty list.
            return PermissionRequiredResult(
                permission = Manifest.permission.READ_CONTACTS,
                rationale = "This permission is required to read your contacts. " +
                    "Please enable contacts access in Settings → Apps → RAI → Permissions → Contacts."
            )
        }

        return try {
            // A missing key, or a value that is not a String, is treated as no query and loads all
            // contacts.
            val searchQuery = args["query"] as? String
            val contacts = if (searchQuery != null) {
                searchContacts(searchQuery)
            } else {
                loadAllContacts()
            }

            // If the query yielded no results, fall back to the full contact list.
            val finalContacts: List<Map<String, Any?>> = if (searchQuery != null && contacts.isEmpty()) {
                // This is a second full load; searchContacts may already have run loadAllContacts
                // for its own fuzzy fallback.
                loadAllContacts()
            } else {
                contacts
            }

            // Determine whether we should consult the total count.
            val shouldQueryTotal = searchQuery == null || contacts.isEmpty()
            // When a search found matches, no count is taken and total_contacts equals
            // contacts_shown, for example 3 and 3. Without a query the count covers every row of
            // the Contacts table, including contacts with no phone number, so it can exceed the
            // listed size even under the cap.
            val totalCount = if (shouldQueryTotal) countContacts() else null

            // If countContacts returns null, total_contacts falls back to the list size.
            val responseData = mutableMapOf<String, Any?>(
                "total_contacts" to (totalCount ?: finalContacts.size),
                "contacts_shown" to finalContacts.size,
                "contacts" to finalContacts,
                "permission_status" to "granted",
                "max_contacts_limit" to MAX_CONTACTS
            )

            // Add helpful information about contact limits
            if (totalCount != null && totalCount > finalContacts.size && searchQuery == null) {
                // Only for an unfiltered listing. For example, 120 contacts in the table and 50
                // listed gives "The phone has 120 contacts; only the first 50 are listed here."
                responseData["note"] = "The phone has $totalCount contacts; only the first ${finalContacts.size} are listed here."
            }

            // Add query information if applicable
            if (searchQuery != null) {
                responseData["search_query"] = searchQuery
                // If fallback occurred, annotate why more contacts are returned.
                if (contacts.isEmpty() && searchQuery != null) {
                    // contacts still holds the search result, so being empty here means
                    // finalContacts is the full-list fallback.
                    responseData["search_note"] = "No exact matches found for '$searchQuery'. Showing all contacts instead."
                }
            }

            SuccessResult(responseData)
        } catch (e: Exception) {
            // Any exception from the search or load queries ends up here. countContacts handles
            // its own failures and never reaches this.
            Log.e("ContactsTool", "Error reading contacts", e)
            ErrorResult("Failed to read contacts: ${e.message}")
        }
    }

    /** Loads email addresses for a given contact and appends them to the contact map. */
    private fun loadEmails(contactId: String, contact: MutableMap<String, Any?>) {
        // Runs one query per contact, filtered by CONTACT_ID, and adds the non-blank addresses to
        // the "emails" list that already exists in the map. A null cursor adds nothing.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
            "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
            arrayOf(contactId), null
        )?.use { ec ->
            val emailCol = ec.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
            @Suppress("UNCHECKED_CAST")
            val emails = contact["emails"] as MutableList<String>
            while (ec.moveToNext()) {
                ec.getString(emailCol)?.takeIf { it.isNotBlank() }?.let { emails.add(it) }
            }
        }
    }

    /**
     * Counts the rows of the Contacts table through the cursor's count. Returns null for a null
     * cursor or for any Throwable, and execute then uses the list size instead.
     */
    private fun countContacts(): Int? {
        return try {
            val cursor = context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts._ID),
                null, null, null
            )
            cursor?.use { it.count }
        } catch (e: Throwable) {
            null // Fallback to null if count fails
        }
    }

    private fun loadAllContacts(): MutableList<Map<String, Any?>> {
        val contacts = mutableListOf<Map<String, Any?>>()

        // The phone table has one row per phone number. A contact with two numbers appears twice,
        // and contacts without numbers never appear.
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
            ),
            null, null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )

        cursor?.use {
            val idCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val nameCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val typeCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
            val labelCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)

            // Keyed by CONTACT_ID. mutableMapOf keeps insertion order, so the result stays in
            // ascending display-name order.
            val contactMap = mutableMapOf<String, MutableMap<String, Any?>>()
            while (it.moveToNext()) {
                val id = it.getString(idCol)
                val name = it.getString(nameCol) ?: "Unknown"
                val number = it.getString(numCol) ?: ""
                val type = it.getInt(typeCol)
                // A contact's own LABEL text takes priority over the generic description of its
                // type code.
                val label = it.getString(labelCol) ?: getContactTypeDescription(type)

                // Caps distinct contacts rather than rows. Once 50 ids are held, a new id is
                // skipped, but further numbers of a contact already held are still appended.
                if (!contactMap.containsKey(id) && contactMap.size >= MAX_CONTACTS) continue

                // The first row seen for an id fixes that contact's name.
                val contact = contactMap.getOrPut(id) {
                    mutableMapOf(
                        "id" to id,
                        "name" to name,
                        "phone_numbers" to mutableListOf<Map<String, String>>(),
                        "emails" to mutableListOf<String>()
                    )
                }

                @Suppress("UNCHECKED_CAST")
                val phoneNumbers = contact["phone_numbers"] as MutableList<Map<String, String>>
                phoneNumbers.add(mapOf("number" to number, "type" to label))
            }

            // Now query emails for each contact and append to the maps
            for (id in contactMap.keys) {
                // Emails are fetched only after the phone loop, one query per kept contact, so up
                // to 50 extra queries run while this cursor is still open.
                loadEmails(id, contactMap[id]!!)
            }

            contacts.addAll(contactMap.values)
        }

        return contacts
    }

    private fun searchContacts(query: String): MutableList<Map<String, Any?>> {
        val contacts = mutableListOf<Map<String, Any?>>()

        // Create multiple search variations for better fuzzy matching
        val contentResolver = context.contentResolver
        val searchPatterns = mutableListOf<String>()

        // Original query
        searchPatterns.add("%$query%")

        // Split camelCase words with a space
        if (!query.contains(" ") && query.length > 3) {
            // Inserts a space at each lower-to-upper case boundary. For example, "JohnSmith"
            // becomes "John Smith" and adds the pattern "%John Smith%".
            val splitQuery = query.replace(Regex("([a-z])([A-Z])"), "$1 $2")
            if (splitQuery != query) {
                searchPatterns.add("%$splitQuery%")
            }
        }

        // Also try the query without spaces
        if (query.contains(" ")) {
            // For example, "John Smith" also adds the pattern "%JohnSmith%".
            val noSpaceQuery = query.replace(" ", "")
            searchPatterns.add("%$noSpaceQuery%")
        }

        // Build OR clause for all patterns
        val selection = searchPatterns.joinToString(" OR ") {
            "${ContactsContract.Contacts.DISPLAY_NAME} LIKE ?"
        }
        // The arguments follow the same order as the OR'd "LIKE ?" terms, so each placeholder
        // binds to its own pattern. Any % or _ typed in the query also acts as a LIKE wildcard.
        val selectionArgs = searchPatterns.toTypedArray()

        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
            ),
            selection,
            selectionArgs,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )

        // Uses the same grouping and 50-contact cap as loadAllContacts. Each phone row matches the
        // OR selection at most once, so a name that fits several patterns is not duplicated.
        cursor?.use {
            val idCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val nameCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val typeCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
            val labelCol = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)

            val contactMap = mutableMapOf<String, MutableMap<String, Any?>>()
            while (it.moveToNext()) {
                val id = it.getString(idCol)
                val name = it.getString(nameCol) ?: "Unknown"
                val number = it.getString(numCol) ?: ""
                val type = it.getInt(typeCol)
                val label = it.getString(labelCol) ?: getContactTypeDescription(type)

                if (!contactMap.containsKey(id) && contactMap.size >= MAX_CONTACTS) continue

                val contact = contactMap.getOrPut(id) {
                    mutableMapOf(
                        "id" to id,
                        "name" to name,
                        "phone_numbers" to mutableListOf<Map<String, String>>(),
                        "emails" to mutableListOf<String>()
                    )
                }

                @Suppress("UNCHECKED_CAST")
                val phoneNumbers = contact["phone_numbers"] as MutableList<Map<String, String>>
                phoneNumbers.add(mapOf("number" to number, "type" to label))
            }

            // Now query emails for each matching contact and append to the maps
            for (id in contactMap.keys) {
                // Runs only for contacts that matched, attaching their email addresses in the same
                // way as loadAllContacts.
                loadEmails(id, contactMap[id]!!)
            }

            contacts.addAll(contactMap.values)
        }

        // If no results found with specific queries, try fuzzy matching against all contacts
        if (contacts.isEmpty()) {
            // Only the first 50 contacts by name from loadAllContacts are compared, so a contact
            // further down the list cannot match through this path.
            val allContacts = loadAllContacts()
            val fuzzyMatches = allContacts.filter { contact ->
                val contactName = contact["name"] as? String ?: ""
                // Keeps a contact when isSimilar, given its name, the raw query and 0.75, returns
                // true. A null name is compared as an empty string.
                isSimilar(contactName, query, 0.75)
            }

            contacts.addAll(fuzzyMatches)
        }

        return contacts
    }
}
