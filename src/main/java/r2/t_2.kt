/*
 * Groups unrelated static helpers in a companion object, beside two abstract members. The plain
 * helpers build a function-style JSON object from a tool, open assets, read a Reader to a String,
 * check arguments, widen int arrays and find the process name. The composables draw a QR code
 * image, the settings sheet with its sign-out confirmation, and the on-device models section. That
 * section reads its lists and flags from an LlmViewModel and passes rows, progress bars, switches
 * and dialogs their callbacks and state holders. The only shared state is assetManager, which
 * getStream needs before use and isInitialized reports, and each composable ends by assigning an
 * object built from its arguments to the d field of the non-null scope from composer.v().
 */
package r2

import D0.w0_2
import L0.J_2
import O.Y_2
import R.X_2
import android.app.Application
import android.graphics.Bitmap
import android.content.res.AssetManager
import android.os.Build
import android.util.Log
import app.assistant.Tool
import app.download.ChatAction
import app.download.DownloadState
import app.download.EngineState
import app.download.Failed
import app.download.LabeledOption
import app.download.LoadingState
import app.download.ModelStatus
import app.download.ReadyState
import app.download.RunningProgress
import app.feature.usage.AutoLoadSwitchContent
import app.feature.usage.DeleteModelAction
import app.feature.usage.DeviceRowContent
import app.feature.usage.LlmViewModel
import app.feature.usage.LocalModelAction
import app.feature.usage.LocalModelsRestart
import app.feature.usage.LocalSwitchContent
import app.feature.usage.ModelPickerContent
import app.feature.usage.PaneStateReset
import app.feature.usage.PendingModelSetter
import app.feature.usage.paneConfirm
import app.feature.usage.paneDialog
import app.feature.usage.rowDivider
import app.feature.usage.settingsRow
import app.feature.usage.textButton
import app.feature.ai.SubscriptionViewModel
import app.notifications.ui.StateSetterLambda as v0_2
import app.settings.AuthResult
import app.settings2.QrCodeRestart as N_2
import app.settings.DismissAction
import app.settings.InitialPane as N1_2
import app.settings.SettingsBackAction as U1_2
import app.settings.SettingsContent
import app.settings.SettingsScreenLambda
import app.settings.SettingsSections
import app.settings.SettingsViewModel as y0_2
import app.settings.SignOutAction
import app.settings.BillingSelectCoroutine
import app.ui.util.UiHelpers
import com.ixrovio.rai.RAIApplication
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.io.Serializable
import java.io.StringWriter

public abstract class t_2 {
    public abstract fun o(key: B0.h_2): Boolean

    public abstract fun z(key: B0.h_2): Any?

