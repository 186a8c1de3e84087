/*
 * Builds a GL program from a fixed pass-through vertex shader, which maps clip-space position p to
 * v in 0..1, and a caller-supplied fragment shader, then caches uniform locations by name. A
 * failed link leaves program at 0, which the frame renderer checks before drawing; a compile
 * failure is only reported, so the link step is where a bad shader stops being used. Construction
 * makes GL calls, so it must run on the thread holding the current GL context.
 */
package app.ui.progress

import android.opengl.GLES20
import androidx.fragment.app.v_2
import java.util.HashMap

/** Compiled + linked GL program, plus a per-instance uniform-location
 *  cache so per-frame uniform writes skip glGetUniformLocation. */
internal class ShaderProgram(frag: String) {
    val program: Int
    val uniformCache = HashMap<String, Int>()

    init {
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(
            p,
            compileShader(
                GLES20.GL_VERTEX_SHADER,
                "attribute vec2 p; varying vec2 v; void main(){ v = p*0.5+0.5; gl_Position = vec4(p,0.0,1.0); }",
            ),
        )
        GLES20.glAttachShader(p, compileShader(GLES20.GL_FRAGMENT_SHADER, frag))
        // The attribute binding must come before glLinkProgram to take effect.
        GLES20.glBindAttribLocation(p, 0, "p")
        GLES20.glLinkProgram(p)
        val s = IntArray(1)
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, s, 0)
        if (s[0] == 0) {
            v_2.s("viz link: ", GLES20.glGetProgramInfoLog(p), "VoiceViz")
            program = 0
        } else {
            program = p
        }
    }

    /**
     * An unknown name yields -1, which is cached and reused like any other location.
     */
    fun getUniformLocation(name: String): Int =
        uniformCache.getOrPut(name) { GLES20.glGetUniformLocation(program, name) }

    companion object {
        @JvmStatic
        fun compileShader(type: Int, src: String): Int {
            val s = GLES20.glCreateShader(type)
            GLES20.glShaderSource(s, src)
            GLES20.glCompileShader(s)
            val st = IntArray(1)
            GLES20.glGetShaderiv(s, GLES20.GL_COMPILE_STATUS, st, 0)
            if (st[0] == 0) v_2.s("viz shader: ", GLES20.glGetShaderInfoLog(s), "VoiceViz")
            return s
        }
    }
}
