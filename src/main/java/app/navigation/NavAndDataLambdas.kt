package app.navigation

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.billing.Document
import com.ixrovio.rai.data.local.ChatDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.StoredContentCodec

/**
 * Navigation-option builders and small data/predicate lambdas.
 * [kind] picks the action:
 *
 * - 0, 8, 11, 16 → pop up to "chat" inclusively, single top
 * - 1, 4, 5, 9, 14, 18 → set inclusive = true
 * - 2 → pop up to "project_edit?projectId={projectId}" inclusively
 * - 3 → pop up to "projects" inclusively
 * - 6, 7, 12, 13, 15, 17 → pop up to "chat", single top
 * - 10 → pop up to "conversations"
 * - 19 → citation as a list line
 * - 20 → conversation query from the database
 * - 21 → message query from the database
 * - 22 → null for a document without items, else the document via withItems
 * - 23 → passkey failure message or default
 * - 24 → conversation archived
 * - 25 → conversation not pinned
 * - 26 → conversation sort key, newest first
 * - 27 and above → hex byte format
 */
class NavAndDataLambdas(
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Builder kinds return Unit. Data kinds return a value the caller must cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 8, 11, 16 -> {
                val single = p1 as NavOptionsBuilder
                // Inclusive also removes the existing "chat" entry, so the new one replaces it.
                single.popUpTo("chat") { inclusive = true }
                single.launchSingleTop = true
                return Unit
            }
            1 -> {
                (p1 as PopUpToBuilder).inclusive = true
                return Unit
            }
            2 -> {
                (p1 as NavOptionsBuilder).popUpTo("project_edit?projectId={projectId}") { inclusive = true }
                return Unit
            }
            3 -> {
                (p1 as NavOptionsBuilder).popUpTo("projects") { inclusive = true }
                return Unit
            }
            4, 5, 9, 14, 18 -> {
                (p1 as PopUpToBuilder).inclusive = true
                return Unit
            }
            6, 7, 12, 13, 15, 17 -> {
                val single = p1 as NavOptionsBuilder
                single.popUpTo("chat")
                single.launchSingleTop = true
                return Unit
            }
            10 -> {
                val single = p1 as NavOptionsBuilder
                single.popUpTo("conversations")
                return Unit
            }
            19 -> {
                val citation = p1 as StoredContentCodec.Citation
                val title = citation.title
                // Title "Guide" with url u gives "- Guide — u". A null title gives "- u".
                return "- " + (if (title != null) title + " — " else "") + citation.url
            }
            20 -> return (p1 as ChatDatabase).conversationDao().observeAll()
            21 -> return (p1 as ChatDatabase).messageDao().observeAllMessages()
            22 -> {
                val kept = (p1 as Document).items
                // If the items are already empty the result is null. Otherwise it is whatever
                // withItems returns for an empty list.
                return if (kept.isEmpty()) null else p1.withItems(emptyList())
            }
            // A null message falls back to the fixed text.
            23 -> return (p1 as Throwable).message ?: "Passkey sign-in failed"
            24 -> return (p1 as ConversationEntity).archivedAt != null
            25 -> return !(p1 as ConversationEntity).isPinned
            // Negating lets an ascending sort put the newest first. For example, 200 becomes -200
            // and sorts before 100, which becomes -100.
            26 -> return -(p1 as ConversationEntity).updatedAt
            else -> return String.format("%02x", p1 as Byte)
        }
    }
}
