package app.embedding2

import android.util.Log
import app.embeddings.LoadModelAction
import app.embeddings.SentenceEncoder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class ModelInitializer(private val service: EmbeddingService) {
    suspend fun initialize() {
        // Unlocked fast path. The flag is checked again under the lock, because another coroutine
        // may finish between the two checks.
        if (service.initialized) {
            return
        }

        // Use a local deferred to coordinate in-flight initialization across coroutines
        val localDeferred = synchronized(service.lock) {
            if (service.initialized) return

            if (service.initDeferred == null) {
                // First caller creates the deferred and initializes the model itself
                service.initDeferred = CompletableDeferred<Unit>()
                // Returning null marks this caller as the one that copies and loads. Later callers
                // get the deferred and wait on it.
                null
            } else {
                service.initDeferred
            }
        }

        if (localDeferred != null) {
            try {
                localDeferred!!.await()
            } catch (e: Exception) {
                Log.e("EmbeddingService", "Initialization failed in another thread", e)
                // Waiters fail with the same exception the initializing caller passed on.
                throw e
            }
            return
        }

        // A model file under 85,000,000 bytes counts as incomplete and is copied again from
        // assets.
        val minSize = 85_000_000L
        try {
            val filesDir = service.context.filesDir
            val modelFile = File(filesDir, "all-MiniLM-L6-v2.onnx")
            val tokenizerFile = File(filesDir, "tokenizer.json")

            // Check if model file exists and has valid size
            if (!modelFile.exists() || modelFile.length() < minSize) {
                // Use a temporary file for copying to avoid partial files
                val tempModelFile = File(filesDir, "all-MiniLM-L6-v2.onnx.tmp")
                // A leftover temp file from an interrupted copy is removed before writing a new
                // one.
                if (tempModelFile.exists()) tempModelFile.delete()

                try {
                    service.context.assets.open("all-MiniLM-L6-v2.onnx").use { input: InputStream ->
                        FileOutputStream(tempModelFile).use { output: FileOutputStream ->
                            input.copyTo(output)
                        }
                    }

                    // Verify size after copy
                    if (tempModelFile.length() >= minSize) {
                        // Replace the model file with the copied one
                        if (modelFile.exists()) modelFile.delete()
                        // The model file is replaced only after the copy reaches the minimum size.
                        tempModelFile.renameTo(modelFile)
                    } else {
                        tempModelFile.delete()
                        throw IllegalStateException("Failed to copy model file, size too small: ${tempModelFile.length()}")
                    }
                } catch (e: Exception) {
                    // On any copy failure the temp file is removed, so the next attempt starts
                    // fresh.
                    if (tempModelFile.exists()) tempModelFile.delete()
                    throw e
                }
            }

            // Check if tokenizer file exists
            if (!tokenizerFile.exists()) {
                // The tokenizer is copied to a temp file and renamed only once the copy completes.
                val tempTokenizerFile = File(filesDir, "tokenizer.json.tmp")
                service.context.assets.open("tokenizer.json").use { input: InputStream ->
                    FileOutputStream(tempTokenizerFile).use { output: FileOutputStream ->
                        input.copyTo(output)
                    }
                }
                tempTokenizerFile.renameTo(tokenizerFile)
            }

            val localTokenizerBytes =  tokenizerFile.readBytes()

            // Verify model file exists and has valid content
            if (!modelFile.exists() || modelFile.length() < 1000) {
                throw IllegalStateException("Model file is missing or corrupted: ${modelFile.absolutePath}, size: ${modelFile.length()}")
            }

            // Create a new encoder instance
            val nextSession = SentenceEncoder()

            // Load the model on Dispatchers.IO
            withContext(Dispatchers.IO) {
                app.embeddings.LoadModelAction(
                    encoder = nextSession,
                    tokenizerBytes= localTokenizerBytes,
                    modelPath= modelFile.absolutePath
                ).run()
            }

            // The session is assigned before the flag is set.
            service.sentenceEncoder = nextSession
            service.initialized = true

            service.initDeferred?.complete(Unit)
        } catch (e: Exception) {
            Log.e("EmbeddingService", "Failed to initialize embedding service", e)
            // Every waiting caller receives this exception.
            synchronized(service.lock) {
                service.initDeferred?.completeExceptionally(e)
                service.initDeferred = null
            }
            throw e
        }
    }
}
