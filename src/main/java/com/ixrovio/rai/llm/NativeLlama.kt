/*
 * Loads the native LLM library, checks that the device can run it, passes it the library names it
 * depends on, and then drives model loading and text generation through JNI calls. Call initialize
 * first: the initialized flag is set only once it succeeds, and both stop methods skip their
 * native calls until then. generate gives each run a new handle from requestCounter and runs the
 * native start/next loop on the one-thread dispatcher. It streams each non-empty piece to the
 * collector and stops that handle when the flow closes.
 */
package com.ixrovio.rai.llm

import android.content.Context
import android.os.Build
import android.util.Log
import app.download.LlmException
import app.download.LlmThreadFactory
import app.download.RunStats
import app.download.SamplingParams
import app.download.SamplingPresets
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipFile

/**
 * JNI bridge to the bundled on-device LLM library. Generation runs on a
 * single-thread dispatcher so the loaded model is never used concurrently.
 */
object NativeLlama {

    private const val TAG = "NativeLlama"

    /**
     * newSingleThreadExecutor gives one thread, so a second generate body waits in the queue until
     * the first one's next() loop returns.
     */
    private val dispatcher = Executors.newSingleThreadExecutor(LlmThreadFactory()).asCoroutineDispatcher()
    /**
     * incrementAndGet makes the first handle 1, and every generate call gets a distinct handle for
     * nativeStart and nativeStop.
     */
    private val requestCounter = AtomicLong(0)

    @Volatile private var initialized = false
    @Volatile private var lastError: String? = null
    /** Path of the model file the native side holds; null when none is loaded. */
    @Volatile var loadedModelPath: String? = null

    /**
     * Asks the native side to stop the run with this handle; it does nothing before initialize has
     * succeeded.
     */
    fun stop(handle: Long) {
        if (initialized) nativeStop(handle)
    }

    /** Unloads the loaded model, if any, and forgets its path (ModelLoader calls it before a load and when it goes idle). */
    fun stop() {
        if (initialized) nativeUnload()
        loadedModelPath = null
    }

    /**
     * Returns early once initialized and throws LlmException on any failed step, leaving
     * initialized false so a later call tries again.
     */
    fun initialize(context: Context) {
        if (initialized) return
        // Checked before loadLibrary so a phone without arm64 gets its own message instead of a
        // link error.
        if (!supports64Bit()) throw LlmException("On-device AI needs a 64-bit phone.")
        val ok = try {
            System.loadLibrary("rai-llm"); true
        } catch (e: UnsatisfiedLinkError) {
            Log.w(TAG, "on-device AI not available on this phone: ${e.message}")
            false
        }
        if (!ok) throw LlmException("On-device AI is not available on this phone.")
        // Libraries already extracted to nativeLibraryDir need no list; otherwise
        // collect the matching library names stored in the APK and its splits.
        val nativeLibDir = context.applicationInfo.nativeLibraryDir
        val isEngineLib: (String) -> Boolean = {
            it == "libllama.so" || it == "libmtmd.so" || it == "libggml.so" || it == "librai-llm.so"
        }
        val libDir = File(nativeLibDir)
        // list() returns null when the directory is missing, which counts as no library there and
        // leads to the APK scan.
        val hasDirectLib = libDir.list()?.any(isEngineLib) ?: false

        val dependencyLibs = if (hasDirectLib) {
            emptyList<String>()
        } else {
            val appInfo = context.applicationInfo
            val apkPaths = listOfNotNull(appInfo.sourceDir) + (appInfo.splitSourceDirs ?: emptyArray())
            // An entry such as lib/arm64-v8a/libllama.so becomes libllama.so; the same name under
            // other ABIs or in split APKs collapses to one through distinct().
            apkPaths.flatMap { apk ->
                runCatching {
                    // An APK that cannot be opened adds no names instead of failing the whole
                    // initialization.
                    ZipFile(apk).use { zip ->
                        zip.entries().asSequence()
                            .map { it.name }
                            .filter { it.endsWith(".so") }
                            .map { it.substringAfterLast('/') }
                            .filter(isEngineLib)
                            .toList()
                    }
                }.getOrDefault(emptyList())
            }.distinct()
        }
        val libsOk = nativeInit(nativeLibDir, dependencyLibs.toTypedArray())
        if (!libsOk) { throw LlmException("On-device AI could not start on this phone.") }
        initialized = true
    }

    fun info() {
        nativeInfo()
    }

