package app.facts

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import androidx.datastore.preferences.core.Preferences
import app.chat2.CommandParser
import app.embedding.MaintenanceManager
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt
import v2.ValidResult
import O2.c

/**
 * One collector serves many flows, and transform picks the mapping. A value of the wrong type for
 * the chosen branch throws ClassCastException instead of being skipped.
 */
class MappingCollector(
    val downstream: FlowCollector<Any?>,
    val transform: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (transform) {
            // ── 0 : pass on non-null byte arrays ──
            0 -> {
                // Null is skipped, but a value of another type throws.
                val v = value as ByteArray?
                if (v != null) downstream.emit(v)
            }

            // ── 1 : signal Unit for each value ──
            1 -> downstream.emit(Unit)

            // ── 2 : label of the model ──
            2 -> downstream.emit((value as ChatModel).label)

            // ── 3 : keep only ValidResult values ──
            3 -> {
                if (value is ValidResult) downstream.emit(value)
            }

            // ── 4 : drawing size to image size; unspecified gives the original size, sizes below half a pixel are dropped ──
            4 -> {
                val size = value as Size
                // Unspecified has NaN sides, and a NaN comparison is false, so it must be tested
                // first or it would be dropped. A 0.4 by 10 size gives null, and 1.5 by 2.5 rounds
                // to 2 by 3.
                val normalized = if (size == Size.Unspecified) O2.g_2.c
                else if (size.width >= 0.5f && size.height >= 0.5f) O2.g_2(
                    if (size.width.isNaN() || size.width.isInfinite()) O2.b_2.c
                    else O2.a_2(size.width.roundToInt()),
                    if (size.height.isNaN() || size.height.isInfinite()) O2.b_2.c
                    else O2.a_2(size.height.roundToInt())
                )
                else null
                if (normalized != null) downstream.emit(normalized)
            }

            // ── 5 : layout constraints to image size; zero constraints are dropped ──
            5 -> {
                val constraints = value as Constraints
                // isZero holds when either max side is 0, so a 0 by 100 constraint also emits
                // nothing.
                if (!constraints.isZero) {
                    // An unbounded max is Constraints.Infinity, so it maps to O2.b_2.c rather than
                    // to a huge pixel count.
                    val w = if (constraints.hasBoundedWidth) O2.a_2(constraints.maxWidth) else O2.b_2.c
                    val h = if (constraints.hasBoundedHeight) O2.a_2(constraints.maxHeight) else O2.b_2.c
                    downstream.emit(O2.g_2(w, h))
                }
            }

            // ── 6 : legal info of the signed-in profile, or null ──
            6 -> {
                val auth = value as AuthState
                // Signed in with no profile also gives null, so downstream sees the same value as
                // signed out.
                downstream.emit(if (auth is AuthState.Authenticated) auth.profile?.legal else null)
            }

            // ── 7 : signed-in user, or null ──
            7 -> {
                val auth = value as AuthState
                downstream.emit((auth as? AuthState.Authenticated)?.user)
            }

            // ── 8 : DataStore state to its data; failures are rethrown ──
            8 -> {
                // The h_2 and g_2 states carry a throwable that is rethrown here and ends the
                // collecting flow. Only b_2 reaches downstream.
                when (val result = value as J1.D_2<*>) {
                    is J1.h_2 -> throw result.a
                    is J1.g_2 -> throw result.a
                    is J1.b_2 -> downstream.emit(result.a)
                    is J1.E_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // ── 9 : non-null Boolean ──
            9 -> downstream.emit(value as Boolean)

            // ── 10 : time of the last maintenance, 0 if never ──
            10 -> {
                val prefs = value as Preferences
                // A missing key gives 0L, so never maintained and a stored 0 look the same.
                val lastTime = prefs[MaintenanceManager.KEY_LAST_MAINTENANCE] as Long? ?: 0L
                downstream.emit(lastTime)
            }

            // ── 11 : drop nulls ──
            11 -> {
                // Returning from emit drops the null without ending the flow, and downstream is
                // not called.
                downstream.emit(value ?: return)
            }

            // ── 12 : negate ──
            12 -> downstream.emit(!(value as Boolean))

            // ── 13 : conversations that are not temporary ──
            13 -> downstream.emit((value as List<ConversationEntity>).filter { !it.temporary })

            // ── 14 : motion-aware setting, default true ──
            14 -> {
                val prefs = value as Preferences
                // An unset key yields the default, so only a stored false turns this setting off.
                downstream.emit(prefs[CommandParser.MOTION_AWARE_ENABLED] as Boolean? ?: true)
            }

            // ── 15 : haptics setting, default true ──
            15 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.HAPTICS_ENABLED] as Boolean? ?: true)
            }

            // ── 16 : private memory setting, default false ──
            16 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.PRIVATE_MEMORY_ENABLED] as Boolean? ?: false)
            }

            // ── 17 : local LLM setting, default false ──
            17 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.USE_LOCAL_LLM] as Boolean? ?: false)
            }

            // ── 18 : cloud AI voice setting, default true ──
            18 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.CLOUD_AI_VOICE_ENABLED] as Boolean? ?: true)
            }

            // ── 19 : accent, default "aerendir" ──
            19 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.RAI_ACCENT] as String? ?: "aerendir")
            }

            // ── 20 : text size, default "m" ──
            20 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.RAI_TEXT_SIZE] as String? ?: "m")
            }

            // ── 21 : font, default "inter" ──
            21 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.RAI_FONT] as String? ?: "inter")
            }

            // ── 22 : system info tool setting, default true ──
            22 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_SYSTEM_INFO_ENABLED] as Boolean? ?: true)
            }

            // ── 23 : battery tool setting, default true ──
            23 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_BATTERY_ENABLED] as Boolean? ?: true)
            }

            // ── 24 : storage tool setting, default true ──
            24 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_STORAGE_ENABLED] as Boolean? ?: true)
            }

            // ── 25 : battery-aware setting, default true ──
            25 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.BATTERY_AWARE_ENABLED] as Boolean? ?: true)
            }

            // ── 26 : network tool setting, default true ──
            26 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_NETWORK_ENABLED] as Boolean? ?: true)
            }

            // ── 27 : contacts tool setting, default true ──
            27 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_CONTACTS_ENABLED] as Boolean? ?: true)
            }

            // ── 28 : messages tool setting, default true ──
            28 -> {
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_MESSAGES_ENABLED] as Boolean? ?: true)
            }

            // ── other : notifications tool setting, default true ──
            else -> {
                // Any transform above 28, and any negative one, lands in this branch.
                val prefs = value as Preferences
                downstream.emit(prefs[CommandParser.TOOL_NOTIFICATIONS_ENABLED] as Boolean? ?: true)
            }
        }
    }
}
