package app.chat2

import M1.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Settings keys, plus parsing of natural-language notification commands into a
 * small structured intent ({"action": "...", "target": "...", ...}) and of
 * backend error bodies.
 *
 * - The action is decided from the more specific phrases first (unmute and
 *   quiet hours are checked before bare mute). Trailing punctuation is
 *   stripped from the command before the target (contact/app name) is
 *   extracted from it. A command naming the whole app is flagged with
 *   scope=app.
 */
object CommandParser {
    @JvmField val MOTION_AWARE_ENABLED = d_2("motion_aware_enabled")
    val BATTERY_AWARE_ENABLED = d_2("battery_aware_enabled")
    @JvmField val DARK_MODE_ENABLED = d_2("dark_mode_enabled")

    val REEDER_MODE_ENABLED = d_2("reeder_mode_enabled")
    @JvmField val CUSTOM_COLOR_MODE_ENABLED = d_2("custom_color_mode_enabled")
    val CUSTOM_BACKGROUND_COLOR = d_2("custom_background_color")
    val CUSTOM_TEXT_COLOR = d_2("custom_text_color")
    val SELECTED_THEME = d_2("selected_theme")
    @JvmField val RAI_ACCENT = d_2("rai_accent")
    @JvmField val RAI_TEXT_SIZE = d_2("rai_text_size")
    @JvmField val RAI_FONT = d_2("rai_font")

    val STREAMING_ENABLED = d_2("streaming_enabled")
    val HAPTICS_ENABLED = d_2("haptics_enabled")
    val PRIVATE_MEMORY_ENABLED = d_2("private_memory_enabled")

    val USE_LOCAL_LLM = d_2("use_local_llm")
    val CLOUD_AI_VOICE_ENABLED = d_2("cloud_ai_voice_enabled")

    val TOOL_SYSTEM_INFO_ENABLED = d_2("tool_system_info_enabled")
    @JvmField val TOOL_BATTERY_ENABLED = d_2("tool_battery_enabled")
    val TOOL_STORAGE_ENABLED = d_2("tool_storage_enabled")
    val TOOL_NETWORK_ENABLED = d_2("tool_network_enabled")
    @JvmField val TOOL_CONTACTS_ENABLED = d_2("tool_contacts_enabled")
    val TOOL_MESSAGES_ENABLED = d_2("tool_messages_enabled")
    val TOOL_NOTIFICATIONS_ENABLED = d_2("tool_notifications_enabled")

    val WAKE_WORD_ENABLED = d_2("wake_word_enabled")
    @JvmField val IS_FIRST_RUN = d_2("is_first_run")
    @JvmField val USER_NAME = d_2("user_name")
    val PREFERRED_LANGUAGE = d_2("preferred_language")

    @JvmField val CHAT_MODEL = d_2("chat_model")
    @JvmField val WEB_SEARCH = d_2("web_search")
    @JvmField val FOLLOW_UPS = d_2("follow_ups")
    @JvmField val FREE_MODEL_ALLOWED = d_2("free_model_allowed")

    @JvmField val CLAUDE_AVAILABLE = d_2("claude_available")
    val LOCAL_MODEL_ID = d_2("local_model_id")
    val LOCAL_THINKING = d_2("local_thinking")
    
    val LOCAL_OFFLINE_FALLBACK = d_2("local_offline_fallback")
    @JvmField val LOCAL_SPEEDS = d_2("local_speeds")
    @JvmField val EFFORT_LEVEL = d_2("effort_level")

    val VOICE_NAME_OPENAI = d_2("voice_name_openai")
    val VOICE_NAME_GROK = d_2("voice_name_grok")

    @JvmField val RAI_WIDTH = d_2("rai_width")
    val RAI_MOTION = d_2("rai_motion")
    @JvmField val RAI_GLINT = d_2("rai_glint")

    @JvmField val RAI_VOICE_MODEL = d_2("rai_voice_model")
    @JvmField val RAI_VOICE_MODEL_PROVIDER = d_2("rai_voice_model_provider")

    @JvmField val RAI_IMAGE_MODEL = d_2("rai_image_model")

    @JvmField val RAI_LOCAL_AUTOLOAD = d_2("rai_local_autoload")

    // Read by SettingFlowMapper (modes 10 and 26) but declared nowhere in the first commit; the stored
    // names are not in the code.
    val CURRENT_CHAT_ID = d_2("current_chat_id")
    val ACCENT_COLOR = d_2("accent_color")
    // Written by settings/BooleanUpdateTask (setStoreConversations) and read by SettingsViewModel;
    // COLLECT_LOCATION has a reader only (SettingsViewModel.collectLocation).
    val STORE_CONVERSATIONS = d_2("store_conversations")
    val COLLECT_LOCATION = d_2("collect_location")
    // Read by chat4.HomeViewModel (auto-scroll, telemetry, server URL, speech and speech-to-text
    // modes, inference mode) but declared nowhere in the first commit.
    val AUTO_SCROLL_ENABLED = d_2("auto_scroll_enabled")
    val TELEMETRY_ENABLED = d_2("telemetry_enabled")
    val SERVER_URL = d_2("server_url")
    val SPEECH_MODE_ENABLED = d_2("speech_mode_enabled")
    val STT_MODE_ENABLED = d_2("stt_mode_enabled")
    val INFERENCE_MODE = d_2("inference_mode")
    // The on-device engine options feature.usage.LlmViewModel reads, declared nowhere either.
    val USE_GPU = d_2("use_gpu")
    val CPU_THREADS = d_2("cpu_threads")
    val USE_FLASH_ATTENTION = d_2("use_flash_attention")
    val USE_MMAP = d_2("use_mmap")
    
