/*
 * Static helpers for UI and plumbing: float-and-unit packing into one Long, byte XOR and
 * concatenation, cursor copying, retry rules, notification-report text and intents, channel
 * construction, and composables written against an explicit composer. MarkdownText parses text
 * into blocks, spaces them with blockTopSpacing and blockBottomSpacing, styles inlines with
 * buildAnnotatedBlocks, lays tables out with SegmentedContent and opens code in CodeViewer through
 * an openCode slot. DictationSheet keeps its session in slots passed to its effects, and a
 * listenRequest counter supplies the value given with StartListeningEffect. The explicit
 * RaiDialog, RaiSheet and CodeViewer wrap their idiomatic versions in a lambda invoked with the
 * caller's composer.
 */
package app.ui.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.Window
import C.LayoutWeightElement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppPalette
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.components.AppDialog
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.auth.RetryInterceptor
import app.chat4.ChatBlock
import app.chat4.ChatLink
import app.chat4.CodeSnippet
import app.chat4.OpenChatLambda as CopyButtonRestart
import app.chat4.ChatMenuActions as CopyClickAction
import app.chat4.CopyResetEffect
import app.chat4.VoiceControlContent as DictateOrbRestart
import app.chat4.DictationSheetContent
import app.chat4.HeadingBlock
import app.chat4.HorizontalRule
import app.chat4.MarkdownSpan as InlineSpan
import app.chat4.MarkdownAnnotateFunction as InlineTextBuilder
import app.chat4.ListBlock
import app.chat4.MarkdownParser
import app.chat4.SendMessageLambda as MarkdownTextRestart
import app.chat4.GraphicsLayerAlphaAction as OrbPulseLayer
import app.chat4.Paragraph
import app.chat4.Quote
import app.chat4.DictationState as RecognitionMode
import app.chat4.DictationUriHandler as RecognizerStateEffect
import app.chat4.BackgroundDrawer as RowDividerDrawer
import app.chat4.Source
import app.chat4.StartSpeechRecognitionJob as StartListeningEffect
import app.chat4.FlagSetter as StateActions
import app.chat4.Table
import app.chat4.FlowMeasurePolicy as TableMeasurePolicy
import app.chat4.ShowSnackbarLambda as TableRestart
import app.chat4.StyledText as TextRun
import app.chat4.transcribeRecording
import app.chat4.ChatController3 as TtsStateEffect
import app.animation.ProgressAnimation
import app.clicks.ClickActions
import app.dictation.DictationSheetRestart
import app.schedule.ui.ScheduledEditorUpdate as LayerActions
import app.security.SecureAuthStore
import app.speech.AudioRecorder
import app.speech.RecognitionResult as RecognizerState
import app.speech.SpeechRecognizerController
import app.speech.TranscriptionClient
import app.speech.TtsResult
import app.theme.Dimens
import app.theme.RaiPalette
import app.theme.RaiType
import app.theme.ThemeLocals
import app.ui.compose.bottomDivider
import app.ui.compose.clickableWithRipple
import app.ui.compose.topDivider
import app.notifications.ui.ComposeStringUpdater as ActionButtonRestart
import app.widgets.DisposeActions
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.listener.NotificationActionReceiver
import com.ixrovio.rai.notifications.report.Bucket
import com.ixrovio.rai.notifications.report.ReportGroup
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

abstract class UiHelpers : w1.j_2 {

    /**
     * UNCHECKED_CAST is suppressed for the whole companion because slot values come back as Any?
     * and are cast to generic types such as R.X_2<Boolean>, ArrayList<ReportGroup> or
     * List<ChatBlock>.
     */
    @Suppress("UNCHECKED_CAST")
    companion object {

        /**
         * Narrows the Double to Float, then packs it with the unit word 1 shl 32, the same unit
         * applyFontSizeSpan sends to AbsoluteSizeSpan; toSpUnit(13.3) keeps floatToIntBits(13.3f)
         * in the low 32 bits and sets bit 32. Precision beyond Float is lost in the narrowing.
         */
        @JvmStatic
        fun toSpUnit(d: Double): Long =
            packSpUnit(d.toFloat(), 4294967296L)

        /**
         * Same packing as toSpUnit for whole numbers: intToSpUnit(11) stores the bits of 11.0f
         * under unit 1 shl 32. Ints above 2^24 do not all convert to Float exactly.
         */
        @JvmStatic
        fun intToSpUnit(i: Int): Long =
            packSpUnit(i.toFloat(), 4294967296L)

        /** intToSpUnit under the name the explicit-Composer modals call. */
        @JvmStatic
        fun sp(i: Int): Long = intToSpUnit(i)

        /**
         * Tests only bit 15 through the mask 0x8000: 32768 and 0x18000 give true, 32767 gives
         * false, and no other bit affects the result.
         */
        @JvmStatic
        fun isBit15Set(i: Int): Boolean =
            (i and 0x8000) != 0

        /**
         * Signed-byte test from UTF-8: continuation bytes 0x80..0xBF are -128..-65 as Kotlin
         * bytes, so only they fail b > -65. For example 0xBF (-65) gives false, while 0xC0 (-64)
         * and every ASCII byte give true.
         */
        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean =
            b > -65

        /**
         * Returns true only when all eight values agree: b and c read through j0.a_2 from each of
         * e, f, g and h must equal j0.a_2.b(rect.e). The checks stop at the first mismatch, so a
         * differing c of e returns false before f, g and h are read.
         */
        @JvmStatic
        fun isUniformCornerRadius(rect: j0.d_2): Boolean {
            val x = j0.a_2.b(rect.e)
            val topLeft = rect.e
            if (x != j0.a_2.c(topLeft)) return false
            if (j0.a_2.b(topLeft) != j0.a_2.b(rect.f)) return false
            if (j0.a_2.b(topLeft) != j0.a_2.c(rect.f)) return false
            if (j0.a_2.b(topLeft) != j0.a_2.b(rect.g)) return false
            if (j0.a_2.b(topLeft) != j0.a_2.c(rect.g)) return false
            if (j0.a_2.b(topLeft) != j0.a_2.b(rect.h)) return false
            return j0.a_2.b(topLeft) == j0.a_2.c(rect.h)
        }

        /**
         * Maps the argument to yes or no reading no device state but the SDK level: 15, 255, 33023
         * and 0 are accepted, 32768 needs SDK 30 or later, 32783 (32768 or 15) is refused only on
         * SDK 28 and 29, and every other value, including other combinations of these bits, is
         * refused.
         */
        @JvmStatic
        fun isSdkFeatureSupported(authenticators: Int): Boolean {
            if (authenticators == 15 || authenticators == 255) return true
            if (authenticators == 32768) return Build.VERSION.SDK_INT >= 30
            if (authenticators == 32783) {
                val sdk = Build.VERSION.SDK_INT
                return sdk < 28 || sdk > 29
            }
            if (authenticators == 33023) return true
            return authenticators == 0
        }

        /**
         * Looks only at bits 32..39, where packFloatWithUnit puts the unit word; a Long packed
         * with unit 0 is unspecified whatever float sits in its low half, while units 1 shl 32 and
         * 2 shl 32 make it specified.
         */
        @JvmStatic
        fun isUnspecified(packed: Long): Boolean =
            (packed and 0xff00000000L) == 0L

        /**
         * Forwards its four arguments unchanged to LaunchOperationBridge.launchOperation and
         * returns that Operation, adding no behaviour of its own.
         */
        @JvmStatic
        fun traceAsync(tracer: androidx.work.Tracer, label: String, executor: Executor, block: () -> Unit): androidx.work.Operation {
            return androidx.work.LaunchOperationBridge.launchOperation(tracer, label, executor, block)
        }

        /**
         * Linear blend from start to stop: lerp(10, 20, 0.25) = 0.25·20 + 0.75·10 = 12.5. The
         * fraction is not clamped, so 1.5 extrapolates to 25 and -0.5 to 5.
         */
        @JvmStatic
        fun lerp(start: Float, stop: Float, fraction: Float): Float =
            fraction * stop + (1 - fraction) * start

        /**
         * Two passes: the first copies entries whose value, cast to c2.g_2, is non-null with both
         * b and c false; the second keeps the keys of those entries that satisfy predicate. Both
         * maps are LinkedHashMaps, so the result follows the input's insertion order; a non-null
         * value of another type makes the cast throw ClassCastException, and an empty map gives an
         * empty list.
         */
        @JvmStatic
        fun filterEnabledKeys(map: java.util.LinkedHashMap<String, *>, predicate: (String) -> Boolean): ArrayList<String> {
            val map2 = java.util.LinkedHashMap<String, Any?>()
            val iterator = map.entries.iterator()
            while (iterator.hasNext()) {
                val mapEntry = iterator.next()
                val value = mapEntry.value as c2.g_2?
                if (value != null && !value.b && !value.c) {
                    map2[mapEntry.key] = mapEntry.value
                }
            }
            val arrayList = ArrayList<String>()
            val iterator2 = map2.keys.iterator()
            while (iterator2.hasNext()) {
                val key = iterator2.next()
                if (predicate(key)) {
                    arrayList.add(key)
                }
            }
            return arrayList
        }

        /**
         * Keeps at most five NEEDS_YOU groups and at most five WORTH_A_LOOK groups, each in input
         * order, and hands both capped lists to y5.m_2.b0; HANDLED groups and any other bucket are
         * left out. With eight NEEDS_YOU and two WORTH_A_LOOK groups, five and two reach b0.
         */
        @JvmStatic
        fun selectTopReportGroups(groups: List<ReportGroup>): ArrayList<ReportGroup> {
            val list = ArrayList<ReportGroup>()
            for (g in groups) {
                if (g.bucket == Bucket.NEEDS_YOU) {
                    list.add(g)
                }
            }
            val decide = list.take(5)
            val list2 = ArrayList<ReportGroup>()
            for (g in groups) {
                if (g.bucket == Bucket.WORTH_A_LOOK) {
                    list2.add(g)
                }
            }
            return y5.m_2.b0(list2.take(5), decide) as ArrayList<ReportGroup>
        }

        /**
         * The float's IEEE bits fill the low 32 bits and unit is OR-ed over them, so unit is
         * expected to carry bits only above bit 31: packFloatWithUnit(1f, 1 shl 32) is
         * 0x1_3F800000. floatToIntBits folds every NaN into one bit pattern.
         */
        @JvmStatic
        fun packFloatWithUnit(value: Float, unit: Long): Long =
            unit or (java.lang.Float.floatToIntBits(value).toLong() and 0xffffffffL)

        /**
         * Runs the query through db.o and returns that cursor untouched unless copyWindow is set
         * and it is an AbstractWindowedCursor. Only when its window holds fewer rows than count is
         * everything copied into an in-memory MatrixCursor, for example count 5000 against 1200
         * window rows.
         */
        @JvmStatic
        fun queryCopyingWindow(db: f2.z_2, sqLiteQuery: SupportSQLiteQuery, copyWindow: Boolean): Cursor {
            val cursor = db.o(sqLiteQuery)
            if (!copyWindow || cursor !is AbstractWindowedCursor) return cursor

            val windowedCursor = cursor
            val count = windowedCursor.count
            // A cursor without a window counts as holding every row, so it is returned as it is.
            val numRows = if (windowedCursor.hasWindow()) windowedCursor.window.numRows else count
            if (numRows >= count) return cursor

            // The cursor window cannot hold every row, so copy the result into memory.
            return cursor.use { c: Cursor ->
                val copiedCursor = MatrixCursor(c.columnNames, c.count)
                // Rows are read from the cursor's current position onward, each into a fresh array
                // sized to the column count.
                while (c.moveToNext()) {
                    val rowValues = arrayOfNulls<Any>(c.columnCount)
                    val columnCount = c.columnCount
                    for (column in 0 until columnCount) {
                        // Each cell keeps its SQLite storage type: integers as Long, floats as
                        // Double, text as String, blobs as byte arrays and NULL as null; a type
                        // code outside these five throws IllegalStateException and aborts the
                        // copy.
                        val cellValue = when (c.getType(column)) {
                            Cursor.FIELD_TYPE_NULL -> null
                            Cursor.FIELD_TYPE_INTEGER -> c.getLong(column)
                            Cursor.FIELD_TYPE_FLOAT -> c.getDouble(column)
                            Cursor.FIELD_TYPE_STRING -> c.getString(column)
                            Cursor.FIELD_TYPE_BLOB -> c.getBlob(column)
                            else -> throw IllegalStateException()
                        }
                        rowValues[column] = cellValue
                    }
                    copiedCursor.addRow(rowValues)
                }
                copiedCursor
            }
        }

        /**
         * The W call with key -796080049 is balanced by q(false) before returning. The holder
         * comes from T5.e_2.O with an empty argument array, and its c field is set on every call
         * from composer.k(a0.m_2.a).
         */
        @JvmStatic
        fun rememberHolder(composer: R.p_2): a0.h_2 {
            composer.W(-796080049)
            val holder = T5.e_2.O(arrayOf<Any>(), a0.h_2.d, a0.i_2.i, composer, 3072, 4) as a0.h_2
            holder.c = composer.k(a0.m_2.a) as a0.k_2
            composer.q(false)
            return holder
        }

        /**
         * GET and HEAD give true for any status, even a success, regardless of retried. Other
         * methods get one retry on 503; on 502 they retry only under /auth/ when
         * RetryInterceptor.exemptPaths does not match, and retried is ignored there. POST
         * /auth/login with 502 gives true unless exempt, POST /chat with 503 after a retry gives
         * false, and 500 gives false for every method but GET and HEAD.
         */
        @JvmStatic
        fun shouldRetryRequest(method: String, path: String, status: Int, retried: Boolean): Boolean {
            if (method == "GET" || method == "HEAD") return true
            if (status == 503) return !retried
            return status == 502 && path.startsWith("/auth/") && !RetryInterceptor.exemptPaths.matches(path)
        }

        /**
         * An alpha of exactly 1f returns the same modifier object and adds nothing to the chain;
         * any other value, including values above 1 or below 0, is passed as the seventh argument
         * to androidx.compose.ui.graphics.a_2.b with the leading arguments zero and mask 130815.
         */
        @JvmStatic
        fun withAlpha(modifier: d0.o_2, value: Float): d0.o_2 {
            if (value == 1f) return modifier
            return androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, value, null, false, 130815)
        }

