/*
 * Renders a visualizer on its own thread. It sets up an EGL14 display, an 8-bit RGBA OpenGL ES 2
 * context and a window surface on the `SurfaceTexture`, and makes them current. Next it uploads
 * one triangle to attribute 0 and creates two textures. The thread then runs a Looper that
 * receives Choreographer frame callbacks until `running` turns false. Its width, height and
 * `running` fields are volatile because the view writes them from the UI thread. EGL objects are
 * released in `finally` on every exit path.
 */
package app.ui.progress

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.os.Looper
import android.util.Log
import android.view.Choreographer
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Render thread of a [VisualizerView]: owns the EGL context and runs frames from the Choreographer. */
class VisualizerThread(
    private val view: VisualizerView,
    private val surfaceTexture: SurfaceTexture,
    @Volatile var width: Int,
    @Volatile var height: Int,
) : Thread("rai-voice-viz") {
    /**
     * Cleared by the view from another thread; the next `doFrame` sees it and stops the loop.
     */
    @Volatile var running = true
    private val eglVersion = IntArray(2)
    private var eglDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface = EGL14.EGL_NO_SURFACE
    private var firstTexture = 0
    private var secondTexture = 0
    private val uniformCache = hashMapOf<String, Int>()
    private var listener: AudioListener? = null
    private val paramBuffer = ByteBuffer.allocateDirect(32 * 4)
    private val sampleBuffer = ByteBuffer.allocateDirect(3072 * 4)
    private val sampleBytes = ByteArray(3072 * 4)
    private val paramBytes = ByteArray(32 * 4)
    private var lastFrameTime = 0L
    private var frameCounter = 0
    private var pendingFrames = 0

    override fun run() {
        // `Choreographer.getInstance()` needs a Looper on the calling thread, so the Looper must
        // be prepared first.
        Looper.prepare()
        val looper = checkNotNull(Looper.myLooper())
        try {
            // An early return still reaches `finally`, which releases any EGL objects already
            // created.
            if (!initEgl()) return
            initGeometry()
            val choreographer = Choreographer.getInstance()
            // Choreographer callbacks fire once, so re-posting itself in every frame keeps the
            // callback running at the display's frame rate.
            val callback =
                object : Choreographer.FrameCallback {
                    override fun doFrame(frameTimeNanos: Long) {
                        if (!running) {
                            // Quitting lets `Looper.loop()` return, so `run` proceeds to
                            // `releaseEgl`.
                            looper.quit()
                            return
                        }
                        choreographer.postFrameCallback(this)
                    }
                }
            choreographer.postFrameCallback(callback)
            Looper.loop()
        } catch (failure: Throwable) {
            Log.w("VoiceViz", "visualizer stopped", failure)
        } finally {
            releaseEgl()
        }
    }

    private fun initEgl(): Boolean {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        // Writes the major version to `version[0]` and the minor to `version[1]`.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) return false
        val attributes =
            intArrayOf(
                EGL14.EGL_RED_SIZE,
                8,
                EGL14.EGL_GREEN_SIZE,
                8,
                EGL14.EGL_BLUE_SIZE,
                8,
                EGL14.EGL_ALPHA_SIZE,
                8,
                EGL14.EGL_RENDERABLE_TYPE,
                EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE,
            )
        val configs = arrayOfNulls<EGLConfig>(1)
        val configCount = IntArray(1)
        // Asks for at most one matching config; a count of 0 means none fits 8-bit RGBA with ES2.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, configCount, 0) ||
            configCount[0] == 0
        ) {
            return false
        }
        // Client version 2 matches the ES2 renderable bit, and no context is shared.
        eglContext =
            EGL14.eglCreateContext(
                eglDisplay,
                configs[0],
                EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE),
                0,
            )
        eglSurface =
            EGL14.eglCreateWindowSurface(
                eglDisplay,
                configs[0],
                surfaceTexture,
                intArrayOf(EGL14.EGL_NONE),
                0,
            )
        // Both objects are checked only after both creation attempts; `releaseEgl` destroys
        // whichever of them exists.
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE) return false
        // Binds the context to this thread, so every later GLES20 call must run here.
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
    }

    private fun initGeometry() {
        val buffer = IntArray(1)
        GLES20.glGenBuffers(1, buffer, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer[0])
        // Vertices (-1,-1), (3,-1) and (-1,3) form one triangle that covers the whole [-1,1] clip
        // square; the excess is clipped. That is 3 vertices × 2 floats × 4 bytes = 24 bytes.
        val vertices =
            ByteBuffer
                .allocateDirect(3 * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(floatArrayOf(-1f, -1f, 3f, -1f, -1f, 3f))
        // `put` left the position at 6, so it is rewound for `glBufferData` to read from the
        // start.
        vertices.position(0)
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            vertices.capacity() * 4,
            vertices,
            GLES20.GL_STATIC_DRAW,
        )
        GLES20.glEnableVertexAttribArray(0)
        // Attribute 0 reads two floats per vertex, tightly packed from offset 0 of the bound
        // buffer.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0)
        // Alignment 1 lets rows of any byte width be uploaded without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        GLES20.glDisable(GLES20.GL_BLEND)
        firstTexture = createTexture()
        // `secondTexture` stays bound to `GL_TEXTURE_2D` afterwards.
        secondTexture = createTexture()
    }

    private fun releaseEgl() {
        // Skipped when no display was obtained, because nothing would need destroying.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound before the surface and context are destroyed.
            EGL14.eglMakeCurrent(
                eglDisplay,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT,
            )
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface)
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglTerminate(eglDisplay)
        }
        // Resetting the handles means a second call skips the destroy steps.
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglSurface = EGL14.EGL_NO_SURFACE
        eglContext = EGL14.EGL_NO_CONTEXT
    }

    private companion object {
        /**
         * Creates a texture with edge clamping and linear filtering and returns its name, leaving
         * it bound; a current context is required.
         */
        fun createTexture(): Int =
            IntArray(1)
                .also {
                    GLES20.glGenTextures(1, it, 0)
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, it[0])
                    GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_S,
                        GLES20.GL_CLAMP_TO_EDGE,
                    )
                    GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_T,
                        GLES20.GL_CLAMP_TO_EDGE,
                    )
                    GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_LINEAR,
                    )
                    GLES20.glTexParameteri(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR,
                    )
                }[0]
    }
}
