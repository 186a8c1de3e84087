/*
 * Builds the storage behind RagService by hand: a ChatStore over in-memory Room, a VectorDatabase
 * whose config comes from DatabaseLambda, and a second in-memory ChatDatabase for the message DAO.
 * It then stores one assistant message and asks a related question. With no embedding model
 * present, the vector search finds nothing and the retrieved context has no messages and no
 * summary text.
 */
package app.embedding2

import testing.BareHostApplication
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.CachedFileEntry
import app.chat.ChatStore
import app.chat.DatabaseLambda
import app.chat.SimilarMessageSearch
import app.chat.VectorDatabase
import app.embedding.MaintenanceManager
import app.security.E2EKeyManager
import app.security.EncryptionManager
import app.security.SecureAuthStore
import app.speech.ActivityRecognitionManager
import com.ixrovio.rai.data.local.ChatDatabase
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.MessageEntity
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

/** Message indexing and retrieval when the embedding model is not on the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class RagServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun withoutTheEmbeddingModelNothingIsIndexedAndNoContextIsFound() = runBlocking {
        AndroidKeyStoreProvider.install()
        val room = Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build()
        val chatStore = ChatStore(context, E2EKeyManager(context), SecureAuthStore(context), Lazy { room })
        // The lambda passed to VectorDatabase invokes this config each time it is called and casts
        // the result to CachedFileEntry.
        val config = DatabaseLambda(3, chatStore)
        // lateinit lets the MaintenanceManager lambda refer to vectors before it is assigned. Lazy
        // defers that lambda until VectorDatabase first asks for it, by which time vectors is set.
        lateinit var vectors: VectorDatabase
        vectors = VectorDatabase(context, EncryptionManager(context), SecureAuthStore(context),
            Lazy { MaintenanceManager(context, vectors) }, { config() as CachedFileEntry })
        val rag = RagService(EmbeddingService(context), vectors, Room.inMemoryDatabaseBuilder(context, ChatDatabase::class.java).build().messageDao(),
             ActivityRecognitionManager(context))

        rag.storeMessage(MessageEntity(id = 7L, role = "assistant", content = "Paris is the capital of France", conversationId = "c1"))
        // A zero vector of length 384 with a limit of 5 searches the store directly; the empty
        // result shows storeMessage indexed nothing.
        assertEquals(emptyList<Any>(), SimilarMessageSearch(vectors, FloatArray(384), 5).search())

        val found = rag.retrieveContext("What is the capital of France?")
        assertEquals(emptyList<ContextMessage>(), found.relevantMessages)
        assertEquals("", found.contextSummary)
        room.close()
    }
}