        /**
         * Explicit intent for NotificationActionReceiver with the RUN action and event_id and
         * action_index extras. reply_text is added only for a non-null replyText, so an action
         * without a reply carries no such extra at all, while an empty string is still added.
         */
        @JvmStatic
        fun buildNotifActionIntent(ctx: Context, eventId: String, actionIndex: Int, replyText: String?): Intent {
            val intent = Intent(ctx, NotificationActionReceiver::class.java).setAction("com.ixrovio.rai.notif.RUN").putExtra("event_id", eventId).putExtra("action_index", actionIndex)
            if (replyText != null) {
                intent.putExtra("reply_text", replyText)
            }
            return intent
        }

        /**
         * Saturates instead of wrapping: 3,000,000,000 gives Int.MAX_VALUE and -3,000,000,000
         * gives Int.MIN_VALUE, where a plain toInt() would keep only the low 32 bits.
         */
        @JvmStatic
        fun toIntClamped(value: Long): Int {
            if (value > 2147483647L) return Int.MAX_VALUE
            if (value < -2147483648L) return Int.MIN_VALUE
            return value.toInt()
        }

        /**
         * A color equal to 16L adds no span; any other value is converted by k0.q_2.z and applied
         * from start to end with flags 33.
         */
        @JvmStatic
        fun applyForegroundColor(spannable: Spannable, color: Long, start: Int, end: Int) {
            if (color != 16L) {
                spannable.setSpan(ForegroundColorSpan(k0.q_2.z(color)), start, end, 33)
            }
        }

        /**
         * From SDK 30 the call goes to r1.d0_2.a and returns. Below that only bits 0x700 of the
         * deprecated systemUiVisibility change: fits true clears them, false sets them, and every
         * other visibility bit is written back as read.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun setLightStatusBars(window: Window, fits: Boolean) {
            if (Build.VERSION.SDK_INT >= 30) {
                r1.d0_2.a(window, fits)
                return
            }
            val decorView = window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (fits) {
                systemUiVisibility and 0x700.inv()
            } else {
                systemUiVisibility or 0x700
            }
        }

        /**
         * X0.m_2.b reads the unit word: unit 1 shl 32 becomes an AbsoluteSizeSpan whose integer
         * size comes from density.q0 through M5.a_2.J with dip false, so it is taken as pixels;
         * unit 2 shl 32 becomes a RelativeSizeSpan with X0.m_2.c(fontSize) as its proportion; any
         * other unit sets no span.
         */
        @JvmStatic
        fun applyFontSizeSpan(spannable: Spannable, fontSize: Long, density: X0.b_2, start: Int, end: Int) {
            val type = X0.m_2.b(fontSize)
            if (X0.n_2.a(type, 4294967296L)) {
                spannable.setSpan(AbsoluteSizeSpan(M5.a_2.J(density.q0(fontSize)), false), start, end, 33)
                return
            }
            if (X0.n_2.a(type, 8589934592L)) {
                spannable.setSpan(RelativeSizeSpan(X0.m_2.c(fontSize)), start, end, 33)
            }
        }

        /**
         * From SDK 26 the call goes to o.p1_2.a and nothing else runs; earlier releases are
         * handled by the steps below.
         */
        @JvmStatic
        fun setTooltipText(view: View, sequence: CharSequence?) {
            if (Build.VERSION.SDK_INT >= 26) {
                o.p1_2.a(view, sequence)
                return
            }
            // A pending o.r1_2.r that belongs to this same view is cleared through o.r1_2.b(null)
            // before the new text is looked at, whatever that text is.
            val pending = o.r1_2.r
            if (pending != null && pending.h === view) {
                o.r1_2.b(null)
            }
            // TextUtils.isEmpty also covers null: a shown o.r1_2.s for this view is dismissed, the
            // long-click and hover listeners are removed and long-click is disabled. Any other
            // text constructs o.r1_2 for the view without keeping the reference here.
            if (TextUtils.isEmpty(sequence)) {
                val shown = o.r1_2.s
                if (shown != null && shown.h === view) {
                    shown.a()
                }
                view.setOnLongClickListener(null)
                view.isLongClickable = false
                view.setOnHoverListener(null)
                return
            }
            o.r1_2(view, sequence)
        }

        /**
         * Joins up to four parts in fixed order: the report's own summary, the NEEDS_YOU list, the
         * WORTH_A_LOOK list and a HANDLED tally, with "Nothing was held." when none is present. A
         * summary " Quiet day " plus one NEEDS_YOU group "Bank" with one event and why "Login"
         * yields "Quiet day Needs you: 1, Bank, Login."; the final trim removes the space left
         * after the last part.
         */
        @JvmStatic
        fun buildReportSummary(report: NotifReportEntity, groups: List<ReportGroup>): String {
            val builder = StringBuilder()
            val reportSummary: String? = report.summary
            // A blank summary is treated like a missing one; a non-blank one is trimmed and
            // followed by a single space.
            val str = if (reportSummary != null && reportSummary.isBlank()) null else reportSummary
            if (str != null) {
                builder.append(str.trim()).append(' ')
            }
            val list = ArrayList<ReportGroup>()
            for (g in groups) {
                if (g.bucket == Bucket.NEEDS_YOU) {
                    list.add(g)
                }
            }
            val list2 = ArrayList<ReportGroup>()
            for (g in groups) {
                if (g.bucket == Bucket.WORTH_A_LOOK) {
                    list2.add(g)
                }
            }
            val list3 = ArrayList<ReportGroup>()
            for (g in groups) {
                if (g.bucket == Bucket.HANDLED) {
                    list3.add(g)
                }
            }
            if (!list.isEmpty()) {
                builder.append("Needs you: ")
                // Only the first five NEEDS_YOU groups are listed, numbered from 1 and joined with
                // "; ". A group with more than one event id gets the text of
                // ai.onnxruntime.a_2.e(size, " (", ")") after its headline, and why, or preview
                // when why is null, is added after a comma unless it is null or blank.
                builder.append(list.take(5).mapIndexed { index, d ->
                    var title = d.headline
                    if (d.eventIds.size > 1) {
                        title += ai.onnxruntime.a_2.e(d.eventIds.size, " (", ")")
                    }
                    val reason = d.why ?: d.preview
                    if (!reason.isNullOrBlank()) {
                        title += ", $reason"
                    }
                    "${index + 1}, $title"
                }.joinToString("; "))
                builder.append(". ")
            }
            // Numbering of the second list continues after the items shown, not after all
            // NEEDS_YOU groups: with seven of them only five are listed, so the first WORTH_A_LOOK
            // entry is numbered 6.
            val needsCount = list.take(5).size
            if (!list2.isEmpty()) {
                builder.append("Worth a look: ")
                // WORTH_A_LOOK entries carry only the headline and the event-count text, never a
                // reason, and are also capped at five.
                builder.append(list2.take(5).mapIndexed { index, d ->
                    "${index + needsCount + 1}, ${d.headline}${if (d.eventIds.size > 1) ai.onnxruntime.a_2.e(d.eventIds.size, " (", ")") else ""}"
                }.joinToString("; "))
                builder.append(". ")
            }
            if (!list3.isEmpty()) {
                // HANDLED groups are not capped: every event id of every such group is counted and
                // app labels are de-duplicated in first-seen order. Sizes 2, 3 and 1 from apps A,
                // B and A give "Handled: 6 from 2 apps (A, B). "; with four or more distinct apps
                // the parenthesised list is left out.
                val appLabels = list3.map { it.appLabel }.distinct()
                var suppressedCount = 0
                for (g in list3) {
                    suppressedCount += g.eventIds.size
                }
                val appCount = appLabels.size
                builder.append("Handled: $suppressedCount from $appCount ${if (appLabels.size == 1) "app" else "apps"}")
                if (appLabels.size <= 3) {
                    builder.append(" (${appLabels.joinToString(", ")})")
                }
                builder.append(". ")
            }
            // isBlank holds only when no part was appended, since every appended part contains
            // visible text.
            if (builder.isBlank()) {
                builder.append("Nothing was held.")
            }
            val summary = builder.toString()
            return summary.trim()
        }

        /**
         * Validates before touching any buffer, so a failed check leaves every position unchanged;
         * on success each of the three buffers advances by exactly length. length 0 passes and
         * writes nothing. Per byte, 0x0F xor 0xFF writes 0xF0.
         */
        @JvmStatic
        fun xorBuffers(output: ByteBuffer, first: ByteBuffer, second: ByteBuffer, length: Int) {
            if (length < 0 || first.remaining() < length || second.remaining() < length || output.remaining() < length) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            for (i in 0 until length) {
                output.put((first.get().toInt() xor second.get().toInt()).toByte())
            }
        }

        /**
         * Bounds are compared as size - length < offset, which cannot overflow the way offset +
         * length could for large values. first = [1, 2, 3, 4] at offset 1 and second = [7, 7] at
         * offset 0 with length 2 give [2 xor 7, 3 xor 7] = [5, 4].
         */
        @JvmStatic
        fun xorRange(first: ByteArray, firstOffset: Int, second: ByteArray, secondOffset: Int, length: Int): ByteArray {
            if (length < 0 || first.size - length < firstOffset || second.size - length < secondOffset) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            val result = ByteArray(length)
            for (i in 0 until length) {
                result[i] = (first[i + firstOffset].toInt() xor second[i + secondOffset].toInt()).toByte()
            }
            return result
        }

        /**
         * Whole-array XOR: unequal lengths throw before any work, and two empty arrays give an
         * empty result.
         */
        @JvmStatic
        fun xorByteArrays(first: ByteArray, second: ByteArray): ByteArray {
            if (first.size != second.size) {
                throw IllegalArgumentException("The lengths of x and y should match.")
            }
            return xorRange(first, 0, second, 0, first.size)
        }

