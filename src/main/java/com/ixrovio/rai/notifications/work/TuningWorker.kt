/*
 * Asks a text-generation service to propose up to three notification rules from stored per-app and
 * per-sender counters, and saves the new ones as PROPOSED rules. doWork decays stored ratings,
 * checks settings, builds JSON payloads of qualifying apps, senders and existing rules, and sends
 * them in one prompt. It then parses the reply leniently and drops proposals that match active,
 * recently rejected or already proposed rules. Sender keys appear in the prompt only as
 * TuningRules.opaqueId values and are mapped back to raw keys when the reply is read.
 */
package com.ixrovio.rai.notifications.work

import android.content.Context
import androidx.annotation.Keep
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.cache3.NotifRepository
import chat.ProseService
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import org.json.JSONArray
import org.json.JSONObject
import triage.ChatEvent
import tuning.AppStats
import tuning.Proposal
import tuning.SenderStats
import tuning.TuningRules
import java.util.UUID

@Keep
class TuningWorker(
    ctx: Context,
    params: WorkerParameters,
    val repo: NotifRepository,
    val prose: ProseService,
) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val now = System.currentTimeMillis()
        // Decay runs before the settings check, so ratings still decay while tuning is disabled or
        // off.
        repo.apps.decayRating()
        repo.senders.decayRating()
        val settings = repo.getSettings()
        if (!settings.enabled || settings.mode == ChatEvent.OFF) return Result.success()
        val apps = repo.apps.getAllApps().map {
            AppStats(
                it.packageName, it.label, it.received, it.dismissed, it.opened, it.replied, it.override
            )
        }
        val senders = repo.senders.getAllSenders().map {
            SenderStats(
                it.packageName, it.senderKey, it.received, it.dismissed, it.opened, it.replied, it.override
            )
        }
        // Unless at least one app has 10 or more received notifications, no prompt is sent.
        if (apps.none { it.received >= 10 }) return Result.success()
        val activeRules = repo.rules.getRulesByStatus("ACTIVE")
        // Rules rejected within the last 30 days
        val rejectedRules = repo.rules.getRejectedSince(now - 2592000000L)
        val appPayload = JSONArray()
        // Apps need 10 received notifications to be listed, but senders need only 5.
        apps.filter { it.received >= 10 }.forEach {
            appPayload.put(
                JSONObject().put("packageName", it.packageName).put("app", it.label).put(
                    "received", it.received
                ).put("dismissed", it.dismissed).put("opened", it.opened).put(
                    "replied", it.replied
                ).put("override", it.override)
            )
        }
        val senderPayload = JSONArray()
        senders.filter { it.received >= 5 }.forEach {
            senderPayload.put(
                JSONObject().put("packageName", it.packageName).put(
                    "senderKey", TuningRules.opaqueId(it.senderKey)
                ).put("received", it.received).put("dismissed", it.dismissed).put(
                    "opened", it.opened
                ).put("replied", it.replied).put("override", it.override)
            )
        }
        // Rejected and active rules are both listed so the prompt can tell the model not to repeat
        // them.
        val rulePayload = JSONArray()
        (rejectedRules + activeRules).forEach {
            rulePayload.put(
                JSONObject().put("kind", it.kind).put("packageName", it.packageName).put(
                    "senderKey", it.senderKey?.let { key -> TuningRules.opaqueId(key) }
                ).put("status", it.status)
            )
        }
        val prompt = """You tune a phone notification manager from two weeks of counters. Propose at most 3 rule changes the owner would thank you for. Prefer silencing apps they dismiss more than 80% of the time with at least 20 received, and letting through senders they open or reply to more than 70% of the time. Never propose anything already listed under rules.
Kinds: silence_app (hold and never surface an app), pass_app (always let an app through), pass_sender (always let one sender through), hold_sender (silence one sender). senderKey values are opaque ids: copy them exactly, or null for app-level kinds.
Return ONLY JSON: {"proposals":[{"kind":"silence_app","packageName":"...","senderKey":null,"reason":"<=20 words, mention the numbers"}]}
apps: $appPayload
senders: $senderPayload
rules: $rulePayload"""
        // A null reply ends the run as a success, so nothing is retried until the next run.
        val response =
            prose.generateText(500, prompt) ?: return Result.success()
        // Turns the opaque ids in the reply back into raw sender keys; if two senders share an
        // opaque id, associate keeps the last one.
        val senderKeyByOpaque = senders.associate { TuningRules.opaqueId(it.senderKey) to it.senderKey }
        // Keeps only the text from the first '{' to the last '}', so a reply such as "Here: {...}
        // done" still parses; any parse failure leaves items null and yields no proposals.
        val start = response.indexOf('{')
        val end = response.lastIndexOf('}')
        val items = if (response.isNotBlank() && start >= 0 && end > start) {
            runCatching {
                JSONObject(response.substring(start, end + 1)).optJSONArray("proposals")
            }.getOrNull()
        } else null
        val proposals: List<Proposal> = if (items == null) emptyList() else buildList {
            for (i in 0 until items.length()) {
                val obj = items.optJSONObject(i) ?: continue
                val kind = obj.optString("kind")
                if (kind !in TuningRules.kinds) continue
                val packageName = obj.optString("packageName").takeIf { it.isNotBlank() } ?: continue
                // JSON null comes back from optString as the text "null", so that text counts as
                // no sender.
                val opaqueSender = obj.optString("senderKey").takeIf {
                    it.isNotBlank() && it != "null"
                }
                // Sender kinds are skipped without a sender key; app kinds keep one if given.
                if (kind == "pass_sender" || kind == "hold_sender") {
                    if (opaqueSender == null) continue
                }
                // An opaque id with no match is stored as it stands, and the reason is cut to 160
                // characters.
                add(
                    Proposal(
                        kind, packageName, opaqueSender?.let { senderKeyByOpaque[it] ?: it },
                        obj.optString("reason").take(160)
                    )
                )
                // Stops after three valid proposals, even if the reply holds more.
                if (size == 3) break
            }
        }
        // A rule with no rejectedAt counts as time 0, so it never blocks a proposal here.
        val rejectedKeys = rejectedRules.filter {
            it.status == "REJECTED" && (it.rejectedAt ?: 0L) >= now - 2592000000L
        }.map { TuningRules.key(it.kind, it.packageName, it.senderKey) }.toSet()
        val activeKeys =
            activeRules.map { TuningRules.key(it.kind, it.packageName, it.senderKey) }.toSet()
        // A proposal is dropped if its TuningRules.key matches any active or recently rejected
        // rule.
        val fresh = proposals.filter {
            TuningRules.key(it.kind, it.packageName, it.senderKey) !in (
                    rejectedKeys + activeKeys
                    )
        }
        // Pending proposals are matched on plain kind|packageName|senderKey text, where a null
        // sender becomes "null".
        val proposedKeys = repo.rules.getRulesByStatus("PROPOSED").map {
            "${it.kind}|${it.packageName}|${it.senderKey}"
        }.toSet()
        val toInsert = fresh.filter {
            "${it.kind}|${it.packageName}|${it.senderKey}" !in proposedKeys
        }
        // Maps each kind to an action; any kind not named here gets "lower".
        toInsert.forEach {
            repo.rules.insert(
                NotifRuleEntity(
                    id = UUID.randomUUID().toString(), kind = it.kind, packageName = it.packageName,
                    senderKey = it.senderKey, keyword = null, action = when (it.kind) {
                        "silence_app" -> "silence"; "hold_sender" -> "hold"; "pass_app",
                        "pass_sender" -> "pass"; "raise_app" -> "raise"; else -> "lower"
                    }, source = "AI", status = "PROPOSED", reason = it.reason,
                    createdAt = now, decidedAt = null, rejectedAt = null
                )
            )
        }
        // Every path ends in success, including when no rule is inserted.
        return Result.success()
    }
}
