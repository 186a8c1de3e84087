package app.feature.usage

import X5.Y_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.impl.model.WorkSpec
import androidx.datastore.preferences.core.edit
import app.chat2.ChatSettingsRepository
import app.chat2.DataStoreProvider
import app.chat2.CommandParser as SettingsKeys
import androidx.work.WorkInfo
import app.download.ChatAction
import app.download.DownloadIdle
import app.download.DownloadState
import app.download.EngineState
import app.download.Failed
import app.download.LabeledOption
import app.download.LoadingState
import app.download.ModelStatus
import app.download.ModelStatusLoader
import app.download.ReadyState
import app.download.RunningProgress
import app.download.ModelFileCleanup
import app.download.FitLevel
import app.download.ModelLoader
import com.ixrovio.rai.llm.ModelDownloadWorker
import com.ixrovio.rai.llm.NativeLlama
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import q2.a
import q2.c
import q2.d
import q2.e
import q2.j
import q2.l
import q2.m
import q2.y

class LlmViewModel(
	val aiService : ModelLoader,
	val settings : ChatSettingsRepository
) : ViewModel() {

	val nativeAvailable : Boolean = NativeLlama.supports64Bit()

	/**
	 * Reads the current value once; later changes to installedModelsFlow are not reflected here.
	 */
	val installedModels = aiService.installedModelsFlow.value

	val downloadProgress = aiService.downloadProgress

	/**
	 * Until each setting emits, these read their initial values: false, or null for cpuThreads.
	 */
	val useGpu = settings.useGpu.stateIn(
		viewModelScope, Y_2.a, false
	)
	val cpuThreads = settings.cpuThreads.stateIn(
		viewModelScope, Y_2.a, null
	)
	val useFlashAttention = settings.useFlashAttention.stateIn(
		viewModelScope, Y_2.a, false
	)
	val useMmap = settings.useMmap.stateIn(
		viewModelScope, Y_2.a, false
	)
	val memoryBytes : Long = aiService.fileStore.totalMemory()

	// Prefers the larger models when the device has enough memory, then falls back step by step.
	val selectedModel : ChatAction = run {
		val device = aiService.fileStore
		val all = ChatAction.all()
		// Only models whose fit is GOOD are candidates; with none allowed, FALLBACK is chosen.
		val allowed = all.filter {
			device.fitLevel(it) == FitLevel.GOOD
		}
		// Memory is compared in decimal gigabytes: 16e9 bytes gives 16.0, enough for LARGE; 12e9
		// gives 12.0, enough only for MEDIUM.
		allowed.lastOrNull {
			it == ChatAction.LARGE && device.totalMemory() / 1e9 >= 15
		} ?: allowed.lastOrNull {
			it == ChatAction.MEDIUM && device.totalMemory() / 1e9 >= 11
		} ?: allowed.lastOrNull { it == ChatAction.QWEN35_2B }
		?: allowed.lastOrNull()
		?: ChatAction.FALLBACK
	}

	fun startDownload(model : ChatAction) {
		val work = aiService.workManager
		work.a("model-download-${model.id}")
		aiService.scope.launch(block = ModelFileCleanup(model, aiService))
	}

	fun enqueueDownloadWork(model : ChatAction) {
		val loader = aiService
		val builder = q2.z_2(ModelDownloadWorker::class.java)
		val pairs = arrayOf(Pair("model", model.id))
		val dataBuilder = N2.n_2(1)
		val pair = pairs[0]
		dataBuilder.b(pair.second, pair.first)
		val inputData = dataBuilder.a()
		(builder.c as WorkSpec).e = inputData
		val triggers = LinkedHashSet<Any>()
		val constraints = q2.e_2(A2.k_2(null), 2, false, false, false, false, -1L, -1L, triggers.toSet())
		(builder.c as WorkSpec).j = constraints
		val unit = TimeUnit.SECONDS
		// Backoff of 15 seconds, clamped to the allowed range.
		builder.a = true
		val workSpec = builder.c as WorkSpec
		workSpec.l = 2
		// 15 s is 15000 ms, inside 10000..18000000, so the clamp leaves it unchanged.
		val toMillis = unit.toMillis(15L)
		val logTag = WorkSpec.y
		if (toMillis > 18000000L) {
			q2.x_2.c().e(logTag, "Backoff delay duration exceeds maximum value")
		}
		if (toMillis < 10000L) {
			q2.x_2.c().e(logTag, "Backoff delay duration less than minimum value")
		}
		workSpec.m = toMillis.coerceIn(10000L, 18000000L)
		val tags = builder.d as MutableSet<String>
		// One tag is shared by all model downloads, the other is per model id.
		tags.add("model-download")
		val modelTag = "model:${model.id}"
		tags.add(modelTag)
		val request = builder.c()
		val value = loader.workManager
		// The name matches the one in startDownload, so both refer to the same work per model.
		value.b("model-download-${model.id}", request)
	}

	fun removeModel(model : ChatAction) {
		// Runs in viewModelScope, so the removal is cancelled if the view model is cleared.
		viewModelScope.launch { waitForLoadContinuation(model) }
	}

	// The state the on-device model screen (ModelScreenKt.showModelScreen) shows.

	/**
	 * One status per catalogue model, read by the first commit's ModelStatusLoader: a complete file, else its
	 * "model-download" work (running, waiting or failed), its fit on this device and its measured speed
	 * (LOCAL_SPEEDS). Read again whenever the work, the speeds or the load counter change.
	 */
	val models : StateFlow<List<ModelStatus>> = combine(
		aiService.workManager.getWorkInfosByTagFlow("model-download"),
		settings.getSelectedTtsModelFlow,
		aiService.loadCount
	) { works, speeds, _ ->
		ModelStatusLoader(aiService).load(works, speeds)
	}.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	val engineState : StateFlow<EngineState> = aiService.stateFlow
	val isLoaded : StateFlow<Boolean> = aiService.stateFlow.map { it is ReadyState }
		.stateIn(viewModelScope, SharingStarted.Eagerly, false)
	val loadedModelId : StateFlow<String?> = aiService.stateFlow.map { (it as? ReadyState)?.model?.id }
		.stateIn(viewModelScope, SharingStarted.Eagerly, null)
	/** The id of the model being loaded, null while none is. */
	val busyState : StateFlow<String?> = aiService.stateFlow.map { (it as? LoadingState)?.model?.id }
		.stateIn(viewModelScope, SharingStarted.Eagerly, null)
	/** The thinking switch (LOCAL_THINKING); null until the setting is read. */
	val optionState : StateFlow<Boolean?> = settings.getHintFlow
		.stateIn(viewModelScope, SharingStarted.Eagerly, null)

	// The on-device models pane's state (r2.t_2.LocalModelsSection): whether chats use the local model (USE_LOCAL_LLM),
	// which one (LOCAL_MODEL_ID), and the offer of a local model when offline (LOCAL_OFFLINE_FALLBACK).
	private val preferences = DataStoreProvider.getDataStore2(settings.appContext)
	val useLocalModel : StateFlow<Boolean> = preferences.data.map { it[SettingsKeys.USE_LOCAL_LLM] as Boolean? ?: false }
		.stateIn(viewModelScope, SharingStarted.Eagerly, false)
	val selectedModelId : StateFlow<String?> = preferences.data.map { it[SettingsKeys.LOCAL_MODEL_ID] as String? }
		.stateIn(viewModelScope, SharingStarted.Eagerly, null)
	val offerOffline : StateFlow<Boolean> = preferences.data.map { it[SettingsKeys.LOCAL_OFFLINE_FALLBACK] as Boolean? ?: true }
		.stateIn(viewModelScope, SharingStarted.Eagerly, true)

	fun setOfflineOffer(enabled : Boolean) {
		viewModelScope.launch { preferences.edit { it[SettingsKeys.LOCAL_OFFLINE_FALLBACK] = enabled } }
	}

	fun setOptionEnabled(enabled : Boolean) {
		viewModelScope.launch { settingsUpdateContinuation(enabled) }
	}

	/** Selects [model] (with auto-save on) and loads it; a failed load is published as FailedState. */
	fun loadModel(model : ChatAction) {
		viewModelScope.launch {
			aiService.fetchModel(model)
			try {
				aiService.loadWithLock(model)
			} catch (e : Exception) {
				e.message
			}
		}
	}
}
