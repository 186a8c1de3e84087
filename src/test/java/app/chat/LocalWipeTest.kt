/*
 * Checks the two local-wipe steps. ChatStore.wipeAll deletes the device database file and leaves
 * the store empty but still readable. The chat settings then drop the stored name and mark the
 * next run as a first run.
 */
package app.chat

import testing.BareHostApplication
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.CommandParser
import app.security.E2EKeyManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ConversationEntity
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

/** The pieces of the local wipe on sign-out: the chat store is emptied, the user's name forgotten and asked again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class LocalWipeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun chatStoreWipeAndSettingsForgetTheUser() = runBlocking {
        AndroidKeyStoreProvider.install()
        val store = ChatStore(context, E2EKeyManager(context), SecureAuthStore(context),
            Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        ConversationRepository(store).insertConversation(ConversationEntity("c1", "Trip"))
        // Inserting opens the device database, creating its file on disk.
        assertTrue(context.getDatabasePath("rai_chats_device.db").exists())
        store.wipeAll()
        assertFalse(context.getDatabasePath("rai_chats_device.db").exists())
        // After the wipe, reading through a new repository finds no conversations.
        assertTrue(ConversationRepository(store).getAll().isEmpty())

        val settings = ChatSettingsRepository(context)
        // Seeds a name and a finished first run, so the next two calls have something to change.
        settings.dataStore.edit { it[CommandParser.USER_NAME] = "Ada"; it[CommandParser.IS_FIRST_RUN] = false }
        // forgetUser clears the name. askNameNext sets first run back to true, so the name is
        // asked for again.
        settings.forgetUser()
        settings.askNameNext()
        // Reads one DataStore snapshot for both checks.
        val prefs = settings.dataStore.data.first()
        assertNull(prefs[CommandParser.USER_NAME])
        assertEquals(true, prefs[CommandParser.IS_FIRST_RUN])
    }
}
