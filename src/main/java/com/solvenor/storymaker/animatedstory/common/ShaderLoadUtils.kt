/*
 * Builds GLSL shader source from raw resources and compiles it with OpenGL ES 2.0.
 * readShaderSource inlines each include line with the named raw resource, recursively. addDefines
 * puts define lines in front of the source, and compileShader runs both steps on the GL thread's
 * current context.
 */
package com.solvenor.storymaker.animatedstory.common

import android.opengl.GLES20
import com.solvenor.storymaker.base.App
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ShaderLoadUtils {
    fun compileShader(type: Int, shaderCode: String, shaderDefines: List<String>?): Int {
        // Returns the handle from glCreateShader after loading and compiling the source. The
        // compile status is left for the caller to query.
        return GLES20.glCreateShader(type).also { shader ->
            GLES20.glShaderSource(shader, addDefines(shaderCode, shaderDefines))
            GLES20.glCompileShader(shader)
        }
    }

    /**
     * Each entry becomes its own line at the front, so ["A", "B 2"] gives "#define A\n#define B
     * 2\n" followed by the source. A null list returns the source unchanged.
     */
    fun addDefines(source: String, defines: List<String>?): String {
        if (defines == null) {
            return source
        }

        var defineString = ""
        for (define in defines) {
            defineString += """#define $define
"""
        }
        return defineString + source
    }

    /**
     * Group 1 stops at the first dot, so #include "noise.glsl" yields "noise", which is the raw
     * resource name without its extension.
     */
    val INCLUDE_PATTERN: Regex = "#include \"([^\".]+).*\"".toRegex()

    // Reduces a shader's code to a single string, recursively resolving #include's
    fun readShaderSource(rawResId: Int): String {
        val resources = App.getInstance().resources
        val packageName = App.getInstance().packageName

        val stream = resources.openRawResource(rawResId)

        try {
            val reader = BufferedReader(InputStreamReader(stream))

            val sourceBuilder = StringBuilder()

            while (true) {
                val line = reader.readLine() ?: break
                // The whole include line is replaced by the included file's text, and any other
                // text on that line is dropped.
                if (line.contains("#include")) {

                    // Extract the #include "includeFilename"
                    val includeFilename = INCLUDE_PATTERN.find(line)?.groups?.get(1)?.value
                    sourceBuilder.append(
                        readShaderSource(
                            resources.getIdentifier(includeFilename, "raw", packageName)))
                    continue
                }
                sourceBuilder.append(line).append("\n")
            }
            reader.close()

            return sourceBuilder.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            // A read failure yields an empty string instead of an exception.
            return ""
        }
    }
}
