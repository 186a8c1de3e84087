package app.ui.progress

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * Texture view whose surface is drawn by a [VisualizerThread] while the surface is available.
 */
class VisualizerView(
    context: Context,
) : TextureView(context),
    TextureView.SurfaceTextureListener {
    // Visual preset; written from any thread and read by the render thread.
    @Volatile var preset = DEFAULT_PRESET

    // Edge fade switch; written from any thread and read by the render thread.
    @Volatile var edgeFade = false

    private var renderThread: VisualizerThread? = null

    init {
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(
        st: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
        // Each time a surface becomes available, a fresh thread starts with that surface's size.
        val t = VisualizerThread(this, st, width, height)
        t.start()
        renderThread = t
    }

    override fun onSurfaceTextureSizeChanged(
        st: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
        // Does nothing when no thread is running; the volatile fields let the render thread see
        // the new size.
        renderThread?.apply {
            this.width = width
            this.height = height
        }
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) = Unit

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        renderThread?.let {
            it.running = false
            // Waits up to 500 ms for the thread to release EGL; returning true lets the view
            // release the SurfaceTexture.
            runCatching { it.join(500) }
        }
        renderThread = null
        return true
    }

    companion object {
        private const val DEFAULT_PRESET = 0
    }
}
