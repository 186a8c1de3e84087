/*
 * Runs once per vsync through Choreographer on the render thread's Looper, re-posting itself while
 * renderer.running holds and quitting the looper otherwise. Each frame resizes the surface buffer
 * if the scaled view size changed. At most about every 14.7 ms it reads both rings of the shared
 * analyzer and reduces them to 128 bands plus bass, mid, treble, beat and speaker levels. It then
 * uploads a 128×1 spectrum texture and a 128×96 scrolling history texture. Finally it draws the
 * current preset with a per-preset cached shader wrapped for edge fade, and stops the loop if the
 * buffer swap fails.
 */
package app.ui.progress

import android.opengl.EGL14
import android.opengl.GLES20
import android.os.Looper
import android.view.Choreographer
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/** Per-frame callback of the visualizer render thread: analyses the audio,
 *  uploads the spectrum and history textures and draws the active preset. */
internal class FrameRenderer(
    private val renderer: VisualizerThread,
    private val looper: Looper,
    private val choreographer: Choreographer,
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        if (!renderer.running) {
            looper.quit()
            return
        }
        // Posting before any work keeps the callback chain alive even on frames that skip
        // analysis.
        choreographer.postFrameCallback(this)

        val density = renderer.view.resources.displayMetrics.density
        // Caps rendering at 2 pixels per density unit: at density 3 the scale is 0.667, so 1080 px
        // renders at 720; densities up to 2 render at full size.
        val frameScale = min(1f, 2f / density)
        val frameWidth = (renderer.width * frameScale).roundToInt().coerceAtLeast(1)
        val frameHeight = (renderer.height * frameScale).roundToInt().coerceAtLeast(1)

        // frameCounter and pendingFrames hold the last width and height sent, so
        // setDefaultBufferSize runs only on a change.
        if (frameWidth != renderer.frameCounter || frameHeight != renderer.pendingFrames) {
            renderer.frameCounter = frameWidth
            renderer.pendingFrames = frameHeight
            renderer.surfaceTexture.setDefaultBufferSize(frameWidth, frameHeight)
        }
        // Reads the actual surface size into eglVersion[0] and [1], used below for the viewport
        // and uRes.
        EGL14.eglQuerySurface(renderer.eglDisplay, renderer.eglSurface, EGL14.EGL_WIDTH, renderer.eglVersion, 0)
        EGL14.eglQuerySurface(renderer.eglDisplay, renderer.eglSurface, EGL14.EGL_HEIGHT, renderer.eglVersion, 1)

        var listener = renderer.listener
        // 14666666 ns is just under one 60 Hz period, so vsync jitter does not skip an update; the
        // first frame always analyses because listener is null.
        if (listener == null || frameTimeNanos - renderer.lastFrameTime >= 14666666L) {
            val analyzer = RequestProseContinuation.analyzer
            analyzer.clock()
            val ui = analyzer.bands
            listener = ui
            val leftRing = analyzer.left
            val rightRing = analyzer.right
            // An invalid ring skips the FFT and counts as level 0.
            val userLevel = if (leftRing.valid) analyzer.computeSpectrum(leftRing) else 0f
            val aiLevel = if (rightRing.valid) analyzer.computeSpectrum(rightRing) else 0f

            // 128 shader bands on a power curve over the 512 bins.
            val spec = ui.bands
            for (i in 0 until 128) {
                val t = i.toDouble() / 128
                // t^1.7 gives low bins more bands: band 64 has t = 0.5, 0.5^1.7 ≈ 0.308, so bin
                // 157; band 1 maps to bin 0.
                val srcIdx = min(511,
                    floor(t.pow(1.7) * 512).toInt())
                // Taking the max of both rings lets either side shape the bands.
                spec[i] = max(SpectrumAnalyzer.getSpectrumBin(leftRing, srcIdx),
                    SpectrumAnalyzer.getSpectrumBin(rightRing, srcIdx))
            }

            ui.bass = SpectrumAnalyzer.average(0, 12, spec)
            ui.mid = SpectrumAnalyzer.average(12, 48, spec)
            ui.treble = SpectrumAnalyzer.average(48, 110, spec)
            // Average bass follows by 8% per update; beat is 3× the excess over it, decays 10% per
            // update and jumps to any larger hit, capped at 1. E.g. bass 0.5 with average 0.3
            // gives average 0.316 and a signal of 0.552.
            analyzer.smoothedBass += (ui.bass - analyzer.smoothedBass) * 0.08f
            val beatSignal = max(0f, (ui.bass - analyzer.smoothedBass) * 3f)
            analyzer.smoothedBeat = max(analyzer.smoothedBeat * 0.9f,
                min(1f, beatSignal))
            ui.beat = analyzer.smoothedBeat

            // peak falls 0.1% per update and rises at once to a louder level; the gain normalises
            // to it and never exceeds 12.5 (1 / 0.08).
            analyzer.peak = max(max(analyzer.peak * 0.999f, userLevel), aiLevel)
            val gain = 1f / max(analyzer.peak, 0.08f)
            ui.user = min(1f, userLevel * gain)
            ui.ai = min(1f, aiLevel * gain)

            val state = analyzer.state
            // Hysteresis: leaving Idle needs a level above 0.06, returning needs both below 0.03,
            // and switching speakers needs a 0.015 lead plus 0.06, so near-equal levels do not
            // flicker.
            analyzer.state = when (state) {
                ApplyResult.Idle -> {
                    if (userLevel > 0.06f && userLevel > aiLevel) ApplyResult.User
                    else if (aiLevel > 0.06f) ApplyResult.Ai
                    else state
                }
                ApplyResult.User -> {
                    if (userLevel < 0.03f && aiLevel < 0.03f) ApplyResult.Idle
                    else if (aiLevel > userLevel + 0.015f && aiLevel > 0.06f) ApplyResult.Ai
                    else state
                }
                ApplyResult.Ai -> {
                    if (userLevel < 0.03f && aiLevel < 0.03f) ApplyResult.Idle
                    else if (userLevel > aiLevel + 0.015f && userLevel > 0.06f) ApplyResult.User
                    else state
                }
            }
            val speakerTarget = when (analyzer.state) {
                ApplyResult.User -> -1f
                ApplyResult.Ai -> 1f
                ApplyResult.Idle -> 0f
            }
            // Eases 12% per update toward -1 for User, +1 for Ai, 0 for Idle.
            analyzer.smoothedSpeaker += (speakerTarget - analyzer.smoothedSpeaker) * 0.12f
            ui.speaker = analyzer.smoothedSpeaker
            renderer.listener = ui

            // Resync after a long stall, otherwise keep a steady 60 Hz cadence.
            val earlyShouldUpdate = frameTimeNanos - renderer.lastFrameTime > 33333332L
            renderer.lastFrameTime = if (earlyShouldUpdate) frameTimeNanos else renderer.lastFrameTime + 16666666L

            val param = renderer.paramBytes
            for (i in 0 until 128) {
                // Bands are 0..1, so 1.0 becomes 255, which toByte stores as -1 and GL reads back
                // as unsigned 255.
                param[i] = min(255f, spec[i] * 255f).toInt().toByte()
            }
            renderer.paramBuffer.clear()
            renderer.paramBuffer.put(param).position(0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.firstTexture)
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, 128, 1, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, renderer.paramBuffer,
            )

            // Scroll the 96-row history down one row and put the new spectrum on top.
            val history = renderer.sampleBytes
            // 12160 is 95 rows of 128: the overlapping copy moves rows 0..94 to 1..95 and drops
            // the oldest; arraycopy handles overlap as if through a temporary copy.
            System.arraycopy(history, 0, history, 128, 12160)
            System.arraycopy(param, 0, history, 0, 128)
            renderer.sampleBuffer.clear()
            renderer.sampleBuffer.put(history).position(0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.secondTexture)
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                128, 96, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, renderer.sampleBuffer,
            )
        }

        val analyzer = RequestProseContinuation.analyzer
        // Seconds since the analyzer was created, passed as uTime.
        val elapsed = (analyzer.clock() - analyzer.startNanos) / 1e9f

        val size = renderer.eglVersion
        GLES20.glViewport(0, 0, size[0], size[1])
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.firstTexture)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.secondTexture)

        val preset = renderer.view.preset
        // renderer.uniformCache maps a preset id to its ShaderProgram; a failed link is cached too
        // (program 0), so it is not rebuilt each frame. An unknown preset leaves sp null, nothing
        // is drawn and the cleared frame is still swapped.
        var sp = renderer.uniformCache[preset]
        if (sp == null) {
            val source = VisualizerShaders.presets.find { it.first == preset }?.third
            if (source != null) {
                // The rename must hit exactly one main. The wrapper fades alpha within 9% of the
                // left and right edges and 12% of the v.y = 1 edge when uFade > 0.5, then outputs
                // premultiplied, clamped color.
                if (source.split("void main(){").size != 2) {
                    throw IllegalArgumentException("one main per shader")
                }
                // Rename the preset's main() and wrap it with the edge fade and alpha premultiply.
                sp = ShaderProgram(
                    source.replace("void main(){", "void vizMain(){") + "\n" +
                        "\nuniform float uFade;\nvoid main(){\n  vizMain();\n  vec4 c = gl_FragColor;\n  float m = 1.0;\n  if(uFade > 0.5){ m = clamp(v.x/0.09,0.0,1.0)*clamp((1.0-v.x)/0.09,0.0,1.0)*clamp((1.0-v.y)/0.12,0.0,1.0); }\n  float a = clamp(c.a,0.0,1.0)*m;\n  gl_FragColor = vec4(clamp(c.rgb,0.0,1.0)*a, a);\n}\n".trim()
                )
                renderer.uniformCache[preset] = sp
            }
        }
        val active = sp?.takeIf { it.program != 0 }
        if (active != null) {
            GLES20.glUseProgram(active.program)
            GLES20.glUniform2f(active.getUniformLocation("uRes"), size[0].toFloat(), size[1].toFloat())
            GLES20.glUniform1f(active.getUniformLocation("uTime"), elapsed)
            GLES20.glUniform1f(active.getUniformLocation("uUser"), listener.user)
            GLES20.glUniform1f(active.getUniformLocation("uAi"), listener.ai)
            GLES20.glUniform1f(active.getUniformLocation("uBass"), listener.bass)
            GLES20.glUniform1f(active.getUniformLocation("uMid"), listener.mid)
            GLES20.glUniform1f(active.getUniformLocation("uTreble"), listener.treble)
            GLES20.glUniform1f(active.getUniformLocation("uBeat"), listener.beat)
            GLES20.glUniform1f(active.getUniformLocation("uSpeaker"), listener.speaker)
            GLES20.glUniform3f(active.getUniformLocation("uWarm"), 1f, 0.45f, 0.72f)
            GLES20.glUniform3f(active.getUniformLocation("uCool"), 0.42f, 0.55f, 1f)
            // Sampler units 0 and 1 match the spectrum and history textures bound to GL_TEXTURE0
            // and GL_TEXTURE1 above.
            GLES20.glUniform1i(active.getUniformLocation("uSpec"), 0)
            GLES20.glUniform1i(active.getUniformLocation("uHist"), 1)
            GLES20.glUniform1f(active.getUniformLocation("uFade"), if (renderer.view.edgeFade) 1f else 0f)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3)
        }
        // On a failed swap, running is cleared so any later callback also exits, and the looper is
        // quit at once.
        if (!EGL14.eglSwapBuffers(renderer.eglDisplay, renderer.eglSurface)) {
            renderer.running = false
            looper.quit()
        }
    }
}
