package r2

import B3.M1_2
import B3.N1_2
import B3.S_2
import B3.U1_2
import B3.v0_2
import D0.w0_2
import E3.N_2
import H3.y0_2
import I3.l0_2
import L0.J_2
import O.Y_2
import R.X_2
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import androidx.lifecycle.Q_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import app.download.V_2
import com.ixrovio.rai.RAIApplication
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.io.Serializable
import java.io.StringWriter
import java.math.BigInteger
import o6.L_2

// The rest of r2.t_2 (src/main/java/r2/t_2.kt), waiting: the on-device model pieces (their view model and
// download types come with the on-device model screen) and copies of library internals that reach private or
// internal members (BouncyCastle CMS, Coil's RealImageLoader, WorkManager's database builder, DataStore 1.0's
// actor, PdfBox's font mapper, credentials' DOM exceptions).
public abstract class t_2 {
    public companion object {
        @JvmField
        public var cachedInstance: T4.i_2? = null

        @JvmStatic
        public fun defaultInstance(): T4.f_2 {
            // Fills the public cache on first use. A value assigned to cachedInstance elsewhere is
            // returned as is.
            if (cachedInstance == null) {
                cachedInstance = T4.j_2.a
            }
            return cachedInstance!!
        }

        // Parses an unsigned decimal int, returning null on bad input or overflow.
        @JvmStatic
        public fun toUIntOrNull(text: String): x5.s_2? {
            z2.c_2.P(10)
            val length = text.length
            if (length == 0) {
                return null
            }
            var result = 0
            val first = text[0]
            var index: Int
            // '+' and '-' both sort below '0', so this catches a leading sign. Only '+' is
            // accepted: a lone "+", any '-' input and any other character below '0' return null.
            if (first < '0') {
                index = 1
                if (length == 1 || first != '+') {
                    return null
                }
            } else {
                index = 0
            }
            // the exact overflow limit is only computed once the cheap one is exceeded
            var limit = 119304647
            while (index < length) {
                // Character.digit also accepts non-ASCII decimal digits, such as Arabic-Indic
                // ones, so those parse too.
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                // Xor with Int.MIN_VALUE flips the sign bit, so a signed comparison of the flipped
                // values orders them as unsigned 32-bit numbers. For example, 0x80000000 then
                // compares above 0x7fffffff.
                val unsignedResult = result xor Int.MIN_VALUE
                if (unsignedResult > (limit xor Int.MIN_VALUE)) {
                    if (limit != 119304647) {
                        return null
                    }
                    // The exact limit is 0xffffffff / 10 = 429496729, the largest value that can
                    // still be multiplied by 10 without leaving the unsigned 32-bit range. Any
                    // result above it cannot take another digit.
                    limit = ((-1L and 0xffffffffL) / (0xffffffffL and 10L)).toInt()
                    if (unsignedResult > (limit xor Int.MIN_VALUE)) {
                        return null
                    }
                }
                val multiplied = result * 10
                result = digit + multiplied
                // Catches a wrap on the last digit. 429496729 * 10 + 6 wraps to 0, which is below
                // the product 4294967290, so "4294967296" returns null while "4294967295" passes.
                if ((result xor Int.MIN_VALUE) < (multiplied xor Int.MIN_VALUE)) {
                    return null
                }
                index++
            }
            return x5.s_2(result)
        }

        // Parses an unsigned decimal long, returning null on bad input or overflow.
        @JvmStatic
        public fun toULongOrNull(text: String): x5.u_2? {
            z2.c_2.P(10)
            val length = text.length
            if (length == 0) {
                return null
            }
            val first = text[0]
            var index: Int
            if (first < '0') {
                if (length == 1 || first != '+') {
                    return null
                }
                index = 1
            } else {
                index = 0
            }
            val radix = 10L
            var result = 0L
            var limit = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                val unsignedResult = result xor Long.MIN_VALUE
                if (unsignedResult > (limit xor Long.MIN_VALUE)) {
                    if (limit != 512409557603043100L) {
                        return null
                    }
                    if (radix < 0L) {
                        limit = if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
                    } else {
                        // Computes 2^64 - 1 divided by 10 without unsigned division.
                        // (Long.MAX_VALUE / 10) shl 1 = 1844674407370955160. The remainder 2^64 -
                        // 1 - 1844674407370955160 * 10 = 15 is at least 10, so one is added,
                        // giving 1844674407370955161.
                        val quotient = (Long.MAX_VALUE / radix) shl 1
                        limit = quotient +
                            (if (((-1L - quotient * radix) xor Long.MIN_VALUE) >= (radix xor Long.MIN_VALUE)) 1 else 0)
                    }
                    if (unsignedResult > (limit xor Long.MIN_VALUE)) {
                        return null
                    }
                }
                val multiplied = result * radix
                result = (digit.toLong() and 0xffffffffL) + multiplied
                // This is the same wrap test as the Int version. 1844674407370955161 * 10 + 6
                // wraps past 2^64 - 1 to a value below the product, so a too-large last digit
                // returns null.
                if ((result xor Long.MIN_VALUE) < (multiplied xor Long.MIN_VALUE)) {
                    return null
                }
                index++
            }
            return x5.u_2(result)
        }

        // Moves a text range so that it stays valid after the deleted range is removed.
        @JvmStatic
        public fun updateRangeAfterDelete(range: Long, deleted: Long): Long {
            var start = L0.I_2.e(range)
            var end = L0.I_2.d(range)
            // The overlap test uses strict comparisons. Ranges that only touch, such as one
            // starting exactly where the deleted one ends, count as not overlapping and take the
            // shift-or-keep path below.
            if (L0.I_2.e(deleted) < L0.I_2.d(range) && L0.I_2.e(range) < L0.I_2.d(deleted)) {
                // The deleted range covers the whole range, so the range collapses to an empty
                // range at the deleted start.
                if (L0.I_2.e(deleted) <= L0.I_2.e(range) && L0.I_2.d(range) <= L0.I_2.d(deleted)) {
                    start = L0.I_2.e(deleted)
                    end = start
                } else if (L0.I_2.e(range) <= L0.I_2.e(deleted) && L0.I_2.d(deleted) <= L0.I_2.d(range)) {
                    end -= L0.I_2.c(deleted)
                } else {
                    val deletedStart = L0.I_2.e(deleted)
                    // Partial overlap. When the deletion begins after start it cuts the tail, so
                    // end snaps to the deletion start. Otherwise it cuts the head: start snaps to
                    // the deletion start and end moves left by L0.I_2.c(deleted).
                    if (start >= L0.I_2.d(deleted) || deletedStart > start) {
                        end = L0.I_2.e(deleted)
                    } else {
                        start = L0.I_2.e(deleted)
                        end -= L0.I_2.c(deleted)
                    }
                }
            } else if (end > L0.I_2.e(deleted)) {
                start -= L0.I_2.c(deleted)
                end -= L0.I_2.c(deleted)
            }
            return u0.c_2.i(start, end)
        }