        /**
         * The 1 bit of defaultsMask forces capacity 0 and the 2 bit forces SUSPEND before capacity
         * is examined. Then -2 gives W5.h_2(W5.k_2.b) and 0 gives W5.h_2(0) under SUSPEND, both
         * becoming W5.s_2(1, overflow) otherwise; -1 yields W5.s_2(1, DROP_OLDEST); Int.MAX_VALUE
         * yields W5.h_2(Int.MAX_VALUE) whatever the overflow; other sizes yield W5.h_2(size) under
         * SUSPEND, else W5.s_2(size, overflow). So (5, 0, DROP_OLDEST) gives W5.s_2(5,
         * DROP_OLDEST), while (5, 1, DROP_OLDEST) resets the size and gives W5.s_2(1,
         * DROP_OLDEST).
         */
        @JvmStatic
        fun createChannel(capacity: Int, defaultsMask: Int, onBufferOverflow: W5.a_2): W5.h_2 {
            var size = capacity
            var overflow = onBufferOverflow
            if ((defaultsMask and 1) != 0) size = 0
            if ((defaultsMask and 2) != 0) overflow = W5.a_2.SUSPEND
            if (size == -2) {
                // Buffered channel with the default capacity.
                if (overflow == W5.a_2.SUSPEND) {
                    return W5.h_2(W5.k_2.b)
                }
                return W5.s_2(1, overflow)
            }
            if (size == -1) {
                if (overflow != W5.a_2.SUSPEND) {
                    // The error is raised before any channel is built; the 2 bit of defaultsMask
                    // avoids it by forcing SUSPEND first.
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
                return W5.s_2(1, W5.a_2.DROP_OLDEST)
            }
            if (size == 0) {
                if (overflow == W5.a_2.SUSPEND) {
                    return W5.h_2(0)
                }
                return W5.s_2(1, overflow)
            }
            if (size == Int.MAX_VALUE) {
                return W5.h_2(Int.MAX_VALUE)
            }
            if (overflow == W5.a_2.SUSPEND) {
                return W5.h_2(size)
            }
            return W5.s_2(size, overflow)
        }

        /**
         * Shows "Copy" or "Copied" in a box with corner 6 and a 1-wide border in borderColor,
         * padded 9 by 3; the click action is built from the clipboard, text and a copied state,
         * and CopyResetEffect receives that same state.
         */
        @JvmStatic
        fun CopyButton(text: String, textColor: Long, borderColor: Long, composer: R.p_2, changed: Int) {
            composer.Y(1288764303)
            val dirty = changed or (if (composer.f(text)) 4 else 2) or (if (composer.e(textColor)) 32 else 16) or (if (composer.e(borderColor)) 256 else 128)
            // Each parameter check adds 4 or 2, 32 or 16, 256 or 128; when all three added the
            // second value (sum 146), bit 0 is clear and E() holds, R() runs instead of the body.
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.R()
            } else {
                val clipboard = composer.k(D0.w0_2.d) as D0.s0_2
                composer.W(1578650741)
                // copied starts false and is built only when the value from N equals empty; later
                // calls reuse the same state object, which both the click action and the reset
                // effect hold.
                var copiedSlot = composer.N()
                val empty = R.l.a
                if (copiedSlot === empty) {
                    copiedSlot = R.d_2.O(false, R.Q_2.m)
                    composer.g0(copiedSlot)
                }
                val copied = copiedSlot as R.X_2<Boolean>
                composer.q(false)
                val value = copied.value
                composer.W(1578653557)
                var resetSlot = composer.N()
                if (resetSlot === empty) {
                    // The reset effect is built once around copied and passed to R.d_2.g together
                    // with copied.value, so each change of that value reaches R.d_2.g as a new
                    // argument.
                    resetSlot = CopyResetEffect(copied, null)
                    composer.g0(resetSlot)
                }
                val resetEffect = resetSlot as CopyResetEffect
                composer.q(false)
                R.d_2.g(resetEffect, composer, value)
                val base = d0.l.h
                val corner = 6f
                val bordered = s1.l.j(T5.e_2.s(base, H.e_2.a(corner)), 1f, borderColor, H.e_2.a(corner))
                val role = J0.f_2(0)
                composer.W(1578665422)
                // The click action is rebuilt when the text check added 4 or when h reports a
                // different clipboard, so a new text alone is enough to replace it.
                val invalid = ((dirty and 0xe) == 4) or composer.h(clipboard)
                var clickSlot = composer.N()
                if (invalid || clickSlot === empty) {
                    clickSlot = CopyClickAction(clipboard, text, copied, 0)
                    composer.g0(clickSlot)
                }
                val onClick = clickSlot as CopyClickAction
                composer.q(false)
                val padded = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.f(bordered, false, null, role, onClick, 3), 9f, 3f)
                // Box layout node
                val measurePolicy = C.p_2.e(d0.b_2.h, false)
                val compositeKey = composer.P
                val locals = composer.m()
                val materialized = d0.a_2.c(composer, padded)
                val factory = C0.j_2.b
                composer.a0()
                // When O is true, l receives factory, otherwise j0 runs; R.d_2.W then receives the
                // measure policy, locals and modifier, and q4.a_2.l the composite key only when O
                // is true or N differs from it. The other layout nodes in this file repeat this
                // sequence.
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.j0()
                }
                R.d_2.W(C0.j_2.f, composer, measurePolicy)
                R.d_2.W(C0.j_2.e, composer, locals)
                val setCompositeKey = C0.j_2.g
                if (composer.O || composer.N() != compositeKey) {
                    q4.a_2.l(compositeKey, composer, compositeKey, setCompositeKey)
                }
                R.d_2.W(C0.j_2.d, composer, materialized)
                // The label is chosen from copied.value on each composition; shl 3 moves the
                // textColor field from 0x70 of dirty to 0x380 for the text call, whose caption
                // style has size 11 and line height 13.3 in unit 1 shl 32.
                O.Y_2.b(if (copied.value) "Copied" else "Copy", null, textColor, 0L, null, 0L, null, 0L, 0,
                    false, 0, 0, null,
                    L0.J_2.b(RaiType.caption, 0L, intToSpUnit(11), null, null, null, 0L, null, toSpUnit(13.3), null, null, 16646141), composer,
                    dirty shl 3 and 0x380, 0, 65530)
                composer.q(true)
            }
            // The scope from v() is null-checked; when present its d gets CopyButtonRestart with
            // the four original inputs, including changed rather than dirty.
            val scope = composer.v()
            if (scope != null) {
                scope.d = CopyButtonRestart(textColor, changed, text, borderColor)
            }
        }

        /**
         * first takes the high 32 bits and second the low 32: (1f, 2f) packs to
         * 0x3F800000_40000000. Raw bits keep every NaN pattern as it is.
         */
        @JvmStatic
        fun packFloatPair(first: Float, second: Float): Long {
            val high = java.lang.Float.floatToRawIntBits(first).toLong()
            val low = (java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL)
            return low or (high shl 32)
        }

        /**
         * Holds the session in slots: controller, transcription client, mode starting at
         * Listening, source at Phone, transcript, hint, a nullable string, error title "Couldn't
         * listen", busy, listenRequest and the AudioRecorder session. StartListeningEffect goes to
         * R.d_2.g with listenRequest's value, RecognizerStateEffect with the recognizer state,
         * TtsStateEffect inside R.N_2 when mode, speakReplies or ttsState change, and
         * DisposeActions to R.d_2.e; DictationSheetContent inside RaiSheet receives the same
         * slots.
         */
        @JvmStatic
        fun DictationSheet(onDismiss: () -> Unit, onTranscript: (String) -> Unit, speakReplies: Boolean, ttsState: TtsResult, conversationMode: Boolean, authTokenManager: SecureAuthStore, onAction: (() -> Unit)?, composer: R.p_2, changed: Int) {
            composer.Y(-394994904)
            val dirty = changed or (if (composer.h(onDismiss)) 4 else 2) or (if (composer.h(onTranscript)) 32 else 16) or (if (composer.g(speakReplies)) 256 else 128) or
                (if (composer.f(ttsState)) 2048 else 1024) or (if (composer.g(conversationMode)) 16384 else 8192) or (if (composer.h(authTokenManager)) 131072 else 65536) or
                (if (composer.h(onAction)) 1048576 else 524288)
            // Seven parameter fields: 599186 is 2+16+128+1024+8192+65536+524288, the sum of every
            // check's second value; together with a clear bit 0 and E(), R() replaces the body.
            if ((0x92493 and dirty) == 599186 && composer.E()) {
                composer.R()
            } else {
                val context = composer.k(LocalContext) as Context
                var scopeSlot = composer.N()
                val empty = R.l.a
                if (scopeSlot === empty) {
                    val created = R.d_2.B(composer)
                    val holder = R.w_2(created)
                    composer.g0(holder)
                    scopeSlot = holder
                }
                // scope is the h of the R.w_2 holder built around R.d_2.B(composer) when the slot
                // was first empty; later compositions reuse it, and both the listening effect and
                // the content receive it.
                val scope = (scopeSlot as R.w_2).h
                composer.W(1017172880)
                var controllerSlot = composer.N()
                // The controller and the transcription client are built only when their slots are
                // empty, so later arguments do not replace them: a new authTokenManager does not
                // rebuild the TranscriptionClient.
                if (controllerSlot === empty) {
                    controllerSlot = SpeechRecognizerController(context)
                    composer.g0(controllerSlot)
                }
                val controller = controllerSlot as SpeechRecognizerController
                composer.q(false)
                // recognizerState comes from R.d_2.y over controller.results; its value is read
                // further down and passed as the argument that accompanies RecognizerStateEffect.
                val recognizerState = R.d_2.y(controller.results, composer, 0)
                composer.W(1017177287)
                var clientSlot = composer.N()
                if (clientSlot === empty) {
                    clientSlot = TranscriptionClient(context, authTokenManager)
                    composer.g0(clientSlot)
                }
                val client = clientSlot as TranscriptionClient
                // From here each slot is read through androidx.fragment.app.v_2.k with its own
                // fixed key and built with policy R.Q_2.m only when it equals empty, so every
                // state object survives recomposition; the chain ends with the q(false) after the
                // session slot.
                var modeSlot = androidx.fragment.app.v_2.k(1017180085, composer, false)
                val policy = R.Q_2.m
                if (modeSlot === empty) {
                    modeSlot = R.d_2.O(RecognitionMode.Listening, policy)
                    composer.g0(modeSlot)
                }
                val mode = modeSlot as R.X_2<RecognitionMode>
                var sourceSlot = androidx.fragment.app.v_2.k(1017182318, composer, false)
                if (sourceSlot === empty) {
                    sourceSlot = R.d_2.O(Source.Phone, policy)
                    composer.g0(sourceSlot)
                }
                val source = sourceSlot as R.X_2<Source>
                var transcriptSlot = androidx.fragment.app.v_2.k(1017184353, composer, false)
                if (transcriptSlot === empty) {
                    transcriptSlot = R.d_2.O("", policy)
                    composer.g0(transcriptSlot)
                }
                val transcript = transcriptSlot as R.X_2<String>
                var hintSlot = androidx.fragment.app.v_2.k(1017186049, composer, false)
                if (hintSlot === empty) {
                    hintSlot = R.d_2.O("", policy)
                    composer.g0(hintSlot)
                }
                val hint = hintSlot as R.X_2<String>
                var recorderSlot = androidx.fragment.app.v_2.k(1017187596, composer, false)
                if (recorderSlot === empty) {
                    recorderSlot = R.d_2.O(null, policy)
                    composer.g0(recorderSlot)
                }
                val recorder = recorderSlot as R.X_2<String?>
                var errorSlot = androidx.fragment.app.v_2.k(1017189648, composer, false)
                if (errorSlot === empty) {
                    errorSlot = R.d_2.O("Couldn't listen", policy)
                    composer.g0(errorSlot)
                }
                val errorTitle = errorSlot as R.X_2<String>
                var busySlot = androidx.fragment.app.v_2.k(1017191844, composer, false)
                if (busySlot === empty) {
                    busySlot = R.d_2.O(false, policy)
                    composer.g0(busySlot)
                }
                val busy = busySlot as R.X_2<Boolean>
                var requestSlot = androidx.fragment.app.v_2.k(1017193472, composer, false)
                if (requestSlot === empty) {
                    requestSlot = R.d_2.O(0, policy)
                    composer.g0(requestSlot)
                }
                // listenRequest starts at 0; any increment, such as the ones onOrbStateChanged
                // makes, changes the value passed alongside StartListeningEffect below.
                val listenRequest = requestSlot as R.X_2<Int>
                var sessionSlot = androidx.fragment.app.v_2.k(1017198899, composer, false)
                if (sessionSlot === empty) {
                    sessionSlot = R.d_2.O(null, policy)
                    composer.g0(sessionSlot)
                }
                val sessionState = sessionSlot as R.X_2<AudioRecorder?>
                composer.q(false)
                // requestKey captures listenRequest's value at this composition and is the
                // argument R.d_2.g receives with the listening effect.
                val requestKey: Int = listenRequest.value
                composer.W(1017281553)
                val depsChanged = composer.h(controller) or composer.h(context) or composer.h(scope) or composer.h(client)
                val transcriptFlag = dirty and 0x70
                // StartListeningEffect is rebuilt when h reports a different controller, context,
                // scope or client, or when the onTranscript field of dirty is 32; the state it
                // holds are slot objects that stay the same across compositions.
                val listenInvalid = depsChanged or (transcriptFlag == 32)
                var listenSlot = composer.N()
                if (listenInvalid || listenSlot === empty) {
                    listenSlot = StartListeningEffect(controller, context, transcript, source, recorder, mode, scope, sessionState, client,
                        onTranscript, hint, busy, errorTitle, null)
                    composer.g0(listenSlot)
                }
                val listenEffect = listenSlot as StartListeningEffect
                composer.q(false)
                R.d_2.g(listenEffect, composer, requestKey)
                val state = recognizerState.value as RecognizerState
                composer.W(1017285619)
                val stateChanged = composer.f(recognizerState)
                val dismissFlag = dirty and 0xe
                // RecognizerStateEffect is rebuilt when f reports a new recognizer state, or when
                // the onDismiss field is 4, the onTranscript field 32 or the conversationMode
                // field 16384; speakReplies and ttsState do not affect it.
                val stateInvalid = stateChanged or (dismissFlag == 4) or (transcriptFlag == 32) or ((dirty and 0xe000) == 16384)
                var stateSlot = composer.N()
                if (stateInvalid || stateSlot === empty) {
                    val created = RecognizerStateEffect(onDismiss, onTranscript, conversationMode, source, mode, recognizerState, transcript, recorder, hint, busy, listenRequest,
                        errorTitle)
                    composer.g0(created)
                    stateSlot = created
                }
                val stateEffect = stateSlot as RecognizerStateEffect
                composer.q(false)
                R.d_2.g(stateEffect as Function2<*, *, *>, composer, state)
                val currentMode = mode.value
                val speakKey: Boolean = speakReplies
                composer.W(1017340124)
                // Reuse of the TTS effect is decided from dirty alone: the ttsState field equal to
                // 2048 or the speakReplies field equal to 256 forces a new object, while mode,
                // busy and listenRequest are unchanging slot objects.
                val ttsInvalid = (if ((dirty and 0x1c00) == 2048) 1 else 0) or (if ((dirty and 0x380) == 256) 1 else 0)
                val ttsSlot = composer.N()
                val ttsEffectSlot: Any?
                if (ttsInvalid == 0 && ttsSlot !== empty) {
                    ttsEffectSlot = ttsSlot
                } else {
                    ttsEffectSlot = TtsStateEffect(speakReplies, ttsState, mode, busy, listenRequest)
                    composer.g0(ttsEffectSlot)
                }
                val ttsEffect = ttsEffectSlot as TtsStateEffect
                composer.q(false)
                // The R.N_2 built from composer.b.h() and the TTS effect is passed to g0 only when
                // f reports a change in the current mode, speakReplies or ttsState, or the slot is
                // empty; otherwise the slot keeps what it held.
                val effectContext = composer.b.h()
                val effectInvalid = composer.f(currentMode) or composer.f(speakKey) or composer.f(ttsState)
                val launchedSlot = composer.N()
                if (effectInvalid || launchedSlot === empty) {
                    composer.g0(R.N_2(effectContext, ttsEffect as Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>))
                }
                val unitKey = x5.z_2.a
                composer.W(1017363824)
                val controllerChanged = composer.h(controller)
                var disposeSlot = composer.N()
                // DisposeActions(16, controller, sessionState) is rebuilt only when h reports a
                // different controller, and goes to R.d_2.e with the constant x5.z_2.a.
                if (controllerChanged || disposeSlot === empty) {
                    disposeSlot = DisposeActions(16, controller, sessionState)
                    composer.g0(disposeSlot)
                }
                val disposeAction = disposeSlot as DisposeActions
                composer.q(false)
                R.d_2.e(unitKey, disposeAction, composer)
                val palette = composer.k(ThemeLocals.LocalPalette) as RaiPalette
                // Screen height in dp from LocalConfiguration, handed to DictationSheetContent as
                // a Float.
                val screenHeight = (composer.k(LocalConfiguration) as Configuration).screenHeightDp.toFloat()
                val edge = 22f
                // defaults 430 holds the values 2, 4, 8, 32, 128 and 256, so in RaiSheet the 0
                // width becomes 560 and the 0 fraction 0.9, the 22/28/22/22 padding is kept,
                // scrollable stays true, fillHeight is false and no back handler is installed;
                // changed carries only the onDismiss field of dirty plus 0x30180000.
                RaiSheet(onDismiss, null, 0, 0.0f, C.h0_2(edge, 28f, edge, edge), false, true, false, false,
                    Z.b_2.c(-1081992831,
                        DictationSheetContent(controller, scope, client, onTranscript, onAction, conversationMode, onDismiss, palette, screenHeight, mode, source,
                            sessionState, recorder, hint, busy, transcript, listenRequest, errorTitle), composer), composer, dismissFlag or 0x30180000, 430)
            }
            // The restart object gets the original seven arguments and changed, not dirty.
            val restartScope = composer.v()
            if (restartScope != null) {
                restartScope.d = DictationSheetRestart(onDismiss, onTranscript, speakReplies, ttsState, conversationMode, authTokenManager, onAction, changed)
            }
        }

        /**
         * Does nothing when no recorder is active. The state is cleared and mode set to
         * Transcribing before the work reaches U5.C_2.x, so a second call made meanwhile finds
         * null and returns at once instead of transcribing the same recording twice.
         */
        @JvmStatic
        fun stopAndTranscribe(scope: Z5.e_2, recorderState: R.X_2<AudioRecorder?>, mode: R.X_2<RecognitionMode>, client: TranscriptionClient, onTranscript: (String) -> Unit, status: R.X_2<String>, hint: R.X_2<String>, pending: R.X_2<String?>) {
            val recorder = recorderState.value ?: return
            recorderState.value = null
            mode.value = RecognitionMode.Transcribing
            U5.C_2.x(scope, null, null, { recorder.transcribeRecording(client, onTranscript, status, mode, hint, pending) }, 3)
        }

        /**
         * Produces the same layout as packFloatPair, first in the high 32 bits and second in the
         * low: (1f, 2f) gives 0x3F800000_40000000.
         */
        @JvmStatic
        fun packFloatPairSwapped(first: Float, second: Float): Long {
            val high = java.lang.Float.floatToRawIntBits(first).toLong()
            return (java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Lays a table out as one node measured by TableMeasurePolicy, which receives the combined
         * row list, the header's column count, the converted padding and maximum width, and the
         * table; its children are a background box per row followed by every cell's text. A
         * parameter's dirty field is computed only when the caller's changed bits for it are zero,
         * otherwise the caller's bits are kept.
         */
        @JvmStatic
        fun SegmentedContent(table: Table, style: L0.J_2, textColor: Long, headerBackground: Long, inlineText: (List<*>) -> L0.f_2, composer: R.p_2, changed: Int) {
            composer.Y(-485771766)
            var dirty = if ((changed and 6) == 0) (if (composer.h(table)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(style)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.e(textColor)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.e(headerBackground)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.h(inlineText)) 16384 else 8192)
            }
            // 9362 is 2+16+128+1024+8192, the second value of each of the five fields; with bit 0
            // clear and E() holding, R() replaces the body.
            if ((dirty and 0x2493) == 9362 && composer.E()) {
                composer.R()
            } else {
                // columnCount comes from the header alone; rows are iterated by their own length,
                // so a row with more or fewer cells than the header emits that many texts.
                val columnCount = table.header.size
                val headerRow = app.work.A.h(table.header)
                // The header row comes first, followed by the body rows.
                val rows = y5.m_2.b0(table.rows, headerRow) as ArrayList<List<*>>
                val lineColor = k0.v_2.b(0.6f, (composer.k(O.c_2.a) as O.a_2).B)
                val baseSize = style.a.b
                // Throws IllegalArgumentException when the style's size carries no unit. The cell
                // size keeps the base unit and scales the value by 0.95: 16 in unit 1 shl 32
                // becomes 15.2 in that unit.
                requireSpecified(baseSize)
                val cellStyle = L0.J_2.b(style, 0L, packFloatWithUnit(X0.m_2.c(baseSize) * 0.95f, baseSize and 0xff00000000L), null, null, null, 0L, null, 0L,
                    null, null, 16777213)
                val density = composer.k(D0.w0_2.f) as X0.b_2
                // 240, 10 and 6 pass through density.i0 before reaching TableMeasurePolicy as the
                // maximum cell width and the horizontal and vertical padding.
                val maxCellWidth = density.i0(240f)
                val cellPaddingX = density.i0(10f)
                val cellPaddingY = density.i0(6f)
                val base = d0.l.h
                val scrolled = app.work.B_2.i(T5.e_2.s(androidx.compose.foundation.layout.c_2.c(base, 1.0f), H.e_2.a(8f)), app.work.B_2.o(composer))
                val boxPolicy = C.p_2.e(d0.b_2.h, false)
                val boxKey = composer.P
                val boxLocals = composer.m()
                val boxModifier = d0.a_2.c(composer, scrolled)
                val factory = C0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.j0()
                }
                val setMeasurePolicy = C0.j_2.f
                R.d_2.W(setMeasurePolicy, composer, boxPolicy)
                val setLocals = C0.j_2.e
                R.d_2.W(setLocals, composer, boxLocals)
                val setCompositeKey = C0.j_2.g
                if (composer.O || composer.N() != boxKey) {
                    q4.a_2.l(boxKey, composer, boxKey, setCompositeKey)
                }
                val setModifier = C0.j_2.d
                R.d_2.W(setModifier, composer, boxModifier)
                composer.W(2051743090)
                // The policy is rebuilt when h reports different rows or table, or d a different
                // width, column count or padding; otherwise the slot's policy is reused.
                val policyInvalid = composer.h(rows) or composer.d(maxCellWidth) or composer.d(columnCount) or composer.d(cellPaddingX) or composer.d(cellPaddingY) or composer.h(table)
                var policySlot = composer.N()
                val empty = R.l.a
                if (policyInvalid || policySlot === empty) {
                    policySlot = TableMeasurePolicy(rows, columnCount, cellPaddingX, cellPaddingY, maxCellWidth, table)
                    composer.g0(policySlot)
                }
                val tablePolicy = policySlot as TableMeasurePolicy
                composer.q(false)
                val tableKey = composer.P
                val tableLocals = composer.m()
                val tableModifier = d0.a_2.c(composer, base)
                composer.a0()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.j0()
                }
                R.d_2.W(setMeasurePolicy, composer, tablePolicy)
                R.d_2.W(setLocals, composer, tableLocals)
                if (composer.O || composer.N() != tableKey) {
                    q4.a_2.l(tableKey, composer, tableKey, setCompositeKey)
                }
                R.d_2.W(setModifier, composer, tableModifier)
                composer.W(1585772891)
                // One background box per row; the first row is the header.
                for (rowIndex in rows.indices) {
                    // Header background comes from headerBackground and the rest from k0.v_2.f,
                    // both with shape k0.q_2.a; each RowDividerDrawer is rebuilt only when e
                    // reports a new lineColor.
                    val rowBackground = androidx.compose.foundation.a_2.b(base, if (rowIndex == 0) headerBackground else k0.v_2.f, k0.q_2.a)
                    composer.W(1094649388)
                    val lineChanged = composer.e(lineColor)
                    var drawSlot = composer.N()
                    if (lineChanged || drawSlot === empty) {
                        drawSlot = RowDividerDrawer(lineColor)
                        composer.g0(drawSlot)
                    }
                    val drawDivider = drawSlot as RowDividerDrawer
                    composer.q(false)
                    C.p_2.a(androidx.compose.ui.draw.a_2.a(rowBackground, drawDivider), composer, 0)
                }
                composer.q(false)
                composer.W(1585787725)
                // Cells are emitted after all row backgrounds, so the node's children are
                // rows.size boxes followed by the cells row by row; rowIndex 0 selects the
                // Q0.u_2.p weight argument for header cells.
                var rowIndex = 0
                for (row in rows) {
                    val cells = row as List<*>
                    composer.W(1585789288)
                    for (cell in cells) {
                        // inlineText turns each cell's inline list into annotated text; the
                        // textColor field (0x380) already sits in the position the text call
                        // reads, so it is forwarded unshifted.
                        O.Y_2.c(inlineText(cell as List<*>), null, textColor, 0L, null, if (rowIndex == 0) Q0.u_2.p else null, 0L, null, 0L,
                            0, false, 0, 0, null, null, cellStyle, composer, dirty and 0x380, 0, 131034)
                    }
                    composer.q(false)
                    rowIndex++
                }
                B4.b_2.o(composer, false, true, true)
            }
            // The restart gets the five original inputs and changed.
            val scope = composer.v()
            if (scope != null) {
                scope.d = TableRestart(table, style, textColor, headerBackground, inlineText, changed)
            }
        }

        /**
         * Renders markdown as a column of blocks. The 4 bit of defaults makes style fall back to
         * RaiType.body and the 8 bit makes color fall back to the palette's text; the modifier
         * field is always marked 0x30 without comparison. Text is parsed only when its field reads
         * 4 or the slot is empty, and CodeViewer appears whenever the openCode slot, which each
         * code block's ClickActions receives, is non-null.
         */
        @JvmStatic
        fun MarkdownText(text: String, modifier: d0.o_2?, style: L0.J_2?, color: Long, composer: R.p_2, changed: Int, defaults: Int) {
            composer.Y(-983866831)
            val textDirty = if ((changed and 6) == 0) (if (composer.f(text)) 4 else 2) or changed else changed
            var dirty = textDirty or 0x30
            val styleDefault = defaults and 4
            var textStyle: L0.J_2?
            if (styleDefault != 0) {
                dirty = textDirty or 0x1b0
                textStyle = style
            } else if ((changed and 0x180) == 0) {
                textStyle = style
                dirty = dirty or (if (composer.f(style)) 256 else 128)
            } else {
                textStyle = style
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if ((defaults and 8) == 0 && composer.e(color)) 2048 else 1024)
            }
            var textColor = color
            val resolvedModifier: d0.o_2?
            if ((dirty and 0x493) == 1170 && composer.E()) {
                composer.R()
                resolvedModifier = modifier
            } else {
                composer.T()
                val base = d0.l.h
                // With bit 0 of changed set and C() false, R() runs, the passed style and color
                // are kept as they are, and a defaulted color only has its dirty field cleared.
                if ((changed and 1) != 0 && !composer.C()) {
                    composer.R()
                    if ((defaults and 8) != 0) {
                        dirty = dirty and 0x1c00.inv()
                    }
                    resolvedModifier = modifier
                } else {
                    // Defaults are applied here: style becomes RaiType.body and color the
                    // palette's text, and the color field is cleared from dirty.
                    if (styleDefault != 0) {
                        textStyle = RaiType.body
                    }
                    if ((defaults and 8) != 0) {
                        textColor = (composer.k(ThemeLocals.LocalPalette) as RaiPalette).text
                        dirty = dirty and 0x1c00.inv()
                    }
                    resolvedModifier = base
                }
                composer.r()
                // textStyle must be non-null from here; a null style passed without the 4 bit in
                // defaults throws at this !!.
                val resolvedStyle = textStyle!!
                composer.W(-1471974203)
                // parseMarkdown runs only when the text field reads 4 or the slot is empty;
                // otherwise the parsed block list from the slot is reused.
                val textChanged = if ((dirty and 0xe) == 4) 1 else 0
                var blocksSlot = composer.N()
                val empty = R.l.a
                if (textChanged != 0 || blocksSlot === empty) {
                    blocksSlot = MarkdownParser.parseMarkdown(text)
                    composer.g0(blocksSlot)
                }
                val blocks = blocksSlot as List<ChatBlock>
                var openSlot = androidx.fragment.app.v_2.k(-1471972171, composer, false)
                if (openSlot === empty) {
                    openSlot = R.d_2.O(null, R.Q_2.m)
                    composer.g0(openSlot)
                }
                // openCode starts null; each code block's ClickActions receives it, and after the
                // column a non-null value opens CodeViewer, whose dismiss action StateActions(6,
                // openCode) also holds it.
                val openCode = openSlot as R.X_2<CodeSnippet?>
                composer.q(false)
                val palette = composer.k(ThemeLocals.LocalPalette) as RaiPalette
                val linkColor = palette.mint
                composer.W(-1471960664)
                // Link styling is the palette's mint with an underline, rebuilt only when that
                // color changes; chipStyles use the same mint with weight Q0.u_2.n on a mintFill
                // background and are rebuilt when either color changes.
                val linkChanged = composer.e(linkColor)
                var linkSlot = composer.N()
                if (linkChanged || linkSlot === empty) {
                    val underline = androidx.compose.ui.text.style.TextDecoration.Underline
                    val span = L0.B_2(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, underline, null, 61438)
                    linkSlot = L0.G_2(span, null, null, null)
                    composer.g0(linkSlot)
                }
                val linkStyles = linkSlot as L0.G_2
                composer.q(false)
                composer.W(-1471956454)
                val accentChanged = composer.e(linkColor)
                val chipBackground = palette.mintFill
                val chipChanged = accentChanged or composer.e(chipBackground)
                var chipSlot = composer.N()
                if (chipChanged || chipSlot === empty) {
                    val weight = Q0.u_2.n
                    val span = L0.B_2(linkColor, 0L, weight, null, null, null, null, 0L, null, null, null, chipBackground, null, null, 63482)
                    chipSlot = L0.G_2(span, null, null, null)
                    composer.g0(chipSlot)
                }
                val chipStyles = chipSlot as L0.G_2
                composer.q(false)
                val lineHeight = resolvedStyle.b.c
                // paragraphGap is the style's line height when its unit is 1 shl 32, otherwise 24:
                // a line height of 22 in that unit gives 22, an unspecified one 24.
                val paragraphGap = if ((lineHeight and 0xff00000000L) == 4294967296L) X0.m_2.c(lineHeight) else 24f
                val shifted = dirty shr 3
                val arrangement = C.j_2.c
                val start = d0.b_2.t
                val columnPolicy = C.u_2.a(arrangement, start, composer, 0)
                val columnKey = composer.P
                val columnLocals = composer.m()
                val columnModifier = d0.a_2.c(composer, resolvedModifier)
                val factory = C0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.j0()
                }
                R.d_2.W(C0.j_2.f, composer, columnPolicy)
                R.d_2.W(C0.j_2.e, composer, columnLocals)
                val setCompositeKey = C0.j_2.g
                if (composer.O || composer.N() != columnKey) {
                    q4.a_2.l(columnKey, composer, columnKey, setCompositeKey)
                }
                R.d_2.W(C0.j_2.d, composer, columnModifier)
                composer.W(-412079915)
                var index = 0
                for (block in blocks) {
                    val previous = blocks.getOrNull(index - 1)
                    // Space above this block depends on the block before it.
                    val gap: Float
                    // With paragraphGap 22: the first block gets its own top spacing (0 for a
                    // paragraph, 10 for a heading); paragraph after paragraph 22; paragraph after
                    // code 8+22+6 = 36; paragraph after a heading 4+22 = 26; heading after a
                    // paragraph 10; two non-paragraphs take the larger of the earlier block's
                    // bottom and the later block's top, so code after a list gets max(6, 8) = 8.
                    if (previous == null) {
                        gap = blockTopSpacing(block)
                    } else {
                        val isParagraph = block is Paragraph
                        if (isParagraph && previous is Paragraph) {
                            gap = paragraphGap
                        } else if (isParagraph && previous is CodeSnippet) {
                            gap = blockBottomSpacing(previous) + paragraphGap + 6
                        } else if (isParagraph) {
                            gap = blockBottomSpacing(previous) + paragraphGap
                        } else if (previous is Paragraph) {
                            gap = blockTopSpacing(block)
                        } else {
                            var larger = X0.e_2(blockBottomSpacing(previous))
                            val above = X0.e_2(blockTopSpacing(block))
                            if (larger.compareTo(above) < 0) {
                                larger = above
                            }
                            gap = larger.h
                        }
                    }
                    composer.W(-412061914)
                    val zero = 0f
                    // Only a positive gap emits a spacer, so a leading paragraph or a table after
                    // a paragraph, both 0, add no node.
                    if (java.lang.Float.compare(gap, zero) > 0) {
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, gap))
                    }
                    composer.q(false)
                    val isParagraph = block is Paragraph
                    val codeBackground = palette.surface2
                    if (isParagraph) {
                        composer.W(-1453637486)
                        O.Y_2.c(buildAnnotatedBlocks(palette, codeBackground, chipStyles, linkStyles, (block as Paragraph).inlines), null, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, null, resolvedStyle, composer, shifted and 0x380, dirty shl 15 and 0x1c00000, 131066)
                        composer.q(false)
                    } else if (block is HeadingBlock) {
                        composer.W(-1453524677)
                        val annotated = buildAnnotatedBlocks(palette, codeBackground, chipStyles, linkStyles, block.inlines)
                        val baseSize = resolvedStyle.a.b
                        val level = block.level
                        var lineScale = 1.15f
                        // Levels 1 and 2 scale size and line height by 1.15, deeper levels by
                        // 1.05, keeping each value's unit: a size of 16 becomes 18.4 or 16.8. Both
                        // size and line height must be specified or requireSpecified throws.
                        val sizeScale = if (level <= 2) 1.15f else 1.05f
                        requireSpecified(baseSize)
                        val headingSize = packFloatWithUnit(X0.m_2.c(baseSize) * sizeScale, baseSize and 0xff00000000L)
                        val baseLineHeight = resolvedStyle.b.c
                        if (level > 2) {
                            lineScale = 1.05f
                        }
                        requireSpecified(baseLineHeight)
                        val headingStyle = L0.J_2.b(resolvedStyle, 0L, headingSize, null, null, null, 0L, null,
                            packFloatWithUnit(X0.m_2.c(baseLineHeight) * lineScale, baseLineHeight and 0xff00000000L), null, null, 16646141)
                        O.Y_2.c(annotated, base, textColor, 0L, null, Q0.u_2.p, 0L, null, 0L, 0, false, 0, 0, null, null, headingStyle, composer,
                            shifted and 0x380 or 0x30030, 0, 131032)
                        composer.q(false)
                    } else {
                        val isList = block is ListBlock
                        val centerVertically = d0.b_2.q
                        if (isList) {
                            composer.W(-185421567)
                            // Items sit in a column spaced by 4, each item a row whose marker text
                            // has a fixed width, 24 for ordered and 16 for unordered lists, ahead
                            // of the item's annotated text.
                            val listPolicy = C.u_2.a(C.j_2.g(4f), start, composer, 6)
                            val listKey = composer.P
                            val listLocals = composer.m()
                            val listModifier = d0.a_2.c(composer, base)
                            val listFactory = C0.j_2.b
                            composer.a0()
                            if (composer.O) {
                                composer.l(listFactory)
                            } else {
                                composer.j0()
                            }
                            R.d_2.W(C0.j_2.f, composer, listPolicy)
                            R.d_2.W(C0.j_2.e, composer, listLocals)
                            val setListKey = C0.j_2.g
                            if (composer.O || composer.N() != listKey) {
                                q4.a_2.l(listKey, composer, listKey, setListKey)
                            }
                            R.d_2.W(C0.j_2.d, composer, listModifier)
                            composer.W(-251588617)
                            val listBlock = block as ListBlock
                            var itemIndex = 0
                            for (item in listBlock.items) {
                                val itemInlines = item as List<*>
                                val rowPolicy = C.l0_2.b(C.j_2.a, centerVertically, composer, 0)
                                val rowKey = composer.P
                                val rowLocals = composer.m()
                                val rowModifier = d0.a_2.c(composer, base)
                                val rowFactory = C0.j_2.b
                                composer.a0()
                                if (composer.O) {
                                    composer.l(rowFactory)
                                } else {
                                    composer.j0()
                                }
                                R.d_2.W(C0.j_2.f, composer, rowPolicy)
                                R.d_2.W(C0.j_2.e, composer, rowLocals)
                                val setRowKey = C0.j_2.g
                                if (composer.O || composer.N() != rowKey) {
                                    q4.a_2.l(rowKey, composer, rowKey, setRowKey)
                                }
                                R.d_2.W(C0.j_2.d, composer, rowModifier)
                                val ordered = listBlock.ordered
                                // Ordered markers are built from start + itemIndex and ".", so a
                                // list starting at 3 numbers its items from 3; unordered items use
                                // the bullet character.
                                val marker = if (ordered) ai.onnxruntime.a_2.d(listBlock.start + itemIndex, ".") else "\u2022"
                                val bold = Q0.u_2.p
                                val markerModifier = androidx.compose.foundation.layout.c_2.m(base, if (ordered) 24f else 16f)
                                val colorFlags = shifted and 0x380
                                O.Y_2.b(marker, markerModifier, textColor, 0L, bold, 0L, null, 0L, 0, false, 0, 0, null, resolvedStyle, composer, colorFlags or 0x30000,
                                    dirty shl 12 and 0x380000, 65496)
                                O.Y_2.c(buildAnnotatedBlocks(palette, codeBackground, chipStyles, linkStyles, itemInlines), null, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, null, resolvedStyle, composer, colorFlags, dirty shl 15 and 0x1c00000, 131066)
                                composer.q(true)
                                itemIndex++
                            }
                            B4.b_2.o(composer, false, true, false)
                        } else {
                            val isCode = block is CodeSnippet
                            val rectangle = k0.q_2.a
                            val divider = palette.border
                            if (isCode) {
                                composer.W(-185382897)
                                val fullWidth = androidx.compose.foundation.layout.c_2.c(base, 1.0f)
                                val radius = 10f
                                // The code block is a full-width column clipped and filled with
                                // bg2 at radius 10 and framed by a 1-wide border; the whole
                                // column, header included, carries the click action.
                                val filled = androidx.compose.foundation.a_2.b(T5.e_2.s(fullWidth, H.e_2.a(radius)), palette.bg2, rectangle)
                                val frameShape = H.e_2.a(radius)
                                val framed = s1.l.j(filled, 1f, palette.border, frameShape)
                                composer.W(-185374775)
                                val blockChanged = composer.f(block)
                                var clickSlot = composer.N()
                                // The click action is rebuilt only when f reports a different
                                // block, and holds that snippet together with openCode.
                                if (blockChanged || clickSlot === empty) {
                                    val snippet = block as CodeSnippet
                                    clickSlot = ClickActions(11, snippet, openCode)
                                    composer.g0(clickSlot)
                                }
                                val onClick = clickSlot as ClickActions
                                composer.q(false)
                                val clickable = androidx.compose.foundation.a_2.f(framed, false, null, null, onClick, 7)
                                val codePolicy = C.u_2.a(C.j_2.c, start, composer, 0)
                                val codeKey = composer.P
                                val codeLocals = composer.m()
                                val codeModifier = d0.a_2.c(composer, clickable)
                                val codeFactory = C0.j_2.b
                                composer.a0()
                                if (composer.O) {
                                    composer.l(codeFactory)
                                } else {
                                    composer.j0()
                                }
                                R.d_2.W(C0.j_2.f, composer, codePolicy)
                                R.d_2.W(C0.j_2.e, composer, codeLocals)
                                val setCodeKey = C0.j_2.g
                                if (composer.O || composer.N() != codeKey) {
                                    q4.a_2.l(codeKey, composer, codeKey, setCodeKey)
                                }
                                R.d_2.W(C0.j_2.d, composer, codeModifier)
                                val snippet = block as CodeSnippet
                                val code = snippet.code
                                // Lines are the newline count plus one: "a\nb" and a trailing
                                // "a\n" both count 2, and an empty snippet counts 1, which the
                                // caption writes as "1 line".
                                var lineCount = 0
                                for (i in 0 until code.length) {
                                    if (code[i] == '\n') {
                                        lineCount++
                                    }
                                }
                                lineCount++
                                val header = bottomDivider(divider, androidx.compose.foundation.layout.c_2.c(base, 1.0f))
                                val vertical = 5f
                                val headerPadded = androidx.compose.foundation.layout.a_2.l(header, 13f, vertical, 9f, vertical)
                                val centered = d0.b_2.r
                                val headerPolicy = C.l0_2.b(C.j_2.a, centered, composer, 48)
                                val headerKey = composer.P
                                val headerLocals = composer.m()
                                val headerModifier = d0.a_2.c(composer, headerPadded)
                                val nodeFactory = C0.j_2.b
                                composer.a0()
                                if (composer.O) {
                                    composer.l(nodeFactory)
                                } else {
                                    composer.j0()
                                }
                                val setPolicy = C0.j_2.f
                                R.d_2.W(setPolicy, composer, headerPolicy)
                                val setLocals = C0.j_2.e
                                R.d_2.W(setLocals, composer, headerLocals)
                                val setNodeKey = C0.j_2.g
                                if (composer.O || composer.N() != headerKey) {
                                    q4.a_2.l(headerKey, composer, headerKey, setNodeKey)
                                }
                                val setModifier = C0.j_2.d
                                R.d_2.W(setModifier, composer, headerModifier)
                                // A null or blank language shows as "code"; Locale.ROOT keeps the
                                // lowercasing independent of the device locale, so "Kotlin" with 3
                                // lines gives "kotlin · 3 lines".
                                var language = snippet.lang ?: ""
                                if (language.isBlank()) {
                                    language = "code"
                                }
                                val lowerLanguage = language.lowercase(Locale.ROOT)
                                val caption = lowerLanguage + " \u00b7 " + lineCount + " " + (if (lineCount == 1) "line" else "lines")
                                val captionBase = RaiType.caption
                                val captionLineHeight = toSpUnit(18.4)
                                // Caption letter spacing is 0.02 in unit 2 shl 32, the unit
                                // applyFontSizeSpan maps to a relative size, and its line height
                                // is 18.4 in unit 1 shl 32.
                                val captionStyle = L0.J_2.b(captionBase, 0L, 0L, null, null, null, packFloatWithUnit(0.02f, 8589934592L), null, captionLineHeight, null,
                                    null, 16646015)
                                if (!(1.0f > 0.0f)) {
                                    val message = androidx.fragment.app.v_2.o("invalid weight ", 1.0f, "; must be greater than zero").toString()
                                    throw IllegalArgumentException(message)
                                }
                                var weight = Float.MAX_VALUE
                                if (!(1.0f > Float.MAX_VALUE)) {
                                    weight = 1.0f
                                }
                                // The caption carries LayoutWeightElement with weight 1 and fill
                                // true, ahead of CopyButton in the header row.
                                O.Y_2.b(caption, LayoutWeightElement(weight, true), palette.text2, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, captionStyle, composer, 0, 0, 65528)
                                // CopyButton receives the full snippet code, not the caption,
                                // drawn in text3 with a border-coloured frame.
                                CopyButton(snippet.code, palette.text3, palette.border, composer, 0)
                                composer.q(true)
                                // The body has the surface fill and a top divider in the border
                                // colour, then padding 15 at the sides, 16.5 above and 9.5 below
                                // around mono text at 12 with line height 19.5 in unit 1 shl 32.
                                val body = app.work.B_2.i(topDivider(divider,
                                    androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c(base, 1.0f),
                                        palette.surface, rectangle)), app.work.B_2.o(composer))
                                val horizontal = 15f
                                val bodyPadded = androidx.compose.foundation.layout.a_2.l(body, horizontal, 16.5f, horizontal, 9.5f)
                                val bodyPolicy = C.p_2.e(d0.b_2.h, false)
                                val bodyKey = composer.P
                                val bodyLocals = composer.m()
                                val bodyModifier = d0.a_2.c(composer, bodyPadded)
                                composer.a0()
                                if (composer.O) {
                                    composer.l(nodeFactory)
                                } else {
                                    composer.j0()
                                }
                                R.d_2.W(setPolicy, composer, bodyPolicy)
                                R.d_2.W(setLocals, composer, bodyLocals)
                                if (composer.O || composer.N() != bodyKey) {
                                    q4.a_2.l(bodyKey, composer, bodyKey, setNodeKey)
                                }
                                R.d_2.W(setModifier, composer, bodyModifier)
                                val codeStyle = L0.J_2.b(RaiType.mono, 0L, intToSpUnit(12), null, null, null, 0L, null, toSpUnit(19.5), null, null,
                                    16646141)
                                O.Y_2.b(snippet.code, null, palette.text, 0L, null, 0L, null, 0L, 0, false, 40, 0, null, codeStyle, composer, 0, 3456,
                                    53242)
                                B4.b_2.o(composer, true, true, false)
                            } else if (block is Quote) {
                                composer.W(-185326827)
                                // The quote row takes its modifier from
                                // androidx.compose.foundation.layout.a_2.e(base); its 3-wide bar
                                // uses c_2.b and k0.v_2.b(0.5f, linkColor), followed by an 8-wide
                                // spacer and the italic text in text3.
                                val intrinsic = androidx.compose.foundation.layout.a_2.e(base)
                                val quotePolicy = C.l0_2.b(C.j_2.a, centerVertically, composer, 0)
                                val quoteKey = composer.P
                                val quoteLocals = composer.m()
                                val quoteModifier = d0.a_2.c(composer, intrinsic)
                                val quoteFactory = C0.j_2.b
                                composer.a0()
                                if (composer.O) {
                                    composer.l(quoteFactory)
                                } else {
                                    composer.j0()
                                }
                                R.d_2.W(C0.j_2.f, composer, quotePolicy)
                                R.d_2.W(C0.j_2.e, composer, quoteLocals)
                                val setQuoteKey = C0.j_2.g
                                if (composer.O || composer.N() != quoteKey) {
                                    q4.a_2.l(quoteKey, composer, quoteKey, setQuoteKey)
                                }
                                R.d_2.W(C0.j_2.d, composer, quoteModifier)
                                C.p_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.m(base, 3f)
                                    .j(androidx.compose.foundation.layout.c_2.b), k0.v_2.b(0.5f, linkColor), rectangle), composer, 0)
                                C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(base, 8f))
                                val annotated = buildAnnotatedBlocks(palette, codeBackground, chipStyles, linkStyles, block.inlines)
                                val italic = Q0.q_2(1)
                                O.Y_2.c(annotated, null, palette.text3, 0L, italic, null, 0L, null, 0L, 0, false, 0, 0, null, null, resolvedStyle, composer, 0,
                                    dirty shl 15 and 0x1c00000, 131050)
                                composer.q(true)
                                composer.q(false)
                            } else if (block == HorizontalRule.instance) {
                                composer.W(-185315591)
                                C.p_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.c(base,
                                    1.0f), 1f), divider, rectangle), composer, 0)
                                composer.q(false)
                            } else {
                                // A block of any other type throws NoWhenBranchMatchedException
                                // after its q(false), which ends the whole render.
                                if (block !is Table) {
                                    composer.W(-185436783)
                                    composer.q(false)
                                    throw NoWhenBranchMatchedException()
                                }
                                composer.W(-185312053)
                                composer.W(-185310845)
                                // The cell text builder is rebuilt when palette, code background
                                // or either style set changes; the table header is given
                                // codeBackground, the same surface2 colour as inline code.
                                val builderInvalid = composer.f(palette) or composer.e(codeBackground) or composer.f(chipStyles) or composer.f(linkStyles)
                                var builderSlot = composer.N()
                                if (builderInvalid || builderSlot === empty) {
                                    builderSlot = InlineTextBuilder(palette, codeBackground, chipStyles, linkStyles)
                                    composer.g0(builderSlot)
                                }
                                val inlineText = builderSlot as InlineTextBuilder
                                composer.q(false)
                                // shifted and 0x3f0 carries the style and color fields of dirty
                                // moved down three bits, which land on SegmentedContent's style
                                // (0x70) and textColor (0x380) positions.
                                SegmentedContent(block, resolvedStyle, textColor, codeBackground, inlineText, composer, shifted and 0x3f0)
                                composer.q(false)
                            }
                        }
                    }
                    composer.W(-411923561)
                    // After the last block only its own bottom spacing is added, 8 for a trailing
                    // code block and nothing for a trailing paragraph or table.
                    if (index == blocks.lastIndex && java.lang.Float.compare(blockBottomSpacing(block), zero) > 0) {
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, blockBottomSpacing(block)))
                    }
                    composer.q(false)
                    index++
                }
                composer.q(false)
                composer.q(true)
                val opened = openCode.value
                // CodeViewer is composed after the column whenever openCode holds a snippet, using
                // its lang and code; StateActions(6, openCode) is built once and passed as
                // onDismiss.
                if (opened != null) {
                    val language = opened.lang
                    composer.W(-411917491)
                    var dismissSlot = composer.N()
                    if (dismissSlot === empty) {
                        dismissSlot = StateActions(6, openCode)
                        composer.g0(dismissSlot)
                    }
                    val onDismiss = dismissSlot as StateActions
                    composer.q(false)
                    CodeViewer(language, opened.code, onDismiss, composer, 384)
                }
            }
            // The restart receives the resolved modifier, style and color rather than the
            // originals, together with changed and defaults.
            val scope = composer.v()
            if (scope != null) {
                scope.d = MarkdownTextRestart(text, resolvedModifier, textStyle, textColor, changed, defaults)
            }
        }

        /**
         * Converts inline spans to one annotated result: a TextRun becomes a styled span and a
         * ChatLink a link annotation around a bold or italic span; any other element throws
         * NoWhenBranchMatchedException. Each value returned by g or f is handed back to e in a
         * finally block, so the pairing holds even when an append throws. An empty list gives an
         * empty result.
         */
        @JvmStatic
        fun buildAnnotatedBlocks(palette: RaiPalette, codeBackground: Long, chipStyles: L0.G_2, linkStyles: L0.G_2, inlines: List<*>): L0.f_2 {
            val builder = L0.c_2()
            for (item in inlines) {
                val span = item as InlineSpan
                if (span is TextRun) {
                    val weight = if (span.bold) Q0.u_2.p else null
                    val fontStyle = if (span.italic) Q0.q_2(1) else null
                    val isCode = span.code
                    var family: Q0.w_2? = null
                    if (isCode) {
                        family = Q0.j_2.j
                    }
                    // Code runs get palette.text on codeBackground at 13.5 in unit 1 shl 32 with
                    // family Q0.j_2.j; other runs pass k0.v_2.g for colour and background and
                    // X0.m_2.c for size, with bold and italic taken from the run.
                    val spanColor = if (isCode) palette.text else k0.v_2.g
                    val fontSize = if (isCode) packFloatWithUnit(13.5f, 4294967296L) else X0.m_2.c
                    val background = if (isCode) codeBackground else k0.v_2.g
                    val pushed = builder.g(L0.B_2(spanColor, fontSize, weight, fontStyle, null, family, null, 0L, null, null, null, background, null, null, 63440))
                    try {
                        builder.c(span.text)
                    } finally {
                        builder.e(pushed)
                    }
                    continue
                }
                if (span !is ChatLink) {
                    throw NoWhenBranchMatchedException()
                }
                // Citation links get chipStyles and other links linkStyles; the url goes into
                // L0.k_2 and the inner span sets only weight and style from the link.
                val linkIndex = builder.f(L0.k_2(span.url, if (span.citation) chipStyles else linkStyles))
                try {
                    val pushed = builder.g(L0.B_2(0L, 0L, if (span.bold) Q0.u_2.p else null,
                        if (span.italic) Q0.q_2(1) else null, null, null, null, 0L, null, null, null, 0L, null,
                        null, 65523))
                    try {
                        // Chip links are padded with thin spaces.
                        builder.c(if (span.citation) "\u2009" + span.label + "\u2009" else span.label)
                    } finally {
                        builder.e(pushed)
                    }
                } finally {
                    builder.e(linkIndex)
                }
            }
            return builder.h()
        }

        /**
         * Bottom spacing per block: code 8, list 6, heading 4, quote 6, rule 10, everything else
         * 0. MarkdownText adds it to a following paragraph's gap or compares it with the next
         * block's top spacing.
         */
        @JvmStatic
        fun blockBottomSpacing(block: ChatBlock): Float {
            if (block is CodeSnippet) return 8f
            if (block is ListBlock) return 6f
            if (block is HeadingBlock) return 4f
            if (block is Quote) return 6f
            if (block == HorizontalRule.instance) return 10f
            return 0f
        }

        /**
         * Top spacing per block: code 8, list 4, heading 10, quote 6, rule 10, everything else 0;
         * it is used for the first block, for a non-paragraph after a paragraph and in the
         * larger-of comparison between two non-paragraphs.
         */
        @JvmStatic
        fun blockTopSpacing(block: ChatBlock): Float {
            if (block is CodeSnippet) return 8f
            if (block is ListBlock) return 4f
            if (block is HeadingBlock) return 10f
            if (block is Quote) return 6f
            if (block == HorizontalRule.instance) return 10f
            return 0f
        }

        /**
         * Alias of packFloatWithUnit behind the sp helpers; the unit is used as given.
         */
        @JvmStatic
        fun packSpUnit(value: Float, unit: Long): Long = packFloatWithUnit(value, unit)

        /**
         * A button at height 46 carrying LayoutWeightElement with weight 1: selected shows a mint
         * fill with onAccent text and no border, unselected a k0.v_2.f fill, a 1-wide
         * palette.border outline and text colour. Its parameters start with changed and defaults;
         * the 4 bit of defaults makes selected false and the 8 bit makes enabled true.
         */
        @JvmStatic
        fun ActionButton(changed: Int, defaults: Int, onClick: () -> Unit, composer: R.p_2, label: String, selected: Boolean, enabled: Boolean) {
            composer.Y(-1921904856)
            // The label field is computed only when changed has no bits in 0x30, while onClick's
            // 256 or 128 is always OR-ed in.
            var dirty = (if ((changed and 0x30) == 0) (if (composer.f(label)) 32 else 16) or changed else changed) or (if (composer.h(onClick)) 256 else 128)
            val selectedDefault = defaults and 4
            if (selectedDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(selected)) 2048 else 1024)
            }
            val enabledDefault = defaults and 8
            val flags = if (enabledDefault != 0) {
                dirty or 0x6000
            } else {
                dirty or (if (composer.g(enabled)) 16384 else 8192)
            }
            var isSelected = selected
            var isEnabled = enabled
            // 9362 is 2+16+128+1024+8192; defaulted selected and enabled add 0xc00 and 0x6000,
            // which contain the needed 1024 and 8192. The 2 can come only from changed, since no
            // parameter here fills bits 1 to 3.
            if ((flags and 0x2493) == 9362 && composer.E()) {
                composer.R()
            } else {
                if (selectedDefault != 0) {
                    isSelected = false
                }
                if (enabledDefault != 0) {
                    isEnabled = true
                }
                val palette = composer.k(ThemeLocals.LocalPalette) as RaiPalette
                val shape = H.e_2.a(Dimens.buttonCorner)
                val base: d0.o_2 = d0.l.h
                val weight = 1.0f
                if (!(1.0f > 0.0f)) {
                    val message = androidx.fragment.app.v_2.o("invalid weight ", 1.0f, "; must be greater than zero")
                    throw IllegalArgumentException(message.toString())
                }
                val sized = androidx.compose.foundation.layout.c_2.g(LayoutWeightElement(if (1.0f > Float.MAX_VALUE)
                    Float.MAX_VALUE else weight, true), 46f, 0.0f, 2)
                composer.W(544213155)
                // The layer block is rebuilt when the enabled field equals 16384; a defaulted
                // enabled sets 0x6000 instead, so it does not force a rebuild.
                val enabledChanged = if ((0xe000 and flags) == 16384) 1 else 0
                var layerSlot = composer.N()
                if (enabledChanged != 0 || layerSlot === R.l.a) {
                    layerSlot = LayerActions(isEnabled, 5)
                    composer.g0(layerSlot)
                }
                val layerBlock = layerSlot as LayerActions
                composer.q(false)
                val clickable = clickableWithRipple(0, onClick, composer,
                    androidx.compose.foundation.a_2.b(T5.e_2.s(androidx.compose.ui.graphics.a_2.a(sized, layerBlock), shape),
                        if (isSelected) palette.mint else k0.v_2.f, k0.q_2.a).j(if (!isSelected) s1.l.j(base, 1f, palette.border, shape) else base), isEnabled)
                val boxPolicy = C.p_2.e(d0.b_2.l, false)
                val boxKey = composer.P
                val boxLocals = composer.m()
                val boxModifier = d0.a_2.c(composer, clickable)
                val factory = C0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.j0()
                }
                R.d_2.W(C0.j_2.f, composer, boxPolicy)
                R.d_2.W(C0.j_2.e, composer, boxLocals)
                val setCompositeKey = C0.j_2.g
                if (composer.O || composer.N() != boxKey) {
                    q4.a_2.l(boxKey, composer, boxKey, setCompositeKey)
                }
                R.d_2.W(C0.j_2.d, composer, boxModifier)
                val buttonStyle = RaiType.button
                // The label uses RaiType.button with its colour taken from the selection; shr 3
                // moves the label field from 0x70 of flags to 0xe.
                O.Y_2.b(label, null, if (isSelected) palette.onAccent else palette.text, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, buttonStyle, composer, flags shr 3 and 0xe,
                    1575936, 57338)
                composer.q(true)
            }
            val scope = composer.v()
            if (scope != null) {
                // The restart stores the resolved isSelected and isEnabled, so defaulted values
                // are passed on as concrete ones together with the original defaults.
                scope.d = ActionButtonRestart(label, onClick, isSelected, isEnabled, changed, defaults)
            }
        }

        /**
         * An 84-size orb clipped with H.e_2.a and filled from k0.F_2 over mint and mintDim; its
         * layer block OrbPulseLayer combines active, highlighted and a ProgressAnimation over
         * pulse, which w.d_2.e runs from 1.0 to 1.12 with 400 passed to w.d_2.n when fastPulse and
         * 600 otherwise.
         */
        @JvmStatic
        fun DictateOrb(active: Boolean, highlighted: Boolean, fastPulse: Boolean, onClick: () -> Unit, composer: R.p_2, changed: Int) {
            composer.Y(1504395704)
            // 1170 is 2+16+128+1024, the second values of the active, highlighted, fastPulse and
            // onClick checks.
            val dirty = changed or (if (composer.g(active)) 4 else 2) or (if (composer.g(highlighted)) 32 else 16) or (if (composer.g(fastPulse)) 256 else 128) or (if (composer.h(onClick)) 2048 else 1024)
            if ((dirty and 0x493) == 1170 && composer.E()) {
                composer.R()
            } else {
                val palette = composer.k(ThemeLocals.LocalPalette) as RaiPalette
                val pulse = w.d_2.e(w.d_2.l("dictateOrb", composer), 1.0f, 1.12f,
                    w.d_2.k(4, 0L, w.d_2.n(if (fastPulse) 400 else 600, 0, androidx.compose.animation.core.FastOutSlowInEasing, 2)), "pulse", composer, 29112)
                val sized = androidx.compose.foundation.layout.c_2.j(d0.l.h, 84f)
                composer.W(1652641386)
                // The layer block is rebuilt when the highlighted field is 32, the active field 4
                // or f reports a new pulse; fastPulse is not among the triggers, though it is read
                // each time the pulse is set up.
                val invalid = ((dirty and 0x70) == 32) or (((dirty and 0xe) == 4) or composer.f(pulse))
                var layerSlot = composer.N()
                if (invalid || layerSlot === R.l.a) {
                    layerSlot = OrbPulseLayer(active, highlighted, ProgressAnimation(pulse))
                    composer.g0(layerSlot)
                }
                val layerBlock = layerSlot as OrbPulseLayer
                composer.q(false)
                val clipped = T5.e_2.s(androidx.compose.ui.graphics.a_2.a(sized, layerBlock), H.e_2.a)
                val primary = palette.mint
                val colors = listOf(k0.v_2(primary), k0.v_2(palette.mintDim))
                C.p_2.a(clickableWithRipple(1, onClick, composer,
                    androidx.compose.foundation.a_2.a(clipped, k0.F_2(colors, null, 0L, 9187343241974906880L), null, 6),
                    false), composer, 0)
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = DictateOrbRestart(active, highlighted, fastPulse, onClick, changed)
            }
        }

        /**
         * Acts on mode's ordinal: 0 stops the current capture and pauses, 3 runs onAction when
         * there is one, 4 increments listenRequest, and 5 either returns to Phone and increments
         * listenRequest in conversationMode or calls onDone; ordinals 1, 2 and any above 5 do
         * nothing. Incrementing listenRequest changes the value DictationSheet hands to R.d_2.g
         * with StartListeningEffect.
         */
        @JvmStatic
        fun onOrbStateChanged(onAction: (() -> Unit)?, conversationMode: Boolean, onDone: () -> Unit, mode: R.X_2<RecognitionMode>, controller: SpeechRecognizerController, source: R.X_2<Source>, recorder: R.X_2<AudioRecorder?>, transcript: R.X_2<String>, hint: R.X_2<String?>, listenRequest: R.X_2<Int>) {
            val ordinal = mode.value.ordinal
            if (ordinal != 0) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        listenRequest.value = listenRequest.value + 1
                        return
                    }
                    if (ordinal == 5) {
                        if (conversationMode) {
                            source.value = Source.Phone
                            listenRequest.value = listenRequest.value + 1
                            return
                        }
                        onDone.invoke()
                        return
                    }
                } else if (onAction != null) {
                    onAction.invoke()
                }
                return
            }
            // Stop listening and go back to the paused state.
            if (source.value == Source.Phone) {
                // With the phone source only the controller is cancelled; otherwise the recorder
                // is cancelled and its state cleared, so a later stopAndTranscribe finds nothing
                // and returns.
                controller.cancel()
            } else {
                val active = recorder.value
                active?.cancel()
                recorder.value = null
            }
            // Transcript and hint are reset before mode becomes Paused.
            transcript.value = ""
            hint.value = "Tap Talk to speak."
            mode.value = RecognitionMode.Paused
        }

        /**
         * Returns false unless both node's h.t and the coordinates' f0.t are true. The size j
         * holds the x extent in its high 32 bits and the y extent in its low 32, and K(0L) gives
         * the left-top origin. Edges count as inside: with origin (10, 20) and size 100 by 50, x
         * may be 10..110 and y 20..70, so (110, 70) is inside.
         */
        @JvmStatic
        fun isPointInsideLayout(node: g0.d_2, position: Long): Boolean {
            if ((node as d0.n_2).h.t) {
                val coordinates = C0.f_2.v(node).G.c as androidx.compose.ui.layout.LayoutCoordinates
                if (coordinates.f0.t) {
                    val size = coordinates.j
                    val origin = coordinates.K(0L)
                    val left = j0.b_2.e(origin)
                    val top = j0.b_2.f(origin)
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = j0.b_2.e(position)
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = j0.b_2.f(position)
                        if (top <= y && y <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Builds app.state.C_2 for context and adds three entries to its v in order: a d2.g_2
         * built from v itself, then d2.i_2 and d2.m_2.
         */
        @JvmStatic
        fun createNavController(context: Context): app.state.C_2 {
            val controller = app.state.C_2(context)
            val provider = controller.v
            provider.a(d2.g_2(provider))
            controller.v.a(d2.i_2())
            controller.v.a(d2.m_2())
            return controller
        }

        /**
         * Uses the isUnspecified test: a Long whose bits 32..39 are zero throws
         * IllegalArgumentException, anything else returns.
         */
        @JvmStatic
        fun requireSpecified(packed: Long) {
            if (isUnspecified(packed)) {
                throw IllegalArgumentException("Cannot perform operation for Unspecified type.")
            }
        }

        /**
         * Throws NullPointerException carrying message for null; any non-null value returns.
         */
        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Result codes: -1 when checkPermission denies the permission or no package exists for the
         * uid, 0 when e1.j_2.d finds no op for it or the op mode is 0, and -2 for any other op
         * mode.
         */
        @JvmStatic
        fun checkAppOpPermission(context: Context, permission: String): Int {
            val myPid = android.os.Process.myPid()
            val myUid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            if (context.checkPermission(permission, myPid, myUid) == -1) {
                return -1
            }
            val op = e1.j_2.d(permission)
            if (op == null) {
                return 0
            }
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                if (packagesForUid == null || packagesForUid.isEmpty()) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val currentUid = android.os.Process.myUid()
            val ownPackageName = context.packageName
            // The own-package branch applies when uid and package match this process's; from SDK
            // 29 it checks Binder.getCallingUid() first and, only when that gives mode 0, checks
            // again with myUid and e1.k_2.b(context), whose result becomes the mode.
            val mode = if (currentUid == myUid && Objects.equals(ownPackageName, packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val manager = e1.k_2.c(context)
                    val callingMode = e1.k_2.a(manager, op, Binder.getCallingUid(), packageName)
                    if (callingMode == 0) {
                        e1.k_2.a(manager, op, myUid, e1.k_2.b(context))
                    } else callingMode
                } else {
                    e1.j_2.c(e1.j_2.a(context, AppOpsManager::class.java), op, packageName)
                }
            } else {
                e1.j_2.c(e1.j_2.a(context, AppOpsManager::class.java), op, packageName)
            }
            return if (mode == 0) 0 else -2
        }

        /**
         * The guard subtracts instead of adding so the check itself cannot overflow: a running
         * total of 2,000,000,000 followed by a 200,000,000-byte array throws
         * GeneralSecurityException before anything is allocated. No arrays give an empty result.
         */
        @Throws(GeneralSecurityException::class)
        @JvmStatic
        fun concatByteArrays(vararg arrays: ByteArray): ByteArray {
            var total = 0
            for (array in arrays) {
                if (total > 0x7fffffff - array.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                total += array.size
            }
            val result = ByteArray(total)
            var offset = 0
            for (array in arrays) {
                System.arraycopy(array, 0, result, offset, array.size)
                offset += array.size
            }
            return result
        }

        /**
         * From SDK 28 m1.e_2.a builds the handler. Earlier, reflection calls Handler's (Looper,
         * Callback, boolean) constructor with a null callback and true; if it cannot be reached or
         * instantiated a warning is logged and a plain Handler(looper) returned, while an
         * exception thrown inside it is rethrown as is when it is a RuntimeException or Error and
         * wrapped in RuntimeException otherwise.
         */
        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                return m1.e_2.a(looper)
            }
            try {
                val parameterTypes = arrayOf<Class<*>>(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
                return Handler::class.java.getDeclaredConstructor(*parameterTypes).newInstance(looper, null, java.lang.Boolean.TRUE)
            } catch (e: IllegalAccessException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }

        /**
         * Names are collected and the cursor closed by use before any DROP runs, so no statement
         * executes while the sqlite_master query is open; only triggers whose name starts with
         * room_fts_content_sync_ are dropped, and IF EXISTS keeps a repeat run from failing.
         */
        @JvmStatic
        fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
            val triggerNames = ArrayList<String>(10)
            db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.moveToNext()) {
                    triggerNames.add(cursor.getString(0))
                }
            }
            for (triggerName in triggerNames.toList()) {
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }

        /**
         * Approximates the cube root: the starting guess comes from integer arithmetic on the raw
         * bits, widened to 33 bits by the mask, divided by 3 and offset by a constant, and two
         * Newton steps for x³ = value, each x − (x − value/x²)/3, then refine it.
         */
        @JvmStatic
        fun cbrt(value: Float): Float {
            val bits = java.lang.Float.floatToRawIntBits(value).toLong() and 8589934591L
            val guess = java.lang.Float.intBitsToFloat(((bits / 3L).toInt()) + 709952852)
            val refined = guess - (guess - value / (guess * guess)) * 0.33333334f
            return refined - (refined - value / (refined * refined)) * 0.33333334f
        }

        /**
         * Names are cached per class in app.state.Q_2.b, so the annotation is read once per class;
         * a class without an app.state.O_2 annotation, or with an empty value, throws
         * IllegalArgumentException with its simple name and nothing is cached for it.
         */
        @JvmStatic
        fun getNavigatorName(navigatorClass: Class<*>): String {
            val names = app.state.Q_2.b
            var name = names.get(navigatorClass) as String?
            if (name == null) {
                val annotation = navigatorClass.getAnnotation(app.state.O_2::class.java)
                name = annotation?.value
                if (name == null || name.length <= 0) {
                    throw IllegalArgumentException("No @Navigator.Name annotation found for ".plus(navigatorClass.getSimpleName()))
                }
                names.put(navigatorClass, name)
            }
            return name
        }

        /**
         * 0.04 in unit 1 shl 32, packed anew on each call.
         */
        @JvmStatic
        fun packDefaultLetterSpacing(): Long = packSpUnit(0.04f, 4294967296L)

        /** The current theme's palette. */
        @Composable
        @ReadOnlyComposable
        fun currentTheme(): AppPalette = LocalRaiPalette.current

        /**
         * A title, a message and [cancelText] / [confirmText]; [danger] draws the confirm text in
         * the danger colour.
         */
        @Composable
        fun RaiDialog(
            title: String,
            message: String,
            confirmText: String,
            onConfirm: () -> Unit,
            onDismiss: () -> Unit,
            cancelText: String? = null,
            danger: Boolean = false,
        ) {
            // Width is capped at 400 instead of RaiSheet's 560; the other sheet parameters keep
            // their defaults, so the dialog neither scrolls nor fills the height.
            val p = currentTheme()
            RaiSheet(onDismiss, maxWidthDp = 400) {
                Text(title, color = p.text, style = TextStyles.title1)
                Text(message, Modifier.padding(top = 8.dp), color = p.text2, style = TextStyles.body2)
                // Buttons are packed to the end of a full-width row with 8 between them, cancel
                // first and confirm last.
                Row(Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                    // A null cancelText falls back to "Cancel"; the cancel button calls onDismiss.
                    DialogButton(cancelText ?: "Cancel", p.text2, onDismiss)
                    DialogButton(confirmText, if (danger) p.danger else p.mint, onConfirm)
                }
            }
        }

        /** RaiDialog in the compiled form explicit-composer code calls. */
        @JvmStatic
        @JvmName("RaiDialogExplicit")
        @Suppress("UNUSED_PARAMETER")
        fun RaiDialog(title: String, message: String, confirmText: String, onConfirm: () -> Unit, onDismiss: () -> Unit,
                      cancelText: String?, danger: Boolean, composer: R.p_2, changed: Int, defaults: Int) {
            // The idiomatic RaiDialog is wrapped in a composable lambda, which is invoked as a
            // two-argument function with composer and 1. changed and defaults are not read, so
            // cancelText and danger are used exactly as passed, with no default substitution.
            val body: @Composable () -> Unit = { RaiDialog(title, message, confirmText, onConfirm, onDismiss, cancelText, danger) }
            (body as (R.p_2, Int) -> Unit)(composer, 1)
        }

        @Composable
        private fun DialogButton(label: String, color: Color, onClick: () -> Unit) {
            val p = currentTheme()
            val shape = RoundedCornerShape(Dimens.buttonCorner)
            // clip comes first so fill, border and ripple stay inside the rounded shape, and
            // clickable precedes padding, so the 14 by 8 padding is part of the touch target.
            Box(Modifier.clip(shape).background(p.surface2, shape).border(1.dp, p.border, shape).clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 8.dp)) {
                Text(label, color = color, style = TextStyles.label1)
            }
        }

        /** The app's sheet card around a column of [content], at most [maxWidthDp] wide. */
        @Composable
        fun RaiSheet(
            onDismiss: () -> Unit,
            maxWidthDp: Int = 560,
            contentPadding: PaddingValues = PaddingValues(24.dp),
            heightFraction: Float = 0.9f,
            scrollable: Boolean = false,
            fillHeight: Boolean = false,
            content: @Composable ColumnScope.() -> Unit,
        ) {
            // height is screenHeightDp times heightFraction, e.g. 800 dp at 0.9 gives 720 dp, and
            // constrains the column only when fillHeight is true; AppDialog receives the same
            // fraction.
            val height = LocalConfiguration.current.screenHeightDp.dp * heightFraction
            AppDialog(onDismiss, maxWidthDp.dp, heightFraction, contentPadding, scrollable = scrollable) {
                Column(if (fillHeight) Modifier.fillMaxWidth().height(height) else Modifier.fillMaxWidth(), content = content)
            }
        }

        /**
         * RaiSheet in the compiled form explicit-composer code calls; a bit set in [defaults] leaves
         * that parameter (counted from [onDismiss] as 0) to its default. [modifier] and the first flag
         * are not read by the sheet. A sheet that is not [handlesBack] (the settings screen's, whose
         * own back handler returns from a pane to the list) hands back to the screen beneath it.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun RaiSheet(onDismiss: () -> Unit, modifier: d0.o_2?, maxWidthDp: Int, heightFraction: Float, contentPadding: PaddingValues?, flag1: Boolean,
                     scrollable: Boolean, fillHeight: Boolean, handlesBack: Boolean, content: (Any?, R.p_2, Int) -> Any?, composer: R.p_2, changed: Int,
                     defaults: Int) {
            // beneath is read before RaiSheet is entered, so it is the dispatcher of the caller's
            // composition rather than one provided inside the sheet. Defaulted scrollable and
            // fillHeight resolve to false, and a null contentPadding gives 24 dp even without the
            // 16 bit.
            val body: @Composable () -> Unit = {
                val beneath = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
                RaiSheet(
                    onDismiss,
                    if ((defaults and 4) != 0) 560 else maxWidthDp,
                    if ((defaults and 16) != 0 || contentPadding == null) PaddingValues(24.dp) else contentPadding,
                    if ((defaults and 8) != 0) 0.9f else heightFraction,
                    (defaults and 64) == 0 && scrollable,
                    (defaults and 128) == 0 && fillHeight,
                ) {
                    // The back handler sits inside the sheet content and forwards to
                    // beneath.onBackPressed(); the 256 bit in defaults suppresses it just as
                    // handlesBack true does, and it is also absent when no dispatcher owner
                    // exists.
                    if ((defaults and 256) == 0 && !handlesBack && beneath != null) BackHandler { beneath.onBackPressed() }
                    // content is called with the ColumnScope as its first argument, the current
                    // composer and 0 as its changed value.
                    content(this, currentComposer, 0)
                }
            }
            (body as (R.p_2, Int) -> Unit)(composer, 1)
        }

        /** A code block opened in the artifact viewer (ArtifactPreviewDialog): Preview and Code, Copy, Download; [onDismiss] closes it. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun CodeViewer(language: String?, code: String, onDismiss: () -> Any?, composer: R.p_2, changed: Int) {
            // The extension comes from the trimmed, lowercased language: "Python " gives py, "HTM"
            // html, null or blank txt, and other values pass through, e.g. svg. tab is remembered
            // without keys, so later recompositions keep its current value; it starts at "preview"
            // only for html, svg and md. usePlatformDefaultWidth false frees the dialog from the
            // platform's default width, and both dismiss paths call onDismiss.
            val body: @Composable () -> Unit = {
                val p = currentTheme()
                val lang = language.orEmpty().trim().lowercase(Locale.ROOT)
                val ext = when (lang) { "htm" -> "html"; "markdown" -> "md"; "python" -> "py"; "javascript" -> "js"; "typescript" -> "ts"; "" -> "txt"; else -> lang }
                // Pages, SVG pictures and Markdown have a preview; other code opens on its text.
                val preview = ext.takeIf { it == "html" || it == "svg" || it == "md" }
                val tab = remember { mutableStateOf(if (preview != null) "preview" else "code") }
                val context = LocalContext.current
                androidx.compose.ui.window.Dialog({ onDismiss() }, androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false)) {
                    // The same file name built from ext is passed twice, and a new ArtifactStore
                    // is constructed from context each time this content runs.
                    app.chat4.ArtifactPreviewDialog(app.chat4.UiTheme(p.bg, p.surface, p.border, p.text, p.text2), "rai-artifact.$ext", preview,
                        context, code, app.chat4.ArtifactStore(context), "rai-artifact.$ext", { onDismiss() }, tab)
                }
            }
            (body as (R.p_2, Int) -> Unit)(composer, 1)
        }

        /** Opens [url] in a viewer app: the first commit's settings2 openUrl. */
        @JvmStatic
        fun openUrl(context: Context, url: String) = app.settings2.openUrl(context, url)

        /** Offers [text] to the share sheet; a failure such as a missing handler is ignored. */
        @JvmStatic
        fun shareText(context: Context, text: String) {
            // The text travels as EXTRA_TEXT in a text/plain ACTION_SEND, wrapped in a chooser
            // with no title.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            runCatching { context.startActivity(Intent.createChooser(send, null)) }
        }

        /** [modifier] at least one line of [lineHeightSp] tall, so a one-line text keeps its line height. */
        @JvmStatic
        fun minLineHeight(modifier: Modifier, lineHeightSp: Float): Modifier =
            modifier.layout { measurable, constraints ->
                val min = lineHeightSp.sp.roundToPx()
                // The minimum height is coerced into the incoming range so the constraints are
                // never violated: a line of 40 px under a maximum of 30 px is measured with
                // minimum 30, and an incoming minimum above 40 is kept.
                val placeable = measurable.measure(constraints.copy(minHeight = min.coerceIn(constraints.minHeight, constraints.maxHeight)))
                // The layout takes the child's measured size and places it at the start edge;
                // placeRelative mirrors x in right-to-left layouts.
                layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
            }

        /** MarkdownText for idiomatic callers; an unspecified [color] is the palette's text colour. */
        @Composable
        fun MarkdownText(text: String, modifier: Modifier = Modifier, style: androidx.compose.ui.text.TextStyle = RaiType.body,
                         color: Color = Color.Unspecified) {
            // changed 0 makes every parameter be compared, and only the 8 bit of defaults can be
            // set here, so style is always the one given, RaiType.body unless overridden;
            // Color.value is a ULong and toLong() keeps its bits.
            MarkdownText(text, modifier, style, color.value.toLong(), currentComposer, 0, if (color == Color.Unspecified) 8 else 0)
        }
    }
}
