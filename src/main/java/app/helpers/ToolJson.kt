package app.helpers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.assistant.Tool
import app.chat2.edit
import com.ixrovio.rai.RAIApplication
import com.google.gson.JsonObject
import r2.t_2

/** The statics the callers name as AppHelpers.*: the minified build merged them into r2.t_2, which holds them. */
object AppHelpers {
    @JvmStatic
    fun buildToolJson(tool: Tool): JsonObject = t_2.toFunctionJson(tool)

    @JvmStatic
    fun currentProcessName(application: RAIApplication): String = t_2.getProcessName(application)

    /** One edit of [store] through a first-commit Java edit lambda, waiting until it is written. */
    suspend fun awaitModelState(store: DataStore<Preferences>, transform: Function2<Any?, Any?, Any?>): Preferences =
        store.edit(transform)
}
