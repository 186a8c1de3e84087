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
import app.settings.VerifySessionEffect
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
        @JvmField
        public var assetManager: AssetManager? = null

        @JvmStatic
        public fun toFunctionJson(tool: Tool): JsonObject {
            val json = JsonObject()
            json.addProperty("name", tool.name)
            json.addProperty("description", tool.description)
            // parameters is a deep copy, so nothing done to it before it is added can change the
            // tree returned by tool.b().
            val parameters = tool.parameters.deepCopy()
            u0.c_2.Q(parameters)
            json.add("parameters", parameters)
            return json
        }

        @JvmStatic
        public fun headingStyle(): J_2 =
            J_2.b(app.theme.TextStyles.title2, 0L, 0L, Q0.u_2.p, null, null, 0L, null, 0L, null, null, 16777211)

        @JvmStatic
        @Throws(IOException::class)
        public fun getStream(name: String): InputStream {
            // An uninitialized loader only logs here. The !! below then throws
            // NullPointerException, not IOException.
            if (assetManager == null) {
                Log.e(
                    "PdfBox-Android",
                    "PDFBoxResourceLoader is not initialized, call PDFBoxResourceLoader.init() before use"
                )
            }
            return assetManager!!.open(name)
        }

        @JvmStatic
        public fun isPunctuation(codePoint: Int): Boolean {
            // Character.getType category codes: 20 dash, 21 start, 22 end, 23 connector, 24 other
            // punctuation, 29 initial quote and 30 final quote. Math, currency and other symbol
            // categories are not counted.
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        @JvmStatic
        public fun isInitialized(): Boolean = assetManager != null

        @JvmStatic
        @Throws(IOException::class)
        public fun readText(reader: Reader): String {
            // Reads to end of stream, 8192 characters at a time. The reader is not closed here, so
            // it stays the caller's to close. An empty reader gives an empty string.
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        public fun gridItemSpan(span: Int): Long {
            // Zero and negative spans throw. Valid spans pass through unchanged as Long.
            if (span <= 0) {
                throw IllegalArgumentException("The span value should be higher than 0")
            }
            return span.toLong()
        }

        @JvmStatic
        public fun QrCode(content: String, modifier: d0.o_2, size: Float, composer: R.p_2, changed: Int) {
            var qrSize = size
            composer.Y(-1940788707)
            val dirty = (if (composer.f(content)) 4 else 2) or changed or 0x180
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.R()
            } else {
                // the size argument is always replaced by its default
                qrSize = 180f
                // Size in pixels for the current density, never below 1, so neither the encoder
                // nor Bitmap.createBitmap is asked for a zero dimension.
                var pixels = (composer.k(w0_2.f) as X0.b_2).i0(qrSize)
                if (pixels < 1) {
                    pixels = 1
                }
                composer.W(-1303105018)
                // The bitmap is rebuilt only when content changed or the pixel size differs.
                // Otherwise the cached image is reused, and so is a cached null left by an earlier
                // failure.
                val keysChanged = ((dirty and 0xe) == 4) or composer.d(pixels)
                var imageSlot = composer.N()
                if (keysChanged || imageSlot === R.l.a) {
                    val result: Any = try {
                        val hint = m4.a_2.MARGIN
                        val margin = 1
                        val matrix = T5.e_2.x(content, pixels, pixels, y5.A.x(x5.j_2(hint, margin)))
                        val width = matrix.h
                        val height = matrix.i
                        val colors = IntArray(width * height)
                        for (y in 0 until height) {
                            val rowOffset = y * width
                            for (x in 0 until width) {
                                // Each matrix row occupies matrix.j 32-bit words, and cell x is
                                // bit (x and 31) of word x / 32 in that row. Example: x = 37 in
                                // row 2, with 3 words per row, reads bit 5 of word 7.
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
                    // Any exception while encoding leaves the slot null. The placeholder branch
                    // below then draws an empty box of the same size.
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
            val scope = composer.v()
            if (scope != null) {
                scope.d = N_2(content, modifier, qrSize, changed)
            }
        }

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
            // Bits 0x4000 and 0x8000 of defaults mark requestedTarget and initialSection as left
            // at their defaults; both are replaced by null further down.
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
            if ((0x12492493 and dirty) == 306783378 && (dirty1 and 0x12493) == 74898 && composer.E()) {
                composer.R()
            } else {
                composer.T()
                val empty = R.l.a
                val dirtyMasked: Int
                // When bit 0 of changed is set and composer.C() is false, default resolution is
                // skipped, and the passed view models, target and section are kept.
                if ((changed and 1) != 0 && !composer.C()) {
                    composer.R()
                    dirtyMasked = dirty and 0x7e.inv()
                } else {
                    // In this branch both view models always come from the current
                    // ViewModelStoreOwner, whatever was passed as viewModel or sectionViewModel. A
                    // missing owner throws IllegalStateException.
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
                    val createdViewModel = T5.c_2.d0(y0_2::class.java, owner, factory, extras, composer)
                    composer.q(false)
                    composer.q(false)
                    resolvedViewModel = createdViewModel as y0_2
                    composer.X(1890788296)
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
                // 131072 is the 'changed' flag composer.f set for initialSection, so the
                // initial-value lambda is rebuilt only when that argument changed.
                val sectionChanged = (dirty1 and 0x70000) == 131072
                var initSlot = composer.N()
                if (sectionChanged || initSlot === empty) {
                    initSlot = N1_2(section, 4)
                    composer.g0(initSlot)
                }
                val initialValue = initSlot as () -> Any?
                composer.q(false)
                val currentSection = T5.e_2.O(noInputs, null, initialValue, composer, 0, 6) as X_2<Any?>
                composer.W(-1933973261)
                var navSlot = composer.N()
                // nav has no keys and is built only when its slot is empty. It keeps the callbacks
                // from the first composition even if later calls pass different lambdas.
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
                // 16384 is the 'changed' flag for requestedTarget. The effect is rebuilt when the
                // target, the current section state or the section view model changes.
                val targetChanged = (dirty1 and 0xe000) == 16384
                val effectKeysChanged =
                    composer.f(currentSection) or targetChanged or composer.h(resolvedSectionViewModel)
                var effectSlot = composer.N()
                if (effectKeysChanged || effectSlot === empty) {
                    effectSlot = VerifySessionEffect(target, resolvedSectionViewModel, currentSection, null)
                    composer.g0(effectSlot)
                }
                val effect = effectSlot as K5.d_2
                composer.q(false)
                R.d_2.g(effect, composer, target)
                composer.W(-1933948040)
                // 256 is the 'changed' flag for onNavigateBack, so the back handler is rebuilt
                // when that callback or the section state changes.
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
                    signOutSlot = R.d_2.O(false, R.Q_2.m)
                    composer.g0(signOutSlot)
                }
                val confirmSignOut = signOutSlot as X_2<Any?>
                composer.q(false)
                composer.W(-1933943936)
                // Sign-out needs confirmation: confirmSignOut starts false, and the dialog shows
                // only while it is true.
                if (confirmSignOut.value as Boolean) {
                    composer.W(-1933936078)
                    val viewModelChanged = composer.h(resolvedViewModel)
                    var confirmSlot = composer.N()
                    if (viewModelChanged || confirmSlot === empty) {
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
            val scope = composer.v()
            if (scope != null) {
                scope.d = SettingsScreenLambda(
                    resolvedViewModel, resolvedSectionViewModel, onNavigateBack, onFirstAction, onSecondAction,
                    onThirdAction, onFourthAction, onFifthAction, onSixthAction, onSeventhAction, onEighthAction,
                    onNinthAction, onTenthAction, onEleventhAction, target, section, changed, changed1, defaults
                )
            }
        }

        @JvmStatic
        public fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=" + value)
            }
            if (value == null) {
                throw NullPointerException("null value in entry: " + key + "=null")
            }
        }

        @JvmStatic
        public fun checkNonnegative(value: Int, name: String) {
            // Zero is accepted; only values below zero throw.
            if (value < 0) {
                throw IllegalArgumentException(name + " cannot be negative but was: " + value)
            }
        }

        @JvmStatic
        public fun toLongArray(value: Serializable?): LongArray? {
            // An IntArray is widened into a new LongArray. A LongArray is returned as the same
            // instance. Any other value, including null, gives null.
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

        @JvmStatic
        public fun getProcessName(application: RAIApplication): String {
            if (Build.VERSION.SDK_INT >= 28) {
                return Application.getProcessName()
            }
            // Before API 28 the name comes from /proc/self/cmdline, with NUL, space and newline
            // passed to S5.n_2.g1. Any failure falls back to the package name.
            val result: Any = try {
                S5.n_2.g1(I5.j_2.a0(File("/proc/self/cmdline")), '\u0000', ' ', '\n')
            } catch (e: Throwable) {
                t3.q_2.B(e)
            }
            val packageName = application.packageName
            return (if (x5.l.isFailure(result)) packageName else result) as String
        }

        // Compares identity first, so two nulls are equal; otherwise equals() on first decides.
        @JvmStatic
        public fun equal(first: Any?, second: Any?): Boolean =
            first === second || first != null && first == second

    }
}