    /**
     * Returns an insertion-ordered map whose first key is always action. message and channel
     * appear only for reply, and target only when a non-blank capture remains.
     */
    fun parseCommand(query: String): LinkedHashMap<String, String> {

        // A var because the reply branch cuts the message off it. text keeps the whole lowercased
        // command, so channel and scope checks still see the message words.
        var trimmed = query.trim()
        val text = trimmed.lowercase()
        // The first matching branch wins. let_through is last, so negated "stop letting X through"
        // is read as unmute and quiet-hours phrasing is never read as mute.
        val action = when {
            // "unmute ..." and "stop letting ... through" are checked before bare mute.
            "\\bunmute\\b".toRegex().containsMatchIn(text) ||
                "\\b(?:stop|don'?t|do not|no longer|quit)\\b.*\\b(?:let|lets|letting|allow|allowing)\\b.+\\bthrough\\b".toRegex().containsMatchIn(text) -> "unmute"
            "quiet" in text || "do not disturb" in text || "\\bdnd\\b".toRegex().containsMatchIn(text) -> {
                // E.g. "take me off quiet hours" gives quiet_hours_remove, while "add work chat to
                // dnd" gives quiet_hours_add.
                if ("\\b(remove|take|off)\\b".toRegex().containsMatchIn(text)) "quiet_hours_remove"
                else "quiet_hours_add"
            }
            "\\bmute\\b|\\bsilence\\b|stop notifying|stop (?:the )?notifications".toRegex().containsMatchIn(text) -> "mute"
            "\\b(?:let|lets|letting|allow|allows|allowing)\\b.+\\bthrough\\b".toRegex().containsMatchIn(text) -> "let_through"
            else -> "reply"
        }

        val command = LinkedHashMap<String, String>().apply {
            put("action", action)
            if (action == "reply") {
                // The dictated message is cut off the command before the target is looked up.
                val messagePattern = Regex("(?i)\\s*(?:,|:|\\bsaying\\b|\\bthat says\\b|\\band say\\b|\\bto say\\b|\\btell (?:him|her|them)\\b|\\bwith\\b)\\s*[:,]?\\s*[\"“]?(.+?)[\"”]?\\s*$")
                messagePattern.find(trimmed)?.let { match ->
                    put("message", match.groups[1]?.value?.trim().orEmpty())
                    trimmed = trimmed.substring(0, match.range.first)
                }
                put("channel", when {
                    "\\bemail|\\bmail\\b".toRegex().containsMatchIn(text) -> "email"
                    "\\btext|\\bsms|\\bmessage|whatsapp|\\bchat".toRegex().containsMatchIn(text) -> "text"
                    else -> "any"
                })
            }

            // The target is the contact or app named inside the action's own verb phrase.
            val stripped = trimmed.trim().trimEnd('.', '!', '?')
            val capture = when (action) {
                "reply" -> Regex("(?i)\\b(?:text|message|sms|email|write|reply to|respond to|answer)\\s+(.+?)(?:\\s+back\\b|$)")
                "unmute", "mute" -> Regex("(?i)\\b(?:un)?mute\\s+(.+)$|\\bsilence\\s+(.+)$|stop notifying me (?:about|from)\\s+(.+)$|\\b(?:let|lets|letting|allow|allowing)\\s+(.+?)\\s+through\\b")
                "let_through" -> Regex("(?i)\\b(?:let|lets|letting|allow|allows|allowing)\\s+(.+?)\\s+through\\b")
                else -> Regex("(?i)\\b(?:add|put|remove|take)\\s+(.+?)\\s+(?:to|on|onto|off|from)\\b")
            }
            // Only one alternative matches, so the first non-blank group after group 0 is the
            // target. A leading "to"/"back to" and a trailing back/on/in are then stripped, e.g.
            // "add work chat to quiet hours" gives "work chat".
            capture.find(stripped)?.groups?.drop(1)?.firstNotNullOfOrNull { it?.value?.takeIf(String::isNotBlank) }
                ?.replace(Regex("(?i)^(?:back to|to)\\s+"), "")
                ?.replace(Regex("(?i)\\s+(?:back|on|in)$"), "")
                ?.trim()
            ?.takeIf { it.isNotBlank() }?.let { put("target", it) }

            // Tested on the full text for every action, so any standalone "app", "every" or "all
            // of" sets scope=app.
            if ("\\b(?:the whole app|all of|every)\\b|\\bapp\\b".toRegex().containsMatchIn(text)) {
                put("scope", "app")
            }
        }
        return command
    }

    /**
     * Parse error body to check for specific backend error codes
     * and throw the matching exception
     */
    fun checkAccountStatus(responseBody: String?, auth: AuthRepository) {
        // Every path in this method throws, so it never returns normally. A null body gives the
        // suspension message.
        if (responseBody == null) throw Exception("Account suspended - please contact support")

        // A blank body, unparsable JSON or a missing or blank code all give null, which falls to
        // the suspension message.
        val code = try {
            if (responseBody.isNotBlank()) {
                val json = org.json.JSONObject(responseBody)
                val c = json.optString("code")
                if (c.isBlank()) null else c
            } else null
        } catch (e: Exception) {
            null
        }

        when (code) {
            "TERMS_ACCEPTANCE_REQUIRED" -> {
                // Started without waiting, so the exception below is thrown whether or not
                // acceptance has finished.
                CoroutineScope(Dispatchers.IO).launch { auth.acceptTerms() }
                throw AttachmentLimitException("Accept the updated terms to continue.")
            }
            "RAI_FREE_ACK_REQUIRED" -> {
                throw AttachmentLimitException("Acknowledge RAI Free in the model picker first.")
            }
            else -> throw Exception("Account suspended - please contact support")
        }
    }
}
