/*
 * Initializes the native library and loads the model at modelPath unless that same path is already
 * recorded as loaded.
 */
package app.download

import android.content.Context
import com.ixrovio.rai.llm.NativeLlama

class LoadModelContinuation(
    private val context: Context,
    private val modelPath: String,
    private val threads: Int,
    private val contextTokens: Int,
) {
    suspend operator fun invoke() {
        NativeLlama.initialize(context)
        if (NativeLlama.loadedModelPath == modelPath) return // already loaded
        // Cleared first, so a failed load leaves no model recorded as loaded.
        NativeLlama.loadedModelPath = null
        val error = NativeLlama.load(contextTokens, threads, modelPath)
        if (error.isNotEmpty()) throw LlmException(error)
        NativeLlama.loadedModelPath = modelPath
        NativeLlama.info()
    }
}
