/*
 * Loads the scheduled tasks and plan limits from the API into the editor state, clearing any old
 * error and resetting the loading flag on success or failure.
 */
package app.schedule.ui

import app.speech.EmailTextProcessor
import kotlinx.coroutines.flow.update

suspend fun ScheduledEditorViewModel.loadScheduledTasks() {
        stateFlow.update { it.copy(loading = true, error = null) }
        try {
            val response = api.listScheduled()
            // A missing limits map counts as empty, so every limit below becomes null.
            val limits = response.limits ?: emptyMap()
            stateFlow.update {
                it.copy(
                    loading = false,
                    tasks = response.tasks,
                    runsToday = (limits["runsToday"] as? Number)?.toInt(),
                    runsPerDay = (limits["runsPerDay"] as? Number)?.toInt(),
                    tasksMax = (limits["tasksMax"] as? Number)?.toInt(),
                    models = (limits["models"] as? List<*>)?.filterIsInstance<String>()
                        ?: emptyList(),
                    defaultModel = limits["defaultModel"] as? String,
                )
            }
        } catch (e: Exception) {
            stateFlow.update { it.copy(loading = false, error = EmailTextProcessor.userFacingError(e) { it.message ?: "Could not load scheduled tasks" }) }
        }
    }