    fun inject(data: ByteArray): Boolean = nativeInject(data)

    /**
     * The wrapper takes the path last, but nativeLoad takes it first.
     */
    fun load(nCtx: Int, nThreads: Int, modelPath: String): String = nativeLoad(modelPath, nCtx, nThreads)

    /**
     * Returns the next generated piece; generate treats an empty string as the end of the run.
     */
    fun next(): String = nativeNext()

    /** Starts a generation; min-p sampling is always off. */
    fun start(
        handle: Long, prompt: Array<ByteArray>, imageRgb: Array<ByteArray>,
        thinkingMode: Boolean, maxTokens: Int, temp: Float, topP: Float,
        topK: Int, repeat: Float, presence: Float,
    ): String = nativeStart(handle, prompt, imageRgb, thinkingMode, maxTokens, temp, topP, topK, 0f, repeat, presence)

    fun stats(): String = nativeStats()

    fun unload() = nativeUnload()

    /**
     * Missing keys read as 0 through optInt and optLong; JSONObject throws JSONException on text
     * that is not a JSON object.
     */
    fun parseStats(json: String): RunStats {
        val obj = JSONObject(json)
        val promptTokens = obj.optInt("promptTokens")
        val reusedTokens = obj.optInt("reusedTokens")
        val generatedTokens = obj.optInt("generatedTokens")
        val promptMs = obj.optLong("promptMs")
        val genMs = obj.optLong("genMs")
        return RunStats(promptMs, promptTokens, reusedTokens, generatedTokens, genMs)
    }

    /**
     * Only arm64-v8a counts; a null ABI list gives false.
     */
    fun supports64Bit(): Boolean {
        val abis = Build.SUPPORTED_64_BIT_ABIS
        return abis != null && abis.contains("arm64-v8a")
    }

    /** Streams generated text; collection ends or is cancelled, the native run is stopped. */
    fun generate(
        messages: List<Pair<String, String>>,
        params: SamplingParams?,
        callbacks: (() -> Boolean)?,
        handler: ((RunStats) -> Unit)?,
        filter: ((String) -> String?)?,
    ): Flow<String> {
        // The handle is taken when generate is called, not when the flow is collected, and
        // onCancel captures it.
        val handle = requestCounter.incrementAndGet()
        val onCancel = { stop(handle) }
        val produce: suspend ProducerScope<String>.() -> Unit = {
            // Each turn goes as its role, then its text; no picture goes with the text.
            val prompt = messages.flatMap { listOf(it.first, it.second) }.map { it.toByteArray() }.toTypedArray()
            val sampling = params ?: SamplingPresets.BALANCED
            val error = start(
                handle, prompt, emptyArray(), sampling.thinking, sampling.maxTokens, sampling.temperature,
                sampling.topP, sampling.topK, sampling.repeatPenalty, sampling.presencePenalty,
            )
            if (error.isNotEmpty()) throw LlmException(error)
            while (true) {
                // Each next() call blocks the dispatcher thread until the native side returns a
                // piece.
                val piece = next()
                if (piece.isEmpty()) break
                // send suspends while the collector is behind, so pieces are never dropped.
                send(piece)
            }
        }
        return channelFlow {
            launch(dispatcher) {
                // A non-empty error from start throws inside this child coroutine, which fails the
                // channelFlow and passes the LlmException to the collector.
                this@channelFlow.produce()
                // Closing after the loop ends the flow normally; without it awaitClose would never
                // return.
                this@channelFlow.close()
            }
            // Runs stop(handle) both after a normal close and when the collector cancels, for
            // example after it has taken three pieces and stopped collecting.
            awaitClose(onCancel)
        }
    }

    private external fun nativeInfo(): String
    private external fun nativeInit(nativeLibDir: String, depLibs: Array<String>): Boolean
    private external fun nativeInject(data: ByteArray): Boolean
    private external fun nativeLoad(path: String, nCtx: Int, nThreads: Int): String
    /**
     * minP sits between topK and repeat; start always passes 0f here.
     */
    private external fun nativeStart(
        handle: Long, prompt: Array<ByteArray>, imageRgb: Array<ByteArray>,
        thinkingMode: Boolean, maxTokens: Int, temp: Float, topP: Float,
        topK: Int, minP: Float, repeat: Float, presence: Float,
    ): String

    private external fun nativeNext(): String
    private external fun nativeStats(): String
    private external fun nativeStop(handle: Long)
    private external fun nativeUnload()
}
