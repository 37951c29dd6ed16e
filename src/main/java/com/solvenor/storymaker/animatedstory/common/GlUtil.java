/*
 * Holds shared GL helpers: direct float buffers for a full-screen quad and its texture
 * coordinates, an identity matrix, shader compiling and program linking that report failure as 0,
 * and creation of an external texture. Several public names refer to the same buffer object, so
 * they share one position, and moving it through one name moves it for all. Shader text from raw
 * resources is read through ShaderLoadUtils.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the programs: the full-screen quad, its texture coordinates, program and
 * texture creation, and shader sources from raw resources.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /**
     * This is one shared array, so writing into it changes the identity for every user.
     */
    public static final float[] IDENTITY_MATRIX = createIdentityMatrix();

    /** Clip-space quad as x,y pairs in triangle-strip order. */
    public static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /**
     * Same object as VERTEX_BUFFER, not a copy.
     */
    public static final FloatBuffer VERTEX_COORDS = VERTEX_BUFFER;
    public static final FloatBuffer POSITION_BUFFER = VERTEX_BUFFER;

    /** Texture coordinates of the quad's vertices, in the same order. */
    public static final FloatBuffer TEXTURE_BUFFER = createFloatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    /**
     * Aliases of TEXTURE_BUFFER that share its position.
     */
    public static final FloatBuffer TEXTURE_COORDS = TEXTURE_BUFFER;
    public static final FloatBuffer TEXTURE_COORDS_BUFFER = TEXTURE_BUFFER;
    public static final FloatBuffer TEX_COORD_BUFFER = TEXTURE_BUFFER;

    /** The texture coordinates mirrored in y. */
    public static final FloatBuffer FLIPPED_TEXTURE_BUFFER = createFloatBuffer(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);

    public static float[] createIdentityMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    public static FloatBuffer createFloatBuffer(float... coords) {
        // Four bytes per float, in the device's byte order as GL expects. The buffer is direct so
        // GL can read it in place.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds to 0 so a reader starts at the first coordinate.
        fb.put(coords).position(0);
        return fb;
    }

    public static String readRawResource(int resId) {
        return ShaderLoadUtils.INSTANCE.readShaderSource(resId);
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a failed compile the log is written and the shader deleted, and 0 tells createProgram
        // it failed.
        if (compiled[0] == 0) {
            Log.e(TAG, "could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Returns the linked program, or 0 when a shader fails to compile or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs == 0) return 0;
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fs == 0) {
            // Frees the compiled vertex shader when the fragment shader fails.
            GLES20.glDeleteShader(vs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting the shaders after linking only marks them, and they stay alive while attached
        // to the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** A new external (OES) texture, for a SurfaceTexture to latch frames into. */
    public static int createOesTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        // External textures bind to GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinds so later texture calls do not change this texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return tex[0];
    }
}
