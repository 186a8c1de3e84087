/*
 * Packs a set of unrelated UI callbacks into one function object. Each instance stores a case
 * number and up to three captured values, and invoke uses that number to choose a branch, casting
 * target, state and extra, and the argument p1, to whatever types that branch expects. A caller
 * that pairs a case number with values of the wrong types gets a ClassCastException at call time,
 * not at construction. Most branches return Unit after writing state holders or handing work to a
 * view model. Cases 0 and 12 return a disposer object, case 10 returns a Boolean and case 11
 * returns a Document.
 */
package app.notifications.ui

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.assistant.SmsMessagesTool
import app.billing.DocTransform
import app.billing.Document
import app.billing.ExtractionResult
import app.billing.MemoryUtils
import app.chat4.ChatViewModel2
import app.chat4.DialogComposables
import app.chat4.RealtimeVoiceViewModel
import app.chat4.TimedList
import app.chat4.UploadFile
import app.contacts.PhoneNumbers
import app.feature.ai.CancelRenewalContinuation
import app.feature.ai.SubscriptionViewModel
import app.hash.HashUtils
import app.library.FolderMove
import app.library.LibraryViewModel
import app.library.LoadWithErrorCoroutine
import app.library.PendingAttachmentHolder
import app.library.QuestionRequest
import app.permissions.PermissionHelper
import app.schedule.ui.ActionKind
import app.schedule.ui.FetchCloudResult
import app.schedule.ui.ScheduledEditorViewModel
import app.settings.ClearAllConversations
import app.settings.SettingsViewModel
import app.settings2.LoadImageCoroutine
import app.settings2.MemorySettings
import app.settings2.ProfileEntry
import app.settings2.ProfilesViewModel
import app.settings2.ReadAttachmentTask
import app.settings2.ReferralViewModel
import app.settings2.UiLambda
import app.settings2.optStringOrEmpty
import app.settings2.profileToJson
import app.cloudkey.StateFieldSetter
import app.text.TextSimilarity
import app.util.AppUtils
import app.util.LibraryIndex
import app.util.LibraryItem
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.ScheduledRunView
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class ChatActionLambda : (Any?) -> Any? {

    /**
     * Chooses the branch in invoke: 0 through 20 each have their own branch, and any other value
     * runs the final else branch.
     */
    val caseIndex: Int
    /**
     * Like state and extra, this holds a different kind of object in each branch, so its real type
     * is known only inside the branch that casts it.
     */
    val target: Any?
    val state: Any?
    val extra: Any?

    constructor(target: Any?, state: R.X_2?, extra: R.X_2?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        this.state = state
        this.extra = extra
    }

    /**
     * This takes the same values as the other constructor in a different parameter order; it
     * assigns extra and state by name, so callers only need to match the argument order.
     */
    constructor(target: Any?, extra: Any?, state: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        this.extra = extra
        this.state = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // Registers a LifecycleEventObserver (kind 0) on the owner's lifecycle and returns
            // EffectDisposer(0, owner, observer) as the result, so the caller gets an object that
            // holds both the owner and the observer.
            0 -> {
                val viewModel = extra as VoiceAssistantViewModel
                val errorMsg = state as R.X_2
                val observer = LifecycleEventObserver(0, viewModel, errorMsg)
                val owner = target as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                EffectDisposer(0, owner, observer)
            }

            // Clears state and then calls the continuation with a ReportMapper whose code is 4
            // plus the ActionKind ordinal; ordinal 2 gives ReportMapper(name, 6). Ordinals above 8
            // throw, so the branch must grow if ActionKind gets more constants.
            1 -> {
                val name = p1 as String
                (state as R.X_2).value = null
                val kind = (target as ActionKind).ordinal
                val cont = extra as (Any?) -> Any?
                val base = 4
                when (kind) {
                    0 -> cont.invoke(ReportMapper(name, base + 0))
                    1 -> cont.invoke(ReportMapper(name, base + 1))
                    2 -> cont.invoke(ReportMapper(name, base + 2))
                    3 -> cont.invoke(ReportMapper(name, base + 3))
                    4 -> cont.invoke(ReportMapper(name, base + 4))
                    5 -> cont.invoke(ReportMapper(name, base + 5))
                    6 -> cont.invoke(ReportMapper(name, base + 6))
                    7 -> cont.invoke(ReportMapper(name, base + 7))
                    8 -> cont.invoke(ReportMapper(name, base + 8))
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // Builds the completion callback first so that FetchCloudResult can receive it. A run
            // view with no conversationId does nothing.
            2 -> {
                val view = p1 as ScheduledRunView
                val setReviewText = extra as () -> Any?
                val show = state as (Any?) -> Any?
                val done = ChatLambdaHandler(3, setReviewText, show)
                val editorViewModel = target as ScheduledEditorViewModel
                val conversationId = view.conversationId
                if (conversationId != null) {
                    U5.C_2.x(
                        editorViewModel.viewModelScope, null, null,
                        FetchCloudResult(editorViewModel, conversationId, done, null), 3
                    )
                }
                Unit
            }

            // Writes both state values before the cancel-renewal continuation is handed to
            // U5.C_2.x, so they change even if that work fails later.
            3 -> {
                (state as R.X_2).value = false
                (extra as R.X_2).value = true
                val viewModel = target as SubscriptionViewModel
                U5.C_2.x(viewModel.viewModelScope, null, null, CancelRenewalContinuation(viewModel, null), 3)
                Unit
            }

            // p1 reports whether the delete may go ahead. True hands ClearAllConversations to
            // U5.C_2.x and then reloads conversations through the referral view model. False only
            // shows the fixed error text through the state callback.
            4 -> {
                if (p1 as Boolean) {
                    val settingsViewModel = target as SettingsViewModel
                    U5.C_2.x(
                        settingsViewModel.viewModelScope, null, null,
                        ClearAllConversations(settingsViewModel, null), 3
                    )
                    (extra as ReferralViewModel).loadConversations()
                } else {
                    (state as (Any?) -> Any?).invoke("Could not delete your chats. Check your connection and try again.")
                }
                Unit
            }

            5 -> {
                val value = p1 as String
                val key = extra as String
                // Map plus a Pair builds a new map with key set to value, replacing any earlier
                // entry for that key. The captured map stays unchanged, and only the new map is
                // written into state.
                val updated = (target as LinkedHashMap<Any?, Any?>) + Pair(key, value)
                val settingOptions = MemorySettings.settingOptions
                (state as R.X_2).value = updated
                Unit
            }

            // A null Uri is ignored. Otherwise LoadImageCoroutine gets the context, the Uri and
            // the state holder to fill.
            6 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    val context = extra as Context
                    val hr = state as R.X_2
                    U5.C_2.x(target as Z5.e_2, null, null, LoadImageCoroutine(context, uri, hr, null), 3)
                }
                Unit
            }

            // The context and confirm callback are wrapped in UiLambda kind 2, which runs as the
            // completion of updateProfile.
            7 -> {
                val profile = p1 as ProfileEntry
                val viewModel = target as ProfilesViewModel
                val confirm = state as (Any?) -> Any?
                val ext = extra as Context
                viewModel.updateProfile(profile, UiLambda(ext, viewModel, profile, confirm, 2))
                Unit
            }

            // If the JSON has no "profiles" array, an empty one is put into it first, so the later
            // puts always have a target.
            8 -> {
                val json = p1 as JSONObject
                val arr = json.optJSONArray("profiles") ?: JSONArray().also { json.put("profiles", it) }
                val profile = state as ProfileEntry
                val len = arr.length()
                var idx = -1
                // Compares ids by optStringOrEmpty, so an entry that is not an object, or an
                // object with no id, never matches.
                for (i in 0 until len) {
                    val obj = arr.optJSONObject(i)
                    if (obj?.optStringOrEmpty("id") == profile.id) {
                        idx = i
                        break
                    }
                }
                // Replace the stored profile with the same id, or append it while fewer than 12 are stored.
                val success = if (idx >= 0) {
                    arr.put(idx, profileToJson(profile))
                    true
                } else if (arr.length() >= 12) {
                    false
                } else {
                    arr.put(profileToJson(profile))
                    true
                }
                (target as Ref.BooleanRef).element = success
                Unit
            }

            // Same null-Uri guard as case 6, here feeding ReadAttachmentTask with the captured
            // attachment list.
            9 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    val context = extra as Context
                    val attachmentList = state as b0.p_2
                    U5.C_2.x(target as Z5.e_2, null, null, ReadAttachmentTask(null, context, uri, attachmentList), 3)
                }
                Unit
            }

            // Returns whether the address matches the sender. A null sender matches every address.
            10 -> {
                val addr = p1 as String
                val senderName = target as String?
                when {
                    senderName == null -> true
                    // If the last ten digits of the sender have fewer than 7 characters, the
                    // sender is treated as a name, not a number. It then matches against the
                    // captured digit set, or, when that set is null or empty, against the
                    // address's contact name at a similarity threshold of 0.7.
                    PhoneNumbers.lastTenDigits(senderName).length < 7 -> {
                        val fallback = extra as LinkedHashSet<String>?
                        when {
                            fallback == null || fallback.isEmpty() -> {
                                val resolved = (state as SmsMessagesTool).lookupContactName(addr)
                                resolved != null && TextSimilarity.isSimilar(resolved, senderName, 0.7)
                            }

                            else -> fallback.contains(PhoneNumbers.lastTenDigits(addr))
                        }
                    }

                    else -> {
                        // For number-like senders, both last-ten-digit strings go to S5.u_2.b0 in
                        // each argument order, and a true result either way counts as a match.
                        S5.u_2.b0(PhoneNumbers.lastTenDigits(addr), PhoneNumbers.lastTenDigits(senderName), false) ||
                                S5.u_2.b0(PhoneNumbers.lastTenDigits(senderName), PhoneNumbers.lastTenDigits(addr), false)
                    }
                }
            }

            // Applies the extraction ops only when they exist, then writes the memory text into a
            // copy under extracted[source], creating the "extracted" object if it is missing. A
            // second call with the same source overwrites the earlier text.
            11 -> {
                val doc = p1 as Document
                val ops = target as ExtractionResult?
                val source = extra as String
                val result = ops?.let { MemoryUtils.applyOps(doc, it, source).document } ?: doc
                val memory = state as String
                val copy = result.copy()
                val json = copy.json
                val extracted = json.optJSONObject("extracted") ?: JSONObject().also { json.put("extracted", it) }
                extracted.put(source, memory)
                copy
            }

            // Same shape as case 0 but with observer kind 2 and EffectDisposer kind 10.
            12 -> {
                val viewModel = extra as RealtimeVoiceViewModel
                val disposer = state as R.X_2
                val observer = LifecycleEventObserver(2, viewModel, disposer)
                val owner = target as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                EffectDisposer(10, owner, observer)
            }

            // Below API 29 with the write permission not granted (a non-zero check result), the
            // file is parked in extra[0] and the request is started through state. At API 29 and
            // above, or with permission granted, PermissionHelper.proceed runs at once.
            13 -> {
                val uf = p1 as UploadFile
                val activity = target as Context
                when {
                    Build.VERSION.SDK_INT < 29 &&
                            f1.h_2.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 -> {
                        (extra as Array<UploadFile?>)[0] = uf
                        (state as f.i_2).a("android.permission.WRITE_EXTERNAL_STORAGE")
                    }

                    else -> PermissionHelper.proceed(activity, uf)
                }
                Unit
            }

            14 -> {
                val scope = p1 as m0.d_2
                val offset = T5.c_2.g(j0.e_2.d(scope.h()), j0.e_2.b(scope.h()))
                (state as R.X_2).value = j0.b_2(offset)
                val palette = DialogComposables.colors
                val colorIndex = ((extra as R.X_2).value as Number).toInt()
                // Points are scaled from a 1200 by 800 reference. If j0.e_2.d(scope.h()) is 600,
                // sx is 0.5, so a point at x 400 is drawn at x 200.
                val sx = j0.e_2.d(scope.h()) / 1200.0f
                val sy = j0.e_2.b(scope.h()) / 800.0f
                val stars = target as b0.p_2
                val iterator = stars.listIterator()
                while (iterator.hasNext()) {
                    val star = iterator.next() as TimedList
                    val pts = star.items
                    val width = star.strokeWidth
                    // A one-point stroke goes to s0 with half the scaled stroke width, and longer
                    // strokes become a path. The else branch reads pts[0], so a stroke with no
                    // points would throw.
                    if (pts.size == 1) {
                        val p = T5.c_2.g(
                            j0.b_2.e((pts[0] as j0.b_2).a) * sx,
                            j0.b_2.f((pts[0] as j0.b_2).a) * sy
                        )
                        m0.d_2.s0(scope, star.timestampMillis, width * sx / 2, p, null, 120)
                    } else {
                        val path = k0.q_2.h()
                        val startX = j0.b_2.e((pts[0] as j0.b_2).a) * sx
                        val startY = j0.b_2.f((pts[0] as j0.b_2).a) * sy
                        val androidPath = path.a
                        androidPath.moveTo(startX, startY)
                        pts.drop(1).forEach {
                            val point = (it as j0.b_2).a
                            androidPath.lineTo(j0.b_2.e(point) * sx, j0.b_2.f(point) * sy)
                        }
                        m0.d_2.c0(scope, path, star.timestampMillis, m0.g_2(width * sx, 0f, 1, 1, 18), 52)
                    }
                }
                Unit
            }

            15 -> {
                val text = p1 as String
                val viewModel = target as ChatViewModel2
                viewModel.dismissBanner()
                viewModel.ensureThread((extra as MessageEntity).id, state as (Any?) -> Any?)
                Unit
            }

            16 -> {
                val index = p1 as Int
                (target as (Any?) -> Any?).invoke(index)
                (state as R.X_2).value = false
                val st = extra as R.b0_2
                st.h(st.f() + 1)
                Unit
            }

            // target gives an angle in degrees and state gives a second value used only to place
            // the highlight band. Horizontal drawing is mirrored when the cosine is negative.
            17 -> {
                val angleProvider = state as () -> Any?
                val painter = extra as p0.b_2
                val scope = p1 as m0.d_2
                val angle = Math.toRadians(((target as () -> Any?).invoke() as Number).toFloat().toDouble())
                val cx = cos(angle).toFloat()
                val cy = sin(angle).toFloat()
                val absCx = abs(cx)
                val flip = if (cx < 0f) -1f else 1f
                val center = scope.k0()
                val canvas = scope.d0()
                val savedSize = canvas.r()
                var clear = 0L
                canvas.l().f()
                try {
                    (canvas.b as w4.p_2).E(flip, 1f, center)
                    val count = scope.a0(7)
                    // sway is the sine over the cosine magnitude, with the cosine held at 0.22 or
                    // more, then clamped to 2.6 in size and given the sign of the cosine. At 90
                    // degrees, 1 over 0.22 is about 4.5, which clamps to 2.6.
                    val sway = (cy / max(absCx, 0.22f)).coerceIn(-2.6f, 2.6f) * (if (cx < 0f) -1f else 1f)

                    // Six shifted, tinted copies of the painter build up the layered shadow.
                    var t = 6
                    // Draws from t 6 down to 1, so the farthest, faintest copy comes first. At a
                    // cosine magnitude of 1, alpha runs from 0.35 at t 6 up to 0.85 at t 1.
                    while (t > 0) {
                        val fraction = t.toFloat() / 6
                        val shift = count * sway * fraction
                        (scope.d0().b as w4.p_2).F(shift, 0f)
                        try {
                            val sz = scope.h()
                            val alpha = (0.95f - fraction * 0.6f) * (0.65f * absCx + 0.35f)
                            val clr = k0.q_2.d(4279123066L)
                            val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                                k0.o_2.a.a(clr, 5)
                            } else {
                                val mode = k0.q_2.C(5)
                                PorterDuffColorFilter(k0.q_2.z(clr), mode)
                            }
                            painter.g(scope, sz, alpha, k0.n_2(clr, 5, filter))
                        } finally {
                            (scope.d0().b as w4.p_2).F(-shift, -0.0f)
                        }
                        t--
                    }

                    // The painter is drawn once more at full alpha with no filter, on top of the
                    // shadow copies.
                    painter.g(scope, scope.h(), 1f, null)
                    val tintBase = k0.q_2.d(4278520340L)
                    val brightness = 1f - absCx
                    m0.d_2.W(scope, k0.v_2.b(0.45f * brightness, tintBase), 0L, 0f, 9, 62)
                    val width = j0.e_2.d(scope.h())
                    // Example: with the provider at 0.5 and a sine of 0, the band is centred at
                    // half the width. A sine of 1 moves it to -0.25 of the width, and each full
                    // unit of the provider moves it a tenth of the width.
                    val carCenter =
                        (((angleProvider.invoke() as Number).toFloat() - 0.5f) * 0.1f + (0.5f - 0.75f * cy)) * width
                    val halfCarW = j0.e_2.d(scope.h()) * 0.16f
                    clear = k0.v_2.f
                    // The band fades from clear to a colour at 0.55 times the cosine magnitude and
                    // back to clear, so it disappears when the angle is near 90 degrees.
                    val edgeMask = listOf(
                        k0.v_2(clear),
                        k0.v_2(k0.v_2.b(absCx * 0.55f, k0.v_2.c)),
                        k0.v_2(clear),
                    )
                    m0.d_2.g0(
                        scope,
                        androidx.lifecycle.Q_2.q(edgeMask, carCenter - halfCarW, carCenter + halfCarW, 8),
                        0L, 0L, 0f, null, 62
                    )
                    // Both edge stops use alpha 0.55 times (1 minus the cosine magnitude) and fade
                    // to clear within 8 percent of each side.
                    val dim = brightness * 0.55f
                    val shadowStops = arrayOf(
                        Pair(0.0f, k0.v_2(k0.v_2.b(dim, k0.q_2.d(4292147199L)))),
                        Pair(0.08f, k0.v_2(clear)),
                        Pair(0.92f, k0.v_2(clear)),
                        Pair(1.0f, k0.v_2(k0.v_2.b(dim, k0.q_2.d(4292147199L)))),
                    )
                    m0.d_2.g0(scope, androidx.lifecycle.Q_2.r(shadowStops, 0f, 0f, 14), 0L, 0L, 0f, null, 62)
                } finally {
                    canvas.l().q()
                    canvas.y(savedSize)
                }
                // The gloss width is 0.26 of the width at a cosine of 0 and 0.68 at a cosine
                // magnitude of 1. It is 7 percent of the height tall and centred at 93 percent of
                // the height.
                val glossW = (0.42f * absCx + 0.26f) * j0.e_2.d(scope.h())
                val glossH = j0.e_2.b(scope.h()) * 0.07f
                val glossColor = listOf(
                    k0.v_2(k0.v_2.b(0.28f, k0.v_2.b)),
                    k0.v_2(clear),
                )
                val glossCenter = T5.c_2.g(j0.e_2.d(scope.h()) / 2.0f, j0.e_2.b(scope.h()) * 0.93f)
                val halfGlossW = glossW / 2.0f
                scope.h0(
                    androidx.lifecycle.Q_2.u(glossColor, glossCenter, halfGlossW, 8),
                    T5.c_2.g(
                        j0.e_2.d(scope.h()) / 2.0f - halfGlossW,
                        j0.e_2.b(scope.h()) * 0.93f - glossH / 2.0f
                    ),
                    AppUtils.packTwoFloats(glossW, glossH),
                    m0.f_2.b
                )
                Unit
            }

            18 -> {
                val renameEntry = p1 as Int?
                val renameText = state as R.X_2
                val renameDismiss = StateFieldSetter(6, renameText)
                val viewModel = target as LibraryViewModel
                val renameTarget = extra as LibraryItem
                // The label is the name stored in the folder index under the item key when both
                // exist; otherwise it falls back to origName.
                val currentLabel =
                    viewModel.foldersFlow.state.value.index?.let { it.names[renameTarget.key] ?: renameTarget.origName }
                        ?: renameTarget.origName
                U5.C_2.x(
                    viewModel.viewModelScope, null, null, LoadWithErrorCoroutine(
                        renameDismiss,
                        viewModel,
                        renameTarget,
                        currentLabel,
                        renameEntry,
                        null
                    ), 3
                )
                Unit
            }

            // A label that is blank after trimming creates nothing, but the dialog flag and the
            // recorded parent are still cleared.
            19 -> {
                val label = p1 as String
                val recordedParent = state as R.X_2
                val parent = recordedParent.value as LibraryItem?
                val viewModel = target as LibraryViewModel
                val normalised = label.trim()
                if (normalised.length != 0) {
                    val rootMarker = LibraryIndex.ROOT_KEYS
                    // The new key hashes "f", the current time in base 36 and four random base-36
                    // characters; a time of 36 milliseconds would give "10". The random part keeps
                    // two folders made in the same millisecond from sharing a key.
                    val stamp = System.currentTimeMillis()
                    val stampText = stamp.toString(36)
                    val chars = (1..4).map { "0123456789abcdefghijklmnopqrstuvwxyz"[Random.nextInt(36)] }
                    val newKey = HashUtils.hash("f", stampText, chars.joinToString(""))
                    // The log text depends on whether a parent was recorded.
                    val log = if (parent != null) "Moved to ".plus(S5.n_2.d1(80, normalised)) else "Folder created"
                    viewModel.showDocChange(log, FolderMove(newKey, normalised, parent))
                }
                (extra as R.X_2).value = false
                recordedParent.value = null
                Unit
            }

            // A blank name after trimming leaves the item as it is. The dialog flag is cleared
            // either way.
            20 -> {
                val nextLabel = p1 as String
                val viewModel = target as LibraryViewModel
                val currentKey = extra as String
                val trimmed = nextLabel.trim()
                if (trimmed.length != 0) {
                    viewModel.showDocChange(null, DocTransform(currentKey, trimmed, 3))
                }
                (state as R.X_2).value = false
                Unit
            }

            else -> {
                val library = target as LibraryItem
                val dismiss = extra as () -> Any?
                val pending = state as R.X_2
                val question = p1 as String
                // Clears state before anything else, stores a copy of the attachment with the
                // trimmed question for whoever reads PendingAttachmentHolder next, and only then
                // runs dismiss.
                pending.value = null
                val att = library.attachment.copy()
                PendingAttachmentHolder.pending = QuestionRequest(att, question.trim())
                dismiss.invoke()
                Unit
            }
        }
    }
}