    public companion object {
        // Read by getStream and isInitialized. No method in this class assigns it, so it stays
        // null until set from outside, and while it is null getStream cannot open anything.
        @JvmField
        public var assetManager: AssetManager? = null

        // Copies name and description as string properties and attaches a Gson deepCopy of the
        // parameters, so whatever u0.c_2.Q does to that copy does not reach tool.parameters, and
        // the returned object never shares that tree with the tool.
        @JvmStatic
        public fun toFunctionJson(tool: Tool): JsonObject {
            val json = JsonObject()
            json.addProperty("name", tool.name)
            json.addProperty("description", tool.description)
            val parameters = tool.parameters.deepCopy()
            u0.c_2.Q(parameters)
            json.add("parameters", parameters)
            return json
        }

        // Built from TextStyles.title2 and Q0.u_2.p through J_2.b. LocalModelsSection calls it for
        // its "Your models" and "Settings" headings; row names use the same call shape with
        // TextStyles.body and Q0.u_2.n instead.
        @JvmStatic
        public fun headingStyle(): J_2 =
            J_2.b(app.theme.TextStyles.title2, 0L, 0L, Q0.u_2.p, null, null, 0L, null, 0L, null, null, 16777211)

        // A null assetManager is only logged here and does not stop the call: the !! that follows
        // then throws NullPointerException, so check isInitialized first. IOException from
        // AssetManager.open passes straight to the caller.
        @JvmStatic
        @Throws(IOException::class)
        public fun getStream(name: String): InputStream {
            if (assetManager == null) {
                Log.e(
                    "PdfBox-Android",
                    "PDFBoxResourceLoader is not initialized, call PDFBoxResourceLoader.init() before use"
                )
            }
            return assetManager!!.open(name)
        }

        // Looks up the code point's Unicode general category with Character.getType and returns
        // true only for the seven category codes listed; every other category gives false.
        @JvmStatic
        public fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        // True once assetManager is non-null, which is the same condition under which getStream
        // can open an asset without throwing NullPointerException.
        @JvmStatic
        public fun isInitialized(): Boolean = assetManager != null

        // Copies the reader in chunks of up to 8192 chars until read returns a negative count, so
        // an empty reader gives an empty string. The reader is not closed here; that stays with
        // the caller.
        @JvmStatic
        @Throws(IOException::class)
        public fun readText(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        // Zero and negative spans throw IllegalArgumentException; any positive span is widened to
        // Long unchanged, so 3 gives 3L.
        @JvmStatic
        public fun gridItemSpan(span: Int): Long {
            if (span <= 0) {
                throw IllegalArgumentException("The span value should be higher than 0")
            }
            return span.toLong()
        }

        @JvmStatic
        public fun QrCode(content: String, modifier: d0.o_2, size: Float, composer: R.p_2, changed: Int) {
            var qrSize = size
            composer.Y(-1940788707)
            // Only content is checked for change here: 4 when composer.f(content) is true, 2
            // otherwise, merged with the caller's flags and a fixed 0x180. The next test skips the
            // body only when the masked bits equal 146 and composer.E() is true.
            val dirty = (if (composer.f(content)) 4 else 2) or changed or 0x180
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.R()
            } else {
                // the size argument is always replaced by its default
                qrSize = 180f
                // The fixed 180 size goes through i0 of the X0.b_2 read with composer.k(w0_2.f);
                // anything below 1 is raised to 1, so the encoder is always asked for a positive
                // width and height.
                var pixels = (composer.k(w0_2.f) as X0.b_2).i0(qrSize)
                if (pixels < 1) {
                    pixels = 1
                }
                composer.W(-1303105018)
                // The cached image is rebuilt when the content flag equals 4, when
                // composer.d(pixels) is true, or when the slot still holds the R.l.a marker on the
                // first pass; otherwise the previous image is reused.
                val keysChanged = ((dirty and 0xe) == 4) or composer.d(pixels)
                var imageSlot = composer.N()
                if (keysChanged || imageSlot === R.l.a) {
                    // Any Throwable from encoding or from bitmap creation is caught and turned
                    // into t3.q_2.B(e), so a bad input never breaks the layout and only changes
                    // which branch draws below.
                    val result: Any = try {
                        val hint = m4.a_2.MARGIN
                        val margin = 1
                        val matrix = T5.e_2.x(content, pixels, pixels, y5.A.x(x5.j_2(hint, margin)))
                        val width = matrix.h
                        val height = matrix.i
                        // One ARGB int per pixel in row-major order: pixel (x, y) is stored at y *
                        // width + x, the order Bitmap.createBitmap expects for its colors array.
                        val colors = IntArray(width * height)
                        for (y in 0 until height) {
                            val rowOffset = y * width
                            for (x in 0 until width) {
                                // Bits are packed 32 per Int with matrix.j ints per row. Example:
                                // with j = 4, pixel x = 37, y = 2 reads word 37 / 32 + 4 * 2 = 9
                                // and bit 37 and 31 = 5; a set bit gives opaque black (-16777216,
                                // 0xFF000000) and a clear bit opaque white (-1).
                                val rowStart = matrix.j * y
                                val wordIndex = x / 32 + rowStart
                                colors[rowOffset + x] =
                                    if ((matrix.k[wordIndex] ushr (x and 0x1f) and 1) != 0) -16777216 else -1
                            }
                        }
                        val bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888)
                        k0.h_2(bitmap)
                    } catch (e: Throwable) {
                        t3.q_2.B(e)
                    }
                    // A result of type x5.l, from the catch path, stores null, and the layout
                    // below then draws an empty box of the same size instead of the image. Null or
                    // not, the value is written back with composer.g0 so later passes reuse it.
                    imageSlot = if (result is x5.l) null else result as k0.h_2
                    composer.g0(imageSlot)
                }
                val image = imageSlot as k0.h_2?
                composer.q(false)
                val boxModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.a_2.b(T5.e_2.s(modifier, H.e_2.a(10f)), k0.v_2.c, k0.q_2.a), 8f
                )
                val measurePolicy = C.p_2.e(d0.b_2.h, false)
                val compositeKey = composer.P
                val localMap = composer.m()
                val materialized = d0.a_2.c(composer, boxModifier)
                val constructor = C0.j_2.b
                // This opening sequence, a0, then l or j0, the R.d_2.W setters and the
                // composite-key check, recurs for every layout node in this file, and each a0 here
                // is matched by a later composer.q(true); keep those pairs balanced when editing.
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
                val base = d0.l.h
                // Both branches size their content with c_2.j(base, qrSize), so the empty
                // placeholder takes the same space as the image would; the two W group keys keep
                // the branches apart.
                if (image != null) {
                    composer.W(195547749)
                    app.work.A.a(
                        T5.c_2.a(image, 0), "QR code", androidx.compose.foundation.layout.c_2.j(base, qrSize), null,
                        null, 0.0f, composer, 48, 120
                    )
                    composer.q(false)
                } else {
                    composer.W(195771414)
                    C.p_2.a(androidx.compose.foundation.layout.c_2.j(base, qrSize), composer, 0)
                    composer.q(false)
                }
                composer.q(true)
            }
            // The d field gets N_2 with qrSize, which still holds the caller's size when the body
            // was skipped and 180 when it ran.
            val scope = composer.v()
            if (scope != null) {
                scope.d = N_2(content, modifier, qrSize, changed)
            }
        }

        // Shows the settings sheet. It resolves two view models, keeps the current section in
        // state, runs a BillingSelectCoroutine effect keyed on target, installs a back handler,
        // and opens a sign-out dialog while its flag is true. The sheet's content is a
        // SettingsContent built from all of these.
        @JvmStatic
        public fun SettingsScreen(
            viewModel: y0_2?,
            sectionViewModel: SubscriptionViewModel?,
            onNavigateBack: () -> Unit,
            onFirstAction: () -> Unit,
            onSecondAction: () -> Unit,
            onThirdAction: () -> Unit,
            onFourthAction: () -> Unit,
            onFifthAction: () -> Unit,
            onSixthAction: () -> Unit,
            onSeventhAction: () -> Unit,
            onEighthAction: () -> Unit,
            onNinthAction: () -> Unit,
            onTenthAction: () -> Unit,
            onEleventhAction: () -> Unit,
            requestedTarget: String?,
            initialSection: AuthResult?,
            composer: R.p_2,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            composer.Y(208546940)
            // Each of the first eight callbacks adds the higher of its two bits when composer.h on
            // it is true. viewModel and sectionViewModel are not checked, and dirtyActions does
            // the same for the last four callbacks on top of changed1.
            val dirty = changed or 0x12 or (if (composer.h(onNavigateBack)) 256 else 128) or
                (if (composer.h(onFirstAction)) 2048 else 1024) or (if (composer.h(onSecondAction)) 16384 else 8192) or
                (if (composer.h(onThirdAction)) 131072 else 65536) or
                (if (composer.h(onFourthAction)) 1048576 else 524288) or
                (if (composer.h(onFifthAction)) 8388608 else 4194304) or
                (if (composer.h(onSixthAction)) 67108864 else 33554432) or
                (if (composer.h(onSeventhAction)) 536870912 else 268435456)
            val dirtyActions = changed1 or (if (composer.h(onEighthAction)) 4 else 2) or
                (if (composer.h(onNinthAction)) 32 else 16) or (if (composer.h(onTenthAction)) 256 else 128) or
                (if (composer.h(onEleventhAction)) 2048 else 1024)
            // With bit 0x4000 of defaults set, target is replaced by null in the branch that
            // creates the view models, and its flag bits get a fixed value instead of a composer.f
            // check; bit 0x8000 does the same for section.
            val targetDefault = defaults and 0x4000
            var dirty1: Int
            var target = requestedTarget
            if (targetDefault != 0) {
                dirty1 = dirtyActions or 0x6000
            } else {
                dirty1 = dirtyActions or (if (composer.f(requestedTarget)) 16384 else 8192)
            }
            val sectionDefault = defaults and 0x8000
            var section = initialSection
            if (sectionDefault != 0) {
                dirty1 = dirty1 or 0x30000
            } else if ((changed1 and 0x30000) == 0) {
                dirty1 = dirty1 or (if (composer.f(initialSection)) 131072 else 65536)
            }
            var resolvedViewModel = viewModel
            var resolvedSectionViewModel = sectionViewModel
            // The body is skipped only when both masks match their fixed patterns and composer.E()
            // is true; the scope assignment at the end still runs either way.
            if ((0x12492493 and dirty) == 306783378 && (dirty1 and 0x12493) == 74898 && composer.E()) {
                composer.R()
            } else {
                composer.T()
                val empty = R.l.a
                val dirtyMasked: Int
                // With bit 1 of changed set and composer.C() false, the passed view models are
                // kept. Otherwise both are created from the current ViewModelStoreOwner, replacing
                // whatever was passed in, and a target or section marked in defaults becomes null.
                if ((changed and 1) != 0 && !composer.C()) {
                    composer.R()
                    dirtyMasked = dirty and 0x7e.inv()
                } else {
                    composer.X(1890788296)
                    // Throws IllegalStateException when no ViewModelStoreOwner is present, so this
                    // screen must be placed under one. Extras come from the owner's
                    // defaultViewModelCreationExtras when it is an androidx.lifecycle.j_2,
                    // otherwise X1.a_2.b.
                    val owner = Y1.b_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    val factory = a.a_2.B(owner, composer)
                    composer.X(1729797275)
                    val extras: X1.c_2 = if (owner is androidx.lifecycle.j_2) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        X1.a_2.b
                    }
                    val createdViewModel = T5.c_2.d0(y0_2::class.java, owner, factory, extras, composer)
                    composer.q(false)
                    composer.q(false)
                    resolvedViewModel = createdViewModel as y0_2
                    composer.X(1890788296)
                    // The same steps again for SubscriptionViewModel; each pair of X calls is
                    // closed by the two q(false) calls after T5.c_2.d0.
                    val sectionOwner = Y1.b_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    val sectionFactory = a.a_2.B(sectionOwner, composer)
                    composer.X(1729797275)
                    val sectionExtras: X1.c_2 = if (sectionOwner is androidx.lifecycle.j_2) {
                        sectionOwner.defaultViewModelCreationExtras
                    } else {
                        X1.a_2.b
                    }
                    val createdSectionViewModel =
                        T5.c_2.d0(SubscriptionViewModel::class.java, sectionOwner, sectionFactory, sectionExtras, composer)
                    composer.q(false)
                    composer.q(false)
                    resolvedSectionViewModel = createdSectionViewModel as SubscriptionViewModel
                    dirtyMasked = dirty and 0x7e.inv()
                    if (targetDefault != 0) {
                        target = null
                    }
                    if (sectionDefault != 0) {
                        section = null
                    }
                }
                composer.r()
                val colors = composer.k(app.theme.ThemeLocals.LocalPalette) as app.theme.RaiPalette
                val noInputs = arrayOf<Any>()
                composer.W(-1933975137)
                // Section counts as changed only when its flag bits equal 131072; then the
                // initial-value lambda N1_2(section, 4) is rebuilt, otherwise the cached lambda is
                // reused.
                val sectionChanged = (dirty1 and 0x70000) == 131072
                var initSlot = composer.N()
                if (sectionChanged || initSlot === empty) {
                    initSlot = N1_2(section, 4)
                    composer.g0(initSlot)
                }
                val initialValue = initSlot as () -> Any?
                composer.q(false)
                // currentSection is the one state holder shared by the SettingsSections object,
                // the effect, the back handler and SettingsContent, so all of them see the same
                // section.
                val currentSection = T5.e_2.O(noInputs, null, initialValue, composer, 0, 6) as X_2<Any?>
                composer.W(-1933973261)
                var navSlot = composer.N()
                // Built only while the slot holds R.l.a, so later passes reuse the first
                // SettingsSections and the callbacks it captured, even when composer.h reports new
                // ones.
                if (navSlot === empty) {
                    val createdNav = SettingsSections(
                        onNavigateBack, v0_2(5, currentSection), onFirstAction, onSecondAction, onThirdAction,
                        onFourthAction, onFifthAction, onSixthAction, onSeventhAction, onEighthAction, onNinthAction,
                        onTenthAction, onEleventhAction
                    )
                    composer.g0(createdNav)
                    navSlot = createdNav
                }
                val nav = navSlot as SettingsSections
                composer.q(false)
                composer.W(-1933952977)
                val targetChanged = (dirty1 and 0xe000) == 16384
                // The effect object is rebuilt when currentSection, the target flag or the section
                // view model changes, and R.d_2.g receives it with target as its key.
                val effectKeysChanged =
                    composer.f(currentSection) or targetChanged or composer.h(resolvedSectionViewModel)
                var effectSlot = composer.N()
                if (effectKeysChanged || effectSlot === empty) {
                    effectSlot = BillingSelectCoroutine(target, resolvedSectionViewModel, currentSection as X_2<AuthResult>, null)
                    composer.g0(effectSlot)
                }
                val effect = effectSlot as K5.d_2
                composer.q(false)
                R.d_2.g(effect, composer, target)
                composer.W(-1933948040)
                // The back lambda is rebuilt when currentSection changes or onNavigateBack's flag
                // bits equal 256; T5.e_2.g receives it with false as the first argument.
                val backKeysChanged = composer.f(currentSection) or ((dirtyMasked and 0x380) == 256)
                var backSlot = composer.N()
                if (backKeysChanged || backSlot === empty) {
                    backSlot = U1_2(onNavigateBack, currentSection, 3)
                    composer.g0(backSlot)
                }
                val onBack = backSlot as () -> Unit
                composer.q(false)
                T5.e_2.g(false, onBack, composer, 0, 1)
                composer.W(-1933945499)
                var signOutSlot = composer.N()
                if (signOutSlot === empty) {
                    // Created once with false; the dialog block below runs only while its value is
                    // true, and the sheet's content receives this same holder.
                    signOutSlot = R.d_2.O(false, R.Q_2.m)
                    composer.g0(signOutSlot)
                }
                val confirmSignOut = signOutSlot as X_2<Any?>
                composer.q(false)
                composer.W(-1933943936)
                if (confirmSignOut.value as Boolean) {
                    composer.W(-1933936078)
                    val viewModelChanged = composer.h(resolvedViewModel)
                    var confirmSlot = composer.N()
                    if (viewModelChanged || confirmSlot === empty) {
                        // onConfirm is rebuilt when the view model changes. onDismiss is created
                        // only once, since it captures nothing but the flag holder.
                        confirmSlot = SignOutAction(resolvedViewModel, confirmSignOut, 0)
                        composer.g0(confirmSlot)
                    }
                    val onConfirm = confirmSlot as () -> Unit
                    var dismissSlot = androidx.fragment.app.v_2.k(-1933934147, composer, false)
                    if (dismissSlot === empty) {
                        dismissSlot = DismissAction(0, confirmSignOut)
                        composer.g0(dismissSlot)
                    }
                    val onDismiss = dismissSlot as () -> Unit
                    composer.q(false)
                    UiHelpers.RaiDialog(
                        "Sign out of this device?",
                        "You'll need to sign in again here. Your chats stay sealed with your passphrase.", "Sign out",
                        onConfirm, onDismiss, null, true, composer, 1597878, 32
                    )
                }
                composer.q(false)
                // The sheet's flags carry onNavigateBack's bits moved down by 6: a changed
                // onNavigateBack sets 256, and 256 shr 6 masked with 0xe gives 4.
                UiHelpers.RaiSheet(
                    onNavigateBack, null, 640, 0.9f, null, false, false, true, false,
                    Z.b_2.c(
                        1724906133,
                        SettingsContent(
                            colors, currentSection, onNavigateBack, nav, confirmSignOut, resolvedViewModel,
                            resolvedSectionViewModel, 0
                        ),
                        composer
                    ),
                    composer, ((dirtyMasked shr 6) and 0xe) or 0x36c00d80, 114
                )
            }
            // The restart object receives the resolved view models and the defaulted target and
            // section, not the raw arguments, so a restart skips the creation branch's inputs.
            val scope = composer.v()
            if (scope != null) {
                scope.d = SettingsScreenLambda(
                    resolvedViewModel, resolvedSectionViewModel, onNavigateBack, onFirstAction, onSecondAction,
                    onThirdAction, onFourthAction, onFifthAction, onSixthAction, onSeventhAction, onEighthAction,
                    onNinthAction, onTenthAction, onEleventhAction, target, section, changed, changed1, defaults
                )
            }
        }

        // The key is checked first, so both null reports "null key in entry: null=null"; a null
        // value alone names the key, such as "null value in entry: a=null".
        @JvmStatic
        public fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=" + value)
            }
            if (value == null) {
                throw NullPointerException("null value in entry: " + key + "=null")
            }
        }

        // Zero passes; only negative values throw, with the name and value in the message, such as
        // "count cannot be negative but was: -1".
        @JvmStatic
        public fun checkNonnegative(value: Int, name: String) {
            if (value < 0) {
                throw IllegalArgumentException(name + " cannot be negative but was: " + value)
            }
        }

        // An IntArray is widened into a new LongArray of the same length, element by element. A
        // LongArray comes back as the same instance, not a copy, and null or any other
        // Serializable gives null.
        @JvmStatic
        public fun toLongArray(value: Serializable?): LongArray? {
            if (value is IntArray) {
                val result = LongArray(value.size)
                for (i in value.indices) {
                    result[i] = value[i].toLong()
                }
                return result
            }
            if (value is LongArray) {
                return value
            }
            return null
        }

        // From API 28 the platform call answers directly. Older releases read /proc/self/cmdline
        // inside a try, and when x5.l.isFailure reports that read failed, the package name is
        // returned instead.
        @JvmStatic
        public fun getProcessName(application: RAIApplication): String {
            if (Build.VERSION.SDK_INT >= 28) {
                return Application.getProcessName()
            }
            val result: Any = try {
                S5.n_2.g1(I5.j_2.a0(File("/proc/self/cmdline")), '\u0000', ' ', '\n')
            } catch (e: Throwable) {
                t3.q_2.B(e)
            }
            val packageName = application.packageName
            return (if (x5.l.isFailure(result)) packageName else result) as String
        }

        // The same reference, including both null, gives true; otherwise first must be non-null
        // and equal to second, so a null first with a non-null second gives false.
        @JvmStatic
        public fun equal(first: Any?, second: Any?): Boolean =
            first === second || first != null && first == second

        // Skips only when the flags of localModels, models, loadState and activeModel match and
        // composer.E() is true; onPick and onDismiss are not part of that test. Otherwise it shows
        // ModelPickerContent inside paneDialog with 560 and the dismiss callback.
        @JvmStatic
        public fun ModelPickerDialog(
            localModels: LlmViewModel,
            models: List<*>,
            loadState: EngineState?,
            activeModel: ChatAction?,
            onPick: Function1<*, *>,
            onDismiss: K5.a_2,
            composer: R.p_2,
            changed: Int
        ) {
            composer.Y(2036037277)
            if (((changed or (if (composer.h(localModels)) 4 else 2) or (if (composer.h(models)) 32 else 16)
                    or (if (composer.f(loadState)) 256 else 128) or (if (composer.f(activeModel)) 2048 else 1024))
                    and 0x12493) == 74898 && composer.E()
            ) {
                composer.R()
            } else {
                val colors = (composer.k(app.theme.ThemeLocals.LocalPalette) as app.theme.RaiPalette)
                paneDialog(
                    onDismiss, 560, Z.b_2.c(
                        303385590,
                        ModelPickerContent(colors, onDismiss, localModels, models, loadState, activeModel, onPick),
                        composer
                    ),
                    composer
                )
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = LocalModelsRestart(localModels, models, loadState, activeModel, onPick, onDismiss, changed)
            }
        }

        // Draws a track and an inner bar in mintFill over bg2, both clipped with corner size 3.
        // The track passes 1.0f to c_2.c and the bar passes progress clamped with coerceIn to
        // 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
        @JvmStatic
        public fun DownloadProgressBar(progress: Float, composer: R.p_2, changed: Int) {
            composer.Y(1142654480)
            // Only progress is tracked, through composer.c, and the skip test looks at just the
            // low two bits of the merged flags.
            if ((((if (composer.c(progress)) 4 else 2) or changed) and 3) == 2 && composer.E()) {
                composer.R()
            } else {
                val colors = (composer.k(app.theme.ThemeLocals.LocalPalette) as app.theme.RaiPalette)
                val modifier = d0.l.h
                val trackModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 6f
                )
                val cornerSize = 3f
                val clipped = T5.e_2.s(trackModifier, H.e_2.a(cornerSize))
                val trackColor = colors.bg2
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
                            androidx.compose.foundation.layout.c_2.c(modifier, progress.coerceIn(0.0f, 1.0f))
                                .j(androidx.compose.foundation.layout.c_2.b),
                            H.e_2.a(cornerSize)
                        ),
                        colors.mintFill, rectangle
                    ),
                    composer, 0
                )
                composer.q(true)
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = LocalModelsRestart(changed, 2, progress)
            }
        }

        // nav is only handed on to the restart object. The models come from an LlmViewModel taken
        // from the ViewModelStoreOwner, which throws IllegalStateException when no owner is
        // present, while the startup switch reads viewModel.localAutoLoad.
        @JvmStatic
        public fun LocalModelsSection(viewModel: y0_2, nav: SettingsSections, composer: R.p_2, changed: Int) {
            composer.Y(481924481)
            if (((changed or (if (composer.h(viewModel)) 4 else 2)) and 3) != 2 || !composer.E()) {
                val colors = (composer.k(app.theme.ThemeLocals.LocalPalette) as app.theme.RaiPalette)
                composer.X(1890788296)
                val owner = Y1.b_2.a(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = a.a_2.B(owner, composer)
                composer.X(1729797275)
                val extras: X1.c_2 = if (owner is androidx.lifecycle.j_2) {
                    owner.defaultViewModelCreationExtras
                } else {
                    X1.a_2.b
                }
                val created = T5.c_2.d0(LlmViewModel::class.java, owner, factory, extras, composer)
                composer.q(false)
                composer.q(false)
                val localModels = created as LlmViewModel
                val entries = R.d_2.y(localModels.models, composer, 0)
                val loadState = R.d_2.y(localModels.engineState, composer, 0)
                val selectedIsLocal = R.d_2.y(localModels.useLocalModel, composer, 0)
                val selectedId = R.d_2.y(localModels.selectedModelId, composer, 0)
                val offerOffline = R.d_2.y(localModels.offerOffline, composer, 0)
                val thinking = R.d_2.y(localModels.optionState, composer, 0)
                val loadAtStartup = R.d_2.y(viewModel.localAutoLoad, composer, 0)
                composer.W(-1846504898)
                var pickerSlot = composer.N()
                val empty = R.l.a
                val policy = R.Q_2.m
                if (pickerSlot === empty) {
                    pickerSlot = R.d_2.O(false, policy)
                    composer.g0(pickerSlot)
                }
                // showPicker starts as false and pendingDelete as null. Both are created once and
                // shared with the row callbacks and the two dialogs at the end.
                val showPicker = pickerSlot as X_2<Any?>
                var deleteSlot = androidx.fragment.app.v_2.k(-1846502963, composer, false)
                if (deleteSlot === empty) {
                    deleteSlot = R.d_2.O(null, policy)
                    composer.g0(deleteSlot)
                }
                val pendingDelete = deleteSlot as X_2<Any?>
                composer.q(false)

                // inUse is the first entry that is downloaded and whose id equals selectedModelId
                // while useLocalModel is true. When no entry passes, activeModel stays null, so no
                // row gets the "In use" badge and every downloaded row keeps its Use button.
                var inUse: ModelStatus? = null
                for (item in entries.value as List<*>) {
                    val entry = item as ModelStatus
                    if (selectedIsLocal.value as Boolean && entry.model.id == selectedId.value as String? && entry.isDownloaded) {
                        inUse = entry
                        break
                    }
                }
                val activeModel: ChatAction? = inUse?.model
                // Both lists keep the order of entries, and together they decide between the
                // empty-state hint and the model rows.
                val downloaded = ArrayList<ModelStatus>()
                for (item in entries.value as List<*>) {
                    val entry = item as ModelStatus
                    if (entry.isDownloaded) {
                        downloaded.add(entry)
                    }
                }
                val downloading = ArrayList<ModelStatus>()
                for (item in entries.value as List<*>) {
                    val entry = item as ModelStatus
                    if (!entry.isDownloaded) {
                        val status = entry.download
                        // Only statuses RunningProgress and LabeledOption count as downloading. An entry that is
                        // neither downloaded nor in one of these states, such as one with a Failed
                        // status, shows in neither list.
                        if (status is RunningProgress || status == LabeledOption) {
                            downloading.add(entry)
                        }
                    }
                }

                val bodyStyle = u0.c_2.A()
                val mutedColor = colors.text2
                val modifier = d0.l.h
                Y_2.b(
                    "Models that run on this device\u2019s own graphics chip. Nothing you type leaves the device, and they keep working with the network off. They are stored on this device only.",
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 2f, 0.0f, 14f, 5), mutedColor, 0L, null,
                    0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 54, 0, 65528
                )
                // nativeAvailable only changes the device row's subtitle and is passed to
                // DeviceRowContent; the rest of the section is drawn either way.
                val supported = localModels.nativeAvailable
                settingsRow(
                    "This device", if (supported) "Can run local models." else "Can\u2019t run local models.", false,
                    Z.b_2.c(1151819316, DeviceRowContent(0, colors, showPicker, supported), composer), composer, 3078, 4
                )
                val titleStyle = headingStyle()
                val sectionTop = 22f
                val sectionBottom = 4f
                Y_2.b(
                    "Your models",
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, sectionTop, 0.0f, sectionBottom, 5),
                    colors.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 54, 0, 65528
                )
                // The hint shows only when both lists are empty. A model that isn't downloaded and
                // isn't downloading, such as a failed one, counts in neither, so an entry list
                // holding only that model still shows the hint.
                if (downloaded.isEmpty() && downloading.isEmpty()) {
                    composer.W(-1405707966)
                    val builder = L0.c_2()
                    builder.c("No models downloaded on this device yet. Use ")
                    // builder.e(boldIndex) runs in finally, so the index from builder.g is always
                    // passed back even if an append throws; the style covers only the "Browse
                    // models" text.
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
                        hint, androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 12f, 0.0f, 10f, 5), colors.text2,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, hintStyle, composer, 48, 0, 131064
                    )
                    composer.q(false)
                } else {
                    composer.W(-1405251429)
                    composer.W(-1846446473)
                    for (entry in downloaded) {
                        val model = entry.model
                        // Badge precedence: "In use" for the active model, then "In memory" when a
                        // ReadyState holds this same object, then "Loading…" for a LoadingState
                        // with it, else none. All tests use ===, so an equal but distinct model
                        // object gets no badge.
                        val badge: String?
                        if (model === activeModel) {
                            badge = "In use"
                        } else if ((loadState.value as? ReadyState)?.model === model) {
                            badge = "In memory"
                        } else {
                            badge = if ((loadState.value as? LoadingState)?.model === model) "Loading\u2026" else null
                        }
                        val name = model.displayName
                        val size = model.sizeText
                        composer.W(-1846432629)
                        // The active model gets a null onUse, which makes DownloadedModelRow leave
                        // out its Use button. Other rows cache LocalModelAction(localModels,
                        // model, 0) until localModels or model changes.
                        val onUse: K5.a_2?
                        if (model === activeModel) {
                            onUse = null
                        } else {
                            composer.W(1169520590)
                            val keysChanged = composer.h(localModels) or composer.f(model)
                            var useSlot = composer.N()
                            if (keysChanged || useSlot === empty) {
                                useSlot = LocalModelAction(localModels, model, 0)
                                composer.g0(useSlot)
                            }
                            onUse = useSlot as K5.a_2
                            composer.q(false)
                        }
                        composer.q(false)
                        composer.W(1169522160)
                        val modelChanged = composer.f(model)
                        var removeSlot = composer.N()
                        // The delete callback only hands the model to PendingModelSetter together
                        // with pendingDelete; the confirmation itself is the dialog at the end of
                        // this method, shown while pendingDelete is non-null.
                        if (modelChanged || removeSlot === empty) {
                            removeSlot = PendingModelSetter(17, model, pendingDelete)
                            composer.g0(removeSlot)
                        }
                        val onDelete = removeSlot as K5.a_2
                        composer.q(false)
                        DownloadedModelRow(name, size, badge, model.details, onUse, onDelete, composer, 0)
                    }
                    composer.q(false)
                    // Downloading rows are built inline rather than through DownloadedModelRow:
                    // name and size, the status line, a progress bar and a Cancel button, with no
                    // Use or Delete buttons.
                    for (entry in downloading) {
                        val model = entry.model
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
                        val name = model.displayName
                        val nameStyle = J_2.b(app.theme.TextStyles.body, 0L, 0L, Q0.u_2.n, null, null, 0L, null, 0L, null, null, 16777211)
                        Y_2.b(
                            name, null, colors.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, nameStyle, composer,
                            0, 0, 65530
                        )
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, 8f))
                        val size = model.sizeText
                        val sizeStyle = app.theme.TextStyles.caption
                        Y_2.b(
                            size, null, colors.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, sizeStyle, composer,
                            0, 1572864, 65530
                        )
                        composer.q(true)
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, sectionBottom))
                        val status = entry.download
                        val statusText = downloadStatusText(status, model)
                        val statusStyle = u0.c_2.A()
                        Y_2.b(
                            statusText, null, colors.text2, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, statusStyle,
                            composer, 0, 0, 65530
                        )
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 10f))
                        val progress = status as? RunningProgress
                        // The fraction is done / total for a RunningProgress, so 50 of 200 gives
                        // 0.25. Any other status, including the waiting-for-a-connection one,
                        // shows an empty bar.
                        DownloadProgressBar(
                            if (progress != null) progress.done.toFloat() / progress.total else 0.0f, composer, 0
                        )
                        C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 12f))
                        composer.W(-611668080)
                        val keysChanged = composer.h(localModels) or composer.f(model)
                        var cancelSlot = composer.N()
                        if (keysChanged || cancelSlot === empty) {
                            // Cancel uses LocalModelAction with 1 as its last argument, cached
                            // under the same keys as the Use callback.
                            cancelSlot = LocalModelAction(localModels, model, 1)
                            composer.g0(cancelSlot)
                        }
                        val onCancel = cancelSlot as K5.a_2
                        composer.q(false)
                        textButton("Cancel", onCancel, false, composer)
                        composer.q(true)
                        rowDivider(composer)
                    }
                    composer.q(false)
                }

                val settingsStyle = headingStyle()
                val settingsModifier =
                    androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, sectionTop, 0.0f, sectionBottom, 5)
                val settingsColor = colors.text
                Y_2.b(
                    "Settings", settingsModifier, settingsColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    settingsStyle, composer, 54, 0, 65528
                )
                // the thinking row only appears when a downloaded model supports it
                val anyThinkingModel = downloaded.any { it.model.canThink }
                // The startup switch reads viewModel.localAutoLoad, while the two switches below
                // read localModels' offerOffline and optionState through LocalSwitchContent with 0
                // and 1.
                settingsRow(
                    "Load at startup",
                    "When the selected model is a local one, load it as soon as RAI opens, so the first reply is quick and it\u2019s ready before you go offline.",
                    false, Z.b_2.c(-682717475, AutoLoadSwitchContent(viewModel, loadAtStartup, 7), composer), composer, 3126, 4
                )
                // anyThinkingModel is also this row's third settingsRow argument; the startup row
                // above passes false there.
                settingsRow(
                    "Offer a local model when offline",
                    "If the connection drops while you\u2019re using a cloud model, suggest switching to one of your local models.",
                    anyThinkingModel, Z.b_2.c(-1829257988, LocalSwitchContent(localModels, offerOffline, 0), composer), composer,
                    3126, 0
                )
                composer.W(-1846376001)
                if (anyThinkingModel) {
                    settingsRow(
                        "Think before answering",
                        "Qwen models reason first. Better at hard questions, much slower on a phone.", false,
                        Z.b_2.c(-185126750, LocalSwitchContent(localModels, thinking, 1), composer), composer, 3510, 0
                    )
                }
                composer.q(false)
                composer.W(-1846367598)
                // The picker shows while showPicker is true. Its pick callback, v0_2(9,
                // pendingDelete), and its dismiss callback, PaneStateReset(16, showPicker), are
                // each created only once.
                if (showPicker.value as Boolean) {
                    val pickerModels = entries.value as List<*>
                    val pickerState = loadState.value as EngineState?
                    composer.W(-1846363886)
                    var pickSlot = composer.N()
                    if (pickSlot === empty) {
                        pickSlot = v0_2(9, pendingDelete)
                        composer.g0(pickSlot)
                    }
                    val onPick = pickSlot as Function1<*, *>
                    var dismissSlot = androidx.fragment.app.v_2.k(-1846362738, composer, false)
                    if (dismissSlot === empty) {
                        dismissSlot = PaneStateReset(16, showPicker)
                        composer.g0(dismissSlot)
                    }
                    val onDismiss = dismissSlot as K5.a_2
                    composer.q(false)
                    ModelPickerDialog(
                        localModels, pickerModels, pickerState, activeModel, onPick, onDismiss, composer, 221184
                    )
                }
                composer.q(false)
                // A non-null pendingDelete opens a confirmation titled "Delete <name>?" with the
                // model's sizeText in the message. Confirming runs DeleteModelAction with the
                // model and pendingDelete, cached until either changes; dismissing runs
                // PaneStateReset(17, pendingDelete).
                val toDelete = pendingDelete.value as ChatAction?
                if (toDelete != null) {
                    val title = ai.onnxruntime.a_2.p(StringBuilder("Delete "), toDelete.displayName, "?")
                    val message = "Frees " + toDelete.sizeText + ". You can download it again any time."
                    composer.W(1169598599)
                    val keysChanged = composer.h(localModels) or composer.f(toDelete)
                    var confirmSlot = composer.N()
                    if (keysChanged || confirmSlot === empty) {
                        confirmSlot = DeleteModelAction(localModels, toDelete, pendingDelete, 1)
                        composer.g0(confirmSlot)
                    }
                    val onConfirm = confirmSlot as K5.a_2
                    var dismissSlot = androidx.fragment.app.v_2.k(1169600819, composer, false)
                    if (dismissSlot === empty) {
                        dismissSlot = PaneStateReset(17, pendingDelete)
                        composer.g0(dismissSlot)
                    }
                    val onDismiss = dismissSlot as K5.a_2
                    composer.q(false)
                    paneConfirm(title, message, "Delete", onConfirm, onDismiss, composer)
                }
            } else {
                composer.R()
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = LocalModelsRestart(viewModel, nav, changed, 5)
            }
        }

        // Lays out one downloaded model as a title row (name, size, optional badge), a detail
        // line, and a button row spaced 8 apart, followed by a divider. "Use" appears only when
        // onUse is non-null, while "Delete" is always shown and is the only button given true.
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
            // All six arguments are tracked, so the row is skipped only when none of their flags
            // changed and composer.E() is true.
            if ((dirty and 0x12493) == 74898 && composer.E()) {
                composer.R()
            } else {
                val colors = (composer.k(app.theme.ThemeLocals.LocalPalette) as app.theme.RaiPalette)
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
                val nameStyle = J_2.b(app.theme.TextStyles.body, 0L, 0L, Q0.u_2.n, null, null, 0L, null, 0L, null, null, 16777211)
                // Each text gets its own argument's flag pair moved to the low bits: name uses
                // them as they are, size shifts by 3, badge by 6 and detail by 9, so detail's 2048
                // becomes 4.
                Y_2.b(
                    name, null, colors.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, nameStyle, composer,
                    dirty and 0xe, 0, 65530
                )
                val spacing = 8f
                C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, spacing))
                val sizeStyle = app.theme.TextStyles.caption
                Y_2.b(
                    size, null, colors.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, sizeStyle, composer,
                    (dirty shr 3) and 0xe, 1572864, 65530
                )
                composer.W(-574045206)
                // The badge and its 6 spacer appear only for a non-null badge, so rows without one
                // keep the size text as the last item of the title row.
                if (badge != null) {
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, 6f))
                    val badgeStyle = app.theme.TextStyles.label
                    Y_2.b(
                        badge, null, colors.mint, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, badgeStyle, composer,
                        (dirty shr 6) and 0xe, 1572864, 65530
                    )
                }
                composer.q(false)
                composer.q(true)
                C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 4f))
                val detailStyle = u0.c_2.A()
                val shifted = dirty shr 9
                Y_2.b(
                    detail, null, colors.text2, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, detailStyle, composer,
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
                    textButton("Use", onUse, false, composer)
                }
                composer.q(false)
                textButton("Delete", onDelete, true, composer)
                composer.q(true)
                composer.q(true)
                rowDivider(composer)
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = LocalModelsRestart(name, size, badge, detail, onUse, onDelete, changed)
            }
        }

        // Maps a download status to the row's status line. For a RunningProgress that isn't
        // verifying, done goes through ChatAction.formatSize and is joined by B4.b_2.j into
        // "Downloading… <done> of <sizeText>".
        @JvmStatic
        public fun downloadStatusText(status: DownloadState?, model: ChatAction): String {
            if (status is RunningProgress) {
                // While status.c is set, the verifying text wins over the byte count. A Failed
                // status shows its own text, and a null or other status gives an empty string.
                if (status.verifying) {
                    return "Verifying\u2026"
                }
                return B4.b_2.j("Downloading\u2026 ", ChatAction.formatSize(status.done), " of ", model.sizeText)
            }
            if (status == LabeledOption) {
                return "Waiting for a connection\u2026"
            }
            if (status is Failed) {
                return status.message
            }
            return ""
        }
    }
}