        @JvmStatic
        public fun ModelPickerDialog(
            localModels: C3.t_2,
            models: List<*>,
            loadState: app.download.E_2?,
            activeModel: V_2?,
            onPick: Function1<*, *>,
            onDismiss: K5.a_2,
            composer: R.p_2,
            changed: Int
        ) {
            composer.Y(2036037277)
            // Only the first four arguments are compared here. The state of onPick and onDismiss
            // comes only from the bits already present in changed.
            if (((changed or (if (composer.h(localModels)) 4 else 2) or (if (composer.h(models)) 32 else 16)
                    or (if (composer.f(loadState)) 256 else 128) or (if (composer.f(activeModel)) 2048 else 1024))
                    and 0x12493) == 74898 && composer.E()
            ) {
                composer.R()
            } else {
                val colors = M5.a_2.C(composer)
                M5.a_2.i(
                    onDismiss, null, 560, 0.0f, null, false, false, false, false,
                    Z.b_2.c(
                        303385590,
                        H3.i_2(colors, onDismiss, localModels, models, loadState, activeModel, onPick),
                        composer
                    ),
                    composer, 805306758, 506
                )
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = M1_2(localModels, models, loadState, activeModel, onPick, onDismiss, changed)
            }
        }

        @JvmStatic
        public fun DownloadProgressBar(progress: Float, composer: R.p_2, changed: Int) {
            composer.Y(1142654480)
            if ((((if (composer.c(progress)) 4 else 2) or changed) and 3) == 2 && composer.E()) {
                composer.R()
            } else {
                val colors = M5.a_2.C(composer)
                val modifier = d0.l.h
                val trackModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 6f
                )
                // The fill below uses the same cornerSize as the track, so its ends match the
                // track's shape.
                val cornerSize = 3f
                val clipped = T5.e_2.s(trackModifier, H.e_2.a(cornerSize))
                val trackColor = colors.c
                val rectangle = k0.q_2.a
                val background = androidx.compose.foundation.a_2.b(clipped, trackColor, rectangle)
                val measurePolicy = C.p_2.e(d0.b_2.h, false)
                val compositeKey = composer.P
                val localMap = composer.m()
                val materialized = d0.a_2.c(composer, background)
                val constructor = C0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.j0()
                }
                R.d_2.W(C0.j_2.f, composer, measurePolicy)
                R.d_2.W(C0.j_2.e, composer, localMap)
                val setCompositeKey = C0.j_2.g
                if (composer.O || composer.N() != compositeKey) {
                    q4.a_2.l(compositeKey, composer, compositeKey, setCompositeKey)
                }
                R.d_2.W(C0.j_2.d, composer, materialized)
                C.p_2.a(
                    androidx.compose.foundation.a_2.b(
                        T5.e_2.s(
                            androidx.compose.foundation.layout.c_2.c(modifier, z2.c_2.T(progress, 0.0f, 1.0f))
                                .j(androidx.compose.foundation.layout.c_2.b),
                            H.e_2.a(cornerSize)
                        ),
                        colors.m, rectangle
                    ),
                    composer, 0
                )
                composer.q(true)
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = E3.a_2(changed, 2, progress)
            }
        }

        @JvmStatic
        public fun LocalModelsSection(viewModel: y0_2, nav: H3.a_2, composer: R.p_2, changed: Int) {
            composer.Y(481924481)
            if (((changed or (if (composer.h(viewModel)) 4 else 2)) and 3) != 2 || !composer.E()) {
                val colors = M5.a_2.C(composer)
                composer.X(1890788296)
                // Without a ViewModelStoreOwner in scope, this throws IllegalStateException.
                val owner = Y1.b_2.a(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = a.a_2.B(owner, composer)
                composer.X(1729797275)
                val extras: X1.c_2 = if (owner is androidx.lifecycle.j_2) {
                    owner.defaultViewModelCreationExtras
                } else {
                    X1.a_2.b
                }
                val created = T5.c_2.d0(C3.t_2::class.java, owner, factory, extras, composer)
                composer.q(false)
                composer.q(false)
                val localModels = created as C3.t_2
                val entries = R.d_2.y(localModels.d, composer, 0)
                val loadState = R.d_2.y(localModels.e, composer, 0)
                val selectedIsLocal = R.d_2.y(localModels.f, composer, 0)
                val selectedId = R.d_2.y(localModels.g, composer, 0)
                val offerOffline = R.d_2.y(localModels.h, composer, 0)
                val thinking = R.d_2.y(localModels.i, composer, 0)
                val loadAtStartup = R.d_2.y(viewModel.B, composer, 0)
                composer.W(-1846504898)
                // The picker and delete slots are created once and kept across recompositions. The
                // picker starts hidden and no delete is pending.
                var pickerSlot = composer.N()
                val empty = R.l.a
                val policy = R.Q_2.m
                if (pickerSlot === empty) {
                    pickerSlot = R.d_2.O(false, policy)
                    composer.g0(pickerSlot)
                }
                val showPicker = pickerSlot as X_2
                var deleteSlot = androidx.fragment.app.v_2.k(-1846502963, composer, false)
                if (deleteSlot === empty) {
                    deleteSlot = R.d_2.O(null, policy)
                    composer.g0(deleteSlot)
                }
                val pendingDelete = deleteSlot as X_2
                composer.q(false)

                var inUse: app.download.F_2? = null
                // The in-use entry is the first downloaded one whose id matches the selection, and
                // only while the selection is a local one. Otherwise activeModel stays null and
                // every row gets a Use button.
                for (item in entries.value as List<*>) {
                    val entry = item as app.download.F_2
                    if (selectedIsLocal.value as Boolean && entry.a.h == selectedId.value as String? && entry.b) {
                        inUse = entry
                        break
                    }
                }
                val activeModel: V_2? = inUse?.a
                val downloaded = ArrayList<app.download.F_2>()
                for (item in entries.value as List<*>) {
                    val entry = item as app.download.F_2
                    if (entry.b) {
                        downloaded.add(entry)
                    }
                }
                val downloading = ArrayList<app.download.F_2>()
                for (item in entries.value as List<*>) {
                    val entry = item as app.download.F_2
                    if (!entry.b) {
                        val status = entry.c
                        // Only statuses c3.y_2 and c3.x_2.a count as downloading. An entry that is
                        // neither downloaded nor in one of these states, such as one with a c3.v_2
                        // status, shows in neither list.
                        if (status is c3.y_2 || status == c3.x_2.a) {
                            downloading.add(entry)
                        }
                    }
                }

                val bodyStyle = u0.c_2.A()
                val mutedColor = colors.j
                val modifier = d0.l.h
                Y_2.b(
                    "Models that run on this device\u2019s own graphics chip. Nothing you type leaves the device, and they keep working with the network off. They are stored on this device only.",
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 2f, 0.0f, 14f, 5), mutedColor, 0L, null,
                    0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 54, 0, 65528
                )
                val supported = localModels.c
                u0.c_2.d(
                    "This device", if (supported) "Can run local models." else "Can\u2019t run local models.", false,
                    Z.b_2.c(1151819316, I3.m0_2(0, colors, showPicker, supported), composer), composer, 3078, 4
                )
                val titleStyle = headingStyle()
                val sectionTop = 22f
                val sectionBottom = 4f
                Y_2.b(
                    "Your models",
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, sectionTop, 0.0f, sectionBottom, 5),
                    colors.i, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 54, 0, 65528
                )
                // The empty hint appears only when both lists are empty. Downloading entries alone
                // are enough to show the list layout.
                if (downloaded.isEmpty() && downloading.isEmpty()) {
                    composer.W(-1405707966)
                    val builder = L0.c_2()
                    builder.c("No models downloaded on this device yet. Use ")
                    val boldIndex = builder.g(
                        L0.B_2(
                            0L, 0L, Q0.u_2.p, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531
                        )
                    )
                    try {
                        builder.c("Browse models")
                    } finally {
                        builder.e(boldIndex)
                    }
                    builder.c(" above to pick one that fits it.")
                    val hint = builder.h()
                    val hintStyle = u0.c_2.A()
                    Y_2.c(
                        hint, androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 12f, 0.0f, 10f, 5), colors.j,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, hintStyle, composer, 48, 0, 131064
                    )
                    composer.q(false)
                } else {
                    composer.W(-1405251429)
                    composer.W(-1846446473)
                    for (entry in downloaded) {
                        val model = entry.a
                        val badge: String?
                        if (model === activeModel) {
                            badge = "In use"
                        } else if ((loadState.value as? app.download.D_2)?.a === model) {
                            badge = "In memory"
                        } else {
                            badge = if ((loadState.value as? app.download.C_2)?.a === model) "Loading\u2026" else null
                        }
                        val name = model.i
                        val size = model.b()
                        composer.W(-1846432629)
                        val onUse: K5.a_2?
                        if (model === activeModel) {
                            onUse = null
                        } else {
                            composer.W(1169520590)
                            val keysChanged = composer.h(localModels) or composer.f(model)
                            var useSlot = composer.N()
                            // Callbacks live in composition slots and are rebuilt only when
                            // localModels or the model changes, so rows keep the same lambda
                            // instances across recompositions.
                            if (keysChanged || useSlot === empty) {
                                useSlot = l0_2(localModels, model, 0)
                                composer.g0(useSlot)
                            }
                            onUse = useSlot as K5.a_2
                            composer.q(false)
                        }
                        composer.q(false)
                        composer.W(1169522160)
                        val modelChanged = composer.f(model)
                        var removeSlot = composer.N()
                        if (modelChanged || removeSlot === empty) {
                            removeSlot = S_2(17, model, pendingDelete)
                            composer.g0(removeSlot)
                        }
                        val onDelete = removeSlot as K5.a_2
                        composer.q(false)
                        DownloadedModelRow(name, size, badge, model.k, onUse, onDelete, composer, 0)
                    }
                    composer.q(false)
                    for (entry in downloading) {
                        val model = entry.a
                        val rowModifier = androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 0.0f, 18f, 1
                        )
                        val columnPolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                        val columnKey = composer.P
                        val columnLocals = composer.m()
                        val columnModifier = d0.a_2.c(composer, rowModifier)
                        val constructor = C0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.l(constructor)
                        } else {
                            composer.j0()
                        }
                        val setMeasurePolicy = C0.j_2.f
                        R.d_2.W(setMeasurePolicy, composer, columnPolicy)
                        val setLocals = C0.j_2.e
                        R.d_2.W(setLocals, composer, columnLocals)
                        val setCompositeKey = C0.j_2.g
                        if (composer.O || composer.N() != columnKey) {
                            q4.a_2.l(columnKey, composer, columnKey, setCompositeKey)
                        }
                        val setModifier = C0.j_2.d
                        R.d_2.W(setModifier, composer, columnModifier)
                        val verticalAlignment = d0.b_2.r
                        val titlePolicy = C.l0_2.b(C.j_2.a, verticalAlignment, composer, 48)
                        val titleKey = composer.P
                        val titleLocals = composer.m()
                        val titleModifier = d0.a_2.c(composer, modifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(constructor)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(setMeasurePolicy, composer, titlePolicy)
                        R.d_2.W(setLocals, composer, titleLocals)
                        if (composer.O || composer.N() != titleKey) {
                            q4.a_2.l(titleKey, composer, titleKey, setCompositeKey)
                        }
                        R.d_2.W(setModifier, composer, titleModifier)
                        val name = model.i
                        val nameStyle = J_2.b(L3.k_2.e, 0L, 0L, Q0.u_2.n, null, null, 0L, null, 0L, null, null, 16777211)
                        Y_2.b(
                            name, null, colors.i, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, nameStyle, composer,
                            0, 0, 65530
                        )
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, 8f))
                        val size = model.b()
                        val sizeStyle = L3.k_2.g
                        Y_2.b(
                            size, null, colors.k, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, sizeStyle, composer,
                            0, 1572864, 65530
                        )
                        composer.q(true)
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, sectionBottom))
                        val status = entry.c
                        val statusText = downloadStatusText(status, model)
                        val statusStyle = u0.c_2.A()
                        Y_2.b(
                            statusText, null, colors.j, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, statusStyle,
                            composer, 0, 0, 65530
                        )
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 10f))
                        val progress = status as? c3.y_2
                        // The fraction is progress.a over progress.b; for example, 50 and 200 give
                        // 0.25. Any other status, such as waiting for a connection, passes 0.
                        DownloadProgressBar(
                            if (progress != null) progress.a.toFloat() / progress.b else 0.0f, composer, 0
                        )
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 12f))
                        composer.W(-611668080)
                        val keysChanged = composer.h(localModels) or composer.f(model)
                        var cancelSlot = composer.N()
                        if (keysChanged || cancelSlot === empty) {
                            cancelSlot = l0_2(localModels, model, 1)
                            composer.g0(cancelSlot)
                        }
                        val onCancel = cancelSlot as K5.a_2
                        composer.q(false)
                        z2.c_2.s("Cancel", onCancel, null, false, false, false, null, 0, composer, 6, 252)
                        composer.q(true)
                        z2.c_2.k(null, 0L, composer, 0, 3)
                    }
                    composer.q(false)
                }

                val settingsStyle = headingStyle()
                val settingsModifier =
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, sectionTop, 0.0f, sectionBottom, 5)
                val settingsColor = colors.i
                Y_2.b(
                    "Settings", settingsModifier, settingsColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    settingsStyle, composer, 54, 0, 65528
                )
                // the thinking row only appears when a downloaded model supports it
                val anyThinkingModel = downloaded.any { it.a.q }
                u0.c_2.d(
                    "Load at startup",
                    "When the selected model is a local one, load it as soon as RAI opens, so the first reply is quick and it\u2019s ready before you go offline.",
                    false, Z.b_2.c(-682717475, I3.I_2(viewModel, loadAtStartup, 7), composer), composer, 3126, 4
                )
                u0.c_2.d(
                    "Offer a local model when offline",
                    "If the connection drops while you\u2019re using a cloud model, suggest switching to one of your local models.",
                    anyThinkingModel, Z.b_2.c(-1829257988, I3.n0_2(localModels, offerOffline, 0), composer), composer,
                    3126, 0
                )
                composer.W(-1846376001)
                if (anyThinkingModel) {
                    u0.c_2.d(
                        "Think before answering",
                        "Qwen models reason first. Better at hard questions, much slower on a phone.", false,
                        Z.b_2.c(-185126750, I3.n0_2(localModels, thinking, 1), composer), composer, 3510, 0
                    )
                }
                composer.q(false)
                composer.W(-1846367598)
                if (showPicker.value as Boolean) {
                    val pickerModels = entries.value as List<*>
                    val pickerState = loadState.value as app.download.E_2?
                    composer.W(-1846363886)
                    var pickSlot = composer.N()
                    if (pickSlot === empty) {
                        pickSlot = v0_2(9, pendingDelete)
                        composer.g0(pickSlot)
                    }
                    val onPick = pickSlot as Function1<*, *>
                    var dismissSlot = androidx.fragment.app.v_2.k(-1846362738, composer, false)
                    if (dismissSlot === empty) {
                        dismissSlot = H3.c_2(16, showPicker)
                        composer.g0(dismissSlot)
                    }
                    val onDismiss = dismissSlot as K5.a_2
                    composer.q(false)
                    ModelPickerDialog(
                        localModels, pickerModels, pickerState, activeModel, onPick, onDismiss, composer, 221184
                    )
                }
                composer.q(false)
                // Deletion takes two steps. pendingDelete holds the model awaiting confirmation,
                // and the dialog is shown for as long as it is non-null.
                val toDelete = pendingDelete.value as V_2?
                if (toDelete != null) {
                    val title = ai.onnxruntime.a_2.p(StringBuilder("Delete "), toDelete.i, "?")
                    val message = "Frees " + toDelete.b() + ". You can download it again any time."
                    composer.W(1169598599)
                    val keysChanged = composer.h(localModels) or composer.f(toDelete)
                    var confirmSlot = composer.N()
                    if (keysChanged || confirmSlot === empty) {
                        confirmSlot = C3.e_2(localModels, toDelete, pendingDelete, 1)
                        composer.g0(confirmSlot)
                    }
                    val onConfirm = confirmSlot as K5.a_2
                    var dismissSlot = androidx.fragment.app.v_2.k(1169600819, composer, false)
                    if (dismissSlot === empty) {
                        dismissSlot = H3.c_2(17, pendingDelete)
                        composer.g0(dismissSlot)
                    }
                    val onDismiss = dismissSlot as K5.a_2
                    composer.q(false)
                    M5.a_2.f(title, message, "Delete", onConfirm, onDismiss, null, true, composer, 1597824, 32)
                }
            } else {
                composer.R()
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = I3.c_2(viewModel, nav, changed, 5)
            }
        }

        @JvmStatic
        public fun DownloadedModelRow(
            name: String,
            size: String,
            badge: String?,
            detail: String,
            onUse: K5.a_2?,
            onDelete: K5.a_2,
            composer: R.p_2,
            changed: Int
        ) {
            composer.Y(-560865462)
            val dirty = changed or (if (composer.f(name)) 4 else 2) or (if (composer.f(size)) 32 else 16) or
                (if (composer.f(badge)) 256 else 128) or (if (composer.f(detail)) 2048 else 1024) or
                (if (composer.h(onUse)) 16384 else 8192) or (if (composer.h(onDelete)) 131072 else 65536)
            // 0x12493 keeps bit 0 plus the 'unchanged' flag of all six argument slots: 2, 16, 128,
            // 1024, 8192 and 65536, which sum to 74898. The first branch is taken only when all
            // six read unchanged, bit 0 is clear and composer.E() holds.
            if ((dirty and 0x12493) == 74898 && composer.E()) {
                composer.R()
            } else {
                val colors = M5.a_2.C(composer)
                val modifier = d0.l.h
                val rowModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 0.0f, 18f, 1
                )
                val columnPolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                val columnKey = composer.P
                val columnLocals = composer.m()
                val columnModifier = d0.a_2.c(composer, rowModifier)
                val constructor = C0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.j0()
                }
                val setMeasurePolicy = C0.j_2.f
                R.d_2.W(setMeasurePolicy, composer, columnPolicy)
                val setLocals = C0.j_2.e
                R.d_2.W(setLocals, composer, columnLocals)
                val setCompositeKey = C0.j_2.g
                if (composer.O || composer.N() != columnKey) {
                    q4.a_2.l(columnKey, composer, columnKey, setCompositeKey)
                }
                val setModifier = C0.j_2.d
                R.d_2.W(setModifier, composer, columnModifier)
                val verticalAlignment = d0.b_2.r
                val titlePolicy = C.l0_2.b(C.j_2.a, verticalAlignment, composer, 48)
                val titleKey = composer.P
                val titleLocals = composer.m()
                val titleModifier = d0.a_2.c(composer, modifier)
                composer.a0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.j0()
                }
                R.d_2.W(setMeasurePolicy, composer, titlePolicy)
                R.d_2.W(setLocals, composer, titleLocals)
                if (composer.O || composer.N() != titleKey) {
                    q4.a_2.l(titleKey, composer, titleKey, setCompositeKey)
                }
                R.d_2.W(setModifier, composer, titleModifier)
                val nameStyle = J_2.b(L3.k_2.e, 0L, 0L, Q0.u_2.n, null, null, 0L, null, 0L, null, null, 16777211)
                Y_2.b(
                    name, null, colors.i, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, nameStyle, composer,
                    dirty and 0xe, 0, 65530
                )
                val spacing = 8f
                C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, spacing))
                val sizeStyle = L3.k_2.g
                Y_2.b(
                    size, null, colors.k, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, sizeStyle, composer,
                    (dirty shr 3) and 0xe, 1572864, 65530
                )
                composer.W(-574045206)
                if (badge != null) {
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, 6f))
                    val badgeStyle = L3.k_2.j
                    Y_2.b(
                        badge, null, colors.l, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, badgeStyle, composer,
                        (dirty shr 6) and 0xe, 1572864, 65530
                    )
                }
                composer.q(false)
                composer.q(true)
                C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 4f))
                val detailStyle = u0.c_2.A()
                // Shifting dirty right by 9 brings the detail slot's flags down to bits 1 to 3 and
                // the onUse slot's flags to bits 4 to 6. That is why the same value feeds both the
                // detail text (and 0xe) and the Use button (and 0x70).
                val shifted = dirty shr 9
                Y_2.b(
                    detail, null, colors.j, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, detailStyle, composer,
                    shifted and 0xe, 0, 65530
                )
                C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 12f))
                val buttonsPolicy = C.l0_2.b(C.j_2.g(spacing), d0.b_2.q, composer, 6)
                val buttonsKey = composer.P
                val buttonsLocals = composer.m()
                val buttonsModifier = d0.a_2.c(composer, modifier)
                composer.a0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.j0()
                }
                R.d_2.W(setMeasurePolicy, composer, buttonsPolicy)
                R.d_2.W(setLocals, composer, buttonsLocals)
                if (composer.O || composer.N() != buttonsKey) {
                    q4.a_2.l(buttonsKey, composer, buttonsKey, setCompositeKey)
                }
                R.d_2.W(setModifier, composer, buttonsModifier)
                composer.W(-574033613)
                if (onUse != null) {
                    z2.c_2.s("Use", onUse, null, false, false, false, null, 0, composer, 6 or (shifted and 0x70), 252)
                }
                composer.q(false)
                // shr 12 moves the onDelete slot's flags (65536 and 131072) into the 0x70 position
                // used by the button call.
                z2.c_2.s(
                    "Delete", onDelete, null, true, false, false, null, 0, composer,
                    ((dirty shr 12) and 0x70) or 0xc06, 244
                )
                composer.q(true)
                composer.q(true)
                z2.c_2.k(null, 0L, composer, 0, 3)
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = M1_2(name, size, badge, detail, onUse, onDelete, changed)
            }
        }

        @JvmStatic
        public fun createParagraph(
            text: String,
            style: J_2,
            constraints: Long,
            density: X0.b_2,
            fontFamilyResolver: Q0.i_2,
            maxLines: Int,
            overflow: Int
        ): L0.a_2 {
            val none = y5.u_2.h
            return L0.a_2(T0.c_2(text, style, none, none, fontFamilyResolver, density), maxLines, false, constraints)
        }

        // Binary search for the interval that contains the given item index.
        @JvmStatic
        public fun findIntervalIndex(index: Int, intervals: T.d_2): Int {
            // Returns the position of the last interval whose start is not greater than index,
            // assuming starts ascend. Example: with starts 0, 5, 12 and index 7, middle 1 has
            // start 5; low then becomes 2, whose start 12 is above 7, so 1 is returned. With no
            // intervals, high is -1, the loop is skipped and 0 is returned.
            var high = intervals.j - 1
            var low = 0
            while (low < high) {
                // Written as (high - low) / 2 + low so that adding two large indices cannot
                // overflow Int.
                val middle = (high - low) / 2 + low
                val content = intervals.h
                val startIndex = (content[middle] as F.h_2).a
                if (startIndex == index) {
                    return middle
                }
                if (startIndex >= index) {
                    high = middle - 1
                    continue
                }
                low = middle + 1
                // low has just moved past middle. If index comes before the next interval's start,
                // middle is the interval that contains it.
                if (index < (content[low] as F.h_2).a) {
                    return middle
                }
            }
            return low
        }

        @JvmStatic
        @Throws(B1.a_2::class)
        public fun copyException(origin: z1.a_2, message: String, cause: Exception): Exception {
            // Only the two known types are recreated, with the new origin and message, and the
            // original cause is not attached. Any other cause throws B1.a_2.
            if (cause is A1.a_2) {
                return A1.a_2(origin, message)
            }
            if (cause !is A1.b_2) {
                throw B1.a_2()
            }
            return A1.b_2(origin, message)
        }

        @JvmStatic
        public fun readRecipientInfos(infos: o6.x_2, contentAlgorithm: F6.a_2, secureReadable: w4.p_2): J6.r {
            val recipients = ArrayList<Any?>()
            var index = 0
            // Walks infos.h in order. It adds one recipient per key-transport, q6.g_2 or password
            // entry, and one per encrypted key of a key-agreement entry. Entries with tag 4 are
            // parsed but add nothing. The list is returned once the index reaches the element
            // count.
            while (true) {
                val elements = infos.h
                if (index == elements.size) {
                    return J6.r(recipients)
                }
                val element = elements[index]
                val recipientInfo: q6.s_2
                // Elements may be null or already-parsed q6.s_2 objects. Sequences and tagged
                // objects are wrapped, and anything else throws IllegalArgumentException.
                if (element != null && element !is q6.s_2) {
                    if (element is o6.w_2) {
                        recipientInfo = q6.s_2(element)
                    } else {
                        if (element !is o6.z_2) {
                            throw IllegalArgumentException("unknown object in factory: " + element.javaClass.name)
                        }
                        recipientInfo = q6.s_2(element)
                    }
                } else {
                    recipientInfo = element as q6.s_2
                }
                val value = recipientInfo.h
                val octetStringFactory = o6.q_2.i
                val sequenceFactory = o6.w_2.i
                val info: o6.m_2?
                if (value is o6.z_2) {
                    // Tags 1 to 4 select the key-agreement, q6.g_2, password and other forms. An
                    // untagged value takes the key-transport path, and any other tag throws
                    // IllegalStateException.
                    when (value.j) {
                        1 -> {
                            val sequence = sequenceFactory.f(value, false) as o6.w_2?
                            if (sequence != null) {
                                val fields = o6.w_2.G(sequence)
                                val keyAgree = q6.i_2()
                                keyAgree.h = fields.I(0) as o6.l?
                                val originatorObject = (fields.I(1) as o6.z_2).G()
                                val originator: q6.k_2?
                                if (originatorObject == null) {
                                    originator = null
                                } else if (originatorObject is o6.w_2) {
                                    val issuerSerial = q6.e_2.t(originatorObject)
                                    originator = q6.k_2().also { it.h = issuerSerial }
                                } else if (originatorObject is o6.z_2 && originatorObject.j == 0) {
                                    val keyIdentifier = octetStringFactory.f(originatorObject, false) as o6.q_2?
                                    val subjectKeyId: F6.e_2? = if (keyIdentifier != null) {
                                        val bytes = o6.q_2.E(keyIdentifier).h
                                        F6.e_2().also { it.h = u0.c_2.m(bytes) }
                                    } else {
                                        null
                                    }
                                    originator = q6.k_2().also { it.h = L_2(2, 128, 0, subjectKeyId, 1) }
                                } else if (originatorObject is o6.z_2 && originatorObject.j == 1) {
                                    val keySequence = sequenceFactory.f(originatorObject, false) as o6.w_2?
                                    val publicKey: q6.m_2? = if (keySequence != null) {
                                        val keyFields = o6.w_2.G(keySequence)
                                        q6.m_2().also {
                                            it.h = F6.a_2.t(keyFields.I(0))
                                            it.i = keyFields.I(1) as o6.Q_2?
                                        }
                                    } else {
                                        null
                                    }
                                    originator = q6.k_2().also { it.h = L_2(2, 128, 1, publicKey, 1) }
                                } else {
                                    throw IllegalArgumentException(
                                        "Invalid OriginatorIdentifierOrKey: " + originatorObject.javaClass.name
                                    )
                                }
                                keyAgree.i = originator
                                val nextIndex: Int
                                // The third field is optional and tagged. When it is present,
                                // every later field moves up by one, so the algorithm and the key
                                // list are read from indices 3 and 4 instead of 2 and 3.
                                if (fields.I(2) is o6.z_2) {
                                    keyAgree.j = octetStringFactory.f(fields.I(2) as o6.z_2, true) as o6.q_2?
                                    nextIndex = 3
                                } else {
                                    nextIndex = 2
                                }
                                keyAgree.k = F6.a_2.t(fields.I(nextIndex))
                                keyAgree.l = fields.I(nextIndex + 1) as o6.w_2?
                                info = keyAgree
                            } else {
                                info = null
                            }
                        }
                        2 -> {
                            info = if (value.H()) q6.g_2.t(value, true) else q6.g_2.t(value, false)
                        }
                        3 -> {
                            val sequence = sequenceFactory.f(value, false) as o6.w_2?
                            if (sequence == null) {
                                info = null
                            } else {
                                val fields = o6.w_2.G(sequence)
                                val password = q6.p_2()
                                info = password
                                password.h = fields.I(0) as o6.l?
                                val encryptedKey: o6.g_2?
                                if (fields.I(1) is o6.z_2) {
                                    password.i = F6.a_2.t(o6.w_2.H(fields.I(1) as o6.z_2, false))
                                    password.j = F6.a_2.t(fields.I(2))
                                    encryptedKey = fields.I(3)
                                } else {
                                    password.j = F6.a_2.t(fields.I(1))
                                    encryptedKey = fields.I(2)
                                }
                                password.k = encryptedKey as o6.q_2?
                            }
                        }
                        4 -> {
                            val sequence = sequenceFactory.f(value, false) as o6.w_2?
                            if (sequence == null) {
                                info = null
                            } else {
                                val fields = o6.w_2.G(sequence)
                                val other = q6.o_2()
                                info = other
                                other.h = o6.p_2.G(fields.I(0))
                                other.i = fields.I(1)
                            }
                        }
                        else -> throw IllegalStateException("unknown tag")
                    }
                } else {
                    val fields = o6.w_2.G(value)
                    val keyTrans = q6.j_2()
                    keyTrans.h = fields.I(0) as o6.l?
                    val identifierObject = fields.I(1)
                    val recipientId: q6.r?
                    if (identifierObject != null && identifierObject !is q6.r) {
                        if (identifierObject is q6.e_2) {
                            recipientId = q6.r().also { it.h = identifierObject }
                        } else if (identifierObject is o6.q_2) {
                            recipientId = q6.r().also { it.h = L_2(2, 128, 0, identifierObject, 1) }
                        } else {
                            if (identifierObject !is o6.t_2) {
                                throw IllegalArgumentException(
                                    "Illegal object in RecipientIdentifier: " + identifierObject.javaClass.name
                                )
                            }
                            recipientId = q6.r().also { it.h = identifierObject }
                        }
                    } else {
                        recipientId = identifierObject as q6.r?
                    }
                    keyTrans.i = recipientId
                    keyTrans.j = F6.a_2.t(fields.I(2))
                    keyTrans.k = fields.I(3) as o6.q_2?
                    info = keyTrans
                }

                if (info is q6.j_2) {
                    val recipient = J6.l(info.j, contentAlgorithm, secureReadable)
                    recipient.e = info
                    val id = info.i.h
                    val recipientId: J6.k_2
                    // A tagged identifier carries a key id; otherwise the identifier is an issuer
                    // and serial number pair.
                    if (id is o6.z_2) {
                        val keyId = o6.q_2.E(octetStringFactory.f(id, false) as o6.q_2?).h
                        recipientId = J6.k_2(null, null, keyId)
                    } else {
                        val issuerSerial = q6.e_2.t(q6.e_2.t(id))
                        val issuer = issuerSerial.h
                        val serial = issuerSerial.i
                        recipientId = J6.k_2(issuer, BigInteger(serial.h), null)
                    }
                    recipient.a = recipientId
                    recipients.add(recipient)
                } else if (info is q6.g_2) {
                    val recipient = J6.h_2(info.j, contentAlgorithm, secureReadable)
                    recipient.a = J6.g_2(info.i.h.h)
                    recipients.add(recipient)
                } else if (info is q6.i_2) {
                    val encryptedKeys = info.l
                    var keyIndex = 0
                    while (keyIndex < encryptedKeys.size()) {
                        val keyElement = encryptedKeys.I(keyIndex)
                        val encryptedKey: q6.q_2?
                        if (keyElement is q6.q_2) {
                            encryptedKey = keyElement
                        } else if (keyElement != null) {
                            val keyFields = o6.w_2.G(keyElement)
                            val parsed = q6.q_2()
                            val idObject = keyFields.I(0)
                            val keyRecipientId: q6.h_2?
                            if (idObject != null && idObject !is q6.h_2) {
                                // A key-agreement recipient id is either an issuer-serial sequence
                                // or tagged choice 0 holding a key identifier. Any other tag or
                                // type throws IllegalArgumentException.
                                if (idObject !is o6.w_2) {
                                    if (idObject !is o6.z_2 || idObject.j != 0) {
                                        throw IllegalArgumentException(
                                            "Invalid KeyAgreeRecipientIdentifier: " + idObject.javaClass.name
                                        )
                                    }
                                    val keyIdSequence = sequenceFactory.f(idObject, false) as o6.w_2?
                                    val recipientKeyId: q6.t_2? = if (keyIdSequence != null) {
                                        val idFields = o6.w_2.G(keyIdSequence)
                                        q6.t_2().also { keyId ->
                                            keyId.h = o6.q_2.E(idFields.I(0))
                                            when (idFields.size()) {
                                                1 -> {}
                                                2 -> if (idFields.I(1) is o6.j_2) {
                                                    keyId.i = o6.j_2.G(idFields.I(1))
                                                } else {
                                                    keyId.j = q6.n_2.t(idFields.I(2))
                                                }
                                                3 -> {
                                                    keyId.i = o6.j_2.G(idFields.I(1))
                                                    keyId.j = q6.n_2.t(idFields.I(2))
                                                }
                                                else -> throw IllegalArgumentException("Invalid RecipientKeyIdentifier")
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                    keyRecipientId = q6.h_2().also {
                                        it.h = null
                                        it.i = recipientKeyId
                                    }
                                } else {
                                    val issuerSerial = q6.e_2.t(idObject)
                                    keyRecipientId = q6.h_2().also {
                                        it.h = issuerSerial
                                        it.i = null
                                    }
                                }
                            } else {
                                keyRecipientId = idObject as q6.h_2?
                            }
                            parsed.h = keyRecipientId
                            parsed.i = keyFields.I(1) as o6.q_2?
                            encryptedKey = parsed
                        } else {
                            encryptedKey = null
                        }
                        // A null entry in the encrypted-key list arrives here as null, and the !!
                        // throws NullPointerException.
                        val identifier = encryptedKey!!.h
                        val issuerSerial = identifier.h
                        val recipientId: J6.i_2
                        if (issuerSerial != null) {
                            val serial = issuerSerial.i
                            val serialNumber = BigInteger(serial.h)
                            recipientId = J6.i_2(issuerSerial.h, serialNumber, null)
                        } else {
                            recipientId = J6.i_2(null, null, identifier.i.h.h)
                        }
                        val recipient = J6.j_2(info.k, contentAlgorithm, secureReadable)
                        recipient.a = recipientId
                        recipients.add(recipient)
                        keyIndex++
                    }
                } else if (info is q6.p_2) {
                    val recipient = J6.o_2(info.j, contentAlgorithm, secureReadable)
                    recipient.a = J6.n_2()
                    recipients.add(recipient)
                }
                index++
            }
        }

        @JvmStatic
        public fun computeSizeMultiplier(
            srcWidth: Int,
            srcHeight: Int,
            dstWidth: Int,
            dstHeight: Int,
            scale: O2.f_2
        ): Double {
            // The division is done in Double, so a zero source width or height yields Infinity
            // instead of throwing.
            val widthPercent = dstWidth.toDouble() / srcWidth
            val heightPercent = dstHeight.toDouble() / srcHeight
            // Ordinal 0 takes the larger ratio, so the source covers the destination. Ordinal 1
            // takes the smaller ratio, so it fits inside. Any other ordinal throws H0.e_2.
            val ordinal = scale.ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw H0.e_2()
                }
                return Math.min(widthPercent, heightPercent)
            }
            return Math.max(widthPercent, heightPercent)
        }

        @JvmStatic
        public fun toBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: O2.g_2,
            scale: O2.f_2,
            allowInexactSize: Boolean
        ): Bitmap {
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // This path returns the drawable's own bitmap, not a copy. It applies when the
                // bitmap's config already equals the requested one, which is ARGB_8888 when config
                // is null or u0.c_2.F(config) is true.
                if (bitmap.config == (if (config != null && !u0.c_2.F(config)) config else Bitmap.Config.ARGB_8888)) {
                    if (allowInexactSize) {
                        return bitmap
                    }
                    val width = bitmap.width
                    val height = bitmap.height
                    val original = O2.g_2.c
                    // Without allowInexactSize, the bitmap is reused only if the scale factor is
                    // exactly 1.0. Any other factor, however small the difference, falls through
                    // to redrawing.
                    if (computeSizeMultiplier(
                            width, height,
                            if (size == original) bitmap.width else Q2.e_2.d(size.a, scale),
                            if (size == original) bitmap.height else Q2.e_2.d(size.b, scale),
                            scale
                        ) == 1.0
                    ) {
                        return bitmap
                    }
                }
            }
            val mutable = drawable.mutate()
            val isBitmapDrawable = mutable is BitmapDrawable
            val widthSource = if (isBitmapDrawable) mutable as BitmapDrawable else null
            val widthBitmap = widthSource?.bitmap
            // Intrinsic sizes of 0 or below fall back to 512 in that dimension. Drawables with no
            // natural size, such as a plain colour, report -1.
            var width = if (widthBitmap != null) widthBitmap.width else mutable.intrinsicWidth
            var height = 512
            if (width <= 0) {
                width = 512
            }
            val heightSource = if (isBitmapDrawable) mutable as BitmapDrawable else null
            val heightBitmap = heightSource?.bitmap
            val intrinsicHeight = if (heightBitmap != null) heightBitmap.height else mutable.intrinsicHeight
            if (intrinsicHeight > 0) {
                height = intrinsicHeight
            }
            val original = O2.g_2.c
            val multiplier = computeSizeMultiplier(
                width, height,
                if (size == original) width else Q2.e_2.d(size.a, scale),
                if (size == original) height else Q2.e_2.d(size.b, scale),
                scale
            )
            // Example: a 100 x 50 drawable asked for 200 x 200 gets max(2.0, 4.0) = 4.0 with scale
            // ordinal 0, giving 400 x 200. With ordinal 1 it gets min = 2.0, giving 200 x 100.
            val bitmapWidth = M5.a_2.I(width * multiplier)
            val bitmapHeight = M5.a_2.I(multiplier * height)
            val output = Bitmap.createBitmap(
                bitmapWidth, bitmapHeight,
                if (config == null || u0.c_2.F(config)) Bitmap.Config.ARGB_8888 else config
            )
            val bounds = mutable.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            // The drawable draws into its current bounds, so they are set to the output size for
            // the draw and restored afterwards. The caller's bounds stay as they were.
            mutable.setBounds(0, 0, bitmapWidth, bitmapHeight)
            mutable.draw(Canvas(output))
            mutable.setBounds(left, top, right, bottom)
            return output
        }

        @JvmStatic
        public fun createImageLoader(context: Context): D2.l {
            val builder = D2.f_2(context)
            val memoryCache = s3.h_2.n(D2.e_2(builder, 0))
            val diskCache = s3.h_2.n(D2.e_2(builder, 1))
            val callFactory = s3.h_2.n(B3.r(11))
            val none = y5.u_2.h
            val components = D2.c_2(none, none, none, none, none)
            val options = builder.c
            val appContext = builder.a
            val defaults = builder.b
            return D2.l(appContext, defaults, memoryCache, diskCache, callFactory, components, options)
        }

        @JvmStatic
        public fun createFontFamilyResolver(context: Context): Q0.k_2 {
            val loader = Q0.a_2(context, 0)
            // The weight adjustment is read only on API 31 and later; older versions pass 0.
            val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) Q0.v_2.a.a(context) else 0
            val interceptor = Q0.b_2(weightAdjustment)
            return Q0.k_2(loader, interceptor)
        }

        @JvmStatic
        public fun createWorkManager(context: Context, configuration: q2.b_2): r {
            val executorService = configuration.c
            val taskExecutor = B2.a_2(executorService)
            val applicationContext = context.applicationContext
            val serialExecutor = taskExecutor.a
            val inMemory = context.resources.getBoolean(2131034117)
            val clock = configuration.d
            val builder: f2.y_2
            // The resource flag chooses an in-memory database with no file name. Otherwise the
            // database is stored as androidx.work.workdb. Both paths share the serial executor,
            // the callback and the same builder.a additions in the same order.
            if (inMemory) {
                builder = f2.y_2(applicationContext, WorkDatabase::class.java, null)
                builder.j = true
            } else {
                builder = T5.e_2.w(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
                builder.i = C1.b_2(applicationContext, 9)
            }
            builder.g = serialExecutor
            val cleanupCallback = b_2(clock)
            builder.d.add(cleanupCallback)
            builder.a(d_2.h)
            builder.a(f_2(applicationContext, 2, 3))
            builder.a(d_2.i)
            builder.a(d_2.j)
            builder.a(f_2(applicationContext, 5, 6))
            builder.a(d_2.k)
            builder.a(d_2.l)
            builder.a(d_2.m)
            builder.a(f_2(applicationContext))
            builder.a(f_2(applicationContext, 10, 11))
            builder.a(d_2.d)
            builder.a(d_2.e)
            builder.a(d_2.f)
            builder.a(d_2.g)
            builder.a(f_2(applicationContext, 21, 22))
            builder.m = false
            builder.n = true
            val database = builder.b() as WorkDatabase
            val trackersContext = context.applicationContext
            val trackers = x2.j_2(trackersContext, taskExecutor)
            val processor = e_2(context.applicationContext, configuration, taskExecutor, database)
            val backgroundScheduler = u2.d_2(context, database, configuration)
            A2.m_2.a(context, SystemJobService::class.java, true)
            q2.x_2.c()
            val schedulers = y5.n_2.t(
                arrayOf<g_2>(
                    backgroundScheduler,
                    s2.c_2(context, configuration, trackers, processor, z2.b_2(processor, taskExecutor), taskExecutor)
                )
            ) as List<*>
            return r(context.applicationContext, configuration, taskExecutor, database, schedulers, processor, trackers)
        }

        @JvmStatic
        public fun downloadStatusText(status: c3.z_2?, model: V_2): String {
            if (status is c3.y_2) {
                // While status.c is set, the verifying text wins over the byte count. A c3.v_2
                // status shows its own text, and a null or other status gives an empty string.
                if (status.c) {
                    return "Verifying\u2026"
                }
                return B4.b_2.j("Downloading\u2026 ", Q_2.j(status.a), " of ", model.b())
            }
            if (status == c3.x_2.a) {
                return "Waiting for a connection\u2026"
            }
            if (status is c3.v_2) {
                return status.a
            }
            return ""
        }

        @JvmStatic
        public fun updateData(store: android.javax.sip.p_2, transform: K5.d_2, continuation: B5.d_2): Any? {
            val block = M1.f_2(transform, null)
            val wrapped = M1.c_2(block, null)
            val delegate = store.h as J1.C_2
            val deferred = U5.o_2(true)
            deferred.Q(null)
            val state = delegate.f.value as J1.D_2
            val message = J1.k_2(wrapped, deferred, state, continuation.context)
            delegate.h.h(message)
            return deferred.u(continuation)
        }

        @JvmStatic
        public fun findIndexByKey(index: Int, keyIndexMap: F.A, key: Any?): Int {
            // Keeps index when the key is null, the map is empty, or the key already sits at
            // index. Otherwise the key is looked up, and index is kept when the lookup returns -1.
            if (key != null && keyIndexMap.b() != 0 && (index >= keyIndexMap.b() || key != keyIndexMap.c(index))) {
                val found = keyIndexMap.a(key)
                if (found != -1) {
                    return found
                }
            }
            return index
        }
    }
}
