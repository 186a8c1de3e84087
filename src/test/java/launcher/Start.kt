package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.ixrovio.rai.MainActivity
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSpeechRecognizer
import server.BackendStub
import testing.GOOGLE_ACCOUNT
import testing.hostApp
import java.io.File
import kotlinx.coroutines.awaitCancellation
import kotlin.math.abs
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of the start: the backend stand-in, what the device gives the app (testing.hostApp), and
 * RAIApplication and MainActivity under Robolectric.
 * `./build.sh -Dtest=Start [-Drai.uri=aerendir://notifications] [-Drai.steps="type:ada@example.com|click:Continue with email|type:{code:ada@example.com}"]`
 * (steps also `pick:<file>`, answering the system picker the app opened, and `say:<text>`, what the speech recognizer, or the voice room's agent while a session runs, hears).
 * After each step it prints the screen's visible texts and saves target/start/step-N.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class Start {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun host() {
            // The device's keystore is there before the app starts (its start warms stores that hold keys there).
            standin.AndroidKeyStoreProvider.install()
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
            // The on-device models' download base (ChatAction.url) is the stand-in's model files.
            System.setProperty("rai.models.url", backend.baseUrl() + "models/")
            // The Gmail client's mail server (the account credential points it there) is the stand-in's, where the
            // phone's Google account has a few mails.
            System.setProperty("rai.gmail.url", backend.baseUrl())
            backend.mail(GOOGLE_ACCOUNT, "Ann Lee <ann@example.com>", "Dinner on Friday?", "Are we still on for dinner at 7 on Friday? I can book the table.")
            backend.mail(GOOGLE_ACCOUNT, "Northbank <alerts@northbank.example>", "Your statement is ready", "Your December statement is ready to view in the app.")
            backend.mail(GOOGLE_ACCOUNT, "Ben Carter <ben@example.com>", "Draft for review", "The draft is ready for your review; comments by Tuesday, please.")
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    // The device's user has also let the app use the microphone (dictation, voice).
    @Before fun device() {
        hostApp()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The relay voice and transcription follow the "server_url" setting: it points them at the stand-in too.
        ApplicationProvider.getApplicationContext<android.app.Application>().getSharedPreferences("settings", 0).edit()
            .putString("server_url", backend.baseUrl().trimEnd('/')).commit()
    }

    @Test fun start() {
        settleInfiniteAnimations()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("rai.uri")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        // As the device's app start runs androidx.startup's initializers: the process lifecycle the app's auto-lock follows.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.ixrovio.rai.androidx-startup")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // notify:<package>|<title>|<text>[|reply] keeps its own fields: the tokens after a notify step join it
        // until it holds three, and a "reply" right after them is its fourth.
        val steps = System.getProperty("rai.steps").orEmpty().split('|').filter { it.isNotBlank() }
            .fold(mutableListOf<String>()) { out, token ->
                val fields = out.lastOrNull()?.takeIf { it.startsWith("notify:") }?.split('|')?.size ?: 3
                if (fields < 3 || (fields == 3 && token == "reply")) out[out.size - 1] += "|$token" else out += token
                out
            }
        show(controller.get(), 0, "start")
        steps.forEachIndexed { i, step ->
            // The activity on the screen now: the app recreates it (a language change), as on a device.
            val activity = controller.get()
            val (kind, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (kind) {
                "uri" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
                "notify" -> device.post(arg.split('|'))
                "work" -> device.runDueWork()
                // The first node showing the text that something can click: a link of that text inside it, the text's own
                // clickable ancestor, else a clickable control beside it without text (a check box).
                "click" -> nodes(activity, topFirst = true).filter { n -> (texts(n) + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { arg in it } }
                    .let { shown ->
                        shown.firstNotNullOfOrNull { node -> link(node, arg) }
                            // A disabled control takes no click, as on a phone.
                            ?: shown.firstNotNullOfOrNull { node -> generateSequence(node) { it.parent }.firstNotNullOfOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick)
                                ?.let { if (SemanticsProperties.Disabled in n.config) AccessibilityAction<() -> Boolean>(null) { println("\"$arg\" is disabled"); true } else it } } }
                            ?: shown.firstNotNullOfOrNull { node ->
                                generateSequence(node) { it.parent }.firstNotNullOfOrNull { n ->
                                    // The one nearest the text, the one after it on a tie (a label, then its switch): a screen's first
                                    // child without text may be a card far above, whose texts stand in its children.
                                    n.parent?.children?.let { row -> val at = row.indexOfFirst { it.id == n.id }
                                        row.indices.filter { !shows(row[it]) }.minByOrNull { abs(it - at) * 2 + if (it < at) 1 else 0 }?.let(row::get) }
                                        ?.config?.getOrNull(SemanticsActions.OnClick)
                                }
                            }
                    }?.action?.invoke() ?: println("no text \"$arg\" to click")
                // Only a field on the screen (the topmost window's first, a dialog's over the screen's): a closed drawer's field (which the host's non-touch focus may reach) is not.
                "type" -> nodes(activity, topFirst = true).filter { SemanticsActions.SetText in it.config && !it.boundsInWindow.isEmpty }
                    .let { fields -> fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull() }
                    ?.config?.let { field ->
                        // As a user taps the field before typing: it takes the focus, so `ime` acts on it.
                        field.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
                        field[SemanticsActions.SetText].action?.invoke(AnnotatedString(typed(arg)))
                    } ?: println("no field to type into")
                // The keyboard's action key on the focused field of the topmost window, as the device sends it (a dialog's field, not
                // the one under it that kept its focus); Next moves to the next field, Done submits.
                "ime" -> nodes(activity, topFirst = true).firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
                    ?.config?.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() ?: println("no focused field")
                // As the device sends it: to the topmost window that takes keys (a dialog closes first), else the activity.
                "back" -> windows(activity).lastOrNull { (it.layoutParams as? WindowManager.LayoutParams)?.flags?.and(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE }
                    .let { top ->
                        if (top == null || top === activity.window.decorView) activity.onBackPressedDispatcher.onBackPressed()
                        else for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
                    }
                // The user leaves the app with Home and opens it again.
                "home" -> {
                    controller.pause().stop()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    controller.restart().resume()
                }
                // The Google sign-in the app opened (Play services' account chooser) answers with that account of the
                // phone's, as the user picks it there.
                "account" -> shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action == "com.google.android.gms.auth.GOOGLE_SIGN_IN" }?.let { started ->
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                        Intent(started.intent).putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, arg))
                } ?: println("no Google sign-in to answer")
                // The user waits that many seconds with the app open: its clock and timers move on.
                "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(arg.toLong()))
                // The next screen the app opened for a result is closed without an answer (the user backs out).
                "cancel" -> shadowOf(activity).nextStartedActivityForResult?.let { started ->
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
                } ?: println("no screen to cancel")
                // The next system picker the app opened answers with the file, as the device's picker would.
                "pick" -> shadowOf(activity).nextStartedActivityForResult?.let { started ->
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg).absoluteFile)))
                } ?: println("no picker to answer")
                // The speech recognizer the app listens with hears the text, as the device's recognizer would.
                // Said in a running voice room, the room's agent hears it; else the speech recognizer does.
                "say" -> if (backend.hear(arg)) Unit else ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { recognizer ->
                    shadowOf(recognizer).triggerOnResults(Bundle().apply {
                        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(arg))
                    })
                } ?: println("no recognizer listening")
                // A finger drawn across the topmost window, from (x1, y1) to (x2, y2) given as fractions of its width and height.
                "drag" -> windows(activity).last().let { top ->
                    val (x1, y1, x2, y2) = arg.split(',').map(String::toFloat)
                    val down = android.os.SystemClock.uptimeMillis()
                    for (s in 0..10) {
                        val action = when (s) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                        top.dispatchTouchEvent(MotionEvent.obtain(down, down + s * 16L, action, (x1 + (x2 - x1) * s / 10) * top.width, (y1 + (y2 - y1) * s / 10) * top.height, 0))
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                    }
                }
                else -> println("unknown step $step")
            }
            device.settle(controller)
            show(controller.get(), i + 1, step)
        }
    }

    private val device = Device()

    /**
     * As a compose test rule does on a device: infinite animations (a popup's position polling, spinners) wait instead
     * of asking for frames without end, so the app's work can settle between steps.
     */
    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
    private fun settleInfiniteAnimations() = WindowRecomposerPolicy.setFactory { view ->
        view.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
        })
    }

    /**
     * `{code:<email>}` stands for the sign-in code the backend stand-in last mailed to that address, `{totp:<email>}` for
     * the code the user's authenticator app shows now for that account.
     */
    private fun typed(text: String) = Regex("\\{(code|totp):([^}]+)}").replace(text) {
        if (it.groupValues[1] == "code") backend.lastCode(it.groupValues[2]) else backend.authenticatorCode(it.groupValues[2])
    }

    private var toasts = 0
    /** The last screen the app started that was printed (a share sheet, a web page), so that it is printed once. */
    private var lastStarted: Intent? = null

    /**
     * Lets the app's work run for two seconds (a screen that animates for ever, a pulsing microphone for one, gets
     * its frames for that long), then prints the visible texts and saves a picture of the windows.
     */
    private fun show(activity: MainActivity, n: Int, step: String) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            if (looper.isIdle) { looper.idleFor(Duration.ofMillis(16)); layOut(activity); Thread.sleep(10) } else looper.runOneTask()
        }
        println("== $n $step: " + nodes(activity).flatMap { texts(it) }.joinToString(" | "))
        // A toast the app showed during the step, as the device's screen shows it.
        org.robolectric.shadows.ShadowToast.shownToastCount().takeIf { it > toasts }?.let { toasts = it; println("[toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) }
        // A share sheet the app opened during the step (an export, a shared text), as the device shows it: its title;
        // a web page it opened in the browser (a checkout), its address.
        shadowOf(activity.application).peekNextStartedActivity()?.takeIf { it !== lastStarted }?.let {
            if (it.action == Intent.ACTION_CHOOSER) println("[share sheet] " + (it.getCharSequenceExtra(Intent.EXTRA_TITLE) ?: "Share") + " · " + it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
            if (it.action == Intent.ACTION_VIEW && it.data?.scheme?.startsWith("http") == true) println("[browser] " + it.data)
            lastStarted = it
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The activity's window, then each dialog's on top where it stands on the screen.
        val canvas = Canvas(bitmap)
        windows(activity).forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val out = File("target/start/step-$n.png").apply { parentFile.mkdirs() }
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** As the device's draw pass does each frame (Robolectric draws nothing): the pending layout of each window runs. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layOut(activity: MainActivity) {
        fun walk(v: View) { if (v is RootForTest) v.measureAndLayoutForTest(); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        windows(activity).forEach(::walk)
    }

    /** A link inside a text: the text's links in their order, each drawn as a child node without text that clicks it. */
    private fun link(node: SemanticsNode, arg: String) = node.config.getOrNull(SemanticsProperties.Text).orEmpty()
        .flatMap { text -> text.getLinkAnnotations(0, text.length).map { text.text.substring(it.start, it.end) } }
        .indexOfFirst { arg in it }.takeIf { it >= 0 }
        ?.let { i -> node.children.filter { texts(it).isEmpty() && SemanticsActions.OnClick in it.config }.getOrNull(i) }
        ?.config?.getOrNull(SemanticsActions.OnClick)

    private fun shows(node: SemanticsNode): Boolean = texts(node).isNotEmpty() || node.children.any(::shows)

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every window the app shows (the activity's and its dialogs'), from the platform's window list. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(activity: MainActivity): List<View> = runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        global.javaClass.getMethod("getWindowViews").invoke(global) as List<View>
    }.getOrNull()?.takeIf { it.isNotEmpty() } ?: listOf(activity.window.decorView)

    /** The nodes of every window, the activity's first; [topFirst] takes the windows from the top one down. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(activity: MainActivity, topFirst: Boolean = false): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach(::visit) }
        fun walk(v: View) {
            // As a compose test does before it reads the screen: the pending layout runs first, so a lazy list's rows that
            // a recomposition asked for (composed only when measured) stand in the tree, as the picture drawn after shows them.
            if (v is RootForTest) { v.measureAndLayoutForTest(); visit(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows(activity).let { if (topFirst) it.reversed() else it }.forEach(::walk)
        return out
    }
}
