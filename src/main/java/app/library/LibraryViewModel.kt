package app.library

import app.util.LibraryIndex
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.IndexState
import app.chat2.LibraryRepository
import app.chat4.UiLabelMapper
import app.speech.AppContextHolder
import app.speech.EmailTextProcessor
import app.util.AttachmentUtils
import app.util.Folder
import app.util.LibraryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.util.decodeDataUriImage
import app.util.textFileContent
import app.chat2.GmailAuthManager
import com.google.api.client.util.Base64
import java.io.ByteArrayOutputStream
import java.util.Properties
import javax.activation.DataHandler
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.util.ByteArrayDataSource
import kotlinx.coroutines.withContext

// State of the library screen: items, folders, cloud availability, sync state,
// feedback messages and the grid/list view preference.
class LibraryViewModel(
	val repo: LibraryRepository,
	context: Context
) : ViewModel() {

	/**
	 * The "view" key here is read once for gridViewState and rewritten on every toggle.
	 */
	private val prefs = context.getSharedPreferences("library_prefs", Context.MODE_PRIVATE)

	// Library items from the repository, collected off the main thread.
	val uiState = repo.syncFlow
		.flowOn(Dispatchers.Default)
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2_000), emptyList())

	// Folder index state from the repository.
	val folders: StateFlow<IndexState> = repo.libraryFlow

	// null = not yet checked, otherwise whether cloud files can be used
	private val selectedFolderState = MutableStateFlow<Boolean?>(null)
	val selectedFolder = selectedFolderState.asStateFlow()

	// The sync progress text, set while conversations are syncing, cleared when the sync ends
	private val menuState = MutableStateFlow<String?>(null)
	val menu = menuState.asStateFlow()

	// Storage usage fetched on refresh
	val storageUsageState = MutableStateFlow<Any?>(null)

	// Feedback message for the last action (success or error)
	val messageState = MutableStateFlow<String?>(null)
	val message = messageState.asStateFlow()

	// Grid (true) or list view, persisted in prefs
	private val gridViewState = MutableStateFlow(prefs.getString("view", "grid") != "list")
	/**
	 * Any stored value other than "list", including no value at all, starts in grid view.
	 */
	val gridView = gridViewState.asStateFlow()

	/**
	 * Loading starts when the view model is created, so the screen does not have to trigger the
	 * first refresh.
	 */
	init {
		refreshItems()

		// Every feature-flag (connectivity) emission reloads the library index until viewModelScope
		// is cancelled.
		viewModelScope.launch {
			AppContextHolder.featureFlagsAsFlow()
				.collect { repo.loadLibrary() }
		}
	}

	/** Run [block], confirm with the success message, or surface the failure inline. */
	fun runAction(successMessage: String?, block: suspend () -> Unit) {
		viewModelScope.launch {
			// A null successMessage leaves the message unchanged on success, but a failure always
			// replaces it.
			runCatching { block() }
				.onSuccess { if (successMessage != null) messageState.value = successMessage }
				.onFailure { messageState.value = EmailTextProcessor.userFacingError(it, UiLabelMapper(18)) }
		}
	}

	/** Reassign a keyed file to another remote folder (null = remove from folder). */
	fun moveToFolder(item: LibraryItem, folderId: String?) {
		// folderName is null when the index is not loaded or the id is unknown, so the text falls
		// back to "folder".
		val folderName = folderId?.let { folders.value.index?.folderName(it) }
		val msg = if (folderId == null) "Removed from folder" else "Moved to ${folderName ?: "folder"}"
		runAction(msg) { repo.setAttachmentFolder(item, folderId) }
	}

	// Only loads and syncs when cloud files can be used.
	fun refreshItems() {
		viewModelScope.launch {
			val usable = repo.cloud.canUnlockWithBiometrics()
			// Set before the early return, so the UI can tell "not checked" (null) from "not
			// usable" (false).
			selectedFolderState.value = usable
			if (!usable) return@launch

			repo.loadLibrary()
			storageUsageState.value = repo.fetchStorageUsage()
			try {
				repo.syncConversations { done, total -> menuState.value = "Reading your chats on this phone… ${done + 1} of $total" }
			} finally {
				// Clears the sync marker even if the sync throws or the coroutine is cancelled.
				menuState.value = null
			}

			// Runs only after the sync returns, with the first list syncFlow emits.
			repo.updatePartPositions(repo.syncFlow.first())
		}
	}

	fun toggleGridView() {
		// The state flips at once; androidx edit applies the preference write asynchronously.
		gridViewState.value = !gridViewState.value
		prefs.edit {
			putString("view",
				if (gridViewState.value) "grid" else "list")
		}
	}

	fun clearMessage() {
		messageState.value = null
	}

	// The index edits below run through updateLibraryIndex, which fails while locked or read-only.
	fun setFavorite(key: String, favorite: Boolean) {
		runAction(if (favorite) "Added to favorites" else "Removed from favorites") {
			repo.updateLibraryIndex { it.copy(fav = if (favorite) it.fav + key else it.fav - key) }.getOrThrow()
		}
	}

	/** Renames the item to [base]; the current name's extension is kept (the first commit's rename, UiLambda's last branch). */
	fun rename(context: Context, item: LibraryItem, base: String) {
		app.settings2.UiLambda(context, this, item, androidx.compose.runtime.mutableStateOf<Any?>(item), 9)(base)
	}

	/** Creates a folder named [name], trimmed; a given [item] is moved into it. */
	fun createFolder(name: String, item: LibraryItem?) {
		// As the first commit's new-folder action (ChatActionLambda's kind 19): a blank name creates nothing.
		val folderName = name.trim()
		if (folderName.isEmpty()) return
		val id = java.util.UUID.randomUUID().toString()
		runAction("Created $folderName") {
			repo.updateLibraryIndex { index ->
				val withFolder = index.copy(folders = index.folders + Folder(id, folderName))
				if (item != null) withFolder.setInFolder(item.key, id) else withFolder
			}.getOrThrow()
		}
	}

	fun renameFolder(folderId: String, name: String) {
		runAction("Renamed folder") {
			// The first commit's folder rename (DocTransform's last kind: the name cut to 80 characters).
			repo.updateLibraryIndex { app.billing.DocTransform(folderId, name.trim(), 3)(it) as app.util.LibraryIndex }.getOrThrow()
		}
	}

	/** Drops the folder; its items stay in the library, outside any folder. */
	fun deleteFolder(folderId: String) {
		runAction("Folder deleted") {
			// The first commit's remover: the folder goes, and its items leave it.
			@Suppress("UNCHECKED_CAST")
			repo.updateLibraryIndex(ItemRemover(folderId, 0) as (LibraryIndex) -> LibraryIndex).getOrThrow()
		}
	}

	fun delete(item: LibraryItem) {
		val name = folders.value.index?.names?.get(item.key) ?: item.origName
		viewModelScope.launch { deleteItem(this@LibraryViewModel, item, name) {} }
	}

	private val appContext = context.applicationContext

	/**
	 * Sends the item as an attachment to [address] from the signed-in Gmail account; [onStatus]
	 * gets "Sending…", then the result.
	 */
	fun sendByEmail(item: LibraryItem, address: String, onStatus: (String?) -> Unit) {
		val name = folders.value.index?.names?.get(item.key) ?: item.origName
		val file = if (item.isImage) decodeDataUriImage(item.attachment.dataUrl, name) else textFileContent(item.attachment.text ?: "", name)
		onStatus("Sending\u2026")
		viewModelScope.launch {
			val result = runCatching {
				withContext(Dispatchers.IO) {
					val gmail = GmailAuthManager(appContext)
					check(gmail.isSignedIn()) { "Sign in to Gmail first." }
					val service = gmail.getGmailService() ?: throw IllegalStateException("Gmail is not available.")
					val session = Session.getDefaultInstance(Properties(), null)
					val message = MimeMessage(session).apply {
						addRecipient(Message.RecipientType.TO, InternetAddress(address))
						subject = name
						setContent(MimeMultipart().apply {
							addBodyPart(MimeBodyPart().apply { setText(item.chatTitle.ifBlank { name }) })
							addBodyPart(MimeBodyPart().apply {
								dataHandler = DataHandler(ByteArrayDataSource(file.data, file.mimeType ?: "application/octet-stream"))
								fileName = file.fileName
							})
						})
					}
					val buffer = ByteArrayOutputStream()
					message.writeTo(buffer)
					val raw = com.google.api.services.gmail.model.Message().setRaw(Base64.encodeBase64URLSafeString(buffer.toByteArray()))
					service.users().messages().send("me", raw).execute()
				}
			}
			onStatus(result.fold({ "Sent to $address" }, { EmailTextProcessor.userFacingError(it, UiLabelMapper(18)) }))
		}
	}
}
